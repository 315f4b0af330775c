/*
 * Each reason carries a fixed short code in a final field, so renaming or reordering constants
 * does not change what getValue returns.
 */
package com.ironsource.analyticssdk.userPrivacy;

/**
 * Why the restriction was set. getValue returns the code written as "r".
 */
public enum ISAnalyticsReason {
    USER_CONSENT("uc"),
    USER_OPT_OUT("uo"),
    UNDER_AGE("ua"),
    OTHER("o");

    private final String code;

    ISAnalyticsReason(String code) {
        this.code = code;
    }

    public String getValue() {
        return code;
    }
}
