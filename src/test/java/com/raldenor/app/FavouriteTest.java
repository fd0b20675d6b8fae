package com.raldenor.app;

import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldenor.app.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    ApiServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1100 ms is past the 500 to 1000 ms the screens wait before loading.
        Harness.idle(1100);
    }

    private RecyclerView list(int id) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(id);
        // Measuring and laying out at 1000 by 10000 gives the rows view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 10000);
        return recycler;
    }

    private List<String> titles(RecyclerView recycler) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // Every adapter row must be laid out within that tall area, or its holder is null and
            // this line throws.
            titles.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView)).getText().toString());
        }
        return titles;
    }

    private void tapFavourite(RecyclerView recycler, int position) {
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_favourite).performClick();
        Harness.idle(1100);
    }

    private void openFavourites() {
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        Harness.idle(1100);
    }

    @Test
    public void textFavouritesListedAndRemoved() {
        // The count is taken before opening, so the equality below proves that an empty favourite
        // set sends no favourite_list request.
        int hits = server.hits("favourite_list");
        openFavourites();
        assertEquals("No Favourite Status", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(R.id.recycler_view).getAdapter().getItemCount());
        assertEquals(hits, server.hits("favourite_list"));

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) ((BottomNavigationView) activity.findViewById(R.id.navigation)).getChildAt(0);
        // Child 3 of the bottom bar shows StatusTextFragment, as MainScreenTest's mapping confirms
        // ((2 + 1) % 5 = 3).
        menuView.getChildAt(3).performClick();
        Harness.idle(1100);
        RecyclerView texts = list(R.id.recycler_view_video);
        List<String> shown = titles(texts);
        tapFavourite(texts, 0);
        // Rows 0 and 2 are favourited in that order, and FavouriteStore keeps ids in adding order,
        // so expected follows the taps.
        tapFavourite(texts, 2);

        openFavourites();
        RecyclerView favourites = list(R.id.recycler_view);
        assertEquals("YOUR_API_KEY", server.lastParams("favourite_list").get("api_key"));
        List<String> expected = new ArrayList<>();
        expected.add(shown.get(0));
        expected.add(shown.get(2));
        assertEquals(expected, titles(favourites));

        // Tapping the icon in the favourites list removes that status, and the reloaded list must
        // equal expected without its first entry.
        tapFavourite(favourites, 0);
        expected.remove(0);
        assertEquals(expected, titles(list(R.id.recycler_view)));
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        server.setApiKey("other");
        new com.raldenor.app.util.FavouriteStore(activity).addFavourite("35");
        openFavourites();
        assertEquals("Invalid api key", ShadowToast.getTextOfLatestToast());
    }
}
