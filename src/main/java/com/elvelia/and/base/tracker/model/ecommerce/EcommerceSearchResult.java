/*
 * A search-result block whose listed products sit directly under "impressions".
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import java.util.List;

public class EcommerceSearchResult extends Ecommerce {
    public List<Product> impressions;
}
