/*
 * Writes error logs under a tag, defaulting to "common"; the debug flag is read once from
 * BuildConfig, so release builds print nothing.
 */
package com.ralveno.common.util;

import android.util.Log;

import com.ralveno.common.BuildConfig;

public class LogUtil {
    private static final String TAG = "common";

    /**
     * Logs only in debug builds: callers log request URLs, bodies and preference keys.
     */
    private static boolean debug = BuildConfig.DEBUG;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
