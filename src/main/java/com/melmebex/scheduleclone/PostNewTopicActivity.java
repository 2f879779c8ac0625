/*
 * Hosts the new-topic form as its only pane and adds Home and Save actions to the options menu.
 * onCreatePane builds the form once and keeps that one object both as the pane and as the save
 * listener. It passes the launching intent's extras to the form as arguments. Choosing Save calls
 * save() on that same object, and choosing Home returns to HomeActivity.
 */
package com.melmebex.scheduleclone;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

public class PostNewTopicActivity extends
        SinglePaneActivity {
    public final String className = this.getClass().getName();


    /**
     * Set in onCreatePane to the same object as fragment, so it stays null until the pane has been
     * created; the Save handler checks it for that reason.
     */
    public PostSaveListener saveListener;


    public PostNewTopicFragment fragment;

    /**
     * Both ids are compile-time constants, so they can serve as case labels in
     * onOptionsItemSelected; they must stay distinct.
     */
    public final int saveMenuId = 999;
    public final int homeMenuId = 808;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Home gets order 0 and Save gets order 1, so Home is placed first; each shows in the
        // action bar only if there is room and otherwise goes to the overflow.
        MenuItemCompat.setShowAsAction(menu.add(0, homeMenuId, 0, getResources().getString(R.string.home))
                .setIcon(R.drawable.home_icon_top), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setShowAsAction(menu.add(0, saveMenuId, 1, R.string.save),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }


    @Override
    public Fragment onCreatePane() {
        // Only the first call creates the form; later calls reuse it and just reset its arguments
        // from the current intent.
        if (fragment == null) {
            PostNewTopicFragment fragment = new PostNewTopicFragment();
            this.fragment = fragment;
            this.saveListener = fragment;
        }
        fragment.setArguments(BaseActivity.intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case saveMenuId:
                if (saveListener != null) {
                    saveListener.save();
                }
                // Once save() has started, the item is still passed to the superclass rather than
                // reported as handled here.
                return super.onOptionsItemSelected(item);
            case homeMenuId:
                Intent intent = new Intent(this, HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
                // activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
}
