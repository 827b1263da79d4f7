/*
 * Tests of backlogging through the Room tagging store. Hits sent without a network go into the
 * store and are merged into the next online send, and the store holds at most twenty rows. When a
 * send fails or gets a non-200 answer, its payload is kept together with the rows merged into it.
 * Row counts are polled from a background thread because the tracker writes them asynchronously.
 */
package com.elvelia.and.base.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvelia.and.base.tracker.repository.TaggingDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Room refuses queries on the main thread, so the store is used from a background thread, as the
 * tracker itself does.
 */
public class BackupTest extends TrackerTestBase {

    private static <T> T inBackground(Callable<T> work) throws Exception {
        // A new single-thread executor for each call; get blocks until the work is done and
        // rethrows any failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private int rowCount() throws Exception {
        return inBackground(() -> TaggingDatabase.getDatabase(app).taggingDao().getTaggingRowCount());
    }

    private void awaitRows(int expected) throws Exception {
        // Polls up to 50 times at 100 ms, about five seconds, then asserts, so a timeout fails
        // with the actual count.
        for (int i = 0; i < 50 && rowCount() != expected; i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, rowCount());
    }

    @Test
    public void offlineHitIsKeptAndMergedIntoTheNextSend() throws Exception {
        AmoreTracker tracker = initTracker();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline send.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);

        // A null active network is what NetUtil.isNetworkAvailable reads as offline.
        network.setActiveNetworkInfo(null);
        tracker.sendTrackingData(PURCHASE);
        awaitRows(1);
        network.setActiveNetworkInfo(online);
        tracker.sendTrackingData(PAGE_VIEW);

        JSONArray sent = body(takeRequest());
        // One request holds the new page view first and the stored purchase second, and the store
        // is empty afterwards.
        assertEquals(2, sent.length());
        assertEquals("screenview", sent.getJSONObject(0).getString("t"));
        assertEquals("T-100", sent.getJSONObject(1).getString("ti"));
        assertEquals(0, rowCount());
    }

    @Test
    public void storeKeepsAtMostTwentyRows() throws Exception {
        final AmoreTracker tracker = initTracker();

        inBackground(() -> {
            // 21 saves against the limit of twenty; each payload is a two-element array.
            for (int i = 0; i < 21; i++) {
                tracker.saveTaggingData("[{\"n\":" + i + "},{\"n\":-1}]");
            }
            return null;
        });

        assertEquals(20, rowCount());
    }

    @Test
    public void failedSendKeepsThePayloadAndTheMergedRows() throws Exception {
        final AmoreTracker tracker = initTracker();

        // A 204 is not taken as success here: the payload goes into the store.
        server.enqueue(new MockResponse().setResponseCode(204));
        inBackground(() -> {
            tracker.sendAmoreDataToServer("[{\"t\":\"first\"}]");
            return null;
        });
        takeRequest();
        awaitRows(1);

        server.enqueue(new MockResponse().setResponseCode(500));
        inBackground(() -> {
            tracker.sendAmoreDataToServer("[{\"t\":\"second\"}]");
            return null;
        });
        // The second send carries the stored row merged with the new payload, two hits in all.
        // After the 500, two rows are stored.
        assertEquals(2, body(takeRequest()).length());
        awaitRows(2);

        // With the server gone the connection itself fails, and the third payload is stored as
        // well, making three rows.
        server.shutdown();
        inBackground(() -> {
            tracker.sendAmoreDataToServer("[{\"t\":\"third\"}]");
            return null;
        });
        awaitRows(3);
    }
}
