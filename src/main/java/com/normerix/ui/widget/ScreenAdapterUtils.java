/*
 * Holds one width ratio for the whole process, made on first use.
 */
package com.normerix.ui.widget;

import android.content.Context;

/**
 * Scales sizes designed for a screen 720 pixels wide to the device: getScaleX() is 1.5 on a
 * 1080-pixel-wide screen.
 */
public class ScreenAdapterUtils {
    private static final float DESIGN_WIDTH = 720f;
    private static volatile ScreenAdapterUtils instance;

    private final float scaleX;

    private ScreenAdapterUtils(Context context) {
        // Read once, so later changes of screen width, such as rotation, do not update it.
        scaleX = context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static ScreenAdapterUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenAdapterUtils.class) {
                if (instance == null) {
                    instance = new ScreenAdapterUtils(context);
                }
            }
        }
        return instance;
    }

    public float getScaleX() {
        return scaleX;
    }
}
