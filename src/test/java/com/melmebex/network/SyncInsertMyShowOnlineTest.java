/*
 * Tests SyncInsertMyShowOnline and SyncDeleteMyShowOnline, which send one schedule change for the
 * current user to the server and answer "1" when it is applied and "0" when it is refused.
 * serverSchedule reads the server's tb_user_event_relation as "user:event" pairs for comparison. A
 * refused add is queued by hand with ScheduleCloneDAOImpl and reaches the server at the next sync
 * made with a valid token.
 */
package com.melmebex.network;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.scheduleclone.ScheduleCloneDAOImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncInsertMyShowOnlineTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    /**
     * Builds a GetRelData from table, user id, column and event id, runs the insert or the delete
     * task with it, and waits for the string answer.
     */
    private String send(boolean insert, String eventId) throws Exception {
        EventServerRule.Answer<String> answer = new EventServerRule.Answer<String>();
        GetRelData data = new GetRelData("tb_user_event_relation", app.getUserId_2(), "event_id", eventId);
        (insert ? new SyncInsertMyShowOnline(app, data, answer) : new SyncDeleteMyShowOnline(app, data, answer)).execute();
        return answer.await();
    }

    private String serverSchedule() {
        StringBuilder events = new StringBuilder();
        // Pairs are joined by spaces in the server table's order and the trailing space is
        // trimmed, so an empty table gives "".
        for (JsonObject row : server.get().table("tb_user_event_relation")) {
            events.append(row.get("user_id").getAsString()).append(':').append(row.get("event_id").getAsString()).append(' ');
        }
        return events.toString().trim();
    }

    @Test
    public void anAddIsSentOnlineAndQueuedWhenTheServerRefuses() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        assertEquals("1", send(true, "102"));
        assertEquals("1:101 1:102", serverSchedule());

        // An unknown token makes the server refuse the add of 103 with "0".
        app.setUserToken("expired");
        String response = send(true, "103");
        assertEquals("0", response);
        // as the schedule list does when the answer is "" or "0"
        new ScheduleCloneDAOImpl(app).insertOperation("tb_user_event_relation", "event_id", "103", "insert", "1");
        // The valid token is restored before the sync that sends the queued insert.
        app.setUserToken("token-ann");
        server.sync();
        assertEquals("1:101 1:102 1:103", serverSchedule());
    }

    @Test
    public void aRemovalIsSentOnlineAndAnUnknownEventRefused() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        assertEquals("1", send(false, "101"));
        // After the removal of 101 succeeds, an add of event 999 answers "0", and the server
        // schedule is left empty.
        assertEquals("0", send(true, "999"));
        assertEquals("", serverSchedule());
    }
}
