package com.melmebex.exhibitor;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.SinglePaneActivity;

/**
 * Phone screen of the exhibitor list: ExhibitorFragment with the intent's extras as arguments. An
 * exhibitor's detail replaces the list; Back returns to it.
 */
public class ExhibitorListActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new ExhibitorFragment();
        fragment.setArguments(intentToFragmentArguments(getIntent()));
        return fragment;
    }

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                    .addToBackStack(null).commit();
        }
    }
}
