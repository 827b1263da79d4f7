/*
 * A runnable sample of host-app use. It sets user data, wires a WebView, and sends a page view, a
 * purchase, an Insider coupon event and an ad-id bundle. It then prints the Insider log line and
 * the three requests the local server receives.
 */
package com.elvelia.and.base.tracker;

import android.os.Bundle;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.util.GACommonUserData;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * The README's example: Robolectric is the host app, and TrackerTestBase starts the collect
 * stand-in on the port tracker_base_url names. Run with: mvn -q test -Dtest=TrackerExample
 */
public class TrackerExample extends TrackerTestBase {

    @Test
    public void hostApp() throws Exception {
        // What a host does in Application.onCreate (initTracker: GA with backlogging, AppsFlyer,
        // Insider and the ad id collector, then debug logging on).
        AmoreTracker tracker = initTracker();

        GACommonUserData user = new GACommonUserData();
        user.setGender("female");
        // A fixed birth year, so the stored age depends on the year the sample runs.
        user.setYearOfBirth("1990");
        AmoreTracker.setUserData(user);
        AmoreTracker.setupWebView(new WebView(app));

        tracker.sendTrackingData(PAGE_VIEW);
        tracker.sendTrackingData(PURCHASE);
        tracker.sendTrackingData("{\"type\":\"IE\",\"title\":\"Coupon\",\"action\":\"couponDownload\","
                + "\"properties\":{\"coupon\":\"WELCOME\"}}", AmoreTracker.TrackingType.INSIDER);
        tracker.sendUserBehaviorData(new Bundle());

        System.out.println("Insider: " + awaitLog("event couponDownload"));
        // Three requests come from the two GA sends and the ad-id call; the Insider event produces
        // none of them.
        for (int i = 0; i < 3; i++) {
            RecordedRequest request = takeRequest();
            System.out.println(request.getPath() + " <- " + request.getBody().readUtf8());
        }
    }
}
