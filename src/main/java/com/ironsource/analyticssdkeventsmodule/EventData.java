/*
 * Carries one analytics event: id, session, optional duration, timestamp and a JSON object of
 * extra fields. extend adds fields, getJson folds the core fields into that same object, and the
 * storage manager turns it into and back from database rows.
 */
package com.ironsource.analyticssdkeventsmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {

    public int eventId;
    public String sessionId;
    public Long timestamp;
    public Long duration;
    public JSONObject additionalData;

    /**
     * With no duration given, duration is null and the timestamp is the current SDK time.
     */
    public EventData(int eventId, String sessionId) {
        this(eventId, sessionId, null,  ISAnalyticsTimeUtils.calculateCurrentTimeMS());
    }


    public EventData(int eventId, String sessionId, Long duration, Long timeStamp) {

        additionalData = new JSONObject();
        this.eventId = eventId;
        this.sessionId = sessionId;
        this.duration = duration;
        this.timestamp = timeStamp;
    }

    public EventData(int eventId, String sessionId, Long duration) {
        this(eventId, sessionId, duration,  ISAnalyticsTimeUtils.calculateCurrentTimeMS());
    }


    private static void putSafely(JSONObject data, String key, Object value) {
        try {
            data.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void extend(String key, Object value) {

        putSafely(this.additionalData, key, value);
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * Writes into additionalData itself and returns it, so repeated calls overwrite the same keys;
     * putOpt skips null values, so a null duration adds no key.
     */
    public JSONObject getJson() {

        putSafely(additionalData, "sId", sessionId);
        putSafely(additionalData, "duration", duration);
        putSafely(additionalData, "eventId", eventId);
        putSafely(additionalData, "timestamp", timestamp);

        return additionalData;
    }

    public long getTimeStamp() {
        return timestamp;
    }
}
