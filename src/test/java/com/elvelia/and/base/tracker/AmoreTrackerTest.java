/*
 * Robolectric tests of AmoreTracker's public entry points. Each starts from TrackerTestBase's
 * fresh singleton and local collect server. They send hybrid JSON, parsed models, ready-made hit
 * maps and WebView page calls. They then read the JSON array of hits posted to /collect and check
 * the Google Analytics keys it carries, along with stored preferences and log lines.
 */
package com.elvelia.and.base.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.parser.HybridParser;
import com.elvelia.and.base.tracker.provider.GATrackerProvider;
import com.elvelia.and.base.tracker.provider.TrackerProvider;
import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsWebAppInterface;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

public class AmoreTrackerTest extends TrackerTestBase {

    @Test
    public void initStoresTheSiteAndStartsTheProviders() throws Exception {
        // Sets the network country to "kr"; the assertion below expects init to store it as the
        // three-letter code KOR.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");

        initTracker();

        assertEquals("Site Title", PrefsUtil.getTaggingSiteTitle(app));
        assertEquals("site", PrefsUtil.getTaggingSite(app));
        assertEquals("KOR", PrefsUtil.getTaggingPageCountry(app));
        assertEquals(Locale.getDefault().getLanguage().toUpperCase(), PrefsUtil.getTaggingPageLanguage(app));
        // The stored client id must equal the GA tracker's &cid, so preferences and hits name the
        // same client.
        assertEquals(GoogleAnalyticsUtil.getTracker().get("&cid"), PrefsUtil.getTaggingGACID(app));
        // The Insider provider logs the partner name that initTracker passed to it.
        awaitLog("init partner : partner");
    }

    @Test
    public void hybridPurchaseIsPostedToTheCollectServer() throws Exception {
        initTracker().sendTrackingData(PURCHASE);

        RecordedRequest request = takeRequest();
        assertEquals("/collect", request.getPath());
        // The body is a JSON array of hits, and this purchase is the only one, at index 0.
        JSONObject hit = body(request).getJSONObject(0);
        assertEquals("event", hit.getString("t"));
        assertEquals("Ecommerce", hit.getString("ec"));
        assertEquals("purchase", hit.getString("ea"));
        assertEquals("order", hit.getString("el"));
        assertEquals("purchase", hit.getString("pa"));
        // ti comes from actionField.id in PURCHASE, pr1nm from the first product's name, and cd14
        // from its dimension14.
        assertEquals("T-100", hit.getString("ti"));
        assertEquals("Cream", hit.getString("pr1nm"));
        assertEquals("Order complete", hit.getString("cd14"));
        // "N" with no user data set; the user-data test sees "Y" once isEmployee is set.
        assertEquals("N", hit.getString("cd19"));
        assertEquals(PrefsUtil.getTaggingGACID(app), hit.getString("cid"));
        awaitLog("finalTrackInfo : ");
    }

    @Test
    public void typedSendsReachOnlyTheListedProviders() throws Exception {
        AmoreTracker tracker = initTracker();

        // The page view goes to Insider only, so it never reaches /collect; the purchase goes to
        // GA only.
        tracker.sendTrackingData(PAGE_VIEW, AmoreTracker.TrackingType.INSIDER);
        tracker.sendTrackingData(HybridParser.parse(PURCHASE), AmoreTracker.TrackingType.GA);

        // The first request must be the purchase, and no second request may arrive within a
        // second.
        assertEquals("purchase", body(takeRequest()).getJSONObject(0).getString("pa"));
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void readyMadeHitGoesOutAsItIs() throws Exception {
        // The keys carry the GA "&" prefix, and the posted JSON holds them without it.
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", "Ready");

        initTracker().sendTrackingData(hit);

        JSONObject sent = body(takeRequest()).getJSONObject(0);
        assertEquals("Ready", sent.getString("ec"));
        assertEquals("event", sent.getString("t"));
    }

    @Test
    public void userDataIsStoredAndRidesOnTheHits() throws Exception {
        AmoreTracker tracker = initTracker();
        GACommonUserData user = new GACommonUserData();
        user.setGender("female");
        // A birth year exactly 30 years back, so the stored age is "30" in any year the test runs.
        user.setYearOfBirth(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30));
        user.isEmployee = "Y";

        AmoreTracker.setUserData(user);
        // The gender is stored as its upper-case initial.
        assertEquals("F", PrefsUtil.getTaggingUserGender(app));
        assertEquals("30", PrefsUtil.getTaggingUserAge(app));
        tracker.sendTrackingData(PURCHASE);
        assertEquals("Y", body(takeRequest()).getJSONObject(0).getString("cd19"));

        AmoreTracker.resetUserData();
        // Resetting leaves empty strings in the preferences, not nulls.
        assertEquals("", PrefsUtil.getTaggingUserGender(app));
        assertEquals("", PrefsUtil.getTaggingIsEmployee(app));
    }

    @Test
    public void webViewPageEventsReachTheTracker() throws Exception {
        initTracker();
        WebView webView = new WebView(app);

        AmoreTracker.setupWebView(webView);

        // setupWebView appends /APTRACK_ANDROID to the existing user agent.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("/APTRACK_ANDROID"));
        GoogleAnalyticsWebAppInterface page =
                (GoogleAnalyticsWebAppInterface) shadowOf(webView).getJavascriptInterface("APTrackInterface");
        page.sendTrackingData(PURCHASE);
        assertEquals("T-100", body(takeRequest()).getJSONObject(0).getString("ti"));
    }

    @Test
    public void pushSubscriptionReachesEveryTrackerProvider() {
        // A one-slot array lets the anonymous provider record the flag. It starts as null, which
        // tells "never called" apart from false.
        final Boolean[] subscribed = new Boolean[1];
        // false turns backlogging off; only setPushSubscription matters to this test.
        TrackerProvider<Object, Object> hostProvider = new TrackerProvider<Object, Object>(false) {
            @Override
            protected TrackerInterpreter<Object> createInterpreter() {
                return null;
            }

            @Override
            public void setPushSubscription(boolean isPushEnable) {
                subscribed[0] = isPushEnable;
            }
        };
        // Passing providers replaces initTracker's default four.
        initTracker(new GATrackerProvider(0, false), hostProvider);

        AmoreTracker.setPushSubscription(true);

        // Autoboxing true yields the cached Boolean.TRUE, so assertSame passes once the call has
        // arrived.
        assertSame(Boolean.TRUE, subscribed[0]);
    }

    @Test
    public void deepLinkCampaignRidesOnTheNextHitOnly() throws Exception {
        AmoreTracker tracker = initTracker();
        String target = "https://shop.example/event?utm_source=news&utm_campaign=spring";
        // The target URL is itself percent-encoded into the deep link's targetUrl query parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?targetUrl=" + Uri.encode(target)));

        // getTargetLink decodes the link back. After it runs, the next page view is expected to
        // carry utm_source as cs and utm_campaign as cn.
        assertEquals(target, APTrackerUtils.getTargetLink(intent));

        tracker.sendTrackingData(PAGE_VIEW);
        JSONObject first = body(takeRequest()).getJSONObject(0);
        assertEquals("screenview", first.getString("t"));
        assertEquals("Main", first.getString("cd"));
        assertEquals("news", first.getString("cs"));
        assertEquals("spring", first.getString("cn"));
        tracker.sendTrackingData(PAGE_VIEW);
        // The following hit has no cs, so the campaign rides on one hit and is then dropped.
        assertFalse(body(takeRequest()).getJSONObject(0).has("cs"));
    }
}
