package com.melmebex.common.ui;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of a web page or HTML text ("extra_url" or "extra_data"): WebViewFragment with the intent's extras as arguments. */
public class TBWebViewActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
