/*
 * Tests SpeakerDAOImpl against a database filled by TestDatabase.fill() before each test. The
 * tests cover listing, search, the My Speakers relation rows, notes, and detail lookups. speaker()
 * builds a model with a given id and user 5, list() fills a search filter for type 1, and ids()
 * turns any result into space-separated ids for comparison.
 */
package com.melmebex.speaker;

import static org.junit.Assert.*;

import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeakerDAOImplTest {

    private SpeakerDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        // fill() is called again before every test, so writes made by one test are not counted on
        // by another.
        dao = new SpeakerDAOImpl(TestDatabase.fill());
    }

    private static SpeakerModel speaker(int id) {
        SpeakerModel model = new SpeakerModel();
        model.setSpeakerId(id);
        // The fixed user id 5 is what the relation rows checked below carry.
        model.setUserId(5);
        return model;
    }

    private String ids(ArrayList<SpeakerModel> speakers) {
        StringBuilder ids = new StringBuilder();
        for (SpeakerModel speaker : speakers) {
            ids.append(speaker.getSpeakerId()).append(' ');
        }
        // trim drops the trailing space; an empty list gives "".
        return ids.toString().trim();
    }

    private String list(String name, String lastName, String text) {
        SpeakerModel filter = speaker(0);
        filter.setWebsiteId(TestDatabase.WEBSITE_ID);
        filter.setSpeakerTypeId(1);
        filter.setSpeakerName(name);
        filter.setSpeakerLastName(lastName);
        // The third argument goes into the company-name field, which serves as the free-text
        // search: both "Acme" and "Ann Lee" select speaker 1 alone.
        filter.setSpeakerComapnyName(text);
        return ids(dao.getContent(filter));
    }

    @Test
    public void listsFeaturedSpeakersFirstAndSearches() {
        // With no search text, speaker 2 is expected before speaker 1.
        assertEquals("2 1", list("", "", ""));
        assertEquals("1", list("", "", "Acme"));
        assertEquals("1", list("", "", "Ann Lee"));
        SpeakerModel search = new SpeakerModel();
        // The global search must still find speaker 1 when first and last name are given in
        // reverse order.
        search.setSpeakerName("Lee Ann");
        search.setSpeakerTypeId(1);
        assertEquals("1", ids(dao.getGlobalContent(search)));
    }

    @Test
    public void addsAndRemovesMySpeakersThroughTheRelationQueue() throws Exception {
        dao.addSpeakerToMySchedule(speaker(1));
        assertTrue(dao.isInMyShow("", "1"));
        assertEquals("1", dao.getSpeakersInMyContacts("", TestDatabase.WEBSITE_ID).get(0).getId());
        dao.removeSpeakerToMyContacts(speaker(1));
        assertFalse(dao.isInMyShow("", "1"));
        // The add and the remove are each kept as their own queued row, flagged insert and then
        // delete, both for user 5.
        assertEquals("1,insert,5;1,delete,5", TestDatabase.query(true, "SELECT speaker_id, flag, user_id FROM tb_user_speaker_relation"));
    }

    @Test
    public void aFailedInsertIntoMySpeakersIsCaught() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The relation table is dropped through a separate handler, and the test passes only if
        // the add after it throws nothing.
        db.open().execSQL("DROP TABLE tb_user_speaker_relation");
        db.close();
        dao.addSpeakerToMySchedule(speaker(1));
    }

    @Test
    public void keepsOneNotePerSpeaker() throws Exception {
        SpeakerModel note = speaker(1);
        note.setSpeakerName("first");
        // The note text travels in the speaker-name field; the second edit must replace the first,
        // leaving one row.
        dao.editSpeakerNotes(note);
        note.setSpeakerName("second");
        dao.editSpeakerNotes(note);
        assertEquals("second", dao.getSpeakerNotes(speaker(1)));
        assertEquals("1", TestDatabase.query(false, "SELECT count(*) FROM tb_user_speaker_notes"));
    }

    @Test
    public void readsDetailsAndSessionSpeakers() {
        SpeakerModel details = dao.getSpeakerDetails("2");
        // Speaker 2's details are read as first name, last name and type id.
        assertEquals("Zed Young 1", details.getSpeakerName() + " " + details.getSpeakerLastName() + " " + details.getSpeakerTypeId());
        // Speaker 1 is expected as the only survey speaker for event 3.
        assertEquals("1", ids(dao.getEventSpeakersSurvey("3", "0")));
    }
}
