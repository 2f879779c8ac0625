package com.melmebex.attendee;

import androidx.fragment.app.Fragment;

import com.melmebex.BaseFragment;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.SinglePaneActivity;

/**
 * Phone screen of the attendee list: AttendeeFragment with the intent's extras as arguments. An
 * attendee's detail replaces the list; Back returns to it.
 */
public class AttendeeListActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

    @Override
    public Fragment onCreatePane() {
        Fragment fragment = new AttendeeFragment();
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
