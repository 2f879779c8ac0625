package com.melmebex.scheduleclone;

import com.melmebex.BaseFragment;

/** Holds the listener through which the clone schedule rows report a tap. */
public class ScheduleCloneListFragment extends BaseFragment {

    /** A row was tapped: frg is the item's detail (or map) fragment; a parent row opens its items. */
    public interface OnScheduleCloneInteractionListener {
        void onFragmentInteraction(boolean isParent, ScheduleCloneModel item, BaseFragment frg);
    }
}
