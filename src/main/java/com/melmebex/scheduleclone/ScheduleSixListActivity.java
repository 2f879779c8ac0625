/*
 * Hosts one schedule list fragment in a single-pane activity and connects the action bar's filter
 * and search items to it. Search text goes from the SearchView callbacks to the fragment found
 * under the "single_pane" tag, which is given the string and then reloaded. Back and the home
 * button share the same exit logic. When the screen was opened from a notification while the app
 * was not open, it starts a parent screen (home or the events list); otherwise it just finishes.
 * Fragment interactions launch either a detail activity or another instance of this activity.
 */
package com.melmebex.scheduleclone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.multievent.EventsListActivity;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

public class ScheduleSixListActivity extends SinglePaneActivity implements OnFragmentInteractionListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Log tag; getClass() gives the runtime class, so a subclass logs under its own name.
     */
    public final String className = this.getClass().getName();
    public ScheduleSixFragment scheduleFragment;
    /**
     * Read by onPrepareOptionsMenu to enable or disable both menu items; starts enabled.
     */
    public boolean searchEnabled = true;

    /**
     * Falls back to HomeActivity when no intent is given. CLEAR_TOP with SINGLE_TOP reuses an
     * existing instance of the target in the task and drops the activities above it, instead of
     * stacking a fresh copy. finish() then removes this screen.
     */
    private void navigateUp(Intent parentIntent) {
        Logger.d(className, "Navigate up manually .. ");
        Intent upIntent = parentIntent;
        if (upIntent == null) {
            upIntent = new Intent(ScheduleSixListActivity.this, HomeActivity.class);
        }
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        upIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(upIntent);
        finish();
    }

    /**
     * invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which is where
     * the new flag takes effect.
     */
    public void enableSearch(boolean enableSearch) {
        searchEnabled = enableSearch;
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        boolean isNotificationPush=false;
        // Only the presence of this key marks a notification launch; its value is never read.
        if(getIntent().getExtras().containsKey("EVENT_ID_NOTIFICATION")) {
            isNotificationPush=true;
        }

        if(isNotificationPush==true) {
            boolean isAppOpen=getIntent().getExtras().getBoolean("isapp_open");
            // getBoolean returns false when the key is absent, so a missing flag is treated like a
            // closed app: nothing of the app sits behind this screen, and a parent has to be
            // started.
            if (isAppOpen==false) {
                Intent upIntent = new Intent(ScheduleSixListActivity.this, HomeActivity.class);
                // Multi-event app types go back to the events list instead of home.
                // FLAG_ACTIVITY_TASK_ON_HOME places the launcher's home screen behind the task, so
                // leaving that list leaves the app.
                if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent ||
                        TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                    upIntent = new Intent(ScheduleSixListActivity.this, EventsListActivity.class);
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                }
                // True when the up target belongs to another task. In that case TaskStackBuilder
                // rebuilds the parent chain declared in the manifest; otherwise the existing task
                // is reused through navigateUp.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {

                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    Logger.d(className, "else of shouldUpRecreateTask");
                    navigateUp(upIntent);
                }
            }
            else
            {
                finish();
            }
        }
        else
        {
            finish();
        }


        super.onBackPressed();
    }

    @Override
    public boolean onClose() {
        Logger.d(className, "search on close");
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Built from the action bar's themed context so the view matches the action bar styling.
        // This activity receives both query and close callbacks.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_schedule_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Filter is added at position 0 and search at position 1. onPrepareOptionsMenu relies on
        // that order, and filter clicks are recognised by title rather than by id.
        // Collapse-action-view shows only the search icon until it is tapped.
        MenuItem filterItem = menu.add(0, 0, 0, R.string.filter).setIcon(R.drawable.filter_icn);
        MenuItemCompat.setShowAsAction(filterItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem searchItem = menu.add(0, 1, 1, R.string.search).setIcon(R.drawable.search_icn_phone)
                .setActionView(searchView);
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        // The same fragment instance is kept across calls, but its arguments are refreshed from
        // the current intent every time.
        if (scheduleFragment == null) {
            scheduleFragment = new ScheduleSixFragment();
        }
        scheduleFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return scheduleFragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment f) {
        if (f != null) {
            // A detail fragment opens the detail activity with its detail string and schedule
            // type. A list fragment opens a nested copy of this activity that carries all its
            // arguments and the current title.
            if (f instanceof ScheduleCloneDetail) {
                Intent i = new Intent(this, ScheduleCloneDetailActivity.class);
                i.putExtra("arg_detail", f.getArguments().getString("arg_detail"));
                i.putExtra(Intent.EXTRA_TITLE, getString(R.string.detail));
                i.putExtra("EXTRA_SCHEDULE_TYPE", f.getArguments().getInt("EXTRA_SCHEDULE_TYPE"));
                startActivity(i);
            } else if (f instanceof ScheduleSixFragment) {

                Intent i = new Intent(this, ScheduleSixListActivity.class);
                i.putExtra(Intent.EXTRA_TITLE, getTitle());
                i.putExtras(f.getArguments());
                startActivity(i);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // A true result means a fragment back-stack entry was popped, so up only undoes
                // that step and the activity stays open.
                if (getSupportFragmentManager().popBackStackImmediate() == true) {
                    return true;
                }
                boolean isNotificationPush=false;
                if(getIntent().getExtras().containsKey("EVENT_ID_NOTIFICATION")) {
                    isNotificationPush=true;
                }

                if(isNotificationPush==true) {
                    boolean isAppOpen=getIntent().getExtras().getBoolean("isapp_open");
                    if (isAppOpen==false) {
                        Intent upIntent = new Intent(ScheduleSixListActivity.this, HomeActivity.class);
                        if (TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent ||
                                TBConfiguration.getInstence(this).getCuppAppType() == CONSTANTS.ApplicationType.MelmeBex_MultiEvent_PASSCODE) {
                            upIntent = new Intent(ScheduleSixListActivity.this, EventsListActivity.class);
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        }
                        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {

                            TaskStackBuilder.create(this)
                                    .addNextIntentWithParentStack(upIntent)
                                    .startActivities();
                        } else {
                            Logger.d(className, "else of shouldUpRecreateTask");
                            navigateUp(upIntent);
                        }
                    }
                    else
                    {
                        finish();
                    }
                }
                else
                {
                    finish();
                }
                return true;
            default:
                break;
        }
        // Matched by title text because the filter item is otherwise reached only through the
        // default branch. The fragment is looked up under the same tag the search callbacks use.
        if (item.getTitle().equals(getString(R.string.filter))) {
            ScheduleSixFragment fragment = (ScheduleSixFragment) getSupportFragmentManager().findFragmentByTag(
                    "single_pane");
            if (fragment != null)
                fragment.showFilterView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Indices follow the order items were added in onCreateOptionsMenu: 1 is search, 0 is
        // filter. Both follow searchEnabled.
        menu.getItem(1).setEnabled(searchEnabled);
        menu.getItem(0).setEnabled(searchEnabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.d(className, "search" + newText);
        // Only clearing the text does work here: it resets the search string and reloads the full
        // list. Non-empty changes are just logged, because filtering happens on submit.
        if (TextUtils.isEmpty(newText)) {
            Logger.d(className, "clear search");
            ScheduleSixFragment fragment = (ScheduleSixFragment) getSupportFragmentManager().findFragmentByTag(
                    "single_pane");
            if (fragment != null) {
                fragment.setSearchString("");
                fragment.loadScheduleData();
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ScheduleSixFragment fragment = (ScheduleSixFragment) getSupportFragmentManager().findFragmentByTag(
                "single_pane");
        if (fragment != null) {
            fragment.setSearchString(query);
            fragment.loadScheduleData();
            // The keyboard is hidden using the view of the scheduleFragment field rather than the
            // looked-up fragment. If that field or its view is null, the NullPointerException is
            // caught and logged, and the search already applied still stands.
            try {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(scheduleFragment.getView().getWindowToken(), 0);
            } catch (NullPointerException e) {
                Logger.e(className, "Fragment null");
            }
        }
        return true;
    }

}
