package com.melmebex.myshow;

import com.melmebex.BaseFragment;

/** My notes. */
public class MyShowMyNotesListFragment extends BaseFragment {
}
