/*
 * Wraps Android SharedPreferences in two private files: one for tracker tagging values (user,
 * page, device) and one for app-list collection data. Private typed readers and writers check
 * context and key for null and fall back to fixed defaults. The public accessors pin each value to
 * one file and key, storing everything except the collection time as strings. Writes go through
 * apply(), so a value is readable in this process at once while the disk write finishes in the
 * background. Missing strings read back as "", except is_employee, which defaults to "N".
 */
package com.elvelia.and.base.tracker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 설정정보 저장 Utils
 *
 */
public final class PrefsUtil {

    // preference name
    private static final String PREF_USAGE_COLLECT_APP_LIST = "PREF_AMORE_COMMON_COLLECT_APP_LIST";
    private static final String PREF_USAGE_TAGGING_USER_INFO = "PREF_AMORE_COMMON_TAGGING_USER_INFO";

    // preference values key
    private static final String PREF_VALUE_TAGGING_GA_CID = "google_cid";                               // 구글 analytics 클라이언트 id
    /**
     * GoogleAnalyticsUtil.initCountryLanguage writes this as a three-letter upper-case code.
     */
    private static final String PREF_VALUE_TAGGING_PAGE_COUNTRY = "page_country";                       // 국가코드
    /**
     * Holds the upper-cased language of the default locale, also set during
     * GoogleAnalyticsUtil.init.
     */
    private static final String PREF_VALUE_TAGGING_PAGE_LANGUAGE = "page_language";                     // 언어코드
    private static final String PREF_VALUE_TAGGING_SITE = "site";                                       // 사이트 좌표값
    private static final String PREF_VALUE_TAGGING_SITE_TITLE = "site_title";                           // 현재 페이지 title
    /**
     * The login id is stored under "customer_profile_number"; existing stored data depends on this
     * exact string.
     */
    private static final String PREF_VALUE_TAGGING_USER_LOGIN_ID = "customer_profile_number";           // 회원 LoginID
    /**
     * The beauty number is stored under "customer_profile_id".
     */
    private static final String PREF_VALUE_TAGGING_USER_PROFILE_ID = "customer_profile_id";             // 회원 뷰티 넘버
    private static final String PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER = "beautypoint_user";          // 뷰티포인트 멤버십 여부
    private static final String PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL = "customer_level";              // 회원 등급 코드
    private static final String PREF_VALUE_TAGGING_USER_GENDER = "gender";                              // 성별 코드 (F / M)
    private static final String PREF_VALUE_TAGGING_USER_LOGIN_STATUS = "login_status";                  // 로그인 여부
    private static final String PREF_VALUE_TAGGING_USER_LOGIN_TYPE = "login_type";                      // 로그인 유형
    /**
     * Holds the age string computed by GACommonUserData.setYearOfBirth.
     */
    private static final String PREF_VALUE_TAGGING_USER_AGE = "age";                                    // 회원 나이 값
    private static final String PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH = "year_of_birth";                // 회원 출생 년도
    /**
     * Read with a default of "N" when the key is absent.
     */
    private static final String PREF_VALUE_TAGGING_USER_IS_EMPLOYEE = "is_employee";                    // 임직원 여부

    private static final String PREF_VALUE_TAGGING_DEVICE_CATEGORY = "device_category";     // 기기명
    /**
     * APTrackerUtils.getDeviceId caches the device id here after its first lookup.
     */
    private static final String PREF_VALUE_TAGGING_APP_DEVICE_ID = "device_device_id";

    // list of app info collect
    private static final String PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME = "collect_app_list_last_time";     // 마지막 실행 시간 값
    /**
     * Lives in the app-list collection file, not the tagging file.
     */
    private static final String PREF_VALUE_COLLECT_APP_LIST_ADID = "collect_app_list_adid";     // 광고 ID

    /**
     * The class holds only static members, and the private constructor blocks instances.
     */
    private PrefsUtil() {
    }


