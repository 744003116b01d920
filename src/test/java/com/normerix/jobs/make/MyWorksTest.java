/*
 * Robolectric tests of the works list, which shows this phone's local drafts newest first and then
 * the user's server videos, and of the detail screen opened from a tile or from a message intent.
 * Each test logs in a fresh phone through Steps, builds drafts with Making.make and drives the
 * real screens against the shared stub server. Publishing, liking, commenting and sharing a draft
 * all turn it into a server video first. The tests check the outcome both in the DBManager draft
 * table and in the server's lists, which they read back through DataRepository.
 */
package com.normerix.jobs.make;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.normerix.R;
import com.normerix.Steps;
import com.normerix.TestServer;
import com.normerix.dialog.CheckVideoResultDialog;
import com.normerix.dialog.CommentListDialog;
import com.normerix.dialog.ShareDialog;
import com.normerix.manager.FileManager;
import com.normerix.ui.activity.HomeActivity;
import com.normerix.ui.activity.UseVideoActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.ralveno.common.entity.CommentInfoEntity;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.util.SPUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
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
 * J14-J21: my works, local drafts and published videos: list, publish, rejection and appeal,
 * detail, save, like, comment, rename and delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Making.NoLiveWallpaper.class, Making.Decoder.class})
public class MyWorksTest {
    // The one stub server every test class shares, so each test logs in a new phone to start with
    // no works of its own.
    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * The phone is on Wi-Fi: on mobile data the players of screens still open ask about it, and
     * their prompts come over the dialogs the tests wait for.
     */
    @Before
    public void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected and available Wi-Fi network, so the players see no mobile data connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void close() {
        // Runs after every test, including failed ones, since JUnit always calls @After methods.
        Making.closeScreens();
    }

