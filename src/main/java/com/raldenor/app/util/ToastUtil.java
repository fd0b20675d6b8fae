/*
 * Static helpers that show a toast straight away. showNoInternet fixes the text and the short
 * duration.
 */
package com.raldenor.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(String text, Context context, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showNoInternet(Context context) {
        show("No Internet Connection", context, Toast.LENGTH_SHORT);
    }
}
