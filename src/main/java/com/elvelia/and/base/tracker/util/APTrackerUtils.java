/*
 * Small static helpers for the tracker: a SHA-512 hex digest of a string, a device id read from
 * tagging preferences or seeded once from ANDROID_ID, and extraction of a "targetUrl" query
 * parameter from an Intent. Any link found is passed to GoogleAnalyticsUtil.checkCampaignUrl, so
 * reading a link can also record it as the campaign URL.
 */
package com.elvelia.and.base.tracker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvelia.and.base.tracker.AmoreTracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class APTrackerUtils {

    /**
     * Hashes value.getBytes() in the platform default charset and appends each digest byte as two
     * lowercase hex digits, so the result is always 128 characters. Masking with 0xff turns byte
     * -16 into 240, which is "f0", and padding turns 5 into "05". A null value throws
     * NullPointerException.
     */
    public static String encrypt(String value) throws NoSuchAlgorithmException {
        StringBuffer sb = new StringBuffer();
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        md.update(value.getBytes());
        byte[] digestBytes = md.digest();
        for(int i=0;i<digestBytes.length;i++) {
            String temp=Integer.toHexString(digestBytes[i] & 0xff );
            while(temp.length()<2) temp = "0" + temp;
            temp = temp.substring(temp.length() -2);
            sb.append(temp);
        }
        return sb.toString();
    }
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The stored id is read through AmoreTracker's context, while ANDROID_ID below is read
        // through the argument. An empty stored value counts as missing, so it is queried and
        // stored again.
        String deviceId = PrefsUtil.getTaggingDeviceId(AmoreTracker.getContext());
        if (TextUtils.isEmpty(deviceId)) {
            // 저장된 값이 없으면 ANDROID_ID 를 저장 후 사용
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            PrefsUtil.setTaggingDeviceId(AmoreTracker.getContext(), deviceId);
        }
        return deviceId;
    }

    public static String getTargetLink(Intent intent) {
        if(intent == null) {
            return null;
        }
        // The Intent's data URI wins. The "uri" string extra is parsed only when the data yields
        // no link, and any parse failure leaves the result null.
        String link = getTargetLink(intent.getData());
        if(TextUtils.isEmpty(link)) {
            if(intent != null && intent.hasExtra("uri")) {
                try {
                    link = getTargetLink(Uri.parse(intent.getStringExtra("uri")));
                } catch (Exception e) {
                }
            }
        }
        return link;
    }

    /**
     * URI의 targetUrl 파라미터에서 링크 정보를 가져온다.
     * @param uri
     * @return
     */
    public static String getTargetLink(Uri uri) {
        String link = null;
        try {
            // getQuery() is null for a URI without a query; that throws here, the exception is
            // swallowed and the method returns null. The contains test is a plain substring match,
            // so a query that holds no real targetUrl parameter also ends as null.
            if (uri != null && uri.getQuery().contains("targetUrl")) {
                link = uri.getQueryParameter("targetUrl");
            }
            if (!TextUtils.isEmpty(link)) {
                GoogleAnalyticsUtil.checkCampaignUrl(link);
                return link;
            }
        } catch (Exception e) {
        }

        return null;
    }

}
