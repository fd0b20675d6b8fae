/*
 * Lists media files from a hidden status folder on external storage in a two-column grid.
 * onCreateView reads the media type from the arguments, wires the refresh icon to loadMedia, and
 * loads at once when write-storage permission is held, or asks for it otherwise. loadMedia waits
 * 500 ms, picks the folder from appType, stores the newest file's modification time in a
 * preferences file for that app type, sorts entries newest first, keeps those whose extension fits
 * mediaType and sets a new SaverAdapter2. The static helpers find the newest entry and classify
 * names by extension.
 */
package com.raldenor.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldenor.app.R;
import com.raldenor.app.adapter.SaverAdapter2;
import com.raldenor.app.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import runtime.permission.helper.PermissionUtils;

public class StatusSaverFragment2 extends Fragment {
    Context context;
    private SaverAdapter2 adapter;
    /**
     * appType (1 to 3) chooses the folder and preferences file; mediaType 1 keeps image files and
     * 2 keeps video files, per the filter in loadMedia.
     */
    int appType = 1, mediaType = 2;
    /**
     * Set by loadMedia to the folder it last scanned; the local variable of the same name there
     * shadows it, hence the qualified assignment.
     */
    String directoryPath;
    private List<MediaFile> mediaList;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView infoText;

    /**
     * Returns the entry with the greatest lastModified, or null when the folder is empty, missing
     * or unreadable (listFiles gives null then). The strict comparison keeps the earlier entry on
     * ties: times 5, 9, 9 pick the second. Folders count too, which is why the caller checks
     * isFile.
     */
    public static File findLatestFile(String directoryPath) {
        File directory = new File(directoryPath);

        // Get all entries in the directory
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return null; // No files found
        }
        // Start with the first entry as the latest one
        File latestFile = files[0];

        // Iterate through the files to find the latest one
        for (int i = 1; i < files.length; i++) {
            if (latestFile.lastModified() < files[i].lastModified()) {
                latestFile = files[i];
            }
        }

        return latestFile;
    }

    /**
     * The suffix test is case-sensitive, so "a.JPG" is not treated as an image.
     */
    public static boolean isImageFile(File file) {
        return (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".gif") || file.getName().endsWith(".png"));
    }

    /**
     * Also case-sensitive: "clip.MP4" is not treated as a video.
     */
    public static boolean isVideoFile(File file) {
        return (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".3gp"));
    }

    /**
     * All three views are reset first, so a refresh that finds files leaves the empty-state text
     * hidden.
     */
    public void loadMedia() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaList = new ArrayList<>();
                // appType 1 gives the storage root plus the first suffix; a value outside 1 to 3
                // adds nothing, so the storage root itself is scanned.
                StringBuilder dir = new StringBuilder();
                dir.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                if (appType == 1) {
                    dir.append("/WhatsApp/Media/.Statuses/");
                } else if (appType == 2) {
                    dir.append("/GBWhatsApp/Media/.Statuses/");
                } else if (appType == 3) {
                    dir.append("/WhatsApp Business/Media/.Statuses/");
                } // set app types
                String directoryPath = dir.toString(); // new directory path to fetch status

                File latestFile = findLatestFile(directoryPath); // finding latest file of directory
                // Nothing is stored when the newest entry is a folder or none exists; each app
                // type writes a long under a key equal to its preferences file name.
                if (latestFile != null && latestFile.isFile()) {
                    if (appType == 1) {
                        getContext().getSharedPreferences("latestFile", Context.MODE_PRIVATE).edit().putLong("latestFile", latestFile.lastModified()).apply();
                    } else if (appType == 2) {
                        getContext().getSharedPreferences("gbLatestFile", Context.MODE_PRIVATE).edit().putLong("gbLatestFile", latestFile.lastModified()).apply();
                    } else if (appType == 3) {
                        getContext().getSharedPreferences("businessLatestFile", Context.MODE_PRIVATE).edit().putLong("businessLatestFile", latestFile.lastModified()).apply();
                    }
                }

                StatusSaverFragment2.this.directoryPath = directoryPath;

                File[] files = new File(directoryPath).listFiles(); // list the matched directory files
                // Sorted newest first with the commons-io comparator; if sorting throws, the trace
                // is printed and listFiles order is kept.
                if (files != null && files.length >= 1) {

                    try {
                        Arrays.sort(files, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Checked again because files is null when the folder is missing or unreadable,
                // and the sort step above skips that case.
                if (files != null) {
                    for (File file : files) {
                        // A file is kept only when its extension matches the chosen mediaType; any
                        // other mediaType value keeps nothing.
                        if (isImageFile(file) && mediaType == 1) {
                            mediaList.add(new MediaFile("" + file.getAbsolutePath()));
                        } else if (isVideoFile(file) && mediaType == 2) {
                            mediaList.add(new MediaFile("" + file.getAbsolutePath()));
                        }
                    }
                }
                // The empty-state text appears above an empty grid, since the adapter is still set
                // below.
                if (mediaList.size() == 0) {
                    infoText.setText("No any status available.");
                    infoText.setVisibility(View.VISIBLE);
                }
                // A new adapter and layout manager are made on every load, so results never pile
                // up across refreshes.
                adapter = new SaverAdapter2(mediaList, getContext(), mediaType, 1);
                GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_image_saver, container, false);

        context = getContext();
        // Defaults to 2 (videos) when the argument key is absent.
        if (getArguments() != null) mediaType = getArguments().getInt("media_type", 2);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        ImageView refresh = rootView.findViewById(R.id.imgrefresh);
        infoText = rootView.findViewById(R.id.txtinfo);
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMedia();
            }
        });


        // Media is loaded right away only with write-storage permission; otherwise the request
        // goes out with code 300.
        if (PermissionUtils.hasPermissions(getContext(), new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            loadMedia();
        } else {
            PermissionUtils.requestPermissions(getContext(), getString(R.string.write_file), 300, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
        return rootView;
    }

    /**
     * Passes the result on so PermissionUtils can handle it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, getContext());
    }
}
