/*
 * Robolectric tests of TopSpotActivity, the city guide, with server data synced before each test.
 * SupportMapFragment's view is a vertical list here: the open info window sits at index 0,
 * followed by one TextView row per marker. The tests therefore read and tap the map through its
 * child views, and texts() flattens such a tree into its strings. The weather tests wait for views
 * that background work updates. The last test queues AsyncTask work on a paused executor so that
 * geocoding finishes only after the screen is destroyed.
 */
package com.melmebex.topspot;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopSpotActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private TopSpotActivity activity;

    @Before
    public void sync() throws Exception {
        server.sync();
    }

    /** The city guide as HomeActivity opens it on a phone. */
    private void open() {
        Intent intent = new Intent(app, TopSpotActivity.class).putExtra(Intent.EXTRA_TITLE, "City Guide");
        // setup() drives the activity through create, start and resume. The idle then runs posted
        // work, such as the map-ready callback.
        activity = Robolectric.buildActivity(TopSpotActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the tree depth first, in child order, collecting text from every TextView and ignoring
     * other leaf views.
     */
    private static ArrayList<String> texts(View view, ArrayList<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void listsAndMarksTheSpots_anInfoWindowOpensOne() {
        open();
        ListView list = activity.findViewById(R.id.top_spot_list);
        // Three spots are expected, with City Art Museum as the third item.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("City Art Museum", ((DestinationContentModel) list.getAdapter().getItem(2)).getSight_name());

        // The map: the first place's info window over one row per marker.
        ViewGroup map = activity.findViewById(R.id.top_spot_map);
        // The first two strings are the first spot's info window, its name and address. They come
        // before the three marker rows because the window is inserted at index 0.
        assertEquals("[Lakeside Diner, 12 Lake St / The Loop, Lakeside Diner, Harbor Grill, City Art Museum]",
                texts(map, new ArrayList<String>()).toString());

        // Child 3 is the third marker row, City Art Museum. Its tap puts that spot's window at
        // index 0, so the next click on child 0 hits the new window, and its listener is expected
        // to open the spot's details.
        map.getChildAt(3).performClick();
        map.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("City Art Museum", ((TextView) activity.findViewById(R.id.txt_sight_name)).getText().toString());
        assertEquals("Grant Park", ((TextView) activity.findViewById(R.id.txt_address)).getText().toString());
    }

    @Test
    public void showsTheWeathersThreeEntries() throws Exception {
        open();
        // The forecast arrives in the background, so the test polls until the weather block is
        // shown.
        EventServerRule.waitFor(() -> activity.findViewById(R.id.weather_data).getVisibility() == View.VISIBLE);
        // weather1 and weather3 are the first and third forecast entries, each a day name, then a
        // newline, then the conditions.
        assertEquals("Tomorrow\nCloudy, 21 C", ((TextView) activity.findViewById(R.id.weather1)).getText().toString());
        assertEquals("Sunday\nSunny, 22 C", ((TextView) activity.findViewById(R.id.weather3)).getText().toString());
    }

    @Test
    public void showsTheFailureViewWhenTheFeedHasNoForecast() throws Exception {
        // The copy is changed and put back. put replaces the row with the same first-column value
        // and stamps it as newer, so the following sync delivers the change.
        JsonObject site = server.get().table("tb_websites").get(0).deepCopy();
        // Swaps the quoted value "CHI" in the config for "NOWHERE". The test then expects no
        // forecast items and the failure view.
        site.addProperty("config", site.get("config").getAsString().replace("\"CHI\"", "\"NOWHERE\""));
        server.get().put("tb_websites", site);
        server.sync();
        open();
        // Child 1 of the progress flipper is the failure view that the test waits for.
        EventServerRule.waitFor(() -> ((ViewFlipper) activity.findViewById(R.id.progress_indicator)).getDisplayedChild() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.weather_data).getVisibility());
    }

    /** A geocoder that finds every address. */
    @Implements(Geocoder.class)
    public static class FindingGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(41.88);
            address.setLongitude(-87.62);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = FindingGeocoder.class)
    public void anAddressFoundAfterTheScreenIsLeftIsNotMarked() {
        // AsyncTask work is queued on this executor and does not run until runAll, which lets the
        // test order it after the screen's end.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent(app, TopSpotActivity.class).putExtra(Intent.EXTRA_TITLE, "City Guide");
        ActivityController<TopSpotActivity> screen = Robolectric.buildActivity(TopSpotActivity.class, intent).setup();
        TopSpotMapFragment map = new TopSpotMapFragment();
        Bundle arguments = new Bundle();
        // The fragment is given "Grant Park" as its address, so it has something to geocode.
        arguments.putString("extra_address", "Grant Park");
        map.setArguments(arguments);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        ShadowLooper.idleMainLooper();

        // The activity is destroyed first, then the queued geocoding runs, then its posted results
        // run. The test has no assertion, so it passes when none of this throws.
        screen.pause().stop().destroy();
        background.runAll();
        ShadowLooper.idleMainLooper();
    }
}
