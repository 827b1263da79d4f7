/*
 * Stand-in for the Google Analytics SDK's product action ("checkout", "purchase", ...) with its
 * checkout and transaction fields.
 */
package ib;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public b_2(String action) {
        fields.put("&pa", action);
    }

    /**
     * Checkout option.
     */
    public void a(String option) {
        fields.put("&col", option);
    }

    /**
     * Checkout step.
     */
    public void b(int step) {
        fields.put("&cos", Integer.toString(step));
    }

    public void c(String affiliation) {
        fields.put("&ta", affiliation);
    }

    public void d(String coupon) {
        fields.put("&tcc", coupon);
    }

    /**
     * Transaction id.
     */
    public void e(String transactionId) {
        fields.put("&ti", transactionId);
    }

    public void f(double revenue) {
        fields.put("&tr", Double.toString(revenue));
    }

    public void g(double shipping) {
        fields.put("&ts", Double.toString(shipping));
    }

    public void h(double tax) {
        fields.put("&tt", Double.toString(tax));
    }

    public void putInto(Map<String, String> hit) {
        hit.putAll(fields);
    }
}
