/*
 * Passes Insider events through unchanged: purchase, add-to-cart and every other action give the
 * header from the inherited makeActionHeader, paired with the model's own properties map.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.util.Pair;

import com.elvelia.and.base.tracker.model.GADataModel;

import java.util.Map;

/**
 * Handles "IE" events: every action gives its header and the model's properties, which
 * InsiderTrackerProvider routes by action name.
 */
public class InsiderInterpreter extends SimpleTrackerInterpreter<Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>>> {

    /**
     * The event type this interpreter claims from the SimpleTrackerInterpreter base.
     */
    @Override
    protected int getEventTypeForInterpreter() {
        return EVENT_TYPE_INSIDER;
    }

    @Override
    protected Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> doPurchaseAction(GADataModel model) {
        return doGenericEventAction(model);
    }

    @Override
    protected Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> doAdd2CartAction(GADataModel model) {
        return doGenericEventAction(model);
    }

    @Override
    protected Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> doGenericEventAction(GADataModel model) {
        // The model's properties map itself is handed on, not a copy, so the receiver sees later
        // changes to it.
        return new Pair<>(makeActionHeader(model), model.properties);
    }
}
