package com.melmebex.venues;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/** Phone screen of the venue list: VenuesFragment with the intent's extras as arguments. */
public class VenuesListActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new VenuesFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
