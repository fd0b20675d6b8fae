package com.raldenor.app;

import android.content.Intent;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.raldenor.app.activity.Category;
import com.raldenor.app.activity.SearchActivity;
import com.raldenor.app.home.HomeFragment;
import com.raldenor.app.home.StatusFragment;
import com.raldenor.app.home.StatusSaverFragment;
import com.raldenor.app.home.StatusTextFragment;
import com.raldenor.app.home.VideoStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.backend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.idle(1100);
    }

    private Class<?> shown() {
        // getClass throws if frame_container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass();
    }

    @Test
    public void bottomItemsShowTheirFragments() throws Exception {
        assertEquals(HomeFragment.class, shown());
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        // Reads the support library's private mShiftingMode field by reflection, so a rename there
        // breaks this test. The assertion requires shifting mode to be off.
        Field shifting = BottomNavigationMenuView.class.getDeclaredField("mShiftingMode");
        shifting.setAccessible(true);
        assertFalse(shifting.getBoolean(menuView));
        Class<?>[] fragments = {VideoStatusFragment.class, StatusFragment.class, StatusTextFragment.class,
                StatusSaverFragment.class, HomeFragment.class};
        for (int i = 0; i < 5; i++) {
            // (i + 1) % 5 clicks children 1, 2, 3, 4 and then 0. At i = 4 the click on child 0
            // must show HomeFragment again, which also checks the way back home.
            menuView.getChildAt((i + 1) % 5).performClick();
            Harness.idle(1100);
            assertEquals(fragments[i], shown());
        }
    }

    @Test
    public void menuOpensSearchAndCategory() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MaterialSearchView search = (MaterialSearchView) activity.findViewById(R.id.search_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(search.isSearchOpen());
        // The first Back only closes the open search, and the activity must not finish.
        activity.onBackPressed();
        assertFalse(search.isSearchOpen());
        assertFalse(activity.isFinishing());

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // The cast requires the search view's first child to be its EditText.
        EditText field = (EditText) search.getChildAt(0);
        field.setText("sunrise");
        // IME_ACTION_SEARCH submits the query, and the started intent must carry the text as
        // "search_query".
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sunrise", next.getStringExtra("search_query"));

        // The earlier intent was consumed above, so the next started activity seen here is the one
        // from the category item.
        shadowOf(activity).clickMenuItem(R.id.action_category);
        assertEquals(Category.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
