package com.melmebex.sponsor;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/** Phone screen of the sponsor list: SponsorFragment with the intent's extras as arguments. */
public class SponsorListActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new SponsorFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
