/*
 * Stand-in for the Google Analytics SDK's ecommerce product; its fields go into a hit under a
 * product or impression prefix.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setId(String id) {
        fields.put("id", id);
    }

    public void setName(String name) {
        fields.put("nm", name);
    }

    public void setBrand(String brand) {
        fields.put("br", brand);
    }

    public void setCategory(String category) {
        fields.put("ca", category);
    }

    public void setVariant(String variant) {
        fields.put("va", variant);
    }

    public void setCouponCode(String coupon) {
        fields.put("cc", coupon);
    }

    public void setPrice(double price) {
        fields.put("pr", Double.toString(price));
    }

    public void setQuantity(int quantity) {
        fields.put("qt", Integer.toString(quantity));
    }

    public void setPosition(int position) {
        fields.put("ps", Integer.toString(position));
    }

    public void setCustomMetric(int index, int metric) {
        fields.put("cm" + index, Integer.toString(metric));
    }

    /**
     * This is not a public method of the SDK's Product. It copies each field under the given
     * prefix, so "&pr1" plus "id" gives "&pr1id".
     */
    public void putInto(Map<String, String> hit, String prefix) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            hit.put(prefix + field.getKey(), field.getValue());
        }
    }
}
