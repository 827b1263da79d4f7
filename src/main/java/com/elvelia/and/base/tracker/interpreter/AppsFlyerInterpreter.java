/*
 * Maps a tracking event onto one of six standard AppsFlyer events and returns the event name
 * paired with a value map, or null. doAction picks the branch from getEventType, which comes from
 * the TrackerInterpreter base. The three ecommerce branches cast model.ecommerce to the subclass
 * for that event and pass its product list to putFirstProduct. Any exception is logged and turns
 * into null, so the caller sees the same result as for an unmapped type. Such an exception can be
 * a ClassCastException when the block's subclass does not match, or a NullPointerException when
 * the block is absent.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.util.Log;
import android.util.Pair;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.Ecommerce;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.Product;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a GADataModel into an AppsFlyer event name and its values. Only the event types that have
 * a standard AppsFlyer event give a pair; every other type gives null.
 */
public class AppsFlyerInterpreter extends TrackerInterpreter<Pair<String, Map<String, Object>>> {

    @Override
    public Pair<String, Map<String, Object>> doAction(GADataModel model) {
        try {
            // A fresh map for each call; the registration and login branches return it empty.
            Map<String, Object> values = new HashMap<>();
            switch (getEventType(model)) {
                case EVENT_TYPE_REGISTRATION:
                    return new Pair<>(AFInAppEventType.COMPLETE_REGISTRATION, values);
                case EVENT_TYPE_LOGIN:
                    return new Pair<>(AFInAppEventType.LOGIN, values);
                case EVENT_TYPE_PRODUCT_DETAIL:
                    putFirstProduct(values, ((EcommerceProductDetail) model.ecommerce).detail);
                    return new Pair<>(AFInAppEventType.CONTENT_VIEW, values);
                case EVENT_TYPE_ADD_CART:
                    putFirstProduct(values, ((EcommerceAddToCart) model.ecommerce).add);
                    return new Pair<>(AFInAppEventType.ADD_TO_CART, values);
                case EVENT_TYPE_PURCAHSE:
                    EcommercePurchase.Purchase purchase = ((EcommercePurchase) model.ecommerce).purchase;
                    putFirstProduct(values, purchase);
                    // Revenue and order id are added only when the purchase has an actionField.
                    // The currency and first product are already in the map by then; the shared
                    // PURCHASE sample gives 30000.0 and T-100.
                    if (purchase != null && purchase.actionField != null) {
                        values.put(AFInAppEventParameterName.REVENUE, purchase.actionField.revenue);
                        values.put(AFInAppEventParameterName.ORDER_ID, purchase.actionField.id);
                    }
                    return new Pair<>(AFInAppEventType.PURCHASE, values);
                case EVENT_TYPE_SEARCH_RESULT:
                    // The search term comes from the model's label, not from any ecommerce block.
                    values.put(AFInAppEventParameterName.SEARCH_STRING, model.label);
                    return new Pair<>(AFInAppEventType.SEARCH, values);
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.e(AmoreTracker.TAG, "   - AppsFlyerInterpreter doAction exception : ", e);
        }
        // Reached only after a caught exception, since every switch branch returns.
        return null;
    }

    /**
     * The currency is always "KRW"; id, price and quantity come from the first product, if any.
     */
    private void putFirstProduct(Map<String, Object> values, Ecommerce.Products products) {
        values.put(AFInAppEventParameterName.CURRENCY, "KRW");
        // Only element 0 is read, so any further products are dropped. A missing or empty list
        // leaves the currency alone in the map.
        if (products != null && products.products != null && !products.products.isEmpty()) {
            Product product = products.products.get(0);
            values.put(AFInAppEventParameterName.CONTENT_ID, product.id);
            values.put(AFInAppEventParameterName.PRICE, product.price);
            values.put(AFInAppEventParameterName.QUANTITY, product.quantity);
        }
    }
}
