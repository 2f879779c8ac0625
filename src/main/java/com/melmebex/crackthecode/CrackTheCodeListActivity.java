package com.melmebex.crackthecode;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the crack-the-code game: CrackTheCodeFragment with the intent's extras as arguments. */
public class CrackTheCodeListActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new CrackTheCodeFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
