/*
 * Logs errors under the tag OkHttp, but only while the debug flag is true; the flag starts false.
 */
package com.ralveno.common.okhttp.utils;

import android.util.Log;

public class L {
    private static boolean debug = false;

    public static void e(String msg) {
        if (debug) {
            Log.e("OkHttp", msg);
        }
    }
}
