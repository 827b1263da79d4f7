/*
 * Builds a Gson instance with GADataModelDeserializer registered and parses a hybrid event string
 * into a GADataModel, logging the raw string first when debug is on.
 */
package com.elvelia.and.base.tracker.parser;

import android.util.Log;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class HybridParser {
    public static GADataModel parse(String eventInfo) {
        Gson gson;
        GADataModel gTrackerEvent = null;
        try {
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.d(AmoreTracker.TAG, "HybridParser json = " + eventInfo);
            }
            gson = new GsonBuilder().registerTypeAdapter(GADataModel.class, new GADataModelDeserializer()).create();
            gTrackerEvent = gson.fromJson(eventInfo, GADataModel.class);
        } catch (Exception ex) {
            Log.e(AmoreTracker.TAG, "parsing error : ", ex);
        }

        // Null here means the input was null or empty, failed to parse, or the deserializer itself
        // returned null.
        return gTrackerEvent;
    }
}
