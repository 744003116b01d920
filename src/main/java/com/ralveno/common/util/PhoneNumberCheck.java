/*
 * Classifies a phone number by which of three carrier regexes it fully matches: mobile, unicom or
 * telecom, checked in that order. The patterns live in static fields shared by every caller of the
 * singleton. Each getter falls back to its built-in default when its field is null or empty, so
 * setting null or "" restores the default. isValidPhone accepts any number that getPhoneType
 * classifies.
 */
package com.ralveno.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Description :号码校验
 */

public class PhoneNumberCheck {
  /**
   * 移动
   */
  private final static String mobDefaultPattern = "^((13[4-9])|147|(15[0|1|2|7|8|9])|178|(18[2|3|4|7|8]))\\d{8}$";

  /**
   * 联通
   */
  private final static String umDefaultPattern = "^((13[0-2])|145|(15[5|6])|176|(18[5|6]))\\d{8}$";

  /**
   * 电信
   */
  private final static String telDefaultPattern = "^(133|153|173|177|(18[0|1|9]))\\d{8}$";

  private static String mobPattern;
  private static String umPattern;
  private static String telPattern;

  private static PhoneNumberCheck instance;

  private PhoneNumberCheck() {
  }

  public static PhoneNumberCheck getInstance() {
    if (instance == null) {
      synchronized (PhoneNumberCheck.class) {
        if (instance == null) {
          instance = new PhoneNumberCheck();
        }
      }
    }
    return instance;
  }

  public String getMobPattern() {
    if (TextUtils.isEmpty(mobPattern)) {
      mobPattern = mobDefaultPattern;
    }
    return mobPattern;
  }

  /**
   * @param mobPattern the regex of mobile phone
   */
  public void setMobPattern(String mobPattern) {
    PhoneNumberCheck.mobPattern = mobPattern;
  }

  public String getUmPattern() {
    if (TextUtils.isEmpty(umPattern)) {
      umPattern = umDefaultPattern;
    }
    return umPattern;
  }

  /**
   * @param umPattern the regex of unicom phone
   */
  public void setUmPattern(String umPattern) {
    PhoneNumberCheck.umPattern = umPattern;
  }

  public String getTelPattern() {
    if (TextUtils.isEmpty(telPattern)) {
      telPattern = telDefaultPattern;
    }
    return telPattern;
  }

  /**
   * @param telPattern the regex of telecom phone
   */
  public void setTelPattern(String telPattern) {
    PhoneNumberCheck.telPattern = telPattern;
  }

  public int getPhoneType(String phoneNum) {
    if (TextUtils.isEmpty(phoneNum)) {
      return -1;
    }
    // Patterns are compiled on every call, so a setter change takes effect at once; an invalid
    // custom regex throws PatternSyntaxException here.
    Pattern mobPat = Pattern.compile(getMobPattern());
    Pattern umPat = Pattern.compile(getUmPattern());
    Pattern telPat = Pattern.compile(getTelPattern());

    // The first match wins. With the defaults, "13800000000" matches the mobile pattern and gives
    // 2, "13000000000" gives 1 and "13300000000" gives 0. Anything unmatched, such as a 10-digit
    // number, stays -1.
    int result = -1;
    if (mobPat.matcher(phoneNum).matches()) {
      result = 2;
    } else if(umPat.matcher(phoneNum).matches()) {
      result = 1;
    } else if(telPat.matcher(phoneNum).matches()) {
      result = 0;
    }
    return result;
  }

  public boolean isValidPhone(String phoneNum) {
    int phoneType = getPhoneType(phoneNum);
    return (phoneType == 0 || phoneType == 1 || phoneType == 2);
  }

}
