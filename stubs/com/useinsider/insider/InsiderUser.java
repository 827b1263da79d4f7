/*
 * Stand-in for the Insider SDK's current user: each attribute set is logged.
 */
package com.useinsider.insider;

import android.util.Log;

import java.util.Arrays;
import java.util.Date;

public class InsiderUser {

    public void setCustomAttributeWithString(String key, String value) {
        log(key, value);
    }

    public void setCustomAttributeWithDouble(String key, double value) {
        log(key, value);
    }

    public void setCustomAttributeWithDate(String key, Date value) {
        log(key, value);
    }

    public void setCustomAttributeWithInt(String key, int value) {
        log(key, value);
    }

    public void setCustomAttributeWithArray(String key, String[] value) {
        log(key, Arrays.toString(value));
    }

    public void setCustomAttributeWithBoolean(String key, boolean value) {
        log(key, value);
    }

    /**
     * Every setter here only logs the pair, while the Insider SDK stores the attribute on the
     * user's profile.
     */
    private void log(String key, Object value) {
        Log.d(Insider.TAG, "user attribute " + key + " = " + value);
    }
}
