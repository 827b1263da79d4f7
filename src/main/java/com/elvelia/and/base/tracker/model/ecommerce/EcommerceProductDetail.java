/*
 * A product-detail ecommerce block whose products sit under the "detail" key.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

public class EcommerceProductDetail extends Ecommerce {
    public Products detail;
}
