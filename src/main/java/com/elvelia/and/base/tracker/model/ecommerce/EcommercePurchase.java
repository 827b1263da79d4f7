/*
 * A purchase block: the bought products, plus an actionField with order id, affiliation, revenue,
 * tax, shipping and coupon.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class EcommercePurchase extends Ecommerce {
    public Purchase purchase;

    public static class Purchase extends Products {
        public ActionField actionField;
    }

    /**
     * The amounts are primitive doubles, so any that are never set read as 0.0.
     */
    public static class ActionField {
        public String id;
        public String affiliation;
        public double revenue;
        public double tax;
        public double shipping;
        public String coupon;
    }
}
