/*
 * Drives the app through its launch under Robolectric and captures the result. start() resolves
 * the launcher activity from the manifest, answers its permission request with grants, follows the
 * activity it starts and waits until HomeActivity's home tab is filled from the stub server.
 * launch() then prints the visible texts of the screen and of any showing dialog, gathered by a
 * depth-first walk in texts(), and writePng draws both into one bitmap. StartTest reuses start,
 * texts, pager and showingDialog.
 */
package com.normerix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.normerix.ui.activity.HomeActivity;
import com.zhpan.bannerview.BannerViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app, under Robolectric: the stand-in server, the launcher
 * intent, the permission answer, the next activity. Prints what the screen shows and writes it
 * to target/launch.png. Not a test of its own (Surefire's default includes skip the name); run it
 * with {@code mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Launcher.SCREEN)
public class Launcher {
    /** A phone screen: 1080 x 1920 px. */
    static final String SCREEN = "w360dp-h640dp-xxhdpi";

    @Test
    public void launch() throws IOException {
        HomeActivity home = start();
        System.out.println("Screen (" + home.getClass().getSimpleName() + "):");
        texts(home.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
        // A dialog may sit over Home; when none is showing, its texts are skipped and writePng
        // draws the activity alone.
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("Dialog over it:");
            texts(dialog.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
        }
        File png = new File("target/launch.png");
        writePng(home, dialog, png);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    /**
     * Starts the app as the host does and returns the home screen once its home tab is filled from
     * the server (the featured carousel and the banner).
     */
    static HomeActivity start() {
        // Before anything builds a request: starts the server, points the settings at it.
        System.out.println("Stand-in server: " + TestServer.SERVER.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs what those callbacks posted, such as the permission request.
        Activity init = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user allows every permission the start screen asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        if (request != null) {
            System.out.println("Permissions asked for and granted: " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // Every entry is PERMISSION_GRANTED, one per requested permission, and the shadow
            // application is granted them too, so a later permission check agrees with the result
            // delivered here.
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The result carries the request's own code, so the activity's handler matches it as
            // the answer to its request.
            init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The host follows the activity it started; the start screen closes itself.
        Intent next = shadowOf(init).getNextStartedActivity();
        // getNextStartedActivity hands over the intent the start screen passed to startActivity
        // and removes it from the queue, so it can be read only once.
        assertNotNull(init.getClass().getSimpleName() + " started nothing", next);
        assertTrue(init.getClass().getSimpleName() + " stays open", init.isFinishing());
        // The cast throws ClassCastException if the start screen opens anything other than
        // HomeActivity.
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Filled: the name label is set and the pages of the carousel and the banner show their
        // images.
        TestServer.waitFor(() -> ((TextView) home.findViewById(R.id.tv_video_name)).length() > 0
                && imagesShown(pager(home, R.id.banner_view), R.id.thumb) && imagesShown(pager(home, R.id.banner), R.id.iv_banner));
        return home;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A ClassNotFoundException becomes an AssertionError, so the caller fails without
            // handling a checked exception; asSubclass rejects a class that is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The pager of a carousel (a BannerViewPager wraps one).
     */
    static ViewPager pager(Activity activity, int bannerId) {
        BannerViewPager<?, ?> banner = activity.findViewById(bannerId);
        // Relies on the ViewPager being the banner's first child; any other first child would
        // throw ClassCastException here.
        return (ViewPager) banner.getChildAt(0);
    }

    /**
     * True when the pager has pages and each one made shows its image.
     */
    private static boolean imagesShown(ViewPager pager, int imageId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i).findViewById(imageId)).getDrawable() == null) {
                return false;
            }
        }
        // Only the pages the pager has made as child views are checked, and an empty pager counts
        // as not shown yet, so a wait on this keeps going until pages exist.
        return pager.getChildCount() > 0;
    }

    /**
     * The dialog on screen, if any.
     */
    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps returning the last dialog even after it is dismissed, so isShowing
        // filters those out.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The non-empty texts of the text views on screen, in layout order.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, new Rect());
        return texts;
    }

    private static void collect(View view, List<String> texts, Rect rect) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree; rect is only scratch space for getGlobalVisibleRect and is reused across the
        // walk.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return;
        }
        // A parent's own text is added before its children's, which gives pre-order layout order;
        // an EditText counts too, because it is a TextView.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, rect);
            }
        }
    }

    /**
     * Draws the activity and, dimmed behind it, the dialog centred over it, as the window manager
     * would.
     */
    static void writePng(Activity activity, Dialog dialog, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White comes first, so transparent parts of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            // dimAmount runs from 0 to 1 and becomes the alpha of a black wash; 0.6, for example,
            // gives alpha 153.
            canvas.drawColor(Color.argb((int) (255 * dialog.getWindow().getAttributes().dimAmount), 0, 0, 0));
            View dialogDecor = dialog.getWindow().getDecorView();
            // These offsets centre the dialog: a dialog 900 px wide on the 1080 px screen starts
            // at x = 90.
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // Creates target/ if it is missing; the path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
