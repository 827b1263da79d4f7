/*
 * Stand-in for the listener type of Xiaomi's install referrer library, which no registry here
 * serves. The AppsFlyer SDK names it in a class it loads at init; without the referrer client it
 * skips that referrer, so only the type is needed on a JVM host.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
