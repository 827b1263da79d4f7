/*
 * Starts the AppsFlyer SDK, reading its dev key from the application's manifest meta-data under
 * "amore.appsflyer.devkey". Without that meta-data entry nothing is started, and any failure is
 * swallowed.
 */
package com.elvelia.and.base.tracker.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

public class AppsFlyerUtil {

    private final static String AF_DEV_KEY = "amore.appsflyer.devkey";

    private static Context mContext;

    @Deprecated
    public static void sendDeepLinkData(Activity activity) {
    }

    /**
     * AppsFlyer를 초기화 한다.
     * @param app
     * @param conversionListener
     */
    public static void init(Application app, AppsFlyerConversionListener conversionListener) {
        // The Application is kept in mContext and later cast back to Application for start(). The
        // currency is set to KRW before start.
        mContext = app;
        try {
            Bundle metaData = app.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if(metaData != null) {
                if (metaData.containsKey(AF_DEV_KEY)) {
                    AppsFlyerLib.getInstance().init(metaData.getString(AF_DEV_KEY), conversionListener, mContext);
                    AppsFlyerLib.getInstance().setCurrencyCode("KRW");
                    AppsFlyerLib.getInstance().start((Application) mContext);
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Same start-up, with no conversion listener.
     */
    public static void init(Application app) {
        init(app, null);
    }


}
