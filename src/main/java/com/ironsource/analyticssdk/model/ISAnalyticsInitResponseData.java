package com.ironsource.analyticssdk.model;

/**
 * The init response values that the session manager reads.
 */
public class ISAnalyticsInitResponseData {

    /**
     * How long the app must stay in background before the next session gets a new id.
     */
    public long sessionIntervalMS;
}
