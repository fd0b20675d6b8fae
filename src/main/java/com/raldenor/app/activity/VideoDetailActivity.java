/*
 * Video-type detail screen: setupDetail with type "3" loads related video statuses, and the player
 * at the top is prepared from the status_video, status_title and status_thumb extras. Players are
 * released when the screen pauses, and Back first lets a full-screen player return.
 */
package com.raldenor.app.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.raldenor.app.R;
import com.raldenor.app.adapter.VideoAdapter;
import com.raldenor.app.model.StatusItem;
import com.raldenor.app.util.NetworkChecker;

import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Plays the tapped video status, with more video statuses below.
 */
public class VideoDetailActivity extends DetailActivity {
    JZVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDetail(R.layout.act_video_detail, "Video Status", "3");
        Bundle bundle = getIntent().getExtras();
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoPlayer);
        // The player is only prepared here with the video URL and the title shown over it;
        // SCREEN_WINDOW_NORMAL puts it in its inline place.
        videoPlayer.setUp(bundle.getString("status_video"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, bundle.getString("status_title"));
        // The thumbnail goes into the player's own thumb view, shown before playback starts.
        NetworkChecker.loadImage(bundle.getString("status_thumb"), videoPlayer.thumbImageView, R.drawable.img);
    }

    @Override
    RecyclerView.Adapter buildAdapter(List<StatusItem> items) {
        return new VideoAdapter(items, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player, so none keeps playing once the screen leaves the front.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A full-screen player goes back to its place first.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
