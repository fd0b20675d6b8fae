/*
 * Holds the saved-status screen and the file listing others share: savedFolder names the folder
 * under external storage, and mediaFiles lists a folder's image and video files newest first,
 * which SaverImageActivity and DownloadDetailActivity also call so their pager positions match the
 * lists they came from. The grid is rebuilt in onResume from savedFiles, so statuses saved while
 * away show on return.
 */
package com.raldenor.app.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.adapter.SaverAdapter;
import com.raldenor.app.fragment.StatusSaverFragment2;
import com.raldenor.app.model.MediaFile;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The statuses saved by SaverImageActivity, newest first; the list is read again each time the
 * screen comes back to the front.
 */
public class StatusSavedActivity extends HomeMenuActivity {
    /**
     * Folder name under the external storage root.
     */
    private static final String SAVED_FOLDER = "StatusSaver";
    private RecyclerView recyclerView;
    private TextView infoText;

    /** The folder under external storage that saved statuses are copied into. */
    public static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), SAVED_FOLDER);
    }

    /** The folder's image and/or video files, newest first, as StatusSaverFragment2 lists them. */
    public static ArrayList<String> mediaFiles(File folder, boolean images, boolean videos) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder does not exist or cannot be read, and then the list
        // stays empty.
        File[] files = folder.listFiles();
        if (files == null) return paths;
        // Most recently modified first; a copy made by SaverImageActivity takes its save time, so
        // the newest save leads.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            // Whether a file is an image or a video is decided by StatusSaverFragment2's checks;
            // files that are neither are left out.
            if ((images && StatusSaverFragment2.isImageFile(file)) || (videos && StatusSaverFragment2.isVideoFile(file))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /** The saved image and video files, newest first. */
    public static ArrayList<String> savedFiles() {
        // Both kinds in one newest-first list.
        return mediaFiles(savedFolder(), true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_status_saved);
        setupToolbar("Saved Statuses");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        infoText = (TextView) findViewById(R.id.txtinfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so files saved or removed while away show up.
        loadMedia();
    }

    public void loadMedia() {
        List<MediaFile> items = new ArrayList<>();
        for (String path : savedFiles()) {
            items.add(new MediaFile(path));
        }
        // An empty folder shows a hint in place of the grid.
        if (items.size() == 0) {
            infoText.setText("No saved statuses yet.");
            infoText.setVisibility(View.VISIBLE);
        } else {
            infoText.setVisibility(View.GONE);
        }
        // Half the screen width per thumbnail for the two columns; a screen 1080 pixels wide gives
        // 540.
        int thumbWidth = getResources().getDisplayMetrics().widthPixels / 2;
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A new adapter each time replaces the previous one.
        recyclerView.setAdapter(new SaverAdapter(items, this, thumbWidth, 1));
    }
}
