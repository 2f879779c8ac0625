package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My schedule of a clone schedule (argument "schedule_event_type": "3", "4" or "5"). */
public class MyShowMySchedulecloneListFragment extends BaseFragment {
}
