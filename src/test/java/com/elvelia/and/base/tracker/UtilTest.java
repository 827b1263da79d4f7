/*
 * Checks the tracker's helpers with AmoreTracker started fresh before each test: SHA-512 hashing
 * to hex, a device id that is stored on first read, the dimensions a BasicBuilder subclass gets on
 * build, GACommonUserData's gender and age rules, and finding a deep-link target in an Intent. The
 * device id and login values are set through the same app context, so a test's later reads depend
 * on what it stored earlier in the same test.
 */
package com.elvelia.and.base.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elvelia.and.base.tracker.builder.BasicBuilder;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class UtilTest extends TrackerTestBase {

    /**
     * A caller's builder: it puts its own maps on the model.
     */
    static class PageBuilder extends BasicBuilder<PageBuilder> {
        @Override
        public GADataModel build() {
            GADataModel model = generateGADataModel();
            model.type = type;
            model.title = title;
            // This replaces whatever map generateGADataModel set with the builder's own map, so
            // the shared dimensions the test reads back must already be in this map by the time
            // build runs.
            model.dimensions = dimensions;
            model.metrics = metrics;
            return model;
        }
    }

    @Before
    public void startTracker() {
        // Runs before each test so builders see the title "Site Title" and the name "site", which
        // come back as dimension10 and dimension15.
        AmoreTracker.init(app, "Site Title", "site");
    }

    @Test
    public void encryptGivesSha512Hex() throws Exception {
        // The expected text is 128 lowercase hex digits, two for each of the digest's 64 bytes.
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f", APTrackerUtils.encrypt("abc"));
    }

    @Test
    public void deviceIdIsStoredOnce() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", APTrackerUtils.getDeviceId(app));

        // Changing ANDROID_ID after the first read does not change the result: the first value
        // read is kept and returned from then on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertEquals("first", APTrackerUtils.getDeviceId(app));
    }

    @Test
    public void builderAddsSharedDimensionsAndUserOnesOnlyWhenLoggedIn() {
        PrefsUtil.setTaggingUserLoginId(app, "user-1");
        // With status "N", the user id set just above is held back, so the guest model has no
        // dimension1.
        PrefsUtil.setTaggingLoginStatus(app, "N");
        // Dimension 14 is given "mine" but reads back "Main", so the title wins over the caller's
        // value even though the title was set first. The Double 2.5 is kept as a number, and
        // metric 2, given as the int 3, reads back as Double 3.0 under "metric2".
        GADataModel guest = new PageBuilder().setType("P").setTitle("Main").addDimension(14, "mine")
                .addDimension(30, 2.5).addMetric(2, 3).addProperties("key", "value").build();

        assertEquals("Site Title", guest.dimensions.get("dimension10"));
        assertEquals("APP", guest.dimensions.get("dimension11"));
        assertEquals("Main", guest.dimensions.get("dimension14"));
        assertEquals("site", guest.dimensions.get("dimension15"));
        assertEquals(2.5, guest.dimensions.get("dimension30"));
        assertEquals(Double.valueOf(3), guest.metrics.get("metric2"));
        assertEquals("value", guest.properties.get("key"));
        assertFalse(guest.dimensions.containsKey("dimension1"));

        // Switching the status to "Y" is enough for the next build to add the stored user id as
        // dimension1 and the status as dimension4.
        PrefsUtil.setTaggingLoginStatus(app, "Y");
        GADataModel member = new PageBuilder().setTitle("Main").build();
        assertEquals("user-1", member.dimensions.get("dimension1"));
        assertEquals("Y", member.dimensions.get("dimension4"));
    }

    @Test
    public void genderAndAgeFollowTheirRules() {
        GACommonUserData user = new GACommonUserData();
        user.setGender("Male");
        assertEquals("M", user.gender);
        // An empty gender is ignored rather than clearing the earlier "M".
        user.setGender("");
        assertEquals("M", user.gender);
        user.setGender("other");
        assertEquals("OTHER", user.gender);

        // A birth year 41 years before the current one gives age "41"; the unparseable "unknown"
        // that follows leaves that age in place.
        user.setYearOfBirth(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 41));
        user.setYearOfBirth("unknown");
        assertEquals("41", user.age);
        // isEmployee reads "N" even though nothing here sets it.
        assertEquals("N", user.isEmployee);
    }

    @Test
    public void targetLinkPrefersTheDataUri() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?targetUrl=https%3A%2F%2Fa.example"));
        intent.putExtra("uri", "app://open?targetUrl=https%3A%2F%2Fb.example");
        // Both the data URI and the "uri" extra carry a targetUrl; the data URI's value wins, and
        // its percent-encoded value comes back decoded.
        assertEquals("https://a.example", APTrackerUtils.getTargetLink(intent));

        // Once the data URI has no targetUrl, the lookup falls back to the extra; an Intent with
        // neither gives null.
        intent.setData(Uri.parse("app://open"));
        assertEquals("https://b.example", APTrackerUtils.getTargetLink(intent));
        assertNull(APTrackerUtils.getTargetLink(new Intent()));
    }
}
