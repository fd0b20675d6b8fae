package com.raldenor.app.activity;

import android.os.Bundle;

import com.raldenor.app.R;
import com.raldenor.app.fragment.StatusSaverFragment2;

/**
 * The recent statuses of the status folder, listed by StatusSaverFragment2.
 */
public class StatusRecentActivity extends HomeMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_status_recent);
        setupToolbar("Recent Statuses");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new StatusSaverFragment2()).commit();
        }
    }
}
