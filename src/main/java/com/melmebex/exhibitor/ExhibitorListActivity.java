package com.melmebex.exhibitor;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/**
 * Phone screen of the exhibitor list: ExhibitorFragment with the intent's extras as arguments. An
 * exhibitor's detail replaces the list; Back returns to it.
 */
public class ExhibitorListActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ExhibitorFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
