package com.melmebex.common.ui;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the send-alert page ("extra_url"): SendAlertWebViewFragment with the intent's extras as arguments. */
public class TBSendAlertWebViewActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new SendAlertWebViewFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
