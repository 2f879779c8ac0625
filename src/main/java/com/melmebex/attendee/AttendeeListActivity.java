package com.melmebex.attendee;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the attendee list: AttendeeFragment with the intent's extras as arguments. */
public class AttendeeListActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new AttendeeFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
