/*
 * Supplies the settings screen's single pane, a new SettingsFragment each time the host asks for
 * it.
 */
package com.melmebex.settings;

import androidx.fragment.app.Fragment;

import com.melmebex.SinglePaneActivity;

/** Phone screen of the settings. */
public class SettingsActivity extends SinglePaneActivity {

    @Override
    public Fragment onCreatePane() {
        return new SettingsFragment();
    }
}
