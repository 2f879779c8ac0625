package com.melmebex;

/** A SinglePaneActivity whose list opens a row's detail in the list's place; Back returns to the list. */
public abstract class SinglePaneListActivity extends SinglePaneActivity implements OnFragmentInteractionListener {

    @Override
    public void onFragmentInteraction(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                    .addToBackStack(null).commit();
        }
    }
}
