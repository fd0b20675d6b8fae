/*
 * Wraps a Context for small device queries: whether an active network is connected, this app's
 * version code, and an update notice. It also has a static Glide image loader that needs no
 * instance.
 */
package com.raldenor.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * This app's installed version code, or 0 when the package cannot be read.
     */
    public int getVersionCode() {
        try {
            // Looks up this app's own package by the context's package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Tells the user that a newer version is out. The caller decides that it is shown only once.
     */
    public void notifyUpdate() {
        // The dialog needs a context that can show a window, such as an Activity. It has a single
        // OK button that only closes it.
        new AlertDialog.Builder(context)
                .setTitle("Update Available")
                .setMessage("A newer version of this app is available.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static void loadImage(String url, ImageView imageView, int placeholder) {
        // Glide is tied to the image view's own context, and the placeholder resource shows while
        // the URL loads.
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().placeholder(placeholder)).into(imageView);
    }
}
