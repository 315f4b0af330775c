package com.ironsource.analyticssdk.session;

import com.ironsource.analyticssdk.IInitResponseParamsListener;
import com.ironsource.analyticssdk.eventsbatch.ISAnalyticsEventsManager;
import com.ironsource.analyticssdk.lifecycle.IApplicationBackgroundListener;
import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;
import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.ISAnalyticsTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Ends the session each time the app goes to background and starts one on foreground. A new
 * session id is made only when the app stayed in background for at least sessionIntervalMS;
 * otherwise the next session reuses the id.
 */
public class ISAnalyticsSessionManager implements IApplicationBackgroundListener, IInitResponseParamsListener {

    private final ISAnalyticsEventsManager eventsManager;
    private List<ISessionListener> sessionListeners = new ArrayList<>();

    private long sessionStartTimeMS;
    private long backgroundTimeMS;
    private long sessionDurationMS;
    private volatile long tickCount;
    private Timer counterTimer;
    private TimerTask counterTask;
    private String sessionId;
    private int sessionCount;
    private long sessionIntervalMS;

    public ISAnalyticsSessionManager(ISAnalyticsEventsManager eventsManager ) {

        this.eventsManager = eventsManager;
        // Counting starts at 1, and an id exists before the first startSession call.
        this.sessionCount = 1;
        generateSessionId();
    }

    /**
     * closes session timers and dispatches session end event
     */
    private void endSession() {
        // Both times come from the ISAnalyticsTimeUtils clock. For example, a start at 10000 and a
        // background at 25000 give 15000 ms. This needs backgroundTimeMS to be set first, as
        // appMovedToBackground does.
        this.sessionDurationMS = this.backgroundTimeMS - this.sessionStartTimeMS;

        EventData sessionEndEvent = new EventData(203, this.sessionId, sessionDurationMS);
        sessionEndEvent.extend("sd", this.sessionCount);
        sessionEndEvent.extend("sst", this.sessionStartTimeMS);
        sessionEndEvent.extend("ctm", System.currentTimeMillis());
        sessionEndEvent.extend("upd", ISAnalyticsTimeUtils.getUptimeDelta());
        this.eventsManager.log(sessionEndEvent);

        // No further ticks run after this point, so the tickCount logged below stays fixed.
        stopCounter();
        EventData sessionDurationEvent = new EventData(2030, this.sessionId, tickCount);
        this.eventsManager.log(sessionDurationEvent);
        onSessionEnded(this.sessionId);
    }

    /**
     * generates a new (semi) unique session id
     */
    private void generateSessionId() {
        this.sessionId = UUID.randomUUID().toString();
    }

    /**
     * starts a timer for the start of the session
     */
    private void beginSessionTiming() {
        startCounter();
        this.sessionDurationMS = 0;
        this.sessionStartTimeMS = ISAnalyticsTimeUtils.calculateCurrentTimeMS();
    }

    /**
     * starts a timer for the session duration
     */
    private void startCounter() {
        tickCount = 0;
        counterTimer = new Timer();
        counterTask = new TimerTask() {
            @Override
            public void run() {
                tickCount++;
            }
        };
        // Starts with no delay and ticks every 1 ms, so tickCount roughly tracks the elapsed
        // milliseconds. It is about 15000 after 15 seconds.
        counterTimer.scheduleAtFixedRate(counterTask, 0, 1);
    }

    /**
     * stops timer for the session duration
     */
    private void stopCounter() {
        if (counterTimer != null) {
            counterTimer.cancel();
            counterTimer = null;
        }
        if (counterTask != null) {
            counterTask.cancel();
            counterTask = null;
        }
    }

    /**
     * Handles what to do when app moves to background.
     * Ends the session (dispatches event, saves some parameters, and stops the session timer.)
     */
    @Override
    public void appMovedToBackground() {
        this.backgroundTimeMS = ISAnalyticsTimeUtils.calculateCurrentTimeMS();
        endSession();
        // Incremented after the end event, so "sd" carries the number of the session that just
        // ended.
        this.sessionCount++;
    }

    /**
     * Handles what to do when app moves to foreground.
     * decides if a new session should be started (generate a new session id)
     * creates new instance of session timer, and dispatches new event for session start
     */
    @Override
    public void appMovedToForeground() {
        long currTimeMillis = ISAnalyticsTimeUtils.calculateCurrentTimeMS();
        // sessionIntervalMS stays 0 until the init params arrive. Until then, every return to the
        // foreground gets a new id.
        if (currTimeMillis - this.backgroundTimeMS >= this.sessionIntervalMS) {
            generateSessionId();
        }
        // Runs even when the id is kept, so a resumed session still logs its own start event and
        // notifies listeners.
        startSession();
    }

    /**
     * Implementation of IInitResponseParamsListener
     * Updates the session data required from Init Response
     */
    @Override
    public void fetchInitParamsSucceeded(ISAnalyticsInitResponseData initResponseData) {
        updateInitParams(initResponseData);
    }


    public String getCurrentSessionId() {
        return this.sessionId;
    }

    /**
     * fires session end to all listeners
     */
    public void onSessionEnded(String sessionId) {
        // Null entries are skipped, because registerSessionListener accepts null.
        for (ISessionListener sessionListener : sessionListeners) {
            if (sessionListener != null) {
                sessionListener.onSessionEnded(sessionId);
            }
        }
    }

    /**
     * fires session start to all listeners
     */
    public void onSessionStarted(String sessionId) {
        for (ISessionListener sessionListener : sessionListeners) {
            if (sessionListener != null) {
                sessionListener.onSessionStarted(sessionId);
            }
        }
    }

    /**
     * Adds an listener for session start/end notifications.
     */
    public void registerSessionListener(ISessionListener sessionListener) {

        this.sessionListeners.add(sessionListener);
    }

    /**
     * Starts a Session
     */
    public void startSession() {
        beginSessionTiming();

        EventData sessionStartEvent = new EventData(202, sessionId);
        this.eventsManager.log(sessionStartEvent);

        onSessionStarted(sessionId);
    }

    /**
     * Unregister all listeners
     */
    public void unregisterAllSessionListeners() {
        this.sessionListeners.clear();
    }

    /**
     * Unregister a listener for session start/end notifications.
     */
    public void unregisterSessionListener(ISessionListener iSessionListener) {
        this.sessionListeners.remove(iSessionListener);
    }


    /**
     * Updates the session data required from Init Response
     */
    public void updateInitParams(ISAnalyticsInitResponseData initResponseData) {
        // initResponseData must be non-null. The new interval applies from the next return to the
        // foreground.
        this.sessionIntervalMS = initResponseData.sessionIntervalMS;
    }
}
