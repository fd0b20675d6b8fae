package com.raldenor.app;

import android.net.Uri;
import android.os.Looper;

import com.raldenor.app.stub.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in on the port the app's api_url names, and the main looper.
 */
public class Harness {
    private static ApiServer server;

    /**
     * Starts the stand-in once, with its own data and key, and runs the app's requests in line, so
     * that idling the main looper sends a screen's delayed request and delivers its reply.
     */
    public static ApiServer backend() throws IOException {
        if (server == null) server = ApiServer.start(port(), new File("stubs/server/data"));
        server.setApiKey("YOUR_API_KEY");
        inline();
        return server;
    }

    /** Runs the app's requests in line with the main looper. */
    public static void inline() {
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /** The port of the app's backend setting, api_url. */
    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
    }

    /** Keeps the app's requests from reaching any server, so ApiRequestTask hands on its error text. */
    public static final ProxySelector NO_ROUTE = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            throw new IllegalArgumentException("no route to " + uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    /** Runs what the main looper has due in the next millis: the screens wait 500 to 1000 ms. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
