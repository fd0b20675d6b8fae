/*
 * Robolectric tests of the Status list screen: page loading as the list scrolls, the category
 * filter in the drawer, the stored-language filter and a server refusal. Each test checks the
 * parameters of the last status_list request the server from Harness.backend recorded, next to the
 * list's item count.
 */
package com.raldenor.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldenor.app.activity.Status;
import com.raldenor.app.stub.ApiServer;
import com.raldenor.app.util.FavouriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
    }

    @Test
    public void pagesAndCategoryFilter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Harness.idle(1100);
        main.findViewById(R.id.txtdpall).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Status status = Robolectric.buildActivity(Status.class, intent).setup().get();
        Harness.idle(1100);
        assertEquals("DP Status", status.getTitle().toString());
        RecyclerView list = (RecyclerView) status.findViewById(R.id.recyclerView);
        Map<String, String> sent = server.lastParams("status_list");
        // Joining three parameters into one string checks them at once: type 2, page 0 and an
        // empty category_ids.
        assertEquals("2|0|", sent.get("type_id") + "|" + sent.get("page") + "|" + sent.get("category_ids"));
        // A page holds 10 statuses.
        assertEquals(10, list.getAdapter().getItemCount());

        View loading = status.findViewById(R.id.progressBar);
        // Scrolling past the end starts the next page; the progress bar shows until the idle lets
        // the reply arrive.
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Harness.idle(100);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("1", server.lastParams("status_list").get("page"));
        assertEquals(20, list.getAdapter().getItemCount());
        // Page 2 returns nothing, so a toast says so and the count stays at 20.
        list.scrollBy(0, 100000);
        Harness.idle(100);
        assertEquals("2", server.lastParams("status_list").get("page"));
        assertEquals("No More Status", ShadowToast.getTextOfLatestToast());
        assertEquals(20, list.getAdapter().getItemCount());

        // The Filter item opens the drawer; its category row 3 is "Motivation" (id 3), two images.
        shadowOf(status).clickMenuItem(R.id.action_filter);
        Harness.idle(100);
        RecyclerView categories = (RecyclerView) status.findViewById(R.id.recyclerViewCategory);
        // Choosing a category restarts at page 0 and replaces the list with that category's two
        // statuses.
        categories.findViewHolderForAdapterPosition(3).itemView.performClick();
        Harness.idle(100);
        sent = server.lastParams("status_list");
        assertEquals("0|3", sent.get("page") + "|" + sent.get("category_ids"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Builds Status straight from extras, with the same title whatever the type.
     */
    private Status open(String type, String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Status.class);
        intent.putExtra("type_id", type);
        intent.putExtra("title", "Trending Video Status");
        intent.putExtra("cat_id", cat);
        Status status = Robolectric.buildActivity(Status.class, intent).setup().get();
        Harness.idle(1100);
        return status;
    }

    @Test
    public void storedLanguagesMarkedAndSent() {
        new FavouriteStore(RuntimeEnvironment.getApplication()).addLanguage("2");
        Status status = open("3", "14");
        Map<String, String> sent = server.lastParams("status_list");
        // Language "2" comes from the store and category 14 from the cat_id extra.
        assertEquals("2|14", sent.get("language_ids") + "|" + sent.get("category_ids"));
        // Row 3 is Spanish; Hindi (row 2) stays marked from the store.
        RecyclerView languages = (RecyclerView) status.findViewById(R.id.recyclerViewLanguage);
        languages.findViewHolderForAdapterPosition(3).itemView.performClick();
        Harness.idle(100);
        sent = server.lastParams("status_list");
        // Tapping Spanish adds id 3 to the stored 2, and a new filter restarts at page 0.
        assertEquals("2,3|14|0", sent.get("language_ids") + "|" + sent.get("category_ids") + "|" + sent.get("page"));
        // "All" alone sends no filter.
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Harness.idle(100);
        // Row 0 clears every language, so language_ids is sent empty.
        assertEquals("", server.lastParams("status_list").get("language_ids"));
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        server.setApiKey("other");
        // Here a refusal shows the server's message as a toast, not as a dialog.
        open("1", "0");
        assertEquals("Invalid api key", ShadowToast.getTextOfLatestToast());
    }
}
