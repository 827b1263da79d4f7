/*
 * Tests of the AppsFlyer, Insider and ad-id providers. They check mostly the log lines written
 * with debug logging on, and the requests to the local server's /applist path.
 */
package com.elvelia.and.base.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.appsflyer.AppsFlyerProperties;
import com.elvelia.and.base.tracker.util.AppsFlyerUtil;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

public class ProvidersTest extends TrackerTestBase {

    /**
     * An Insider "IE" event: properties become event parameters, attributes become user
     * attributes, and product describes the item. The addToCart test reuses it by swapping the
     * action name.
     */
    private static final String INSIDER_PURCHASE = "{\"type\":\"IE\",\"title\":\"Order\",\"action\":\"purchase\","
            + "\"properties\":{\"coupon\":\"WELCOME\",\"total\":30000},\"attributes\":{\"grade\":\"gold\"},"
            + "\"product\":{\"orderid\":\"T-100\",\"id\":\"P-1\",\"name\":\"Cream\",\"category\":\"Skin\","
            + "\"price\":15000,\"quantity\":2}}";

    @Test
    public void insiderEventReportsPurchaseAndUpdatesTheUser() throws Exception {
        initTracker().sendTrackingData(INSIDER_PURCHASE, AmoreTracker.TrackingType.INSIDER);

        // The product line is expected to show SAMPLEBRAND as the brand, although the event sends
        // no brand.
        assertTrue(awaitLog("item purchased : T-100").contains("P-1, Cream, [Skin, SAMPLEBRAND]"));
        // Numbers come through as doubles, so the JSON 30000 is logged as 30000.0.
        assertEquals("event purchase : {coupon=WELCOME, total=30000.0}", awaitLog("event purchase"));
        awaitLog("user attribute grade = gold");
    }

    @Test
    public void insiderAddToCartReportsTheProductAdded() throws Exception {
        initTracker().sendTrackingData(INSIDER_PURCHASE.replace("\"purchase\"", "\"addToCart\""),
                AmoreTracker.TrackingType.INSIDER);

        assertTrue(awaitLog("item added to cart : ").contains("P-1, Cream"));
        awaitLog("event addToCart");
    }

    @Test
    public void hybridPurchaseBecomesAnAppsFlyerEvent() throws Exception {
        initTracker().sendTrackingData(PURCHASE);

        // The af_ keys are the AppsFlyer names that AppsFlyerInterpreter fills from the purchase
        // block.
        String line = awaitLog("AppsFlyer tracker send key = af_purchase");
        assertTrue(line.contains("af_order_id=T-100"));
        assertTrue(line.contains("af_revenue=30000.0"));
        assertTrue(line.contains("af_content_id=P-1"));
        takeRequest();
    }

    @Test
    public void appsFlyerStartsWhenTheManifestHoldsTheDevKey() {
        AppsFlyerUtil.init(app);
        // Without a dev key in the manifest, init leaves the currency code unset.
        assertNull(AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.CURRENCY_CODE));

        Bundle metaData = new Bundle();
        metaData.putString("amore.appsflyer.devkey", "dev-key");
        // Writes the key into the app's manifest metadata through Robolectric's package manager
        // shadow.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        AppsFlyerUtil.init(app);

        // Once the key is present, init sets KRW as the currency code.
        assertEquals("KRW", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.CURRENCY_CODE));
    }

    @Test
    public void adIdIsCollectedAtMostOnceADay() throws Exception {
        AmoreTracker tracker = initTracker();

        // An empty bundle is enough to trigger the ad-id collection.
        tracker.sendUserBehaviorData(new Bundle());
        RecordedRequest request = takeRequest();
        assertEquals("/applist", request.getPath());
        JSONObject adid = body(request).getJSONObject(0);
        assertFalse(adid.getString("adid").isEmpty());
        assertEquals(app.getPackageName(), adid.getString("source"));

        // Polls up to five seconds for the stored collection time to become non-zero, so the
        // second call sees it.
        for (int i = 0; i < 50 && PrefsUtil.getCollectAppInfosLastTime(app) == 0; i++) {
            Thread.sleep(100);
        }
        tracker.sendUserBehaviorData(new Bundle());
        // A second call within the same day sends nothing.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void adIdIsCollectedAgainAfterAFailedAnswer() throws Exception {
        // The first /applist answer is a 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        AmoreTracker tracker = initTracker();

        tracker.sendUserBehaviorData(new Bundle());
        takeRequest();
        // Gives the failed answer time to be handled. The retry below is expected because a failed
        // answer does not count as a collection.
        Thread.sleep(500);
        tracker.sendUserBehaviorData(new Bundle());

        assertEquals("/applist", takeRequest().getPath());
    }
}
