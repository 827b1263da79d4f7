/*
 * Keeps process-wide Google Analytics state in static fields. init stores the context and tracker
 * configuration id, obtains the GoogleAnalytics instance, writes country, language and device
 * category to tagging preferences, and saves the tracker's client id. getTracker builds a single
 * Tracker lazily. User attributes flow from GACommonUserData into PrefsUtil, and a campaign URL is
 * kept when a link carries utm parameters. init must run first: before it, mContext is null, so
 * PrefsUtil skips the preference writes.
 */
package com.elvelia.and.base.tracker.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class GoogleAnalyticsUtil {

    private static Context mContext;

    private static GoogleAnalytics mGoogleAnalytics;
    private static Tracker mGoogleAnalyticsTracker;
    /**
     * Passed to GoogleAnalytics.newTracker(int), which takes a tracker configuration resource id.
     */
    private static int globalTrackerId;        // 구글 아날리틱스 트래커 설정 ID
    /**
     * Read and written through the synchronized accessors; checkCampaignUrl also assigns it
     * directly.
     */
    private static String campaignUrl;

    public static void init(Context mContext_, int trackingId_) {
        mContext = mContext_;
        globalTrackerId = trackingId_;
        // The instance is created first so that the getTracker call below builds the Tracker with
        // the id just stored.
        initGoogleAnalyticsInstance();

        initCountryLanguage();

        // 고객의 구글 아날리틱스 CID 값을 별도 저장
        if(!TextUtils.isEmpty(getTracker().get("&cid"))) {
            PrefsUtil.setTaggingGACID(mContext, getTracker().get("&cid"));
        }

    }

    /**
     * Appends "/APTRACK_ANDROID" to the existing user agent and exposes a
     * GoogleAnalyticsWebAppInterface to page scripts as "APTrackInterface". Calling it twice on
     * one WebView appends the marker twice.
     */
    public static void setupWebView(WebView webView) {
        String originalAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(originalAgent + "/APTRACK_ANDROID");
        webView.addJavascriptInterface(new GoogleAnalyticsWebAppInterface(), "APTrackInterface");
    }

    /**
     * 국가/언어정보를 미리 저장한다.
     *
     */
    private static void initCountryLanguage() {
        // Country falls back in this order: network country, then SIM country, then default locale
        // country, then "KOR". The two-letter code is turned into a three-letter one, so a network
        // code of "kr" yields "KOR".
        String country = "KOR";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
            Locale locale = new Locale(Locale.getDefault().getLanguage(), tm.getNetworkCountryIso());
            country = locale.getISO3Country();
        } else if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
            Locale locale = new Locale(Locale.getDefault().getLanguage(), tm.getSimCountryIso());
            country = locale.getISO3Country();
        } else if(! TextUtils.isEmpty(Locale.getDefault().getCountry())) {
            country = Locale.getDefault().getISO3Country();
        }
        // Both codes are upper-cased, so language "ko" is stored as "KO". Device category is
        // always "APP".
        PrefsUtil.setTaggingPageCountry(mContext, country.toUpperCase());
        PrefsUtil.setTaggingPageLanguage(mContext, Locale.getDefault().getLanguage().toUpperCase());
        PrefsUtil.setTaggingDeviceCategory(mContext, "APP");
    }


    private static void initGoogleAnalyticsInstance() {
        mGoogleAnalytics = GoogleAnalytics.getInstance(mContext);
    }

    /**
     * 트래커를 반환한다. 없으면 생성한다.
     */
    public static synchronized Tracker getTracker() {
        if(mGoogleAnalytics == null) {
            initGoogleAnalyticsInstance();
        }
        if(mGoogleAnalyticsTracker == null) {
            // Built only once per process, so a later init with another id keeps the first
            // Tracker. Auto activity tracking is off, and sessions time out after 60 * 30 = 1800
            // seconds.
            mGoogleAnalyticsTracker = mGoogleAnalytics.newTracker(globalTrackerId);
            mGoogleAnalyticsTracker.enableExceptionReporting(true);
            mGoogleAnalyticsTracker.enableAdvertisingIdCollection(true);

            mGoogleAnalyticsTracker.enableAutoActivityTracking(false);
            mGoogleAnalyticsTracker.setSessionTimeout(60 * 30);

        }

        return mGoogleAnalyticsTracker;
    }

    /**
     * Copies ten fields into preferences; pageTitle, pageType, breadCrumbTrail, monthOfBirth and
     * dayOfBirth are not stored. A null field is written as null, which SharedPreferences treats
     * as removing the key, so its getter then returns "" (or "N" for is_employee).
     */
    public static void setUserData(GACommonUserData info) {
        if(info == null) {
            return ;
        }
        try {
            PrefsUtil.setTaggingUserAge(mContext, info.age);
            PrefsUtil.setTaggingBeautypointUser(mContext, info.beautyPointUser);
            PrefsUtil.setTaggingCustomerLevel(mContext, info.userLevel);
            PrefsUtil.setTaggingUserGender(mContext, info.gender);
            PrefsUtil.setTaggingLoginStatus(mContext, info.loginStatus);
            PrefsUtil.setTaggingLoginType(mContext, info.loginType);
            PrefsUtil.setTaggingUserBeautyNo(mContext, info.userBeautyNo);
            PrefsUtil.setTaggingUserLoginId(mContext, info.userLoginId);
            PrefsUtil.setTaggingUserYearOfBirth(mContext, info.yearOfBirth);
            PrefsUtil.setTaggingIsEmployee(mContext, info.isEmployee);

        } catch (Exception e) {
        }
    }


    /**
     * Stores "" rather than removing the keys, so getTaggingIsEmployee returns "" afterwards
     * instead of its "N" default.
     */
    public static void resetUserData() {
        PrefsUtil.setTaggingUserAge(mContext, "");
        PrefsUtil.setTaggingBeautypointUser(mContext, "");
        PrefsUtil.setTaggingCustomerLevel(mContext, "");
        PrefsUtil.setTaggingUserGender(mContext, "");
        PrefsUtil.setTaggingLoginStatus(mContext, "");
        PrefsUtil.setTaggingLoginType(mContext, "");
        PrefsUtil.setTaggingUserBeautyNo(mContext, "");
        PrefsUtil.setTaggingUserLoginId(mContext, "");
        PrefsUtil.setTaggingUserYearOfBirth(mContext, "");
        PrefsUtil.setTaggingIsEmployee(mContext, "");
    }


    /**
     * 캠페인 URL을 반환한다.
     */
    public static synchronized String getCampaignUrl() {
        return campaignUrl;
    }

    /**
     * 캠페인 URL을 저장한다.
     * @param campaignUrl
     */
    public static synchronized void setCampaignUrl(String campaignUrl) {
        GoogleAnalyticsUtil.campaignUrl = campaignUrl;
    }

    /**
     * utm 파라미터가 포함된 링크이면 캠페인 URL로 저장한다.
     * @param campaignUrl
     */
    public static void checkCampaignUrl(String campaignUrl) {
        // The URL is stored only when the link contains "utm_source", "utm_medium" or
        // "utm_campaign" as a substring. Other links leave the previous campaign URL, and
        // exceptions are swallowed.
        try {
            if (!TextUtils.isEmpty(campaignUrl)
                    && (campaignUrl.contains("utm_source") || campaignUrl.contains("utm_medium") || campaignUrl.contains("utm_campaign"))
                    ) {
                if (AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    campaign Url : " + campaignUrl);
                }
                GoogleAnalyticsUtil.campaignUrl = campaignUrl;
            }
        } catch (Exception e) {
        }
    }



}
