/*
 * Reports whether an active, connected network exists.
 */
package com.ralveno.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * 网络是否可用. Reads the application context kept by UIUtils.
     */
    public static boolean isNetWorkAvailable() {
        // Precondition: UIUtils.getInstance(context) must have run first, otherwise mInstance is
        // null and this line throws NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) UIUtils.mInstance.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
