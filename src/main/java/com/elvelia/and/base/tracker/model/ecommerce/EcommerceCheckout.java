/*
 * A checkout block: the products, plus an actionField with the checkout option and the step
 * number.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class EcommerceCheckout extends Ecommerce {
    public Checkout checkout;

    public static class Checkout extends Products {
        public ActionField actionField;
    }

    public static class ActionField {
        public String option;
        public int step;
    }
}
