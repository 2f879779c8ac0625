package com.melmebex.globalsearch;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.SinglePaneActivity;

/** Phone screen of the global search. */
public class GlobalSearchActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new BaseFragment();
    }
}
