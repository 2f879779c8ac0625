package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My check-ins (argument "IS_ON_HOME" when opened from its home tile). */
public class MyShowMyCheckinsListFragment extends BaseFragment {
}
