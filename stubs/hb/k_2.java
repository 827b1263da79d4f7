/*
 * Stand-in for the Google Analytics SDK's tracker. It keeps its own params for w(): a client id
 * "&cid" made when it is created and the screen name "&cd" from a0. Sending only logs the hit.
 */
package hb;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class k_2 {
    private static final String TAG = "GoogleAnalytics";

    private final Map<String, String> params = new HashMap<>();

    k_2() {
        params.put("&cid", UUID.randomUUID().toString());
    }

    /**
     * Sets the screen name.
     */
    public void a0(String screenName) {
        params.put("&cd", screenName);
    }

    /**
     * Sends a hit map.
     */
    public void O(Map<String, String> hit) {
        Log.d(TAG, "send hit : " + hit);
    }

    /**
     * Reads one of the tracker's own params, or null.
     */
    public String w(String key) {
        return params.get(key);
    }

    public void r(boolean enable) {
        Log.d(TAG, "setting r : " + enable);
    }

    public void g(boolean enable) {
        Log.d(TAG, "setting g : " + enable);
    }

    public void q(boolean enable) {
        Log.d(TAG, "setting q : " + enable);
    }

    /**
     * Session timeout in seconds.
     */
    public void i0(long seconds) {
        Log.d(TAG, "session timeout : " + seconds);
    }
}
