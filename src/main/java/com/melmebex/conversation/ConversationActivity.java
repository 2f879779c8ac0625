/*
 * syncStatus is the only state shared between the page callbacks and the menu: setSyncIcon stores
 * it on the UI thread and invalidates the menu, and onPrepareOptionsMenu reads it back to show or
 * hide Sync and pick its icon. onCreatePane keeps the fragment it creates so that Sync can call
 * refreshData on that same instance. Help shows the activity feed tip from the app configuration
 * in a TBDialog.
 */
package com.melmebex.conversation;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;

/**
 * Phone screen of the conversation module: ConversationWebFragment with the intent's extras as
 * arguments. The page's title becomes the screen's title; its sync state shows as the Sync item
 * ("0" hidden, "1" plain, "2" red for new posts), which reloads the page.
 */
public class ConversationActivity extends SinglePaneActivity implements ConversationInterface {
    private static final int HELP_ID = 111;
    private static final int SYNC_ID = 222;

    private ConversationWebFragment webFragment;
    /**
     * Starts at "0", so Sync stays hidden until the page reports a state.
     */
    private String syncStatus = "0";

    @Override
    public Fragment onCreatePane() {
        webFragment = new ConversationWebFragment();
        webFragment.setArguments(intentToFragmentArguments(getIntent()));
        return webFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, HELP_ID, 0, R.string.help).setIcon(R.drawable.help_icn_64);
        MenuItemCompat.setShowAsAction(menu.add(0, SYNC_ID, 1, R.string.sync), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem sync = menu.findItem(SYNC_ID);
        // Any value other than "0" shows the item, and every value other than "2" gets the plain
        // icon.
        sync.setVisible(!"0".equals(syncStatus));
        sync.setIcon("2".equals(syncStatus) ? R.drawable.conv_sync_icn_red : R.drawable.conv_sync_icn);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == HELP_ID) {
            TBDialog.show(this, TBConfiguration.getInstence(this).getAppConfig().getActivityFeedTip().getValue());
            return true;
        } else if (item.getItemId() == SYNC_ID) {
            // webFragment is set only in onCreatePane, which creates the pane before this menu can
            // be used.
            webFragment.refreshData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Called from the page's script thread as well. */
    @Override
    public void setSyncIcon(final String status) {
        // Posted to the UI thread because the menu may only be changed there, and because posting
        // orders concurrent status updates before each redraw of the menu.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncStatus = status;
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void setConversationTitle(String title) {
        setTitle(title);
    }
}
