/*
 * Tests GetConfigurationTask against the server run by EventServerRule, blocking on an Answer for
 * the task's string result. After a sync, a refresh with no server change answers "0". A refresh
 * after the server's SyncTime changes answers a new timestamp, stores it as "latest_time" and
 * applies the new sync time. A refresh with user id "2" answers "app_logout".
 */
package com.melmebex.network;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GetConfigurationTaskTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    /**
     * Passes any URL arguments straight to execute and waits for the result; the plain refreshes
     * call it with none.
     */
    private String refresh(String... url) throws Exception {
        EventServerRule.Answer<String> answer = new EventServerRule.Answer<String>();
        new GetConfigurationTask(app, answer).execute(url);
        return answer.await();
    }

    @Test
    public void refreshReportsAChangeTheServerMade() throws Exception {
        // The sync sets the "latest_time" baseline, so the next refresh sees no change and answers
        // "0".
        server.sync();
        assertEquals("0", refresh());

        JsonObject change = new JsonObject();
        change.addProperty("SyncTime", 25);
        server.serverConfig(change);

        // Builds the request by hand, with updated_date set to the stored "latest_time", so the
        // server compares against the sync's baseline.
        String url = app.getString(R.string.server_url) + app.getString(R.string.get_data_utf8_url)
                + "getConfig=yes&multievents=0&website_id=571&updated_date=" + TBUtils.getPreferences("latest_time", "", app) + "&user_id=&user_group=";
        String result = refresh(url, null);
        // The answer is a timestamp above 1 that the task also stores, and the SyncTime of 25 is
        // applied; a further plain refresh is back to "0".
        assertTrue(Long.parseLong(result) > 1);
        assertEquals(result, TBUtils.getPreferences("latest_time", "", app));
        assertEquals(25, TBConfiguration.getInstence(app).getSyncTime());
        assertEquals("0", refresh());
    }

    @Test
    public void aDisabledUserIsLoggedOut() throws Exception {
        app.setUserId("2");
        assertEquals("app_logout", refresh());
    }
}
