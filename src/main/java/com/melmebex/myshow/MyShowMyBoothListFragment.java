package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My booths. */
public class MyShowMyBoothListFragment extends BaseFragment {
}
