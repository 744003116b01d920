/*
 * Covers making a video from photos with image templates. It tests the full path to a draft, the
 * gates for paid templates and for logged-out users, and a template package that is not a zip. It
 * also tests MakeVideoActivity, the screen behind the home card. Each test logs in a new phone, so
 * drafts and server state start empty for it, puts photos in DCIM through Making, and drives
 * screens with Making's templates, follow and pick steps. Results are read from the local
 * database, from storage objects fetched over HTTP and from the template detail reply.
 */
package com.normerix.jobs.make;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import cn.jzvd.Jzvd;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.manager.FileManager;
import com.normerix.service.OssService;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.activity.MakeVideoActivity;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.ui.activity.PreviewImageActivity;
import com.normerix.ui.activity.SettingActivity;
import com.normerix.ui.activity.TempPlateListActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.repository.DataRepository;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J12: a video made from photos with an image template, its gates and its broken package; the
 * home card's older start button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Making.NoLiveWallpaper.class, Making.Decoder.class})
public class MakeFromImagesTest {
    private static final StubServer SERVER = TestServer.SERVER;

    @Test
    public void photosBecomeADraftThatOpensWithItsToast() throws Exception {
        Steps.login(TestServer.newPhone());
        File red = Making.photo("a.png", "red");
        File green = Making.photo("b.png", "green");
        // The heat before making; after the draft is made it is expected to rise by exactly 100.
        int heat = heat("103");

        // Category 9 at position 0, with the photos picked in the order a then b, which fixes the
        // order of the keys below.
        UseVideoDetailActivity detail = Making.make("9", 0, "a.png", "b.png");

        assertEquals("视频制作完成，已保存到【我的作品】", ShadowToast.getTextOfLatestToast());
        // The package of 山水之间 (id 103, package 5003) came from the storage, unpacked and recorded.
        File video = new File(FileManager.getInstance().getSourcePath() + "5003/template.mp4");
        assertTrue(video.isFile());
        // A package that is used is also recorded in the database under template id 103.
        assertFalse(DBManager.getInstance().querySourceBuilder(103).isEmpty());
        // The photos were uploaded in turn; the draft keeps their keys and the rendered video.
        List<TempPlateInfoEntity> drafts = DBManager.getInstance().queryVideoBuilder(1);
        assertEquals(1, drafts.size());
        TempPlateInfoEntity draft = drafts.get(0);
        String[] keys = draft.getSourceUrl().split(",");
        assertEquals(2, keys.length);
        // The key order follows the pick order: red first, green second.
        assertArrayEquals(Files.readAllBytes(red.toPath()), Making.stored(keys[0]));
        assertArrayEquals(Files.readAllBytes(green.toPath()), Making.stored(keys[1]));
        // The draft's play file has the same bytes as the unpacked template video.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(Paths.get(draft.getPlayUrl())));
        // Heat changes after the making ends, so it is polled rather than read once.
        TestServer.waitFor(() -> heat("103") == heat + 100);
        // The detail screen plays the draft.
        assertEquals(draft.getPlayUrl(), ((Jzvd) detail.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());
        assertEquals("山水之间", Making.title(detail).getText().toString());
    }

    @Test
    public void paidTemplateNeedsMembershipAndGeneratingNeedsLogin() throws Exception {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // 生日祝福 (second of 节日) is paid: a member-to-be goes to the purchase page.
        assertEquals(OpenServiceActivity.class.getName(), start("7", 1).getComponent().getClassName());
        // The phone logs in again after setVip, so the app takes up the membership from a new
        // login.
        SERVER.setVip(phone, true);
        Steps.login(phone);
        assertEquals(PreviewImageActivity.class.getName(), start("7", 1).getComponent().getClassName());

        // Once logged out, the same paid template leads to login instead.
        logout();
        assertEquals(LoginActivity.class.getName(), start("7", 1).getComponent().getClassName());
        // A free template opens logged out, but "立即生成" asks for the login.
        Making.photo("a.png", "red");
        TempPlateListActivity list = Making.templates("9", 0);
        list.findViewById(R.id.tv_star).performClick();
        PreviewImageActivity preview = Making.follow(list, PreviewImageActivity.class);
        Making.pick(preview, "a.png");
        preview.findViewById(R.id.btn_add).performClick();
        // Generating while logged out starts login and leaves the preview open.
        assertEquals(LoginActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void brokenPackageGivesItsToast() throws Exception {
        Steps.login(TestServer.newPhone());
        // Mounted here because this test puts no photo, and the photo helpers are what mount it
        // otherwise.
        Making.mountStorage();
        // A template whose package on the storage is not a zip.
        TempPlateInfoEntity template = (TempPlateInfoEntity) Making.<ResponseEntity>reply(
                DataRepository.getInstance().getTemplateDetail("103")).getData();
        // The template gets id 9103, and the object put next makes tp/9103.zip hold plain text
        // instead of an archive.
        template.setTemplateId(9103);
        OssService.getInstance().getOss().putObject(new PutObjectRequest("video-ring", "tp/9103.zip",
                "not a zip".getBytes(StandardCharsets.UTF_8)));

        // Started directly with the template as its extra, skipping the list, so the preview
        // fetches this broken package.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class).putExtra("tempPlate", template);
        Robolectric.buildActivity(PreviewImageActivity.class, intent).setup();

        // String.valueOf turns a null latest toast into the text "null", so the comparison also
        // works before any toast has been shown.
        TestServer.waitFor(() -> "资源已损坏，换一个模板试试吧".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void homeCardStartButtonOpensTheSameScreen() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        // Category 31 at position 0, with one template per page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeVideoActivity.class)
                .putExtra("pid", "31").putExtra("star", "0").putExtra("pageRow", "1");
        MakeVideoActivity make = Robolectric.buildActivity(MakeVideoActivity.class, intent).setup().get();
        TestServer.waitFor(() -> make.findViewById(R.id.btn_star) != null);

        make.findViewById(R.id.btn_star).performClick();
        // Picking the photo finishes this screen and starts the preview with the card's template,
        // id 101.
        Making.pick(make, "a.png");

        Intent preview = shadowOf(make).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(101, ((TempPlateInfoEntity) preview.getParcelableExtra("tempPlate")).getId());
        assertTrue(make.isFinishing());
    }

    @Test
    public void homeCardScreenShowsAnEmptyListAndRetriesAFailedOne() {
        // Position 9 of category 31 yields no templates, so the empty page shows.
        Intent past = new Intent(RuntimeEnvironment.getApplication(), MakeVideoActivity.class)
                .putExtra("pid", "31").putExtra("star", "9").putExtra("pageRow", "1");
        MakeVideoActivity empty = Robolectric.buildActivity(MakeVideoActivity.class, past).setup().get();
        TestServer.waitFor(() -> Steps.text(empty.getWindow().getDecorView(), "暂无内容") != null);

        // No network: the error page; tapped once the network is back, the templates.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection while this screen loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeVideoActivity.class)
                .putExtra("pid", "31").putExtra("star", "1").putExtra("pageRow", "2");
        MakeVideoActivity make = Robolectric.buildActivity(MakeVideoActivity.class, intent).setup().get();
        TestServer.waitFor(() -> Steps.text(make.getWindow().getDecorView(), "加载失败\n点击屏幕重试") != null);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((View) Steps.text(make.getWindow().getDecorView(), "加载失败\n点击屏幕重试").getParent()).performClick();
        // isShown also needs every parent to be visible, so this passes only once the error page
        // is gone.
        TestServer.waitFor(() -> make.findViewById(R.id.btn_star) != null && make.findViewById(R.id.btn_star).isShown());
    }

    /** What "开始制作" on the swipe screen of a category starts. */
    private static Intent start(String typeId, int position) {
        // Every call builds a new list screen; the returned intent is the one its start button
        // recorded.
        Activity list = Making.templates(typeId, position);
        list.findViewById(R.id.tv_star).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static int heat(String id) {
        // Reads heat through the detail request; reply waits for the first value and fails the
        // test on an error.
        return ((TempPlateInfoEntity) Making.<ResponseEntity>reply(DataRepository.getInstance().getTemplateDetail(id)).getData()).getHeat();
    }

    /** Settings' "退出登录", confirmed. */
    private static void logout() {
        // Built new on each call; logging out needs the prompt's right-hand button to confirm it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_exit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
    }
}
