package com.melmebex.myprofile;

import com.melmebex.BaseFragment;

/** The user's profile. */
public class MyProfileFragment extends BaseFragment {
}
