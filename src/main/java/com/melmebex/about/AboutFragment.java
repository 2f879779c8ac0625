package com.melmebex.about;

import android.os.Bundle;

import com.melmebex.common.ui.TextDetailFragment;
import com.melmebex.utility.TBConfiguration;

/** The about module's screen: the event's about text, the configuration's AboutEvent ("ABOUT_APP" = true shows it too). */
public class AboutFragment extends TextDetailFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        withText(this, null, TBConfiguration.getInstence(getActivity()).getAppConfig().getAboutEvent().getValue());
    }
}
