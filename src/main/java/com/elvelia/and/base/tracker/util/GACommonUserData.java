/*
 * Mutable holder of analytics user attributes as public strings. GoogleAnalyticsUtil.setUserData
 * copies ten of them into tagging preferences, and the two setters normalise gender and derive
 * age.
 */
package com.elvelia.and.base.tracker.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

public class GACommonUserData {
    @Deprecated
    public String userProfileId;
    @Deprecated
    public String userProfileNumber;
    public String beautyPointUser   // 뷰티포인트 멤버십 여부
                                   , userLevel         // 회원 등급 코드
                                   , gender            // 성별 코드 (F / M)
                                   , loginStatus       // 로그인 여부
                                   , loginType         // 로그인 유형
                                   , userBeautyNo      // 회원 뷰티 넘버
                                   , userLoginId       // 회원 LoginID
                                   , yearOfBirth       // 회원 출생 년도
                                   , isEmployee
                                   , age
                                   , pageTitle
                                   , pageType
                                   , breadCrumbTrail
                                   , monthOfBirth
                                   , dayOfBirth;


    /**
     * Null or empty input keeps the previous value. Otherwise the value is upper-cased and
     * "MALE"/"FEMALE" are shortened, so "female" becomes "F" and any other text, e.g. "x", is
     * stored as "X".
     */
    public void setGender(String gender) {
        if(!TextUtils.isEmpty(gender)) {
            String value = gender.toUpperCase();
            switch (value) {
                case "MALE":
                    value = "M";
                    break;
                case "FEMALE":
                    value = "F";
                    break;
            }
            this.gender = value;
        }

    }


    /**
     * Age is the current calendar year minus the parsed year, so a year 30 below the current one
     * gives "30". Null or non-numeric input throws NumberFormatException, which is swallowed and
     * leaves both age and yearOfBirth unchanged.
     */
    public void setYearOfBirth(String yearOfBirth_) {
        try {
            int year =Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
            int birthYear = Integer.parseInt(yearOfBirth_);
            this.age = Integer.toString(year - birthYear);
            yearOfBirth = yearOfBirth_;
        } catch (NumberFormatException e) {
            //wrong format
        }
    }

    /**
     * isEmployee starts as "N"; every other field starts null.
     */
    public GACommonUserData() {
        // provide default params
        isEmployee = "N";
    }




}
