/*
 * Builds one WebView in code as the fragment's whole view and fills it once from the fragment
 * arguments, so the arguments must be set before the view is created.
 */
package com.melmebex.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmebex.BaseFragment;

/** A web page (argument "extra_url") or, without one, HTML text ("extra_data"); links open in it. */
public class WebViewFragment extends BaseFragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("extra_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // The HTML text is loaded without a base URL, so relative references in it have
            // nothing to resolve against; a missing "extra_data" loads an empty page.
            webView.loadDataWithBaseURL(null, getArguments().getString("extra_data", ""), "text/html", "UTF-8", null);
        }
        return webView;
    }
}
