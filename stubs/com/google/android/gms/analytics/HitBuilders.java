/*
 * Stand-in for the Google Analytics SDK's hit builders. build() makes the hit as a map with
 * Measurement Protocol keys, since GATrackerProvider posts that map.
 */
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    /**
     * Setters here return void, and only EventBuilder carries products, a product action or
     * impressions. In the SDK, every setter on the generic HitBuilder returns the builder for
     * chaining, and every builder has those product methods.
     */
    public static class HitBuilder {
        private static final String[][] CAMPAIGN_KEYS = {
                {"utm_source", "&cs"},
                {"utm_medium", "&cm"},
                {"utm_campaign", "&cn"},
                {"utm_term", "&ck"},
                {"utm_content", "&cc"},
                {"utm_id", "&ci"},
                {"gclid", "&gclid"},
                {"dclid", "&dclid"},
        };

        protected final Map<String, String> hit = new HashMap<>();

        protected HitBuilder(String hitType) {
            hit.put("&t", hitType);
        }

        public void setCustomDimension(int index, String dimension) {
            hit.put("&cd" + index, dimension);
        }

        public void setCustomMetric(int index, float metric) {
            hit.put("&cm" + index, Float.toString(metric));
        }

        /**
         * Campaign params read from the utm parameters of a URL.
         */
        public void setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            for (String[] key : CAMPAIGN_KEYS) {
                String value = uri.getQueryParameter(key[0]);
                if (value != null) {
                    hit.put(key[1], value);
                }
            }
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    /**
     * Category, action, label, a product action, products and impression lists.
     */
    public static class EventBuilder extends HitBuilder {
        private final List<Product> products = new ArrayList<>();
        private final Map<String, List<Product>> impressions = new LinkedHashMap<>();
        private ProductAction productAction;

        public EventBuilder() {
            super("event");
        }

        public void setCategory(String category) {
            hit.put("&ec", category);
        }

        public void setAction(String action) {
            hit.put("&ea", action);
        }

        public void setLabel(String label) {
            hit.put("&el", label);
        }

        public void setProductAction(ProductAction action) {
            productAction = action;
        }

        public void addProduct(Product product) {
            products.add(product);
        }

        public void addImpression(Product product, String listName) {
            impressions.computeIfAbsent(listName, name -> new ArrayList<>()).add(product);
        }

        @Override
        public Map<String, String> build() {
            Map<String, String> built = super.build();
            if (productAction != null) {
                productAction.putInto(built);
            }
            for (int i = 0; i < products.size(); i++) {
                products.get(i).putInto(built, "&pr" + (i + 1));
            }
            int list = 1;
            for (Map.Entry<String, List<Product>> entry : impressions.entrySet()) {
                built.put("&il" + list + "nm", entry.getKey());
                for (int i = 0; i < entry.getValue().size(); i++) {
                    entry.getValue().get(i).putInto(built, "&il" + list + "pi" + (i + 1));
                }
                list++;
            }
            return built;
        }
    }
}
