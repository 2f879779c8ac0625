package com.melmebex.myshow;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of my check-ins: MyShowMyCheckinsListFragment with the intent's extras as arguments. */
public class MyShowMyCheckinsListActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new MyShowMyCheckinsListFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
