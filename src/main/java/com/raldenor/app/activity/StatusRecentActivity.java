/*
 * Shows the recent statuses in two tabs, images then videos, each a StatusSaverFragment2 told by
 * its media_type argument which files to list. The tabs reuse SearchActivity's TabPagerAdapter,
 * and the TabLayout takes its tabs and titles from that pager.
 */
package com.raldenor.app.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.raldenor.app.R;
import com.raldenor.app.fragment.StatusSaverFragment2;

/**
 * The recent statuses of the status folder: its images and its videos, each in a tab listed by
 * StatusSaverFragment2.
 */
public class StatusRecentActivity extends HomeMenuActivity {

    /**
     * The value is put into the fragment's arguments under media_type: 1 for the images tab, 2 for
     * the videos tab.
     */
    private static StatusSaverFragment2 saverTab(int mediaType) {
        Bundle args = new Bundle();
        args.putInt("media_type", mediaType);
        StatusSaverFragment2 fragment = new StatusSaverFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_status_recent);
        setupToolbar("Recent Statuses");
        SearchActivity.TabPagerAdapter pagerAdapter = new SearchActivity.TabPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order they are added, with these titles.
        pagerAdapter.addFragment(saverTab(1), "Images");
        pagerAdapter.addFragment(saverTab(2), "Videos");
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
