package com.melmebex.topspot;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.SinglePaneActivity;

/**
 * Phone screen of the city guide: TopSpotContainerFragment with the intent's extras as arguments;
 * a place's detail replaces it until Back.
 */
public class TopSpotActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new TopSpotContainerFragment();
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
