/*
 * Receives the outcome of one batch send together with the very list that was handed to the
 * sender.
 */
package com.ironsource.analyticssdkeventsmodule;

import java.util.ArrayList;

public interface IEventsSenderResultListener {

    /**
     * Called on the main thread with the events that were sent.
     */
    void onEventsSenderResult(ArrayList events, boolean succeeded);
}
