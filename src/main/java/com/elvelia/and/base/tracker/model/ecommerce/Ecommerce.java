/*
 * The abstract root for the ecommerce subclasses, plus the shared Products list holder that they
 * extend or hold.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import java.util.List;

/**
 * Base of the ecommerce blocks of a hybrid event; field names are the JSON keys.
 */
public abstract class Ecommerce {

    public static class Products {
        public List<Product> products;
    }
}
