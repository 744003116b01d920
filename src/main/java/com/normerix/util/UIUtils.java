package com.normerix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * App-side UI helpers. The context is the application context kept by
 * com.ralveno.common.util.UIUtils, so the one getInstance(context) call at start serves both.
 */
public class UIUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return com.ralveno.common.util.UIUtils.mInstance.getContext();
    }

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    public static void showToast(String msg) {
        runOnMainThread(() -> Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static int dip2px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getCoclor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Hides the keyboard of the focused view, when the context is an activity that has one.
     */
    public static void hideSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
