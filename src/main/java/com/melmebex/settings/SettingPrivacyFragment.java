package com.melmebex.settings;

import android.os.Bundle;

import com.melmebex.R;
import com.melmebex.common.ui.TextDetailFragment;
import com.melmebex.utility.TBConfiguration;

/** The privacy settings: the terms of use that the terms prompt shows (the configuration's HasTermsOfUse). */
public class SettingPrivacyFragment extends TextDetailFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withText(this, getString(R.string.terms_title), TBConfiguration.getInstence(getActivity()).getAppConfig().getHasTermsOfUse().getValue());
    }
}
