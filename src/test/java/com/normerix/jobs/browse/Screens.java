/*
 * Shared helpers for the browse tests, all running on Robolectric's main looper against
 * TestServer's stub server. home() prepares Home for a returning user and waits until the featured
 * name is filled and the start-up calls have settled; follow() turns the last intent an activity
 * started into the real activity; await() blocks on a data-layer Observable by polling. The other
 * helpers set Wi-Fi, perform a swipe, find the player's page, open a template from a message and
 * pick out the showing dialog. Tests call them in order: network and login first, then home(),
 * then navigation.
 */
package com.normerix.jobs.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.util.SPUtils;

import io.reactivex.Observable;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        // With agreement true, Home does not show the ProtocolDialog, as LaunchTest shows.
        SPUtils.putBooleanValue("agreement", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // tv_video_name fills only once the featured list is answered, so non-empty text marks
        // Home as ready.
        TestServer.waitFor(() -> ((TextView) controller.get().findViewById(R.id.tv_video_name)).length() > 0);
        // The start's own user_info and signed login end before a test calls the server itself.
        TestServer.settle();
        return controller;
    }

    /**
     * Builds the activity that {@code from} started last, from the intent it used.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent, or one for another class, fails with the intent in the message.
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Runs a call of the app's data layer (answered on the main thread) and returns its answer.
     */
    @SuppressWarnings("unchecked")
    static <T> T await(Observable<T> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Both the value and the error land in the same reference, and the wait ends when either
        // arrives, after which an error becomes an AssertionError. An Observable that completes
        // without emitting leaves the reference null.
        call.subscribe(answer::set, answer::set);
        TestServer.waitFor(() -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        return (T) answer.get();
    }

    /**
     * The device is on Wi-Fi (the player then plays without asking about mobile data).
     */
    static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is reported as a connected, available TYPE_WIFI network with subtype
        // 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The user drags the list up by most of its height and lets go; it settles on the next page.
     */
    static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        // The drag runs down the centre line from 80% to 10% of the list's height: on a 1000-pixel
        // list that is y 800 to 100 in ten moves of 70 pixels, 20 ms apart, with the release at
        // 220 ms.
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f, to = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        // Two seconds of looper time let the fling and snapping finish, so the next page has
        // settled when the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The swipe player's own page once it is made (the base layout above it has a toolbar and
     * title of its own), else null.
     */
    static View page(Activity player) {
        // rl_temp_list exists in every mode, even hidden as in the wallpaper modes, so its parent
        // serves as the page for the labels of both lists.
        View list = player.findViewById(R.id.rl_temp_list);
        return list == null ? null : (View) list.getParent();
    }

    /**
     * Template 104 (动感片头) opened from a message by a logged-in user on Wi-Fi: the swipe player
     * once its page shows the template.
     */
    static TempPlateListActivity templateFromMessage() {
        wifi();
        Steps.login(TestServer.newPhone());
        HomeActivity home = home();
        TempPlateListActivity.startActivity(home, "104", TempPlateListActivity.TYPE_MESSAGE, "");
        TempPlateListActivity player = follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> page(player) != null && Steps.text(page(player), "动感片头") != null);
        return player;
    }

    /**
     * The dialog shown last, if it is of this class and on screen; else null.
     */
    static <T extends Dialog> T showing(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, so an earlier dialog still showing beneath it is
        // not found.
        return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
    }
}
