/*
 * Tests ExhibitorDAOImpl on the shared data for event 571 with user 5. It covers listing by type,
 * filtering and global search, handouts, and adding and removing "my booths". It also checks that
 * a failing change to my booths is caught inside the DAO, and that one note is kept per exhibitor.
 * Each DAO call takes a model built by exhibitor() that carries its criteria.
 */
package com.melmebex.exhibitor;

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
public class ExhibitorDAOImplTest {

    private ExhibitorDAOImpl dao;

    @Before
    public void setUp() throws Exception {
        dao = new ExhibitorDAOImpl(TestDatabase.fill());
    }

    private static ExhibitorModel exhibitor(int id, int type) {
        ExhibitorModel model = new ExhibitorModel();
        model.setExhibitorId(id);
        model.setExhibitorTypeId(type);
        model.setUserId("5");
        model.setWebsiteId(TestDatabase.WEBSITE_ID);
        return model;
    }

    /**
     * Ids joined by spaces, e.g. "2 1" for Acme then Zeta; an empty list gives "".
     */
    private static String ids(ArrayList<ExhibitorModel> exhibitors) {
        StringBuilder ids = new StringBuilder();
        for (ExhibitorModel exhibitor : exhibitors) {
            ids.append(exhibitor.getExhibitorId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void listsAndSearchesByType() {
        // Type 1 lists featured Acme (2) before Zeta (1); with category "All" and filter2 "Food"
        // the same two come back.
        assertEquals("2 1", ids(dao.getContent(exhibitor(0, 1))));
        ExhibitorModel filter = exhibitor(0, 1);
        filter.setExhibitorCategory("All");
        filter.setFilter2("Food");
        assertEquals("2 1", ids(dao.getContent(filter)));
        ExhibitorModel search = exhibitor(0, 42);
        search.setExhibitorName("acme");
        // The lowercase "acme" search limited to type 42 finds only Acme Clone (3), not Acme of
        // type 1.
        assertEquals("3", ids(dao.getGlobalContent(search)));
        assertEquals("Brochure", dao.getExhibitorHandout("2", TestDatabase.WEBSITE_ID).get(0).getTitle());
    }

    @Test
    public void addsAndRemovesMyBooths() throws Exception {
        dao.addExhibitorToMyBooth(exhibitor(1, 1));
        dao.insertOperation("tb_user_exhibitor_relation", "exhibitor_id", "1", "insert", "");
        assertTrue(dao.isInMyShow("5", "1"));
        assertEquals(1, dao.getCountForMyBooth());
        dao.removeExhibitorFromMyBooths(exhibitor(1, 1));
        assertFalse(dao.isInMyShow("5", "1"));
    }

    /**
     * Dropping the relation table makes the add and the remove fail inside the DAO; the test
     * passes as long as neither call throws.
     */
    @Test
    public void aFailedChangeOfMyBoothsIsCaught() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.open().execSQL("DROP TABLE tb_user_exhibitor_relation");
        db.close();
        dao.addExhibitorToMyBooth(exhibitor(1, 1));
        dao.removeExhibitorFromMyBooths(exhibitor(1, 1));
    }

    @Test
    public void keepsOneNotePerExhibitor() throws Exception {
        ExhibitorModel note = exhibitor(2, 1);
        note.setExhibitorName("first");
        dao.editExhibitorNotes(note);
        note.setExhibitorName("second");
        dao.editExhibitorNotes(note);
        assertEquals("second", dao.getExhibitorsNotes(note));
        assertEquals("1", TestDatabase.query(false, "SELECT count(*) FROM tb_user_exhibitor_notes"));
    }
}
