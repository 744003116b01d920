/*
 * Runs the app's request flows end to end against TestServer.SERVER: SMS login, user info,
 * templates, favourites, comments, published videos with object storage uploads, the wallpaper API
 * and check-in. Every call goes through run, which subscribes a Reply observer and waits with
 * TestServer.waitFor until the stream ends; ok and error then demand success or failure. startApp
 * fetches and stores the authorization token, and logIn builds on it to sign in a phone, so tests
 * needing a user call logIn first. TestServer.newPhone gives each test its own user, so that
 * user's server-side lists start empty.
 */
package com.ralveno.common.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.TestServer;
import com.ralveno.common.BuildConfig;
import com.ralveno.common.UserManager;
import com.ralveno.common.api.CheckUpLoadApiConnection;
import com.ralveno.common.api.ParamsManager;
import com.ralveno.common.entity.ChecKInEntity;
import com.ralveno.common.entity.CommentInfoEntity;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.HeaderEntity;
import com.ralveno.common.entity.OssAccess;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.exception.ResponseException;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.util.SPUtils;
import com.ralveno.common.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's jobs through the use cases (or, where the app has none, the repository calls its
 * modes make), with the app's params, against the stand-in server. Each test uses its own user.
 */
@RunWith(RobolectricTestRunner.class)
public class UseCasesTest {
    private static final StubServer SERVER = TestServer.SERVER;   // before BuildConfig loads
    private static final String SP_INFO_CODE = "00001520811";    // LoginHolder, AppManager

