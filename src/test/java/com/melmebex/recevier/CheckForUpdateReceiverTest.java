/*
 * Tests CheckForUpdateReceiver against the EventServerRule server. Right after a sync,
 * CheckForUpdate answers false. Once a speaker row changes on the server, a broadcast to the
 * receiver makes it send a "com.melmebex.DISPLAY_MESSAGE" broadcast carrying the SYNC message and
 * the sync-required flag. It also stores "KEY_SYNC_REQUIRE" as a preference and raises its count
 * to 1.
 */
package com.melmebex.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;
import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.CheckForUpdate;
import com.melmebex.utility.TBPushnotificationUtilities.BroadcastMessage;
import com.melmebex.utility.TBUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckForUpdateReceiverTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();
    /**
     * Set by the test receiver's callback and polled by waitFor; null until the message arrives.
     */
    private Intent received;

    @Test
    public void aServerChangeMarksASyncAndBroadcastsIt() throws Exception {
        server.sync();
        EventServerRule.Answer<Boolean> check = new EventServerRule.Answer<Boolean>();
        new CheckForUpdate(app, check).execute();
        assertFalse(check.await());

        // deepCopy leaves the server's row untouched until the edited copy, with its new title, is
        // put back as the change.
        JsonObject speaker = server.get().table("tb_speakers").get(0).deepCopy();
        speaker.addProperty("speaker_title", "Founder");
        server.get().put("tb_speakers", speaker);
        // The listener is registered before the receiver is triggered, so its message is not
        // missed; RECEIVER_NOT_EXPORTED keeps it to this app.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received = intent;
            }
        }, new IntentFilter("com.melmebex.DISPLAY_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent(app, CheckForUpdateReceiver.class));
        EventServerRule.waitFor(() -> received != null);

        assertEquals(BroadcastMessage.SYNC, received.getSerializableExtra("message"));
        assertTrue(received.getBooleanExtra("EXTRA_SYNC_REQUIRE", false));
        assertTrue(TBUtils.getPreferences("KEY_SYNC_REQUIRE", false, app));
        assertEquals(1, CheckForUpdateReceiver.count);
    }
}
