/*
 * A single test of the home dashboard. It covers the update notice and its isupdate flag, section
 * visibility and the banner slider, and a pull-to-refresh that sends stored favourites. It also
 * checks where each link and the first category tile lead. The refresh runs before the link
 * checks, so the tile checked last reflects the stored category.
 */
package com.raldenor.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the home dashboard, as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Before
    public void setUp() throws Exception {
        Harness.backend();
    }

    @Test
    public void sectionsUpdateNoticeRefreshAndLinks() throws Exception {
        MainActivity main = Ui.main(0);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The first open shows a notice dialog and sets isupdate; it is dismissed before the
        // sections are checked.
        assertTrue(notice.isShowing());
        assertTrue(Prefs.getBoolean(main, "isupdate", false));
        notice.dismiss();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_text).getVisibility());
        ViewGroup slider = main.findViewById(R.id.banner_slider);
        // One string compares both facts: the slider is visible and holds 3 children.
        assertEquals(View.VISIBLE + " " + 3, slider.getVisibility() + " " + slider.getChildCount());

        FavouriteStore store = new FavouriteStore(main);
        store.addCategory("2");
        store.addLanguage("2");
        // After category 2 and language 2 are stored, the refresh sends category_ids "2", hides
        // the text section and shows the video section.
        Ui.pull(main);
        assertEquals("2", Harness.backend().lastParams("dashboard").get("category_ids"));
        assertEquals(View.GONE, main.findViewById(R.id.lay_text).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_video).getVisibility());
        // Still one dialog shown in total, so the refresh does not repeat the notice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Each row holds a view id, type_id, title and cat_id; the trend links carry category 14
        // and the others 0.
        Object[][] links = {{R.id.txtvideoall, "3", "Video Status", "0"}, {R.id.txtdpall, "2", "DP Status", "0"},
                {R.id.txttextall, "1", "Text Status", "0"}, {R.id.txttrendvideo, "3", "Trending Video Status", "14"},
                {R.id.txttrendimage, "2", "Trending Image Status", "14"}};
        for (Object[] link : links) {
            Intent status = Ui.tap(main, (Integer) link[0]);
            assertEquals("com.raldenor.app.activity.Status", status.getComponent().getClassName());
            assertEquals("" + link[1] + link[2] + link[3], status.getStringExtra("type_id")
                    + status.getStringExtra("title") + status.getStringExtra("cat_id"));
        }
        assertEquals("com.raldenor.app.activity.CategoryMainActivity",
                Ui.tap(main, R.id.txtcategoryall).getComponent().getClassName());
        Intent tile = Ui.tap(main, Ui.row(main, R.id.recycler_view_main_category, 0));
        assertEquals("com.raldenor.app.activity.CategoryHomeActivity", tile.getComponent().getClassName());
        // After the refresh, the first category tile is Friendship, id 2, the stored category.
        assertEquals("2Friendship", tile.getStringExtra("category_id") + tile.getStringExtra("title"));
    }
}
