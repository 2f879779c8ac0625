/*
 * One Robolectric test checks the tablet flow on a large landscape screen, chosen through the
 * sw600dp-w960dp-h600dp-land qualifiers. It starts the home screen through
 * HomeActivityTest.firstStart and runs a search from the header field. Results appear in the
 * fragment tagged MAIN_FRAGMENT. Tapping a venue row must put the venue detail into the
 * DETAIL_FRAGMENT slot while the same search fragment stays in the main slot and keeps a reference
 * to that detail.
 */
package com.melmebex.globalsearch;

import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melmebex.EventServerRule;
import com.melmebex.HomeActivity;
import com.melmebex.HomeActivityTest;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.venues.VenuesDetailContainer;
import com.melmebex.venues.VenuesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The search from the home screen's header on a tablet: results in the main pane, a detail in the layer beside them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class GlobalSearchTabletTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    @Test
    public void aFoundRowOpensItsDetailBesideTheResults() throws Exception {
        TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
        // The same sign-in as the phone test, done before the home screen starts so the home
        // screen starts with this user set.
        DatabaseHandler.clearDatabaseInstence();
        app.setUserId("1");
        app.setUserToken("token-ann");
        HomeActivity home = HomeActivityTest.firstStart();
        EditText field = (EditText) home.findViewById(R.id.edittext_global_search);
        field.performClick();
        // The trailing space checks that a padded term still gives results.
        field.setText("lake ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the posted work that puts the search fragment in place, so the tag lookup below
        // finds it.
        ShadowLooper.idleMainLooper();
        GlobalSearchFragment search = (GlobalSearchFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
        final ListView list = (ListView) search.getView().findViewById(R.id.list);
        // Results load asynchronously, so the test waits for at least one row before reading the
        // adapter.
        EventServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        ListAdapter adapter = list.getAdapter();
        int i = 0;
        // Finds the first venue row. There is no bound, so at least one venue must match "lake".
        while (!(adapter.getItem(i) instanceof VenuesModel)) {
            i++;
        }
        adapter.getView(i, null, list).performClick();
        ShadowLooper.idleMainLooper();
        // Together, the three asserts check that the detail sits beside the results: the detail
        // slot holds the venue detail, the search fragment's detailFragment is that same kind, and
        // the main slot still holds the very same search fragment instance rather than a
        // replacement.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT) instanceof VenuesDetailContainer);
        assertTrue(search.detailFragment instanceof VenuesDetailContainer);
        assertSame(search, home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT));
    }
}
