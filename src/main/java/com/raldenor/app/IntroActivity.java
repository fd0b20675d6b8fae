package com.raldenor.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.raldenor.app.activity.fragment.IntroLanguageFragment;

/**
 * First start: the languages, then the categories, from the arrays Splash passes as JSON text
 * ("array_lang", "array_category").
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intro);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new IntroLanguageFragment()).commit();
        }
    }
}
