/*
 * Exercises AttendeeDAOImpl against the database that TestDatabase.fill builds, which holds
 * attendees 1 and 2 for the event WEBSITE_ID. attendee builds the query model, and each test sets
 * flag 0, 1 or 2 together with different search fields: the plain or global list, name fields with
 * an industry, or a free-text search. Results are compared as attendee ids joined by spaces, in
 * the order returned. setUp fills a fresh database before every test.
 */
package com.melmebex.attendee;

import static org.junit.Assert.*;

import com.melmebex.db.handler.TestDatabase;
import com.melmebex.myprofile.PrivacySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AttendeeDAOImplTest {

    private AttendeeDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        dao = new AttendeeDAOImpl(TestDatabase.fill());
    }

    /**
     * Every query is made as user 5 and sorted by name; the callers set the search fields.
     */
    private static AttendeeModel attendee(int flag) {
        AttendeeModel model = new AttendeeModel();
        model.setFlag(flag);
        model.setSort_type("NAME");
        model.setUserId("5");
        model.setWebsiteId(TestDatabase.WEBSITE_ID);
        return model;
    }

    /**
     * Joins the ids with spaces and trims the trailing space, so an empty list gives "".
     */
    private static String ids(ArrayList<AttendeeModel> attendees) {
        StringBuilder ids = new StringBuilder();
        for (AttendeeModel attendee : attendees) {
            ids.append(attendee.getAttendeeId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void listsVisibleIndividualsByNameAndSearches() {
        // Sorted by name, attendee 2 comes before attendee 1.
        assertEquals("2 1", ids(dao.getContent(attendee(0))));
        AttendeeModel text = attendee(2);
        text.setSearchValue("Acme");
        assertEquals("1", ids(dao.getContent(text)));
        AttendeeModel global = attendee(0);
        global.setSearchValue("Smith Ann");
        // The global search finds attendee 1 even with the two name words in reverse order.
        assertEquals("1", ids(dao.getGlobalContent(global)));
    }

    @Test
    public void searchesNamesWithinAnIndustry() {
        AttendeeModel names = attendee(1);
        names.setFirstName("Ann");
        names.setLastName("Smith");
        names.setCompanyName("Ann Smith");
        // An industry value in bracketed, pipe-separated form still matches; a value that doesn't
        // match empties the result, and null drops the industry filter.
        names.setIndustry1("[1]:Tech| Media");
        assertEquals("1", ids(dao.getContent(names)));
        names.setIndustry1("Food");
        assertEquals("", ids(dao.getContent(names)));
        names.setIndustry1(null);
        assertEquals("1", ids(dao.getContent(names)));
        AttendeeModel text = attendee(2);
        text.setSearchValue("Acme");
        text.setIndustry2(null);
        assertEquals("1", ids(dao.getContent(text)));
    }

    @Test
    public void addsAndRemovesContacts() throws Exception {
        dao.addAttendeeToMyContacts("5", "1");
        // The contact is added, and then an insert operation is recorded for it under user 5;
        // isInMyShow is called with an empty first argument.
        dao.insertOperation("tb_user_attendee_relation", "attendee_id", "1", "insert", "5");
        assertTrue(dao.isInMyShow("", "1"));
        assertEquals("1", dao.getAttendeesInMyContacts("", "").get(0).getId());
        assertEquals(1, dao.getCountForMyContacts());
        AttendeeModel contact = attendee(0);
        contact.setAttendeeId(1);
        // Removal works from the model's attendee id, and the contact check is false afterwards.
        dao.removeAttendeeToMyContacts(contact);
        assertFalse(dao.isInMyShow("", "1"));
    }

    @Test
    public void keepsOneNotePerAttendee() throws Exception {
        AttendeeModel note = attendee(0);
        note.setAttendeeId(2);
        note.setFirstName("first");
        // The note text travels in the model's first-name field; saving twice for the same
        // attendee must leave one row that holds the second text.
        dao.editAttendeeNotes(note);
        note.setFirstName("second");
        dao.editAttendeeNotes(note);
        assertEquals("second", dao.getAttendeesNotes(note));
        assertEquals("1", TestDatabase.query(false, "SELECT count(*) FROM tb_user_attendee_notes"));
    }

    @Test
    public void readsOwnDetailsWithPrivacyAndPhoto() {
        // Reads attendee 1's own row: the privacy object gives title 0 and bio 1, and the photo
        // name comes back as a full address.
        AttendeeModel details = dao.getAttendeesDetails("1");
        PrivacySetting privacy = details.getPrivacySettingObj();
        assertEquals("Ann 0 1 http://host/attendees/ann.jpg",
                details.getFirstName() + " " + privacy.getTitle() + " " + privacy.getBio() + " " + details.getPhoto_Name());
    }
}
