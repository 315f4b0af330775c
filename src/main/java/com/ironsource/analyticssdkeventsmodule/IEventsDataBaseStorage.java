/*
 * Event-level storage used by the batch manager: read all stored events, add a list of them, or
 * clear them all.
 */
package com.ironsource.analyticssdkeventsmodule;

import java.util.ArrayList;
import java.util.List;

public interface IEventsDataBaseStorage {

    void deleteAllEvents();

    ArrayList<EventData> getAllEvents();

    void logEvents(List<EventData> events);
}
