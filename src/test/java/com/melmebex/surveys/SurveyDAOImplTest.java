/*
 * Writes rows straight into the local database with DatabaseHandler. It then checks that
 * SurveyDAOImpl finds surveys by event id and reads and deletes the stored offline answers.
 */
package com.melmebex.surveys;

import static org.junit.Assert.*;

import android.content.Context;

import com.melmebex.db.handler.DatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SurveyDAOImplTest {

    @Test
    public void knowsTheSessionSurveysAndTheStoredAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHandler db = new DatabaseHandler(context);
        // Event 3 has an active survey and event 4 only an inactive one, so hasSurvey is expected
        // to be true for "3" and false for "4".
        db.insertRecord(new JSONObject("{'survey_id':1,'event_id':3,'is_active':1}"), "tb_surveys");
        db.insertRecord(new JSONObject("{'survey_id':2,'event_id':4,'is_active':0}"), "tb_surveys");
        // The offline row keeps the whole answer as a JSON string in its survey column.
        // getOfflineSurveys is expected to give it back as an object.
        db.insertRecord(new JSONObject("{'survey':'{\"event_id\":3,\"answer\":\"Good\"}'}"), "tb_offline_surveys");
        SurveyDAOImpl dao = new SurveyDAOImpl(context);
        assertTrue(dao.hasSurvey("3"));
        assertFalse(dao.hasSurvey("4"));
        assertEquals("Good", dao.getOfflineSurveys().getJSONObject(0).getString("answer"));
        // The delete is expected to report one removed row, after which no offline surveys remain.
        assertEquals(1, dao.deleteAllOfflineSurvey());
        assertEquals(0, dao.getOfflineSurveys().length());
    }
}
