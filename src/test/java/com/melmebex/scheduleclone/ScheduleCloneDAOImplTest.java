/*
 * Exercises the clone schedule DAO (type 3) and the schedule six DAO (type 6) straight against a
 * seeded local database, with no server involved. Each test gets a freshly filled database from
 * setUp; event() builds the query model each DAO method takes, and names() flattens results to
 * "name start-end;" for comparison. The expected strings pin both the user-group filtering and the
 * time format each method returns, which differs between the two DAOs and between their list and
 * speaker methods. Later tests cover the exclusive filter, cursor closing, the local schedule with
 * its change queue, and notes.
 */
package com.melmebex.scheduleclone;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.melmebex.TBConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.TestDatabase;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

/** The clone schedules (type 3) and schedule six (type 6), on a configuration without ScheduleExclusiveFilter. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCloneDAOImplTest {

    private Context context;
    private ScheduleCloneDAOImpl dao;
    private ScheduleSixDAOImpl six;

    @Before
    public void setUp() throws Exception {
        // Fills a new seeded database for each test, so changes do not carry over.
        context = TestDatabase.fill();
        dao = new ScheduleCloneDAOImpl(context);
        six = new ScheduleSixDAOImpl(context);
    }

    /**
     * User 5 here is the user_id that the queued rows carry in the queue test.
     */
    static ScheduleCloneModel event(int id, int type) {
        ScheduleCloneModel model = new ScheduleCloneModel();
        model.setEventId(id);
        model.setEventType(type);
        model.setParentId(0);
        model.setUserId(5);
        model.setWebsiteId(TestDatabase.WEBSITE_ID);
        return model;
    }

    /**
     * An empty list gives "", and each event ends with ";".
     */
    static String names(ArrayList<ScheduleCloneModel> events) {
        StringBuilder names = new StringBuilder();
        for (ScheduleCloneModel event : events) {
            names.append(event.getName()).append(' ').append(event.getStartTime()).append('-').append(event.getEndTime()).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsTheEventsOfTheUserGroups() {
        // Without a user_group preference only Clone Talk is listed for type 3; type 3 shows a
        // 24-hour start with a 12-hour end, while type 6 shows both in 12-hour form.
        assertEquals("Clone Talk 14:00-3:00 PM;", names(dao.getContent(event(0, 3))));
        assertEquals("Gala 7:00 PM-10:00 PM;", names(six.getContent(event(0, 6))));
        // The VIP group reveals Clone Dinner as well.
        TBUtils.addPreferences("user_group", "VIP", context);
        assertEquals("Clone Dinner 18:00-8:00 PM;Clone Talk 14:00-3:00 PM;", names(dao.getContent(event(0, 3))));
        ScheduleCloneModel search = event(0, 3);
        search.setSearchString("Dinner");
        assertEquals("Clone Dinner", dao.getGlobleContent(search).get(0).getName());
        // Takes the event id as a string and returns its type, 3 for event 4.
        assertEquals(3, dao.getEventType("4"));
    }

    @Test
    public void listsASpeakersSessionsOfTheUserGroupsOnly() {
        // The clone DAO lists this speaker's sessions across both types, and the six DAO gives the
        // same two with 12-hour starts.
        assertEquals("Clone Talk 14:00-3:00 PM;Gala 19:00-10:00 PM;", names(dao.getSchedulesForSpeaker("1", TestDatabase.WEBSITE_ID)));
        assertEquals("Clone Talk 2:00 PM-3:00 PM;Gala 7:00 PM-10:00 PM;", names(six.getSchedulesForSpeaker("1", "5")));
    }

    @Test
    public void searchesWithOnlyATrackOrAGroupingUnderTheExclusiveFilter() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        // Gives events 3 and 5 a track and a grouping; the handle is closed before the
        // configuration is read.
        db.open().execSQL("update tb_events set event_track = 'Design', grouping = 'Main' where event_id in (3, 5)");
        db.close();
        TBWebsiteModel website = db.getConfiguration(TestDatabase.WEBSITE_ID);
        // Gson reads the single-quoted JSON leniently; the filter is switched on only for this
        // test's configuration.
        website.setConfiguration(new Gson().fromJson("{'ScheduleExclusiveFilter':{'is_active':'1'}}", TBConfig.class));
        // The DAOs read this shared configuration, so loading it makes the filter apply to the
        // searches below.
        TBConfiguration.getInstence(context).loadConfiguration(website);
        ScheduleCloneModel search = event(0, 3);
        search.setSearchString("Talk");
        search.setTrack("Design");
        // With the filter on, a track alone is enough for the search to match.
        assertEquals("Clone Talk 14:00-3:00 PM;", names(dao.getContent(search)));
        search = event(0, 6);
        search.setSearchString("Gala");
        search.setGrouping("Main");
        assertEquals("Gala 7:00 PM-10:00 PM;", names(six.getContent(search)));
    }

    @Test
    public void closesTheCursorsOfListsAndSearches() {
        // Only cursors this test leaves open count.
        ShadowCloseGuard.reset();
        ScheduleCloneModel search = event(0, 6);
        search.setSearchString("Gala");
        six.getContent(event(0, 6));
        six.getGlobleContent(search);
        search = event(0, 3);
        search.setSearchString("Talk");
        dao.getContent(event(0, 3));
        dao.getGlobleContent(search);
        // A cursor left open would show up here as an error.
        assertEquals(0, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void addsAndRemovesMyScheduleThroughTheRelationQueue() throws Exception {
        dao.addEventToSchedule(event(3, 3));
        // The local add and the queue entry are separate calls; the queue row carries the flag and
        // user id.
        dao.insertOperation("tb_user_event_relation", "event_id", "3", "insert", "5");
        assertTrue(dao.isInMyShow("", "3"));
        dao.delete(event(3, 3));
        dao.insertOperation("tb_user_event_relation", "event_id", "3", "delete", "5");
        assertFalse(dao.isInMyShow("", "3"));
        // This add changes only the local schedule, since the queue ends with just the two type 3
        // rows.
        six.addToMySchedule(event(5, 6));
        assertTrue(six.isInMyShow("", "5"));
        // Queue rows keep their order of insertion, so the insert comes before the delete.
        assertEquals("3,insert,5;3,delete,5", TestDatabase.query(true, "SELECT event_id, flag, user_id FROM tb_user_event_relation"));
    }

    @Test
    public void keepsOneNotePerEvent() throws Exception {
        ScheduleCloneModel note = event(3, 3);
        note.setName("first");
        dao.saveNotes(note);
        note.setName("second");
        // The second save replaces the first note for the same event instead of adding a row.
        dao.saveNotes(note);
        assertEquals("second", dao.getNotes(note));
        assertEquals("1", TestDatabase.query(false, "SELECT count(*) FROM tb_user_event_notes"));
    }
}
