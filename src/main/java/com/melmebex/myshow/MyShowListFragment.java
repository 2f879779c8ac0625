package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** The My Show list. */
public class MyShowListFragment extends BaseFragment {
}
