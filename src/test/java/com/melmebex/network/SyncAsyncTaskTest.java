package com.melmebex.network;

import android.database.Cursor;

import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SyncAsyncTaskTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    static String query(String sql, boolean relation) throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        Cursor cursor = (relation ? db.relOpen() : db.open()).rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(rows.length() == 0 ? "" : ",").append(cursor.getString(0));
        }
        cursor.close();
        db.close();
        db.relClose();
        return rows.toString();
    }

    @Test
    public void firstSyncFillsTheTablesAndSendsTheQueue() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        new ScheduleCloneDAOImpl(app).insertOperation("tb_user_event_relation", "event_id", "103", "insert", "1");

        assertEquals("Sync completed.", server.sync());

        assertEquals("101,102,103,104", query("SELECT event_id FROM tb_events ORDER BY event_id", false));
        assertEquals("101,103", query("SELECT event_id FROM tb_user_event_relation ORDER BY event_id", false));
        assertEquals("", query("SELECT event_id FROM tb_user_event_relation", true));
        assertEquals(TBUtils.getPreferences("latest_time", "", app), new DatabaseHandler(app).getRecordTbCheckUpdate("571"));
        assertEquals(10, TBConfiguration.getInstence(app).getSyncTime());
    }

    @Test
    public void refusedSyncGivesNullAndKeepsTheQueue() throws Exception {
        app.setmWebsiteId("999");
        new ScheduleCloneDAOImpl(app).insertOperation("tb_user_event_relation", "event_id", "103", "delete", "1");

        assertNull(server.sync());
        assertEquals("", query("SELECT event_id FROM tb_events", false));
        assertEquals("103", query("SELECT event_id FROM tb_user_event_relation", true));
    }

    @Test
    public void aMultiEventSyncAlsoBringsTheChildEvents() throws Exception {
        EventServerRule.Answer<String> answer = new EventServerRule.Answer<String>();
        new SyncAsyncTask(app, answer, true).execute();
        assertEquals("Sync completed.", answer.await());
        assertEquals("571,572,573", query("SELECT website_id FROM tb_websites ORDER BY website_id", false));
        server.sync();
        assertEquals("571", query("SELECT website_id FROM tb_websites", false));
    }
}
