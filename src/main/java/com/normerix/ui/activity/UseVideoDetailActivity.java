/*
 * Shows one video in a full-screen player and offers save, share, set-as-ring, ring preview, live
 * wallpaper, comment and like actions on it. The clip arrives either as a parcelable "data" extra,
 * which VideoType sorts into a template video (TempPlateInfoEntity), a server video (VideoEntity)
 * or any other item (RingEntity), or as a bare videoId whose details are requested and applied in
 * handleResult. A template video with no server id is uploaded first for share, set-ring, like and
 * comment: uploadFile sends the file and passes the returned URLs to requestAddUserVideo, then
 * addUserVideoSuccess stores the new videoId and finishes the action recorded in mUpLoadState. The
 * shared fields isNativeVideo, plateInfoEntity, videoEntity and ringEntity decide where each click
 * takes its URL and title, and historyType can switch the screen into a close mode and picks log
 * event names.
 */
package com.normerix.ui.activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jzvd.Jzvd;

import com.normerix.ApplicationContext;
import com.normerix.R;
import com.normerix.base.BaseActivityView2;
import com.normerix.bean.LogEntity;
import com.normerix.bean.VideoLogEntity;
import com.normerix.contract.UseVideoDetailContract;
import com.normerix.dialog.CheckVideoResultDialog;
import com.normerix.dialog.CommentListDialog;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.PromptDialog;
import com.normerix.dialog.ShareDialog;
import com.normerix.dialog.WallPaperDialog;
import com.normerix.event.OpenEvent;
import com.normerix.event.RefreshEvent;
import com.normerix.interfaces.AddCommentCallback;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.interfaces.OnDownListener;
import com.normerix.interfaces.ShareListener;
import com.normerix.manager.DownLoadManager;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.manager.VrbtManager;
import com.normerix.presenter.UseVideoDetailInfoPresenter;
import com.normerix.service.OssService;
import com.normerix.service.VideoWallpaper;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.Constant;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.GetCommentUseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click, share, comment and player-touch listener, so all those callbacks
 * land in the methods below and share the same fields.
 */
