package com.melmebex.attendee;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/**
 * Phone screen of the attendee list: AttendeeFragment with the intent's extras as arguments. An
 * attendee's detail replaces the list; Back returns to it.
 */
public class AttendeeListActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new AttendeeFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
