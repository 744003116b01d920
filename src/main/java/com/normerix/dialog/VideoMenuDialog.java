/*
 * Shows a full-width bottom sheet of actions for one video item: set it as a live wallpaper, set
 * it as a ringback video, or open the call-video preview. The constructor casts the item to one of
 * three entity fields by videoType, and each action then branches on which field is set or on
 * videoType. The wallpaper and call-video actions require VIP and otherwise open
 * OpenServiceActivity. A made template with no videoId is first uploaded, then registered through
 * AddUseVideoUseCase before the ringback is set. One loadingDialog is shared by the upload and
 * download paths, and their callbacks close it.
 */
package com.normerix.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.interfaces.OnDownListener;
import com.normerix.manager.DownLoadManager;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.manager.VrbtManager;
import com.normerix.service.OssService;
import com.normerix.service.VideoWallpaper;
import com.normerix.ui.activity.OpenServiceActivity;
import com.normerix.ui.activity.PreViewVideoRingActivity;
import com.normerix.util.ActivityCollection;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.AddUseVideoUseCase;

import io.reactivex.observers.DisposableObserver;

public class VideoMenuDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Item kind. 1 is a made template, 2 a video and 3 a ring; it picks which entity field holds
     * the item. Any other value leaves all three entity fields null.
     */
    private int videoType;

    private LinearLayout ll_wallpaper;
    private LinearLayout ll_vrbt;
    private LinearLayout ll_video_ring;
    private ImageView iv_dismiss;
    /**
     * Field initializers run after super(), so getContext() already has the dialog's context here.
     */
    private LoadingDialog loadingDialog = new LoadingDialog(getContext());
    /**
     * Kept uncast because PreViewVideoRingActivity receives the raw item together with videoType.
     */
    private Object data;

    private VideoEntity videoEntity;

    private TempPlateInfoEntity plateInfoEntity;
    private RingEntity ringEntity;


    public VideoMenuDialog(Context context, Object data, int videoType) {
        super(context, R.style.open_dialog);
        this.data = data;
        this.videoType = videoType;
        // A cast throws ClassCastException if data does not match the kind given by videoType.
        switch (videoType) {
            case 1:
                plateInfoEntity = (TempPlateInfoEntity) data;
                break;
            case 2:
                videoEntity = (VideoEntity) data;
                break;
            case 3:
                ringEntity = (RingEntity) data;
                break;
        }
    }

    @Override
    protected void setParams() {
        super.setParams();
        // Anchors the sheet at the bottom and stretches it to the screen width of the current
        // activity.
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        params.width = metrics.widthPixels;
        dialogWindow.setAttributes(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_menu;
    }

    @Override
    protected void initView() {
        ll_wallpaper = getViewById(R.id.ll_wallpaper);
        ll_vrbt = getViewById(R.id.ll_vrbt);
        ll_video_ring = getViewById(R.id.ll_video_ring);
        iv_dismiss = getViewById(R.id.iv_dismiss);
        ll_vrbt.setOnClickListener(this);
        ll_wallpaper.setOnClickListener(this);
        ll_video_ring.setOnClickListener(this);
        iv_dismiss.setOnClickListener(this);
        setCancelable(true);
        // The ringback action is hidden for ring items and for users who cannot set a ringback, so
        // setVrbt only sees template or video items.
        if (ringEntity == null && UserManager.getInstance().canSetVrbt()) {
            ll_vrbt.setVisibility(View.VISIBLE);
        } else {
            ll_vrbt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wallpaper:
                // For non-VIP users this opens the upgrade screen and leaves this dialog open.
                if (UserManager.getInstance().isVip()) {
                    setWallpaper();
                    dismiss();

                } else {
                    getContext().startActivity(new Intent(getContext(), OpenServiceActivity.class));
                }
                break;
            case R.id.ll_vrbt:
                // There is no VIP check here. The dialog closes at once, while a template upload
                // started by setVrbt keeps running in its callbacks.
                setVrbt();
                dismiss();
                break;
            case R.id.ll_video_ring:
                if (UserManager.getInstance().isVip()) {
                    setVideoRing();
                    dismiss();
                } else {
                    getContext().startActivity(new Intent(getContext(), OpenServiceActivity.class));
                }
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

    /**
     * 设置彩铃
     */
    private void setVrbt() {
        // A non-null template picks the template path. Otherwise the item is treated as a video.
        if (plateInfoEntity != null) {
            reportLog(plateInfoEntity.getTemplateName(), "");
            // A stored videoId means the template was already registered, so the ringback is set
            // without uploading again.
            if (!TextUtils.isEmpty(plateInfoEntity.getVideoId())) {
                VrbtManager.getInstance().setVrbt(plateInfoEntity.getVideoId(), plateInfoEntity.getTemplateName(), getContext());
            } else {
                // Uploads the local video and its frame image. The shared loadingDialog is handed
                // to the upload, and the callbacks below close it.
                OssService.getInstance().uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage(), new OSSCompleteCallback() {
                    @Override
                    public void onSuccess(String videoUrl, String imgUrl) {
                        DisposableObserver disposableObserver = new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the loading and menu dialogs close, and the trimmed
                                // server message is shown in a result dialog for this template.
                                loadingDialog.dismiss();
                                dismiss();
                                // Keeps the text after the first full-width colon. For "错误：格式不支持"
                                // this gives "格式不支持". With no colon, indexOf is -1, so the whole
                                // message is kept; an error without a message gives "".
                                String message = e.getMessage() == null ? "" : e.getMessage();
                                String error = message.substring(message.indexOf("：") + 1);
                                CheckVideoResultDialog checkResultDialog = new CheckVideoResultDialog(getContext(), error, plateInfoEntity);
                                checkResultDialog.show();
                            }

                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                loadingDialog.dismiss();
                                // The returned id is saved on the entity before setting the
                                // ringback, which then reads it back. The local template record is
                                // deleted afterwards.
                                plateInfoEntity.setVideoId(responseEntity.getVideoId());
                                VrbtManager.getInstance().setVrbt(plateInfoEntity.getVideoId(), plateInfoEntity.getTemplateName(), getContext());
                                DBManager.getInstance().delete(plateInfoEntity);
                            }
                        };
                        AddUseVideoUseCase addUseVideoUseCase = new AddUseVideoUseCase();
                        // Registers the upload. The template name is passed twice, with its source
                        // URL, its numeric id as a string and the two uploaded URLs.
                        addUseVideoUseCase.execute(disposableObserver, AddUseVideoUseCase.Params.getParams(plateInfoEntity.getTemplateName(), plateInfoEntity.getSourceUrl(), String.valueOf(plateInfoEntity.getId()), plateInfoEntity.getTemplateName(), videoUrl, imgUrl));
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }, loadingDialog);
            }
        } else {
            reportLog(videoEntity.getVideoTitle(), "");
            // Videos carry a numeric id, which is turned into a string for VrbtManager.
            VrbtManager.getInstance().setVrbt(String.valueOf(videoEntity.getVideoId()), videoEntity.getVideoTitle(), getContext());
        }
    }

    /**
     * 设置视频壁纸
     */
    private void setWallpaper() {
        switch (videoType) {
            case 1:
                //制作的视频需要复制到公共文件夹
                boolean isSuccess = FileManager.getInstance().copyFile(plateInfoEntity.getPlayUrl(), FileManager.getInstance().getVideoPath() + "default_video" + ".mp4");
                if (isSuccess) {
                    VideoWallpaper videoWallpaper = new VideoWallpaper();
                    videoWallpaper.setToWallPaper(getContext());
                    plateInfoEntity.setFlag(1);
                    DBManager.getInstance().insertHistoryData(plateInfoEntity, 2);
                }
                break;
            case 2:
                DownLoadAndSetWallpaper(videoEntity.getVideoUrl());
                break;
            case 3:
                DownLoadAndSetWallpaper(ringEntity.getPlayurl());
                break;
        }
    }

    /**
     * Downloads into the same folder as default_video, then sets the wallpaper in the listener's
     * onComplete. The listener is set on the DownLoadManager singleton.
     */
    private void DownLoadAndSetWallpaper(String playurl) {
        DownLoadManager.getInstance().downLoadVideo(playurl, FileManager.getInstance().getVideoPath(), "default_video", loadingDialog);
        DownLoadManager.getInstance().setDownloadListener(new OnDownListener() {
            @Override
            public void onComplete(String videoPath, String videoName) {
                VideoWallpaper videoWallpaper = new VideoWallpaper();
                videoWallpaper.setToWallPaper(getContext());
                // Only one of these fields is non-null for a given videoType. Downloaded items are
                // flagged 2, where copied templates are flagged 1.
                if (videoEntity != null) {
                    videoEntity.setFlag(2);
                    DBManager.getInstance().insertHistoryData(videoEntity, 2);
                }
                if (ringEntity != null) {
                    ringEntity.setFlag(2);
                    DBManager.getInstance().insertHistoryData(ringEntity, 2);

                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {

            }
        });
    }

    /**
     * 设置视频彩铃
     */
    private void setVideoRing() {
        switch (videoType) {
            case 1:
            case 2:
                // Templates and videos check VIP again here. Ring items go to the preview without
                // this check.
                if (UserManager.getInstance().isVip()) {
                    PreViewVideoRingActivity.startActivity(getContext(), data, videoType);
                } else {
                    getContext().startActivity(new Intent(getContext(), OpenServiceActivity.class));
                }
                break;
            case 3:
                PreViewVideoRingActivity.startActivity(getContext(), data, videoType);
                break;
        }

    }

    //打点
    private void reportLog(String name, String id) {
        // Sends a "setringClick" event with the stored phone (an empty default), the item name,
        // and the id concatenated into a string.
        LogReportManager.getInstance().reportLog("setringClick", "", new LogEntity("设置视频彩铃", SPUtils.getPhone(""), "", name, "" + id));
    }


}
