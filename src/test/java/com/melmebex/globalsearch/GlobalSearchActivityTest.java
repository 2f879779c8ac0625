/*
 * Robolectric tests drive the phone search screen against the fake event server held by
 * EventServerRule. Before each test, setUp resets the database handler, signs in user 1 and syncs
 * the seed event. search() builds a new activity, types a term, sends the keyboard's search
 * action, waits for rows and flattens each row's visible text, so the tests can assert on plain
 * strings. Between searches, the tests change preferences or the server config. open() taps a
 * found row and returns the fragment that then fills the screen; it reads the activity that
 * search() built last, so search() must run first.
 */
package com.melmebex.globalsearch;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.faqs.FAQDetailContainer;
import com.melmebex.faqs.FAQModel;
import com.melmebex.scheduleclone.ScheduleCloneFragment;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.utility.TBUtils;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.function.Predicate;

/** The phone's search screen, as the header's search button opens it, on the seed event after a sync. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    /**
     * The tests feed data to the app through this rule, with sync and serverConfig, and use its
     * waitFor to wait until a condition holds.
     */
    @Rule
    public EventServerRule server = new EventServerRule();

    private TBApplication app;
    /**
     * Each call to search() replaces this activity, so open() and the later asserts act on the
     * screen from the latest search.
     */
    private GlobalSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (TBApplication) RuntimeEnvironment.getApplication();
        // The handler is reset before the user is set and the sync runs; the sync writes seed data
        // for the user set just after.
        DatabaseHandler.clearDatabaseInstence();
        app.setUserId("1");
        app.setUserToken("token-ann");
        // The sync comes after the user id and token are set, so it runs as the signed-in user
        // with token-ann.
        server.sync();
    }

    /** Searches for the term as the user does and returns the rows' visible texts, one line each. */
    private String search(String term) throws Exception {
        // A fresh activity for each search means no text or results are left over from an earlier
        // term.
        activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.edit_search_text);
        field.setText(term);
        // The search starts on the keyboard's search action, as when a user presses the search
        // key; setting the text alone is not what this test relies on.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Results arrive asynchronously, so the test waits for an adapter with at least one row;
        // even a term with no hits yields rows, as the empty-result test shows.
        EventServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)).trim()).append('\n');
        }
        return rows.toString();
    }

    /**
     * Walks a view tree depth first and joins the text of every visible TextView, each followed by
     * a space. A view that is not VISIBLE yields "" along with all its children. A row holding
     * "Lakeside Hotel" and "1 Lake St" gives "Lakeside Hotel 1 Lake St ", which search() then
     * trims.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check in the loop condition makes a view that is neither a TextView nor a
        // ViewGroup yield "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void aTermFindsRowsInEveryModuleTheUserMaySee() throws Exception {
        // The padded, lower-case term must still find rows. The FAQ row is found even though its
        // visible question lacks "lake", because its answer mentions the Lake Street garage.
        String rows = search(" lake ");
        assertTrue(rows.contains("FAQ\nWhere do I park?\n"));
        assertTrue(rows.contains("Venues\nLakeside Hotel 1 Lake St\n"));
        assertTrue(rows.contains("Sponsors\nLakeview Bank Gold\n"));
        // With no passcode or enabled-module preference, the Show Daily module is not searched.
        assertFalse(rows.contains("Show Daily"));

        // Setting a passcode together with the NoLogin group brings Show Daily into the results
        // and removes Sponsors, as the next asserts check.
        TBUtils.addPreferences("PASSCODE", "DAILY1", app);
        TBUtils.addPreferences("user_group", "NoLogin", app);
        rows = search("lake");
        assertTrue(rows.contains("Show Daily\nDay one by the lake\n"));
        assertFalse(rows.contains("Sponsors"));

        // With the passcode cleared, Show Daily is still searched because the comma-ended
        // ENABLED_MODULES list names it.
        TBUtils.addPreferences("PASSCODE", "", app);
        TBUtils.addPreferences("ENABLED_MODULES", "SHOWDAILY,", app);
        assertTrue(search("lake").contains("Show Daily\nDay one by the lake\n"));
    }

    @Test
    public void aModuleLabelInAnyCaseIsSearchedInATurkishLocale() throws Exception {
        // serverConfig(null) reads the current config; passing an object writes its fields back,
        // here the whole modules array with one label changed.
        JsonArray modules = server.serverConfig(null).getAsJsonArray("modules");
        modules.get(2).getAsJsonObject().addProperty("label", "Exhibitors");
        JsonObject change = new JsonObject();
        change.add("modules", modules);
        server.serverConfig(change);
        // A sync followed by loadConfiguration makes the app pick up the relabelled module before
        // the search runs.
        server.sync();
        app.loadConfiguration();
        Locale locale = Locale.getDefault();
        // In Turkish, upper and lower case map dotted and dotless i differently, so the relabelled
        // "Exhibitors" section must still be matched and shown under this locale.
        Locale.setDefault(new Locale("tr"));
        try {
            assertTrue(search("melme").contains("Exhibitors\nMelme Labs"));
        } finally {
            // The default locale is global to the JVM, so it is restored even when the assert
            // fails.
            Locale.setDefault(locale);
        }
    }

    /** Taps the first row whose item is the one sought; returns the fragment then shown. */
    private Fragment open(Predicate<Object> sought) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        int i = 0;
        while (!sought.test(adapter.getItem(i))) {
            i++;
        }
        adapter.getView(i, null, list).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void aFoundRowOpensItsDetail() throws Exception {
        search("park");
        assertTrue(open(item -> item instanceof FAQModel) instanceof FAQDetailContainer);
        assertEquals("In the Lake Street garage, level 2 and up.", ((TextView) activity.findViewById(R.id.txt_details)).getText().toString());
        // Popping the back stack must bring back the search fragment, so opening a detail has to
        // add the transaction to the back stack.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof GlobalSearchFragment);

        // a session with sessions under it opens its own list of them
        new DatabaseHandler(app).insertRecord(new JSONObject("{'event_id':105,'website_id':571,'parent_id':101,'event_type':3,"
                + "'is_active':1,'is_custom':0,'event_user_id':0,'event_name':'Keynote Q&A','event_date':'2025-06-10',"
                + "'event_start_time':'10:00:00','event_end_time':'10:30:00','custom1':''}"), "tb_events");
        search("keynote");
        // The row picked is event 101, not the inserted 105. Because 105 names 101 as its parent,
        // opening 101 shows a list of its child sessions, built with parent_id 101.
        Fragment sessions = open(item -> item instanceof ScheduleCloneModel && ((ScheduleCloneModel) item).getEventId() == 101);
        assertTrue(sessions instanceof ScheduleCloneFragment);
        assertEquals(101, sessions.getArguments().getInt("parent_id"));
    }

    @Test
    public void aTermThatMatchesNothingShowsTheEmptyResult() throws Exception {
        // Rows alternate between a section header and its content, so with no hits the lines at
        // index 1, 3 and so on must each be the no-results text; the header lines are not checked.
        // For example, "FAQ\nnone\nVenues\nnone\n" splits into four lines. The length check
        // requires at least one such pair.
        String[] rows = search("zzz").split("\n");
        assertTrue(rows.length > 1);
        for (int i = 1; i < rows.length; i += 2) {
            assertEquals(app.getString(R.string.search_no_results), rows[i]);
        }
    }
}
