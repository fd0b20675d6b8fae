package com.raldenor.app.activity;

import android.support.v7.app.AppCompatActivity;

public class SaverImageActivity extends AppCompatActivity {
}
