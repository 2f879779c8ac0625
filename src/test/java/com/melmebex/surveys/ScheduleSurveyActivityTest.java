/*
 * Robolectric test that walks from a session's surveys to the speaker survey and submits it twice:
 * once with no usable server and once with a fresh server on the same port. The first submit must
 * be stored offline. The second must send both answers and leave the offline table empty. submit()
 * fills the form and returns the message of the dialog that ends it, and results() renders the
 * server's survey rows for comparison.
 */
package com.melmebex.surveys;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melmebex.EventServerRule;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.TestDatabase;
import com.melmebex.server.EventServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSurveyActivityTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    /** Rates, comments and submits; the dialog's message once the task has answered. */
    private String submit(SurveyActivity activity, int rating, String answer) throws Exception {
        // Clearing the last dialog first means the wait below ends only on the dialog from this
        // submit, not on one left over from an earlier submit.
        ShadowAlertDialog.reset();
        ((RatingBar) activity.findViewById(R.id.survey_rating)).setRating(rating);
        ((EditText) activity.findViewById(R.id.edit_survey_answer)).setText(answer);
        activity.findViewById(R.id.btn_submit_survey).performClick();
        // The submit runs asynchronously; its dialog is the sign that it has answered.
        EventServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aSpeakerSurveyIsSentOrKeptUntilTheServerAnswers() throws Exception {
        app.setUserId("1");
        app.setUserToken("token-ann");
        server.sync();
        // The field is static, so it is reset here so that a value left from elsewhere does not
        // choose the page.
        ScheduleSurveysFragment.mSelectedPage = 0;
        // as a session's detail opens its surveys on a phone
        Intent intent = new Intent(app, ScheduleSurveyActivity.class).putExtra(Intent.EXTRA_TITLE, "Surveys")
                .putExtra("EXTRA_EVENT_ID", 101);
        ScheduleSurveyActivity surveys = Robolectric.buildActivity(ScheduleSurveyActivity.class, intent).setup().get();
        ((ViewGroup) ((ViewGroup) surveys.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ListView speakers = (ListView) surveys.findViewById(R.id.listspeaker);
        // The first speaker row's click starts SurveyActivity, which is then built from that
        // intent.
        speakers.getAdapter().getView(0, null, speakers).findViewById(R.id.list_item).performClick();
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, shadowOf(surveys).getNextStartedActivity()).setup().get();
        assertEquals("Speaker Survey|Maria Lopez", activity.getTitle() + "|"
                + ((TextView) activity.findViewById(R.id.txt_survey_subject)).getText());

        // the port stays taken (other runs wait for it) by a socket that hangs up at once
        int port = EventServerRule.port();
        server.get().stop();
        ServerSocket down = EventServerRule.bind(() -> new ServerSocket(port));
        // Accepts and closes every connection until down.close() makes accept throw, which ends
        // the loop and the thread.
        new Thread(() -> {
            try {
                while (true) {
                    down.accept().close();
                }
            } catch (IOException e) {
                // closed
            }
        }).start();
        // With every connection dropped, the answer must be saved offline: the dialog shows the
        // saved-offline string and one offline row exists.
        assertEquals(app.getString(R.string.survey_saved_offline), submit(activity, 4, "Clear"));
        assertEquals("1", TestDatabase.query(false, "SELECT count(*) FROM tb_offline_surveys"));
        // Closing frees the port so a new server can bind it.
        down.close();

        EventServer again = EventServerRule.bind(() -> new EventServer(port));
        try {
            assertEquals("Thank you for your feedback.", submit(activity, 5, "Great"));
            // Both results reach the new server: the offline "Clear" answer first, then "Great",
            // each for speaker 401 and event 101.
            assertEquals("Clear 4 SPEAKER_SURVEY 401 101;Great 5 SPEAKER_SURVEY 401 101", results(again));
            assertEquals("0", TestDatabase.query(false, "SELECT count(*) FROM tb_offline_surveys"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            again.stop();
        }
    }

    /**
     * Each row's columns are joined with spaces and the rows with ";", with no space after
     * event_id, giving for example "Great 5 SPEAKER_SURVEY 401 101".
     */
    private static String results(EventServer server) {
        StringBuilder rows = new StringBuilder();
        for (com.google.gson.JsonObject row : server.table("survey_results")) {
            rows.append(rows.length() > 0 ? ";" : "");
            for (String column : new String[]{"answer", "rating", "survey_type", "speaker_id", "event_id"}) {
                rows.append(row.get(column).getAsString()).append(column.equals("event_id") ? "" : " ");
            }
        }
        return rows.toString();
    }
}
