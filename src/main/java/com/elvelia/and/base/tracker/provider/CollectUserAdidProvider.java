/*
 * Reports the device's advertising ID to the tracker server, gated by a stored timestamp. send
 * checks the timestamp, a background task fetches the ID through Play services, and sendADID posts
 * it as JSON with OkHttp. Only a 200 reply updates the timestamp, which closes the gate until a
 * day has passed. The Bundle passed to send is not read.
 */
package com.elvelia.and.base.tracker.provider;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.util.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectUserAdidProvider extends UserBehaviorProvider {
    // Sends the advertising ID at most once a day
    @Override
    public void send(Bundle trackerPacket) {
        // The stored time changes only after a 200 response, so every send before then starts
        // another query.
        if ((System.currentTimeMillis() - PrefsUtil.getCollectAppInfosLastTime(AmoreTracker.getContext())) >= DateUtils.DAY_IN_MILLIS) {
            executeCollectingADID();
        }
    }

    /**
     * No interpreter is needed because send never converts its packet.
     */
    @Override
    protected TrackerInterpreter createInterpreter() {
        return null;
    }

    private void executeCollectingADID() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs on
        // AsyncTask's shared executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AmoreTracker.getContext());
                    // With limit ad tracking on, nothing is posted and the timestamp stays old, so
                    // the next send queries again.
                    if (!advertisingIdInfo.isLimitAdTrackingEnabled()) {
                        if (AmoreTracker.getInstance().isDebugEnable()) {
                            Log.d(AmoreTracker.TAG, "advertisingIdInfo.getId() = " + advertisingIdInfo.getId());
                        }
                        sendADID(advertisingIdInfo.getId());
                    }

                } catch (IOException | GooglePlayServicesNotAvailableException e) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(AmoreTracker.TAG, "failed to query advertisingId", e);
                    }
                }
            }
        });
    }

    private void sendADID(String adid) {
        if (AmoreTracker.getInstance().isDebugEnable()) {
            Log.d(AmoreTracker.TAG, "advertisingId = " + adid);
        }
        // The endpoint is the base URL resource, a slash, and then the path resource.
        String uri = AmoreTracker.getContext().getString(R.string.tracker_base_url) +
                "/" + AmoreTracker.getContext().getString(R.string.tracker_applist_url);
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        String sendingData = makeAppAdidData(adid);
        if (AmoreTracker.getInstance().isDebugEnable()) {
            Log.d(AmoreTracker.TAG, "finalADIDInfo : " + sendingData);
        }

        // A null or empty body, from a failure in makeAppAdidData, skips the request entirely and
        // again leaves the timestamp unchanged.
        if (!TextUtils.isEmpty(sendingData)) {
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, sendingData);
            Request request = new Request.Builder().addHeader("content-type", "application/json")
                    .url(uri).post(body).build();
            // enqueue returns at once, and the callbacks run later on OkHttp's dispatcher threads.
            AmoreTracker.getHttpClientInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(AmoreTracker.TAG, "ADID sending Exception code onFailure : ", e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Any other status, including other 2xx codes, leaves the timestamp as it is,
                    // so the next send retries.
                    if (response.code() == 200) {
                        PrefsUtil.setCollectAppInfosLastTime(AmoreTracker.getContext(),
                                System.currentTimeMillis());
                    }
                    // Closing the response releases its connection back to the shared client.
                    response.close();
                }
            });
        }
    }

    /**
     * Produces a one-element JSON array such as [{"adid":"<id>","source":"<app label>"}], where
     * source is the app's label from PackageManager. Any exception yields null.
     */
    private String makeAppAdidData(String adid) {
        try {
            PackageManager packageManager = AmoreTracker.getContext().getPackageManager();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("adid", adid);
            jsonObj.put("source", packageManager.getApplicationLabel(AmoreTracker.getContext().getApplicationInfo()));

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObj);

            return jsonArray.toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
