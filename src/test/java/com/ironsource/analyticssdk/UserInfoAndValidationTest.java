/*
 * Plain Robolectric checks of three pieces. The ISAnalyticsMetadata constructors keep a key only
 * when the value's type fits it and otherwise leave both key and value null. The privacy manager
 * builds its JSON. InitValidator applies length and character rules to app keys, analytics strings
 * and user ids, and also checks contexts. No state is shared between the tests.
 */
package com.ironsource.analyticssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ironsource.analyticssdk.userInfo.ISAnalyticsMetadata;
import com.ironsource.analyticssdk.userInfo.ISAnalyticsMetadataKey;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsPrivacyRestriction;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsReason;
import com.ironsource.analyticssdk.userPrivacy.ISAnalyticsUserPrivacyManager;
import com.ironsource.analyticssdk.validator.InitValidator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UserInfoAndValidationTest {

    /**
     * A mismatched key or value never throws; the object just holds null for both, which is what
     * this checks.
     */
    private static void assertRejected(ISAnalyticsMetadata metadata) {
        assertNull(metadata.getMetaDataKey());
        assertNull(metadata.getMetaDataValue());
    }

    @Test
    public void metadataConstructorsKeepOnlyTheirOwnKeys() {
        // String values: ACHIEVEMENT takes a non-empty string, an empty one is refused, and AGE
        // refuses a string because it takes an int.
        ISAnalyticsMetadata achievement = new ISAnalyticsMetadata(ISAnalyticsMetadataKey.ACHIEVEMENT, "gold");
        assertSame(ISAnalyticsMetadataKey.ACHIEVEMENT, achievement.getMetaDataKey());
        assertEquals("gold", achievement.getMetaDataValue());
        assertRejected(new ISAnalyticsMetadata(ISAnalyticsMetadataKey.ACHIEVEMENT, ""));
        assertRejected(new ISAnalyticsMetadata(ISAnalyticsMetadataKey.AGE, "30"));

        // IAP_USER takes a boolean while AGE refuses one; likewise AGE takes an int and
        // IS_SUBSCRIBED refuses one.
        assertEquals(true, new ISAnalyticsMetadata(ISAnalyticsMetadataKey.IAP_USER, true).getMetaDataValue());
        assertRejected(new ISAnalyticsMetadata(ISAnalyticsMetadataKey.AGE, true));

        assertEquals(30, new ISAnalyticsMetadata(ISAnalyticsMetadataKey.AGE, 30).getMetaDataValue());
        assertRejected(new ISAnalyticsMetadata(ISAnalyticsMetadataKey.IS_SUBSCRIBED, 1));

        // Dates are stored as epoch milliseconds, so new Date(1234) yields 1234L; a null Date, or
        // a key that takes no date, is refused.
        assertEquals(1234L, new ISAnalyticsMetadata(ISAnalyticsMetadataKey.FIRST_LOGIN, new Date(1234)).getMetaDataValue());
        assertRejected(new ISAnalyticsMetadata(ISAnalyticsMetadataKey.CREATION_DATE, (Date) null));
        assertRejected(new ISAnalyticsMetadata(ISAnalyticsMetadataKey.ACHIEVEMENT, new Date()));

        // The enum-only constructors choose the key themselves: GENDER.FEMALE stores "F", and
        // LOGIN_TYPE_VALUE.EMAIL sets the key whose description is "lt".
        assertEquals("F", new ISAnalyticsMetadata(ISAnalyticsMetadata.GENDER.FEMALE).getMetaDataValue());
        assertEquals("lt", new ISAnalyticsMetadata(ISAnalyticsMetadata.LOGIN_TYPE_VALUE.EMAIL).getMetaDataKey().getDescription());
    }

    @Test
    public void privacyJsonIsEmptyUntilARestrictionIsSet() throws Exception {
        ISAnalyticsUserPrivacyManager privacy = new ISAnalyticsUserPrivacyManager();
        // A fresh manager gives an empty JSON object, not null.
        assertEquals(0, privacy.getUserPrivacyJson().length());

        privacy.setPrivacyRestriction(ISAnalyticsPrivacyRestriction.COPPA, true, ISAnalyticsReason.UNDER_AGE);
        JSONObject json = privacy.getUserPrivacyJson();
        // Once set, the restriction's value goes under pr, the flag under isR and the reason's
        // value under r.
        assertEquals(ISAnalyticsPrivacyRestriction.COPPA.getValue(), json.getString("pr"));
        assertTrue(json.getBoolean("isR"));
        assertEquals(ISAnalyticsReason.UNDER_AGE.getValue(), json.getString("r"));
    }

    @Test
    public void initValidatorChecksLengthsAndCharacters() {
        InitValidator validator = new InitValidator();
        // App keys must be 5 to 10 letters and digits. abc1 is one short, abcde123456 is one long,
        // the underscore is refused, and null returns false instead of throwing.
        assertTrue(validator.isValidAppKey("abc12"));
        assertTrue(validator.isValidAppKey("abcde12345"));
        assertFalse(validator.isValidAppKey("abc1"));
        assertFalse(validator.isValidAppKey("abcde123456"));
        assertFalse(validator.isValidAppKey("abc_12"));
        assertFalse(validator.isValidAppKey(null));

        // Analytics strings must be 1 to 64 characters. Letters, digits, underscore, dot and space
        // pass, and a hyphen fails; 64 a's pass and 65 fail. User ids accept a dot but not @.
        assertTrue(validator.isValidAnalyticsString("level_1.2 done"));
        assertTrue(validator.isValidAnalyticsString("a".repeat(64)));
        assertFalse(validator.isValidAnalyticsString("a".repeat(65)));
        assertFalse(validator.isValidAnalyticsString(""));
        assertFalse(validator.isValidAnalyticsString("a-b"));
        assertTrue(validator.isValidAnalyticsUserId("user.7"));
        assertFalse(validator.isValidAnalyticsUserId("user@7"));

        // A real application context passes; null fails rather than throwing.
        assertTrue(validator.isValidContext(RuntimeEnvironment.getApplication()));
        assertFalse(validator.isValidContext(null));
    }
}
