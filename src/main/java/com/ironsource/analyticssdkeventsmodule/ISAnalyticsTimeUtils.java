/*
 * Estimates wall-clock time by adding uptime elapsed since construction to the wall time recorded
 * then.
 */
package com.ironsource.analyticssdkeventsmodule;

import android.os.SystemClock;

public final class ISAnalyticsTimeUtils {

    private static long baseTimeMS;
    private static long baseUptimeMS;

    /**
     * E.g. base 1,000,000 at uptime 5,000; uptime 8,000 gives 1,003,000.
     */
    public static long calculateCurrentTimeMS() {
        return baseTimeMS + getUptimeDelta();
    }

    public static long getUptimeDelta () {
        return (getUptimeMS() - baseUptimeMS);
    }

    public static long getUptimeMS() {
        return SystemClock.uptimeMillis();
    }

    public ISAnalyticsTimeUtils() {
        baseTimeMS = System.currentTimeMillis();
        baseUptimeMS = getUptimeMS();
    }

}
