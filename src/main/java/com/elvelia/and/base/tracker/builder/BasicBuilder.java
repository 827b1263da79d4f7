/*
 * Collects tracking fields through chained setters and add calls, then builds a GADataModel in
 * generateGADataModel, a protected helper for subclasses. Dimensions, metrics and properties live
 * in maps created on first use. Dimension and metric keys are "dimension" or "metric" plus an
 * index, and a later add with the same key replaces the earlier value. generateGADataModel writes
 * user and site values from PrefsUtil into the same dimensions map, so it changes the builder's
 * state as well as producing a model.
 */
package com.elvelia.and.base.tracker.builder;

import android.text.TextUtils;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * T should be the concrete subclass; the unchecked (T) this casts let chained calls keep that
 * type.
 */
public abstract class BasicBuilder<T> {

    public static final String DIMENSION = "dimension";

    public static final String METRIC = "metric";

    protected String pageType;
    protected String type;
    protected String title;
    protected String breadCrumbTrail;

    protected Map<String, Object> dimensions;
    protected Map<String, Double> metrics;
    protected Map<String, Object> properties;

    /**
     * Index 3 becomes key "dimension3", and the double is stored boxed through the Object
     * overload.
     */
    public T addDimension(int index, double value) {
        if (dimensions == null) dimensions = new HashMap<>();
        return addDimension(DIMENSION + index, value);
    }

    public T addDimension(int index, String value) {
        if (dimensions == null) dimensions = new HashMap<>();
        // Null or empty strings are dropped, so a missing pref value leaves that dimension unset
        // instead of storing a blank.
        if (TextUtils.isEmpty(value)) {
            return (T) this;
        }
        return addDimension(DIMENSION + index, value);
    }

    public T addDimension(String key, Object value) {
        if (dimensions == null) dimensions = new HashMap<>();
        if (value != null) dimensions.put(key, value);
        return (T) this;
    }

    /**
     * Index 4 becomes "metric4"; the metrics map itself is created by the String overload.
     */
    public T addMetric(int index, double value) {
        if (dimensions == null) dimensions = new HashMap<>();
        return addMetric(METRIC + index, value);
    }

    public T addMetric(String key, double value) {
        if (metrics == null) metrics = new HashMap<>();
        metrics.put(key, value);
        return (T) this;
    }

    public T addProperties(String key, String value) {
        // Keeps properties in insertion order; null values are skipped.
        if (properties == null) properties = new LinkedHashMap<String, Object>();
        if (value != null) properties.put(key, value);
        return (T) this;
    }

    public abstract GADataModel build();

    protected GADataModel generateGADataModel() {
        GADataModel model = new GADataModel();

        // Dimensions 1 to 9 are added only when the stored login status is exactly "Y".
        if ("Y".equals(PrefsUtil.getTaggingLoginStatus(AmoreTracker.getContext()))) {
            addDimension(1, PrefsUtil.getTaggingUserLoginId(AmoreTracker.getContext()));
            addDimension(2, PrefsUtil.getTaggingUserBeautyNo(AmoreTracker.getContext()));
            addDimension(3, PrefsUtil.getTaggingBeautypointUser(AmoreTracker.getContext()));
            addDimension(4, PrefsUtil.getTaggingLoginStatus(AmoreTracker.getContext()));
            addDimension(5, PrefsUtil.getTaggingLoginType(AmoreTracker.getContext()));
            addDimension(6, PrefsUtil.getTaggingUserAge(AmoreTracker.getContext()));
            addDimension(7, PrefsUtil.getTaggingUserYearOfBirth(AmoreTracker.getContext()));
            addDimension(8, PrefsUtil.getTaggingUserGender(AmoreTracker.getContext()));
            addDimension(9, PrefsUtil.getTaggingCustomerLevel(AmoreTracker.getContext()));
        }

        // These run after any caller's addDimension, so a non-empty value replaces a caller's
        // entry at the same index; for example, a set title overwrites "dimension14".
        addDimension(10, PrefsUtil.getTaggingSiteTitle(AmoreTracker.getContext()));
        addDimension(11, "APP");
        addDimension(12, PrefsUtil.getTaggingPageCountry(AmoreTracker.getContext()));
        addDimension(13, PrefsUtil.getTaggingPageLanguage(AmoreTracker.getContext()));
        addDimension(14, title);
        addDimension(15, PrefsUtil.getTaggingSite(AmoreTracker.getContext()));
        addDimension(17, breadCrumbTrail);
        addDimension(18, pageType);
        addDimension(25, PrefsUtil.getTaggingGACID(AmoreTracker.getContext()));

        // Only properties is assigned here, and it is the same map object; the dimensions added
        // above stay in this builder's map.
        model.properties = this.properties;

        return model;
    }

    public T setBreadCrumbTrail(String breadCrumbTrail) {
        this.breadCrumbTrail = breadCrumbTrail;
        return (T) this;
    }

    public T setPageType(String pageType) {
        this.pageType = pageType;
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public T setType(String type) {
        this.type = type;
        return (T) this;
    }
}
