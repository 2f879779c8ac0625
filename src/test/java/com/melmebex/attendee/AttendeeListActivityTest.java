/*
 * Drives AttendeeListActivity on the database from TestDatabase.fill, with user 5 signed in. open
 * builds the activity from an intent, and list waits until background loading has set the list's
 * adapter. search types a term, fires the keyboard search action and waits until a new adapter
 * replaces the old one, so each assertion reads a finished result. The tests cover listing and
 * searching, the detail view with contacts and notes, and opening one attendee straight from
 * intent extras.
 */
package com.melmebex.attendee;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AttendeeListActivityTest {

    private AttendeeListActivity activity;

    @Before
    public void setUp() throws Exception {
        ((TBApplication) TestDatabase.fill()).setUserId("5");
    }

    private void open(Intent intent) {
        // setClass keeps any extras the caller already put in, such as attendee_id, and the title
        // is added next to them.
        intent.setClass(RuntimeEnvironment.getApplication(), AttendeeListActivity.class)
                .putExtra(Intent.EXTRA_TITLE, "Attendees");
        activity = Robolectric.buildActivity(AttendeeListActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private ListView list() throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // Polls because the adapter is set once loading finishes, not during setup.
        EventServerRule.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ListView search(String text) throws Exception {
        final ListView list = list();
        // The wait compares by identity, which works because each search installs a new adapter
        // object.
        final Object before = list.getAdapter();
        EditText search = (EditText) activity.findViewById(R.id.edit_search_text);
        search.setText(text);
        // Passes the search action to the field's editor action listener, as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EventServerRule.waitFor(() -> list.getAdapter() != before);
        return list;
    }

    @Test
    public void listsAndSearchesAttendees() throws Exception {
        open(new Intent());
        ListView list = list();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob Jones", ((AttendeeModel) list.getAdapter().getItem(0)).getFirstName() + " "
                + ((AttendeeModel) list.getAdapter().getItem(0)).getLastName());
        assertEquals(1, search("Acme").getAdapter().getCount());
        assertEquals("Smith", ((AttendeeModel) list.getAdapter().getItem(0)).getLastName());
        assertEquals(0, search("nobody").getAdapter().getCount());
        assertEquals("No results found", text(R.id.txt_message));
    }

    @Test
    public void opensADetailAddsToContactsAndKeepsANote() throws Exception {
        open(new Intent());
        ListView list = list();
        // getView builds a fresh row for position 0 outside the list, and clicking it runs the
        // row's own click handler.
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bob Jones", text(R.id.txt_name));
        assertTrue(text(R.id.txt_details).contains("Bolt"));
        assertEquals("Add to my contacts", text(R.id.btn_my_show));
        activity.findViewById(R.id.btn_my_show).performClick();
        assertEquals("Remove from my contacts", text(R.id.btn_my_show));
        // query(true, …) returns the row's columns joined by commas: the relation row holds
        // attendee 2 with an insert flag for user 5.
        assertEquals("2,insert,5", TestDatabase.query(true, "SELECT attendee_id, flag, user_id FROM tb_user_attendee_relation"));
        ((EditText) activity.findViewById(R.id.edit_notes)).setText("Call back");
        activity.findViewById(R.id.btn_save_note).performClick();
        assertEquals("Call back", TestDatabase.query(false, "SELECT attendee_notes FROM tb_user_attendee_notes WHERE attendee_id = 2 AND user_id = 5"));
        // Going back returns to the list, which must now mark the first attendee as added to
        // contacts.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(((AttendeeModel) list().getAdapter().getItem(0)).isAddedToMyAttendee());
    }

    @Test
    public void notificationExtrasOpenTheAttendeeWithThePrivacyItKeeps() throws Exception {
        // An attendee_id extra opens that attendee's detail straight away.
        open(new Intent().putExtra("attendee_id", "1"));
        assertEquals("Ann Smith", text(R.id.txt_name));
        // Ann's own setting shows the bio and hides the rest, such as her company.
        assertFalse(text(R.id.txt_details).contains("Acme"));
    }
}
