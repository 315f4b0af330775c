/*
 * Stand-in for the IronSource ad SDK's error: a code and a message.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    /**
     * Public fields here; IronSource's class exposes getErrorCode and getErrorMessage.
     */
    public final int errorCode;
    public final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
