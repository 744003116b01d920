/*
 * Shows the video ringback setup screen in one of two panels: a detail panel when the "isVrbt"
 * extra is "1", otherwise a panel driven by ZJMobileHolder. loadData reads the extras. With a
 * video id, the presenter fetches that video and handleResult passes it to the chosen holder;
 * without one, the plate info extra goes straight to the mobile holder. The activity is also that
 * holder's upload callback. A finished upload asks the presenter to add the user video, and
 * success stores the new id, deletes the local plate record, posts an OpenEvent and hands the
 * video to VrbtManager.
 */
package com.normerix.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.base.BaseActivityView;
import com.normerix.contract.VrbtDetailContract;
import com.normerix.event.OpenEvent;
import com.normerix.holder.VrbtDetailHolder;
import com.normerix.holder.ZJMobileHolder;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.manager.VrbtManager;
import com.normerix.presenter.VrbtDetailPresenter;
import com.normerix.ui.widget.PageContainer;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.manager.DBManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频彩铃设置页面
 */
public class VrbtActivity extends BaseActivityView<VrbtDetailPresenter, VrbtDetailContract.View> implements OSSCompleteCallback {


    private FrameLayout fl_container;
    private String videoId;
    /**
     * Only the value "1" selects the detail panel; null, empty or any other value selects the
     * mobile panel, both in createSuccessPage and in handleResult.
     */
    private String isVrbt;
    private VrbtDetailHolder vrbtHolder;
    private ZJMobileHolder zjMobileHolder;
    private Button btn_set_vrbt;
    /**
     * Parcelable "data" extra; onSuccess reads it without a null check, so an upload callback
     * needs it to be present.
     */
    private TempPlateInfoEntity plateInfoEntity;

    @Override
    protected void loadData() {
        videoId = getIntent().getStringExtra("videoId");
        isVrbt = getIntent().getStringExtra("isVrbt");
        plateInfoEntity = getIntent().getParcelableExtra("data");
        // zjMobileHolder is assigned only in createSuccessPage, so that method must already have
        // run when the else branch calls setData on it.
        if (!TextUtils.isEmpty(videoId)) {
            p.getContract().requestUseVideoInfoData(videoId);
        } else {
            showPageByState(PageContainer.PageState.SUCCESS);
            zjMobileHolder.setData(plateInfoEntity);
        }
        rl_title_bar.setVisibility(View.GONE);
    }


    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }


    @Override
    protected View createSuccessPage() {
        // Both panels are inflated and wrapped in holders every time, but only the one matching
        // isVrbt is attached to fl_container, so neither holder field is null afterwards.
        View view = View.inflate(this, R.layout.activity_vrbt, null);
        fl_container = getViewById(view, R.id.fl_container);
        View zjMobileView = View.inflate(this, R.layout.holder_zjmobile_vrbt, null);
        zjMobileHolder = new ZJMobileHolder(zjMobileView);
        // Routes the holder's upload results to onSuccess and onFailure below.
        zjMobileHolder.setOssCompalteCallBack(this);
        View vrbtDetailView = View.inflate(this, R.layout.activity_vrbt_detail, null);
        vrbtHolder = new VrbtDetailHolder(vrbtDetailView);
        if ("1".equals(isVrbt)) {
            fl_container.addView(vrbtDetailView);
        } else {
            fl_container.addView(zjMobileView);
        }
        return view;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public VrbtDetailPresenter getPresenter() {
        return new VrbtDetailPresenter();
    }

    @Override
    public VrbtDetailContract.View getContract() {
        return new VrbtDetailContract.View() {
            @Override
            public void handleResult(ResponseEntity entity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                // The response is tagged with the id it was requested for, and only the detail
                // panel also gets the isVrbt flag.
                entity.setVideoId(videoId);
                if ("1".equals(isVrbt)) {
                    entity.setIsVrtb(isVrbt);
                    vrbtHolder.setData(entity);
                } else {
                    zjMobileHolder.setData(entity);
                }
            }

            @Override
            public void addUserVideoSuccess(ResponseEntity entity) {
                UIUtils.showToast("视频添加成功");
                // The id returned by the server replaces the one from the intent before it is
                // passed to VrbtManager below.
                videoId = entity.getVideoId();
                DBManager.getInstance().delete(plateInfoEntity);
                OpenEvent event = new OpenEvent();
                // Posted on the default bus, so every registered OpenEvent subscriber receives
                // index -1 with operate type 7.
                event.setIndex(-1);
                event.setOperateType(7);
                EventBus.getDefault().post(event);
                VrbtManager.getInstance().setVrbt(videoId, entity.getTemplateName(), VrbtActivity.this);
            }

            @Override
            public void addUserVideoError(String error) {
                UIUtils.showToast(error);
            }

            @Override
            public void errorResult(String error) {
                showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases every JzvdStd player, so playback does not continue after the screen
        // is gone.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void onSuccess(String fileId, String filePic) {
        // The template name is passed twice, first and fourth, along with the source URL, the
        // plate id as text and the uploaded file's id and picture.
        p.getContract().requestAddUserVideo(plateInfoEntity.getTemplateName(), plateInfoEntity.getSourceUrl(), String.valueOf(plateInfoEntity.getId()), plateInfoEntity.getTemplateName(), fileId, filePic);
    }

    @Override
    public void onFailure(Throwable error) {
        UIUtils.showToast("上传失败");
    }
}
