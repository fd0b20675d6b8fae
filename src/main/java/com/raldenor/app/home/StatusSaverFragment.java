/*
 * Offers three buttons. Two of them open the recent-status and saved-status activities, but only
 * when both storage read and write permissions are already held; otherwise they show a dialog that
 * links to this app's system settings page. The third shows a how-it-works dialog that can launch
 * WhatsApp. No permission request is made here, so the user grants storage in settings and taps
 * the button again.
 */
package com.raldenor.app.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldenor.app.R;
import com.raldenor.app.activity.StatusRecentActivity;
import com.raldenor.app.activity.StatusSavedActivity;

import runtime.permission.helper.PermissionUtils;

public class StatusSaverFragment extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status_saver, null);
        // The three buttons come from the inflated layout, which must hold these ids.
        Button recent = (Button) rootView.findViewById(R.id.buttonrecentstatus);
        Button saved = (Button) rootView.findViewById(R.id.buttonsaved);
        Button work = (Button) rootView.findViewById(R.id.buttonwork);

        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both read and write storage permissions must be held before the recent-status
                // screen opens. If either is missing, the settings dialog is shown instead.
                if(PermissionUtils.hasPermissions(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})){
                    Intent intent = new Intent(getContext(), StatusRecentActivity.class);
                    startActivity(intent);
                } else {
                    // The dialog is created first and its buttons are added with setButton before
                    // show.
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

                    dialog.setTitle("Allow Permission");
                    dialog.setMessage("To use this features, you must grant storage permission. \n\nPermission=>Storage=>On");

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Open Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // A "package" URI with this app's package name opens its details page
                            // in system settings, where storage access can be turned on. Nothing
                            // re-checks on return; the button must be tapped again.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });

                    // The empty listener still gives the dialog a Cancel button, and tapping it
                    // closes the dialog.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialog.show();
                }
            }
        });

        saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission check and settings dialog as the recent button, but opening the
                // saved-status screen.
                if(PermissionUtils.hasPermissions(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})){
                    Intent intent = new Intent(getContext(), StatusSavedActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).create();

                    dialog.setTitle("Allow Permission");
                    dialog.setMessage("To use this features, you must grant storage permission. \n\nPermission=>Storage=>On");

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Open Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });

                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialog.show();
                }
            }
        });

        // Shows steps for saving a status. The dialog can be closed by back or an outside tap,
        // since it is cancelable.
        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle("How it Works");
                // set dialog message
                alertDialogBuilder
                        .setMessage("1) Open Whatsapp app.\n2) Watch the status that you want to save.\n3) Open this app.\n4) Click on Whatsapp Status Downloader in option menu.")
                        .setCancelable(true)
                        .setPositiveButton("Open Whatsapp",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // close the dialog and launch WhatsApp if it is installed
                                dialog.cancel();
                                PackageManager pm = getContext().getPackageManager();
                                // getLaunchIntentForPackage returns null when WhatsApp is not
                                // installed or has no launch activity. In that case nothing opens,
                                // and the dialog has already been closed.
                                Intent whatsapp = pm.getLaunchIntentForPackage("com.whatsapp");
                                if (whatsapp != null) {
                                    startActivity(whatsapp);
                                }
                            }
                        })
                        .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });

        return rootView;
    }
}
