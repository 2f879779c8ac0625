package com.melmebex;

/** Host of a list: shows the detail fragment a row asks for (null closes the detail). */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(BaseFragment fragment);
}
