/*
 * Each constant carries a fixed lowercase code in a final field, so renaming a constant does not
 * change what getValue returns.
 */
package com.ironsource.analyticssdk.userPrivacy;

/**
 * The privacy rule a restriction falls under. getValue returns the code written as "pr".
 */
public enum ISAnalyticsPrivacyRestriction {
    GDPR("gdpr"),
    CCPA("ccpa"),
    COPPA("coppa");

    private final String code;

    ISAnalyticsPrivacyRestriction(String code) {
        this.code = code;
    }

    public String getValue() {
        return code;
    }
}
