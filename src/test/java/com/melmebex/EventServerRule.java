package com.melmebex;

import com.melmebex.server.EventServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.net.URI;

/**
 * Runs the replacement event server (stubs/server) on the port of R.string.server_url for one test:
 * {@code @Rule public EventServerRule server = new EventServerRule();} then {@code server.get()}.
 * Waits while another run on this machine holds the port.
 */
public class EventServerRule extends ExternalResource {

    private EventServer server;

    @Override
    protected void before() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        long giveUp = System.currentTimeMillis() + 300000;
        while (server == null) {
            try {
                server = new EventServer(port);
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    public EventServer get() {
        return server;
    }
}
