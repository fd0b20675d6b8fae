package com.raldenor.app.fragment;

import android.support.v4.app.Fragment;

public class FavouriteFragment extends Fragment {

    public void setupRefresh() {
    }
}
