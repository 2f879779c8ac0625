package com.melmebex.alert;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the alerts: AlertsListFragment with the intent's extras as arguments. */
public class AlertsActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new AlertsListFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
