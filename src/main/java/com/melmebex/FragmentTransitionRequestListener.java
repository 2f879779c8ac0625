package com.melmebex;

/** Host that opens a home module's screen on request. */
public interface FragmentTransitionRequestListener {
    void navigateFragmentTo(HomeIconFragment.Module module);
}
