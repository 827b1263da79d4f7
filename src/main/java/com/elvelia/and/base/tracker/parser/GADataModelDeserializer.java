/*
 * Turns one JSON object into a GADataModel for Gson, copying five string fields directly and four
 * map fields through the Gson context. When the type is "E" and an action is present, the action
 * picks which ecommerce class the "ecommerce" object is deserialized into. Any failure along the
 * way is logged and yields null instead of a partly filled model, so callers must handle a null
 * result.
 */
package com.elvelia.and.base.tracker.parser;

import android.text.TextUtils;
import android.util.Log;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.Ecommerce;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public class GADataModelDeserializer implements JsonDeserializer<GADataModel> {

    /**
     * Returns null when the key is absent. It also returns null when the key is present but
     * doDeserialize is false and classType is none of String, Long, Integer, Float or Double. With
     * doDeserialize true the value goes through the context, so nested objects and registered
     * adapters apply. Otherwise Gson's getAs methods convert the primitive, and a value they
     * cannot convert throws into deserialize's catch.
     */
    private <T> T getAttributeValue(JsonDeserializationContext context, String key, boolean doDeserialize,
                                    JsonObject jsonObject, Class<T> classType) {
        if (jsonObject.has(key)) {
            if (doDeserialize) {
                return context.deserialize(jsonObject.get(key), classType);
            }
            if (String.class == classType) {
                return (T) jsonObject.get(key).getAsString();
            } else if (Long.class == classType) {
                return (T) Long.valueOf(jsonObject.get(key).getAsLong());
            } else if (Integer.class == classType) {
                return (T) Integer.valueOf(jsonObject.get(key).getAsInt());
            } else if (Float.class == classType) {
                return (T) Float.valueOf(jsonObject.get(key).getAsFloat());
            } else if (Double.class == classType) {
                return (T) Double.valueOf(jsonObject.get(key).getAsDouble());
            }
        }
        return null;
    }

    /**
     * A non-object input makes getAsJsonObject throw, which lands in the catch below and returns
     * null.
     */
    @Override
    public GADataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            JsonObject jsonObj = json.getAsJsonObject();
            GADataModel dataModel = new GADataModel();
            dataModel.type = getAttributeValue(context, "type", false, jsonObj, String.class);
            dataModel.title = getAttributeValue(context,"title", false, jsonObj, String.class);
            dataModel.action = getAttributeValue(context,"action", false, jsonObj, String.class);
            dataModel.category = getAttributeValue(context,"category", false, jsonObj, String.class);
            dataModel.label = getAttributeValue(context,"label", false, jsonObj, String.class);
            // Only raw Map.class is passed, so the map's key and value types come from Gson's
            // handling of a raw Map, not from the field's declared type.
            dataModel.dimensions = getAttributeValue(context,"dimensions", true, jsonObj, Map.class);
            dataModel.metrics = getAttributeValue(context,"metrics", true, jsonObj, Map.class);
            dataModel.properties = getAttributeValue(context,"properties", true, jsonObj, Map.class);
            dataModel.attributes = getAttributeValue(context,"attributes", true, jsonObj, Map.class);
            dataModel.product = getAttributeValue(context,"product", true, jsonObj, Map.class);
            // Ecommerce data is read only for type "E" with a non-empty action. An action not
            // listed below leaves ecommerce untouched, and so does any other type.
            if ("E".equals(dataModel.type) && !TextUtils.isEmpty(dataModel.action)) {
                switch (dataModel.action) {
                    //[화면]검색
                    case "search":
                        dataModel.ecommerce = getAttributeValue(context,"ecommerce", true, jsonObj, EcommerceSearchResult.class);;
                        break;
                    case "addToCart":
                        dataModel.ecommerce = getAttributeValue(context,"ecommerce", true, jsonObj, EcommerceAddToCart.class);
                        break;
                    //[화면]제품상세
                    case "product":
                        dataModel.ecommerce = getAttributeValue(context,"ecommerce", true, jsonObj, EcommerceProductDetail.class);;
                        break;
                    // All four checkout steps map to EcommerceCheckout; only the first step is
                    // listed on its own.
                    case "checkout1":
                        dataModel.ecommerce = getAttributeValue(context,"ecommerce", true, jsonObj, EcommerceCheckout.class);
                        break;
                    case "checkout2":
                    case "checkout3":
                    case "checkout4":
                        dataModel.ecommerce = getAttributeValue(context,"ecommerce", true, jsonObj, EcommerceCheckout.class);
                        break;
                    //[화면]주문완료
                    case "purchase":
                        dataModel.ecommerce = getAttributeValue(context,"ecommerce", true, jsonObj, EcommercePurchase.class);
                        break;
                }
            }

            return dataModel;
        } catch (Exception ex) {
            // Logging here keeps a malformed event from crashing the caller, and the method then
            // falls through to return null.
            Log.e(AmoreTracker.TAG, "json parsing deserialize ex : ", ex);
        }

        return null;
    }
}
