package com.melmebex.myprofile;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.SinglePaneActivity;

/** Phone screen of the profile form. */
public class EditMyProfileActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new BaseFragment();
    }
}
