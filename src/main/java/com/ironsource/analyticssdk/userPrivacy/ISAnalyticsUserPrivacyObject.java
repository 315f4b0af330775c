/*
 * Holds one privacy setting: which rule applies, whether the user is restricted under it, and why.
 * The fields are public and mutable, and the constructor stores its arguments as given.
 */
package com.ironsource.analyticssdk.userPrivacy;

public class ISAnalyticsUserPrivacyObject {

    public ISAnalyticsPrivacyRestriction privacyRestriction;
    public boolean isRestricted;
    public ISAnalyticsReason reason;

    public ISAnalyticsUserPrivacyObject(ISAnalyticsPrivacyRestriction privacyRestriction, boolean isRestricted, ISAnalyticsReason reason) {
        this.privacyRestriction = privacyRestriction;
        this.isRestricted = isRestricted;
        this.reason = reason;
    }
}
