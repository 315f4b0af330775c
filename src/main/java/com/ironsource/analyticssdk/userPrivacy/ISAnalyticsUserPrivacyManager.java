/*
 * Holds at most one privacy restriction and renders it as JSON on demand; each
 * setPrivacyRestriction call replaces the previous restriction.
 */
package com.ironsource.analyticssdk.userPrivacy;

import org.json.JSONException;
import org.json.JSONObject;

public class ISAnalyticsUserPrivacyManager {

    private ISAnalyticsUserPrivacyObject privacyObject;

    public ISAnalyticsUserPrivacyManager() {
    }


    /**
     * Returns an empty object until a restriction is set; otherwise writes pr, isR and r, and a
     * JSON error keeps only the keys put before it.
     */
    public JSONObject getUserPrivacyJson() {
        JSONObject userPrivacyJSON = new JSONObject();

        if(privacyObject != null) {
            try {
                userPrivacyJSON.put("pr", privacyObject.privacyRestriction.getValue());
                userPrivacyJSON.put("isR", privacyObject.isRestricted);
                userPrivacyJSON.put("r", privacyObject.reason.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return userPrivacyJSON;
    }

    public void setPrivacyRestriction(ISAnalyticsPrivacyRestriction restriction, boolean isRestricted, ISAnalyticsReason reason) {
        privacyObject = new ISAnalyticsUserPrivacyObject(restriction,isRestricted,reason);
    }


}
