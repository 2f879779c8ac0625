/*
 * Tests HttpAsyncTaskNew and LoadDatabaseTableTask against the EventServerRule server. The first
 * test posts a topic with a token, then reloads tb_events for website 571 and finds the new event
 * 105 after rows 101 to 104. The second shows how HttpAsyncTaskNew reports failure: an empty token
 * and an unreachable port both set status "1", with results "0" and "".
 */
package com.melmebex.network;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.db.handler.TestDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadDatabaseTableTaskTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aTableReloadAfterAWriteBringsTheNewRow() throws Exception {
        // The token must be set before the post, whose third argument is app.getUserToken().
        app.setUserToken("token-ann");
        // The sync fills tb_events with 101 to 104 and writes the check-update time for website
        // 571 that the reload below reads.
        server.sync();
        EventServerRule.Answer<String> posted = new EventServerRule.Answer<String>();
        new HttpAsyncTaskNew<String>(posted).execute(app.getString(R.string.server_url) + app.getString(R.string.add_topics),
                "{\"topics\":[{\"event_type\":\"3\",\"parent_id\":\"0\",\"event_date\":\"2025-06-10\",\"event_time\":\"15:00:00\","
                        + "\"title\":\"Open mic\",\"description\":\"Anyone\"}]}", app.getUserToken());
        // Besides the result, the Answer holds the status and message the task took from the
        // reply; "1", status "0" and this message mean the topic was added.
        assertEquals("1", posted.await());
        assertEquals("0", posted.status);
        assertEquals("Your topic was added.", posted.message);

        EventServerRule.Answer<Boolean> reloaded = new EventServerRule.Answer<Boolean>();
        // Arguments are table name, website id and the update time stored by the sync; the reload
        // answers true and brings row 105 with the posted title.
        new LoadDatabaseTableTask(app, reloaded).execute("tb_events", "571", new DatabaseHandler(app).getRecordTbCheckUpdate("571"));
        assertTrue(reloaded.await());
        assertEquals("Open mic", TestDatabase.query(false, "SELECT event_name FROM tb_events WHERE event_id = 105"));
        assertEquals("101;102;103;104;105", TestDatabase.query(false, "SELECT event_id FROM tb_events ORDER BY event_id"));
    }

    @Test
    public void aCallThatFailsReportsAnErrorStatus() throws Exception {
        EventServerRule.Answer<String> refused = new EventServerRule.Answer<String>();
        new HttpAsyncTaskNew<String>(refused).execute(app.getString(R.string.server_url) + app.getString(R.string.add_topics), "{\"topics\":[]}", "");
        // An empty token is refused: the result is "0", status "1", and the server's message is
        // passed through.
        assertEquals("0", refused.await());
        assertEquals("1", refused.status);
        assertEquals("Invalid token.", refused.message);

        EventServerRule.Answer<String> unreachable = new EventServerRule.Answer<String>();
        // Replacing the port of the server URL with 1 makes the connection fail; the task still
        // answers, with "" and status "1".
        new HttpAsyncTaskNew<String>(unreachable).execute(app.getString(R.string.server_url).replaceFirst(":\\d+/", ":1/"), "{}", "");
        assertEquals("", unreachable.await());
        assertEquals("1", unreachable.status);
    }
}
