/*
 * Tests the events database layer and batch sending against a real SQLite database and local HTTP
 * servers. It covers row order and deletion, updates, and EventsSender's success rule. It also
 * checks how ISAnalyticsEventsManager keeps or trims stored events around a failed, a good and an
 * overlapping send. AsyncTask work runs on the calling thread, so each send finishes inside
 * execute, and only its result waits for the main looper to be idled.
 */
package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.EventsSender;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsDbHelper;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsDataBaseStorageManager;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsStorage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventsStorageAndSendingTest {

    private ISAnalyticsEventsStorage dataBase;
    private ISAnalyticsEventsDataBaseStorageManager storage;
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        dataBase = new ISAnalyticsEventsStorage(new ISAnalyticsDbHelper(RuntimeEnvironment.getApplication()));
        storage = new ISAnalyticsEventsDataBaseStorageManager(dataBase);
        // Each batch is sent on the calling thread; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Returns event ids in storage order, which is insertion order through the _id column.
     */
    private List<Integer> storedIds() {
        List<Integer> ids = new ArrayList<>();
        for (EventData event : storage.getAllEvents()) {
            ids.add(event.getEventId());
        }
        return ids;
    }

    @Test
    public void eventsAreStoredInOrderAndDeleted() throws Exception {
        EventData first = new EventData(1, "s1", 5L, 100L);
        first.extend("level", "bridge");
        long firstRow = storage.logEvent(first);
        // The null in the list is skipped rather than stored, so three events end up stored.
        storage.logEvents(Arrays.asList(new EventData(2, "s1"), null, new EventData(3, "s2")));
        assertEquals(Arrays.asList(1, 2, 3), storedIds());

        EventData back = storage.getAllEvents().get(0);
        assertEquals("s1", back.sessionId);
        assertEquals(Long.valueOf(5), back.duration);
        assertEquals(100L, back.getTimeStamp());
        assertEquals("bridge", back.additionalData.getString("level"));
        // logEvent returns the new row's _id, or -1 for a null event.
        assertEquals(-1, storage.logEvent(null));

        // SQLite AUTOINCREMENT ids start at 1, so 0 and -1 match no row and all three events stay.
        storage.deleteEvent(0);
        storage.deleteEvent(-1);
        assertEquals(3, storedIds().size());
        storage.deleteEvent(firstRow);
        assertEquals(Arrays.asList(2, 3), storedIds());
        storage.deleteAllEvents();
        assertTrue(storage.getAllEvents().isEmpty());
    }

    @Test
    public void updateChangesTheRowsItMatches() {
        storage.logEvents(Arrays.asList(new EventData(1, "s1"), new EventData(2, "s1")));
        ContentValues change = new ContentValues();
        // Uses the real _id of the second row, so the where clause matches exactly that row. The
        // update reports one changed row and leaves the first untouched.
        change.put("_id", dataBase.query("events").get(1).getAsLong("_id"));
        change.put("sessionId", "s9");
        assertEquals(1, dataBase.update("events", "_id = ?", "_id", Collections.singletonList(change)));
        assertEquals("s1", storage.getAllEvents().get(0).sessionId);
        assertEquals("s9", storage.getAllEvents().get(1).sessionId);
    }

    private List<Object> send(String endpoint, ArrayList<EventData> events) throws Exception {
        List<Object> result = new ArrayList<>();
        // The listener records the list it gets back and the success flag, so the tests can check
        // that it is the same list instance that was passed in.
        new EventsSender((sent, succeeded) -> {
            result.add(sent);
            result.add(succeeded);
        }).execute("[{\"eventId\":1}]", endpoint, events).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void senderSucceedsOnlyOn200() throws Exception {
        ArrayList<EventData> events = new ArrayList<>(Collections.singletonList(new EventData(1, "s1")));
        HttpServer good = AnalyticsExample.startServer(received, 200);
        HttpServer bad = AnalyticsExample.startServer(received, 500);
        try {
            // 200 gives true and 500 gives false. After both servers stop, the refused connection
            // also gives false rather than an exception.
            List<Object> result = send(AnalyticsExample.endpoint(good), events);
            assertSame(events, result.get(0));
            assertEquals(true, result.get(1));
            assertEquals("[{\"eventId\":1}]", received.get(0));
            assertEquals(false, send(AnalyticsExample.endpoint(bad), events).get(1));
        } finally {
            good.stop(0);
            bad.stop(0);
        }
        assertEquals("no server answers", false, send(AnalyticsExample.endpoint(good), events).get(1));
    }

    @Test
    public void batchIsKeptAfterAFailedSendAndDeletedAfterAGoodOne() throws Exception {
        HttpServer bad = AnalyticsExample.startServer(received, 500);
        HttpServer good = AnalyticsExample.startServer(received, 200);
        try {
            ISAnalyticsEventsManager failing = new ISAnalyticsEventsManager(storage, AnalyticsExample.endpoint(bad), 2);
            // With batch size 2, the first log only stores, and the second sends both events.
            failing.log(new EventData(1, "s1"));
            assertTrue(received.isEmpty());
            failing.log(new EventData(2, "s1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, received.size());
            // The 500 reply leaves both events stored for the next batch.
            assertEquals(Arrays.asList(1, 2), storedIds());

            ISAnalyticsEventsManager sending = new ISAnalyticsEventsManager(storage, AnalyticsExample.endpoint(good), 2);
            // Two events are left over, so a new manager over the same storage sends all three
            // when the third is logged, then clears storage after the 200.
            sending.log(new EventData(3, "s1"));
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray batch = new JSONArray(received.get(1));
            assertEquals(3, batch.length());
            assertEquals(3, batch.getJSONObject(2).getInt("eventId"));
            assertTrue(storedIds().isEmpty());
        } finally {
            bad.stop(0);
            good.stop(0);
        }
    }

    @Test
    public void eventsLoggedWhileABatchIsOutWaitForTheNext() throws Exception {
        HttpServer good = AnalyticsExample.startServer(received, 200);
        try {
            // With batch size 1, the first log sends at once. The second event arrives while that
            // batch's result still waits on the looper, so it is stored but not sent, and the good
            // result removes only the first event.
            ISAnalyticsEventsManager manager = new ISAnalyticsEventsManager(storage, AnalyticsExample.endpoint(good), 1);
            manager.log(new EventData(1, "s1"));
            manager.log(new EventData(2, "s1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(2), storedIds());
            assertEquals(1, received.size());
            assertEquals(1, new JSONArray(received.get(0)).length());
        } finally {
            good.stop(0);
        }
    }
}
