package com.melmebex;

/** What the home screen offers its tiles and panes. */
public interface HomeScreenController {
    void showView(AppModuleInfo info);

    void openSlider(boolean status);

    void updateGloabalSearch(String term);

    void updateOtherViews();

    void setScreenTitle(String title);

    void showBlankFragmentWithMessage(String message);
}
