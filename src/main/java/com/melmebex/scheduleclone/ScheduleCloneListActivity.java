package com.melmebex.scheduleclone;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;

/**
 * Phone screen of a clone schedule ("EXTRA_SCHEDULE_TYPE" 3 to 6): ScheduleCloneFragment with the
 * intent's extras as arguments, with the schedule six screen's filter, search and back; a parent's
 * items open in another such screen.
 */
public class ScheduleCloneListActivity extends ScheduleSixListActivity {

    @Override
    public Fragment onCreatePane() {
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleCloneFragment();
        }
        return super.onCreatePane();
    }

    @Override
    public void onFragmentInteraction(BaseFragment f) {
        if (f instanceof ScheduleCloneFragment) {
            Intent i = new Intent(this, ScheduleCloneListActivity.class);
            i.putExtra(Intent.EXTRA_TITLE, getTitle());
            i.putExtras(f.getArguments());
            startActivity(i);
        } else {
            super.onFragmentInteraction(f);
        }
    }
}
