/*
 * Hosts one BannerFullScreenFragment as its single pane, keeps phones in portrait and adds a Home
 * action-bar item that returns to HomeActivity.
 */
package com.melmebex.artwork;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.HomeActivity;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;
import com.melmebex.utility.TBUtils;

public class BannerFullScreenActivity extends SinglePaneActivity implements OnFragmentInteractionListener {
    /**
     * This id also serves as the item's order, and onOptionsItemSelected matches it to recognise
     * the Home item.
     */
    final int menuHomeId = 808;

    BannerFullScreenFragment bannerFullScreenFragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, menuHomeId, menuHomeId, getResources().getString(R.string.home)).setIcon(R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public Fragment onCreatePane() {
        // Only phones are locked to portrait; tablets still rotate, and the fragment switches its
        // scale type when they do.
        if (!TBUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The same fragment is returned if the pane is requested again.
        if (bannerFullScreenFragment == null) {
            bannerFullScreenFragment = new BannerFullScreenFragment();
            bannerFullScreenFragment.setArguments(intentToFragmentArguments(getIntent()));
        }
        return bannerFullScreenFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // popBackStackImmediate returns true when an entry was popped; with an empty back
            // stack the activity finishes instead.
            if (getSupportFragmentManager().popBackStackImmediate()) {
            } else {
                finish();
            }
            return true;
        } else if (item.getItemId() == menuHomeId) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP reuses an existing HomeActivity in the task and removes the activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(BaseFragment baseFragment) {
    }
}
