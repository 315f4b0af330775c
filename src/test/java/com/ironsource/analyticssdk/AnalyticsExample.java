/*
 * Runs the analytics library end to end under Robolectric. Events are stored in a real SQLite
 * database, batched by ISAnalyticsEventsManager in groups of 3, and posted to a local HttpServer.
 * The storage tests reuse its startServer and endpoint helpers. The session manager is given the
 * events manager, so the events it logs go into batches. The test starts a session, advances the
 * looper clock, sends the app to background and back, waits for the batch result, then prints the
 * received batches and the events still stored.
 */
package com.ironsource.analyticssdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.session.ISAnalyticsSessionManager;
import com.ironsource.analyticssdk.session.ISessionListener;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsDbHelper;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsDataBaseStorageManager;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsStorage;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsTimeUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics library's example: `mvn -q test -Dtest=AnalyticsExample` runs one session through
 * the library as a program would, against a batch endpoint on 127.0.0.1, and prints what the
 * endpoint received and what is still stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {

    /**
     * A batch endpoint on 127.0.0.1 that keeps each body it receives and answers status.
     */
    public static HttpServer startServer(List<String> received, int status) throws Exception {
        // Port 0 lets the system pick a free port, which endpoint reads back; this lets the
        // storage tests run a good and a bad server side by side.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/batch", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 means no response body, so the reply carries only the status.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String endpoint(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/batch";
    }

    @Test
    public void run() throws Exception {
        // The server thread adds bodies while the test thread reads them, so the list is a
        // CopyOnWriteArrayList.
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = startServer(received, 200);
        try {
            new ISAnalyticsTimeUtils();
            ISAnalyticsDbHelper dbHelper = new ISAnalyticsDbHelper(RuntimeEnvironment.getApplication());
            ISAnalyticsEventsDataBaseStorageManager storage =
                    new ISAnalyticsEventsDataBaseStorageManager(new ISAnalyticsEventsStorage(dbHelper));
            // A batch size of 3 means the third stored event starts a send.
            ISAnalyticsEventsManager eventsManager = new ISAnalyticsEventsManager(storage, endpoint(server), 3);
            ISAnalyticsSessionManager sessionManager = new ISAnalyticsSessionManager(eventsManager);
            sessionManager.registerSessionListener(new ISessionListener() {
                @Override
                public void onSessionStarted(String sessionId) {
                    System.out.println("session started: " + sessionId);
                }

                @Override
                public void onSessionEnded(String sessionId) {
                    System.out.println("session ended: " + sessionId);
                }
            });

            sessionManager.startSession();
            // The user stays 15 seconds, on the clock the library reads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            sessionManager.appMovedToBackground();
            sessionManager.appMovedToForeground();

            // The batch goes on a background thread; its result comes back on the main looper.
            long deadline = System.currentTimeMillis() + 10000;
            // Stops once storage holds one event or fewer, which a handled successful send brings
            // about, or after ten seconds.
            while (System.currentTimeMillis() < deadline && storage.getAllEvents().size() > 1) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            for (String batch : received) {
                JSONArray events = new JSONArray(batch);
                System.out.println("batch received by the endpoint, " + events.length() + " events:");
                for (int i = 0; i < events.length(); i++) {
                    System.out.println("  " + events.get(i));
                }
            }
            System.out.println("still stored:");
            for (EventData event : storage.getAllEvents()) {
                System.out.println("  " + event.getJson());
            }
        } finally {
            // Stopping with delay 0 closes the server at once, even when the test fails.
            server.stop(0);
        }
    }
}
