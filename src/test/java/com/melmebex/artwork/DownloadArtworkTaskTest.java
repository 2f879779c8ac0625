/*
 * Runs DownloadArtworkTask twice after a sync. The first run must report "2" and write a 206-byte
 * home background into the app directory. The second run must report "0" for the same artwork.
 */
package com.melmebex.artwork;

import com.melmebex.EventServerRule;
import com.melmebex.app.TBApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadArtworkTaskTest {

    @Rule
    public EventServerRule server = new EventServerRule();

    private final TBApplication app = (TBApplication) RuntimeEnvironment.getApplication();

    /**
     * Starts the task and blocks until its callback hands back the result string.
     */
    private String download() throws Exception {
        EventServerRule.Answer<String> answer = new EventServerRule.Answer<String>();
        new DownloadArtworkTask(app, answer).execute();
        return answer.await();
    }

    @Test
    public void theEventsArtworkIsDownloadedOnce() throws Exception {
        server.sync();
        assertEquals("2", download());
        assertEquals(206, new File(app.getDirectoryPath() + "home_background.png").length());
        assertEquals("0", download());
    }
}
