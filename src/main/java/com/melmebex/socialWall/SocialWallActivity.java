/*
 * Hosts the social wall web page in a single-pane activity and adds Help, Sync and Home actions to
 * the action bar. onCreatePane builds the web fragment from the launch intent's extras and keeps a
 * reference to it, so the menu handlers can route the up button to the page's history and Sync to
 * a page reload.
 */
package com.melmebex.socialWall;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;

public class SocialWallActivity extends SinglePaneActivity {
	/**
	 * Item id for the Home action, compared in onOptionsItemSelected.
	 */
	public final int homeMenuId = 808;
	/**
	 * Set in onCreatePane and stays null until then, which is why the up and Sync branches check
	 * it before use.
	 */
	public SocialWallWebFragment webFragment;

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The order values (help 0, sync 1, home 2) put the actions in the order Help, Sync, Home.
		final MenuItem menu_home = menu
				.add(Menu.NONE, homeMenuId, 2, getResources().getString(R.string.home));
		menu_home.setIcon(R.drawable.home_icon_top);

		final MenuItem helpItem = menu.add(0, 111, 0, R.string.help)
				.setIcon(R.drawable.help_icn_64);

		final MenuItem syncItem = menu.add(0, 222, 1, R.string.sync)
				.setIcon(R.drawable.conv_sync_icn);
		MenuItemCompat.setShowAsAction(syncItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu_home, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(helpItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public Fragment onCreatePane() {
		webFragment = new SocialWallWebFragment();
		webFragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
		return webFragment;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == homeMenuId) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			// When the page has no history to go back to, goBack returns false and control falls
			// through to the superclass call at the end.
			if (webFragment != null && webFragment.goBack()) {
				return true;
			}
		} else if (item.getTitle().equals(getString(R.string.help))) {
			TBConfiguration tbConfig = TBConfiguration.getInstence(this);
			String iconName = tbConfig.getAppConfig().getConversationModuleInfo().getIcon_name();
			TBDialog.show(this, getString(R.string.conversation_help, iconName, iconName, iconName, iconName));
			return true;
		}else if (item.getTitle().equals(getString(R.string.sync))) {
			if (webFragment != null) {
				webFragment.refreshData();
			}

			return true;
		}  else {
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
}
