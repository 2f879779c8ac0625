package com.melmebex.schedule;

import android.os.Bundle;

import com.melmebex.BaseFragment;

/** The schedule (argument "EXTRA_SCHEDULE_TYPE": 2 for the posters). */
public class ScheduleFragment extends BaseFragment {

    /** The list's saved state, shared by every instance; null opens the schedule fresh. */
    public static Bundle mScheduleSavedData;
}
