/*
 * An add-to-cart ecommerce block whose products sit under the "add" key.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class EcommerceAddToCart extends Ecommerce {
    public Products add;
}
