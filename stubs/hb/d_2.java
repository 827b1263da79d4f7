/*
 * Stand-in for the Google Analytics SDK's analytics instance, under the name the tracker code uses.
 * The SDK is served by no registry here; this gives one shared instance that makes trackers.
 */
package hb;

import android.content.Context;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 k(Context context) {
        return INSTANCE;
    }

    /**
     * A new tracker; the host's tracker configuration resource is not read by this stand-in.
     */
    public k_2 m(int configResId) {
        return new k_2();
    }
}
