package com.melmebex.myshow;

import com.melmebex.topspot.TopSpotContainerFragment;

/** My city: the event city's places (the city guide's weather, map and list); a place opens through the host. */
public class MyShowMyCityListContainerFragment extends TopSpotContainerFragment {
}
