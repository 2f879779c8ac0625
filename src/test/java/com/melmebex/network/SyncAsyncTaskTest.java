/*
 * Tests SyncAsyncTask, mostly through EventServerRule.sync, which returns the task's message:
 * "Sync completed." on success, null when refused. A successful sync loads tb_events and sends a
 * relation operation queued with ScheduleCloneDAOImpl. It also saves the update time and applies
 * the server's sync time of 10. A refused sync loads nothing and keeps the queued operation. A
 * multi-event sync stores three websites, which a plain sync then cuts back to 571.
 */
package com.melmebex.network;


import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.TestDatabase;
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

    @Test
    public void firstSyncFillsTheTablesAndSendsTheQueue() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        // Queues an insert of event 103 for user 1; the server already has 101 for this user, so
        // afterwards the local relation table holds 101 and 103.
        new ScheduleCloneDAOImpl(app).insertOperation("tb_user_event_relation", "event_id", "103", "insert", "1");

        assertEquals("Sync completed.", server.sync());

        assertEquals("101;102;103;104", TestDatabase.query(false, "SELECT event_id FROM tb_events ORDER BY event_id"));
        assertEquals("101;103", TestDatabase.query(false, "SELECT event_id FROM tb_user_event_relation ORDER BY event_id"));
        // With true, the query reads where the queued operation is kept: empty after this sync,
        // still "103" after the refused one below.
        assertEquals("", TestDatabase.query(true, "SELECT event_id FROM tb_user_event_relation"));
        // The update time written for website 571 equals the "latest_time" preference.
        assertEquals(TBUtils.getPreferences("latest_time", "", app), new DatabaseHandler(app).getRecordTbCheckUpdate("571"));
        assertEquals(10, TBConfiguration.getInstence(app).getSyncTime());
    }

    @Test
    public void refusedSyncGivesNullAndKeepsTheQueue() throws Exception {
        // Website id "999" makes the server refuse the sync, so tb_events stays empty and the
        // queued delete stays.
        app.setmWebsiteId("999");
        new ScheduleCloneDAOImpl(app).insertOperation("tb_user_event_relation", "event_id", "103", "delete", "1");

        assertNull(server.sync());
        assertEquals("", TestDatabase.query(false, "SELECT event_id FROM tb_events"));
        assertEquals("103", TestDatabase.query(true, "SELECT event_id FROM tb_user_event_relation"));
    }

    @Test
    public void aMultiEventSyncAlsoBringsTheChildEvents() throws Exception {
        EventServerRule.Answer<String> answer = new EventServerRule.Answer<String>();
        // The third argument true requests the multi-event sync, awaited through its own Answer
        // instead of server.sync().
        new SyncAsyncTask(app, answer, true).execute();
        assertEquals("Sync completed.", answer.await());
        assertEquals("571;572;573", TestDatabase.query(false, "SELECT website_id FROM tb_websites ORDER BY website_id"));
        server.sync();
        assertEquals("571", TestDatabase.query(false, "SELECT website_id FROM tb_websites"));
    }
}
