package com.melmebex.about;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the info / powered-by screen: InfoAboutDetailFragment with the intent's extras as arguments. */
public class InfoAboutDetailActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new InfoAboutDetailFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
