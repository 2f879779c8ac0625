package com.melmebex.surveys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.DetailBaseFragmentInterface;
import com.melmebex.R;

/**
 * Detail pane of a speaker's survey for a session: SurveyFragment with this fragment's arguments,
 * under a back icon when "can_back" is set (then Back returns to where it came from).
 */
public class SurveyContainerFragment extends BaseFragment implements View.OnClickListener, DetailBaseFragmentInterface {

    /** The fragment this pane shows. */
    protected Fragment createPane() {
        return new SurveyFragment();
    }

    @Override
    public boolean isBaseFragmentInDetailHierarchy() {
        return getArguments() == null || !getArguments().getBoolean("can_back");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_detail_container, container, false);
        rootView.findViewById(R.id.detail_right_button).setVisibility(View.GONE);
        if (!isBaseFragmentInDetailHierarchy()) {
            ViewFlipper navigationIcon = (ViewFlipper) rootView.findViewById(R.id.navigation_icon);
            navigationIcon.setVisibility(View.VISIBLE);
            navigationIcon.getCurrentView().setOnClickListener(this);
            rootView.findViewById(R.id.img_divider).setVisibility(View.VISIBLE);
        }
        Fragment pane = createPane();
        pane.setArguments(getArguments());
        getFragmentManager().beginTransaction().replace(R.id.detail_sub_container, pane, "detail").commit();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        getFragmentManager().popBackStackImmediate();
    }
}
