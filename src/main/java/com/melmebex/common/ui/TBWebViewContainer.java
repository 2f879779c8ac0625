package com.melmebex.common.ui;

import com.melmebex.BaseFragment;

/** Detail pane of a web page (a session's survey link). */
public class TBWebViewContainer extends BaseFragment {
}
