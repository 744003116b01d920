/*
 * Robolectric tests of the call video: a work set for all callers or a live wallpaper set for
 * chosen contacts, the history screen and cancelling it. The main test runs as one long sequence,
 * because each step relies on the stored settings and history rows left by the one before. The
 * stored settings are SPUtils values for the contacts and the video path. A Contacts content
 * provider supplies 33 fixed contacts. Incoming calls are simulated through the TelephonyManager
 * shadow, and overlays() reads what the service shows over other apps. Permissions are granted in
 * stages, so the gate screens appear before they are passed.
 */
package com.normerix.jobs.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.manager.FileManager;
import com.normerix.service.TraceServiceImpl;
import com.normerix.ui.activity.ContactsListActivity;
import com.normerix.ui.activity.PermissionActivity;
import com.normerix.ui.activity.PreViewVideoRingActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.normerix.ui.activity.UseVideoRingActivity;
import com.normerix.ui.activity.UseWallpaperActivity;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/**
 * J23: a work set as the call video for all callers (VIP gate, permission screen first), a
 * wallpaper for chosen contacts, the overlay on incoming calls, the history and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class CallVideoTest {
    /**
     * The stub server every test class shares.
     */
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void setForAllThenForContactsShowOnCallsAndCancel() throws Exception {
        // The test writes and checks video files under FileManager's paths, so storage is reported
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Registers the fake contacts under the real contacts authority, so the app's contact
        // queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // Overlay, WRITE_SETTINGS and READ_PHONE_STATE are left out here; they are granted later
        // so each gate can be seen first.
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        String phone = TestServer.newPhone();
        Steps.login(phone);
        LiveWallpaperTest.draft(phone, "山水之间");
        // A live wallpaper set before (its history shares the table with the call video's).
        TempPlateListActivity player = LiveWallpaperTest.wallpaperPlayer("1");
        player.findViewById(R.id.ll_wallpaper).performClick();
        TestServer.waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);

        // The call-video history, opened while it is still empty and left for the setting below.
        ActivityController<UseVideoRingActivity> empty = Robolectric.buildActivity(UseVideoRingActivity.class).setup();
        // Left stopped while empty, so restarting it later shows whether it reloads on return.
        empty.pause().stop();

        // A work for all callers: not a VIP, the purchase page; then the permission screen first.
        UseVideoActivity works = Screens.pastVipGate(phone, R.id.ll_video_ring);
        PreViewVideoRingActivity preview = Screens.follow(works, PreViewVideoRingActivity.class).get();
        preview.findViewById(R.id.tv_set_video).performClick();
        // Without the overlay and WRITE_SETTINGS permissions, the first tap only opens the
        // permission screen.
        assertEquals(PermissionActivity.class.getName(), Screens.next(preview));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        preview.findViewById(R.id.tv_set_video).performClick();
        // For all callers, the stored contacts value is "all".
        assertEquals("all", SPUtils.getStringValue("contacts_info"));
        // The stored path points at the work's file in the native-make folder, named after its
        // title.
        assertEquals(new File(FileManager.getInstance().getNativeMake(), "山水之间.mp4").getPath(),
                SPUtils.getStringValue("video_ring_url"));
        // Back on the history opened while empty: the work is listed, in use.
        empty.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After restart and idle, the previously empty history shows the work with its in-use
        // label.
        assertEquals(Arrays.asList("使用中", "山水之间"), Screens.texts(empty.get().getWindow().getDecorView()).subList(1, 3));

        // A wallpaper for chosen contacts: none chosen is refused, then two.
        TempPlateListActivity wallpaper = LiveWallpaperTest.wallpaperPlayer("1");
        wallpaper.findViewById(R.id.tv_set_video_ring).performClick();
        preview = Screens.follow(wallpaper, PreViewVideoRingActivity.class).get();
        preview.findViewById(R.id.tv_assign_contest).performClick();
        Screens.follow(preview, ContactsListActivity.class).get().findViewById(R.id.iv_left).performClick();
        preview.findViewById(R.id.tv_set_video).performClick();
        // Returning from the contacts screen with no choice, the set button refuses and shows a
        // toast.
        assertEquals("您还未指定任何联系人哦", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.tv_default_video).performClick();
        preview.findViewById(R.id.tv_assign_contest).performClick();
        ContactsListActivity contacts = Screens.follow(preview, ContactsListActivity.class).get();
        // More contacts than fit on the screen: the two chosen ones are below, reached by scrolling.
        RecyclerView list = contacts.findViewById(R.id.rl_contacts_list);
        // The list has section headers mixed in with the names, so row positions are not contact
        // indexes.
        assertEquals(Arrays.asList("A", "Alice", "L", "联系人01", "联系人02"), Screens.texts(list).subList(0, 5));
        // Row 31 is not yet bound, so it is off screen until the scroll.
        assertNull(list.findViewHolderForAdapterPosition(31));
        list.scrollToPosition(32);
        Screens.row(contacts, R.id.rl_contacts_list, 31).performClick();
        Screens.row(contacts, R.id.rl_contacts_list, 32).performClick();
        assertTrue(Screens.row(contacts, R.id.rl_contacts_list, 32).isSelected());
        contacts.findViewById(R.id.btn_set).performClick();
        // The label counts the picked contacts once the contacts screen hands them back.
        Screens.waitForText(preview, "指定联系人(2)");
        preview.findViewById(R.id.tv_set_video).performClick();
        // Numbers are stored each followed by a comma, so the wait tells them from "all"; spaces
        // are dropped, as "137 0013 7000" is stored as 13700137000.
        TestServer.waitFor(() -> SPUtils.getStringValue("contacts_info").endsWith(","));
        assertEquals("13800138000,13700137000,", SPUtils.getStringValue("contacts_info"));
        String video = SPUtils.getStringValue("video_ring_url");
        // A wallpaper is copied to the video path before it is stored as the call video.
        assertTrue(video.startsWith(FileManager.getInstance().getVideoPath()) && new File(video).exists());

        // Incoming calls, once the phone permission is granted: the app starts its service with
        // the next screen, which shows the video over a chosen caller's call only, until it ends.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted, opening this screen starts the trace service.
        Robolectric.buildActivity(UseVideoRingActivity.class).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TraceServiceImpl.class.getName(), service.getComponent().getClassName());
        // Created from the captured intent and started with flags 0 and start id 1.
        ServiceController<TraceServiceImpl> trace = Robolectric.buildService(TraceServiceImpl.class, service).create().startCommand(0, 1);
        // The context the app's classes hold (the first application of this test run).
        Context context = UIUtils.getContext();
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // A call from a contact who was not picked shows no overlay.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900139000");
        assertEquals(0, overlays(context).size());
        // The call goes idle first, so the next ring starts a new call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // The number differs from the stored 13800138000 only by "+86" and spaces, yet the overlay
        // plays the stored video.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+86 138 0013 8000");
        assertEquals(video, shadowOf(overlays(context).get(0)).getVideoPath());
        // Answering the call removes the overlay.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals(0, overlays(context).size());
        // A start delivered again (the system restarting the service) keeps the one listener.
        PhoneStateListener listener = shadowOf(telephony).getListener();
        // A second start command with start id 2 must not register a new listener.
        trace.startCommand(0, 2);
        assertSame(listener, shadowOf(telephony).getListener());

        // Applying the earlier live wallpaper again leaves the call video's history as it is.
        UseWallpaperActivity wallpapers = Robolectric.buildActivity(UseWallpaperActivity.class).setup().get();
        // Re-applies the live wallpaper from the first row of its history.
        Screens.row(wallpapers, R.id.rl_wallpaper_history, 0).findViewById(R.id.iv_confirm).performClick();
        Screens.applyLiveWallpaper(wallpapers);

        // The history: newest first and in use; cancelled, no call shows it.
        UseVideoRingActivity history = Robolectric.buildActivity(UseVideoRingActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        // The call-video history lists the newest entry first, with the in-use label before it.
        assertEquals(Arrays.asList("使用中", "绿野", "山水之间"), Screens.texts(root).subList(1, 4));
        Screens.row(history, R.id.rl_wallpaper_history, 0).findViewById(R.id.iv_close).performClick();
        Screens.confirm("是否确认关闭");
        // After closing, the in-use label is gone but both rows stay.
        assertEquals(Arrays.asList("绿野", "山水之间"), Screens.texts(root).subList(1, 3));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        // Once cancelled, even a picked caller's number shows no overlay.
        assertEquals(0, overlays(context).size());
    }

    @Test
    public void aClosedPreviewHearsNoLaterContactsPick() {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Steps.login(TestServer.newPhone());
        TempPlateListActivity wallpaper = LiveWallpaperTest.wallpaperPlayer("1");
        wallpaper.findViewById(R.id.tv_set_video_ring).performClick();
        // Kept so this first preview can be destroyed before the second one is used.
        ActivityController<PreViewVideoRingActivity> closed = Screens.follow(wallpaper, PreViewVideoRingActivity.class);
        TextView closedLabel = closed.get().findViewById(R.id.tv_assign_contest);
        String label = closedLabel.getText().toString();
        // Destroys the first preview, so any pick it still heard would come from a stale listener.
        closed.pause().stop().destroy();

        wallpaper.findViewById(R.id.tv_set_video_ring).performClick();
        PreViewVideoRingActivity preview = Screens.follow(wallpaper, PreViewVideoRingActivity.class).get();
        preview.findViewById(R.id.tv_assign_contest).performClick();
        ContactsListActivity contacts = Screens.follow(preview, ContactsListActivity.class).get();
        // Row 1 is "Alice", the first contact under the "A" header.
        Screens.row(contacts, R.id.rl_contacts_list, 1).performClick();
        contacts.findViewById(R.id.btn_set).performClick();
        Screens.waitForText(preview, "指定联系人(1)");
        // The destroyed preview's label must be unchanged after the second preview gets its pick.
        assertEquals(label, closedLabel.getText().toString());
    }

    /**
     * The video views shown over other apps.
     */
    private static List<VideoView> overlays(Context context) {
        // Reads the views added to the window manager of the given context, which must be the
        // context the app's service uses.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(WindowManager.class));
        List<VideoView> videos = new ArrayList<>();
        for (View view : windows.getViews()) {
            // An overlay is any added ViewGroup whose first child is a VideoView.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof VideoView) {
                videos.add((VideoView) ((ViewGroup) view).getChildAt(0));
            }
        }
        return videos;
    }

    /**
     * Stands in for the phone's contacts provider: 33 contacts, numbers as typed.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI, selection and sort; the cursor takes the caller's projection, so it
            // must have two columns or addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The numbers keep the spacing and dashes shown, so the app's number clean-up is
            // exercised.
            cursor.addRow(new Object[] {"张三", "137 0013 7000"});
            cursor.addRow(new Object[] {"Alice", "139-0013-9000"});
            cursor.addRow(new Object[] {"王五", "13800138000"});
            for (int i = 1; i <= 30; i++) {
                // "%02d" pads to two digits: i = 1 gives "联系人01" with "13600001001", and i = 30
                // gives "联系人30" with "13600001030".
                cursor.addRow(new Object[] {String.format("联系人%02d", i), "1360000" + (1000 + i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes are not supported: they return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
