/*
 * Stand-in for the Google Analytics SDK's product action ("checkout", "purchase", ...) with its
 * checkout and transaction fields.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProductAction {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    public void setCheckoutOptions(String option) {
        fields.put("&col", option);
    }

    public void setCheckoutStep(int step) {
        fields.put("&cos", Integer.toString(step));
    }

    public void setTransactionAffiliation(String affiliation) {
        fields.put("&ta", affiliation);
    }

    public void setTransactionCouponCode(String coupon) {
        fields.put("&tcc", coupon);
    }

    public void setTransactionId(String transactionId) {
        fields.put("&ti", transactionId);
    }

    public void setTransactionRevenue(double revenue) {
        fields.put("&tr", Double.toString(revenue));
    }

    public void setTransactionShipping(double shipping) {
        fields.put("&ts", Double.toString(shipping));
    }

    public void setTransactionTax(double tax) {
        fields.put("&tt", Double.toString(tax));
    }

    /**
     * Not a public SDK method: it merges every field into the hit, so a key that is already there
     * takes this action's value.
     */
    public void putInto(Map<String, String> hit) {
        hit.putAll(fields);
    }
}
