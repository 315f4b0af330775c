/*
 * Maps EventData to and from rows of the events table, delegating the actual database work to the
 * injected IDataBaseStorage. Writes go through toContentValues, which stores the extra fields as a
 * JSON string in the data column; getAllEvents rebuilds events from the queried rows and parses
 * that string back. Null events are dropped on every write path instead of being inserted.
 */
package com.ironsource.analyticssdkeventsmodule;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ISAnalyticsEventsDataBaseStorageManager implements IEventsDataBaseStorage {

    private IDataBaseStorage dataBaseStorage;

    public ISAnalyticsEventsDataBaseStorageManager(IDataBaseStorage dataBaseStorage) {

        this.dataBaseStorage = dataBaseStorage;
    }

    /**
     * Returns null for a null event so callers can skip it; additionalData is stored as its JSON
     * text.
     */
    private ContentValues toContentValues(EventData eventData) {
        ContentValues contentValues = null;
        if (eventData != null) {
            contentValues = new ContentValues();
            contentValues.put("eventId", eventData.eventId);
            contentValues.put("sessionId", eventData.sessionId);
            contentValues.put("duration", eventData.duration);
            contentValues.put("timestamp", eventData.timestamp);
            contentValues.put("data", eventData.additionalData.toString());
        }
        return contentValues;
    }

    /**
     * A string that is not valid JSON yields an empty object rather than failing the whole read.
     */
    private static JSONObject parseAdditionalData(String dataString) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(dataString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public synchronized void deleteAllEvents() {

        dataBaseStorage.delete("events", null, null);
    }

    /**
     * Row ids from an insert start at 1, so zero or the -1 failure value deletes nothing.
     */
    public synchronized void deleteEvent(long rowId) {

        if (rowId > 0) {
            dataBaseStorage.delete("events", "_id = ?", new String[]{String.valueOf(rowId)});
        }
    }

    @Override
    public ArrayList<EventData> getAllEvents() {

        // Each row becomes one event in row order; an empty or null result gives an empty list,
        // never null. A row without a timestamp gets the current SDK time, and a null data column
        // keeps the empty object made by the constructor.
        List<ContentValues> contentValuesList = dataBaseStorage.query("events");
        if (contentValuesList != null && !contentValuesList.isEmpty()) {
            ArrayList<EventData> events = new ArrayList<>(contentValuesList.size());

            for (ContentValues row : contentValuesList) {

                // getAsInteger also converts a stored numeric string, such as "203", to its int
                // value.
                int eventId = row.getAsInteger("eventId");
                Long duration = row.getAsLong("duration");
                String sessionId = row.getAsString("sessionId");
                Long timeStamp = row.getAsLong("timestamp");
                if (timeStamp == null) {

                    timeStamp = ISAnalyticsTimeUtils.calculateCurrentTimeMS();
                }
                EventData event = new EventData(eventId, sessionId, duration, timeStamp);
                String data = row.getAsString("data");
                if (data != null) {
                    event.additionalData = parseAdditionalData(data);
                }

                events.add(event);
            }

            return events;
        }

        return new ArrayList<EventData>();
    }

    /**
     * Returns the new row id, or -1 when the event is null or nothing was inserted.
     */
    public synchronized long logEvent(EventData event) {
        long resId = -1;
        if (event != null) {
            ContentValues values = toContentValues(event);
            if (values != null) {
                resId = dataBaseStorage.insert("events", values);
            }
        }

        return resId;
    }

    /**
     * Null entries are skipped and the rest go to storage in a single batch insert call.
     */
    @Override
    public synchronized void logEvents(List<EventData> events) {

        if (events != null && !events.isEmpty()) {

            List<ContentValues> valuesToInsert = new ArrayList<>(events.size());

            for (EventData event : events) {
                ContentValues values = toContentValues(event);
                if (values != null) {
                    valuesToInsert.add(values);
                }
            }

            dataBaseStorage.insert("events", valuesToInsert);
        }
    }
}
