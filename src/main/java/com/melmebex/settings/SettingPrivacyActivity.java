package com.melmebex.settings;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the privacy settings, opened from the settings. */
public class SettingPrivacyActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new SettingPrivacyFragment();
    }
}
