package com.elvelia.and.base.tracker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.parser.HybridParser;
import com.elvelia.and.base.tracker.provider.OnTrackerProviderListener;
import com.elvelia.and.base.tracker.provider.TrackerProvider;
import com.elvelia.and.base.tracker.provider.UserBehaviorProvider;
import com.elvelia.and.base.tracker.repository.TaggingData;
import com.elvelia.and.base.tracker.repository.TaggingDatabase;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.elvelia.and.base.tracker.util.NetUtil;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Providers other than UserBehaviorProvider report back through the listener methods, and
 * onPostSending forwards their payload to the collect server.
 */
public class AmoreTracker implements OnTrackerProviderListener {

    public static String TAG = AmoreTracker.class.getName();

    /**
     * A context variable to be used for getting some resource values from xml.
     */
    private static volatile Context mContext;

    /**
     * All of tracker provider extended TrackerProvider interface are be managed by a this List.
     */
    private List<TrackerProvider> trackerProviders;

    /**
     * All of user behavior provider extended UserBehaviorProvider interface are be managed by a this List.
     */
    private List<UserBehaviorProvider> userBehaviorProviders;

    private boolean isDebugEnable;

    /**
     * A variable to store an AmoreTracker.
     */
    private static volatile AmoreTracker sAmoreTracker;

    /**
     * A variable to store an http client instance.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Upper bound for both the backup rows merged into one request and the rows kept in the local
     * database.
     */
    private static int DEFAULT_REQUEST_DATA_COUNT = 20;

    public enum TrackingType {
        GA, APPSFLYER, BRAZE, INSIDER, AIQUA;
    }

    public AmoreTracker() {
        trackerProviders = new ArrayList<>(2);
        userBehaviorProviders = new ArrayList<>(2);
    }

    /**
     * At first, must call init function and pass a context value as first parameter.
     * After invoke init function, all of tracker provider will be initialized by init.
     * Developer is able to call tracking functions after invoking all of tracker provider instance is ready.
     */
    public static AmoreTracker getInstance() {

        // Double-checked locking; it depends on sAmoreTracker being volatile.
        if (sAmoreTracker == null) {
            synchronized (AmoreTracker.class) {
                if (sAmoreTracker == null) {
                    sAmoreTracker = new AmoreTracker();
                }
            }
        }

        return sAmoreTracker;
    }


    public static Context getContext() {
        return mContext;
    }


    public static synchronized OkHttpClient getHttpClientInstance() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * Must run before any getInstance call: once an instance exists, later init calls still update
     * the context and site prefs but register no providers.
     */
    public static void init(Context context, String taggingSiteTitle, String taggingSite, TrackerProvider... providers) {

        AmoreTracker.mContext = context;
        PrefsUtil.setTaggingSiteTitle(AmoreTracker.mContext, taggingSiteTitle);
        PrefsUtil.setTaggingSite(AmoreTracker.mContext, taggingSite);

        if (sAmoreTracker == null) {
            synchronized (AmoreTracker.class) {
                if (sAmoreTracker == null) {
                    sAmoreTracker = new AmoreTracker();

                    // Each provider is initialised before registration. UserBehaviorProvider
                    // instances only receive bundles and get no sending listener; all others join
                    // trackerProviders and report back to this tracker.
                    for (TrackerProvider provider : providers) {
                        provider.init();
                        if (provider instanceof UserBehaviorProvider) {
                            sAmoreTracker.userBehaviorProviders.add((UserBehaviorProvider) provider);
                        } else {
                            sAmoreTracker.trackerProviders.add(provider);
                            provider.setOnTrackerProviderSendingListener(sAmoreTracker);
                        }
                    }
                }
            }
        }
    }

    public static void resetUserData() {
        getInstance().resetUserDataForProviders();
    }

    public static void setPushSubscription(boolean subscribe) {
        getInstance().setPushSubscribeNotificationType(subscribe);
    }

    public static void setUserData(GACommonUserData userData) {
        getInstance().setUserDataForProviders(userData);
    }


    /**
     * GoogleAnalyticsUtil configures the view before any provider does.
     */
    public static void setupWebView(WebView webView) {
        GoogleAnalyticsUtil.setupWebView(webView);
        getInstance().settingWebView(webView);
    }