public class UseVideoDetailActivity extends BaseActivityView2<UseVideoDetailInfoPresenter, UseVideoDetailContract.View>
        implements View.OnClickListener, ShareListener, AddCommentCallback, com.normerix.interfaces.OnTouchListener {

    private Toolbar tl_toolbar;
    private TextView tv_title;
    private LinearLayout ll_down, ll_share, ll_video_comment, ll_wallpaper, ll_side_tab, ll_like;
    private TextView tv_set_vrbt, tv_set_video_ring, tv_comment, tv_like, tv_close, tv_set_video_ring2;
    private RelativeLayout rl_vrbt_menu, rl_proview_vrbt, rl_menu;
    private Button btn_set_vrbt;
    private ImageView iv_right_icon, iv_video_like;
    private CustJzvdStd videoplayer;
    /**
     * Holds the "data" extra. It is null when the screen is opened by id, and otherwise its
     * runtime type picks the branch in VideoType.
     */
    private Object data;
    private TempPlateInfoEntity plateInfoEntity;
    /**
     * An empty value marks a template video not yet on the server. loadData can overwrite it with
     * null from a missing extra, so every test goes through TextUtils.isEmpty, which treats null
     * and "" alike.
     */
    private String videoId = "";

    /**
     * Records which action to finish once a template upload succeeds. Being a single field, a
     * second upload-triggering click before the first finishes replaces the pending action.
     */
    private Constant.UploadState mUpLoadState;

    /**
     * True only when data is a TempPlateInfoEntity. Most branches test this before touching
     * plateInfoEntity, which is null otherwise.
     */
    private boolean isNativeVideo = false;
    private VideoEntity videoEntity;
    private CommentListDialog commentListDialog;

    /**
     * Stays -1 when the extra is absent. The values 2 and 3 change the layout in initView and the
     * event names logged on click.
     */
    private int historyType;
    private RingEntity ringEntity;
    /**
     * Set when a wallpaper is applied and cleared by showSetSuccessDialog, so the success dialog
     * appears at most once per set.
     */
    private boolean isShowDialog = false;
    private LoadingDialog loadingDialog;
    /**
     * When present, handleResult opens the comment list and the dialog is told to put this comment
     * first.
     */
    private String topCommentId;


    /**
     * data must implement Parcelable, otherwise the cast throws ClassCastException before the
     * screen opens.
     */
    public static void startActivity(Context context, Object data) {
        Intent intent = new Intent(context, UseVideoDetailActivity.class);
        intent.putExtra("data", (Parcelable) data);
        context.startActivity(intent);
    }

    /**
     * Opens by id only. With no "data" extra, loadData requests the video details and handleResult
     * builds videoEntity from them.
     */
    public static void startActivity(Context context, String videoId, String topCommentId) {
        Intent intent = new Intent(context, UseVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("topCommentId", topCommentId);
        context.startActivity(intent);
    }

    /**
     * Same as the first form, plus a historyType that initView and onClick read.
     */
    public static void startActivity(Context context, Object data, int historyType) {
        Intent intent = new Intent(context, UseVideoDetailActivity.class);
        intent.putExtra("data", (Parcelable) data);
        intent.putExtra("historyType", historyType);
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {
        StatueBarUtils.setStatusBar(this, false, false);
        // initView reads data, historyType and, through VideoType, sets ringEntity, so these
        // fields need their values before the success page is built.
        data = getIntent().getParcelableExtra("data");
        historyType = getIntent().getIntExtra("historyType", -1);
        videoId = getIntent().getStringExtra("videoId");
        topCommentId = getIntent().getStringExtra("topCommentId");
        // With an id, the page waits for handleResult or errorResult. Without one, the success
        // page is shown at once and the clip comes from data.
        if (!TextUtils.isEmpty(videoId)) {
            p.getContract().requestUseVideoInfoData(videoId);
        } else {
            showPageByState(PageContainer.PageState.SUCCESS);
        }

    }


    private void setVideoInfo(String playUrl, String videoName) {
        // Below Lollipop the source is not set up, yet the start button is still clicked. On newer
        // versions the player's own title is hidden because the toolbar shows the name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoplayer.setUp(playUrl, videoName);
            videoplayer.titleTextView.setVisibility(View.GONE);
        }

        tv_title.setText(videoName);
        videoplayer.startButton.performClick();
    }

    @Override
    protected View createSuccessPage() {
        // initView must run first because it assigns every view that gets a listener below.
        View view = View.inflate(this, R.layout.holder_video_detail, null);
        initView(view);
        tl_toolbar.setNavigationOnClickListener(v -> finish());
        ll_down.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_set_vrbt.setOnClickListener(this);
        tv_set_video_ring.setOnClickListener(this);
        tv_set_video_ring2.setOnClickListener(this);
        ll_wallpaper.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        ll_video_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        // The player gets this activity as its custom touch listener. doubleClick forwards to the
        // like button.
        videoplayer.setOnTouchListener(this);
        iv_right_icon.setOnClickListener(this);
        btn_set_vrbt.setOnClickListener(this);
        return view;
    }

    //模板创建视频成功以后,通知模板页更新列表数据
    protected void sendMsg() {
        // Called only from addUserVideoSuccess, after a template video has been uploaded and its
        // local row deleted.
        OpenEvent openEvent = new OpenEvent();
        openEvent.setIndex(-1);
        openEvent.setOperateType(7);
        EventBus.getDefault().post(openEvent);
    }

    private void initView(View view) {
        videoplayer = getViewById(view, R.id.videoplayer);
        tl_toolbar = getViewById(view, R.id.tl_toolbar);
        tv_title = getViewById(view, R.id.tv_title);
        ll_down = getViewById(view, R.id.ll_down);
        ll_share = getViewById(view, R.id.ll_share);
        tv_set_vrbt = getViewById(view, R.id.tv_set_vrbt);
        tv_set_video_ring = getViewById(view, R.id.tv_set_video_ring);
        tv_set_video_ring2 = getViewById(view, R.id.tv_set_video_ring2);
        rl_vrbt_menu = getViewById(view, R.id.rl_vrbt_menu);
        ll_video_comment = getViewById(view, R.id.ll_video_comment);
        tv_comment = getViewById(view, R.id.tv_comment);
        tv_like = getViewById(view, R.id.tv_like);
        ll_like = getViewById(view, R.id.ll_like);
        iv_right_icon = getViewById(view, R.id.iv_right_icon);
        rl_proview_vrbt = getViewById(view, R.id.rl_proview_vrbt);
        btn_set_vrbt = getViewById(view, R.id.btn_set_vrbt);
        rl_menu = getViewById(view, R.id.rl_menu);
        ll_wallpaper = getViewById(view, R.id.ll_wallpaper);
        tv_close = getViewById(view, R.id.tv_close);
        ll_side_tab = getViewById(view, R.id.ll_side_tab);
        iv_video_like = getViewById(view, R.id.iv_video_like);


        // VideoType must run before the check below because it is where ringEntity is set. Moved
        // after, the else branch would always be taken.
        if (data != null) {
            VideoType();
        }
        if (ringEntity != null) {
            tv_set_video_ring.setVisibility(View.VISIBLE);
            rl_vrbt_menu.setVisibility(View.GONE);
        } else {
            // canSetVrbt chooses between the direct set-ring menu and the preview button, so
            // exactly one of them shows.
            tv_set_video_ring.setVisibility(UserManager.getInstance().canSetVrbt() ? View.GONE : View.VISIBLE);
            rl_vrbt_menu.setVisibility(UserManager.getInstance().canSetVrbt() ? View.VISIBLE : View.GONE);
        }

        // getWallpaperInfo returns null unless a live wallpaper is active, so historyType 2
        // without one keeps the normal layout.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();

        // Close mode hides both ring entry points and the side tab and shows tv_close. The onClick
        // handler for tv_close uses the same historyType test to choose what to switch off.
        if (historyType == 3) {
            rl_vrbt_menu.setVisibility(View.GONE);
            tv_set_video_ring.setVisibility(View.GONE);
            tv_close.setVisibility(View.VISIBLE);
            tv_close.setText("关闭视频铃声");
            ll_side_tab.setVisibility(View.GONE);
        } else if (historyType == 2 && wallpaperInfo != null) {
            rl_vrbt_menu.setVisibility(View.GONE);
            tv_set_video_ring.setVisibility(View.GONE);
            tv_close.setVisibility(View.VISIBLE);
            tv_close.setText("关闭动态壁纸");
            ll_side_tab.setVisibility(View.GONE);
        }
        // Created last, after the views exist. onClick ignores save taps while it is showing, and
        // uploads and downloads receive it to show and dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
    }

    private void VideoType() {
        //本地视频
        if (data instanceof TempPlateInfoEntity) {
            // Template videos play from their local playUrl. Like and comment are hidden for ones
            // flagged isCreate.
            plateInfoEntity = (TempPlateInfoEntity) data;
            isNativeVideo = true;
            // A template video already published elsewhere keeps its server id, so it is not
            // uploaded again.
            videoId = plateInfoEntity.getVideoId();
            setVideoInfo(plateInfoEntity.getPlayUrl(), plateInfoEntity.getTemplateName());
            ll_like.setVisibility(plateInfoEntity.isCreate() ? View.INVISIBLE : View.VISIBLE);
            ll_video_comment.setVisibility(plateInfoEntity.isCreate() ? View.INVISIBLE : View.VISIBLE);

            //服务器视频
        } else if (data instanceof VideoEntity) {
            // A VideoEntity does not start playback here. handleResult plays the clip once the
            // details arrive. For example, id 42 becomes the string "42".
            videoEntity = (VideoEntity) data;
            videoId = videoEntity.getVideoId() + "";
            p.getContract().requestUseVideoInfoData(videoId);
        } else {
            //其他运营界面列表
            ringEntity = (RingEntity) data;
            // Any data that is neither of the two types above is cast to RingEntity. Like and
            // comment are hidden for these items.
            setVideoInfo(ringEntity.getPlayurl(), ringEntity.getName());
            ll_like.setVisibility(View.INVISIBLE);
            ll_video_comment.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_down:
                // Taps while loadingDialog is showing are ignored, so one save cannot start twice.
                if (!loadingDialog.isShowing()) {
                    if (!isNativeVideo) {
                        // The URL comes from videoEntity first, then ringEntity. The saved file is
                        // named after the title the player currently holds.
                        DownLoadManager.getInstance().downLoadVideo(videoEntity != null ? videoEntity.getVideoUrl() : ringEntity.getPlayurl(),
                                FileManager.getInstance().getDownloadPath(),
                                videoplayer.jzDataSource.title, loadingDialog);
                        DownLoadManager.getInstance().setDownloadListener(new OnDownListener() {

                            @Override
                            public void inProgress(float progress, long total, int id) {

                            }

                            @Override
                            public void onComplete(String path, String fileName) {
                                // The media scan broadcast makes the saved file visible to other
                                // apps such as the gallery.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                            }
                        });
                    } else {
                        UIUtils.showToast("保存成功");
                        // A template video is already a local file, so saving only scans its
                        // current URL.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoplayer.jzDataSource.getCurrentUrl())));
                    }
                    // Logged for both branches, with videoId empty for a template video not yet
                    // uploaded.
                    LogReportManager.getInstance().reportLog("savevideoclick", "", new LogEntity("保存到手机", SPUtils.getPhone(""), "", "", videoId));
                }

                break;
            case R.id.ll_share:
                //上传原声视频
                if (isNativeVideo && TextUtils.isEmpty(videoId)) {
                    // After the upload, addUserVideoSuccess opens the share dialog with the new
                    // id.
                    mUpLoadState = Constant.UploadState.SHARE;
                    uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage());
                    return;
                }
                //原生转化为服务器视频
                if (!TextUtils.isEmpty(videoId) && isNativeVideo) {
                    // A template video that already has an id shares the server page, and
                    // showShareDialog swaps in the template name and image.
                    showShareDialog("https://videoring.example/moments/sharein.html?source=ktxapp&videoId=" + videoId, plateInfoEntity.getTemplateName(), plateInfoEntity.getFrameImage());
                } else {
                    //服务器视频
                    if (videoEntity != null) {
                        showShareDialog("https://videoring.example/moments/sharein.html?source=ktxapp&videoId=" + videoId, videoEntity.getVideoTitle(), videoEntity.getFrameImage());
                    } else {
                        //历史记录运营列表
                        showShareDialog(ringEntity.getShareurl(), ringEntity.getName(), ringEntity.getPicpath());
                    }
                }

                //历史记录分享
                if (historyType == 2) {
                    // Shares are logged under three event names: one for historyType 2, one for 3,
                    // and a general one for all other values.
                    LogReportManager.getInstance().reportLog("share_Wallpaper_History", "", new LogEntity("分享给好友点击", UserManager.getInstance().getPhone(), videoId));
                } else if (historyType == 3) {
                    LogReportManager.getInstance().reportLog("share_VideoRing_History", "", new LogEntity("分享给好友点击", UserManager.getInstance().getPhone(), videoId));
                } else {
                    LogReportManager.getInstance().reportLog("shareclickinchange", "", new LogEntity("分享给好友点击", SPUtils.getPhone(""), "", "", videoId));
                }
                break;
            case R.id.tv_set_vrbt:
            case R.id.btn_set_vrbt:
                // The title is the template name for a template video, otherwise the video title,
                // otherwise the ring name. The same chain repeats below.
                LogReportManager.getInstance().reportLog("setringClick", "", new VideoLogEntity(videoId, isNativeVideo ? plateInfoEntity.getTemplateName() : videoEntity != null ? videoEntity.getVideoTitle() : ringEntity.getName()));
                // The click is logged before the upload check, so a click that starts an upload is
                // counted too.
                if (isNativeVideo && TextUtils.isEmpty(videoId)) {
                    //模板视频先上传到服务器
                    mUpLoadState = Constant.UploadState.VRBT;
                    // setVrbt runs later from addUserVideoSuccess, using the uploaded id.
                    uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage());
                    return;
                }
                //开通彩铃或者已经开通彩铃,设置彩铃调用接口

                VrbtManager.getInstance().setVrbt(videoId, isNativeVideo ? plateInfoEntity.getTemplateName() : videoEntity != null ? videoEntity.getVideoTitle() : ringEntity.getName(), this);

                break;
            case R.id.tv_set_video_ring:
            case R.id.tv_set_video_ring2:
                //非运营列表进入且未开通会员
                if (ringEntity == null && !UserManager.getInstance().isVip()) {
                    // Users who are not VIP are sent to OpenServiceActivity, except for RingEntity
                    // items, which skip this check.
                    startActivity(new Intent(this, OpenServiceActivity.class));
                    return;
                }
                Object previewEntity;
                if (isNativeVideo) {
                    previewEntity = plateInfoEntity;
                } else {
                    // A VideoEntity is preferred over a RingEntity when both are set.
                    previewEntity = videoEntity == null ? ringEntity : videoEntity;
                }
                // The type argument is 1 for a template video, 2 for a VideoEntity and 3 for a
                // RingEntity, matching the previewEntity chosen above.
                PreViewVideoRingActivity.startActivity(UseVideoDetailActivity.this, previewEntity, isNativeVideo ? 1 : videoEntity != null ? 2 : 3);

                if (historyType == 2) {
                    LogReportManager.getInstance().reportLog("setVideoRing_Wallpaper_History", "", new LogEntity("视频铃声点击人数", UserManager.getInstance().getPhone(), isNativeVideo ? plateInfoEntity.getTemplateName() : videoEntity != null ? videoEntity.getVideoTitle() : ringEntity.getName()));
                } else if (historyType == 3) {
                    LogReportManager.getInstance().reportLog("setVideoRing_VideoRing_History", "", new LogEntity("视频铃声点击人数", UserManager.getInstance().getPhone(), isNativeVideo ? plateInfoEntity.getTemplateName() : videoEntity != null ? videoEntity.getVideoTitle() : ringEntity.getName()));

                } else {
                    LogReportManager.getInstance().reportLog("setVideoRing", "", new LogEntity("设置视频铃声", SPUtils.getPhone(""), "", "", ""));
                }
                break;
            case R.id.iv_right_icon:
                //T台界面

                if (rl_proview_vrbt.getVisibility() == View.VISIBLE) {
                    // Toggles between the preview panel and the menu, and the icon's selected
                    // state mirrors whether the preview is shown.
                    rl_proview_vrbt.setVisibility(View.GONE);
                    rl_menu.setVisibility(View.VISIBLE);
                    iv_right_icon.setSelected(false);
                } else {
                    rl_proview_vrbt.setVisibility(View.VISIBLE);
                    rl_menu.setVisibility(View.GONE);
                    iv_right_icon.setSelected(true);
                }
                break;
            case R.id.ll_wallpaper:
                // Same VIP check as the video ring button, again skipped for RingEntity items.
                if (ringEntity == null && !UserManager.getInstance().isVip()) {
                    startActivity(new Intent(this, OpenServiceActivity.class));
                    return;
                }

                // A template video is copied to getVideoPath() as default_video.mp4. Other videos
                // are downloaded to the same folder under the name default_video.
                if (isNativeVideo) {
                    //拷贝视频成功后设为壁纸
                    if (FileManager.getInstance().copyFile(plateInfoEntity.getPlayUrl(), FileManager.getInstance().getVideoPath() + "default_video.mp4")) {
                        // If the copy fails, nothing is set and no history row is written, but the
                        // click is still logged and the refresh event is still posted.
                        VideoWallpaper wallpaper = new VideoWallpaper();
                        wallpaper.setToWallPaper(UseVideoDetailActivity.this);
                        isShowDialog = true;
                        // Template videos store flag 1 and server or ring videos flag 2. Every
                        // branch writes history with type 2.
                        plateInfoEntity.setFlag(1);
                        DBManager.getInstance().insertHistoryData(plateInfoEntity, 2);
                    }

                    if (historyType == 2) {
                        LogReportManager.getInstance().reportLog("setWallpaper_Wallpaper_History", "", new LogEntity("动态壁纸点击人数", UserManager.getInstance().getPhone(), plateInfoEntity.getTemplateName()));
                    } else if (historyType == 3) {
                        LogReportManager.getInstance().reportLog("setWallpaper_VideoRing_History", "", new LogEntity("动态壁纸点击人数", UserManager.getInstance().getPhone(), plateInfoEntity.getTemplateName()));
                    } else {
                        LogReportManager.getInstance().reportLog("setWallpaper", "", new LogEntity("设壁纸", UserManager.getInstance().getPhone(), plateInfoEntity.getTemplateName()));
                    }
                } else {
                    // For downloads, the wallpaper and the history row are only set in onComplete,
                    // after the file has arrived.
                    if (videoEntity != null) {
                        DownLoadManager.getInstance().
                                downLoadVideo(videoEntity.getVideoUrl(), FileManager.getInstance().getVideoPath(), "default_video", loadingDialog);
                    } else {
                        DownLoadManager.getInstance().
                                downLoadVideo(ringEntity.getPlayurl(), FileManager.getInstance().getVideoPath(), "default_video", loadingDialog);
                    }
                    DownLoadManager.getInstance().setDownloadListener(new OnDownListener() {

                        @Override
                        public void inProgress(float progress, long total, int id) {

                        }

                        @Override
                        public void onComplete(String path, String fileName) {
                            VideoWallpaper wallpaper = new VideoWallpaper();
                            wallpaper.setToWallPaper(UseVideoDetailActivity.this);
                            isShowDialog = true;
                            if (videoEntity != null) {
                                videoEntity.setFlag(2);
                                DBManager.getInstance().insertHistoryData(videoEntity, 2);
                            }
                            if (ringEntity != null) {
                                ringEntity.setFlag(2);
                                DBManager.getInstance().insertHistoryData(ringEntity, 2);
                            }
                        }
                    });

                    // This branch logs nothing when historyType is 3.
                    if (historyType == 2) {
                        LogReportManager.getInstance().reportLog("setWallpaper_Wallpaper_History", "", new LogEntity("动态壁纸点击人数", UserManager.getInstance().getPhone(), videoEntity != null ? videoEntity.getVideoTitle() : ringEntity.getName()));
                    } else if (historyType != 3) {
                        LogReportManager.getInstance().reportLog("setWallpaper", "", new LogEntity("设壁纸", UserManager.getInstance().getPhone(), videoEntity != null ? videoEntity.getVideoTitle() : ringEntity.getName()));
                    }

                }
                // Posted as soon as the click is handled, so for downloaded videos it fires before
                // the wallpaper has been applied.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
                break;
            //历史记录-设置壁纸/直接铃声
            case R.id.tv_close:
                PromptDialog.Builder builder = new PromptDialog.Builder(this);
                // The prompt text follows historyType: 2 asks about the wallpaper, and every other
                // value asks about the video ring.
                builder.setContent(historyType == 2 ? "确认关闭动态壁纸？" : "确认取消视频铃声？");
                builder.setRightButtonClickListener(view -> {
                    // Confirming either clears the live wallpaper or removes the saved
                    // video_ring_url value, posts the matching refresh event, then always
                    // finishes. finish also runs when clearWallpaper throws, since the catch only
                    // prints the trace.
                    if (historyType == 2) {
                        //关闭本地壁纸
                        try {
                            clearWallpaper();
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
                            UIUtils.showToast("关闭成功");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //关闭直接铃声
                        SPUtils.removeValue("video_ring_url");
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.VIDEORING));
                        UIUtils.showToast("取消成功");
                    }
                    finish();
                });
                builder.build().show();
                break;
            case R.id.ll_video_comment:
                // Without a server id the dialog is given "-1". A comment posted there triggers
                // onNativeVideoAddComment, which uploads first.
                commentListDialog = new CommentListDialog(this, TextUtils.isEmpty(videoId) ? "-1" : videoId, GetCommentUseCase.VIDEOCOMMENT);
                commentListDialog.setAddCommentCallback(this);
                if (!TextUtils.isEmpty(topCommentId)) {
                    commentListDialog.setTopCommentId(topCommentId);
                }
                commentListDialog.show();

                break;

            case R.id.ll_like:
                // A template video with no server id yet is uploaded before liking, and the like
                // is sent from addUserVideoSuccess.
                if (isNativeVideo && TextUtils.isEmpty(videoId)) {
                    // Unlike share and set-ring, this falls through to break rather than
                    // returning, which has the same effect here.
                    mUpLoadState = Constant.UploadState.LIKE;
                    uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage());
                } else {
                    // A like is only sent while the heart is unselected, so tapping an already
                    // liked video sends nothing.
                    if (!iv_video_like.isSelected()) {
                        p.getContract().requestSetUserVideoLike(videoId, 1);
                    }


                }
                break;
        }
    }

    private void uploadFile(String path, String frameImage) {
        // On success, the title comes from tv_title and the source URL, id and name from
        // plateInfoEntity, so plateInfoEntity must be set. On failure, a toast shows the error and
        // mUpLoadState keeps its value.
        OssService.getInstance().uploadFile(path, frameImage, new OSSCompleteCallback() {

            @Override
            public void onSuccess(String videoUrl, String imgUrl) {
                p.getContract().requestAddUserVideo(tv_title.getText().toString(), plateInfoEntity.getSourceUrl(), String.valueOf(plateInfoEntity.getId()), plateInfoEntity.getTemplateName(), videoUrl, imgUrl);
            }

            @Override
            public void onFailure(Throwable err) {
                UIUtils.showToast("视频上传失败：" + err.getMessage());
            }
        }, loadingDialog);
    }

    //分享平台，单独处理
    private void showShareDialog(String shareUrl, String shareTitle, String picPath) {
        // For a template video, the caller's title and picture are replaced by the template name
        // and template image, so only the URL varies between calls.
        ShareDialog shareDialog = new ShareDialog(this, shareUrl, isNativeVideo ? plateInfoEntity.getTemplateName() : shareTitle, getString(R.string.default_share_context), isNativeVideo ? plateInfoEntity.getTemplateImage() : picPath, "");
        shareDialog.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // goOnPlayOnPause pauses the current player while the screen is hidden.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back to this screen, which is where the wallpaper
        // success dialog is checked.
        showSetSuccessDialog();
    }

    @Override
    public UseVideoDetailInfoPresenter getPresenter() {
        return new UseVideoDetailInfoPresenter();
    }

    @Override
    public UseVideoDetailContract.View getContract() {
        return new UseVideoDetailContract.View() {
            @Override
            public void handleResult(ResponseEntity entity) {
                // Handles the details requested by id. It also runs for a VideoEntity opened from
                // a list, where videoEntity is already set and kept.
                showPageByState(PageContainer.PageState.SUCCESS);
                // A screen opened by id keeps the loaded video for save, share, ring and wallpaper.
                if (videoEntity == null) {
                    // videoId must be decimal digits here, since parseInt reads it, e.g. "42"
                    // gives 42. The copy lets save, share, ring and wallpaper work as for a list
                    // video.
                    videoEntity = new VideoEntity();
                    videoEntity.setVideoId(Integer.parseInt(videoId));
                    videoEntity.setVideoTitle(entity.getVideoTitle());
                    videoEntity.setFrameImage(entity.getFrameImage());
                    videoEntity.setVideoUrl(entity.getVideoUrl());
                }
                // Zero counts leave the layout's default text in place.
                if (entity.getCommentNum() != 0) {
                    tv_comment.setText(entity.getCommentNum() + "");
                }

                if (entity.getVideoLike() != 0) {
                    tv_like.setText(entity.getVideoLike() + "");
                }
                // Playback uses the URL returned by getProxyUrl rather than the raw video URL.
                String proxyUrl = ApplicationContext.getProxy(UseVideoDetailActivity.this).getProxyUrl(entity.getVideoUrl());

                setVideoInfo(proxyUrl, entity.getVideoTitle());

                // The heart is selected only when isLike is exactly 1.
                iv_video_like.setSelected(entity.getIsLike() == 1);
                // The comment list opens automatically only after the details have loaded, so
                // videoId is already known.
                if (!TextUtils.isEmpty(topCommentId)) {
                    ll_video_comment.performClick();
                }
            }

            @Override
            public void errorResult(String message) {
                // Guarded because this can run before initView has created the dialog, for example
                // when a request by id fails.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void addUserVideoSuccess(ResponseEntity entity) {
                loadingDialog.dismiss();
                // Storing the id makes later share, set-ring and like clicks skip the upload, since
                // they test for an empty videoId.
                videoId = entity.getVideoId();
                // Once on the server, the local template row is deleted and listeners are told
                // through sendMsg.
                DBManager.getInstance().delete(plateInfoEntity);
                sendMsg();
                // Only the action recorded by the click that started the upload runs. With no
                // state set, the upload just stores the id.
                if (mUpLoadState == Constant.UploadState.SHARE) {
                    showShareDialog("https://videoring.example/moments/sharein.html?source=ktxapp&videoId=" + videoId, entity.getTemplateName(), entity.getFrameImage());
                } else if (mUpLoadState == Constant.UploadState.VRBT) {
                    VrbtManager.getInstance().setVrbt(videoId, isNativeVideo ? plateInfoEntity.getTemplateName() : entity.getTemplateName(), UseVideoDetailActivity.this);
                } else if (mUpLoadState == Constant.UploadState.LIKE) {
                    p.getContract().requestSetUserVideoLike(videoId, 1);
                } else if (mUpLoadState == Constant.UploadState.COMMENT) {
                    // The open comment dialog is moved from "-1" to the new id before the pending
                    // comment is sent.
                    commentListDialog.setVideoId(videoId);
                    commentListDialog.sendCommend(videoId);
                }
            }

            @Override
            public void addUserVideoError(String message) {
                loadingDialog.dismiss();
                // The separator is the full-width colon. Without it the message is shown as a
                // toast. With it, the text after the colon goes to the review dialog, e.g. "A：B"
                // gives "B".
                if (message.indexOf("：") == -1) {
                    UIUtils.showToast(message);
                } else {
                    String content = message.substring(message.indexOf("：") + 1);
                    // The dialog receives the template entity as well as the text after the colon.
                    CheckVideoResultDialog dialog = new CheckVideoResultDialog(UseVideoDetailActivity.this, content, plateInfoEntity);
                    dialog.show();
                }
            }

            @Override
            public void setUserVideoLikeSuccess(ResponseEntity message) {
                // Flips the heart. Since a like is only sent while unselected, a success turns it
                // on.
                iv_video_like.setSelected(!iv_video_like.isSelected());
            }

            @Override
            public void setUserVideoLikeError(String errerMsg) {

            }

        };


    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frameLayout) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos frees the players when the activity is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true, the player has handled the press and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSuccess() {

    }


    /**
     * 设置壁纸成功弹框
     */
    private void showSetSuccessDialog() {
        // Shows only when a live wallpaper is now active and this screen has set one. Clearing the
        // flag first stops later restarts from showing it again.
        if (WallpaperManager.getInstance(this).getWallpaperInfo() != null && isShowDialog) {
            isShowDialog = false;
            // A template video gets this activity as share listener, so sharing goes through
            // ll_share and its upload path. Other videos get a fixed share source.
            WallPaperDialog dialog = new WallPaperDialog(UseVideoDetailActivity.this, WallPaperDialog.WALLPAPER);
            if (isNativeVideo) {
                dialog.setShareListener(this);
            } else if (videoEntity != null) {
                dialog.setShareSource("https://videoring.example/moments/sharein.html?source=ktxapp&videoId=" + videoEntity.getVideoId(), videoEntity.getVideoTitle(), videoEntity.getFrameImage());
            } else {
                // Ring items share by their ring id, not by videoId.
                dialog.setShareSource("https://videoring.example/moments/ldshare.html?source=ktxquick&videoId=" + ringEntity.getRingid(), ringEntity.getName(), ringEntity.getPicpath());
            }
            dialog.show();
        }
    }

    @Override
    public void onFailure(Throwable err) {

    }

    @Override
    public void onShareListener() {
        // Reuses the share button logic, including an upload for a template video that has no id
        // yet.
        ll_share.performClick();
    }

    @Override
    public void videoClick() {

    }

    @Override
    public void doubleClick() {
        // A double tap on the player acts like the like button, with the same upload and
        // already-liked rules.
        ll_like.performClick();
    }

    @Override
    public void onNativeVideoAddComment() {
        //本地转服务器视频
        mUpLoadState = Constant.UploadState.COMMENT;
        // After the upload, addUserVideoSuccess sees COMMENT and hands the new id to
        // commentListDialog, which must still be the dialog that made this call.
        uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage());
    }
}
