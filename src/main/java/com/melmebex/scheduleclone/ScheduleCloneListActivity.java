package com.melmebex.scheduleclone;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of a clone schedule ("EXTRA_SCHEDULE_TYPE" 3 to 6): ScheduleCloneFragment with the intent's extras as arguments. */
public class ScheduleCloneListActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ScheduleCloneFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
