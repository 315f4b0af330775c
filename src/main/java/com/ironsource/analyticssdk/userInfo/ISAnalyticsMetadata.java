package com.ironsource.analyticssdk.userInfo;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Overview
 * The meta data object holds the following information about the user:
 * g: gender (male / female / other)
 * ag: age (int)
 * iu: is in-app purchase user (boolean)
 * sb: is subscribed (boolean)
 * lt: login type (values: facebook, google, email, app, other)
 * ac: achievement (string)
 * fl: first login date
 * cd: creation date
 */

public class ISAnalyticsMetadata {

    public ISAnalyticsMetadataKey getMetaDataKey() {

        // Null when the constructor rejected the key or the value.
        return mMetaData == null ? null : mMetaData.first;

    }
    public Object getMetaDataValue() {

        return mMetaData == null ? null : mMetaData.second;
    }

    /**
     * Defines the user gender.
     */
    public enum GENDER {
        /**
         * toString returns this short code, and the code is what gets stored as the value.
         */
        MALE("M"),
        FEMALE("F"),
        OTHER("O");

        private final String code;

        GENDER(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * Defines the login type.
     */
    public enum LOGIN_TYPE_VALUE {

        FACEBOOK("F"),
        GOOGLE("G"),
        EMAIL("E"),
        APP("A"),
        OTHER("O");

        private final String code;

        LOGIN_TYPE_VALUE(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    // ACHIEVEMENT, IS_SUBSCRIBED,IAP_USER values keys
    private final ISAnalyticsMetadataKey[] achievementKeys = new ISAnalyticsMetadataKey[]{ISAnalyticsMetadataKey.ACHIEVEMENT};
    /**
     * These sets decide which constructor accepts which key. A key passed to the wrong overload
     * leaves mMetaData null.
     */
    private final ISAnalyticsMetadataKey[] subscriptionKeys = new ISAnalyticsMetadataKey[]{ISAnalyticsMetadataKey.IS_SUBSCRIBED, ISAnalyticsMetadataKey.IAP_USER};
    private final ISAnalyticsMetadataKey[] ageKeys = new ISAnalyticsMetadataKey[]{ISAnalyticsMetadataKey.AGE};
    private final ISAnalyticsMetadataKey[] loginDateKeys = new ISAnalyticsMetadataKey[]{ISAnalyticsMetadataKey.FIRST_LOGIN, ISAnalyticsMetadataKey.CREATION_DATE};

    private final Set<ISAnalyticsMetadataKey> achievementKeySet = new HashSet<>(Arrays.asList(achievementKeys));
    private final Set<ISAnalyticsMetadataKey> subscriptionKeySet = new HashSet<>(Arrays.asList(subscriptionKeys));
    private final Set<ISAnalyticsMetadataKey> ageKeySet = new HashSet<>(Arrays.asList(ageKeys));
    private final Set<ISAnalyticsMetadataKey> loginDateKeySet = new HashSet<>(Arrays.asList(loginDateKeys));

    /**
     * Stays null for rejected input.
     */
    private Pair<ISAnalyticsMetadataKey, Object> mMetaData;

    /**
     * Constructor for gender
     *
     * @param gender the gender of the player
     */

    public ISAnalyticsMetadata(GENDER gender) {

        // gender must be non-null. The stored value is the code string, e.g. "M".
        mMetaData = new Pair(ISAnalyticsMetadataKey.GENDER, gender.toString());
    }

    /**
     * Constructor foe login type
     *
     * @param loginTypeValue the login type of the player
     */

    public ISAnalyticsMetadata(LOGIN_TYPE_VALUE loginTypeValue) {

        mMetaData = new Pair(ISAnalyticsMetadataKey.LOGIN_TYPE, loginTypeValue.toString());
    }

    /**
     * Constructor for ACHIEVEMENT and and other Meta data fields with String values
     *
     * @param key   the key of the meta data to save
     * @param value the value of the meta data to save
     */

    public ISAnalyticsMetadata(ISAnalyticsMetadataKey key, String value) {

        // Only ACHIEVEMENT is accepted. Null or empty values are rejected.
        if (!achievementKeySet.contains(key)) return;

        if (TextUtils.isEmpty(value)) return;

        mMetaData = new Pair(key, value);
    }

    /**
     * Constructor for a new boolean Metadata
     *
     * @param key   the name of the metadata to save
     * @param value the value of the metadata to save
     */

    public ISAnalyticsMetadata(ISAnalyticsMetadataKey key, boolean value) {

        // Only IS_SUBSCRIBED and IAP_USER are accepted.
        if (!subscriptionKeySet.contains(key)) return;

        mMetaData = new Pair(key, value);
    }

    /**
     * Constructor for a new int Metadata
     *
     * @param key   the name of the metadata to save
     * @param value the value of the metadata to save
     */

    public ISAnalyticsMetadata(ISAnalyticsMetadataKey key, int value) {

        // Only AGE is accepted, and the value has no range check.
        if (!ageKeySet.contains(key)) return;

        mMetaData = new Pair(key, value);
    }

    /**
     * Constructor foe Date metadata
     *
     * @param key  the key of the meta data to save
     * @param date the date of the metadata
     */

    public ISAnalyticsMetadata(ISAnalyticsMetadataKey key, Date date) {

        if (!loginDateKeySet.contains(key)) return;

        if (date == null) return;

        // Stored as epoch milliseconds, a long, not as the Date itself.
        mMetaData = new Pair(key, date.getTime());
    }
}
