/*
 * Keeps one application Context for code that has no Context of its own, such as NetWorkUtils.
 */
package com.ralveno.common.util;

import android.content.Context;

/**
 * Holds the application context for the data library. The app calls getInstance(context) once at
 * start; later callers may pass null and get the same instance.
 */
public class UIUtils {
    public static UIUtils mInstance;

    private Context context;

    private UIUtils(Context context) {
        // The first call needs a non-null context, because getApplicationContext() is called on
        // it; keeping the application context means no activity is held.
        this.context = context.getApplicationContext();
    }

    public static UIUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UIUtils.class) {
                if (mInstance == null) {
                    mInstance = new UIUtils(context);
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return context;
    }
}
