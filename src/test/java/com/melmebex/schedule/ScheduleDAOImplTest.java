/*
 * Tests ScheduleDAOImpl on a database filled by TestDatabase.fill, whose context each DAO and
 * preference call uses. event builds a model for the test website and user 5. names flattens a
 * result list into "name start;" entries for one-line comparison. The tests cover day lists
 * filtered by the "user_group" preference, search and handouts, and My Schedule entries through
 * the relation queue. They also cover notes, checkin data built from the stored name, time
 * windows, undated sessions and closed cursors.
 */
package com.melmebex.schedule;

import static org.junit.Assert.*;

import android.content.Context;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.TestDatabase;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDAOImplTest {

    private Context context;
    private ScheduleDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        // fill returns the context of the filled database, so the DAO and the preferences work on
        // that database.
        context = TestDatabase.fill();
        dao = new ScheduleDAOImpl(context);
    }

    /**
     * Every model gets type 1, parent 0, user 5 and the test website; each test then sets a date,
     * search text, track, grouping or window.
     */
    private static ScheduleModel event(int id) {
        ScheduleModel model = new ScheduleModel();
        model.setEventId(id);
        model.setEventType(1);
        model.setParentId(0);
        model.setUserId(5);
        model.setWebsiteId(TestDatabase.WEBSITE_ID);
        return model;
    }

    /**
     * Appends name, a space, start time and a semicolon per event, so an empty list gives "".
     */
    private static String names(ArrayList<ScheduleModel> events) {
        StringBuilder names = new StringBuilder();
        for (ScheduleModel event : events) {
            names.append(event.getName()).append(' ').append(event.getStartTime()).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsTheDayForTheUserGroups() {
        ScheduleModel day = event(0);
        day.setEventDate("2025-06-10");
        // Without a user group only "Opening" is listed; once "user_group" is "VIP", the same day
        // also lists "Closing".
        assertEquals("Opening 9:00 AM;", names(dao.getContent(day)));
        TBUtils.addPreferences("user_group", "VIP", context);
        day = event(0);
        day.setEventDate("2025-06-10");
        assertEquals("Opening 9:00 AM;Closing 4:00 PM;", names(dao.getContent(day)));
        ScheduleModel search = event(0);
        search.setSearchString("Clos");
        // Searching "Clos" returns only the closing session; handout "1" is titled "Slides".
        assertEquals("Closing 4:00 PM;", names(dao.getGlobleContent(search)));
        assertEquals("Slides", dao.getHandout("1").get(0).getTitle());
    }

    @Test
    public void addsAndRemovesMyScheduleThroughTheRelationQueue() {
        // Adding event 1 and queuing its insert for user 5 make it count once in My Schedule;
        // delete removes it again.
        dao.addEventToMySchedule(event(1));
        dao.insertOperation("tb_user_event_relation", "event_id", "1", "insert", "5");
        assertTrue(dao.isInMyShow("1", "1"));
        assertEquals(1, dao.getCountForMySchedule());
        dao.delete(event(1));
        assertFalse(dao.isInMyShow("1", "1"));
    }

    @Test
    public void keepsOneNotePerEvent() throws Exception {
        ScheduleModel note = event(1);
        note.setName("first");
        // Two edits for one event leave one row holding the last text.
        dao.editEventNotes(note);
        note.setName("second");
        dao.editEventNotes(note);
        assertEquals("second", dao.getEventNotes(note));
        assertEquals("1", TestDatabase.query(false, "SELECT count(*) FROM tb_user_event_notes"));
    }

    @Test
    public void sendsCheckinsWithTheUsersFirstAndLastName() throws Exception {
        TBUtils.addPreferences("KEY_USER_NAME", "Ann Smith", context);
        // A positive return means the checkin was stored; the two-word name is split at the space
        // into firstname and lastname.
        assertTrue(dao.addToMyCheckin("7", "1", "2025-06-10 09:05:00") > 0);
        JSONObject data = dao.getMyCheckinsData();
        assertEquals("Ann Smith 1 2025-06-10 09:05:00", data.getString("firstname") + " " + data.getString("lastname") + " "
                + data.getJSONArray("events").getJSONObject(0).getString("event_id") + " "
                + data.getJSONArray("events").getJSONObject(0).getString("checkin_date_time"));
    }

    @Test
    public void listsTheSessionsOfAWindowAndTheUsersGroupsOnly() throws Exception {
        // Event 7 has custom1 "12", which must not match user group "1", so neither the day list
        // nor the 9:30 to 10:30 window includes it.
        new DatabaseHandler(context).insertRecord(new JSONObject("{'website_id':571,'is_active':1,'is_custom':0,'event_user_id':0,'event_sem':'',"
                + "'event_id':7,'event_type':1,'parent_id':0,'event_name':'Board','event_date':'2025-06-10','event_start_time':'09:30','event_end_time':'11:00','custom1':'12'}"), "tb_events");
        TBUtils.addPreferences("user_group", "1", context);
        ScheduleModel day = event(0);
        day.setEventDate("2025-06-10");
        assertEquals("Opening 9:00 AM;", names(dao.getContent(day)));
        ScheduleModel window = event(0);
        // Flag 1, together with start and end times, makes getContent list the sessions of that
        // window.
        window.setFlagToCallMethod(1);
        window.setEventDate("2025-06-10");
        window.setStartTime("09:30");
        window.setEndTime("10:30");
        assertEquals("Opening 9:00 AM;", names(dao.getContent(window)));
    }

    @Test
    public void listsAllDaysWithAnUndatedSession() throws Exception {
        // Event 8 has empty date and times; with track "All" the list holds 2 events.
        new DatabaseHandler(context).insertRecord(new JSONObject("{'website_id':571,'is_active':1,'is_custom':0,'event_user_id':0,'event_sem':'',"
                + "'event_id':8,'event_type':1,'parent_id':0,'event_name':'On demand','event_date':'','event_start_time':'','event_end_time':'','custom1':''}"), "tb_events");
        ScheduleModel all = event(0);
        all.setTrack("All");
        assertEquals(2, dao.getContent(all).size());
    }

    @Test
    public void closesTheCursorsOfTheListAndTheSearch() throws Exception {
        // A row with parent_id 1 and grouping "Lab"; filtering by that grouping lists "Opening".
        new DatabaseHandler(context).insertRecord(new JSONObject("{'website_id':571,'is_active':1,'is_custom':0,'event_user_id':0,'event_sem':'',"
                + "'event_id':9,'event_type':1,'parent_id':1,'event_name':'Lab','event_date':'2025-06-10','event_start_time':'09:00','event_end_time':'09:30','custom1':'','grouping':'Lab'}"), "tb_events");
        // ShadowCloseGuard counts resources released without close; comparing the counts before
        // and after the three queries shows their cursors were closed.
        int open = ShadowCloseGuard.getErrors().size();
        ScheduleModel day = event(0);
        day.setEventDate("2025-06-10");
        dao.getContent(day);
        day = event(0);
        day.setGrouping("Lab");
        assertEquals("Opening 9:00 AM;", names(dao.getContent(day)));
        ScheduleModel search = event(0);
        search.setSearchString("Open");
        dao.getGlobleContent(search);
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void sendsCheckinsOfAUserWithOneName() throws Exception {
        // With a one-word name, firstname and lastname together give just that word, and the
        // stored email is sent too.
        TBUtils.addPreferences("KEY_USER_NAME", "Ann", context);
        TBUtils.addPreferences("KEY_USER_EMAIL", "ann@example.com", context);
        dao.addToMyCheckin("7", "1", "2025-06-10 09:05:00");
        JSONObject data = dao.getMyCheckinsData();
        assertEquals("Ann ann@example.com", data.getString("firstname") + data.getString("lastname") + " " + data.getString("email"));
    }
}
