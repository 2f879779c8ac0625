/*
 * Hosts the speaker list on a phone and gives it a search box in the action bar. A submitted or
 * cleared query is passed to the pane's SpeakerFragment, which then reloads. A tapped speaker
 * opens SpeakerDetailActivity with the tapped fragment's arguments and this screen's title.
 */
package com.melmebex.speaker;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.SinglePaneActivity;

/**
 * Phone screen of the speaker list: SpeakerFragment with the intent's extras (EXTRA_SPEAKER_TYPE)
 * as arguments, a search in the action bar, and a tapped speaker's detail in SpeakerDetailActivity.
 */
public class SpeakersListActivity extends SinglePaneActivity
        implements OnFragmentInteractionListener, SearchView.OnQueryTextListener {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new SpeakerFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search view takes the action bar's themed context, so it matches the bar's colours.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.search_speakers_hint));
        searchView.setOnQueryTextListener(this);
        MenuItem search = menu.add(0, 1, 1, R.string.search).setIcon(R.drawable.search_icn_phone)
                .setActionView(searchView);
        // With COLLAPSE_ACTION_VIEW the item shows as an icon and expands into the search view
        // when tapped.
        MenuItemCompat.setShowAsAction(search, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The cast assumes the pane under the tag "single_pane" is the SpeakerFragment built in
        // onCreatePane.
        SpeakerFragment fragment = (SpeakerFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
        fragment.setSearchString(query);
        fragment.loadData();
        // False lets the SearchView carry out its default action after the reload starts.
        return false;
    }

    /** Clearing the search lists all speakers again. */
    @Override
    public boolean onQueryTextChange(String newText) {
        // The short-circuit submits only an empty query, e.g. after the box is cleared; the result
        // is always false, because onQueryTextSubmit returns false.
        return newText.isEmpty() && onQueryTextSubmit(newText);
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        // A null fragment is ignored and nothing opens.
        if (fragment != null) {
            Intent intent = new Intent(this, SpeakerDetailActivity.class);
            intent.putExtras(fragment.getArguments());
            intent.putExtra(Intent.EXTRA_TITLE, getTitle().toString());
            startActivity(intent);
        }
    }
}
