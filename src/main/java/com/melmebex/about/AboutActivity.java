package com.melmebex.about;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the about module: AboutFragment with the intent's extras as arguments. */
public class AboutActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new AboutFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
