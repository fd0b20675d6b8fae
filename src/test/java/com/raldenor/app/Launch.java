package com.raldenor.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.app.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the backend stand-in unless one already answers at the
 * api_url setting, then Splash as the launcher starts it, following each activity it opens until
 * the app settles, and printing each screen with its title and visible texts.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Socket probe = new Socket();
        try {
            probe.connect(new InetSocketAddress("127.0.0.1", Harness.port()), 500);
            System.out.println("Backend already answers on port " + Harness.port());
            // Even with an outside backend, requests have to run inline so that idling delivers
            // their replies.
            Harness.inline();
        } catch (java.io.IOException e) {
            Harness.backend();
            System.out.println("Started the backend stand-in on port " + Harness.port());
        } finally {
            // Closing in finally frees the probe whether or not it connected.
            probe.close();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(Splash.class, intent).setup().get();
        // quiet counts idle rounds in a row with no new activity and goes back to 0 after each
        // start, so the app must stay still for three seconds of looper time.
        for (int quiet = 0; quiet < 3; ) {
            Harness.idle(1000);
            // getNextStartedActivity consumes the intent, so each start is followed only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                quiet++;
                continue;
            }
            print(screen);
            quiet = 0;
            // The class is taken from the intent's component, so each started intent must name its
            // component.
            screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        print(screen);
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + " | title: " + screen.getTitle());
        System.out.println("   " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden view is skipped together with its whole
        // subtree.
        if (!view.isShown()) return;
        // Empty texts are left out. Texts are collected depth-first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
