/*
 * Holds the static navigation and screen-reading steps the wallpaper job tests share. follow, next
 * and applyLiveWallpaper each remove the last recorded activity start, so each consumes one start
 * and must run in step with the taps that cause them. Screen contents come from a depth-first walk
 * of shown TextViews, which texts, tap, confirm and waitForText build on. row and confirm run the
 * main looper so that pending UI work is visible first.
 */
package com.normerix.jobs.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.ui.activity.UseVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the wallpaper job tests share: following a navigation and reading what a screen shows.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Builds the activity the given one started last, with the intent it started it with (destroy
     * it when the user leaves it: the app takes the newest live activity as the current one).
     */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        // Takes the intent off the recorded starts, so a second call for the same start finds
        // nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null means nothing was started; a different class fails with the intent in the message.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // setup() runs create, start and resume, with the intent the app itself built, extras
        // included.
        return Robolectric.buildActivity(expected, next).setup();
    }

    /**
     * The system's part of setting a live wallpaper: the app opened the live-wallpaper preview
     * (ACTION_CHANGE_LIVE_WALLPAPER) for its component, and the user applies it there.
     */
    static void applyLiveWallpaper(Activity from) throws Exception {
        // The app may start the preview only after a download, so this waits until a start is
        // recorded before taking it.
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent preview = shadowOf(from).getNextStartedActivity();
        if (!WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(preview.getAction())) {
            throw new AssertionError("no live-wallpaper preview: " + preview);
        }
        // The component the app asked to preview is applied as the system picker would apply it,
        // which lands in the WallpaperManager shadow.
        ComponentName component = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(from).setWallpaperComponent(component);
    }

    /**
     * My works, the first work's menu item, through the VIP gate: not a VIP, the item opens the
     * purchase page; the user turns VIP (the test's own call), logs in again and taps the item
     * once more. Returns My works.
     */
    static UseVideoActivity pastVipGate(String phone, int menuItem) {
        UseVideoActivity works = Robolectric.buildActivity(UseVideoActivity.class).setup().get();
        // The first My works row must be the 山水之间 draft.
        waitForText(works, "山水之间");
        row(works, R.id.rl_classify_list, 0).findViewById(R.id.iv_confirm).performClick();
        // The row's iv_confirm opens a menu dialog, picked up here as the latest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(menuItem).performClick();
        // next() consumes the purchase-page start, so a later follow or applyLiveWallpaper sees
        // only what the second tap starts.
        if (!OpenServiceActivity.class.getName().equals(next(works))) {
            throw new AssertionError("not a VIP, yet no purchase page");
        }
        TestServer.SERVER.setVip(phone, true);
        Steps.login(phone);
        // The same dialog is tapped again; the login in between lets this tap past the gate.
        menu.findViewById(menuItem).performClick();
        return works;
    }

    /**
     * The view of a list's row.
     */
    static View row(Activity activity, int listId, int position) {
        // Idles the main looper first so a list that just changed has laid out its rows; a
        // position with no bound holder makes findViewHolderForAdapterPosition return null and
        // fails here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The class name of the activity the given one started last.
     */
    static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, so an assertEquals against a class name fails
        // instead of throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The texts of the shown text views under root, in layout order.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden or detached, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are left out; buttons count too, being TextViews.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Visiting children in index order, parent before children, gives layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the shown view whose text is the given one.
     */
    static void tap(View root, String text) {
        // On a miss the error lists every shown text.
        View view = Steps.text(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
    }

    /**
     * Answers the prompt on screen with its right button (确认), after checking its question.
     */
    static void confirm(String question) {
        // Only the newest dialog is checked, so the prompt must be the last one shown, and a
        // dismissed one fails the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (!dialog.isShowing() || !texts(root).contains(question)) {
            throw new AssertionError("no prompt \"" + question + "\"");
        }
        // Idling after the click lets the confirmation's work run before the caller reads the
        // screen.
        root.findViewById(R.id.tv_prompt_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the screen shows the text.
     */
    static void waitForText(Activity activity, String text) {
        TestServer.waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
