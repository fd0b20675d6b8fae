package com.raldenor.app.activity;

import android.support.v7.app.AppCompatActivity;

public class Status extends AppCompatActivity {

    public void notifyCategoryChanged() {
    }

    public void notifyLanguageChanged() {
    }

    public void showLoading() {
    }
}
