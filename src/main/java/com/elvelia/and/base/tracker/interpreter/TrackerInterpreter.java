/*
 * Maps a GADataModel to one of the EVENT_TYPE codes and declares doAction, which subclasses
 * implement to turn the model into their own payload type T. getEventType checks model.type first,
 * then category, action and label, and returns the first match or -1.
 */
package com.elvelia.and.base.tracker.interpreter;

import com.elvelia.and.base.tracker.model.GADataModel;

public abstract class TrackerInterpreter<T> {

    /**
     * The switch in GAInterpreter.doAction and the comparison in SimpleTrackerInterpreter rely on
     * these values, so renumbering one changes which handler runs.
     */
    public static final int EVENT_TYPE_PAGE_VIEW = 0;
    public static final int EVENT_TYPE_GENERAL_EVENT = 1;
    public static final int EVENT_TYPE_SEARCH_RESULT = 2;
    public static final int EVENT_TYPE_ADD_CART = 3;
    public static final int EVENT_TYPE_PRODUCT_DETAIL = 4;
    public static final int EVENT_TYPE_CHECKOUT1_CARTLIST = 5;
    public static final int EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK = 6;
    public static final int EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK = 7;
    public static final int EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE = 8;
    public static final int EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK = 9;
    public static final int EVENT_TYPE_PURCAHSE = 10;
    public static final int EVENT_TYPE_REGISTRATION = 11;
    public static final int EVENT_TYPE_LOGIN = 12;
    public static final int EVENT_TYPE_BRAZE = 13;
    public static final int EVENT_TYPE_INSIDER = 14;
    public static final int EVENT_TYPE_AIQUA = 15;

    public int getEventType(GADataModel model) {

        // A null model gives -1. Null fields are handled because equalsIgnoreCase is called on the
        // literal, which returns false for a null argument.
        if( model == null ) return -1;

        // The type checks win over category, so a "P" model is a page view whatever its category
        // or action.
        if( "P".equalsIgnoreCase(model.type)) {
            return EVENT_TYPE_PAGE_VIEW;
        }

        if( "BE".equalsIgnoreCase(model.type)) {
            return EVENT_TYPE_BRAZE;
        }

        if( "IE".equalsIgnoreCase(model.type)) {
            return EVENT_TYPE_INSIDER;
        }

        if( "GNB".equalsIgnoreCase(model.category) ) {
            return EVENT_TYPE_GENERAL_EVENT;
        }

        // An Ecommerce action not listed below falls through and ends as -1.
        if( "Ecommerce".equalsIgnoreCase(model.category) ) {
            if( "search".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_SEARCH_RESULT;
            } else if( "addToCart".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_ADD_CART;
            } else if( "product".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_PRODUCT_DETAIL;
            } else if( "checkout1".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_CHECKOUT1_CARTLIST;
            } else if( "checkout2".equalsIgnoreCase(model.action) ) {
                // A checkout2 label other than cartbtn or prdbtn matches nothing; since the
                // category is Ecommerce, the later checks fail too and the result is -1.
                if("cartbtn".equalsIgnoreCase(model.label)) {
                    return EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK;
                } else if("prdbtn".equalsIgnoreCase(model.label)) {
                    return EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK;
                }
            } else if( "checkout3".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE;
            } else if( "checkout4".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK;
            } else if( "purchase".equalsIgnoreCase(model.action) ) {
                return EVENT_TYPE_PURCAHSE;
            }
        }

        if( "REGISTER".equalsIgnoreCase((model.category))
                && "complete register".equalsIgnoreCase((model.action))) {
            return EVENT_TYPE_REGISTRATION;
        }

        if( "login".equalsIgnoreCase((model.category))
                && "login complete".equalsIgnoreCase((model.action))) {
            return EVENT_TYPE_LOGIN;
        }

        return  -1;
    }

    public abstract T doAction(GADataModel model);

}
