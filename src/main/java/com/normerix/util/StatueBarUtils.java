package com.normerix.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.normerix.R;

/**
 * Lets the page draw under the status bar.
 */
public class StatueBarUtils {

    /**
     * useThemeStatusBarColor: tint the status bar with the theme's colorPrimary instead of leaving
     * it transparent. darkIcons: dark status bar icons, for a light page (API 23+).
     */
    public static void setStatusBar(Activity activity, boolean useThemeStatusBarColor, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (useThemeStatusBarColor) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            window.setStatusBarColor(value.data);
        } else {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
