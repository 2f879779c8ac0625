package com.melmebex.showdaily;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/** Phone screen of the show daily: ShowdailyFragment with the intent's extras as arguments. */
public class ShowdailyListActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ShowdailyFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