    /**
     * boolean값을 반환한다.
     *
     * @param context        컨텍스트
     * @param preferenceName 선호값의 명
     * @param key            boolean값에 대응하는 키 명
     * @return boolean값
     */
    private static boolean getBooleanValue(Context context, String preferenceName,
                                           String key, boolean defaultValue) {
        // A null context or key returns false even when defaultValue is true. defaultValue applies
        // only to a missing key in an existing file.
        if (context == null || key == null) {
            return false;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            return (preference.getBoolean(key, defaultValue));
        }

        // Reached only when getPreference returns null, that is, for a null or empty file name.
        return false;
    }

    /**
     * float값을 return한다.
     *
     * @param context        컨텍스트
     * @param preferenceName 선호값의 명
     * @param key            float값에 대응하는 키 명
     * @return float값
     */
    private static float getFloatValue(Context context, String preferenceName,
                                       String key) {
        // This overload falls back to 1.0f for null arguments and for a missing key alike.
        if (context == null || key == null) {
            return 1.0f;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            return (preference.getFloat(key, 1.0f));
        }

        return 1.0f;
    }


    /**
     * float값을 반환한다.
     *
     * @param context         컨텍스트
     * @param preferenceName  선호값의 명
     * @param key             float값에 대응하는 키 명
     * @param defaultfloatVal 파라메터값정보에 리턴값이 존재하지 않을경우에 사용하는 기본값
     * @return float값
     */
    private static float getFloatValue(Context context, String preferenceName,
                                       String key, float defaultfloatVal) {
        // Unlike the three-argument form, every fallback path here returns defaultfloatVal.
        if (context == null || key == null) {
            return defaultfloatVal;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            return (preference.getFloat(key, defaultfloatVal));
        }

        return defaultfloatVal;
    }

    /**
     * 키/값/상점의 리턴을 int값으로 반환한다.
     *
     * @param context        컨텍스트
     * @param preferenceName 선호값의 명
     * @param key            int값에 대응하는 키 명
     * @return 결과
     */
    private static int getIntValue(Context context, String preferenceName, String key) {
        // Null arguments, a missing file name and a missing key all return 0, so a stored 0 cannot
        // be told apart from them.
        if (context == null || key == null) {
            return 0;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            return (preference.getInt(key, 0));
        }

        return 0;
    }

    /**
     * 키/값/상점의 long형리턴을 파악한다
     *
     * @param context        컨텍스트
     * @param preferenceName 선호값의 명
     * @param key            long형키값에 대응하는 키 명
     * @return 결과
     */
    private static long getLongValue(Context context, String preferenceName,
                                     String key) {
        // Same fallback to 0, so getCollectAppInfosLastTime returns 0 when no run was recorded.
        if (context == null || key == null) {
            return 0;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            return (preference.getLong(key, 0));
        }

        return 0;
    }

