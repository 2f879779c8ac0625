package com.melmebex.faqs;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneListActivity;

/** Phone screen of the FAQ list: FaqsFragment with the intent's extras as arguments. */
public class FAQListActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new FaqsFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }
}
