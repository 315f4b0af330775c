/*
 * Robolectric tests that run the session manager through start, background and foreground, with an
 * event store built on the test application and a listener that records every notice in told.
 * setUp builds a fresh store and manager for each test and registers the listener before any
 * session starts. stay idles the main looper. The duration checks rely on the manager's clock
 * moving with it, so 15 idle seconds come out as exactly 15000 ms.
 */
package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdk.session.ISAnalyticsSessionManager;
import com.ironsource.analyticssdk.session.ISessionListener;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsDbHelper;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsDataBaseStorageManager;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsEventsStorage;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsTimeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private ISAnalyticsEventsDataBaseStorageManager storage;
    private ISAnalyticsSessionManager sessions;
    /**
     * Each notice is stored as "started <id>" or "ended <id>", so one list comparison checks both
     * the order of the calls and the session ids they carry.
     */
    private final List<String> told = new ArrayList<>();
    private final ISessionListener listener = new ISessionListener() {
        @Override
        public void onSessionStarted(String sessionId) {
            told.add("started " + sessionId);
        }

        @Override
        public void onSessionEnded(String sessionId) {
            told.add("ended " + sessionId);
        }
    };

    @Before
    public void setUp() {
        new ISAnalyticsTimeUtils();
        storage = new ISAnalyticsEventsDataBaseStorageManager(
                new ISAnalyticsEventsStorage(new ISAnalyticsDbHelper(RuntimeEnvironment.getApplication())));
        // A batch size that is never reached: every event stays stored.
        sessions = new ISAnalyticsSessionManager(new ISAnalyticsEventsManager(storage, "http://127.0.0.1:1/batch", 100));
        sessions.registerSessionListener(listener);
    }

    /**
     * idleFor runs the main-looper tasks that fall due and moves Robolectric's clock forward;
     * stay(15) advances it by 15000 ms, the gap the end event's duration must show.
     */
    private static void stay(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void sessionLogsItsStartAndEndAndTellsListeners() throws Exception {
        sessions.startSession();
        String id = sessions.getCurrentSessionId();
        stay(15);
        sessions.appMovedToBackground();

        // Events come back in the order they were logged: the start (202), the end (203), then a
        // third with id 2030.
        List<EventData> events = storage.getAllEvents();
        assertEquals(3, events.size());
        JSONObject start = events.get(0).getJson();
        assertEquals(202, start.getInt("eventId"));
        assertEquals(id, start.getString("sId"));
        // Only the end event carries a duration; the start has none.
        assertFalse(start.has("duration"));

        JSONObject end = events.get(1).getJson();
        assertEquals(203, end.getInt("eventId"));
        assertEquals(id, end.getString("sId"));
        // Trace: the start is stamped T; after stay(15) the end is stamped T + 15000, its sst
        // repeats T, and both duration and upd are 15000.
        assertEquals(15000, end.getLong("duration"));
        assertEquals(1, end.getInt("sd"));
        assertEquals(start.getLong("timestamp"), end.getLong("sst"));
        assertEquals(start.getLong("timestamp") + 15000, end.getLong("timestamp"));
        assertEquals(15000, end.getLong("upd"));
        assertTrue(end.getLong("ctm") > 0);

        assertEquals(2030, events.get(2).getEventId());
        assertTrue(events.get(2).getJson().has("duration"));
        // The listener heard exactly one start and one end, in that order, both with the id read
        // right after startSession.
        assertEquals(Arrays.asList("started " + id, "ended " + id), told);
    }

    @Test
    public void sessionIdIsKeptWithinTheIntervalAndRenewedAfterIt() throws Exception {
        ISAnalyticsInitResponseData init = new ISAnalyticsInitResponseData();
        init.sessionIntervalMS = 10000;
        sessions.fetchInitParamsSucceeded(init);
        sessions.startSession();
        String first = sessions.getCurrentSessionId();

        sessions.appMovedToBackground();
        stay(5);
        sessions.appMovedToForeground();
        assertEquals(first, sessions.getCurrentSessionId());

        sessions.appMovedToBackground();
        stay(10);
        sessions.appMovedToForeground();
        assertNotEquals(first, sessions.getCurrentSessionId());

        // sd counts the sessions that ended: the first end carries 1, the second 2.
        List<EventData> events = storage.getAllEvents();
        assertEquals(1, events.get(1).getJson().getInt("sd"));
        // The second background logs its end at index 4 with sd 2 even though the id was kept, so
        // sd counts end events rather than distinct ids; indices 2, 3 and 5 are left unchecked,
        // and the renewed session's start lands at index 6.
        assertEquals(203, events.get(4).getEventId());
        assertEquals(2, events.get(4).getJson().getInt("sd"));
        assertEquals(202, events.get(6).getEventId());
    }

    @Test
    public void unregisteredListenersAreNoLongerTold() {
        // Unregistering before startSession means the start notice reaches no one.
        sessions.unregisterSessionListener(listener);
        sessions.startSession();
        assertTrue(told.isEmpty());

        sessions.registerSessionListener(listener);
        // Registering null raises no exception, and the single ended notice checked below shows
        // that it does not stop delivery to the real listener.
        sessions.registerSessionListener(null);
        sessions.appMovedToBackground();
        assertEquals(1, told.size());

        // After unregisterAllSessionListeners, the return to foreground adds nothing to told.
        sessions.unregisterAllSessionListeners();
        sessions.appMovedToForeground();
        assertEquals(1, told.size());
    }
}
