package com.normerix.jobs.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.util.SPUtils;
import com.ralveno.common.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the browse job tests share: Home as a returning user sees it, following a navigation.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Home after the agreement was accepted once, with its featured list filled from the server.
     */
    static HomeActivity home() {
        return startHome().get();
    }

    static ActivityController<HomeActivity> startHome() {
        TestServer.SERVER.baseUrl();
        SPUtils.putBooleanValue("agreement", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.waitFor(() -> ((TextView) controller.get().findViewById(R.id.tv_video_name)).length() > 0);
        return controller;
    }

    /**
     * Waits until no request of the app's HTTP client is under way and its answers are handled.
     */
    static void settle() {
        TestServer.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity that {@code from} started last, from the intent it used.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The shown text view under root whose text is exactly text, or null.
     */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The dialog shown last, if it is of this class and on screen; else null.
     */
    static <T extends Dialog> T showing(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
    }
}
