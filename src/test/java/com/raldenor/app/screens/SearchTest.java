/*
 * Drives a search from the home toolbar into the search screen and checks, through shown(), the
 * category count and the selected tab's status count for a query, a second query, an empty query
 * and one that matches nothing. The backend from setUp records what each search request sent, and
 * how many were sent, in lastParams and hits.
 */
package com.raldenor.app.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: search from the main screen, its tabs, a new query, an empty query, nothing found. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
    }

    /** What the search screen shows: the categories, and the list of the selected tab (0: hidden). */
    private static String shown(Activity search) {
        // Idles first so that a tab just selected or a query just submitted has its list filled
        // before counting.
        Harness.idle(1600);
        ViewPager pager = search.findViewById(R.id.pager);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives a page's
        // fragment, so this finds the fragment of the selected tab.
        Fragment tab = ((AppCompatActivity) search).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        // When the pager is hidden, the pager itself goes to count, which casts only a visible
        // view, so it yields "|0" and tab is never read. For example, one category and one row in
        // the tab give "|1|1".
        return count(search.findViewById(R.id.recyclerView)) + count(pager.getVisibility() != View.VISIBLE
                ? pager : tab.getView().findViewById(R.id.recycler_view));
    }

    private static String count(View list) {
        return list.getVisibility() != View.VISIBLE ? "|0" : "|" + ((RecyclerView) list).getAdapter().getItemCount();
    }

    @Test
    public void resultsTabsNewQueryEmptyQueryAndNothingFound() throws Exception {
        MainActivity main = Ui.main(0);
        shadowOf(main).clickMenuItem(R.id.action_search);
        ((MaterialSearchView) main.findViewById(R.id.search_view)).setQuery("st", true);
        Activity search = Ui.open(shadowOf(main).getNextStartedActivity());
        // The query reaches the backend as the search_query form parameter.
        assertEquals("st", server.lastParams("search").get("search_query"));
        assertEquals("|1|1", shown(search));
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // Only the tab changed: the category list keeps its one row and this tab lists three.
        assertEquals("|1|3", shown(search));
        tabs.getTabAt(2).select();
        assertEquals("|1|5", shown(search));

        MaterialSearchView searchView = search.findViewById(R.id.search_view);
        searchView.setQuery("ing", true);
        // The new query keeps the third tab selected, now with three rows.
        assertEquals("|1|3", shown(search));
        assertEquals("ing", server.lastParams("search").get("search_query"));
        tabs.getTabAt(1).select();
        assertEquals("|1|2", shown(search));
        // Row 0 of the category results opens that category's screen, with its id in the
        // category_id extra.
        Intent category = Ui.tap(search, Ui.row(search, R.id.recyclerView, 0));
        assertEquals(".activity.CategoryHomeActivity|14", category.getComponent().getShortClassName()
                + "|" + category.getStringExtra("category_id"));

        // Requests and toasts are summed into one count. With the prompt as the latest toast,
        // growth of exactly one means a toast and no search request.
        int hits = server.hits("search") + ShadowToast.shownToastCount();
        searchView.setQuery("", true);
        Harness.idle(1100);
        assertEquals("Enter text to search..." + (hits + 1), ShadowToast.getTextOfLatestToast()
                + (server.hits("search") + ShadowToast.shownToastCount()));
        // When no title matches, the app shows a toast and hides the pager.
        searchView.setQuery("no such status", true);
        Harness.idle(1100);
        assertEquals("Result not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.pager).getVisibility());
    }
}
