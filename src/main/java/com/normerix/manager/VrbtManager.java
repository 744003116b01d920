/*
 * Opens the video ring flow and reports the result of setting a ring for a video. getInstance
 * hands out one lazily created shared instance. setVrbt starts OpenBizActivity with the video id.
 * openVrbt shows an OpenVrbtDialog whose result listener calls setVrbtRing, which runs
 * VrbtUseCase, shows a toast and logs success or failure through LogReportManager. The
 * loadingDialog field links the methods: initProgress shows it, and within this class only
 * setVrbtRing's callbacks dismiss it.
 */
package com.normerix.manager;

import android.content.Context;
import android.content.Intent;

import com.normerix.bean.VideoLogEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.OpenVrbtDialog;
import com.normerix.ui.activity.OpenBizActivity;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.VrbtUseCase;

import io.reactivex.observers.DisposableObserver;

public class VrbtManager {
    private static VrbtManager vrbtManager;
    private LoadingDialog loadingDialog;
    /**
     * The outer null check skips locking once the instance exists; the inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static VrbtManager getInstance() {
        if (vrbtManager == null) {
            synchronized (VrbtManager.class) {
                if (vrbtManager == null) {
                    vrbtManager = new VrbtManager();
                }
            }
        }
        return vrbtManager;
    }

    /**
     * Only videoId is put into the intent, under the key "videoId"; videoName is not passed on to
     * the activity.
     */
    public void setVrbt(String videoId,String videoName,Context context) {
        Intent intent = new Intent(context,OpenBizActivity.class);
        intent.putExtra("videoId",videoId);
        context.startActivity(intent);
    }

    /**
     * The listener does not look at result, so any result the dialog reports sets the ring and
     * then dismisses the dialog.
     */
    private void openVrbt(String videoId, Context context, String videoName) {
        OpenVrbtDialog dialog = new OpenVrbtDialog(context);
        dialog.show();
        dialog.setOnOpenResultListener(result -> {
            setVrbtRing(videoId,videoName);
            dialog.dismiss();
        });
    }

    /**
     * Both onNext and onError dismiss loadingDialog only when it is non-null. onError shows the
     * throwable's message as the toast, and each branch logs a VideoLogEntity built from the same
     * id and name.
     */
    private void setVrbtRing(String videoid,String videoName) {
        new VrbtUseCase().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
                UIUtils.showToast("设置成功");
                LogReportManager.getInstance().reportLog("setcrbtSuccess","",new VideoLogEntity(videoid,videoName));
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast(e.getMessage());
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                LogReportManager.getInstance().reportLog("setcrbtFail","",new VideoLogEntity(videoid,videoName));
            }

            @Override
            public void onComplete() {

            }
        }, VrbtUseCase.Params.getParams(videoid));
    }

    /**
     * Creates and shows a dialog in this context unless one is still showing, which later calls
     * leave in place.
     */
    public void initProgress(Context context) {
        if (loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
        }
    }
}
