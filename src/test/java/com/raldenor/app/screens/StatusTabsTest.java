/*
 * Exercises the image, text and video status tabs against the in-process backend. It covers paging
 * as a list is scrolled to its end, the category and language filter panels, pull to refresh, and
 * a filter applied while offline. Each check joins the last status_list parameters, the request
 * count and the tab's row count into one string, so one assertEquals covers several values.
 * Applied filters are saved in FavouriteStore, so the video tab opened last already sends the
 * category chosen on the text tab.
 */
package com.raldenor.app.screens;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.stub.ApiServer;
import com.raldenor.app.util.FavouriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the status tabs, pages, filter panels and pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
    }

    /**
     * Every status tab lists rows in recycler_view_video, so this counts the open tab's rows.
     */
    private static int count(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view_video)).getAdapter().getItemCount();
    }

    /**
     * A panel row counts as selected when its text takes colorPrimary.
     */
    private static boolean marked(MainActivity main, int list, int i) {
        return ((TextView) Ui.row(main, list, i).findViewById(R.id.textView)).getCurrentTextColor()
                == main.getResources().getColor(R.color.colorPrimary);
    }

    /** Scrolls to the bottom, and there again before the reply comes, as a user keeps scrolling. */
    private static void scrollOnAtBottom(RecyclerView list) {
        list.scrollBy(0, 100000);
        // The step back and the second scroll to the bottom happen before any idle, so the app
        // reaches the bottom twice while the first page request is still pending.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        Harness.idle(1100);
    }

    private String sent(String key) {
        return server.lastParams("status_list").get(key);
    }

    @Test
    public void imageTabPagesPanelsAndRefresh() throws Exception {
        MainActivity main = Ui.main(R.id.navigation_image);
        // Reads as type_id 2, page 0 and 10 rows: the first page of image statuses.
        assertEquals("2" + "0" + 10, sent("type_id") + sent("page") + count(main));
        RecyclerView list = main.findViewById(R.id.recycler_view_video);
        int hits = server.hits("status_list");
        scrollOnAtBottom(list);
        // One request more despite two arrivals at the bottom; page 1 appends ten rows, 10 + 10 =
        // 20.
        assertEquals((hits + 1) + "1" + 20, server.hits("status_list") + sent("page") + count(main));
        list.scrollBy(0, 100000);
        Harness.idle(1100);
        assertEquals("No More Status", ShadowToast.getTextOfLatestToast());

        Ui.tap(main, R.id.layCategory);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layalertCategory).getVisibility());
        Ui.tap(main, Ui.row(main, R.id.recyclerViewCategory, 3));
        Ui.tap(main, Ui.row(main, R.id.recyclerViewCategory, 1));
        // Row 3, chosen first, stays marked after row 1 is tapped, so the panel keeps several
        // choices.
        assertTrue(marked(main, R.id.recyclerViewCategory, 3) && !marked(main, R.id.recyclerViewCategory, 0));
        Ui.tap(main, R.id.textViewCategoryApply);
        FavouriteStore store = new FavouriteStore(main);
        assertEquals(Arrays.asList("1", "3"), store.getCategoryIds());
        // Apply saves the choice and reloads from page 0 with category_ids "1,3", which leaves
        // four image statuses.
        assertEquals("0" + "1,3" + 4, sent("page") + sent("category_ids") + count(main));

        Ui.tap(main, R.id.layLanguage);
        Ui.tap(main, Ui.row(main, R.id.recyclerViewLanguage, 2));
        // Cancel hides the panel and drops the pending choice: nothing is saved, and row 2 is
        // unmarked when the panel reopens.
        Ui.tap(main, R.id.textViewLanguageCancel);
        assertEquals(View.GONE, main.findViewById(R.id.layalertLanguage).getVisibility());
        assertEquals(Collections.emptyList(), store.getLanguageIds());
        Ui.tap(main, R.id.layLanguage);
        assertFalse(marked(main, R.id.recyclerViewLanguage, 2));

        hits = server.hits("status_list");
        Ui.pull(main);
        // A pull sends one request for page 0 and keeps the saved category, so the count stays 4.
        assertEquals((hits + 1) + "0" + 4, server.hits("status_list") + sent("page") + count(main));
    }

    @Test
    public void textAndVideoTabsWhereTheyDiffer() throws Exception {
        MainActivity main = Ui.main(R.id.navigation_text);
        assertEquals("1" + 10, sent("type_id") + count(main));
        scrollOnAtBottom((RecyclerView) main.findViewById(R.id.recycler_view_video));
        // Page 1 of text statuses adds only 2 rows, 10 + 2 = 12.
        assertEquals("1" + 12, sent("page") + count(main));
        Ui.tap(main, R.id.layCategory);
        Ui.tap(main, Ui.row(main, R.id.recyclerViewCategory, 3));
        assertTrue(marked(main, R.id.recyclerViewCategory, 3));
        Ui.tap(main, R.id.textViewCategoryApply);
        Ui.tap(main, R.id.layLanguage);
        Ui.tap(main, Ui.row(main, R.id.recyclerViewLanguage, 1));
        assertTrue(marked(main, R.id.recyclerViewLanguage, 1));
        Ui.tap(main, R.id.textViewLanguageApply);
        // Category "3" and language "1" both reach the request and leave one text status.
        assertEquals("3" + "1" + 1, sent("category_ids") + sent("language_ids") + count(main));
        assertEquals(Collections.singletonList("1"), new FavouriteStore(main).getLanguageIds());

        // Offline, a filter applied leaves no waiting dialog up.
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network info the app sees itself offline. The info kept in online is put
        // back afterwards, so the video tab's request below reaches the backend.
        shadowOf(net).setActiveNetworkInfo(null);
        Ui.tap(main, R.id.layCategory);
        Ui.tap(main, R.id.textViewCategoryApply);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(net).setActiveNetworkInfo(online);

        main = Ui.main(R.id.navigation_video);
        // The saved category "3" carries over to the video tab's first request.
        assertEquals("3" + "3" + 1, sent("type_id") + sent("category_ids") + count(main));
    }
}
