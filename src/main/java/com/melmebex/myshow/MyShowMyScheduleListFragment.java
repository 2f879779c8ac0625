package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My schedule. */
public class MyShowMyScheduleListFragment extends BaseFragment {
}
