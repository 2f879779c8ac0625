package com.melmebex.common.ui;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.SinglePaneActivity;

/**
 * Plain stand-in for LinkedIn's sign-in page (a third-party sign-in service, not rebuilt here). The
 * real page would leave the OAuth access token in the preference "accesstoken" that
 * EditMyProfileFragment reads; this one shows an empty screen titled by EXTRA_TITLE and leaves no
 * token. EditMyProfileFragment keeps the button that opens it hidden.
 */
public class LinkedInWebviewActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new BaseFragment();
    }
}
