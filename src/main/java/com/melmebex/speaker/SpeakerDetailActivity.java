/*
 * Shows a single speaker's details and, when the app config enables personal speaker lists, an
 * action-bar item to add the speaker to or remove them from the user's schedule. The detail
 * fragment reports the speaker's saved state through onDataChangedListener. That stores the flag
 * and invalidates the menu, so onPrepareOptionsMenu retitles the item. Tapping the item calls the
 * fragment's addToMyShow, and Home clears the stack back to the home screen.
 */
package com.melmebex.speaker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.OnDataChangedListener;
import com.melmebex.R;
import com.melmebex.SinglePaneListActivity;
import com.melmebex.utility.TBConfiguration;

public class SpeakerDetailActivity extends SinglePaneListActivity implements OnDataChangedListener {
	/**
	 * These ids also serve as the items' order values, so the add item comes before Home.
	 */
	private final int HOMEID = 808;
	private final int ADDID = 809;
	/**
	 * Chooses between the remove and add titles, and changes only through onDataChangedListener.
	 */
	private boolean isAddedToMyShow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allows the detail screen to follow the device orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		TBConfiguration tbConfig = TBConfiguration.getInstence(this);
		String hasMySpeakers = tbConfig.getAppConfig().getHasMySpeakers();
		// An empty or "0" value turns the schedule feature off, and then the add item is never
		// created.
		if (!TextUtils.isEmpty(hasMySpeakers) && !"0".equals(hasMySpeakers)) {
			final MenuItem menu_add = menu.add(Menu.NONE, ADDID, ADDID, (isAddedToMyShow ? getString(R.string.btn_removeFromschedule) : getString(R.string.btn_addToschedule)));
			MenuItemCompat.setShowAsAction(menu_add, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}

		final MenuItem menu_home = menu.add(Menu.NONE, HOMEID, HOMEID, getResources().getString(R.string.home));
		menu_home.setIcon(R.drawable.home_icon_top);


		MenuItemCompat.setShowAsAction(menu_home, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		// Returns true without calling the superclass, so only these items are shown.
		return true;
	}

	@Override
	public Fragment onCreatePane() {
		Fragment fragment = new SpeakerDetailFragment();
		fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDataChangedListener(Object data) {
		// the menu item is the speaker's: a session shown over the detail reports its own state
		if (data instanceof Boolean && getSupportFragmentManager().getBackStackEntryCount() == 0) {
			isAddedToMyShow = ((Boolean) data).booleanValue();
			// Makes the system call onPrepareOptionsMenu again, where the title is recomputed from
			// the new flag.
			invalidateOptionsMenu();
			return;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case HOMEID: {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}

			case ADDID: {
				// If no fragment is found under "single_pane", nothing is added but the click
				// still counts as handled.
				SpeakerDetailFragment speakerDetailFragment = (SpeakerDetailFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
				if (speakerDetailFragment != null) {
					speakerDetailFragment.addToMyShow();
				}
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		TBConfiguration tbConfig = TBConfiguration.getInstence(this);
		String hasMySpeakers = tbConfig.getAppConfig().getHasMySpeakers();
		// Uses the same config test as onCreateOptionsMenu, which makes sure findItem locates the
		// add item.
		if (!TextUtils.isEmpty(hasMySpeakers) && !"0".equals(hasMySpeakers)) {
			final MenuItem item = menu.findItem(ADDID);
			item.setTitle((isAddedToMyShow ? getString(R.string.btn_removeFromschedule) : getString(R.string.btn_addToschedule)));
		}

		return super.onPrepareOptionsMenu(menu);
	}
}
