/*
 * Exercises the share dialog from three places: the template player, the wallpaper player and the
 * works list. Each path opens ShareDialog through the screen's share button and passes it to
 * share(), which clicks a platform and waits for the success toast and the closed dialog. The
 * works path first saves a local work to the database. That work is the first template of category
 * 7, with copied media files, the phone and flag 1. The test then checks that sharing uploads it
 * to the user's works and removes it from the local flag-1 rows.
 */
package com.normerix.jobs.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.ShareDialog;
import com.normerix.manager.FileManager;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.repository.DataRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J11: share a template, a wallpaper and a work through the share stand-in; a work made on the
 * phone is published first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void templateWallpaperAndAnUnpublishedWork() throws Exception {
        Screens.wifi();
        String phone = TestServer.newPhone();
        Steps.login(phone);
        HomeActivity home = Screens.home();

        // Started from Home, so follow can build the screen from the intent Home recorded.
        TempPlateListActivity.startActivity(home, "7", "0", "120", TempPlateListActivity.TYPE_TEMP);
        TempPlateListActivity player = Screens.follow(home, TempPlateListActivity.class);
        // Waits until the current page exists and shows the template's title, so the share button
        // clicked next belongs to a loaded item.
        TestServer.waitFor(() -> Screens.page(player) != null && Steps.text(Screens.page(player), "新年快乐") != null);
        Screens.page(player).findViewById(R.id.ll_share).performClick();
        share(R.id.ll_weixin);

        TempPlateListActivity.startActivity(home, "0", TempPlateListActivity.TYPE_WALLPAPER);
        TempPlateListActivity wallpapers = Screens.follow(home, TempPlateListActivity.class);
        TestServer.waitFor(() -> Screens.page(wallpapers) != null && Steps.text(Screens.page(wallpapers), "蓝色海洋") != null);
        Screens.page(wallpapers).findViewById(R.id.ll_share).performClick();
        share(R.id.ll_qq);

        // A work made on the phone (as the editor saves it), not yet on the server.
        ResponseEntity<TempPlateInfoEntity> templates = Screens.await(DataRepository.getInstance().getTempPlateList("0", "7", "0", "1"));
        // Only the identity of the first template comes from the server; the media, the phone and
        // the flag are overwritten below.
        TempPlateInfoEntity work = templates.getList().get(0);
        // The files go under the native making folder with the phone in their names, so runs with
        // different phones do not collide; Files.copy throws if the target already exists.
        File video = new File(FileManager.getInstance().getNativeMake(), "share-" + phone + ".mp4");
        File frame = new File(FileManager.getInstance().getNativeMake(), "share-" + phone + ".jpg");
        video.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/stubserver/media/video/sample.mp4"), video.toPath());
        Files.copy(Paths.get("stubs/stubserver/media/img/red.png"), frame.toPath());
        work.setPlayUrl(video.getPath());
        work.setFrameImage(frame.getPath());
        work.setPhone(UserManager.getInstance().getPhone());
        // Flag 1 is the value that queryVideoBuilder(1) reads back at the end; such a row has not
        // been published yet.
        work.setFlag(1);
        DBManager.getInstance().insertOrReplace(work);

        // In my works, the user shares it: it is published, then the share dialog opens.
        UseVideoActivity works = Robolectric.buildActivity(UseVideoActivity.class).setup().get();
        // The list is laid in once the works reply arrives.
        TestServer.waitFor(() -> works.findViewById(R.id.rl_classify_list) != null
                && ((RecyclerView) works.findViewById(R.id.rl_classify_list)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = works.findViewById(R.id.rl_classify_list);
        // Tapping share on row 0 publishes the work before the dialog opens, so waiting for the
        // dialog also waits for the upload.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_share).performClick();
        TestServer.waitFor(() -> Screens.showing(ShareDialog.class) != null);
        ResponseEntity<VideoEntity> mine = Screens.await(DataRepository.getInstance().getUserVideo());
        List<VideoEntity> videos = mine.getList();
        // Exactly one work on the server, the one just published, because the phone is new to this
        // test.
        assertEquals(1, videos.size());
        // Once published, no flag-1 row is left in the database.
        assertTrue(DBManager.getInstance().queryVideoBuilder(1).isEmpty());
        share(R.id.ll_sina);
    }

    @Test
    public void aTemplateOpenedFromAMessageSharesAsATemplate() {
        // templateFromMessage opens the player the way a message does; the share must still go
        // through as a template.
        TempPlateListActivity player = Screens.templateFromMessage();

        Screens.page(player).findViewById(R.id.ll_share).performClick();
        share(R.id.ll_weixin);
    }

    /**
     * Picks a platform in the share dialog on screen; the stand-in reports success.
     */
    private static void share(int platform) {
        ShareDialog dialog = Screens.showing(ShareDialog.class);
        // Toasts are cleared first, so the wait below cannot pass on a success toast left by an
        // earlier share in the same test.
        ShadowToast.reset();
        dialog.findViewById(platform).performClick();
        TestServer.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful share also closes the dialog.
        assertTrue(!dialog.isShowing());
    }
}
