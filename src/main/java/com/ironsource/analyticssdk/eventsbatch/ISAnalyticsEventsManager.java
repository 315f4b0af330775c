/*
 * Batches analytics events. log writes each event to storage first. If no batch is out and storage
 * holds at least batchSize events, it serialises all stored events into one JSON array and hands
 * that array to an EventsSender. The result comes back through onEventsSenderResult, which clears
 * the flag and trims what was sent. Both methods are synchronized, so the flag and the storage
 * change under one lock.
 */
package com.ironsource.analyticssdk.eventsbatch;

import com.ironsource.analyticssdkeventsmodule.EventData;
import com.ironsource.analyticssdkeventsmodule.EventsSender;
import com.ironsource.analyticssdkeventsmodule.IEventsDataBaseStorage;
import com.ironsource.analyticssdkeventsmodule.IEventsSenderResultListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stores every logged event and sends the stored events as one batch once there are batchSize of
 * them. One batch is in flight at a time; events logged meanwhile wait for the next one.
 */
public class ISAnalyticsEventsManager implements IEventsSenderResultListener {

    private final IEventsDataBaseStorage storage;
    private final String batchEndpoint;
    private final int batchSize;
    /**
     * True from handing a batch to the sender until its result arrives; while it is true, log only
     * stores.
     */
    private boolean sending;

    public ISAnalyticsEventsManager(IEventsDataBaseStorage storage, String batchEndpoint, int batchSize) {
        this.storage = storage;
        this.batchEndpoint = batchEndpoint;
        this.batchSize = batchSize;
    }

    public synchronized void log(EventData event) {
        storage.logEvents(Collections.singletonList(event));
        if (sending) return;

        ArrayList<EventData> events = storage.getAllEvents();
        if (events.size() >= batchSize) {
            JSONArray json = new JSONArray();
            for (EventData stored : events) {
                json.put(stored.getJson());
            }
            sending = true;
            new EventsSender(this).execute(json.toString(), batchEndpoint, events);
        }
    }

    /**
     * A good send deletes the events it carried and keeps those logged since; a failed one keeps
     * them all for the next batch.
     */
    @Override
    public synchronized void onEventsSenderResult(ArrayList events, boolean succeeded) {
        sending = false;
        if (succeeded) {
            ArrayList<EventData> stored = storage.getAllEvents();
            storage.deleteAllEvents();
            // Assumes the sent events are the oldest stored ones: with 3 sent and 5 now stored,
            // items 3 and 4 are logged again after the table is emptied.
            storage.logEvents(stored.subList(events.size(), stored.size()));
        }
    }
}
