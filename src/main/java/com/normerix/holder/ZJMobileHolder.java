/*
 * Shows one video, from either server data or a template, and wires up its set and back buttons.
 * refreshView picks the source. A ResponseEntity supplies a videoId. Any other data is treated as
 * a TempPlateInfoEntity and leaves videoId null. A path that exists on the device is played
 * directly; anything else goes through the proxy URL from ApplicationContext, and playback starts
 * at once. On the set button, an empty videoId uploads the template's video and frame image
 * through OssService, while a non-empty one sets the ring through VrbtManager; both report a
 * "setringClick" log. refreshView must run before any click, and the upload branch also needs
 * setOssCompalteCallBack.
 */
package com.normerix.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.ApplicationContext;
import com.normerix.R;
import com.normerix.bean.VideoLogEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.manager.LogReportManager;
import com.normerix.manager.VrbtManager;
import com.normerix.service.OssService;
import com.normerix.ui.widget.CustJzvdStd;
import com.normerix.ui.widget.LinearLayout;
import com.normerix.util.ActivityCollection;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;

import java.io.File;

public class ZJMobileHolder extends BaseHolder<Object> implements View.OnClickListener {

    private CustJzvdStd videoplayer;
    private Button btn_set_vrbt;
    private TextView tv_share;
    private LinearLayout ll_share;
    private ImageView iv_back;

    /**
     * Non-empty only after refreshView has seen a ResponseEntity; onClick branches on whether it
     * is empty.
     */
    private String videoId;
    /**
     * Null until setOssCompalteCallBack is called; while it is null, the set button does nothing
     * for template data.
     */
    private OSSCompleteCallback completeCallback;
    /**
     * Assigned only on the template branch of refreshView, and read by the upload branch of
     * onClick.
     */
    private TempPlateInfoEntity plateInfoEntity;
    private LoadingDialog loadingDialog;

    public ZJMobileHolder(View view) {
        super(view);
        // One dialog per holder, reused for every upload handed to OssService.
        loadingDialog=new LoadingDialog(getContext());
    }

    @Override
    protected void initView() {
        videoplayer = getViewById(R.id.videoplayer);
        btn_set_vrbt = getViewById(R.id.btn_set_vrbt);
        tv_share = getViewById(R.id.tv_share);
        ll_share = getViewById(R.id.ll_share);
        iv_back = getViewById(R.id.iv_back);
        btn_set_vrbt.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        if (data instanceof ResponseEntity) {
            ResponseEntity responseEntity = (ResponseEntity) data;
            videoId = responseEntity.getVideoId();
            File mFile = new File(responseEntity.getVideoUrl());
            if (mFile.exists()) {
                videoplayer.setUp(responseEntity.getVideoUrl(), "");
            } else {
                String proxyUrl = ApplicationContext.getProxy(getContext()).getProxyUrl(responseEntity.getVideoUrl());
                videoplayer.setUp(proxyUrl, "");
            }
        } else {
            // Any data that is not a ResponseEntity is cast here, so a third type would throw
            // ClassCastException.
            plateInfoEntity = (TempPlateInfoEntity) data;
            // Template data has no videoId, so the set button takes the upload branch.
            videoId = null;
            File mFile = new File(plateInfoEntity.getPlayUrl());
            if (mFile.exists()) {
                videoplayer.setUp(plateInfoEntity.getPlayUrl(), "");
            } else {
                String proxyUrl = ApplicationContext.getProxy(getContext()).getProxyUrl(plateInfoEntity.getPlayUrl());
                videoplayer.setUp(proxyUrl, "");
            }
        }
        // Simulates a tap on the player's start button so playback begins as soon as the source is
        // set.
        videoplayer.startButton.performClick();
    }

    public void setShareButtonVisibility(int visibility) {
        // Expects a View visibility constant such as View.GONE; ll_share is bound in initView, so
        // call this afterwards.
        ll_share.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_vrbt:
                // isEmpty also covers null, which is what template data leaves in videoId, so
                // template data always lands in this branch.
                if (TextUtils.isEmpty(videoId)) {
                    if (completeCallback != null) {
                        OssService.getInstance().uploadFile(plateInfoEntity.getPlayUrl(), plateInfoEntity.getFrameImage(), completeCallback, loadingDialog);
                        // Concatenating with "" turns the template id into the String that
                        // VideoLogEntity takes.
                        LogReportManager.getInstance().reportLog("setringClick", "", new VideoLogEntity(plateInfoEntity.getTemplateId() + "", plateInfoEntity.getTemplateName()));
                    }
                } else {
                    // The cast holds because videoId is non-empty only when data was a
                    // ResponseEntity.
                    VrbtManager.getInstance().setVrbt(videoId, ((ResponseEntity) data).getTemplateName(), getContext());
                    LogReportManager.getInstance().reportLog("setringClick", "", new VideoLogEntity(videoId, ((ResponseEntity) data).getTemplateName()));
                }
                break;
            case R.id.iv_back:
                // Finishes whichever activity ActivityCollection reports as current at click time.
                ActivityCollection.getInstance().getCurrentActivity().finish();
                break;
        }
    }

    public void setOssCompalteCallBack(OSSCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }
}