    /**
     * Appends each backup row, parsed as one JSON object, to the trackInfo array. On any JSON
     * error the unmodified trackInfo is returned.
     */
    public String addBackupTrackInfos(String trackInfo, List<TaggingData> backupDataList) {
        try {
            JSONArray jsonArray = new JSONArray(trackInfo);
            JSONObject jsonObject;
            for (TaggingData data : backupDataList) {
                jsonObject = new JSONObject(data.content);
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
        }
        return trackInfo;
    }

    public boolean isDebugEnable() {
        return isDebugEnable;
    }

    @Override
    public void onPostSending(String data) {
        sendAmoreTrackData(data);
    }

    @Override
    public void onPreSending(String data) {
        // Nothing to do before sending.
    }

    public void resetUserDataForProviders() {

        try {
            // Here and in the other provider loops, an exception from one provider skips the
            // remaining ones.
            for (TrackerProvider trackerProvider : trackerProviders) {
                trackerProvider.resetUserData();
            }

        } catch (Exception e) {
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.e(TAG, "failed to resetUserData", e);
            }
        }
    }


    /**
     * Reuse a json data - which was failed to send data
     */
    private synchronized List<TaggingData> getTaggingBackupDataList() {
        // Rows are deleted as soon as they are read, before any send is attempted; a failed send
        // puts them back. Any failure yields null, which callers treat like an empty list.
        try {

            List<TaggingData> backupDataList = TaggingDatabase.getDatabase(mContext).taggingDao().getTaggingDataListByLimit(DEFAULT_REQUEST_DATA_COUNT);
            TaggingDatabase.getDatabase(mContext).taggingDao().deleteDataList(backupDataList);

            return backupDataList;

        } catch (Exception | Error e) {
            return null;
        }
    }

    /**
     * Save json data to the local database
     */
    public void saveTaggingData(final String trackInfo) {
        try {

            TaggingData data;
            JSONArray jsonArray;
            // When the table already holds DEFAULT_REQUEST_DATA_COUNT rows, new data is not
            // stored.
            if (TaggingDatabase.getDatabase(mContext)
                    .taggingDao().getTaggingRowCount() < DEFAULT_REQUEST_DATA_COUNT) {

                jsonArray = new JSONArray(trackInfo);
                data = new TaggingData();
                // Only the first object of the trackInfo array is stored.
                data.content = jsonArray.getJSONObject(0).toString();
                TaggingDatabase.getDatabase(mContext).taggingDao().insert(data);

            }

            if (isDebugEnable) {
                Log.d(TAG, "saveTaggingData : " + trackInfo);
            }

        } catch (Exception | Error e) {
        }
    }


    /**
     * Put back backup rows that were read for a send that failed
     */
    private void restoreTaggingData(final List<TaggingData> backupDataList) {
        try {
            TaggingDatabase.getDatabase(mContext).taggingDao().insert(backupDataList.toArray(new TaggingData[0]));
        } catch (Exception | Error e) {
        }
    }


    /**
     * Send user behavior data to server
     */
    private void sendAmoreTrackData(final String trackInfo) {
        try {

            // Check a network connection status
            if (NetUtil.isNetworkAvailable(mContext)) {
                sendAmoreDataToServer(trackInfo);
            } else {
                // Save user behavior data to local
                saveTaggingData(trackInfo);
            }

        } catch (Exception | Error e) {

        }
    }


    /**
     * True when no backup rows were merged into this request.
     */
    private boolean checkShouldBackupOnFail(final List<TaggingData> backupDataList) {
        // On Fail Or Success, should backup or not
        return backupDataList == null || backupDataList.isEmpty();
    }


    /**
     * No exception handling here; a failing provider's exception reaches the caller and skips the
     * remaining providers.
     */
    public void sendUserBehaviorData(Bundle bundle) {

        for (UserBehaviorProvider provider : userBehaviorProviders) {
            provider.send(bundle);
        }
    }


