/*
 * Reads this app's own package name and version name from the package manager, using the context
 * that UIUtils supplies.
 */
package com.normerix.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class CommonUtils {

    /**
     * versionName of this app, or "" when the package manager does not know it.
     */
    public static String getAppVersionName() {
        Context context = UIUtils.getContext();
        try {
            // Flags 0 asks for the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackageName() {
        return UIUtils.getContext().getPackageName();
    }
}
