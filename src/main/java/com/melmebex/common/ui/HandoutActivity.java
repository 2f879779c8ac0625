package com.melmebex.common.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone screen of a session's or an exhibitor's handouts (extras event_id or exhibitor_id, and
 * EXTRA_TITLE): HandoutFragment, and a menu item that first picks the handouts to export, then
 * sends them by e-mail.
 */
public class HandoutActivity extends SinglePaneActivity implements HandoutInterface {

    private static final int EXPORT_ID = 810;

    /** True while handouts are being picked (the item reads Send); the fragment clears it. */
    public boolean isExportSelected = false;
    private boolean sendEnabled = true;

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new HandoutFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, EXPORT_ID, 0, isExportSelected ? R.string.send : R.string.export)
                .setEnabled(sendEnabled).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == EXPORT_ID) {
            isExportSelected = true;
            ((HandoutFragment) getSupportFragmentManager().findFragmentByTag("single_pane")).exportButtonClicked();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setSendButton(String enable) {
        sendEnabled = "1".equals(enable);
        invalidateOptionsMenu();
    }
}
