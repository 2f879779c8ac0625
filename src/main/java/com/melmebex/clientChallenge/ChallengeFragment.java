package com.melmebex.clientChallenge;

import com.melmebex.BaseFragment;

/** The client challenge screen. */
public class ChallengeFragment extends BaseFragment {
}
