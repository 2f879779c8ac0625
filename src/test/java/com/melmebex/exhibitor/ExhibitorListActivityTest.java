/*
 * Tests the exhibitor list and its detail screen. Before each test the database is filled and user
 * 5 set, and the activity's list is read only after its adapter appears, since loading is
 * asynchronous. openAcme clicks the first row and checks the detail shows Acme. The tests cover
 * search and a type chosen by extra, and toggling my booths and saving a note, checked directly in
 * the two databases. They also check handouts on a phone and on an sw600dp tablet.
 */
package com.melmebex.exhibitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.common.ui.HandoutActivity;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorListActivityTest {

    private ExhibitorListActivity activity;

    @Before
    public void setUp() throws Exception {
        ((TBApplication) TestDatabase.fill()).setUserId("5");
    }

    private ListView open(Intent intent) throws Exception {
        // The target class is set here, so callers pass only the extras they need.
        intent.setClass(RuntimeEnvironment.getApplication(), ExhibitorListActivity.class)
                .putExtra(Intent.EXTRA_TITLE, "Exhibitors");
        activity = Robolectric.buildActivity(ExhibitorListActivity.class, intent).setup().get();
        return list();
    }

    private ListView list() throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter is set only after loading, and the list is read again after back, so each
        // read waits for it.
        EventServerRule.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private String name(ListView list, int position) {
        return ((ExhibitorModel) list.getAdapter().getItem(position)).getExhibitorName();
    }

    private void openAcme() throws Exception {
        ListView list = open(new Intent());
        // A row view made with a null convertView is clicked to open the detail; idling the main
        // looper lets the detail be shown before it is checked.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Acme", text(R.id.txt_name));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTypeAndSearches() throws Exception {
        ListView list = open(new Intent());
        assertEquals("Acme Zeta", name(list, 0) + " " + name(list, 1));
        // Search installs a new adapter, so the wait is for a different adapter object, not just a
        // non-null one; "zet" leaves only Zeta.
        final Object before = list.getAdapter();
        EditText search = (EditText) activity.findViewById(R.id.edit_search_text);
        search.setText("zet");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EventServerRule.waitFor(() -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Zeta", name(list, 0));
        // The EXTRA_EXHIBITOR_TYPE extra of 42 lists only Acme Clone.
        ListView clones = open(new Intent().putExtra("EXTRA_EXHIBITOR_TYPE", 42));
        assertEquals(1, clones.getAdapter().getCount());
        assertEquals("Acme Clone", name(clones, 0));
    }

    @Test
    public void opensADetailAddsToMyBoothsAndKeepsANote() throws Exception {
        openAcme();
        activity.findViewById(R.id.btn_my_show).performClick();
        assertEquals("Remove from my booths", text(R.id.btn_my_show));
        // The relation database gets a row for exhibitor 2 with flag "insert" and user 5, and the
        // button label flips to the remove action.
        assertEquals("2,insert,5", TestDatabase.query(true, "SELECT exhibitor_id, flag, user_id FROM tb_user_exhibitor_relation"));
        ((EditText) activity.findViewById(R.id.edit_notes)).setText("Ask for a demo");
        activity.findViewById(R.id.btn_save_note).performClick();
        assertEquals("Ask for a demo", TestDatabase.query(false, "SELECT exhibitor_notes FROM tb_user_exhibitor_notes WHERE exhibitor_id = 2 AND user_id = 5"));
        // Back returns to the list, which is read again, and Acme's row now shows it is in my
        // booths.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(((ExhibitorModel) list().getAdapter().getItem(0)).isInMyShow());
    }

    @Test
    public void handoutsOpenTheirActivityOnPhones() throws Exception {
        openAcme();
        activity.findViewById(R.id.btn_handouts).performClick();
        // On the default phone layout, handouts start HandoutActivity with Acme's id as the string
        // extra "exhibitor_id".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("exhibitor_id"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void handoutsShowInThePaneWithTheExportButtonOnTablets() throws Exception {
        openAcme();
        activity.findViewById(R.id.btn_handouts).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_handout)).getAdapter().getCount());
        activity.findViewById(R.id.btn_export).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.handout_header).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_export).isEnabled());
    }
}
