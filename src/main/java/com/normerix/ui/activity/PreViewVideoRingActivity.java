/*
 * Previews a video and lets the user set it as the video ring, either for every caller or only for
 * chosen contacts. startActivity packs an entity and a type into the intent. loadData unpacks them
 * into playUrl, and createSuccessPage builds the view and starts playback. Tapping the set button
 * requests runtime permissions, then sends the user to PermissionActivity if the overlay or
 * write-settings grant is missing, downloads the video if it is not a local file, and calls
 * setVideoRing. setVideoRing stores the settings in SPUtils, records history, posts a RefreshEvent
 * and shows a WallPaperDialog; dismissing that dialog finishes the activity. The type field
 * decides which entity each of these steps reads.
 */
package com.normerix.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.jzvd.Jzvd;

import com.normerix.ApplicationContext;
import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.bean.ContactsEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.ShareDialog;
import com.normerix.dialog.WallPaperDialog;
import com.normerix.event.RefreshEvent;
import com.normerix.event.RxBus;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.interfaces.OnDownListener;
import com.normerix.interfaces.ShareListener;
import com.normerix.manager.DownLoadManager;
import com.normerix.manager.FileManager;
import com.normerix.service.OssService;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.MPermissionUtils;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.AddUseVideoUseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreViewVideoRingActivity extends BaseLoadDataActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShareListener {
    /**
     * Intent extra key under which startActivity stores the entity as a Parcelable.
     */
    public static final String VIDEOINFO = "videoInfo";
    private CustJzvdStd video_player;
    private RelativeLayout rl_default_video;
    private CheckBox tv_assign_contest;
    private CheckBox tv_default_video;
    private ImageView iv_default_icon;
    private ImageView iv_contacts_icon;
    private TextView tv_set_video;
    private Toolbar tl_toolbar;
    private CheckBox cb_protocol;
    /**
     * Contacts most recently picked in ContactsListActivity and received over RxBus; empty until a
     * pick arrives.
     */
    private List<ContactsEntity> list = new ArrayList<>();

    private String playUrl;
    private VideoEntity videoEntity;
    /**
     * 1 means a TempPlateInfoEntity, 2 a VideoEntity and 3 a RingEntity; only the matching entity
     * field below is set by loadData.
     */
    private int type;
    private TempPlateInfoEntity plateInfoEntity;
    private RingEntity ringEntity;
    private LoadingDialog loadingDialog;
    private WallPaperDialog paperDialog;
    private Disposable contactsDisposable;

    /**
     * videoEntity must be Parcelable or the cast throws. Its class must also match type, because
     * loadData assigns the extra to the field for that type.
     */
    public static void startActivity(Context context, Object videoEntity, int type) {
        Intent intent = new Intent(context, PreViewVideoRingActivity.class);
        intent.putExtra(VIDEOINFO, (Parcelable) videoEntity);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void loadData() {
        // A missing extra gives -1, which matches no case, so playUrl stays null.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 1:
                plateInfoEntity = getIntent().getParcelableExtra(VIDEOINFO);
                // playUrl must be set here before createSuccessPage runs, since initView passes it
                // straight to setPlaySource.
                playUrl = plateInfoEntity.getPlayUrl();
                break;
            case 2:
                videoEntity = getIntent().getParcelableExtra(VIDEOINFO);
                playUrl = videoEntity.getVideoUrl();
                break;
            case 3:
                ringEntity = getIntent().getParcelableExtra(VIDEOINFO);
                playUrl = ringEntity.getPlayurl();
                break;
        }
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_preview, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        StatueBarUtils.setStatusBar(this, false, false);
        // The base title bar is hidden because this layout brings its own toolbar, whose
        // navigation icon finishes the activity.
        rl_title_bar.setVisibility(View.GONE);
        video_player = getViewById(view, R.id.video_player);
        rl_default_video = getViewById(view, R.id.rl_default_video);
        tv_assign_contest = getViewById(view, R.id.tv_assign_contest);
        tv_default_video = getViewById(view, R.id.tv_default_video);
        iv_default_icon = getViewById(view, R.id.iv_default_icon);
        iv_contacts_icon = getViewById(view, R.id.iv_contacts_icon);
        tv_set_video = getViewById(view, R.id.tv_set_video);
        tl_toolbar = getViewById(view, R.id.tl_toolbar);
        // Marks the all-callers option as the starting choice; the assign-contacts checkbox starts
        // unchecked.
        tv_default_video.setSelected(true);
        loadingDialog = new LoadingDialog(this);
        setPlaySource();
        tv_assign_contest.setOnCheckedChangeListener(this);
        tv_default_video.setOnCheckedChangeListener(this);

        addRxBusListener();
        tv_set_video.setOnClickListener(this);
        tl_toolbar.setNavigationOnClickListener(v -> finish());

    }

    private void setPlaySource() {
        // playUrl counts as a local file only if a file exists at that path; anything else is
        // treated as remote and played through the application's proxy URL.
        if (!new File(playUrl).exists()) {
            setVideoInfo(ApplicationContext.getProxy(PreViewVideoRingActivity.this).getProxyUrl(playUrl));
        } else {
            setVideoInfo(playUrl);
        }
    }

    private void addRxBusListener() {
        // Each event replaces the list rather than adding to it, so the latest contact pick wins.
        // Kept until onDestroy: the pick arrives while ContactsListActivity covers this screen.
        contactsDisposable = RxBus.getInstance().toObservable(ContactsEntity.class).subscribe(contactsEntity -> {
            list.clear();
            list.addAll(contactsEntity.getList());
            // The label shows the count, for example "(3)" after picking three contacts.
            tv_assign_contest.setText(String.format("指定联系人(%d)", list.size()));

        });
    }

    /**
     * Below API 21 the player is never set up, so nothing plays.
     */
    private void setVideoInfo(String playUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            video_player.setUp(playUrl, "");
            video_player.titleTextView.setVisibility(View.GONE);
            // Clicking the start button programmatically starts playback without a tap.
            video_player.startButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player, then disposes the RxBus subscription so no contact event reaches this
        // destroyed screen.
        Jzvd.releaseAllVideos();
        if (contactsDisposable != null) {
            contactsDisposable.dispose();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_set_video) {
            MPermissionUtils.requestPermissionsResult(this, new MPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // On API 26 and above, ANSWER_PHONE_CALLS is also requested. Its callbacks are
                    // empty, so the flow below continues without waiting for that answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        MPermissionUtils.requestPermissionsResult(PreViewVideoRingActivity.this, new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        }, Manifest.permission.ANSWER_PHONE_CALLS);
                    }

                    // With a grant missing, checkPermission has already opened PermissionActivity;
                    // the user must tap the button again after coming back.
                    if (!checkPermission()) return;
                    // Choosing assign-contacts with no contact picked stops here, so an empty
                    // contact list is never saved.
                    if (tv_assign_contest.isChecked() && list.size() == 0) {
                        UIUtils.showToast("您还未指定任何联系人哦");
                        return;
                    }
                    // A local file is used as is. A remote one is first downloaded into the video
                    // folder as default_video_ring.mp4, and its saved path is what gets stored.
                    if (new File(playUrl).exists()) {
                        setVideoRing(playUrl);
                    } else {
                        DownLoadManager.getInstance().downLoadVideo(playUrl, FileManager.getInstance().getVideoPath(), "default_video_ring.mp4", loadingDialog);
                        DownLoadManager.getInstance().setDownloadListener(new OnDownListener() {
                            @Override
                            public void inProgress(float progress, long total, int id) {

                            }

                            @Override
                            public void onComplete(String path, String url) {
                                // The same loadingDialog was handed to downLoadVideo, and it is
                                // closed here once the file exists.
                                loadingDialog.dismiss();
                                setVideoRing(path);
                            }
                        });
                    }


                }

                @Override
                public void onPermissionDenied() {

                }
            }, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);


        }
    }

    private void setVideoRing(String videoPath) {
        // contacts_info holds the phone numbers, each followed by a comma (for example "123,456,"
        // for two contacts), or "all" when the ring applies to every caller.
        StringBuilder sb = new StringBuilder();
        if (tv_assign_contest.isChecked() && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getPhone() + ",");
            }
            SPUtils.putStringValue("contacts_info", sb.toString());
        } else {
            SPUtils.putStringValue("contacts_info", "all");
        }

        // video_ring_url is the local path of the ring video, either the original file or the
        // downloaded copy.
        SPUtils.putStringValue("video_ring_url", videoPath);
        UIUtils.showToast("设置成功");
        insertHistory();
        // RefreshEvent.VIDEORING tells subscribers that the ring setting changed.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.VIDEORING));
        paperDialog = new WallPaperDialog(this, WallPaperDialog.VIDEORING);
        // A type 1 template is shared through onShareListener, which uploads it first. Types 2 and
        // 3 get a fixed share link built from the entity's id, title and picture.
        switch (type) {
            case 1:
                paperDialog.setShareListener(this);
                break;
            case 2:
                paperDialog.setShareSource("https://share.example/moments/sharein.html?source=ktxapp&videoId=" + videoEntity.getVideoId(), videoEntity.getVideoTitle(), videoEntity.getFrameImage());
                break;
            case 3:
                paperDialog.setShareSource("https://share.example/moments/ldshare.html?source=ktxquick&videoId=" + ringEntity.getRingid(), ringEntity.getName(), ringEntity.getPicpath());
                break;
        }
        paperDialog.show();
        // Closing the dialog ends the activity, whether the user shares or not.
        paperDialog.setOnDismissListener(dialog -> finish());
    }

    private void insertHistory() {
        // Type 1 marks its entity with flag 1; types 2 and 3 use flag 2 before insertion.
        switch (type) {
            case 1:
                plateInfoEntity.setFlag(1);
                DBManager.getInstance().insertHistoryData(plateInfoEntity, 3);
                break;
            case 2:
                videoEntity.setFlag(2);
                DBManager.getInstance().insertHistoryData(videoEntity, 3);
                break;
            case 3:
                ringEntity.setFlag(2);
                DBManager.getInstance().insertHistoryData(ringEntity, 3);
                break;
        }
    }

    /**
     * True only when both the overlay and the write-settings grants are held; otherwise opens
     * PermissionActivity and returns false so the caller stops.
     */
    private boolean checkPermission() {

        if (Settings.canDrawOverlays(this) && Settings.System.canWrite(this)) {
            return true;
        }
        Intent intent = new Intent(this, PermissionActivity.class);
        startActivity(intent);
        return false;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two checkboxes act as a radio pair. The checked one is disabled so it can't be
        // unchecked by a tap, and the other is re-enabled. Events with isChecked false, including
        // those caused by the setChecked(false) calls here, change nothing.
        switch (buttonView.getId()) {
            case R.id.tv_assign_contest:
                if (isChecked) {
                    tv_default_video.setEnabled(true);
                    tv_assign_contest.setEnabled(false);
                    tv_assign_contest.setChecked(true);
                    iv_contacts_icon.setVisibility(View.VISIBLE);
                    iv_default_icon.setVisibility(View.GONE);
                    tv_default_video.setChecked(false);
                    // Picking contacts needs READ_CONTACTS. When it is granted,
                    // ContactsListActivity opens and returns its pick over RxBus; a refusal
                    // restores the all-callers choice.
                    MPermissionUtils.requestPermissionsResult(this, new MPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            startActivity(new Intent(PreViewVideoRingActivity.this, ContactsListActivity.class));

                        }

                        @Override
                        public void onPermissionDenied() {
                            tv_default_video.setEnabled(false);
                            tv_assign_contest.setEnabled(true);
                            tv_assign_contest.setChecked(false);
                            iv_contacts_icon.setVisibility(View.GONE);
                            iv_default_icon.setVisibility(View.VISIBLE);
                            tv_default_video.setChecked(true);
                        }
                    }, Manifest.permission.READ_CONTACTS);
                }
                break;
            case R.id.tv_default_video:
                if (isChecked) {
                    tv_default_video.setEnabled(false);
                    tv_assign_contest.setEnabled(true);
                    tv_assign_contest.setChecked(false);
                    iv_contacts_icon.setVisibility(View.GONE);
                    iv_default_icon.setVisibility(View.VISIBLE);
                    tv_default_video.setChecked(true);
                }
                break;
        }
    }

    /**
     * Called by the WallPaperDialog only for type 1, as wired in setVideoRing. It uploads the
     * template's video and frame image.
     */
    @Override
    public void onShareListener() {
        uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage());
    }

    private void uploadFile(String videoUrl, String imgUrl) {
        // After the upload succeeds, the use case registers the video, and the videoId in the
        // reply goes into the share link. The local template record is then deleted.
        OssService.getInstance().uploadFile(videoUrl, imgUrl, new OSSCompleteCallback() {
            @Override
            public void onSuccess(String videoUrl, String imgUrl) {
                AddUseVideoUseCase useCase = new AddUseVideoUseCase();
                useCase.execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        DBManager.getInstance().delete(plateInfoEntity);

                        ShareDialog shareDialog = new ShareDialog(PreViewVideoRingActivity.this, "https://share.example/moments/sharein.html?source=ktxapp&videoId=" + responseEntity.getVideoId(), getString(R.string.share_video_ring), plateInfoEntity.getTemplateName(), plateInfoEntity.getTemplateImage(),"");
                        shareDialog.show();
                        // Closing the share dialog also closes paperDialog, whose own dismiss
                        // listener finishes the activity.
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (paperDialog != null) {
                                    paperDialog.dismiss();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.showToast("分享失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                }, AddUseVideoUseCase.Params.getParams(plateInfoEntity.getTemplateName(), plateInfoEntity.getSourceUrl(), plateInfoEntity.getId() + "", plateInfoEntity.getTemplateName(), videoUrl, imgUrl));
            }

            @Override
            public void onFailure(Throwable e) {
                // An upload failure only shows the error message; paperDialog stays open so the
                // user can retry or close it.
                UIUtils.showToast("视频上传失败:"+e.getMessage());
            }
        }, loadingDialog);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
