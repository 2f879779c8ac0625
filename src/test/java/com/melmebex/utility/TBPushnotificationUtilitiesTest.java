/*
 * Registers and then unregisters this device for push notifications through
 * TBPushnotificationUtilities, and checks the server's push_devices row after each call.
 */
package com.melmebex.utility;

import com.melmebex.EventServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TBPushnotificationUtilitiesTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    @Test
    public void registeringAndUnregisteringReachTheServer() throws Exception {
        TBPushnotificationUtilities push = TBPushnotificationUtilities.getInstence(RuntimeEnvironment.getApplication());
        // Answer is handed in as the callback, and await() blocks until the registration reports
        // its result.
        EventServerRule.Answer<Boolean> answer = new EventServerRule.Answer<Boolean>();
        push.registerPushNotification("token-ann", answer);
        assertEquals(true, answer.await());
        // The server fills user_id from the user of the request's Bearer token, so "1" shows the
        // call was made as that user.
        assertEquals("1", server.get().table("push_devices").get(0).get("user_id").getAsString());

        push.unRegisterPushNotification("571");
        // Unregistering takes no callback, so the test polls the row instead. The server replaces
        // the row for the same device id, so the first row still belongs to this device.
        EventServerRule.waitFor(() -> "0".equals(server.get().table("push_devices").get(0).get("registered").getAsString()));
    }
}
