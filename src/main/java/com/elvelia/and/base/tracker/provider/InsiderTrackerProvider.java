/*
 * Turns analytics data models into Insider SDK calls. send passes each GADataModel through an
 * InsiderInterpreter, which yields an action header plus a property map. After validation, the
 * header's attributes are written to the current Insider user, and the action name picks the path:
 * "purchase" and "addToCart" also report a product to the SDK before the generic custom event,
 * while any other action sends only the custom event. The Insider instance is stored as the
 * tracker only in init, so init must run before send. Failures inside sending are logged rather
 * than thrown.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.InsiderInterpreter;
import com.elvelia.and.base.tracker.interpreter.SimpleTrackerInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderEvent;
import com.useinsider.insider.InsiderProduct;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class InsiderTrackerProvider extends TrackerProvider<Insider, Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>>> {

    private String partnerName = "";

    @Deprecated
    public InsiderTrackerProvider(String partnerName, String projectId, Class keyword, boolean enableBacklogging) {
        super(null, enableBacklogging);

        trackingType = AmoreTracker.TrackingType.INSIDER;
        this.partnerName = partnerName;
    }

    public InsiderTrackerProvider(String partnerName, boolean enableBacklogging) {
        // The tracker starts as null and is set only in init, so until then getTracker returns
        // null.
        super(null, enableBacklogging);

        trackingType = AmoreTracker.TrackingType.INSIDER;
        this.partnerName = partnerName;
    }

    @Override
    protected TrackerInterpreter<Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>>> createInterpreter() {
        // Invoked from the TrackerProvider constructor, before partnerName is assigned, so the
        // interpreter built here must not rely on this class's fields.
        return new InsiderInterpreter();
    }

    @Override
    public void init() {
        // Insider.Instance.init needs an Application. With any other context the SDK is not
        // initialized here, yet Insider.Instance is still stored as the tracker below.
        if(AmoreTracker.getContext() instanceof Application) {
            Insider.Instance.init((Application) AmoreTracker.getContext(), partnerName);
        }
        setTracker(Insider.Instance);
    }

    @Override
    public void resetUserData() {

    }

    @Override
    public void setUserData(GACommonUserData userData) {

    }

    /**
     * Rejects a null pair, a null header, a null property map or an empty action name, so send
     * quietly drops results the interpreter could not map.
     */
    private boolean isValidInterpreterResult(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> params){
        if (params == null || params.first == null ||
                params.second == null ||
                TextUtils.isEmpty(params.first.action)) return false;

        return true;
    }

    private void sendCustomEvent(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> params) {
        if (AmoreTracker.getInstance().isDebugEnable()) {
            Log.d(AmoreTracker.TAG, "    Insider tracker sending CustomEvent = [" + params.first + "], properties : [" + (params.second == null ? "" : params.second) + "]");
        }

        try {
            // tagEvent starts an event named by the action. Parameters are attached to it, and it
            // is finished only when build is called.
            InsiderEvent event = getTracker().tagEvent(params.first.action);

            Map<String, Object> vars = params.second;

            // Each value is matched against six types, and anything else, such as a Long, a Float
            // or a null value, is skipped without notice. For example, {"qty": 2} goes through
            // addParameterWithInt, while {"qty": 2L} is dropped.
            for (Map.Entry<String, Object> entry : vars.entrySet()) {
                if (entry.getValue() instanceof String) {
                    event.addParameterWithString(entry.getKey(), (String) entry.getValue());
                }
                if (entry.getValue() instanceof Double) {
                    event.addParameterWithDouble(entry.getKey(), (Double) entry.getValue());
                }
                if (entry.getValue() instanceof Date) {
                    event.addParameterWithDate(entry.getKey(), (Date) entry.getValue());
                }
                if (entry.getValue() instanceof Integer) {
                    event.addParameterWithInt(entry.getKey(), (Integer) entry.getValue());
                }
                if (entry.getValue() instanceof String[]) {
                    event.addParameterWithArray(entry.getKey(), (String[]) entry.getValue());
                }
                if (entry.getValue() instanceof Boolean) {
                    event.addParameterWithBoolean(entry.getKey(), (Boolean) entry.getValue());
                }
            }

            // build must come after every parameter has been added, since it finishes the event.
            event.build();
        } catch (Exception e) {
            // Errors are only logged, so a failed custom event does not reach the caller.
            Log.e(AmoreTracker.TAG, "    sendCustomEvent failed : ", e);
        }
    }

    /**
     * Send addToCart action to Insider
     */
    private void sendItemAddToCart(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> params){
        // Without a product, only the custom event below is sent.
        if(params.first.product != null) {
            // The product's category array holds the product category followed by the fixed brand
            // string, which is also passed as the brand.
            InsiderProduct productBuilder =
                    Insider.Instance.createNewProduct(params.first.product.prodCode, params.first.product.prodName, new String[]{params.first.product.category, "SAMPLEBRAND"}, "SAMPLEBRAND", params.first.product.price, params.first.product.currency);

            getTracker().itemAddedToCart(productBuilder);

            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.d(AmoreTracker.TAG, "Insider tracker sendItemAddToCart : product.prodCode = " + params.first.product.prodCode + ", " +
                        "product.prodName = " + params.first.product.prodName + ", " +
                        "product.category  = " + params.first.product.category + ", " +
                        "product.subCategory = " + params.first.product.subCategory + ", " +
                        "product.price = " + params.first.product.price + ", " +
                        "product.currency = " + params.first.product.currency);
            }
        }

        // The custom event follows in every case, so one addToCart with a product yields two SDK
        // calls: itemAddedToCart and an event named by the action.
        sendCustomEvent(params);
    }

    /**
     * Send purchase action to Insider
     */
    private void sendPurchase(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> params){

        if(params.first.product != null) {
            InsiderProduct productBuilder =
                    Insider.Instance.createNewProduct(params.first.product.prodCode, params.first.product.prodName, new String[]{params.first.product.category, "SAMPLEBRAND"}, "SAMPLEBRAND", params.first.product.price, params.first.product.currency);

            // The product's order id ties the purchase to an order. The custom event then follows,
            // as it does for addToCart.
            getTracker().itemPurchased(params.first.product.orderId, productBuilder);

            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.d(AmoreTracker.TAG, "Insider tracker sendPurchase : product.orderId = " + params.first.product.orderId + ", " +
                        "product.prodCode = " + params.first.product.prodCode + ", " +
                        "product.prodName = " + params.first.product.prodName + ", " +
                        "product.category  = " + params.first.product.category + ", " +
                        "product.subCategory = " + params.first.product.subCategory + ", " +
                        "product.price = " + params.first.product.price + ", " +
                        "product.currency = " + params.first.product.currency);
            }
        }

        sendCustomEvent(params);
    }

    private void updateUserAttribute(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> params){

        // Attributes come from the header, not from the property map, and a null or empty map
        // changes nothing on the user.
        if(params.first.attributes != null && !params.first.attributes.isEmpty()){

            Iterator iterator = params.first.attributes.entrySet().iterator();

            while (iterator.hasNext()){

                // Entries are raw, so a key that is not a String throws ClassCastException; that
                // stops the remaining attributes, and send catches it. Values use the same
                // six-type dispatch as event parameters, and other types are skipped.
                Map.Entry pair =(Map.Entry) iterator.next();

                if (AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    attribute key = " + (String) pair.getKey() + ", value : " + pair.getValue());
                }

                if(pair.getValue() instanceof String){
                    getTracker().getCurrentUser().setCustomAttributeWithString((String) pair.getKey(), (String) pair.getValue());
                }

                if(pair.getValue() instanceof Double){
                    getTracker().getCurrentUser().setCustomAttributeWithDouble((String) pair.getKey(), (Double) pair.getValue());
                }

                if(pair.getValue() instanceof Date){
                    getTracker().getCurrentUser().setCustomAttributeWithDate((String) pair.getKey(), (Date) pair.getValue());
                }

                if(pair.getValue() instanceof Integer){
                    getTracker().getCurrentUser().setCustomAttributeWithInt((String) pair.getKey(), (Integer) pair.getValue());
                }

                if(pair.getValue() instanceof String[]){
                    getTracker().getCurrentUser().setCustomAttributeWithArray((String) pair.getKey(), (String[]) pair.getValue());
                }

                if(pair.getValue() instanceof Boolean){
                    getTracker().getCurrentUser().setCustomAttributeWithBoolean((String) pair.getKey(), (Boolean) pair.getValue());
                }

            }
        }

    }

    @Override
    public void send(GADataModel gaDataModel) {
        // The interpreter may return null or a partial pair, and isValidInterpreterResult filters
        // these out before anything reaches the SDK.
        Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> result = mTrackerInterpreter.doAction(gaDataModel);
        try{
            if (isValidInterpreterResult(result)) {
                // User attributes are updated for every valid action, before any event is sent.
                updateUserAttribute(result);
                // Action names are compared ignoring case, so "Purchase" and "PURCHASE" both reach
                // sendPurchase. Any other name, including "add_to_cart", becomes a plain custom
                // event.
                if("purchase".equalsIgnoreCase(result.first.action)){
                    sendPurchase(result);
                }else if("addToCart".equalsIgnoreCase(result.first.action)){
                    sendItemAddToCart(result);
                }else {
                    sendCustomEvent(result);
                }
            }
        }catch (Exception e){

            // Exceptions can only arise once validation has passed, so result and its header are
            // non-null here.
            Log.e(AmoreTracker.TAG, "    Insider tracker sending error = " + result.first + ", properties : " + (result.second == null ? "" : result.second), e);
        }
    }
}