    /**
     * SharedPreferences객체를 돌려준다.
     *
     * @param context        컨텍스트
     * @param preferenceName 선호값의 명
     * @return SharedPreferences객체
     */
    private static SharedPreferences getPreference(Context context,
                                                   String preferenceName) {
        // A null or empty name returns null so the callers take their fallbacks; every name used
        // in this class is a non-empty constant.
        if (context == null || preferenceName == null
                || preferenceName.length() <= 0) {
            return null;
        }

        // MODE_PRIVATE keeps the file private to the app.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 대응된 문자렬값을 돌려준다.
     *
     * @param context        컨텍스트
     * @param preferenceName 선호값의 명
     * @param key            String형 값에 대응하는 키 값
     * @return 문자렬값
     */
    private static String getStringValue(Context context,
                                         String preferenceName, String key) {
        // Absent keys and null arguments both yield "".
        if (context == null || key == null) {
            return "";
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            return (preference.getString(key, ""));
        }

        return "";
    }

    /**
     * 대응된 문자렬값을 돌려준다.(4개의 인수)
     * 해당 키와 일치하는 레코드(스토어키)가 존재하지 않을경우에는 "defaultValue"의 값을 돌려준다.
     *
     * @param context          컨텍스트
     * @param preferenceName   선호값의 명
     * @param key              String형 값에 대응하는 키 값
     * @param defaultValue     해당 키에 결과가 존재하지 않을경우에 그 기본값
     * @return 문자렬값
     */
    private static String getStringValue(Context context,
                                         String preferenceName, String key, String defaultValue) {
        // defaultValue is used only when the key is absent. A null context or key still
        // returns "".
        if (context == null || key == null) {
            return "";
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            // Returns defaultValue for a missing key; a key stored with "" returns "" instead.
            return (preference.getString(key, defaultValue));
        }

        return "";
    }


    /**
     * boolean값을 설정한다.
     */
    @SuppressLint("CommitPrefEdits")
    private static boolean setBooleanValue(Context context,
                                           String preferenceName, String key, boolean value) {
        // Returns true once apply() has queued the write, not when it reaches disk. It returns
        // false only for null arguments or an unusable file name.
        if (context == null || key == null) {
            return false;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            Editor editor = preference.edit();
            if (editor != null) {
                editor.putBoolean(key, value);
                // apply() updates the in-memory copy at once and persists asynchronously, so a
                // read right after sees the new value.
                editor.apply();
                return true;
            }
        }

        return false;
    }

    /**
     * float값을 설정한다.
     */
    @SuppressLint("CommitPrefEdits")
    private static void setFloatValue(Context context,
                                      String preferenceName, String key, float value) {
        // A null context or key skips the write silently; the caller gets no signal.
        if (context == null || key == null) {
            return;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            Editor editor = preference.edit();
            if (editor != null) {
                editor.putFloat(key, value);
                editor.apply();
            }
        }
    }

    /**
     * int값을 설정한다.
     */
    @SuppressLint("CommitPrefEdits")
    private static void setIntValue(Context context, String preferenceName,
                                    String key, int value) {
        // Same silent skip on a null context or key as the other writers.
        if (context == null || key == null) {
            return;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            Editor editor = preference.edit();
            if (editor != null) {
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    /**
     * long값을 설정한다.
     */
    @SuppressLint("CommitPrefEdits")
    private static void setLongValue(Context context, String preferenceName,
                                     String key, long value) {
        // Same silent skip; the only caller stores a millisecond time here.
        if (context == null || key == null) {
            return;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            Editor editor = preference.edit();
            if (editor != null) {
                editor.putLong(key, value);
                editor.apply();
            }
        }
    }

    /**
     * 대응하는 String값을 설정한다.
     */
    @SuppressLint("CommitPrefEdits")
    private static void setStringValue(Context context,
                                       String preferenceName, String key, String value) {
        if (context == null || key == null) {
            return;
        }

        SharedPreferences preference = getPreference(context, preferenceName);
        if (preference != null) {
            Editor editor = preference.edit();
            if (editor != null) {
                // A null value removes the key, so the next read returns the getter's default.
                editor.putString(key, value);
                editor.apply();
            }
        }
    }


    //--------------------------------------------------------
    // 태깅정보 관리 함수
    //--------------------------------------------------------

    public static void setTaggingGACID(Context context, String value) {
        // GoogleAnalyticsUtil.init sets this from the tracker's "&cid" field when that field is
        // non-empty.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_GA_CID, value);
    }

    public static String getTaggingGACID(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_GA_CID);
    }


    /**
     * APTrackerUtils.getDeviceId treats an empty string written here as missing, and then stores
     * ANDROID_ID again.
     */
    public static void setTaggingDeviceId(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_APP_DEVICE_ID, value);
    }

    public static String getTaggingDeviceId(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_APP_DEVICE_ID);
    }

    public static void setTaggingPageCountry(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_COUNTRY, value);
    }

