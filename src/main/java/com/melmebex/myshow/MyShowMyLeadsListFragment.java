package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My leads. */
public class MyShowMyLeadsListFragment extends BaseFragment {
}
