/*
 * Checks the exhibitor DAO on the test data for event 571. Only the two exhibitors with a code are
 * listed, featured Acme (code A1) before Zeta, and the minimum score is 15. Calling
 * setAnswerCorrect on a listed model is stored, so a fresh getAll shows it for Acme only.
 */
package com.melmebex.crackthecode;

import static org.junit.Assert.*;

import android.content.Context;

import com.melmebex.db.handler.TestDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CrackTheCode_ExhibitorDAOImplTest {

    @Test
    public void listsExhibitorsWithACodeFeaturedFirstAndKeepsAnswers() throws Exception {
        Context context = TestDatabase.fill();
        CrackTheCode_ExhibitorDAOImpl dao = new CrackTheCode_ExhibitorDAOImpl(context);
        ArrayList<CrackTheCode_ExhibitorModel> exhibitors = dao.getAll(571);
        assertEquals(2, exhibitors.size());
        assertEquals("Acme A1 Zeta", exhibitors.get(0).exhibitorName + " " + exhibitors.get(0).getCustom1() + " " + exhibitors.get(1).exhibitorName);
        assertEquals(15, dao.getMinGameScore());
        exhibitors.get(0).setAnswerCorrect(true);
        assertTrue(dao.getAll(571).get(0).answerCorrect);
        assertFalse(dao.getAll(571).get(1).answerCorrect);
    }
}
