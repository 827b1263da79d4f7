/*
 * A plain holder for one event's fields; interpreters read them directly, with no checks or
 * defaults.
 */
package com.elvelia.and.base.tracker.model;

import com.elvelia.and.base.tracker.model.ecommerce.Ecommerce;

import java.util.Map;

/**
 * One tracking event, as HybridParser reads it from the hybrid JSON or a BasicBuilder builds it.
 */
public class GADataModel {
    /**
     * An event type code; the shown tests use "E" for ecommerce, "P" for page views and "IE" for
     * Insider.
     */
    public String type;
    public String title;
    public String action;
    public String category;
    /**
     * AppsFlyerInterpreter uses this as the search term.
     */
    public String label;

    public Map<String, Object> dimensions;
    public Map<String, Double> metrics;
    public Map<String, Object> properties;
    public Map<String, Object> attributes;
    public Map<String, Object> product;

    /**
     * Set only for type "E", to the subclass that matches the action.
     */
    public Ecommerce ecommerce;
}
