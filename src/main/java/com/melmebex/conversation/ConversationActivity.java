package com.melmebex.conversation;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.SinglePaneActivity;

/** Phone screen of the conversation module. */
public class ConversationActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new BaseFragment();
    }
}
