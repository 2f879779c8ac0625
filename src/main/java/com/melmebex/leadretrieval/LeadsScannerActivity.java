package com.melmebex.leadretrieval;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the lead scanner: LeadsScannerFragment with the intent's extras as arguments. */
public class LeadsScannerActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new LeadsScannerFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
