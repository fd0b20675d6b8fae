/*
 * Tests the category chooser, the all-categories screen and a single category's home, driving
 * screens through this package's Ui helpers. count returns "|" followed by a list's item count so
 * it can be appended to a title and compared as one string. The chooser part reads FavouriteStore
 * after each tap to check which ids are stored.
 */
package com.raldenor.app.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.util.FavouriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: choose categories, all categories, and one category's home. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    @Before
    public void setUp() throws Exception {
        Harness.backend();
    }

    private static String count(Activity screen, int list) {
        return "|" + ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void chooseCategoriesAndAllCategories() throws Exception {
        MainActivity main = Ui.main(0);
        shadowOf(main).clickMenuItem(R.id.action_category);
        Activity choose = Ui.open(shadowOf(main).getNextStartedActivity());
        assertEquals("Choose Category|9", choose.getTitle() + count(choose, R.id.recyclerView));
        FavouriteStore store = new FavouriteStore(choose);
        // Row 2 then row 0 are stored as "3" then "1", in tap order. Tapping row 2 again removes
        // "3" and leaves "1".
        Ui.tap(choose, Ui.row(choose, R.id.recyclerView, 2));
        Ui.tap(choose, Ui.row(choose, R.id.recyclerView, 0));
        assertEquals(Arrays.asList("3", "1"), store.getCategoryIds());
        Ui.tap(choose, Ui.row(choose, R.id.recyclerView, 2));
        assertEquals(Collections.singletonList("1"), store.getCategoryIds());

        Activity all = Ui.open(Ui.tap(main, R.id.txtcategoryall));
        assertEquals("All Category|9", all.getTitle() + count(all, R.id.recyclerView));
        // Row 2 of all categories is Motivation, id 3, and its tile opens CategoryHomeActivity
        // with that id and title.
        Intent tile = Ui.tap(all, Ui.row(all, R.id.recyclerView, 2));
        assertEquals(".activity.CategoryHomeActivity|3|Motivation", tile.getComponent().getShortClassName()
                + "|" + tile.getStringExtra("category_id") + "|" + tile.getStringExtra("title"));
    }

    @Test
    public void categoryHomeRowsAndAllLinks() throws Exception {
        MainActivity main = Ui.main(0);
        Activity home = Ui.open(Ui.tap(main, Ui.row(main, R.id.recycler_view_main_category, 0)));
        assertEquals("1", Harness.backend().lastParams("category_home").get("category_id"));
        // Love's home has 1 video, 2 images and 1 text, each read from its own list.
        assertEquals("Love|1|2|1", home.getTitle() + count(home, R.id.recycler_view_video)
                + count(home, R.id.recycler_view_dp) + count(home, R.id.recycler_view_text));
        int[] links = {R.id.txtvideoall, R.id.txtdpall, R.id.txttextall};
        String[] opened = {"3|Video Status|1", "2|Image Status|1", "1|Text Status|1"};
        // Each "all" link opens Status with its type (3, 2 and 1), its section title and the
        // home's category id 1.
        for (int i = 0; i < links.length; i++) {
            Intent status = Ui.tap(home, links[i]);
            assertEquals(".activity.Status|" + opened[i], status.getComponent().getShortClassName() + "|"
                    + status.getStringExtra("type_id") + "|" + status.getStringExtra("title") + "|"
                    + status.getStringExtra("cat_id"));
        }
    }
}
