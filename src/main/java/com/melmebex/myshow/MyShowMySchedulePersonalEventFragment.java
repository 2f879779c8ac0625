package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** A personal meeting in my schedule. */
public class MyShowMySchedulePersonalEventFragment extends BaseFragment {
}
