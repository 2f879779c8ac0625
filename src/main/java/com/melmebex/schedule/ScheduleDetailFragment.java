package com.melmebex.schedule;

import com.melmebex.BaseFragment;

/** One session's details. */
public class ScheduleDetailFragment extends BaseFragment {

    /** The tab the next detail opens on. */
    public static int lastSelectedTabPosition;
}
