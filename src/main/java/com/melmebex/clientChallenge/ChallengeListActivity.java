package com.melmebex.clientChallenge;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the client challenge: ChallengeFragment with the intent's extras as arguments. */
public class ChallengeListActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ChallengeFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
