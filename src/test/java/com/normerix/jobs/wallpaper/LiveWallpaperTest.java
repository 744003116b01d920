/*
 * Tests the live wallpaper jobs with ShadowLiveWallpaperManager in place of the platform's
 * wallpaper manager. With it, Screens.applyLiveWallpaper can complete the app's preview request,
 * and getWallpaperInfo reads the result back. The main test seeds a local draft and sets it from
 * My works past the VIP gate. It then runs VideoWallpaper's engine to check it plays a copy of
 * that draft, adds a wallpaper from the wallpaper tab, and walks the UseWallpaperActivity history
 * through open, close, re-apply, delete and its empty state. The second test makes one download
 * fail and checks the toast. draft and wallpaperPlayer are package-private, so other code in the
 * package can call them.
 */
package com.normerix.jobs.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.View;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.manager.FileManager;
import com.normerix.service.VideoWallpaper;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.OpenBizActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.normerix.ui.activity.UseWallpaperActivity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * J22: a work and a wallpaper set as the live wallpaper (VIP gate first), the wallpaper playing
 * the copied file, and the history: in use first, close, delete, apply again, empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class LiveWallpaperTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void setWorkAndWallpaperThenManageTheHistory() throws Exception {
        // Storage is reported mounted before any screen starts, because the steps below write and
        // read files under FileManager's paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // The draft is named 山水之间, the title pastVipGate waits for in My works.
        byte[] work = draft(phone, "山水之间");

        // My works: the draft's menu, past the VIP gate.
        UseVideoActivity works = Screens.pastVipGate(phone, R.id.ll_wallpaper);
        // The work's wallpaper item has sent the app to the system preview; applying it there
        // makes VideoWallpaper the live wallpaper.
        Screens.applyLiveWallpaper(works);
        MediaPlayer player = play();
        // The engine plays the default video path, not the draft's own file, and has started it.
        assertEquals(DataSource.toDataSource(FileManager.getInstance().getDefaultVideoPath()), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The default path holds exactly the draft's altered bytes, so the work was copied there
        // and not fetched from the server.
        assertArrayEquals(work, Files.readAllBytes(Paths.get(FileManager.getInstance().getDefaultVideoPath())));

        // A wallpaper from the wallpaper tab's player.
        TempPlateListActivity wallpapers = wallpaperPlayer("1");
        // The tap downloads the wallpaper before the preview opens, which is why
        // applyLiveWallpaper waits for a start.
        wallpapers.findViewById(R.id.ll_wallpaper).performClick();
        Screens.applyLiveWallpaper(wallpapers);

        // The history: newest first, the first one in use.
        ActivityController<UseWallpaperActivity> controller = Robolectric.buildActivity(UseWallpaperActivity.class).setup();
        UseWallpaperActivity history = controller.get();
        View root = history.getWindow().getDecorView();
        // Newest first: 绿野, set last, leads and carries the 使用中 marker, and the draft follows it.
        assertEquals(Arrays.asList("使用中", "绿野", "山水之间"), rows(root));
        // The wallpaper opened from its row: saved to the phone, set as the ring-back tone.
        Screens.row(history, R.id.rl_wallpaper_history, 0).findViewById(R.id.iv_frameImage).performClick();
        ActivityController<UseVideoDetailActivity> opened = Screens.follow(history, UseVideoDetailActivity.class);
        opened.get().findViewById(R.id.ll_down).performClick();
        TestServer.waitFor(() -> new File(FileManager.getInstance().getDownloadPath(), "绿野.mp4").isFile());
        opened.get().findViewById(R.id.iv_right_icon).performClick();
        opened.get().findViewById(R.id.btn_set_vrbt).performClick();
        assertEquals(OpenBizActivity.class.getName(), Screens.next(opened.get()));
        // Destroyed so the history is the newest live activity again.
        opened.pause().stop().destroy();
        // Closing the in-use row clears the live wallpaper, so the manager reports no info; the
        // marker goes while both rows stay.
        Screens.row(history, R.id.rl_wallpaper_history, 0).findViewById(R.id.iv_close).performClick();
        Screens.confirm("是否确认关闭");
        assertNull(WallpaperManager.getInstance(history).getWallpaperInfo());
        assertEquals(Arrays.asList("绿野", "山水之间"), rows(root));

        // Apply the work again: it comes first, in use, once back from the preview.
        Screens.row(history, R.id.rl_wallpaper_history, 1).findViewById(R.id.iv_confirm).performClick();
        // Stopped while the preview is on top and restarted after applying, as when the user comes
        // back; the assertion after it shows the list is rebuilt on return.
        controller.pause().stop();
        Screens.applyLiveWallpaper(history);
        controller.restart().resume();
        // Applying again adds a new row rather than moving the old one, so the work appears twice,
        // the new row first and in use.
        assertEquals(Arrays.asList("使用中", "山水之间", "绿野", "山水之间"), rows(root));

        // Delete every row: the empty state's button opens the wallpaper tab.
        for (int i = 0; i < 3; i++) {
            Screens.row(history, R.id.rl_wallpaper_history, 0).findViewById(R.id.iv_delete).performClick();
            Screens.confirm(history.getString(R.string.delete_dialog));
        }
        // The empty state's button finishes the history and selects home's wallpaper tab.
        Screens.tap(root, "去设置");
        assertTrue(history.isFinishing());
        assertTrue(home.findViewById(R.id.bottom_wallpaper).isSelected());

        // The history opened while empty, then a wallpaper set from the wallpaper tab: back on the
        // history, it is listed.
        ActivityController<UseWallpaperActivity> empty = Robolectric.buildActivity(UseWallpaperActivity.class).setup();
        // Built while empty, then stopped as if the user had left for the wallpaper tab.
        empty.pause().stop();
        TempPlateListActivity tab = wallpaperPlayer("1");
        tab.findViewById(R.id.ll_wallpaper).performClick();
        Screens.applyLiveWallpaper(tab);
        // Coming back resumes the same instance, which must now list the wallpaper just set, in
        // use.
        empty.restart().resume();
        assertEquals(Arrays.asList("使用中", "绿野"), rows(empty.get().getWindow().getDecorView()));
    }

    @Test
    public void aFailedWallpaperDownloadSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TempPlateListActivity wallpapers = wallpaperPlayer("1");
        // The stub server is told to fail the next request for the sample video, which the
        // ll_wallpaper tap downloads.
        SERVER.failNext("video/sample.mp4");
        wallpapers.findViewById(R.id.ll_wallpaper).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("文件下载失败"));
        // The failure shows the failure toast and not the success one.
        assertFalse(ShadowToast.showedToast("文件下载成功"));
    }

    /**
     * The marker and titles of the history rows (without the screen's title and the list's foot).
     */
    private static List<String> rows(View root) {
        // Pending main-looper work runs first, so the list shows its latest rows.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screens.texts(root);
        // removeAll drops every copy of these fixed texts, leaving the marker and the row titles
        // in layout order.
        texts.removeAll(Arrays.asList("动态壁纸", "没有更多了", "Normerix"));
        return texts;
    }

    /**
     * A local draft made from a template, as making a video leaves it: its video file under make/
     * and its row (flag 1, the user's phone). Returns the file's bytes.
     */
    static byte[] draft(String phone, String name) throws Exception {
        // Starts from the stub server's own sample video, read relative to the working directory.
        byte[] video = Files.readAllBytes(Paths.get("stubs/stubserver/media/video/sample.mp4"));
        // Changing the last byte makes the draft differ from the server sample, so comparing it
        // with the default video path tells the two apart. A byte of 127 wraps to -128, which
        // still differs.
        video[video.length - 1]++;
        File file = new File(FileManager.getInstance().getNativeMake(), name + ".mp4");
        Files.write(file.toPath(), video);
        TempPlateInfoEntity draft = new TempPlateInfoEntity();
        draft.setId(103);
        draft.setTemplateName(name);
        draft.setPlayUrl(file.getPath());
        draft.setPhone(phone);
        draft.setFlag(1);
        DBManager.getInstance().insertOrReplace(draft);
        return video;
    }

    static TempPlateListActivity wallpaperPlayer(String star) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TempPlateListActivity.class)
                .putExtra("star", star).putExtra("type", TempPlateListActivity.TYPE_WALLPAPER);
        TempPlateListActivity player = Robolectric.buildActivity(TempPlateListActivity.class, intent).setup().get();
        // The player can take taps once its 收藏 label shows.
        TestServer.waitFor(() -> Screens.texts(player.getWindow().getDecorView()).contains("收藏"));
        return player;
    }

    /**
     * The system shows the live wallpaper: VideoWallpaper's engine gets its surface. Returns the
     * player it started.
     */
    private static MediaPlayer play() {
        // Robolectric's MediaPlayer shadow needs media info registered for a data source before it
        // can prepare it; here the length is 1000 ms and there is no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileManager.getInstance().getDefaultVideoPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // The listener captures whatever MediaPlayer is created next, which is the one the engine
        // makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaper.class).onCreateEngine();
        // Handing the engine a surface is the step that starts playback; created[0] stays null if
        // no player was made.
        engine.onSurfaceCreated(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        return created[0];
    }
}
