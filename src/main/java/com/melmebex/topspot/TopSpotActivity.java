package com.melmebex.topspot;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/**
 * Phone screen of the city guide: TopSpotContainerFragment with the intent's extras as arguments;
 * a place's detail replaces it until Back.
 */
public class TopSpotActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new TopSpotContainerFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