    @Before
    public void setUp() {
        // Rebinds UIUtils to the application Robolectric builds for this test.
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void smsLoginMakesTheUserAndUserInfoReadsIt() {
        String phone = TestServer.newPhone();

        ResponseEntity login = logIn(phone);
        ResponseEntity info = ok(o -> new GetUserInfoUsecase().execute(o, GetUserInfoUsecase.Params.getParams("")));

        assertEquals(phone, login.getPhone());
        // isNew is 1 because the phone was never used before.
        assertEquals(1, login.getIsNew());
        assertEquals(login.getUserId(), info.getUserId());
        assertEquals(phone, info.getPhone());
        assertEquals(0, info.getIsVip());
        // user info also logs in to the wallpaper API and keeps its uid
        TestServer.waitFor(() -> SPUtils.getStringValue("uid") != null);
    }

    @Test
    public void wrongSmsCodeGivesTheServersMessage() {
        String phone = TestServer.newPhone();
        // Only the token is fetched here, because the login below is meant to fail.
        startApp();
        ResponseEntity code = ok(o -> new SendMsgCodeUsecase().execute(o, SendMsgCodeUsecase.Params.getParams(phone, SP_INFO_CODE)));

        // Appending a digit makes the code differ from the one sent, so the server refuses it.
        Throwable e = error(o -> new CodeLoginUseCase().execute(o, CodeLoginUseCase.Params.getParams(phone, code.getData() + "0")));

        assertTrue(e instanceof ResponseException);
        assertEquals("验证码错误", e.getMessage());
    }

    @Test
    public void templateListOfATypeThenDetailOfOne() {
        // ClassifyInfoFragment: type id, start "0", 120 rows; TempPlateMode.executeTemplateDetail
        ResponseEntity list = ok(o -> new GetTempPlateUseCase().execute(o, GetTempPlateUseCase.Params.getParams("9", "0", "120")));
        // No use case wraps this repository call, so subscribing o directly lets run see the
        // reply.
        ResponseEntity detail = ok(o -> DataRepository.getInstance().getTemplateDetail("101").subscribe(o));

        List<TempPlateInfoEntity> templates = list.getList();
        // Type 9 is expected to hold template 103 alone.
        assertEquals(1, templates.size());
        assertEquals(103, templates.get(0).getId());
        assertEquals("新年快乐", ((TempPlateInfoEntity) detail.getData()).getTemplateName());
    }

    @Test
    public void favouriteThenItHeadsTheFavouritesList() {
        logIn(TestServer.newPhone());

        // Favourites template 102 for this new user, whose favourites list was empty before.
        ok(o -> new FavoritesUsecase().execute(o, FavoritesUsecase.Params.getParams("1", "102")));
        // GetFavoriteslist is run with null params.
        ResponseEntity favourites = ok(o -> new GetFavoriteslist().execute(o, null));

        List<TempPlateInfoEntity> list = favourites.getList();
        assertEquals(1, list.size());
        assertEquals(102, list.get(0).getId());
        // Entries in the favourites list carry their favourite flag as 1.
        assertEquals(1, list.get(0).getIsFavorites());
    }

    @Test
    public void commentThenReplyIsThreadedUnderIt() {
        String phone = TestServer.newPhone();
        logIn(phone);
        // Including the phone makes the text unique to this test's user.
        String text = "评论" + phone;

        // CommentListDialog: template id, text, the replied comment's id ("" for none), type
        ok(o -> new AddCommentUseCase().execute(o, AddCommentUseCase.Params.getParams("104", text, "", GetCommentUseCase.TEMPCOMMENT)));
        // get(0) is expected to be the comment just added.
        CommentInfoEntity comment = comments("104", "").get(0);
        // Passing the comment's id as the replied id makes this a reply rather than a new
        // top-level comment.
        ok(o -> new AddCommentUseCase().execute(o, AddCommentUseCase.Params.getParams("104", "回复", comment.getCommentId(), GetCommentUseCase.TEMPCOMMENT)));

        // Read again so the reply count includes the reply.
        CommentInfoEntity top = comments("104", "").get(0);
        // Replies are listed by passing the parent comment's id.
        List<CommentInfoEntity> replies = comments("104", comment.getCommentId());   // CommentListHolder
        assertEquals(text, top.getCommentContent());
        assertEquals(1, top.getReplyNum());
        assertEquals(1, replies.size());
        assertEquals("回复", replies.get(0).getCommentContent());
        // replyCommentId is numeric, so it is compared as text with the string id.
        assertEquals(comment.getCommentId(), String.valueOf(replies.get(0).getReplyCommentId()));
    }

    @Test
    public void publishedVideoIsListedRenamedAndDeleted() throws Exception {
        String phone = TestServer.newPhone();
        logIn(phone);
        // AppManager.initOssService, then the puts of PreviewImageActivity.uploadImage and OssService.uploadFile
        OssAccess access = (OssAccess) ok(o -> new OssUploadUseCase().execute(o, null));
        // The STS provider signs each put with those three values.
        OSSClient oss = new OSSClient(RuntimeEnvironment.getApplication(), BuildConfig.OssEndpoint,
                new OSSStsTokenCredentialProvider(access.getAccessKeyId(), access.getAccessKeySecret(), access.getSecurityToken()));
        // Putting the phone in each key keeps the objects of different tests apart.
        String image = "app/source/video/android/" + phone + "a.jpg";
        String video = "app/source/video/android/" + phone + "b.mp4";
        String frame = "app/source/video/android/" + phone + "c.jpg";
        PutObjectRequest put = new PutObjectRequest("video-ring", image, media("img/red.png"));
        // Only the image put carries the callback; its body gives the user id stored by logIn and
        // the image key.
        Map<String, String> callback = new HashMap<>();
        callback.put("callbackUrl", BuildConfig.OssCallbackUrl);
        callback.put("callbackBody", "uid=" + SPUtils.getStringValue("userId") + "&pic=" + image);
        put.setCallbackParam(callback);
        oss.putObject(put);
        // The video and its frame are uploaded without a callback.
        oss.putObject(new PutObjectRequest("video-ring", video, media("video/sample.mp4")));
        oss.putObject(new PutObjectRequest("video-ring", frame, media("img/red.png")));

        // VideoDetailActivity: title, source keys ("a,b,"), template id, template name, video, frame
        ResponseEntity added = ok(o -> new AddUseVideoUseCase().execute(o,
                AddUseVideoUseCase.Params.getParams("新年快乐", image + ",", "101", "新年快乐", video, frame)));
        // The rename uses the video id returned by the add.
        ok(o -> new UpdataUsecase().execute(o, UpdataUsecase.Params.getParams(added.getVideoId(), "我的新年")));
        ResponseEntity afterRename = ok(o -> new GetUseVideoUseCase().execute(o, null));
        ok(o -> new DeleteUsecase().execute(o, DeleteUsecase.Params.getParams(added.getVideoId())));
        // Listing again after the delete must show no video.
        ResponseEntity afterDelete = ok(o -> new GetUseVideoUseCase().execute(o, null));

        List<VideoEntity> renamed = afterRename.getList();

        // The new user has no other video, so exactly one row is listed.
        assertEquals(1, renamed.size());
        // The listed id is numeric and is compared as text with the id the add returned.
        assertEquals(added.getVideoId(), String.valueOf(renamed.get(0).getVideoId()));
        assertEquals("我的新年", renamed.get(0).getVideoTitle());
        // The listed URL must end with the uploaded video's key.
        assertTrue(renamed.get(0).getVideoUrl().endsWith(video));
        assertTrue(afterDelete.getList().isEmpty());
    }

    @Test
    public void wallpaperLoginListCollectAndCollectedList() {
        String phone = TestServer.newPhone();

        // UseInfoMode: the wallpaper login with the user's phone; TempPlateMode: list "-5" from
        // "0", 20 + position rows; collect with the user's phone, type 1; collected list, type 3
        WallpaperResponseEntity<UserEntity> login = ok(o -> new GetPhoneAddressUsecase().execute(o, GetPhoneAddressUsecase.Params.getParams(phone)));
        // 20 is the row count asked for, but only three rows come back.
        WallpaperResponseEntity<RingListDataEntity> list = ok(o -> DataRepository.getInstance().getRingList("-5", "0", 20).subscribe(o));
        ok(o -> DataRepository.getInstance().collectVideo("9002", phone, 1).subscribe(o));
        // The collected list must reflect the collect made just before.
        WallpaperResponseEntity<DataEntity<RingEntity>> collected = ok(o -> DataRepository.getInstance().getUserlikelist(phone, 3).subscribe(o));

        assertEquals("移动", login.getData().getMobile_carrier());
        assertEquals(3, list.getData().getList().size());
        List<RingEntity> mine = collected.getData().getList();
        assertEquals(1, mine.size());
        assertEquals("9002", mine.get(0).getRingid());
        // The collected ring comes back marked as liked.
        assertEquals(1, mine.get(0).getIslike());
    }

    @Test
    public void checkInAnnouncesAnUpdateOnlyWhenThereIsOne() throws Exception {
        // This first check-in runs before any update is set.
        ChecKInEntity none = checkIn();
        SERVER.setUpdate("1.6.0", false);
        ChecKInEntity update;
        // The finally clears the update even if the second check-in throws, so later tests see
        // none.
        try {
            update = checkIn();
        } finally {
            SERVER.setUpdate(null, false);
        }

        assertEquals("", none.getUpdate());
        assertEquals("1.6.0", update.getUpdate());
        // The false flag passed to setUpdate comes back as isupdate "0".
        assertEquals("0", update.getIsupdate());
        // The download address is served by the same server.
        assertTrue(update.getUpdateaddress().startsWith(SERVER.baseUrl()));
    }

    /**
     * As AppManager.init starts the app: the stored token is dropped and a new one kept.
     */
    private static void startApp() {
        // Dropping the old token first makes LoginUsecase request a fresh one.
        SPUtils.removeValue("authorization");
        ResponseEntity token = ok(o -> new LoginUsecase().execute(o, LoginUsecase.Params.getParams("")));
        // The new token is kept under "authorization" for the calls that follow.
        SPUtils.putStringValue("authorization", token.getAuthorization());
    }

    /**
     * startApp, then LoginHolder: the code the server sends is filled in, and the user id kept.
     */
    private static ResponseEntity logIn(String phone) {
        startApp();
        // SP_INFO_CODE is the app's value, and the reply's data holds the code to enter.
        ResponseEntity code = ok(o -> new SendMsgCodeUsecase().execute(o, SendMsgCodeUsecase.Params.getParams(phone, SP_INFO_CODE)));
        // Entering the code exactly as the reply gave it makes the login succeed.
        ResponseEntity user = ok(o -> new CodeLoginUseCase().execute(o, CodeLoginUseCase.Params.getParams(phone, code.getData().toString())));
        // UserManager and "userId" are filled as the app does after login; the upload callback
        // body later reads userId.
        UserManager.getInstance().setUserEntity(new UserEntity(user.getUserId(), user.getIsVip(), user.getVipEndTime(), user.getIsNew(), user.getPhone()));
        SPUtils.putStringValue("userId", user.getUserId());
        return user;
    }

    /**
     * A template's comments (commentId "") or one comment's replies, as CommentListDialog and
     * CommentListHolder ask for them.
     */
    @SuppressWarnings("unchecked")
    private static List<CommentInfoEntity> comments(String templateId, String commentId) {
        ResponseEntity reply = ok(o -> new GetCommentUseCase().execute(o,
                GetCommentUseCase.Params.getParams(templateId, commentId, GetCommentUseCase.TEMPCOMMENT, "")));
        // The reply's data holds a list of comments, hence the unchecked cast.
        return ((DataEntity<CommentInfoEntity>) reply.getData()).getList();
    }

    /**
     * AppManager.checkUpdate's request, made synchronously.
     */
    private static ChecKInEntity checkIn() throws Exception {
        String version = BuildConfig.VERSION_NAME;   // the app's version name
        // The reply comes back as raw JSON text, not as a stream.
        String reply = new CheckUpLoadApiConnection().requestDataForPost(ParamsManager.getInstance().getCheckinParams(version, SP_INFO_CODE));
        // The anonymous TypeToken subclass keeps the generic type HeaderEntity<ChecKInEntity> for
        // Gson.
        HeaderEntity<ChecKInEntity> entity = new Gson().fromJson(reply, new TypeToken<HeaderEntity<ChecKInEntity>>() {
        }.getType());
        // Only the data part of the envelope is returned; its header is not checked.
        return entity.getData();
    }

    private static String media(String name) {
        // The path is resolved against the working directory, so the tests must run from the
        // folder that holds stubs.
        return Paths.get("stubs", "stubserver", "media", name).toAbsolutePath().toString();
    }

    private static <T> T ok(Consumer<DisposableObserver<T>> request) {
        Reply<T> reply = run(request);
        // A failed request fails the test, with the request's error kept as the cause.
        if (reply.error != null) {
            throw new AssertionError("request failed", reply.error);
        }
        return reply.value;
    }

    private static Throwable error(Consumer<DisposableObserver<Object>> request) {
        Reply<Object> reply = run(request);
        // A request that succeeds fails the test here.
        assertTrue("request did not fail", reply.error != null);
        return reply.error;
    }

    /**
     * Starts the request with an observer as the app's, and waits until it ends.
     */
    private static <T> Reply<T> run(Consumer<DisposableObserver<T>> request) {
        Reply<T> reply = new Reply<>();
        // accept starts the request with reply as its observer.
        request.accept(reply);
        // Only onError and onComplete set done, so an onNext value alone does not end the wait.
        TestServer.waitFor(() -> reply.done);
        return reply;
    }

    private static class Reply<T> extends DisposableObserver<T> {
        /**
         * Holds the last value given by onNext; ok returns it.
         */
        T value;
        Throwable error;
        /**
         * Volatile so waitFor's polling sees the write from whichever thread ends the stream,
         * along with the value or error written before it.
         */
        volatile boolean done;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            // The error is written before done, so once done reads true the error is visible.
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }
    }
}
