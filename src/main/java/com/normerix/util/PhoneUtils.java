package com.normerix.util;

import android.provider.Settings;

public class PhoneUtils {

    /**
     * The device's id (Settings.Secure.ANDROID_ID), which stays the same across app starts; ""
     * when the system has none.
     */
    public static String generateUserCode() {
        String id = Settings.Secure.getString(UIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
