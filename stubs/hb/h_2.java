/*
 * Stand-in for the Google Analytics SDK's screen-view hit builder. c() builds the hit as a map with
 * Measurement Protocol keys, since GATrackerProvider posts that map.
 */
package hb;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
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

    public h_2() {
        this("screenview");
    }

    protected h_2(String hitType) {
        hit.put("&t", hitType);
    }

    /**
     * Custom dimension at index.
     */
    public void f(int index, String dimension) {
        hit.put("&cd" + index, dimension);
    }

    /**
     * Custom metric at index.
     */
    public void g(int index, float metric) {
        hit.put("&cm" + index, Float.toString(metric));
    }

    /**
     * Campaign params read from the utm parameters of a URL.
     */
    public void e(String url) {
        Uri uri = Uri.parse(url);
        for (String[] key : CAMPAIGN_KEYS) {
            String value = uri.getQueryParameter(key[0]);
            if (value != null) {
                hit.put(key[1], value);
            }
        }
    }

    public Map<String, String> c() {
        return new HashMap<>(hit);
    }
}
