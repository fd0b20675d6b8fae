/*
 * Checks what a status row does when tapped on the image, video and text tabs and in the home
 * screen's five lists: which detail activity starts and with which extras. On a text row it also
 * checks the copy, share and favourite buttons. Rows come from Ui.row, and each tap goes through
 * Ui.tap, which returns the started intent that detail() flattens into one comparable string.
 */
package com.raldenor.app.screens;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.util.FavouriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: status rows in the tabs (ContentAdapter) and on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StatusRowsTest {

    @Before
    public void setUp() throws Exception {
        Harness.backend();
    }

    /**
     * Gives "Class|status_id|type|title|thumb|video". It drops ".activity." from the class and
     * everything up to "/media/" from both URLs, so the server's host and port stay out of the
     * expected strings. A missing status_thumb or status_video extra gives null and a
     * NullPointerException here, so every intent checked must carry both.
     */
    private static String detail(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".activity.", "")
                + "|" + intent.getStringExtra("status_id") + "|" + intent.getStringExtra("type") + "|"
                + intent.getStringExtra("status_title") + "|" + intent.getStringExtra("status_thumb")
                .replaceAll(".*/media/", "") + "|" + intent.getStringExtra("status_video").replaceAll(".*/media/", "");
    }

    @Test
    public void tapOpensDetailTextRowsCopyShareFavourite() throws Exception {
        MainActivity main = Ui.main(R.id.navigation_image);
        // Type 2 is image. The video URL ends at "video/", so this row has no video file name.
        assertEquals("ImageDetailActivity|13|2|Red Roses for You|thumbnail/img_13.jpg|video/",
                detail(Ui.tap(main, Ui.row(main, R.id.recycler_view_video, 0))));
        main = Ui.main(R.id.navigation_video);
        assertEquals("VideoDetailActivity|1|3|Sunrise Over the Hills|thumbnail/vid_1.jpg|video/vid_1.mp4",
                detail(Ui.tap(main, Ui.row(main, R.id.recycler_view_video, 0))));

        main = Ui.main(R.id.navigation_text);
        String title = "Every sunrise is a new page of your story.";
        // The text tab also lists its rows in recycler_view_video.
        View row = Ui.row(main, R.id.recycler_view_video, 0);
        assertEquals(title, ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // Type 1. Both URLs end at their folder, so this text status names neither a thumbnail nor
        // a video file.
        assertEquals("TextDetailActivity|33|1|" + title + "|thumbnail/|video/", detail(Ui.tap(main, row)));
        // Copy and share use the same text: the title, share_content and package_name, joined by "
        // \n".
        String text = title + " \n" + main.getString(R.string.share_content) + " \n"
                + main.getString(R.string.package_name);
        Ui.tap(main, row.findViewById(R.id.img_copy));
        assertEquals(text, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = Ui.tap(main, row.findViewById(R.id.img_share));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the text sits in the intent carried as EXTRA_INTENT.
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        ImageView favourite = row.findViewById(R.id.img_favourite);
        FavouriteStore store = new FavouriteStore(main);
        // The first tap saves status 33 as a favourite and shows ic_favorite_done; the second tap
        // undoes both.
        Ui.tap(main, favourite);
        assertTrue(store.isFavourite("33"));
        assertEquals(R.drawable.ic_favorite_done, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        Ui.tap(main, favourite);
        assertFalse(store.isFavourite("33"));
        assertEquals(R.drawable.ic_favorite, shadowOf(favourite.getDrawable()).getCreatedFromResId());

        main = Ui.main(0);
        // Tab 0 is Home. Each of its five lists is tapped at row 0 and matched with the entry at
        // the same index of opened.
        int[] rows = {R.id.recycler_view_video, R.id.recycler_view_dp, R.id.recycler_view_text,
                R.id.recycler_view_trend_video, R.id.recycler_view_trend_image};
        String[] opened = {"VideoDetailActivity|1|3", "ImageDetailActivity|13|2", "TextDetailActivity|33|1",
                "VideoDetailActivity|2|3", "ImageDetailActivity|22|2"};
        for (int i = 0; i < rows.length; i++) {
            // Only the prefix is compared: class, id and type.
            assertEquals(opened[i], detail(Ui.tap(main, Ui.row(main, rows[i], 0))).substring(0, opened[i].length()));
        }
    }
}
