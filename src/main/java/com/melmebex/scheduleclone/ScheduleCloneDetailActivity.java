/*
 * Shows a schedule item's detail as a single pane, with a Home menu item and, where allowed, an
 * add-to or remove-from my-schedule item. onCreate decides canAddToSchedule from the
 * EXTRA_SCHEDULE_TYPE extra and the matching module's is_active flag. The pane fragment reports
 * its schedule state through onDataChangedListener, which updates inSchedule and rebuilds the menu
 * so the item's title flips. Choosing the item calls addToSchedule on the fragment registered as
 * "single_pane".
 */
package com.melmebex.scheduleclone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.TBConfiguration;

/**
 * Shows the event or session details.
 */
public class ScheduleCloneDetailActivity extends SinglePaneActivity implements
        OnDataChangedListener {
    /**
     * inSchedule changes only through onDataChangedListener and picks the add or remove title;
     * canAddToSchedule is fixed once in onCreate.
     */
    public boolean inSchedule = false;
    public boolean canAddToSchedule = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Example: extra 4 with sub-clone is_active 1 enables the item. A missing extra reads as
        // 0, matches no branch and leaves the item off.
        if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 3 && TBConfiguration.getInstence(this).getAppConfig().getMyScheduleClone().getIs_active() == 1)
            canAddToSchedule = true;
        else if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 4 && TBConfiguration.getInstence(this).getAppConfig().getMyScheduleSubClone().getIs_active() == 1)
            canAddToSchedule = true;
        else if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 5 && TBConfiguration.getInstence(this).getAppConfig().getMyScheduleFive().getIs_active() == 1)
            canAddToSchedule = true;
        else if (getIntent().getIntExtra("EXTRA_SCHEDULE_TYPE", 0) == 6 && TBConfiguration.getInstence(this).getAppConfig().getMyScheduleSix().getIs_active() == 1)
            canAddToSchedule = true;
    }

    /**
     * These ids are also passed as the menu items' order values.
     */
    final int addToScheduleMenuId = 809;
    final int homeMenuId = 808;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (canAddToSchedule) {
            MenuItemCompat.setShowAsAction(menu.add(0, addToScheduleMenuId, addToScheduleMenuId, getString(inSchedule ? R.string.btn_removeFromschedule : R.string.btn_addToschedule)),
                    MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }
        MenuItemCompat.setShowAsAction(menu.add(0, homeMenuId, homeMenuId, getResources().getString(R.string.home))
                .setIcon(R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (canAddToSchedule) {
            // Retitles the add/remove item from inSchedule each time the menu is prepared; this
            // happens only when the add/remove item was created.
            MenuItem menuItem = menu.findItem(addToScheduleMenuId);
            menuItem.setTitle(getString(inSchedule ? R.string.btn_removeFromschedule : R.string.btn_addToschedule));
        }
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public Fragment onCreatePane() {
        // A fresh fragment is built on each call from the intent extras; onOptionsItemSelected
        // later looks it up under the tag "single_pane".
        Fragment frag = new ScheduleCloneDetailFragment();
        frag.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return frag;
    }

    @Override
    @SuppressLint("NewApi")
    public void onDataChangedListener(Object data) {
        // Only Boolean payloads are used; invalidateOptionsMenu makes onPrepareOptionsMenu run
        // again so the new title shows.
        if (data instanceof Boolean) {
            inSchedule = ((Boolean) data).booleanValue();
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case addToScheduleMenuId:
                ScheduleCloneDetailFragment fragment = (ScheduleCloneDetailFragment) getSupportFragmentManager()
                        .findFragmentByTag("single_pane");
                // When no fragment is found under that tag, nothing happens, but the selection is
                // still reported as handled.
                if (fragment != null) {
                    fragment.addToSchedule();
                }
                return true;
            case homeMenuId:
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP finishes any activities above an existing HomeActivity in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
