package com.melmebex.about;

import com.melmebex.BaseFragment;

/** The about module's screen ("ABOUT_APP" = true asks for the app's own about). */
public class AboutFragment extends BaseFragment {
}
