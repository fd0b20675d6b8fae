package com.raldenor.app.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldenor.app.Harness;
import com.raldenor.app.MainActivity;
import com.raldenor.app.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens screens the way the app does and taps what a user taps. */
class Ui {

    /** MainActivity as the app starts it, switched to the bottom tab (0: Home), its reply in. */
    static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (tab != 0) ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tab);
        Harness.idle(1100);
        return main;
    }

    /** The activity that the intent names, built with it, its delayed request answered. */
    static Activity open(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Harness.idle(1100);
        return screen;
    }

    /** Taps the view and returns the intent the screen started (null: none). */
    static Intent tap(Activity screen, View view) {
        view.performClick();
        Harness.idle(1100);
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent tap(Activity screen, int id) {
        return tap(screen, screen.findViewById(id));
    }

    /** Row i of the list. */
    static View row(Activity screen, int list, int i) {
        Harness.idle(100);
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** A pull to refresh: runs the listener the screen gave its SwipeRefreshLayout, as a pull does. */
    static void pull(Activity screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.pullToRefresh))).onRefresh();
        Harness.idle(1100);
    }
}
