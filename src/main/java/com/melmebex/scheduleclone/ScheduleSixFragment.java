package com.melmebex.scheduleclone;

import android.os.Bundle;

import com.melmebex.BaseFragment;

/**
 * The type 6 schedule (argument "EXTRA_SCHEDULE_TYPE" = 6). It has no list yet, so its search
 * and filter do nothing.
 */
public class ScheduleSixFragment extends BaseFragment {

    /** The list's saved state, shared by every instance; null opens the schedule fresh. */
    public static Bundle mScheduleSavedData;

    public void showFilterView() {
    }

    public void setSearchString(String searchString) {
    }

    public void loadScheduleData() {
    }
}
