/*
 * Provides the steps that the making and works tests repeat, together with two Robolectric
 * shadows: one that reports no live wallpaper and a decoder that always returns a frame. Files are
 * written to DCIM on mounted external storage so that the MatisseActivity picker lists them, and
 * pick drives that picker and passes its result back to the opener. Screens are built from the
 * intents the previous screen recorded, and waits poll through TestServer.waitFor. stored and
 * fetch read objects from the stub server over plain HTTP. Screens that listen on the EventBus
 * stay in a static list across tests until closeScreens destroys them.
 */
package com.normerix.jobs.make;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.TestServer;
import com.normerix.ui.activity.PreviewImageActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Steps the making and works tests share, taken as a user takes them, and the two parts of a
 * phone that Robolectric lacks here.
 */
final class Making {
    /** Screens that listen on the EventBus until destroyed. */
    private static final List<ActivityController<?>> LISTENING = new ArrayList<>();

    private Making() {
    }

    /**
     * Stands in for Robolectric's WallpaperManager shadow, which cannot load on SDK 35 (it names the
     * API 36 class WallpaperDescription): a phone with no live wallpaper set.
     */
    @Implements(WallpaperManager.class)
    public static class NoLiveWallpaper {
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            // WallpaperManager returns null here when the wallpaper is not a live one.
            return null;
        }
    }

    /**
     * The phone's video decoder: every video gives a frame (the one registered for it, else a blank
     * one).
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Decoder extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // The parent shadow returns the frame registered for this data source, or null.
            Bitmap frame = super.getFrameAtTime(timeUs, option);
            // An empty 54x96 ARGB_8888 bitmap replaces null, so this decoder never returns null
            // from this method.
            return frame != null ? frame : Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        }

        @Implementation
        @Override
        protected Bitmap getFrameAtTime() {
            // The no-argument form passes time -1 and OPTION_CLOSEST_SYNC, so it also gets the
            // blank fallback.
            return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
    }

    /** The phone's shared storage is mounted, as on a device; the app keeps its folders there. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * A file on the phone's shared storage, in DCIM, where the picker finds it; each file is newer
     * than the ones put before.
     */
    static File file(String name, byte[] bytes) throws IOException {
        // The storage is mounted before each write, so callers need not do it first.
        mountStorage();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        File file = new File(dcim, name);
        Files.write(file.toPath(), bytes);
        // The timestamp is now plus one second for each entry in DCIM, counting the new file: the
        // first file gets now+1000 ms and the second now+2000 ms, so a later file is newer even
        // when both are written in the same millisecond.
        file.setLastModified(System.currentTimeMillis() + dcim.list().length * 1000L);
        return file;
    }

    /** A photo on the phone: a seed image of the stand-in server ("red", "green", ...). */
    static File photo(String name, String seed) throws IOException {
        // Reads a seed PNG from the stub media folder, relative to the working directory.
        return file(name, Files.readAllBytes(Paths.get("stubs/stubserver/media/img/" + seed + ".png")));
    }

    /**
     * The swipe screen of a category (a tile tap on the category tab) at the given template.
     */
    static TempPlateListActivity templates(String typeId, int position) {
        // Every extra is a string: the position becomes star and the page size is fixed at 120.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempPlateListActivity.class)
                .putExtra("pid", typeId).putExtra("star", "" + position).putExtra("pageRow", "120")
                .putExtra("type", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity list = Robolectric.buildActivity(TempPlateListActivity.class, intent).setup().get();
        // Waits for the start button, because every caller clicks it next.
        TestServer.waitFor(() -> list.findViewById(R.id.tv_star) != null);
        return list;
    }

    /** The screen the activity started last, built from its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue, so a second follow from the same screen
        // sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The failure message names the screen that recorded no start.
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * In the picker the activity opened, checks the files with these names in this order and
     * confirms; the result goes back to the activity.
     */
    static void pick(Activity activity, String... names) {
        // The picker is opened for a result, so its request is taken from the result queue.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        // The same start also sits in the plain started queue; popping it here keeps a later
        // follow from seeing the picker.
        shadowOf(activity).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request.intent).setup().get();
        ListView rows = picker.findViewById(android.R.id.list);
        for (String name : names) {
            // Every row equal to a name is clicked, so clicks follow the order of the names given.
            for (int i = 0; i < rows.getCount(); i++) {
                if (name.equals(rows.getItemAtPosition(i))) {
                    rows.performItemClick(rows.getChildAt(i), i, i);
                }
            }
        }
        // button1 confirms the selection and sets the picker's result.
        picker.findViewById(android.R.id.button1).performClick();
        // Passes the picker's result code and intent to the opener, as onActivityResult would
        // receive them.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs queued main-thread work so that the opener has handled the result before pick
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes a video from photos: the template's "开始制作", the picked photos, "立即生成"; returns
     * the detail screen the app opens, once the making screen closed.
     */
    static UseVideoDetailActivity make(String typeId, int position, String... photos) {
        TempPlateListActivity list = templates(typeId, position);
        list.findViewById(R.id.tv_star).performClick();
        PreviewImageActivity preview = follow(list, PreviewImageActivity.class);
        pick(preview, photos);
        preview.findViewById(R.id.btn_add).performClick();
        // Waits for the preview to finish, then idles so that its start of the detail screen is
        // recorded before follow reads it.
        TestServer.waitFor(preview::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        return follow(preview, UseVideoDetailActivity.class);
    }

    /**
     * Waits like TestServer.waitFor, letting 16 ms of frames pass each round: for screens whose
     * endless animations keep the frames paused (ShadowChoreographer.setPaused(true)).
     */
    static void waitFrames(BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            // Each round moves the main looper on by 16 ms, one frame, before testing the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /** The works screen (Mine tab, "我的作品") once its list is shown. */
    static UseVideoActivity works() {
        // Kept for closeScreens, because this screen stays subscribed after the test.
        UseVideoActivity works = listening(Robolectric.buildActivity(UseVideoActivity.class).setup()).get();
        // Ready when the list has an adapter or the empty view is visible.
        TestServer.waitFor(() -> works.findViewById(R.id.rl_classify_list) != null
                && (((RecyclerView) works.findViewById(R.id.rl_classify_list)).getAdapter() != null
                || works.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE));
        return works;
    }

    /** Keeps a screen that listens on the EventBus, to destroy it in closeScreens. */
    static <T extends Activity> ActivityController<T> listening(ActivityController<T> screen) {
        LISTENING.add(screen);
        return screen;
    }

    /** Destroys the listening screens, so that they hear no later test's events. */
    static void closeScreens() {
        // Each kept screen is destroyed, then the list is cleared, so no screen is destroyed twice
        // by a later call.
        LISTENING.forEach(ActivityController::destroy);
        LISTENING.clear();
    }

    /** The titles of the works' tiles, top to bottom, left to right. */
    static List<String> titles(UseVideoActivity works) {
        RecyclerView list = works.findViewById(R.id.rl_classify_list);
        // Idles first so that pending layout has added the tiles as children.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so tiles scrolled out of view are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The tile of the works screen with this title. */
    static View tile(UseVideoActivity works, String title) {
        RecyclerView list = works.findViewById(R.id.rl_classify_list);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The message lists the titles found, to show what was on screen.
        throw new AssertionError("no tile " + title + " in " + titles(works));
    }

    /** The title the detail screen shows over its player. */
    static TextView title(UseVideoDetailActivity detail) {
        // The title sits in the player's parent, not in the player itself.
        return ((View) detail.findViewById(R.id.videoplayer).getParent()).findViewById(R.id.tv_title);
    }

    /** The first reply of a request of the app's data layer. */
    static <T> T reply(Observable<T> request) {
        // test() subscribes at once; the wait passes on the first value or an error, and an error
        // then fails the test at assertNoErrors.
        TestObserver<T> reply = request.test();
        TestServer.waitFor(() -> reply.valueCount() > 0 || reply.errorCount() > 0);
        reply.assertNoErrors();
        return reply.values().get(0);
    }

    /** An object of the stand-in storage (bucket video-ring), or null when it holds none. */
    static byte[] stored(String key) throws IOException {
        // The key is appended to the bucket name as a path under the server's base address.
        return fetch(TestServer.SERVER.baseUrl() + "video-ring/" + key);
    }

    /** What the stand-in server answers to a GET of this address, or null when not 200. */
    static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A status other than 200, such as a missing object, gives null instead of an exception.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
