/*
 * Gives subclasses a fixed dispatch: doAction handles only models whose event type matches
 * getEventTypeForInterpreter and returns null for every other model. Matching models are routed by
 * action to the purchase, add-to-cart or generic hook. makeActionHeader flattens a model into an
 * ActionHeader for subclasses to use.
 */
package com.elvelia.and.base.tracker.interpreter;

import com.elvelia.and.base.tracker.model.GADataModel;

import java.util.Map;

public abstract class SimpleTrackerInterpreter<T> extends TrackerInterpreter<T> {

    @Override
    public T doAction(GADataModel model) {

        if( getEventType(model) == getEventTypeForInterpreter() ) {
            // Action names are compared case-insensitively; any other action, including a null
            // one, goes to doGenericEventAction.
            if ("purchase".equalsIgnoreCase(model.action)) {
                return doPurchaseAction(model);
            } else if ("addToCart".equalsIgnoreCase(model.action)) {
                return doAdd2CartAction(model);
            }
            return doGenericEventAction(model);
        }
        return null;
    }

    protected abstract int getEventTypeForInterpreter();

    protected abstract T doPurchaseAction(GADataModel model);

    protected abstract T doAdd2CartAction(GADataModel model);

    protected abstract T doGenericEventAction(GADataModel model);

    protected ActionHeader makeActionHeader(GADataModel model) {
        ActionHeader header = new ActionHeader(model.title, model.action);
        // The attributes map is shared by reference, not copied.
        header.attributes = model.attributes;
        if( model.product != null && ! model.product.isEmpty() ) {
            // Map values must already be Strings and Doubles, or the casts throw
            // ClassCastException; an Integer price, for example, fails. Quantity is unboxed and
            // truncated, so 2.7 becomes 2. A missing price or quantity throws NullPointerException
            // on unboxing. subCategory is fixed to "-" and currency to "KRW".
            header.product = new Product((String)model.product.get("orderid")
                    ,(String)model.product.get("id")
                    ,(String)model.product.get("name")
                    ,(String)model.product.get("category")
                    ,"-"
                    ,"KRW"
                    ,(Double)model.product.get("price")
                    ,(int)(double)(Double)model.product.get("quantity")
            );
        }
        return header;
    }

    /**
     * Inner non-static classes, so each instance needs an enclosing interpreter.
     */
    public class ActionHeader {
        public String title;
        public String action;
        public Map<String, Object> attributes;
        public Product product;
        public ActionHeader(String title, String action) {
            this.title = title;
            this.action = action;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("action header title : ").append(title).append(", action = ").append(action)
                    .append(", attributes = [").append(attributes).append("]")
                    .append(", product = [").append(product).append("]")
            ;
            return sb.toString();
        }
    }

    public class Product {
        public String orderId;
        public String prodCode;
        public String prodName;
        public String category;
        public String subCategory;
        public String currency;
        public double price;
        public int quantity;

        public Product(String orderId, String prodCode, String prodName, String category, String subCategory, String currency, double price, int quantity) {
            this.orderId = orderId;
            this.prodCode = prodCode;
            this.prodName = prodName;
            this.currency = currency;
            this.price = price;
            this.quantity = quantity;
            this.category = category;
            this.subCategory = subCategory;

            // A quantity of zero or less is stored as 1; for example, 0.0 in the model map becomes
            // 0 and then 1.
            if( this.quantity <= 0 ) this.quantity = 1;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("orderId : ").append(orderId).append(", prodCode = ").append(prodCode)
                    .append(", prodName = ").append(prodName).append(", currency = ").append(currency)
                    .append(", price = ").append(price).append(", quantity = ").append(quantity)
                    .append(", category = ").append(category).append(", subCategory = ").append(subCategory)
            ;
            return sb.toString();
        }
    }


}
