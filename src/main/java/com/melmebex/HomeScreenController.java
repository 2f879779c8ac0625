package com.melmebex;

/** What the home screen offers its tiles and panes. */
public interface HomeScreenController {
    void showView(AppModuleInfo info);

    void openSlider(boolean status);

    void updateGloabalSearch(String term);

    void updateOtherViews();

    void setScreenTitle(String title);

    void showBlankFragmentWithMessage(String message);

    /** Shows the named home artwork: from the assets, the app folder or, fetched into it, the server. */
    void setCustomBackground(String background);
}
