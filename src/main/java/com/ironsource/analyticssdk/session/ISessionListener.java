/*
 * Callbacks that receive a session's id when it starts and when it ends.
 */
package com.ironsource.analyticssdk.session;

public interface ISessionListener {

    void onSessionStarted(String sessionId);

    void onSessionEnded(String sessionId);
}
