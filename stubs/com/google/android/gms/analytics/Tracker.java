/*
 * Stand-in for the Google Analytics SDK's tracker. It keeps its own params for get(): a client id
 * "&cid" made when it is created and the screen name "&cd" from setScreenName. Sending only logs
 * the hit.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker {
    private static final String TAG = "GoogleAnalytics";

    private final Map<String, String> params = new HashMap<>();

    Tracker() {
        params.put("&cid", UUID.randomUUID().toString());
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "send hit : " + hit);
    }

    /**
     * Reads one of the tracker's own params, or null.
     */
    public String get(String key) {
        return params.get(key);
    }

    /**
     * This and the three settings below only log; the real tracker applies them to what it
     * collects and sends.
     */
    public void enableExceptionReporting(boolean enable) {
        Log.d(TAG, "exception reporting : " + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.d(TAG, "advertising id collection : " + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.d(TAG, "auto activity tracking : " + enable);
    }

    /**
     * Session timeout in seconds.
     */
    public void setSessionTimeout(long seconds) {
        Log.d(TAG, "session timeout : " + seconds);
    }
}
