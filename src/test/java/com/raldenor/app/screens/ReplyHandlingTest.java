/*
 * One test runs three failure modes in turn: the server refusing the api key, a request that
 * cannot route, and no network. For each mode it opens MainActivity on four tabs and four other
 * screens, expecting a toast with the matching text. Modes build on each other: the wrong key
 * stays set when the proxy is changed, and both stay set when the network is removed. The finally
 * block puts the default ProxySelector back.
 */
package com.raldenor.app.screens;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.raldenor.app.Harness;
import com.raldenor.app.R;
import com.raldenor.app.activity.Category;
import com.raldenor.app.activity.CategoryHomeActivity;
import com.raldenor.app.activity.CategoryMainActivity;
import com.raldenor.app.activity.SearchActivity;
import com.raldenor.app.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: server "false", an unreadable reply and no network, on every screen of jobs 5 to 10. */
@RunWith(RobolectricTestRunner.class)
public class ReplyHandlingTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
    }

    @Test
    public void serverFalseUnreadableReplyAndOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent[] screens = {new Intent(app, Category.class), new Intent(app, CategoryMainActivity.class),
                new Intent(app, CategoryHomeActivity.class).putExtra("category_id", "1").putExtra("title", "Love"),
                new Intent(app, SearchActivity.class).putExtra("search_query", "st")};
        // Entry 0 is passed as is to Ui.main; the others select navigation tabs.
        int[] tabs = {0, R.id.navigation_video, R.id.navigation_image, R.id.navigation_text};
        String[] shown = {"Invalid api key", "Some error occured", "No Internet Connection"};
        ProxySelector direct = ProxySelector.getDefault();
        try {
            // The reply index selects both the failure set up here and the expected text in shown.
            for (int reply = 0; reply < 3; reply++) {
                if (reply == 0) server.setApiKey("other");
                if (reply == 1) ProxySelector.setDefault(Harness.NO_ROUTE);
                if (reply == 2) shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(null);
                for (int tab : tabs) {
                    // Resetting before each screen makes the latest text and count reflect that
                    // screen alone.
                    ShadowToast.reset();
                    Ui.main(tab);
                    // The expected count is 1 for tab 0 and 2 for each navigation tab, joined to
                    // the text and compared as one string.
                    assertEquals(shown[reply] + (tab == 0 ? 1 : 2), ShadowToast.getTextOfLatestToast()
                            + ShadowToast.shownToastCount());
                }
                for (Intent screen : screens) {
                    ShadowToast.reset();
                    Ui.open(screen);
                    // The screen's short class name is put on both sides so a failing assertion
                    // names the screen.
                    assertEquals(screen.getComponent().getShortClassName() + shown[reply],
                            screen.getComponent().getShortClassName() + ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            ProxySelector.setDefault(direct);
        }
    }
}
