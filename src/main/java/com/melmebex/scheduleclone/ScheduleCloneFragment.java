package com.melmebex.scheduleclone;

import android.os.Bundle;

import com.melmebex.BaseFragment;

/** A clone schedule (argument "EXTRA_SCHEDULE_TYPE": 3 to 6). */
public class ScheduleCloneFragment extends BaseFragment {

    /** The list's saved state, shared by every instance; null opens the schedule fresh. */
    public static Bundle mScheduleSavedData;
}
