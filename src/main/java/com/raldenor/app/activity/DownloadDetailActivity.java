package com.raldenor.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.raldenor.app.R;
import com.raldenor.app.adapter.MediaPagerAdapter;

import cn.jzvd.JZVideoPlayer;

/**
 * A saved status full screen: the saved files in the saved list's order, opened at the tapped one.
 */
public class DownloadDetailActivity extends HomeMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_media_pager);
        setupToolbar("");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MediaPagerAdapter(this, StatusSavedActivity.savedFiles()));
        pager.setCurrentItem(getIntent().getIntExtra("current_item", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
