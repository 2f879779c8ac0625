package com.melmebex.schedule;

import com.melmebex.BaseFragment;

/** Detail pane of one session. */
public class ScheduleDetail extends BaseFragment {
}