    public void sendAmoreDataToServer(final String trackInfo) {

        // The URL is the two string resources joined by "/". This needs init to have set the
        // context.
        String url = getContext().getString(R.string.tracker_base_url) +
                "/" + getContext().getString(R.string.tracker_ga_collect_url);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // This read removes up to DEFAULT_REQUEST_DATA_COUNT rows from the database.
        List<TaggingData> backupDataList = getTaggingBackupDataList();
        boolean isShouldBackupOnFail = checkShouldBackupOnFail(backupDataList);

        final String finalTrackInfo = isShouldBackupOnFail ? trackInfo : addBackupTrackInfos(trackInfo, backupDataList);

        if (isDebugEnable) {
            Log.d(TAG, "finalTrackInfo : " + finalTrackInfo);
        }

        RequestBody requestBody = RequestBody.create(JSON, finalTrackInfo);

        Request request = new Request.Builder()
                .addHeader("content-type", "application/json")
                .url(url)
                .post(requestBody)
                .build();

        // Callbacks run on OkHttp threads. On failure the original trackInfo is saved and any
        // merged backup rows are put back.
        getHttpClientInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (isDebugEnable) {
                    Log.e(TAG, "GA data sending Exception code onFailure : ", e);
                }

                // Send fail to save it, and put back the backup rows merged into it
                saveTaggingData(trackInfo);
                if (!isShouldBackupOnFail) {
                    restoreTaggingData(backupDataList);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (isDebugEnable) {
                    Log.d(TAG, "GA data sending Response code : " + response.code());
                }

                // Any status other than 200, including other 2xx codes, counts as failure.
                if (response.code() != 200) {
                    // Send fail to save it, and put back the backup rows merged into it
                    saveTaggingData(trackInfo);
                    if (!isShouldBackupOnFail) {
                        restoreTaggingData(backupDataList);
                    }
                }
                response.close();
            }
        });
    }


    /**
     * Send a tracking data to the GA, AppsFlyer and AIQUA providers
     */
    public void sendTrackingData(final GADataModel gaDataModel) {

        // The overload called here schedules its own task, so the providers run on a second
        // AsyncTask job. The default types leave out BRAZE and INSIDER.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    sendTrackingData(gaDataModel, TrackingType.GA, TrackingType.APPSFLYER, TrackingType.AIQUA);
                } catch (Exception e) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(TAG, "failed to sendTrackingData", e);
                    }
                }
            }
        });

    }

    /**
     * Send a tracking data to the providers of the given tracking types
     */
    public void sendTrackingData(final GADataModel gaDataModel, final TrackingType... trackingTypes) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TrackingType> list = null;

                    // A null or empty array sends to no provider.
                    if (trackingTypes != null) {
                        list = Arrays.asList(trackingTypes);
                    }

                    for (TrackerProvider trackerProvider : trackerProviders) {

                        // Providers whose tracking type is null never receive typed data.
                        if ((list != null) && (trackerProvider.getTrackingType() != null) && (list.contains(trackerProvider.getTrackingType()))) {
                            trackerProvider.send(gaDataModel);
                        }
                    }

                } catch (Exception e) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(TAG, "failed to sendTrackingData", e);
                    }
                }
            }
        });

    }


    /**
     * Send tracking params to all tracker providers.
     */
    public void sendTrackingData(final Map<String, String> params) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Map params go to every tracker provider without type filtering.
                    for (TrackerProvider trackerProvider : trackerProviders) {
                        trackerProvider.send(params);
                    }
                } catch (Exception e) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(TAG, "failed to sendTrackingData", e);
                    }
                }
            }
        });

    }


    /**
     * Parse hybrid tracking data and send it to the GA, AppsFlyer and AIQUA providers.
     */
    public void sendTrackingData(final String trackData) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // Parsing happens on the background task; a parse error is logged only when
                    // debugging is on.
                    GADataModel gaDataModel = HybridParser.parse(trackData);
                    sendTrackingData(gaDataModel, TrackingType.GA, TrackingType.APPSFLYER, TrackingType.AIQUA);

                } catch (Exception e) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(TAG, "failed to sendTrackingData", e);
                    }
                }
            }
        });
    }

    /**
     * Parse hybrid tracking data and send it to the providers of the given tracking types.
     */
    public void sendTrackingData(final String trackData, final TrackingType... trackingTypes) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    GADataModel gaDataModel = HybridParser.parse(trackData);
                    sendTrackingData(gaDataModel, trackingTypes);

                } catch (Exception e) {
                    if (AmoreTracker.getInstance().isDebugEnable()) {
                        Log.e(TAG, "failed to sendTrackingData", e);
                    }
                }
            }
        });
    }

    public void setDebugEnable(boolean debugEnable) {
        this.isDebugEnable = debugEnable;
    }


    public void setPushSubscribeNotificationType(boolean subscribe) {

        try {
            for (TrackerProvider trackerProvider : trackerProviders) {
                trackerProvider.setPushSubscription(subscribe);
            }
        } catch (Exception e) {
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.e(TAG, "failed to setPushSubscription", e);
            }
        }
    }

    public void setUserDataForProviders(GACommonUserData userData) {


        try {
            for (TrackerProvider trackerProvider : trackerProviders) {
                trackerProvider.setUserData(userData);
            }
        } catch (Exception e) {
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.e(TAG, "failed to setUserData", e);
            }
        }
    }

    private void settingWebView(WebView webView) {

        try {

            for (TrackerProvider trackerProvider : trackerProviders) {
                trackerProvider.setupWebView(webView);
            }

        } catch (Exception e) {
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.e(TAG, "failed to settingWebView", e);
            }
        }
    }


}
