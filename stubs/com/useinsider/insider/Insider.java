/*
 * Stand-in for the Insider SDK (not served by any registry): the members InsiderTrackerProvider
 * calls, each logging what it was given.
 */
package com.useinsider.insider;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;

public enum Insider {
    Instance;

    static final String TAG = "Insider";

    private final InsiderUser currentUser = new InsiderUser();

    public void init(Application application, String partnerName) {
        Log.d(TAG, "init partner : " + partnerName);
    }

    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(name);
    }

    /**
     * Folds all the arguments into one text for InsiderProduct; the real SDK keeps them as
     * separate product attributes.
     */
    public InsiderProduct createNewProduct(String productId, String name, String[] taxonomy, String brand,
                                           double price, String currency) {
        return new InsiderProduct(productId + ", " + name + ", " + Arrays.toString(taxonomy) + ", "
                + brand + ", " + price + " " + currency);
    }

    public void itemAddedToCart(InsiderProduct product) {
        Log.d(TAG, "item added to cart : " + product);
    }

    public void itemPurchased(String saleId, InsiderProduct product) {
        Log.d(TAG, "item purchased : " + saleId + ", " + product);
    }

    public InsiderUser getCurrentUser() {
        return currentUser;
    }
}
