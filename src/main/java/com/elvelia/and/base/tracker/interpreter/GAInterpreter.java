/*
 * Turns a GADataModel into a Google Analytics hit: the Pair's first element is the model's title
 * and the second is the parameter map from a HitBuilders builder. doAction classifies the model
 * with getEventType and hands it to one value method. The event variants call setEventDimensions
 * and then setEventCommonMetrics before adding ecommerce products and a ProductAction. Two pieces
 * of state live outside this class: the campaign URL in GoogleAnalyticsUtil, which the first hit
 * to read it consumes, and the advertising id cached in prefs. Any exception while building is
 * logged and becomes a null result.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.elvelia.and.base.tracker.model.ecommerce.Product;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class GAInterpreter extends TrackerInterpreter<Pair<String, Map<String, String>>> {

    /**
     * The first id read is stored in prefs and reused afterwards, so later calls return the stored
     * value. Returns null when ad tracking is limited or the query throws.
     */
    private String getADID() {
        // The advertising id query is a blocking call into Google Play services. It runs on every
        // hit, even when an id is already stored, because the limit-ad-tracking flag is checked
        // each time.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AmoreTracker.getContext());
            // With ad tracking limited, null is returned even if an id was stored earlier, so
            // dimension 60 is left off the hit.
            if (!adInfo.isLimitAdTrackingEnabled()) {
                String adid = null;
                // Once an id is stored it is never refreshed here, and a different id from a later
                // query is ignored.
                if (TextUtils.isEmpty(PrefsUtil.getAdid(AmoreTracker.getContext()))) {
                    adid = adInfo.getId();
                    PrefsUtil.setAdid(AmoreTracker.getContext(),adid);
                } else {
                    adid = PrefsUtil.getAdid(AmoreTracker.getContext());
                }
                if(AmoreTracker.getInstance().isDebugEnable())
                    Log.d(AmoreTracker.TAG,"advertisingIdInfo.getId() = " + adid);
                return adid;
            }
        } catch (IOException | GooglePlayServicesNotAvailableException e) {
            Log.e(AmoreTracker.TAG, "failed to query advertisingId", e);
        }
        return null;
    }

    @Override
    public Pair<String, Map<String, String>> doAction(GADataModel model) {
        try{
            Pair<String, Map<String, String>> payload = null;
            // getEventType returns -1 for anything it cannot classify. That result, along with
            // registration, login, insider and the other unlisted codes, falls to default and is
            // sent as a general event.
            switch (getEventType(model)) {
                case EVENT_TYPE_GENERAL_EVENT:
                    payload = getGeneralEventValues(model); break;
                case EVENT_TYPE_CHECKOUT1_CARTLIST:
                case EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK:
                case EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK:
                case EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE:
                case EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK:
                    payload = getCheckoutValues(model); break;
                case EVENT_TYPE_ADD_CART:
                    payload = getAddToCartValues(model); break;
                case EVENT_TYPE_PAGE_VIEW:
                    payload = getPageViewValues(model); break;
                case EVENT_TYPE_PRODUCT_DETAIL:
                    payload = getProductDetailValues(model); break;
                case EVENT_TYPE_PURCAHSE:
                    payload = getPurchaseValues(model); break;
                case EVENT_TYPE_SEARCH_RESULT:
                    payload = getSearchResultValues(model); break;
                // Braze events produce no GA hit at all.
                case EVENT_TYPE_BRAZE:
                    return null;
                default:
                    payload = getGeneralEventValues(model); break;
            }
            return payload;
        }catch (Exception e) {
            Log.e(AmoreTracker.TAG, "   - GAInterpreter doAction exception : ", e);
        }

        return null;
    }

    private Pair<String, Map<String, String>> getPageViewValues(GADataModel model) {

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        // Applied first, so a pending campaign URL rides on this screen view and is cleared before
        // another hit can use it.
        setScreenBuilderCampaignUrl(builder);

        if (model.dimensions != null && !model.dimensions.isEmpty()) {

            String[] dimensionKeyArray = new String[model.dimensions.size()];

            model.dimensions.keySet().toArray(dimensionKeyArray);

            int length = dimensionKeyArray.length;

            String dimensionKey = "";

            for (int i = 0; i < length; i++) {
                dimensionKey = dimensionKeyArray[i];
                try {
                    // The index is whatever digits remain after stripping every non-digit, so
                    // "dimension14" gives 14. A key with no digits leaves an empty string, and its
                    // NumberFormatException skips just that entry. Values are not null-checked
                    // here; BasicBuilder never stores null dimensions.
                    builder.setCustomDimension(Integer.parseInt(dimensionKey.replaceAll("[^0-9]", "")), model.dimensions.get(dimensionKey).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }

        if (model.metrics != null && !model.metrics.isEmpty()) {
            String[] metricKeyArray = new String[model.metrics.size()];

            model.metrics.keySet().toArray(metricKeyArray);

            int length = metricKeyArray.length;

            String metricKey = "";

            for (int i = 0; i < length; i++) {
                metricKey = metricKeyArray[i];
                try {
                    // Same digit-based indexing as the dimensions, so "metric3" gives 3; the
                    // Double value is narrowed to float.
                    builder.setCustomMetric(Integer.parseInt(metricKey.replaceAll("[^0-9]", "")), model.metrics.get(metricKey).floatValue());
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }

        // Set after the model's dimensions, so this overrides any model entry for index 19. Index
        // 60 is set only when an advertising id is available.
        builder.setCustomDimension(19, PrefsUtil.getTaggingIsEmployee(AmoreTracker.getContext())); // is employee
        String adid = getADID();
        if(!TextUtils.isEmpty(adid))
            builder.setCustomDimension(60, adid); // ad id

        // No screen name is set on the builder; the title travels only as the Pair's first
        // element.
        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getGeneralEventValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        setEventDimensions(builder,model);
        setEventCommonMetrics(builder,model);

        return new Pair<>(model.title, builder.build());
    }


    private Pair<String, Map<String, String>> getCheckoutValues(GADataModel model) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        setEventDimensions(builder,model);
        setEventCommonMetrics(builder,model);

        EcommerceCheckout ecommerceCheckout = (EcommerceCheckout)model.ecommerce;

        // The checkout action is attached even without actionField, just with no step or option.
        ProductAction productAction = new ProductAction("checkout");
        if (ecommerceCheckout.checkout != null && ecommerceCheckout.checkout.actionField != null) {
            productAction.setCheckoutOptions(ecommerceCheckout.checkout.actionField.option);
            productAction.setCheckoutStep(ecommerceCheckout.checkout.actionField.step);
        }
        builder.setProductAction(productAction);

        // Products are added only for a non-empty list; otherwise the hit carries the checkout
        // action alone.
        if( ecommerceCheckout.checkout != null
                && ecommerceCheckout.checkout.products != null
                && ! ecommerceCheckout.checkout.products.isEmpty() ) {
            setEventCommonProducts(builder,ecommerceCheckout.checkout.products);
        }

        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getProductDetailValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        setEventDimensions(builder,model);
        setEventCommonMetrics(builder,model);

        EcommerceProductDetail ecommerceDetail = (EcommerceProductDetail)model.ecommerce;

        if( ecommerceDetail.detail != null
                && ecommerceDetail.detail.products != null
                && ! ecommerceDetail.detail.products.isEmpty() ) {

            setEventCommonProducts(builder,ecommerceDetail.detail.products);

            // Only the first product feeds dimensions 46 to 49. They are set after
            // setEventDimensions, so they replace any model values at those indices.
            Product product = ecommerceDetail.detail.products.get(0);

            builder.setCustomDimension(46, product.name);
            builder.setCustomDimension(47, product.id);
            builder.setCustomDimension(48, product.brand);
            builder.setCustomDimension(49, product.category);

        }

        ProductAction productAction = new ProductAction("detail");

        builder.setProductAction(productAction);

        return new Pair<>(model.title, builder.build());
    }

    private Pair<String, Map<String, String>> getAddToCartValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        setEventDimensions(builder,model);
        setEventCommonMetrics(builder,model);

        EcommerceAddToCart ecommerceAdd2Cart = (EcommerceAddToCart)model.ecommerce;

        if( ecommerceAdd2Cart.add != null
                && ecommerceAdd2Cart.add.products != null
                && ! ecommerceAdd2Cart.add.products.isEmpty() ) {

            setEventCommonProducts(builder,ecommerceAdd2Cart.add.products);

        }

        ProductAction productAction = new ProductAction("add");
        builder.setProductAction(productAction);

        return new Pair<>(model.title, builder.build());
    }


    private Pair<String, Map<String, String>> getPurchaseValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        setEventDimensions(builder,model);
        setEventCommonMetrics(builder,model);

        EcommercePurchase ecommercePurchase = (EcommercePurchase)model.ecommerce;

        ProductAction productAction = new ProductAction("purchase");

        // Without actionField, the purchase action carries no transaction id, revenue, tax,
        // shipping, affiliation or coupon.
        if (ecommercePurchase.purchase != null && ecommercePurchase.purchase.actionField != null) {
            productAction.setTransactionId(ecommercePurchase.purchase.actionField.id);            //orderId
            productAction.setTransactionAffiliation(ecommercePurchase.purchase.actionField.affiliation);   //affiliation
            productAction.setTransactionTax(ecommercePurchase.purchase.actionField.tax);           //tax
            productAction.setTransactionRevenue(ecommercePurchase.purchase.actionField.revenue);       //total amount
            productAction.setTransactionShipping(ecommercePurchase.purchase.actionField.shipping);      //shipping
            productAction.setTransactionCouponCode(ecommercePurchase.purchase.actionField.coupon);        //coupon
        }

        builder.setProductAction(productAction);

        if( ecommercePurchase.purchase != null
                && ecommercePurchase.purchase.products != null
                && ! ecommercePurchase.purchase.products.isEmpty() ) {

            setEventCommonProducts(builder,ecommercePurchase.purchase.products);
        }

        return new Pair<>(model.title, builder.build());

    }

    private Pair<String, Map<String, String>> getSearchResultValues(GADataModel model) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        setEventDimensions(builder,model);
        setEventCommonMetrics(builder,model);

        EcommerceSearchResult ecommerceSearchResult = (EcommerceSearchResult)model.ecommerce;

        if( ecommerceSearchResult.impressions != null
                && ! ecommerceSearchResult.impressions.isEmpty() ) {

            // Each impression goes into a single list named "ImpressionList". metric2 is truncated
            // to int, so 2.9 becomes 2, and position is set even when it is zero, unlike in
            // setEventCommonProducts.
            for ( int i = 0; i < ecommerceSearchResult.impressions.size(); i++ ) {
                com.google.android.gms.analytics.ecommerce.Product productBuilder = new com.google.android.gms.analytics.ecommerce.Product();
                productBuilder.setId( ecommerceSearchResult.impressions.get(i).id );
                productBuilder.setName( ecommerceSearchResult.impressions.get(i).name );
                productBuilder.setBrand( ecommerceSearchResult.impressions.get(i).brand );
                productBuilder.setCategory( ecommerceSearchResult.impressions.get(i).category );
                productBuilder.setPrice( ecommerceSearchResult.impressions.get(i).price );
                productBuilder.setCustomMetric( 2, (int) ecommerceSearchResult.impressions.get(i).metric2 );
                productBuilder.setPosition( ecommerceSearchResult.impressions.get(i).position );
                builder.addImpression(productBuilder, "ImpressionList");
            }

        }

        return new Pair<>(model.title, builder.build());
    }

    /**
     * The campaign URL is one-shot: after being applied it is set to null. As a result, only the
     * next hit, whether a screen view or an event, carries campaign parameters.
     */
    private void setScreenBuilderCampaignUrl(HitBuilders.ScreenViewBuilder builder) {
        String campaignUrl = GoogleAnalyticsUtil.getCampaignUrl();
        if (!TextUtils.isEmpty(campaignUrl)) {
            if(AmoreTracker.getInstance().isDebugEnable())
                Log.d(AmoreTracker.TAG, "    sending ScreenViewBuilder campaign Url : " + campaignUrl);
            builder.setCampaignParamsFromUrl(campaignUrl);
            GoogleAnalyticsUtil.setCampaignUrl(null);
        }
    }

    /**
     * Same one-shot campaign handling as setScreenBuilderCampaignUrl, but for event builders.
     */
    private void setEventBuilderCampaignUrl(HitBuilders.EventBuilder builder) {
        String campaignUrl = GoogleAnalyticsUtil.getCampaignUrl();
        if (!TextUtils.isEmpty(campaignUrl)) {
            if(AmoreTracker.getInstance().isDebugEnable())
                Log.d(AmoreTracker.TAG, "    sending EventBuilder campaign Url : " + campaignUrl);
            builder.setCampaignParamsFromUrl(campaignUrl);
            GoogleAnalyticsUtil.setCampaignUrl(null);
        }
    }

    /**
     * Applies the model's metrics with the same digit-based indexing as getPageViewValues, then
     * sets the event category, action and label. Any of these that are null are passed straight to
     * the builder.
     */
    private void setEventCommonMetrics(HitBuilders.EventBuilder builder, GADataModel model) {
        if (model.metrics != null && !model.metrics.isEmpty()) {
            String[] metricKeyArray = new String[model.metrics.size()];

            model.metrics.keySet().toArray(metricKeyArray);

            int length = metricKeyArray.length;

            String metricKey = "";

            for (int i = 0; i < length; i++) {
                metricKey = metricKeyArray[i];
                try {
                    builder.setCustomMetric(Integer.parseInt(metricKey.replaceAll("[^0-9]", "")), model.metrics.get(metricKey).floatValue());
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }

        builder.setCategory(model.category);
        builder.setAction(model.action);
        builder.setLabel(model.label);

        if( AmoreTracker.getInstance().isDebugEnable() ) {
            // Logged only in debug mode; an exception from the log call is caught and logged
            // instead of ending the hit.
            try {
                Log.w(AmoreTracker.TAG + "[Shop태깅]", "title=" + model.title + ", ec=" + model.category + ", ea=" + model.action + ", el=" + model.label);
            }catch (Exception e) {
                Log.e(AmoreTracker.TAG + "[Shop태깅]", e.getMessage());
            }
        }
    }

    /**
     * Applies the pending campaign URL first, then the model's dimensions. Entries with null
     * values are skipped, and a key without digits is logged and skipped, where getPageViewValues
     * skips it silently.
     */
    private void setEventDimensions(HitBuilders.EventBuilder builder, GADataModel model) {

        setEventBuilderCampaignUrl(builder);

        if ( model.dimensions != null && ! model.dimensions.isEmpty() ) {
            String[] dimensionKeyArray = new String[model.dimensions.size()];

            model.dimensions.keySet().toArray(dimensionKeyArray);

            int length = dimensionKeyArray.length;

            String dimensionKey = "";

            for (int i = 0; i < length; i++) {
                dimensionKey = dimensionKeyArray[i];
                try {
                    if( model.dimensions.get(dimensionKey) != null ) {
                        int dimensionIndex = Integer.parseInt(dimensionKey.replaceAll("[^0-9]", ""));
                        if (AmoreTracker.getInstance().isDebugEnable()) {
                            Log.d(AmoreTracker.TAG, "   dimensionKey (" + dimensionKey + ") : " + model.dimensions.get(dimensionKey).toString());

                        }
                        builder.setCustomDimension(dimensionIndex, model.dimensions.get(dimensionKey).toString());
                    }
                } catch (NumberFormatException e) {
                    Log.e(AmoreTracker.TAG, "    setEventDimensions exception : ", e);
                }
            }
        }

        // Added after the model's dimensions, so index 19 comes from prefs and index 60, when an
        // id exists, from the advertising id rather than from the model.
        builder.setCustomDimension(19, PrefsUtil.getTaggingIsEmployee(AmoreTracker.getContext())); // is employee
        String adid = getADID();
        if(!TextUtils.isEmpty(adid))
            builder.setCustomDimension(60, adid); // ad id
    }

    /**
     * Copies each tracker Product into a GA ecommerce Product in list order. metric2 is truncated
     * to int, and position is set only when it is above zero, so 0 or a negative value leaves it
     * unset.
     */
    private void setEventCommonProducts(HitBuilders.EventBuilder builder, List<Product> productList) {
        for( int k = 0; k < productList.size(); k++ ) {
            com.google.android.gms.analytics.ecommerce.Product productBuilder = new com.google.android.gms.analytics.ecommerce.Product();
            productBuilder.setId( productList.get(k).id );
            productBuilder.setName( productList.get(k).name );
            productBuilder.setBrand( productList.get(k).brand );
            productBuilder.setCategory( productList.get(k).category );
            productBuilder.setPrice( productList.get(k).price );
            productBuilder.setCustomMetric( 2, (int) productList.get(k).metric2 );
            if (productList.get(k).position > 0) {
                productBuilder.setPosition(productList.get(k).position);
            }
            productBuilder.setVariant( productList.get(k).variant );
            productBuilder.setCouponCode( productList.get(k).coupon );
            productBuilder.setQuantity( productList.get(k).quantity );

            builder.addProduct(productBuilder);
        }
    }

}
