package com.melmebex.floorplan;

import com.melmebex.BaseFragment;

/** The floor plan list. */
public class FloorPlanListFragment extends BaseFragment {
}
