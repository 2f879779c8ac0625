package com.melmebex.common.ui;

/** The server's send-alert page (argument "extra_url", which carries the user's token). */
public class SendAlertWebViewFragment extends WebViewFragment {
}
