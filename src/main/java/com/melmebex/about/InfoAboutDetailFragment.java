package com.melmebex.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.support.SupportFragment;

/**
 * The info / powered-by screen: the event's about text (AboutFragment) or, with the argument
 * "EXTRA_IS_POWERED_BY" true, the support's powered-by page (SupportFragment with that argument).
 */
public class InfoAboutDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setId(R.id.info_about_page);
        if (savedInstanceState == null) {
            Fragment shown = new AboutFragment();
            if (getArguments().getBoolean("EXTRA_IS_POWERED_BY")) {
                shown = new SupportFragment();
                shown.setArguments(getArguments());
            }
            getChildFragmentManager().beginTransaction().add(R.id.info_about_page, shown).commit();
        }
        return page;
    }
}
