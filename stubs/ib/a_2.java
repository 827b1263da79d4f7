/*
 * Stand-in for the Google Analytics SDK's ecommerce product; its fields go into a hit under a
 * product or impression prefix.
 */
package ib;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void e(String id) {
        fields.put("id", id);
    }

    public void f(String name) {
        fields.put("nm", name);
    }

    public void a(String brand) {
        fields.put("br", brand);
    }

    public void b(String category) {
        fields.put("ca", category);
    }

    public void j(String variant) {
        fields.put("va", variant);
    }

    public void c(String coupon) {
        fields.put("cc", coupon);
    }

    public void h(double price) {
        fields.put("pr", Double.toString(price));
    }

    public void i(int quantity) {
        fields.put("qt", Integer.toString(quantity));
    }

    public void g(int position) {
        fields.put("ps", Integer.toString(position));
    }

    /**
     * Custom metric at index.
     */
    public void d(int index, int metric) {
        fields.put("cm" + index, Integer.toString(metric));
    }

    public void putInto(Map<String, String> hit, String prefix) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            hit.put(prefix + field.getKey(), field.getValue());
        }
    }
}
