/*
 * Stand-in for the advertising id client (an ad service, not rebuilt): one id made per run, with
 * ad tracking not limited.
 */
package gb;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

import qb.g_2;

public class a_2 {
    private static final a_3 INFO = new a_3(UUID.randomUUID().toString());

    public static a_3 a(Context context) throws IOException, g_2 {
        return INFO;
    }

    public static class a_3 {
        private final String id;

        a_3(String id) {
            this.id = id;
        }

        /**
         * The advertising id.
         */
        public String a() {
            return id;
        }

        /**
         * Whether ad tracking is limited.
         */
        public boolean b() {
            return false;
        }
    }
}
