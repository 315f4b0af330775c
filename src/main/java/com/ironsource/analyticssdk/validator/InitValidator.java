package com.ironsource.analyticssdk.validator;

import android.content.Context;
import android.text.TextUtils;

public class InitValidator {

    private boolean isLengthInRange(String str, int min, int max) {

        return str != null && str.length() >= min && str.length() <= max;
    }

    private boolean matchesPattern(String str, String pattern) {

        if (TextUtils.isEmpty(str)) return false;

        // String.matches needs the whole string to match. Null or empty input is false.
        return str.matches(pattern);
    }

    /**
     * Length must be 1 to 64. \s also admits tabs and newlines. "level_1.2" passes; "a-b" fails.
     */
    public boolean isValidAnalyticsString(String analyticsString) {

        // a-z, A-Z, 0-9, '_', '.' and whitespace are allowed; max is 64, min is 1

        return isLengthInRange(analyticsString,1, 64) && matchesPattern(analyticsString,"^[a-zA-Z0-9_\\s.]*$");

    }

    public boolean isValidAnalyticsUserId(String analyticsUserId) {

        // a-z, A-Z, 0-9, '_', '.' and whitespace are allowed; max is 64, min is 1

        return isLengthInRange(analyticsUserId,1, 64) && matchesPattern(analyticsUserId,"^[a-zA-Z0-9_\\s.]*$");

    }

    /**
     * Length must be 5 to 10, ASCII letters and digits only.
     */
    public boolean isValidAppKey(String appKey) {

        // must be 5 <= length <= 10 and must be big a-z,A-Z,0-9,

        return isLengthInRange(appKey,5, 10) && matchesPattern(appKey,"^[a-zA-Z0-9]*$");
    }


    public boolean isValidContext(Context context) {

        return context != null;
    }

}
