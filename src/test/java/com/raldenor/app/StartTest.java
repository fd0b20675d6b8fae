/*
 * Robolectric tests of the launch path. On a first start, Splash leads to IntroActivity, whose
 * language and category choices are stored before MainActivity opens. A later start goes straight
 * to MainActivity. Splash's error dialogs offer a retry or an exit. Each test starts from the
 * server returned by Harness.backend, on which tests change the api key and count requests per
 * endpoint. launch idles 1100 after building Splash, and only after that does a test look at what
 * Splash started or showed.
 */
package com.raldenor.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.raldenor.app.activity.Splash;
import com.raldenor.app.stub.ApiServer;
import com.raldenor.app.util.FavouriteStore;
import com.raldenor.app.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ProxySelector;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: first start to the intro, the intro's choices, a later start; Splash's error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Counts per endpoint through hits("splash") and refuses requests after setApiKey with a
     * different key.
     */
    private ApiServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
        app = RuntimeEnvironment.getApplication();
    }

    private Splash launch() {
        // A launcher intent, as the home screen would send, is what Splash is built with.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        Harness.idle(1100);
        return splash;
    }

    /** Splash's next screen, built with the intent Splash started. */
    private IntroActivity intro() {
        // Calling launch here means every intro test goes through Splash first. The assertion
        // fails fast if Splash chose another screen.
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        Harness.idle(100);
        return intro;
    }

    private RecyclerView list(IntroActivity intro) {
        return (RecyclerView) intro.findViewById(R.id.recyclerView);
    }

    /**
     * The row must be laid out, or findViewHolderForAdapterPosition returns null and this throws
     * NullPointerException.
     */
    private String row(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void firstStartShowsLanguagesTest() {
        RecyclerView languages = list(intro());
        // Four languages, English in row 0 and French in row 3.
        assertEquals(4, languages.getAdapter().getItemCount());
        assertEquals("English", row(languages, 0));
        assertEquals("French", row(languages, 3));
    }

    @Test
    public void introStoresChoicesAndOpensMainTest() {
        IntroActivity intro = intro();
        RecyclerView languages = list(intro);
        // Rows 0 and 2 are stored as ids "1" and "3", so in this data row i has id i+1; category
        // row 1 likewise becomes "2".
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        languages.findViewHolderForAdapterPosition(2).itemView.performClick();
        intro.findViewById(R.id.btn_next).performClick();
        Harness.idle(100);
        // btn_next swaps the contents of the same recyclerView to categories, so the second lookup
        // after the idle reads categories.
        RecyclerView categories = list(intro);
        assertEquals("Love", row(categories, 0));
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        intro.findViewById(R.id.btn_done).performClick();

        FavouriteStore store = new FavouriteStore(app);
        assertEquals(Arrays.asList("1", "3"), store.getLanguageIds());
        assertEquals(Arrays.asList("2"), store.getCategoryIds());
        // isfirstopen set to true is what makes later starts skip the intro.
        assertTrue(Prefs.getBoolean(app, "isfirstopen", false));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterStartOpensMainTest() {
        // Both flags are set as a finished intro would leave them. Splash must clear isupdate, and
        // the unchanged hit count shows it made no splash request.
        Prefs.putBoolean(app, "isfirstopen", true);
        Prefs.putBoolean(app, "isupdate", true);
        int hits = server.hits("splash");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Prefs.getBoolean(app, "isupdate", true));
        assertEquals(hits, server.hits("splash"));
    }

    @Test
    public void refusedOrOfflineOffersRetryTest() {
        // With a different key the server refuses, and Splash shows the server's own message in a
        // dialog.
        server.setApiKey("other");
        Splash splash = launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid api key", dialog.getContentView().getText().toString());
        int hits = server.hits("splash");
        // The positive button retries, which is exactly one more splash request; the negative
        // button on the next dialog finishes Splash.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.idle(1100);
        assertEquals(hits + 1, server.hits("splash"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(splash.isFinishing());

        // A reply that is not JSON (here: no route to the server) offers the retry too.
        ProxySelector direct = ProxySelector.getDefault();
        // NO_ROUTE makes connections fail. The finally restores the default selector so later
        // launches and tests connect directly.
        ProxySelector.setDefault(Harness.NO_ROUTE);
        try {
            launch();
        } finally {
            ProxySelector.setDefault(direct);
        }
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Some Error Occured!!!", dialog.getContentView().getText().toString());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline; this dialog puts its text in
        // the title rather than the content.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.idle(1100);
        // Still hits+1: the offline retry sends no request and shows a new dialog in place of the
        // old one.
        assertEquals(hits + 1, server.hits("splash"));
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