    @Test
    public void worksListThisPhonesDraftsNewestFirstThenItsVideos() throws Exception {
        // A draft made by another phone first; the assertion below proves it is not listed for the
        // second phone.
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("7", 0, "a.png");
        String phone = TestServer.newPhone();
        Steps.login(phone);
        SERVER.setVip(phone, true);
        // Logs in again after the server marks the phone as VIP.
        Steps.login(phone);
        publish(Making.make("9", 0, "a.png"));
        Making.make("7", 0, "a.png");
        // Newest draft last: make("7", 1) is made after make("7", 0), so its title, "生日祝福", leads
        // the list, then "新年快乐", then the published "山水之间" after all drafts.
        Making.make("7", 1, "a.png");

        // The other phone's draft is not listed.
        assertEquals(Arrays.asList("生日祝福", "新年快乐", "山水之间"), Making.titles(Making.works()));

        // A new user has none; "去制作" opens the category tab.
        Steps.login(TestServer.newPhone());
        HomeActivity home = Making.listening(Robolectric.buildActivity(HomeActivity.class).setup()).get();
        // Home's start drops the session token and fetches a new one: works asks with that one.
        TestServer.waitFor(() -> SPUtils.getStringValue("authorization") != null);
        // Opened only after the new token is stored, so the list request does not use the dropped
        // one.
        UseVideoActivity works = Making.works();
        // The server returns no works for this user, so the empty view is shown.
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_not_data).getVisibility());
        works.findViewById(R.id.tv_find_more).performClick();
        // Runs the work the click posted to the main looper, so finishing and the tab switch have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(works.isFinishing());
        assertTrue(home.findViewById(R.id.bottom_classify).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.CLASSIFY_FRAG_TAG).isVisible());
    }

    @Test
    public void aListThatFailsShowsTheErrorPageWhichReloads() {
        Steps.login(TestServer.newPhone());
        String session = SPUtils.getStringValue("authorization");
        // The list request now fails, so the screen shows its error page instead of the list.
        SPUtils.putStringValue("authorization", "expired");     // a session the server no longer knows
        UseVideoActivity works = Making.listening(Robolectric.buildActivity(UseVideoActivity.class).setup()).get();
        View root = works.getWindow().getDecorView();
        TestServer.waitFor(() -> Steps.text(root, "加载失败\n点击屏幕重试") != null);
        // The valid session goes back before the retry tap, so the reload succeeds.
        SPUtils.putStringValue("authorization", session);
        ((View) Steps.text(root, "加载失败\n点击屏幕重试").getParent()).performClick();
        // The empty view may not exist until the error page is replaced by the content, so it is
        // checked for null before asking if it is shown.
        TestServer.waitFor(() -> works.findViewById(R.id.ll_not_data) != null
                && works.findViewById(R.id.ll_not_data).isShown());
    }

    @Test
    public void sharingADraftPublishesItFirst() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("9", 0, "a.png");
        // Read before publishing, since publishing removes the draft row and its paths are needed
        // for the byte checks.
        TempPlateInfoEntity draft = DBManager.getInstance().queryVideoBuilder(1).get(0);
        UseVideoActivity works = Making.works();

        publish(open(works, "山水之间"));

        // After publishing, the draft row is gone and the server holds one video.
        assertTrue(DBManager.getInstance().queryVideoBuilder(1).isEmpty());
        VideoEntity video = single(videos());
        assertEquals("山水之间", video.getVideoTitle());
        // The uploaded video and cover must match the draft's local files byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(draft.getPlayUrl())), Making.fetch(video.getVideoUrl()));
        assertArrayEquals(Files.readAllBytes(Paths.get(draft.getFrameImage())), Making.fetch(video.getFrameImage()));
        // The list reloaded: the tile is the server's video now, with its like count.
        assertEquals("0", ((TextView) Making.tile(reloaded(works), "山水之间").findViewById(R.id.tv_use_video_like)).getText().toString());
    }

    @Test
    public void rejectedImageShowsTheCheckAndTakesAnAppeal() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        // A file whose bytes are not an image, so the server's check rejects it.
        Making.file("b.jpg", "not a picture".getBytes(StandardCharsets.UTF_8));
        Making.make("7", 0, "a.png", "b.jpg");
        // The draft stores its sources as one comma-separated string; index 1 is the second source
        // passed to make, b.jpg.
        String rejected = DBManager.getInstance().queryVideoBuilder(1).get(0).getSourceUrl().split(",")[1];

        // A like on a draft first publishes it, and the rejected image makes the publish end in
        // the check dialog instead.
        open(Making.works(), "新年快乐").findViewById(R.id.ll_like).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckVideoResultDialog);
        Dialog check = ShadowDialog.getLatestDialog();

        // It lists the rejected image, shown as its slot's picture; the work stays a draft.
        RecyclerView tiles = check.findViewById(R.id.rl_image_check);
        // Only b.jpg is rejected, so the dialog lists a single image.
        assertEquals(1, tiles.getAdapter().getItemCount());
        // The tile's picture loads asynchronously, so the test waits for the bound row to have a
        // drawable.
        TestServer.waitFor(() -> tiles.getChildCount() == 1
                && ((ImageView) tiles.getChildAt(0).findViewById(R.id.iv_photo)).getDrawable() != null);
        // A failed check publishes nothing: the draft stays and the server has no video.
        assertEquals(1, DBManager.getInstance().queryVideoBuilder(1).size());
        assertTrue(videos().isEmpty());
        TextView complain = check.findViewById(R.id.tv_complain);
        ((Spanned) complain.getText()).getSpans(0, complain.length(), ClickableSpan.class)[0].onClick(complain);
        TextView title = check.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> "申诉提交成功".equals(title.getText().toString()));
        // The server's latest appeal holds exactly the rejected source path.
        assertEquals(Collections.singletonList(rejected), SERVER.appeals().get(SERVER.appeals().size() - 1));
    }

    @Test
    public void detailPlaysADraftAndShowsAServerVideo() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("9", 0, "a.png");
        TempPlateInfoEntity draft = DBManager.getInstance().queryVideoBuilder(1).get(0);
        UseVideoActivity works = Making.works();
        UseVideoDetailActivity local = open(works, "山水之间");
        // A draft's detail plays its local file.
        assertEquals(draft.getPlayUrl(), url(local));
        publish(local);
        VideoEntity video = single(videos());

        UseVideoDetailActivity published = open(reloaded(works), "山水之间");
        // A server video's detail loads asynchronously, so the test waits until the title is
        // filled.
        TestServer.waitFor(() -> Making.title(published).length() > 0);
        assertEquals(video.getVideoUrl(), url(published));
        assertEquals("山水之间", Making.title(published).getText().toString());

        // A message about a comment on it opens the video by its id, and its comments.
        String id = String.valueOf(video.getVideoId());
        // Comments through the repository rather than the screen, so a comment exists for the
        // message to point at.
        Making.reply(DataRepository.getInstance().addVideoComment(id, "好看", ""));
        CommentInfoEntity comment = (CommentInfoEntity) ((DataEntity<?>) Making.<ResponseEntity>reply(
                DataRepository.getInstance().getCommentList(id, "", "")).getData()).getList().get(0);
        // Built like a notification about a comment: the video id plus the id of the comment to
        // show on top.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), UseVideoDetailActivity.class)
                .putExtra("videoId", id).putExtra("topCommentId", comment.getCommentId());
        UseVideoDetailActivity messaged = Robolectric.buildActivity(UseVideoDetailActivity.class, message).setup().get();
        // With a topCommentId the detail opens its comment list dialog without a tap.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentListDialog);
        assertEquals("山水之间", Making.title(messaged).getText().toString());
        assertEquals("1", ((TextView) messaged.findViewById(R.id.tv_comment)).getText().toString());
        RecyclerView comments = ShadowDialog.getLatestDialog().findViewById(R.id.rl_comment_list);
        TestServer.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aVideoOpenedFromAMessageIsSavedSharedAndSet() throws Exception {
        String phone = TestServer.newPhone();
        Steps.login(phone);
        // VIP is set on the server, then a second login follows.
        SERVER.setVip(phone, true);
        Steps.login(phone);
        Making.photo("a.png", "red");
        // Making.make returns the draft's detail screen, so it can be published without the works
        // list.
        publish(Making.make("9", 0, "a.png"));
        VideoEntity video = single(videos());
        String id = String.valueOf(video.getVideoId());
        Intent message = new Intent(RuntimeEnvironment.getApplication(), UseVideoDetailActivity.class).putExtra("videoId", id);
        UseVideoDetailActivity detail = Robolectric.buildActivity(UseVideoDetailActivity.class, message).setup().get();
        // Opened by id only, the detail fills in after its request, so the test waits for both the
        // button and the title.
        TestServer.waitFor(() -> detail.findViewById(R.id.ll_down) != null && Making.title(detail).length() > 0);

        detail.findViewById(R.id.ll_down).performClick();
        // A server video is downloaded before saving, so its toast comes later and is waited for.
        TestServer.waitFor(() -> ShadowToast.showedToast("文件下载成功"));
        detail.findViewById(R.id.ll_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        detail.findViewById(R.id.tv_set_vrbt).performClick();
        assertEquals(id, shadowOf(detail).getNextStartedActivity().getStringExtra("videoId"));
        detail.findViewById(R.id.tv_set_video_ring2).performClick();
        // The ring screen gets the whole VideoEntity as a parcelable, whose URL must be the
        // published video's.
        VideoEntity ring = shadowOf(detail).getNextStartedActivity().getParcelableExtra("videoInfo");
        assertEquals(video.getVideoUrl(), ring.getVideoUrl());
        detail.findViewById(R.id.ll_wallpaper).performClick();
        // The wallpaper action first downloads the video, so the live-wallpaper intent is started
        // only afterwards.
        TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(detail).getNextStartedActivity().getAction());
        // The downloaded file at getVideoPath()/default_video.mp4 must equal the server video byte
        // for byte.
        assertArrayEquals(Making.fetch(video.getVideoUrl()), Files.readAllBytes(Paths.get(FileManager.getInstance().getVideoPath(), "default_video.mp4")));
        // The wallpaper history outlives the test, and the wallpaper tests count its rows.
        DBManager.getInstance().deleteHistory(DBManager.getInstance().getHistory(2).get(0));
    }

    @Test
    public void aMessageAboutADeletedVideoShowsTheErrorPage() {
        Steps.login(TestServer.newPhone());
        // The test relies on the stub server having no video with this id.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), UseVideoDetailActivity.class).putExtra("videoId", "999999");
        UseVideoDetailActivity detail = Robolectric.buildActivity(UseVideoDetailActivity.class, message).setup().get();
        TestServer.waitFor(() -> Steps.text(detail.getWindow().getDecorView(), "加载失败\n点击屏幕重试") != null);
    }

    @Test
    public void savingPutsTheVideoOnThePhone() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("9", 0, "a.png");
        String file = DBManager.getInstance().queryVideoBuilder(1).get(0).getPlayUrl();
        UseVideoActivity works = Making.works();
        UseVideoDetailActivity local = open(works, "山水之间");

        local.findViewById(R.id.ll_down).performClick();
        // Saving a draft copies its local file at once, so the toast is checked without waiting.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The media scanner must be told about the draft's play file.
        assertTrue(scanned(file));

        publish(local);
        UseVideoDetailActivity published = open(reloaded(works), "山水之间");
        TestServer.waitFor(() -> Making.title(published).length() > 0);
        published.findViewById(R.id.ll_down).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("文件下载成功"));
        // A server video is saved under the download path as its title plus ".mp4".
        File saved = new File(FileManager.getInstance().getDownloadPath(), "山水之间.mp4");
        assertArrayEquals(Making.fetch(single(videos()).getVideoUrl()), Files.readAllBytes(saved.toPath()));
        assertTrue(scanned(saved.getAbsolutePath()));
    }

    @Test
    public void likingADraftPublishesItThenLikesIt() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("9", 0, "a.png");
        UseVideoDetailActivity detail = open(Making.works(), "山水之间");
        View heart = detail.findViewById(R.id.iv_video_like);

        // The tap first publishes the draft, then likes the new video; the heart turns selected
        // only when both are done.
        detail.findViewById(R.id.ll_like).performClick();
        TestServer.waitFor(heart::isSelected);

        String id = String.valueOf(single(videos()).getVideoId());
        ResponseEntity info = Making.reply(DataRepository.getInstance().getVideoDetail(id));
        // The server agrees: this user likes it and the count is 1.
        assertEquals(1, info.getIsLike());
        assertEquals(1, info.getVideoLike());
        // A second tap publishes nothing more.
        detail.findViewById(R.id.ll_like).performClick();
        // The latest dialog, the one the first publish used, is no longer showing, so the second
        // tap opened no new publish dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(heart.isSelected());
        assertEquals(1, videos().size());
    }

    @Test
    public void likingADraftSharedFromItsTileUsesItsVideo() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("9", 0, "a.png");
        UseVideoActivity works = Making.works();
        // Sharing from the tile publishes the draft without opening the detail.
        Making.tile(works, "山水之间").findViewById(R.id.iv_share).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        UseVideoDetailActivity detail = open(works, "山水之间");

        detail.findViewById(R.id.ll_like).performClick();
        TestServer.waitFor(detail.findViewById(R.id.iv_video_like)::isSelected);
        // single() fails if the like published a second video; the one video has the like.
        assertEquals(1, single(videos()).getVideoLike());
    }

    @Test
    public void commentingOnADraftPublishesItThenComments() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        Making.make("9", 0, "a.png");
        UseVideoDetailActivity detail = open(Making.works(), "山水之间");
        detail.findViewById(R.id.ll_video_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The draft has no comments yet, so the empty view is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_null).getVisibility());
        RecyclerView comments = dialog.findViewById(R.id.rl_comment_list);

        dialog.findViewById(R.id.tv_add_comment).performClick();
        send(dialog, "好看");
        // The first send publishes the draft and then posts the comment; the list fills when both
        // are done.
        TestServer.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 1);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The next comment goes to the same video.
        send(dialog, "再看一遍");
        // The input clears once the second comment is sent, so the server count read after it
        // includes that comment.
        TestServer.waitFor(() -> ((EditText) dialog.findViewById(R.id.et_comment_input)).length() == 0);
        // Both comments are on the one video: the second send published nothing more.
        assertEquals(2, single(videos()).getCommentNum());
    }

    @Test
    public void renamingAndDeletingDraftsAndVideos() throws Exception {
        Steps.login(TestServer.newPhone());
        Making.photo("a.png", "red");
        // Published first, so it is the video, and the later draft of template "9" lists before
        // it.
        publish(Making.make("7", 0, "a.png"));
        Making.make("9", 0, "a.png");
        TempPlateInfoEntity draft = DBManager.getInstance().queryVideoBuilder(1).get(0);
        UseVideoActivity works = Making.works();
        assertEquals(Arrays.asList("山水之间", "新年快乐"), Making.titles(works));

        rename(works, "山水之间", "");
        // An empty name is ignored and both titles stay as they were.
        assertEquals(Arrays.asList("山水之间", "新年快乐"), Making.titles(works));
        rename(works, "山水之间", "我的山水");
        // A draft's rename is written to the local table at once.
        assertEquals("我的山水", DBManager.getInstance().queryVideoBuilder(1).get(0).getTemplateName());
        rename(works, "新年快乐", "我的新年");
        // A video's rename goes to the server and the tile changes afterwards, so the test waits.
        TestServer.waitFor(() -> Making.titles(works).contains("我的新年"));
        assertEquals("我的新年", single(videos()).getVideoTitle());

        Making.tile(works, "我的山水").findViewById(R.id.iv_delete).performClick();
        // Confirms the delete prompt with its right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        assertTrue(DBManager.getInstance().queryVideoBuilder(1).isEmpty());
        // Deleting a draft removes its row and also its video file.
        assertFalse(new File(draft.getPlayUrl()).exists());
        TestServer.waitFor(() -> Making.titles(works).equals(Collections.singletonList("我的新年")));
        Making.tile(works, "我的新年").findViewById(R.id.iv_more).performClick();
        // Videos are deleted from the tile's popup menu, not from a button on the tile.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_delete).performClick();
        // With the last work gone the empty view returns, and the server has no videos left.
        TestServer.waitFor(() -> works.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE);
        assertTrue(videos().isEmpty());
    }

    /** Opens a work from its tile. */
    private static UseVideoDetailActivity open(UseVideoActivity works, String title) {
        // The cover image is the part of the tile that opens the detail.
        Making.tile(works, title).findViewById(R.id.iv_frameImage).performClick();
        return Making.follow(works, UseVideoDetailActivity.class);
    }

    /** The works screen once the reload that a publish starts is done (the tile is the server's video). */
    private static UseVideoActivity reloaded(UseVideoActivity works) {
        // Waits for the server to go idle, so the reload a publish started has finished.
        TestServer.settle();
        return works;
    }

    /** Shares a draft from its detail screen, which publishes it; waits for the share dialog. */
    private static void publish(UseVideoDetailActivity draft) {
        // On a draft, share publishes first; the share dialog appears only after the upload.
        draft.findViewById(R.id.ll_share).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    // Puts the text in the input, then taps send.
    private static void send(Dialog comments, String text) {
        ((EditText) comments.findViewById(R.id.et_comment_input)).setText(text);
        comments.findViewById(R.id.tv_send_comment).performClick();
    }

    /** Edits a tile's name: the pen, the text, then leaving the field. */
    private static void rename(UseVideoActivity works, String title, String name) {
        View tile = Making.tile(works, title);
        tile.findViewById(R.id.iv_edit_name).performClick();
        EditText field = tile.findViewById(R.id.et_video_name);
        field.setText(name);
        // Leaving the field is what saves the name.
        field.clearFocus();
        // Lets the rename's posted work run before the caller checks the titles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The logged-in user's videos on the server, newest first. */
    @SuppressWarnings("unchecked")
    private static List<VideoEntity> videos() {
        // The raw list from the reply is cast to VideoEntity; the warning is suppressed because
        // the cast is unchecked.
        return (List<VideoEntity>) Making.<ResponseEntity>reply(DataRepository.getInstance().getUserVideo()).getList();
    }

    private static VideoEntity single(List<VideoEntity> videos) {
        // Fails the test unless there is exactly one video.
        assertEquals(1, videos.size());
        return videos.get(0);
    }

    private static String url(UseVideoDetailActivity detail) {
        // The URL the Jzvd player was given: a local file path for drafts, the server URL for
        // videos.
        return ((Jzvd) detail.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl().toString();
    }

    /** Whether the media scanner was asked to scan this file. */
    private static boolean scanned(String path) {
        // Scans every broadcast the application has sent, not just the latest.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                    && Uri.parse("file://" + path).equals(intent.getData())) {
                return true;
            }
        }
        return false;
    }
}
