/*
 * Wraps one private SharedPreferences file named by SP_NAME, reading and writing typed values
 * under the key constants below, plus a clipboard helper. Every accessor fetches the application
 * Context from UIUtils.getInstance(null) on each call, so that singleton must already hold a
 * context before any method here runs. Writes use apply(), which updates the in-memory values at
 * once and saves to disk in the background. Missing keys fall back to fixed defaults that differ
 * by method.
 */
package com.ralveno.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    /**
     * Passed to every getSharedPreferences call; changing it makes all previously stored values
     * unreachable.
     */
    private static final String SP_NAME = "configuration";

    public final static String Authorization = "authorization";
    public final static String UID = "uid";
    public final static String VCODE = "vcode";
    public final static String UserId = "userId";
    public final static String PHONE_NUM = "bca";
    public final static String IMEI = "imei";
    public final static String IMSI = "imsi";
    public final static String VIDEO_RING_URL = "video_ring_url";
    public final static String ONLY_USE_WIFI_NETWORK = "wifi_network";
    public final static String WIFI_REMARK = "wifi_remark";//wifi名称/备注
    public final static String ISAGREEMENT = "agreement";//同意隐私协议
    public final static String ISOPENLOCKVIEW = "is_open_lock_view";//是否开启锁屏
    public final static String CAN_UPDATE = "can_update";//是否可以手动升级
    public final static String FIRST_SHOW = "first_show";//是否可以显示
    public final static String CONTACTS_INFO = "contacts_info";


    /**
     * Synchronized on the class, like getStringValue, so the two string methods never interleave;
     * the other accessors are not synchronized. Only the key is logged.
     */
    public synchronized static void putStringValue(String key, String value) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        LogUtil.e("SPUtils","putStringValue==key="+key);
        sp.putString(key, value);
        sp.apply();
    }

    public synchronized static String getStringValue(String key) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Null when the key was never stored or was removed.
        String value = sp.getString(key, null);
        LogUtil.e("SPUtils", "getStringValue==key="+key);

        return value;

    }

    public static void putBooleanValue(String key, boolean value) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.apply();
    }


    public static boolean getBooleanValue(String key) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Absent keys read as false.
        return sp.getBoolean(key, false);
    }

    public static void putIntegerValue(String key, int value) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.apply();
    }

    public static void removeValue(String key) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.remove(key);
        sp.apply();
    }

    public static int getIntegerValue(String key) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Absent keys read as -1: a key never written returns -1 here but 1 from getIntValue.
        return sp.getInt(key, -1);
    }

    public static int getIntValue(String key) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Same lookup as getIntegerValue; only the absent-key default differs.
        return sp.getInt(key, 1);
    }

    /**
     * The key argument is not used: this writes an empty string under PHONE_NUM, so
     * getStringValue(PHONE_NUM) then returns "" rather than null, and it always returns false.
     */
    public static Boolean RemovePhone(String key) {
        Context context = UIUtils.getInstance(null).getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(PHONE_NUM, "");
        sp.apply();
        return false;
    }

    //复制
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the given text.
        ClipData clip = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(clip);
    }
}
