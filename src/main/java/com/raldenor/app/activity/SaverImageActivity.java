package com.raldenor.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.raldenor.app.R;
import com.raldenor.app.adapter.MediaPagerAdapter;
import com.raldenor.app.util.ToastUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import cn.jzvd.JZVideoPlayer;

/**
 * A recent status full screen: the files of its folder that the list showed, in the same order,
 * opened at the tapped one; Save copies the shown file into the saved folder.
 */
public class SaverImageActivity extends HomeMenuActivity {
    private ViewPager pager;
    private ArrayList<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_media_pager);
        setupToolbar("");
        Bundle extras = getIntent().getExtras();
        int type = extras.getInt("type");
        paths = StatusSavedActivity.mediaFiles(new File(extras.getString("file_name")).getParentFile(), type == 1, type == 2);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MediaPagerAdapter(this, paths));
        pager.setCurrentItem(extras.getInt("current_item"));
    }

    /** Copies the shown file into the saved folder; the copy takes the time it was saved. */
    private void saveCurrent() {
        if (paths.size() == 0) return;
        File file = new File(paths.get(pager.getCurrentItem()));
        try {
            FileUtils.copyFile(file, new File(StatusSavedActivity.savedFolder(), file.getName()), false);
            ToastUtil.show("Status saved", this, Toast.LENGTH_SHORT);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("Could not save the status", this, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.saver, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveCurrent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
