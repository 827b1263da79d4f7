/*
 * A shared Robolectric harness. Before each test it clears the AmoreTracker and TaggingDatabase
 * singletons by reflection and starts a MockWebServer on the port of the tracker_base_url
 * resource, so the tracker's real HTTP client reaches it. Tests call initTracker, send events, and
 * read results through takeRequest, body and awaitLog. After each test, stopHost waits for running
 * calls to end before shutting the server down.
 */
package com.elvelia.and.base.tracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.provider.AppsFlyerTrackerProvider;
import com.elvelia.and.base.tracker.provider.CollectUserAdidProvider;
import com.elvelia.and.base.tracker.provider.GATrackerProvider;
import com.elvelia.and.base.tracker.provider.InsiderTrackerProvider;
import com.elvelia.and.base.tracker.provider.TrackerProvider;
import com.elvelia.and.base.tracker.repository.TaggingDatabase;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric is the host app: each test gets a fresh AmoreTracker and database, and the collect
 * server is a MockWebServer on the port tracker_base_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TrackerTestBase {

    protected Application app;
    protected MockWebServer server;

    @Before
    public void startHost() throws Exception {
        // Clearing the static instances makes init build a new tracker and database instead of
        // reusing the previous test's.
        setStatic(AmoreTracker.class, "sAmoreTracker", null);
        setStatic(TaggingDatabase.class, "INSTANCE", null);
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // The collect server answers 200 unless a test enqueued another answer.
        QueueDispatcher dispatcher = new QueueDispatcher();
        // setFailFast makes an empty queue answer at once with this response; a bare MockResponse
        // is a 200 with an empty body.
        dispatcher.setFailFast(new MockResponse());
        server.setDispatcher(dispatcher);
        // Binding that exact port on localhost lets the URL in the resources reach this server; if
        // the port is busy, the test fails here.
        server.start(InetAddress.getByName("localhost"), URI.create(app.getString(R.string.tracker_base_url)).getPort());
    }

    @After
    public void stopHost() throws Exception {
        // Waiting first lets in-flight calls and callbacks end before the server goes away.
        awaitIdle();
        server.shutdown();
    }

    /**
     * Waits until no collect call, callbacks included, is running.
     */
    protected static void awaitIdle() throws InterruptedException {
        // Checks up to 50 times, 100 ms apart, and returns quietly after about five seconds even
        // if calls are still running.
        for (int i = 0; i < 50 && AmoreTracker.getHttpClientInstance().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Starts the tracker as a host would, with the given providers or, when none are given, all four
     * of the library's (GA with backlogging on), and debug logging on.
     */
    protected AmoreTracker initTracker(TrackerProvider... instead) {
        // The Insider provider gets the partner name that the init test expects in its log.
        TrackerProvider[] providers = {new GATrackerProvider(0, true), new AppsFlyerTrackerProvider(false),
                new InsiderTrackerProvider("partner", false), new CollectUserAdidProvider()};
        // Any passed providers replace the whole default list rather than adding to it.
        if (instead.length > 0) {
            providers = instead;
        }
        AmoreTracker.init(app, "Site Title", "site", providers);
        // Debug logging produces the lines that awaitLog looks for.
        AmoreTracker.getInstance().setDebugEnable(true);
        return AmoreTracker.getInstance();
    }

    /**
     * The next request the collect server received, waiting up to 10 seconds for it.
     */
    protected RecordedRequest takeRequest() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // A null means ten seconds passed with no request.
        assertNotNull("no request reached the collect server", request);
        return request;
    }

    protected static JSONArray body(RecordedRequest request) throws Exception {
        // readUtf8 consumes the recorded body, so a second read of the same request gets an empty
        // string.
        return new JSONArray(request.getBody().readUtf8());
    }

    /**
     * Waits for a log line that contains text.
     */
    protected static String awaitLog(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Rescans every captured line on each round, so lines logged before the call also
            // match; up to 100 rounds, about ten seconds.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(text)) {
                    return item.msg;
                }
            }
            Thread.sleep(100);
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("no log line with: " + text);
        return null;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible allows writing private static fields, and the null receiver selects the
        // static field.
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A hybrid purchase: order T-100 with revenue 30000 and one product, P-1, priced 15000 with
     * quantity 2. The tests look for these values as ti, pr1nm, af_revenue and af_content_id.
     */
    protected static final String PURCHASE = "{\"type\":\"E\",\"title\":\"Order complete\",\"category\":\"Ecommerce\","
            + "\"action\":\"purchase\",\"label\":\"order\",\"dimensions\":{\"dimension14\":\"Order complete\"},"
            + "\"ecommerce\":{\"purchase\":{\"actionField\":{\"id\":\"T-100\",\"affiliation\":\"shop\","
            + "\"revenue\":30000,\"tax\":3000,\"shipping\":2500,\"coupon\":\"WELCOME\"},"
            + "\"products\":[{\"id\":\"P-1\",\"name\":\"Cream\",\"brand\":\"Brand\",\"category\":\"Skin\","
            + "\"price\":15000,\"quantity\":2,\"position\":0}]}}}";

    /**
     * A minimal page view; the tests expect type "P" to become a screenview hit with the title as
     * cd.
     */
    protected static final String PAGE_VIEW = "{\"type\":\"P\",\"title\":\"Main\",\"dimensions\":{\"dimension14\":\"Main\"}}";
}
