package com.normerix.util;

/**
 * The app's preferences: the same "configuration" file and keys as
 * com.ralveno.common.util.SPUtils, plus the logged-in phone number under its PHONE_NUM key.
 */
public class SPUtils extends com.ralveno.common.util.SPUtils {

    /**
     * The stored phone, or def when none was ever stored. After RemovePhone it is "".
     */
    public static String getPhone(String def) {
        String phone = getStringValue(PHONE_NUM);
        return phone == null ? def : phone;
    }

    public static void putPhone(String phone) {
        putStringValue(PHONE_NUM, phone);
    }
}
