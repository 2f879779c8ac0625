package com.melmebex.multievent;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.SinglePaneActivity;

/** Phone screen of the event list. */
public class EventsListActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new BaseFragment();
    }
}
