package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My schedule of the type 6 schedule (argument "schedule_event_type" = "6"). */
public class MyShowMyScheduleSixListFragment extends BaseFragment {
}
