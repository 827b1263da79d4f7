/*
 * Stand-in for the Google Analytics SDK's event hit builder: category, action, label, a product
 * action, products and impression lists, built into Measurement Protocol keys by c().
 */
package hb;

import ib.a_2;
import ib.b_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e_2 extends h_2 {
    private final List<a_2> products = new ArrayList<>();
    private final Map<String, List<a_2>> impressions = new LinkedHashMap<>();
    private b_2 productAction;

    public e_2() {
        super("event");
    }

    public void k(String category) {
        hit.put("&ec", category);
    }

    public void j(String action) {
        hit.put("&ea", action);
    }

    public void l(String label) {
        hit.put("&el", label);
    }

    public void h(b_2 action) {
        productAction = action;
    }

    public void b(a_2 product) {
        products.add(product);
    }

    /**
     * Adds an impression to the named list.
     */
    public void a(a_2 product, String listName) {
        impressions.computeIfAbsent(listName, name -> new ArrayList<>()).add(product);
    }

    @Override
    public Map<String, String> c() {
        Map<String, String> built = super.c();
        if (productAction != null) {
            productAction.putInto(built);
        }
        for (int i = 0; i < products.size(); i++) {
            products.get(i).putInto(built, "&pr" + (i + 1));
        }
        int list = 1;
        for (Map.Entry<String, List<a_2>> entry : impressions.entrySet()) {
            built.put("&il" + list + "nm", entry.getKey());
            for (int i = 0; i < entry.getValue().size(); i++) {
                entry.getValue().get(i).putInto(built, "&il" + list + "pi" + (i + 1));
            }
            list++;
        }
        return built;
    }
}
