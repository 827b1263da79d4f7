/*
 * Drives the tracker interpreters with GADataModel events, either built by hand or parsed from
 * JSON by HybridParser, and checks what each one makes of them. GAInterpreter.getEventType picks
 * an event code from the model's type, then from its category, action and label.
 * GAInterpreter.doAction turns a model into a pair of a screen name and a map of Measurement
 * Protocol keys such as "&t", "&cd12" or "&pr1id". AppsFlyerInterpreter, an anonymous
 * SimpleTrackerInterpreter and InsiderInterpreter are checked against similar models. AmoreTracker
 * is initialised before every test.
 */
package com.elvelia.and.base.tracker.interpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.TrackerTestBase;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.elvelia.and.base.tracker.parser.HybridParser;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class InterpreterTest extends TrackerTestBase {

    /**
     * JUnit 4 builds a new test object for each test method, so every test gets its own
     * interpreter.
     */
    private final GAInterpreter ga = new GAInterpreter();

    @Before
    public void startTracker() {
        AmoreTracker.init(app, "Site Title", "site");
    }

    /**
     * Sets only the four fields that route an event, so a test shows how type, category, action
     * and label alone pick the result.
     */
    private static GADataModel model(String type, String category, String action, String label) {
        GADataModel model = new GADataModel();
        model.type = type;
        model.category = category;
        model.action = action;
        model.label = label;
        return model;
    }

    /**
     * Wraps the given ecommerce JSON in a type "E" event with category "Ecommerce" and the given
     * action. The action is pasted into the JSON as is, so it must not contain a quote.
     */
    private static GADataModel ecommerce(String action, String ecommerce) {
        return HybridParser.parse("{\"type\":\"E\",\"category\":\"Ecommerce\",\"action\":\"" + action
                + "\",\"ecommerce\":" + ecommerce + "}");
    }

    @Test
    public void eventTypeFollowsTypeThenCategoryAndAction() {
        // Type "p" in lower case still gives a page view, and the category "GNB" plays no part in
        // that choice.
        assertEquals(TrackerInterpreter.EVENT_TYPE_PAGE_VIEW, ga.getEventType(model("p", "GNB", null, null)));
        // Types "BE" and "IE" get their own codes before category and action are looked at: an
        // "IE" model with an Ecommerce purchase action is still EVENT_TYPE_INSIDER.
        assertEquals(TrackerInterpreter.EVENT_TYPE_BRAZE, ga.getEventType(model("BE", null, null, null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_INSIDER, ga.getEventType(model("IE", "Ecommerce", "purchase", null)));
        // With type "E", only category "Ecommerce" leads to the ecommerce codes; any other
        // category gives a general event.
        assertEquals(TrackerInterpreter.EVENT_TYPE_GENERAL_EVENT, ga.getEventType(model("E", "gnb", "click", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_SEARCH_RESULT, ga.getEventType(model("E", "Ecommerce", "Search", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_ADD_CART, ga.getEventType(model("E", "Ecommerce", "addToCart", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_PRODUCT_DETAIL, ga.getEventType(model("E", "Ecommerce", "product", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_CHECKOUT1_CARTLIST, ga.getEventType(model("E", "Ecommerce", "checkout1", null)));
        // The action checkout2 alone is not enough. The label picks which button was clicked, and
        // any other label gives -1 rather than a general event.
        assertEquals(TrackerInterpreter.EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK, ga.getEventType(model("E", "Ecommerce", "checkout2", "cartbtn")));
        assertEquals(TrackerInterpreter.EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK, ga.getEventType(model("E", "Ecommerce", "checkout2", "PRDBTN")));
        assertEquals(-1, ga.getEventType(model("E", "Ecommerce", "checkout2", "other")));
        assertEquals(TrackerInterpreter.EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE, ga.getEventType(model("E", "Ecommerce", "checkout3", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK, ga.getEventType(model("E", "Ecommerce", "checkout4", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_PURCAHSE, ga.getEventType(model("E", "Ecommerce", "purchase", null)));
        // Registration needs both category "register" and action "Complete Register". The login
        // action under that category gives -1, while under category "Login" it counts as a login.
        assertEquals(TrackerInterpreter.EVENT_TYPE_REGISTRATION, ga.getEventType(model("E", "register", "Complete Register", null)));
        assertEquals(-1, ga.getEventType(model("E", "register", "login complete", null)));
        assertEquals(TrackerInterpreter.EVENT_TYPE_LOGIN, ga.getEventType(model("E", "Login", "login complete", null)));
        // A null model gives -1 instead of throwing.
        assertEquals(-1, ga.getEventType(null));
    }

    @Test
    public void ecommerceBlockIsReadByActionForTypeEOnly() {
        // The class of the parsed ecommerce object follows the action: search gives
        // EcommerceSearchResult, a checkout step gives EcommerceCheckout and purchase gives
        // EcommercePurchase.
        assertTrue(ecommerce("search", "{\"impressions\":[]}").ecommerce instanceof EcommerceSearchResult);
        EcommerceCheckout checkout = (EcommerceCheckout) ecommerce("checkout3",
                "{\"checkout\":{\"actionField\":{\"option\":\"card\",\"step\":3}}}").ecommerce;
        assertEquals(3, checkout.checkout.actionField.step);
        assertTrue(ecommerce("purchase", "{\"purchase\":{}}").ecommerce instanceof EcommercePurchase);
        // An action with no ecommerce class, such as "refund", leaves ecommerce null even when a
        // purchase block is present. So does any type other than "E".
        assertNull(ecommerce("refund", "{\"purchase\":{}}").ecommerce);
        assertNull(HybridParser.parse("{\"type\":\"P\",\"action\":\"purchase\",\"ecommerce\":{\"purchase\":{}}}").ecommerce);

        // A title given as an object instead of a string makes the whole parse return null, as
        // malformed JSON does, so callers of parse must handle null.
        assertNull(HybridParser.parse("{\"type\":\"P\",\"title\":{\"text\":\"Main\"}}"));
        assertNull(HybridParser.parse("{not json"));
    }

    @Test
    public void pageViewKeepsEveryDigitOfItsKeys() {
        // Key "d1x2" becomes "&cd12": every digit in the key is kept, in order, to form the index.
        // A key with no digit, such as "name", is dropped.
        GADataModel page = HybridParser.parse("{\"type\":\"P\",\"title\":\"Main\","
                + "\"dimensions\":{\"d1x2\":\"twelve\",\"name\":\"none\"},\"metrics\":{\"metric3\":1.5}}");

        // first is the screen name, here the title; second is the hit map.
        Pair<String, Map<String, String>> payload = ga.doAction(page);

        assertEquals("Main", payload.first);
        assertEquals("screenview", payload.second.get("&t"));
        assertEquals("twelve", payload.second.get("&cd12"));
        assertFalse(payload.second.containsValue("none"));
        // Metric 1.5 is sent as the text "1.5", and "&cd19" is "N" even though the JSON sets no
        // such dimension.
        assertEquals("1.5", payload.second.get("&cm3"));
        assertEquals("N", payload.second.get("&cd19"));
    }

    @Test
    public void productPositionIsSentOnlyAboveZero() {
        // Product indexes count from 1 in list order: P-1 becomes "&pr1…" and P-2 becomes "&pr2…".
        Map<String, String> hit = ga.doAction(ecommerce("addToCart", "{\"add\":{\"products\":["
                + "{\"id\":\"P-1\",\"position\":0,\"metric2\":2.9},{\"id\":\"P-2\",\"position\":2,\"quantity\":3}]}}")).second;

        assertEquals("add", hit.get("&pa"));
        // Position 0 is left out and position 2 is sent. The metric2 value 2.9 arrives as "2", so
        // the fraction is dropped rather than rounded.
        assertFalse(hit.containsKey("&pr1ps"));
        assertEquals("2", hit.get("&pr1cm2"));
        assertEquals("2", hit.get("&pr2ps"));
        assertEquals("3", hit.get("&pr2qt"));
    }

    @Test
    public void purchaseAndCheckoutActionsCarryTheirFields() {
        Map<String, String> purchase = ga.doAction(ecommerce("purchase", "{\"purchase\":{\"actionField\":{"
                + "\"id\":\"T-1\",\"affiliation\":\"shop\",\"revenue\":100,\"tax\":10,\"shipping\":5,\"coupon\":\"C\"}}}")).second;
        assertEquals("T-1", purchase.get("&ti"));
        assertEquals("shop", purchase.get("&ta"));
        // Revenue, tax and shipping given as whole numbers come back with ".0", the text form of a
        // double.
        assertEquals("100.0", purchase.get("&tr"));
        assertEquals("10.0", purchase.get("&tt"));
        assertEquals("5.0", purchase.get("&ts"));
        assertEquals("C", purchase.get("&tcc"));

        Map<String, String> checkout = ga.doAction(ecommerce("checkout1",
                "{\"checkout\":{\"actionField\":{\"option\":\"card\",\"step\":1}}}")).second;
        // Each checkout step uses the product action "checkout", with the option in "&col" and the
        // step number in "&cos".
        assertEquals("checkout", checkout.get("&pa"));
        assertEquals("card", checkout.get("&col"));
        assertEquals("1", checkout.get("&cos"));

        // doAction gives null for a Braze event, and for an ecommerce purchase model that has no
        // ecommerce block.
        assertNull(ga.doAction(model("BE", null, null, null)));
        assertNull(ga.doAction(model("E", "Ecommerce", "purchase", null)));
    }

    @Test
    public void appsFlyerGivesOnlyStandardEvents() {
        AppsFlyerInterpreter appsFlyer = new AppsFlyerInterpreter();

        // An upper-case category and a lower-case action still give the registration event.
        assertEquals("af_complete_registration", appsFlyer.doAction(model("E", "REGISTER", "complete register", null)).first);
        // For a search, the model's label becomes the search string.
        Pair<String, Map<String, Object>> search = appsFlyer.doAction(model("E", "Ecommerce", "search", "cream"));
        assertEquals("af_search", search.first);
        assertEquals("cream", search.second.get("af_search_string"));
        // A page view, and a purchase without an ecommerce block, give null instead of an
        // AppsFlyer event.
        assertNull(appsFlyer.doAction(model("P", null, null, null)));
        assertNull(appsFlyer.doAction(model("E", "Ecommerce", "purchase", null)));
    }

    @Test
    public void simpleInterpreterRoutesByActionForItsOwnType() {
        // The anonymous subclass reports EVENT_TYPE_INSIDER, so it answers only models of type
        // "IE". Its three overrides return fixed strings that show which route was taken.
        SimpleTrackerInterpreter<String> routes = new SimpleTrackerInterpreter<String>() {
            @Override
            protected int getEventTypeForInterpreter() {
                return EVENT_TYPE_INSIDER;
            }

            @Override
            protected String doPurchaseAction(GADataModel model) {
                return "purchase";
            }

            @Override
            protected String doAdd2CartAction(GADataModel model) {
                return "cart";
            }

            @Override
            protected String doGenericEventAction(GADataModel model) {
                return "generic";
            }
        };

        // "PURCHASE" in capitals still reaches doPurchaseAction. An action with no route of its
        // own, such as "view", goes to the generic handler, and a model of another type gives
        // null.
        assertEquals("purchase", routes.doAction(model("IE", null, "PURCHASE", null)));
        assertEquals("cart", routes.doAction(model("IE", null, "addtocart", null)));
        assertEquals("generic", routes.doAction(model("IE", null, "view", null)));
        assertNull(routes.doAction(model("P", null, "purchase", null)));
    }

    @Test
    public void insiderProductQuantityIsWholeAndAtLeastOne() {
        InsiderInterpreter insider = new InsiderInterpreter();
        String event = "{\"type\":\"IE\",\"action\":\"purchase\",\"properties\":{},\"product\":{\"price\":1,\"quantity\":%s}}";

        // Quantity 0 is raised to 1 and 2.7 is cut to 2, so the sent quantity is a whole number no
        // smaller than one.
        assertEquals(1, insider.doAction(HybridParser.parse(String.format(event, "0"))).first.product.quantity);
        assertEquals(2, insider.doAction(HybridParser.parse(String.format(event, "2.7"))).first.product.quantity);
    }
}
