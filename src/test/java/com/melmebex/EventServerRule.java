package com.melmebex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.SyncAsyncTask;
import com.melmebex.server.EventServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

/**
 * Runs the replacement event server (stubs/server) on the port of R.string.server_url for one test:
 * {@code @Rule public EventServerRule server = new EventServerRule();} then {@code server.get()}.
 * Waits while another run on this machine holds the port. Answer catches a task's callback.
 */
public class EventServerRule extends ExternalResource {

    private EventServer server;

    @Override
    protected void before() throws Exception {
        server = bind(() -> new EventServer(port()));
    }

    /** The port of R.string.server_url. */
    public static int port() {
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    /** Creates what listens on the port once no other run on this machine holds it. */
    public static <T> T bind(Callable<T> listener) throws Exception {
        long giveUp = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                return listener.call();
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

    /** The event's configuration on the server, and after the change given. */
    public JsonObject serverConfig(JsonObject change) {
        JsonObject site = server.table("tb_websites").get(0).deepCopy();
        JsonObject config = JsonParser.parseString(site.get("config").getAsString()).getAsJsonObject();
        if (change != null) {
            for (String key : change.keySet()) {
                config.add(key, change.get(key));
            }
            site.addProperty("config", config.toString());
            server.put("tb_websites", site);
        }
        return config;
    }

    /** Runs the app's full sync against the server, as the first start does; the sync's message. */
    public String sync() throws Exception {
        Answer<String> answer = new Answer<String>();
        new SyncAsyncTask(RuntimeEnvironment.getApplication(), answer).execute();
        return answer.await();
    }

    /** Idles the main looper until done holds (background tasks run on their own threads). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long giveUp = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > giveUp) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** A callback that keeps what a task delivers. */
    public static class Answer<T> implements ServiceInterface<T>, ServiceInterfaceNew<T> {
        public T value;
        public String message;
        public String status;
        private volatile boolean done;

        @Override
        public void onComplete(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onComplete(T data, String message, String status) {
            this.message = message;
            this.status = status;
            onComplete(data);
        }

        public T await() throws Exception {
            waitFor(() -> done);
            return value;
        }
    }
}
