package com.melmebex.common.ui;

/** Detail pane of a web page (a session's survey link, argument "extra_url"). */
public class TBWebViewContainer extends WebViewFragment {
}
