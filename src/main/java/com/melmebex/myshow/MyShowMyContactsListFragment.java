package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My contacts. */
public class MyShowMyContactsListFragment extends BaseFragment {
}
