/*
 * Stand-in for the Google Analytics SDK's analytics instance, which no registry here serves;
 * this gives one shared instance that makes trackers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * A new tracker; the host's tracker configuration resource is not read by this stand-in.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
