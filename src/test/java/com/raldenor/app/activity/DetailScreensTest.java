/*
 * One Robolectric test taps the first item of the video, DP and text rows on MainActivity's home
 * screen and checks that each detail screen shows what its starting intent carried. open records
 * that intent in the field started, so the test compares its extras after the screen is built.
 * main must be assigned before open is called.
 */
package com.raldenor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Set in the test before the first open; open reads its rows.
     */
    private Activity main;
    /**
     * Overwritten by each open, so it always holds the intent of the screen just built.
     */
    private Intent started;

    /** Taps the first row of one of the home rows and opens the screen with the intent it started. */
    private <T extends Activity> T open(int rowId, Class<T> screen) {
        RecyclerView row = (RecyclerView) main.findViewById(rowId);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        started = shadowOf(main).getNextStartedActivity();
        // The assertion fails fast with the class name if a row starts a different screen than
        // expected.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T detail = Robolectric.buildActivity(screen, started).setup().get();
        Harness.idle(1100);
        return detail;
    }

    @Test
    public void rowsOpenTheirDetailScreensTest() throws Exception {
        ApiServer server = Harness.backend();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.idle(1100);

        VideoDetailActivity video = open(R.id.recycler_view_video, VideoDetailActivity.class);
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) video.findViewById(R.id.videoPlayer);
        // The player is given the video URL from the status_video extra.
        assertEquals(started.getStringExtra("status_video"), player.getCurrentUrl());
        // The video screen also asks for related statuses of type 3, ten of them.
        assertEquals("3", server.lastParams("status_list").get("type_id"));
        RecyclerView related = (RecyclerView) video.findViewById(R.id.recyclerView);
        assertEquals(10, related.getAdapter().getItemCount());

        ImageDetailActivity image = open(R.id.recycler_view_dp, ImageDetailActivity.class);
        Object request = ((ImageView) image.findViewById(R.id.imageView)).getTag();
        // Reads a declared field named model from the object in the ImageView's tag.
        // getDeclaredField throws NoSuchFieldException if that class does not declare it, and
        // setAccessible lets a private field be read.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(started.getStringExtra("status_thumb"), model.get(request));

        TextDetailActivity text = open(R.id.recycler_view_text, TextDetailActivity.class);
        assertEquals(started.getStringExtra("status_title"),
                ((TextView) text.findViewById(R.id.textView)).getText().toString());
    }
}
