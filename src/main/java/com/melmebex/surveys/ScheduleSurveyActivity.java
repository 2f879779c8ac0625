/*
 * Hosts ScheduleSurveysFragment as its single pane, passing the launching intent's extras on as
 * fragment arguments. It also adds an always-visible home action that returns to HomeActivity and
 * clears the activities above it.
 */
package com.melmebex.surveys;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class ScheduleSurveyActivity extends SinglePaneActivity {

	@Override
	public Fragment onCreatePane() {
		ScheduleSurveysFragment  scheduleSurveysFragment = new ScheduleSurveysFragment();
		scheduleSurveysFragment.setArguments(BaseActivity
				.intentToFragmentArguments(getIntent()));
		return scheduleSurveysFragment;
	}
	/**
	 * The same value serves as the menu item's id and its order, and onOptionsItemSelected matches
	 * on it.
	 */
	public final int homeMenuId  = 808;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItemCompat.setShowAsAction(
				menu.add(0,	homeMenuId,	homeMenuId,	getResources().getString(R.string.home))
				.setIcon(R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == homeMenuId) {
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP reuses an existing HomeActivity in the task and finishes everything above
			// it, instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
