package com.melmebex.settings;

import com.melmebex.BaseFragment;

/** The privacy settings. */
public class SettingPrivacyFragment extends BaseFragment {
}
