/*
 * Checks the home screen under a large landscape configuration. There, tiles, a search or a
 * notification replace the fragment tagged MAIN_FRAGMENT instead of starting a new screen. A
 * detail fragment opens in the sliding layer beside it. Each test runs against the rule's event
 * server and reuses HomeActivityTest's helpers for the first start, tapping a tile and reading
 * detail text. Queued background work is drained after every test.
 */
package com.melmebex;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmebex.alert.AlertsListFragment;
import com.melmebex.customViews.SlidingLayer;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.faqs.FAQDetailContainer;
import com.melmebex.globalsearch.GlobalSearchFragment;
import com.melmebex.scheduleclone.ScheduleCloneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's tablet layout (sw600dp): tiles in the drawer, the main pane and the sliding detail layer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class HomeActivityTabletTest {

    /**
     * The rule starts the event server before each test and stops it after, so every test syncs
     * against the server's starting tables.
     */
    @Rule
    public EventServerRule server = new EventServerRule();

    @Before
    public void freshDatabase() {
        DatabaseHandler.clearDatabaseInstence();
    }

    @After
    public void finishBackgroundWork() throws Exception {
        // Drains queued AsyncTask work and its main-looper callbacks, so no task from this test
        // lands in the next one.
        HomeActivityTest.finishTasks();
    }

    /**
     * Null until a tile, search or notification has placed a fragment under this tag.
     */
    private static Fragment main(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag(HomeActivity.MAIN_FRAGMENT);
    }

    @Test
    public void tilesOpenModulesInTheMainPaneAndDetailsSlideInBesideIt() throws Exception {
        HomeActivity home = HomeActivityTest.firstStart();
        // On a tablet the tiles sit in the drawer's menu_frame rather than single_panel; tiles
        // picks whichever is present.
        assertEquals(HomeActivityTest.activeModules(server.serverConfig(null)), HomeActivityTest.tiles(home).getAdapter().getCount());

        HomeActivityTest.tap(home, "Sessions");
        // Idling a simulated second lets the posted fragment transaction and any delayed steps run
        // before the pane is inspected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main(home) instanceof ScheduleCloneFragment);
        // The phone notification test expects the same schedule type extra for Sessions, so the
        // tile and the notification open the same list.
        assertEquals(3, main(home).getArguments().getInt("EXTRA_SCHEDULE_TYPE"));
        assertEquals("SESSIONS", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());

        SlidingLayer layer = (SlidingLayer) home.findViewById(R.id.detail_sliding_layer);
        // Any BaseFragment passed as an interaction is enough to open the sliding layer and add it
        // under DETAIL_FRAGMENT.
        home.onFragmentInteraction(new BaseFragment());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(layer.isOpened());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT) != null);

        // Closing the slider must both close the layer and remove the detail fragment, not just
        // hide it.
        home.findViewById(R.id.close_slider).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(layer.isOpened());
        assertNull(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT));
    }

    @Test
    public void aSearchShowsItsResultsInTheMainPane() throws Exception {
        HomeActivity home = HomeActivityTest.firstStart();
        EditText search = (EditText) home.findViewById(R.id.edittext_global_search);
        // The surrounding spaces are expected to be trimmed before the term reaches the fragment's
        // arguments.
        search.setText(" keynote ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(main(home) instanceof GlobalSearchFragment);
        assertEquals("keynote", main(home).getArguments().getString("extra_search"));
        assertEquals("SEARCH", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());
    }

    @Test
    public void aNotificationLaunchOpensItsContent() throws Exception {
        HomeActivityTest.firstStart();
        Intent notification = new Intent().putExtra("module_name", HomeIconFragment.Module.ALERTS).putExtra("alert_id", "7");
        // A second HomeActivity built with the notification's extras, as the system would launch
        // it, after firstStart has synced the event.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, notification).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(main(home) instanceof AlertsListFragment);
        assertEquals("7", main(home).getArguments().getString("alert_id"));
        assertEquals("ALERTS", ((TextView) home.findViewById(R.id.label_screen_title)).getText().toString());
    }

    @Test
    public void aListTileShowsItsRowsInTheMainPaneAndARowItsDetailBeside() throws Exception {
        HomeActivity home = HomeActivityTest.firstStart();
        HomeActivityTest.tap(home, "FAQ");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The FAQ fragment's root view is the ListView itself; its adapter is set only after the
        // rows load off the main thread, hence the wait.
        ListView rows = (ListView) main(home).getView();
        EventServerRule.waitFor(() -> rows.getAdapter() != null);
        // A row view is built from the adapter and clicked directly; the click must put a
        // FAQDetailContainer in the detail slot.
        rows.getAdapter().getView(0, null, rows).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.DETAIL_FRAGMENT) instanceof FAQDetailContainer);
        assertEquals("In the Lake Street garage, level 2 and up.", HomeActivityTest.details(home));
    }

    @Test
    public void theHomeArtworkIsFetchedAndShownOnTheFirstStart() throws Exception {
        HomeActivity home = HomeActivityTest.firstStart();
        // the artwork is portrait; the bundled bg_home is square
        EventServerRule.waitFor(() -> {
            Drawable background = HomeActivityTest.tiles(home).getBackground();
            return background instanceof BitmapDrawable
                    && ((BitmapDrawable) background).getBitmap().getHeight() > ((BitmapDrawable) background).getBitmap().getWidth();
        });
    }
}
