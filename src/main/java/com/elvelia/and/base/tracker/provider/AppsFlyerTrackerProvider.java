/*
 * Sends tracked events to AppsFlyer. init hands the application context and an optional conversion
 * listener to AppsFlyerUtil. send converts each GADataModel through the AppsFlyer interpreter into
 * an event name and a value map, then logs that event with AppsFlyerLib.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.AppsFlyerInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.AppsFlyerUtil;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerTrackerProvider extends TrackerProvider<AppsFlyerLib, Pair<String, Map<String, Object>>> {
    private AppsFlyerConversionListener conversionDataListener;

    /**
     * Leaves conversionDataListener null, so init passes null to AppsFlyerUtil.
     */
    public AppsFlyerTrackerProvider(boolean enableBacklogging) {
        super(null, enableBacklogging);
        trackingType = AmoreTracker.TrackingType.APPSFLYER;
    }

    public AppsFlyerTrackerProvider(boolean enableBacklogging, AppsFlyerConversionListener listener) {
        super(null, enableBacklogging);
        conversionDataListener = listener;
        trackingType = AmoreTracker.TrackingType.APPSFLYER;
    }

    @Override
    protected TrackerInterpreter<Pair<String, Map<String, Object>>> createInterpreter() {
        return new AppsFlyerInterpreter();
    }

    @Override
    public void init() {
        // The cast requires AmoreTracker's context to be an Application instance; any other
        // Context type throws ClassCastException here.
        AppsFlyerUtil.init((Application) AmoreTracker.getContext(), conversionDataListener);
    }

    @Override
    public void send(GADataModel object) {
        // A null result from the interpreter means the model has no AppsFlyer event, and nothing
        // is sent.
        Pair<String, Map<String, Object>> tracking = mTrackerInterpreter.doAction(object);
        if (tracking != null) {
            try {
                // first is the event name and second is the map of event values.
                AppsFlyerLib.getInstance().logEvent(AmoreTracker.getContext(), tracking.first, tracking.second);
                if (AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    AppsFlyer tracker send key = " + tracking.first
                            + ", value : " + tracking.second);
                }
            } catch (Exception ex) {
            }
        }
    }
}
