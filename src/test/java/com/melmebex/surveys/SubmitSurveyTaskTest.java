/*
 * Sends one survey answer through SubmitSurveyTask to the in-process event server, first with no
 * user token and then with one. Each run records the callback as a string in outcome, and submit()
 * waits for that string. The last check reads the answer that the server stored.
 */
package com.melmebex.surveys;

import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.TBServiceInterface;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubmitSurveyTaskTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    private String outcome;

    private String submit() throws Exception {
        // outcome is cleared so that the wait below ends on this call's callback and not on the
        // previous one's.
        outcome = null;
        new SubmitSurveyTask(app, new TBServiceInterface<String>() {
            @Override
            public void onSuccess(String message) {
                outcome = "sent: " + message;
            }

            @Override
            public void onError(String message, Boolean errorFlag) {
                outcome = "error " + errorFlag + ": " + message;
            }
        }).execute(new JSONObject("{\"survey_id\":\"1\",\"answer\":\"5\"}"));
        // The task reports from the background, so the test polls until either callback has set
        // outcome.
        EventServerRule.waitFor(() -> outcome != null);
        return outcome;
    }

    @Test
    public void aSurveyIsPostedWithTheUsersToken() throws Exception {
        // With no token the server refuses the answer. The task is expected to report this through
        // onError with the flag false and the server's message.
        assertEquals("error false: Please log in to send a survey.", submit());
        app.setUserToken("token-ann");
        assertEquals("sent: Thank you for your feedback.", submit());
        // The server keeps the posted answer as the first survey_results row.
        assertEquals("5", server.get().table("survey_results").get(0).get("answer").getAsString());
    }
}
