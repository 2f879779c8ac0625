package com.melmebex.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.ListBaseFragment;
import com.melmebex.R;
import com.melmebex.common.ui.HandoutFragment;

/**
 * Detail pane of one session: ScheduleDetailFragment (tag "detail") under a right button that
 * adds the session to my schedule or removes it. On a tablet the session's handouts open in this
 * pane, the right button exporting them and the back icon returning to the session.
 */
public class ScheduleDetail extends ListBaseFragment implements View.OnClickListener, DetailBaseFragmentInterface {

    private View rootView;
    private Button rightButton;

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schedule_detail_container, container, false);
        rightButton = (Button) rootView.findViewById(R.id.detail_right_button);
        rootView.findViewById(R.id.icon_detail_back).setOnClickListener(this);
        if (savedInstanceState == null) {
            ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
            detailFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, detailFragment, "detail").commit();
        }
        return rootView;
    }

    /** The right button, for the session's my-schedule state. */
    public Button getRightButton() {
        return rightButton;
    }

    public void showHandouts(Bundle args) {
        final HandoutFragment handouts = new HandoutFragment();
        handouts.setArguments(args);
        handouts.setTopButton(rightButton);
        rightButton.setText(R.string.export);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handouts.exportButtonClicked();
            }
        });
        rootView.findViewById(R.id.navigation_icon).setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(R.id.detail_sub_container, handouts).addToBackStack(null).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_detail_back) {
            getChildFragmentManager().popBackStackImmediate();
            rootView.findViewById(R.id.navigation_icon).setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        ScheduleDetailFragment detailFragment = (ScheduleDetailFragment) getChildFragmentManager().findFragmentByTag("detail");
        if (detailFragment != null && detailFragment.isResumed()) {
            detailFragment.setAddButton();
        }
    }
}
