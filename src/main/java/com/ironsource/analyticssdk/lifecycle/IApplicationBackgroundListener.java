/*
 * Callbacks for the app leaving and returning to the foreground.
 */
package com.ironsource.analyticssdk.lifecycle;

public interface IApplicationBackgroundListener {

    void appMovedToBackground();

    void appMovedToForeground();
}