    public static String getTaggingPageCountry(Context context) {
        // Returns the three-letter code written at init, or "" if init has not run.
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_COUNTRY);
    }

    public static void setTaggingPageLanguage(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_LANGUAGE, value);
    }

    public static String getTaggingPageLanguage(Context context) {
        // Returns the upper-case language written at init, or "" if init has not run.
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_PAGE_LANGUAGE);
    }

    public static void setTaggingSite(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE, value);
    }

    public static String getTaggingSite(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE);
    }

    public static void setTaggingSiteTitle(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE_TITLE, value);
    }

    public static String getTaggingSiteTitle(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_SITE_TITLE);
    }

    public static void setTaggingUserLoginId(Context context, String value) {
        // Writes under the key "customer_profile_number".
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_ID, value);
    }

    public static String getTaggingUserLoginId(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_ID);
    }

    public static void setTaggingUserBeautyNo(Context context, String value) {
        // Writes under the key "customer_profile_id".
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_PROFILE_ID, value);
    }

    public static String getTaggingUserBeautyNo(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_PROFILE_ID);
    }

    public static void setTaggingBeautypointUser(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER, value);
    }

    public static String getTaggingBeautypointUser(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_BEAUTYPOINT_USER);
    }

    public static void setTaggingCustomerLevel(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL, value);
    }

    public static String getTaggingCustomerLevel(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_CUSTOMER_LEVEL);
    }

    public static void setTaggingUserGender(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_GENDER, value);
    }

    public static String getTaggingUserGender(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_GENDER);
    }

    public static void setTaggingLoginStatus(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_STATUS, value);
    }

    public static String getTaggingLoginStatus(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_STATUS);
    }

    public static void setTaggingLoginType(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_TYPE, value);
    }

    public static String getTaggingLoginType(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_LOGIN_TYPE);
    }

    public static void setTaggingUserAge(Context context, String value) {
        // Age is kept as text, such as "30", not as an int preference.
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_AGE, value);
    }

    public static String getTaggingUserAge(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_AGE);
    }

    public static void setTaggingUserYearOfBirth(Context context, String value) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH, value);
    }

    public static String getTaggingUserYearOfBirth(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_YEAR_OF_BIRTH);
    }

    public static void setTaggingIsEmployee(Context context, String employeeYN) {
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_EMPLOYEE, employeeYN);
    }

    public static String getTaggingIsEmployee(Context context) {
        // The "N" default applies only when the key is absent. After
        // GoogleAnalyticsUtil.resetUserData stores "", this returns ""; after a null write removes
        // the key, it returns "N".
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_USER_IS_EMPLOYEE, "N");
    }


    /**
     * 디바이스의 카테고리를 지정한다.
     *
     * @param context
     * @param value
     */
    public static void setTaggingDeviceCategory(Context context, String value) {
        // GoogleAnalyticsUtil.initCountryLanguage sets this to "APP".
        setStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_DEVICE_CATEGORY, value);
    }

    /**
     * 디바이스의 카테고리를 리턴한다.
     *
     * @param context
     * @return
     */
    public static String getTaggingDeviceCategory(Context context) {
        return getStringValue(context, PREF_USAGE_TAGGING_USER_INFO, PREF_VALUE_TAGGING_DEVICE_CATEGORY);
    }


    //--------------------------------------------------------
    // 앱 리스트 정보값 읽어오는 기능의 데이터 저장용
    //--------------------------------------------------------

    /**
     * 설치된 앱 리스트 정보 읽기 기능을 마지막으로 실행된 시간을 밀리타임으로 저장한다.
     * @param context
     * @param value
     */
    public static void setCollectAppInfosLastTime(Context context, long value) {
        // Stored as a long in the app-list file; the value is a millisecond time chosen by the
        // caller.
        setLongValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME, value);
    }

    /**
     * 설치된 앱 리스트 정보 읽기 기능을 마지막으로 실행된 시간을 밀리타임으로 읽어온다
     * @param context
     * @return
     */
    public static long getCollectAppInfosLastTime(Context context) {
        // 0 means no run has been recorded, or the context was null.
        return getLongValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_LAST_EXE_TIME);
    }

    public static void setAdid(Context context, String value) {
        // Stored in the app-list file next to the last run time, apart from the tagging values.
        setStringValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_ADID, value);
    }

    public static String getAdid(Context context) {
        // Returns "" when no id has been saved.
        return getStringValue(context, PREF_USAGE_COLLECT_APP_LIST, PREF_VALUE_COLLECT_APP_LIST_ADID);
    }

}
