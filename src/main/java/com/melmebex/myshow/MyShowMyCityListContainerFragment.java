package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My city. */
public class MyShowMyCityListContainerFragment extends BaseFragment {
}
