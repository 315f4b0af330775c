/*
 * A closed set of metadata keys, each holding the short code returned as its description. The
 * constructor is private, so only these instances exist, and the key sets in ISAnalyticsMetadata
 * match them by identity.
 */
package com.ironsource.analyticssdk.userInfo;

public class ISAnalyticsMetadataKey {

    /**
     * GENDER and LOGIN_TYPE are package-private, so outside code reaches them only through the
     * enum-based ISAnalyticsMetadata constructors.
     */
    static final ISAnalyticsMetadataKey GENDER = new ISAnalyticsMetadataKey("g");
    static final ISAnalyticsMetadataKey LOGIN_TYPE = new ISAnalyticsMetadataKey("lt");
    public static final ISAnalyticsMetadataKey AGE = new ISAnalyticsMetadataKey("ag");
    public static final ISAnalyticsMetadataKey FIRST_LOGIN = new ISAnalyticsMetadataKey("fl");
    public static final ISAnalyticsMetadataKey CREATION_DATE = new ISAnalyticsMetadataKey("cd");
    public static final ISAnalyticsMetadataKey IS_SUBSCRIBED = new ISAnalyticsMetadataKey("sb");
    public static final ISAnalyticsMetadataKey IAP_USER = new ISAnalyticsMetadataKey("iu");
    public static final ISAnalyticsMetadataKey ACHIEVEMENT = new ISAnalyticsMetadataKey("ac");

    private String description;

    private ISAnalyticsMetadataKey(String description) {

        this.description = description;
    }

    public String getDescription() {

        return description;
    }
}
