package com.raldenor.app.activity.fragment;

import android.support.v4.app.Fragment;

public class IntroLanguageFragment extends Fragment {
}
