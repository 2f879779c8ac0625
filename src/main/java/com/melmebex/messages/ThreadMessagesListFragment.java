package com.melmebex.messages;

import com.melmebex.BaseFragment;

/** The message threads list. */
public class ThreadMessagesListFragment extends BaseFragment {
}
