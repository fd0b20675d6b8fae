package com.raldenor.app;

import android.support.v7.app.AppCompatActivity;

public class IntroActivity extends AppCompatActivity {
}
