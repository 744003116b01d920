/*
 * Shows the result of a made video for a TempPlateInfoEntity passed in the intent, using
 * ZJMobileHolder when UserManager.canSetVrbt() is true and DefaultDetailHolder otherwise. Both
 * holders report uploads back to this activity through OSSCompleteCallback. onSuccess sends the
 * video and image paths through AddUseVideoUseCase, then either sets the result through
 * VrbtManager or opens a share dialog. It then deletes the local record and posts a type 7
 * OpenEvent so list screens reload. The Jzvd player is paused, resumed and released with the
 * activity lifecycle, and back presses go to the player first.
 */
package com.normerix.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.base.BaseActivityView;
import com.normerix.bean.LogEntity;
import com.normerix.contract.VideoDetailContract;
import com.normerix.dialog.ShareDialog;
import com.normerix.event.OpenEvent;
import com.normerix.holder.DefaultDetailHolder;
import com.normerix.holder.ZJMobileHolder;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.manager.LogReportManager;
import com.normerix.manager.VrbtManager;
import com.normerix.presenter.VideoDetailPresenter;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.AddUseVideoUseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

//视频详情页
public class VideoDetailActivity extends BaseActivityView<VideoDetailPresenter, VideoDetailContract.View> implements OSSCompleteCallback {

    private FrameLayout fl_container;
    private DefaultDetailHolder detailHolder;
    private ZJMobileHolder zjMobileHolder;
    /**
     * Read from the "tempPlate" extra in loadData. The holders display it, and onSuccess updates
     * its video id, uses it for upload params and deletes it from DBManager.
     */
    private TempPlateInfoEntity tempPlate;
    /**
     * Only tested for emptiness: any non-empty "isAdd" extra shows the share button on the
     * ZJMobile holder.
     */
    private String isAdd;

    @Override
    protected View createSuccessPage() {
        // Both holders are built and given the upload callback here, but loadData attaches only
        // one of them to fl_container.
        View videoDetailView = View.inflate(this, R.layout.video_detail_activity, null);
        View holderView = View.inflate(this, R.layout.video_detail_holder, null);
        detailHolder = new DefaultDetailHolder(holderView);
        detailHolder.setOssCompalteCallBack(this);
        View zjMobileVrbtView = View.inflate(this, R.layout.holder_zjmobile_vrbt, null);
        zjMobileHolder = new ZJMobileHolder(zjMobileVrbtView);
        zjMobileHolder.setOssCompalteCallBack(this);
        if (!TextUtils.isEmpty(isAdd)) {
            zjMobileHolder.setShareButtonVisibility(View.VISIBLE);
        }
        // The back icon is shown only in the default mode, because the ZJMobile mode hides the
        // whole title bar in loadData.
        if (!UserManager.getInstance().canSetVrbt()) {
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setOnClickListener(view -> finish());
        }
        fl_container = getViewById(videoDetailView, R.id.fl_container);
        return videoDetailView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the playing video while the activity is in the background, and onResume resumes
        // it.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }


    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        // Extras are read first because the holders and onSuccess depend on tempPlate.
        tempPlate = getIntent().getParcelableExtra("tempPlate");
        isAdd = getIntent().getStringExtra("isAdd");
        if (!UserManager.getInstance().canSetVrbt()) {
            StatueBarUtils.setStatusBar(this, false, false);
        }
        // Reports a page-view log entry tagged with the phone number stored in SPUtils.
        LogReportManager.getInstance().reportLog("changePV", "",
                new LogEntity("制作结果页pv", SPUtils.getPhone(""), "", "", ""));
        showPageByState(PageContainer.PageState.SUCCESS);
        // The same canSetVrbt check is used in createSuccessPage and onSuccess, so the holder
        // attached here is the one that onSuccess later updates.
        if (UserManager.getInstance().canSetVrbt()) {
            fl_container.addView(zjMobileHolder.itemView);
            zjMobileHolder.setData(tempPlate);
            rl_title_bar.setVisibility(View.GONE);
        } else {
            fl_container.addView(detailHolder.itemView);
            detailHolder.setData(tempPlate);
        }
        // A type 7 OpenEvent with index -1; UseVideoActivity reacts to type 7 by clearing its list
        // and reloading.
        OpenEvent openEvent = new OpenEvent();
        openEvent.setIndex(-1);
        openEvent.setOperateType(7);
        EventBus.getDefault().post(openEvent);
    }

    @Override
    public VideoDetailPresenter getPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    public VideoDetailContract.View getContract() {
        // The contract callback ignores the entity it receives.
        return entity -> {};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so that playback stops with the activity.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, for example by leaving
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSuccess(String videoUrl, String imageUrl) {
        // The params are the template name, source URL, local id as a string, template name again,
        // and the uploaded video and image paths, in the order AddUseVideoUseCase.Params expects.
        new AddUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                if (UserManager.getInstance().canSetVrbt()) { //SetVrbt
                    // After VrbtManager is handed the server video id and name, the id is stored
                    // on the template and the holder is re-bound to show it.
                    VrbtManager.getInstance().setVrbt(responseEntity.getVideoId(), responseEntity.getTemplateName(), VideoDetailActivity.this);
                    tempPlate.setVideoId(responseEntity.getVideoId());
                    zjMobileHolder.setData(tempPlate);
                } else {
                    // The share link carries the server video id, and the image path gets the
                    // media host prefix so the dialog and holder use a full address.
                    String shareUrl = "https://share.example/moments/sharein.html?source=ktxapp&videoId=" + responseEntity.getVideoId();
                    ShareDialog shareDialog = new ShareDialog(VideoDetailActivity.this, shareUrl,
                            tempPlate.getTemplateName(), getString(R.string.default_share_context), "https://media.example/" + imageUrl, "");
                    shareDialog.show();
                    tempPlate.setVideoId(responseEntity.getVideoId());
                    tempPlate.setFrameImage("https://media.example/" + imageUrl);
                    detailHolder.setData(tempPlate);
                    LogReportManager.getInstance().reportLog("shareclickinchange", "",
                            new LogEntity("分享给好友点击", SPUtils.getPhone(""), "", "", responseEntity.getVideoId()));
                }
                // The local record is deleted only after the server accepts the video, in either
                // branch, and the type 7 event that follows makes subscribed list screens reload.
                DBManager.getInstance().delete(tempPlate);
                OpenEvent openEvent = new OpenEvent();
                openEvent.setIndex(-1);
                openEvent.setOperateType(7);
                EventBus.getDefault().post(openEvent);
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown; the local record is kept because deletion
                // happens in onNext.
                UIUtils.showToast("视频上传失败" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, AddUseVideoUseCase.Params.getParams(tempPlate.getTemplateName(), tempPlate.getSourceUrl(),
                String.valueOf(tempPlate.getId()), tempPlate.getTemplateName(), videoUrl, imageUrl));
    }

    @Override
    public void onFailure(Throwable throwable) {

    }
}
