package com.melmebex.myshow;

import androidx.fragment.app.Fragment;

/**
 * Phone screen of my check-ins: MyShowMyCheckinsListFragment with the intent's extras as
 * arguments; a check-in opens its session as the My Show screens do.
 */
public class MyShowMyCheckinsListActivity extends MyShowListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new MyShowMyCheckinsListFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
