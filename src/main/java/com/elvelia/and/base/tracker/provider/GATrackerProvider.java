/*
 * Sends Google Analytics hits and, when backlogging is on, mirrors each sent hit to a listener as
 * JSON. init sets up the GA tracker from an XML resource id. send runs a GADataModel through
 * GAInterpreter to get an optional screen name and a hit map. After each send, a new thread builds
 * a JSON array from the hit plus parameters read from the tracker, and passes it to onPostSending.
 * Constant tracker parameters are read once and cached in commonConstantTrackMap, while the others
 * are read from the tracker on every hit.
 */
package com.elvelia.and.base.tracker.provider;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.GAInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GATrackerProvider extends TrackerProvider<Tracker, Pair<String, Map<String, String>>> {
    /**
     * Tracker parameter keys that are read fresh for every mirrored hit and copied with the '&'
     * removed, so "&dt" becomes "dt".
     */
    private String[] commonTrackInfoKeys = {
            //common track data
            "&a",
            "&de",
            "&l",
            "&dt",
            "&fl",
            "&je",
            "&ni",
            "&_s",
            "&sd",
            "&t",
            "&_u",
            "&_v",
            "&v",
            "&vp",
            "&z",
            "&aiid",
            "&ht",
            "&ea",
            "&ec",
            "&el",
            "&ev",
            "&cu",
            "&in",
            "&ic",
            "&ip",
            "&iq",
            "&iv",
            "&ta",
            "&ti",
            "&tr",
            "&ts",
            "&tt",
            "&cn",
            "&cs",
            "&cm",
            "&ck",
            "&cc",
            "&ci",
            "&glcid",
            "&dclid",
            "&sn",
            "&sa",
            "&st",
            "&dh",
            "&dp",
            "&ua",
            "&uip",
            "&cd",
            "&linkid",
            "&utc",
            "&utv",
            "&utt",
            "&utl",
            "&plt",
            "&dns",
            "&pdt",
            "&rrt",
            "&tcp",
            "&xid",
            "&xvar",
            "&aip",
            "&jid",
            "&qt",
            "&sc",
            "&uid",
            "&ds"
    };

    /**
     * Parameters treated as fixed; their values are read once into commonConstantTrackMap.
     */
    private String[] commonConstantTrackKeys = {
            //common constant data
            "&cid",
            "&sr",
            "&tid",
            "&ul",
            "&aid",
            "&an",
            "&av",
    };

    /**
     * Resource id of the GA tracker configuration, used only by init.
     */
    private int globalTrackerXmlId;

    private Map<String, String> commonConstantTrackMap = new HashMap<>(10);

    /**
     * Unlike the AppsFlyer provider, this calls the one-argument super constructor, and the
     * tracker itself is not set until init.
     */
    public GATrackerProvider(int trackerXmlId, boolean enableBacklogging) {
        super(enableBacklogging);
        globalTrackerXmlId = trackerXmlId;
        trackingType = AmoreTracker.TrackingType.GA;
    }

    @Override
    protected TrackerInterpreter<Pair<String, Map<String, String>>> createInterpreter() {
        return new GAInterpreter();
    }

    @Override
    public void init() {
        // send and putCommonTrackInfo use getTracker, and the tracker is set only here, so init
        // must run before them.
        GoogleAnalyticsUtil.init(AmoreTracker.getContext(), globalTrackerXmlId);
        setTracker(GoogleAnalyticsUtil.getTracker());
    }

    @Override
    public void resetUserData() {
        GoogleAnalyticsUtil.resetUserData();
    }

    @Override
    public void setUserData(GACommonUserData commonUserData) {
        GoogleAnalyticsUtil.setUserData(commonUserData);
    }

    @Override
    public void send(GADataModel object) {
        try {
            Pair<String, Map<String, String>> tracking = mTrackerInterpreter.doAction(object);
            if (tracking != null) {
                // A non-empty first element becomes the screen name before the hit map is sent.
                if (!TextUtils.isEmpty(tracking.first)) {
                    getTracker().setScreenName(tracking.first);
                }
                // The hit map is sent even when no screen name was given. Any exception from the
                // interpreter or the tracker is logged only in debug mode, and the hit is dropped.
                getTracker().send(tracking.second);
                if (AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    GA tracker send : " + tracking.second);
                }
                // Mirroring happens only after a send that did not throw, so a failed send is not
                // backlogged.
                executeCollectingLog(tracking.second);
            }
        } catch (Exception ex) {
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.e(AmoreTracker.TAG, "sending error : ", ex);
            }
        }
    }

    /**
     * Sends a ready-made hit map with no screen name and no catch, so tracker exceptions reach the
     * caller.
     */
    @Override
    public void send(Map<String, String> tracking) {
        getTracker().send(tracking);
        executeCollectingLog(tracking);
    }

    // Hands a copy of the sent hit to the listener when backlogging is on
    private void executeCollectingLog(final Map<String, String> trackerMap) {
        if (enableBacklogging && mOnTrackerProviderListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOnTrackerProviderListener.onPostSending(makeSendingData(trackerMap));
                }
            }).start();
        }
    }

    /**
     * Copies non-empty hit values with '&' stripped from their keys, then adds tracker parameters.
     * Because JSONObject.put replaces an existing key, a non-empty tracker value wins over the
     * hit's own value for the same key. For example, a hit with "&t"="event" and a tracker "&t" of
     * "screenview" yields "t":"screenview". The result is always a one-element array.
     */
    private String makeSendingData(Map<String, String> tracking) {
        Object[] keys = tracking.keySet().toArray();
        JSONArray jsonArr = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        for (int idx = 0; idx < keys.length; idx++) {
            try {
                if (!TextUtils.isEmpty(tracking.get(keys[idx]))) {
                    jsonObject.put(((String) keys[idx]).replace("&", ""), tracking.get(keys[idx]));
                }
            } catch (NullPointerException | JSONException e) {
                Log.e(AmoreTracker.TAG, "makeSendingData exception : ", e);
            }
        }

        putCommonTrackInfo(tracking, jsonObject);
        jsonArr.put(jsonObject);

        if (AmoreTracker.getInstance().isDebugEnable()) {
            Log.d(AmoreTracker.TAG, "make sending data : " + jsonArr.toString());
        }

        return jsonArr.toString();
    }

    /**
     * Synchronized because each mirrored hit calls this from its own thread, and the constant
     * cache is filled lazily.
     */
    private synchronized void putCommonTrackInfo(Map<String, String> tracking, JSONObject jsonObject) {
        try {
            // The cache fills only while it is empty. If the tracker has none of the constant keys
            // yet, the next call tries again, but once any one is cached, constants set later are
            // never picked up.
            if (commonConstantTrackMap.isEmpty()) {
                for (int idx = 0; idx < commonConstantTrackKeys.length; idx++) {
                    if (!TextUtils.isEmpty(getTracker().get(commonConstantTrackKeys[idx]))) {
                        commonConstantTrackMap.put(commonConstantTrackKeys[idx], getTracker().get(commonConstantTrackKeys[idx]));
                    }
                }
            }

            for (int idx = 0; idx < commonConstantTrackKeys.length; idx++) {
                if (!TextUtils.isEmpty(commonConstantTrackMap.get(commonConstantTrackKeys[idx]))) {
                    jsonObject.put(commonConstantTrackKeys[idx].replace("&", ""),
                            commonConstantTrackMap.get(commonConstantTrackKeys[idx]));
                }
            }

            for (int idx = 0; idx < commonTrackInfoKeys.length; idx++) {
                if (!TextUtils.isEmpty(getTracker().get(commonTrackInfoKeys[idx]))) {
                    jsonObject.put(commonTrackInfoKeys[idx].replace("&", ""),
                            getTracker().get(commonTrackInfoKeys[idx]));
                }
            }
        } catch (NullPointerException | JSONException e) {
            // An exception stops the remaining keys and leaves jsonObject with whatever was put
            // before it.
            Log.e(AmoreTracker.TAG, "putCommontTrackInfo exception : ", e);
        }
    }
}
