/*
 * The bridge from page JavaScript to the tracker singleton.
 */
package com.elvelia.and.base.tracker.util;

import android.webkit.JavascriptInterface;

import com.elvelia.and.base.tracker.AmoreTracker;

/**
 * Added to a WebView as "APTrackInterface" by GoogleAnalyticsUtil.setupWebView; the page calls
 * APTrackInterface.sendTrackingData(json) with a hybrid event.
 */
public class GoogleAnalyticsWebAppInterface {

    /**
     * This annotation is what exposes the method to page script; the call arrives on a WebView
     * background thread, not the main thread.
     */
    @JavascriptInterface
    public void sendTrackingData(String trackData) {
        AmoreTracker.getInstance().sendTrackingData(trackData);
    }
}
