/*
 * Wraps ScheduleCloneDetailFragment in a container layout that supplies its right-hand button and
 * an optional back icon. onCreateView creates the inner fragment and hands it the button. It hides
 * the button when the matching my-schedule module is inactive, then forwards its own arguments
 * unchanged. The inner fragment is registered under the tag "detail", which notifyDataSetChanged
 * later uses to find it and refresh its button.
 */
package com.melmebex.scheduleclone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

/**
 * Schedule clone detail
 *
 */
public class ScheduleCloneDetail extends ListBaseFragment implements View.OnClickListener, DetailBaseFragmentInterface {
    /**
     * Kept so that onDestroy can pass destruction on to the inner fragment.
     */
    public ScheduleCloneDetailFragment detailFragment;

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_detail_container, container, false);
        detailFragment = new ScheduleCloneDetailFragment();
        detailFragment.setAddToSchedule((Button) view.findViewById(R.id.detail_right_button));
        Bundle bundle = getArguments();
        // The arguments are used without a null check, so this fragment must always be given a
        // bundle.
        if (bundle.containsKey("EXTRA_SCHEDULE_TYPE")) {


            // Types 3, 4, 5 and 6 are checked against the clone, sub-clone, five and six modules;
            // an is_active of 0 hides the button. Any other type, or a missing key, leaves the
            // button visible.
            if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 3 && TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleClone().getIs_active() == 0) {
                view.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
            }
            if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 4 && TBConfiguration.getInstence(getActivity())
                    .getAppConfig().getMyScheduleSubClone().getIs_active() == 0) {
                view.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
            }
            if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 5 && TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleFive().getIs_active() == 0) {
                view.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
            }
            if (bundle.getInt("EXTRA_SCHEDULE_TYPE") == 6 && TBConfiguration.getInstence(getActivity()).getAppConfig().getMyScheduleSix().getIs_active() == 0) {
                view.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
            }
        }
        detailFragment.setArguments(bundle);
        // The back icon appears only when can_back is true; the flipper's currently shown child
        // receives this fragment as its click listener.
        if (bundle.containsKey("can_back") && bundle.getBoolean("can_back")) {
            ViewFlipper navIcon = (ViewFlipper) view.findViewById(R.id.navigation_icon);
            navIcon.setVisibility(View.VISIBLE);
            navIcon.getCurrentView().setOnClickListener(this);

            view.findViewById(R.id.img_divider).setVisibility(View.VISIBLE);
        }

        // The "detail" tag given here is the one notifyDataSetChanged searches for.
        getFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, "detail").commit();

        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.icn_detail_help:
                TBDialog.show(getActivity(),
                        TBConfiguration.getInstence(getActivity().getApplicationContext()).getAppConfig()
                                .getScheduleDetailTip().getValue());
                break;
            case R.id.icon_detail_back:
                // popBackStackImmediate pops the stack synchronously instead of queueing the pop.
                getFragmentManager().popBackStackImmediate();
                break;
        }

    }

    @Override
    public void onDestroy() {
        if (detailFragment != null) {
            try {
                // An exception from the inner fragment is logged instead of rethrown, so
                // super.onDestroy still runs.
                detailFragment.onDestroy();
            } catch (Exception e) {
                Logger.e("Error", e.getMessage());
            }
        }
        super.onDestroy();
    }

    @Override
    public void notifyDataSetChanged() {
        // This does nothing when no fragment is registered under "detail", for example before
        // onCreateView has committed it.
        if (getFragmentManager().findFragmentByTag("detail")!=null)
        ((ScheduleCloneDetailFragment)getFragmentManager().findFragmentByTag("detail")).setAddButton();
    }
}
