package com.melmebex.globalsearch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmebex.R;
import com.melmebex.SinglePaneListActivity;

/**
 * Phone screen of the global search: GlobalSearchFragment under a search field in the action bar.
 * The keyboard's search action shows the results of the trimmed term; a result's detail replaces
 * the results, and Back returns to them.
 */
public class GlobalSearchActivity extends SinglePaneListActivity {

    @Override
    public Fragment onCreatePane() {
        return new GlobalSearchFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView search = (TextView) getLayoutInflater().inflate(R.layout.global_search_field, null);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                FragmentManager manager = getSupportFragmentManager();
                manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ((GlobalSearchFragment) manager.findFragmentByTag("single_pane")).updateResults(v.getText().toString().trim());
                return true;
            }
        });
        getSupportActionBar().setCustomView(search);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
