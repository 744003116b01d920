/*
 * Chains two server calls behind one screen. The status reply decides the path: a CrbtFlag of 1
 * goes straight to setVrbtRing; anything else, including missing data, goes through openVrbt's
 * dialog. Every end of the flow toasts where needed and finishes the activity: success, error, or
 * a dialog closed without opening.
 */
package com.normerix.ui.activity;

import android.os.Bundle;

import com.normerix.R;
import com.normerix.base.BaseActivity;
import com.normerix.bean.VideoLogEntity;
import com.normerix.dialog.OpenVrbtDialog;
import com.normerix.manager.LogReportManager;
import com.normerix.util.UIUtils;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.VrbtStatusEntity;
import com.ralveno.common.usecase.VrbtStatusUseCase;
import com.ralveno.common.usecase.VrbtUseCase;

import io.reactivex.observers.DisposableObserver;

/**
 * Sets the video of the String extra "videoId" as the video ring-back tone: when the service is
 * not open yet (crbt/vrbt_status CrbtFlag 0), OpenVrbtDialog offers to open it first; then
 * crbt/upload + crbt/setting_ring. Toasts the result and closes.
 */
public class OpenBizActivity extends BaseActivity {
    private final VrbtStatusUseCase statusUseCase = new VrbtStatusUseCase();
    private final VrbtUseCase vrbtUseCase = new VrbtUseCase();
    private String videoId;
    /**
     * Set only once the open request has replied, so the dismiss listener can tell an open from a
     * cancel.
     */
    private boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_biz);
        videoId = getIntent().getStringExtra("videoId");
        statusUseCase.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity response) {
                // Example: CrbtFlag 1 sets the ring now; CrbtFlag 0 or null data opens the dialog.
                VrbtStatusEntity status = (VrbtStatusEntity) response.getData();
                if (status != null && status.getCrbtFlag() == 1) {
                    setVrbtRing();
                } else {
                    openVrbt();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed status check ends the screen without setting anything.
                UIUtils.showToast(e.getMessage());
                finish();
            }

            @Override
            public void onComplete() {

            }
        }, null);
    }

    private void openVrbt() {
        OpenVrbtDialog dialog = new OpenVrbtDialog(this);
        dialog.setOnOpenResultListener(result -> {
            // opened must be true before dismiss(). Dismissing fires the listener below, which
            // would otherwise finish the activity while the ring is being set.
            opened = true;
            dialog.dismiss();
            setVrbtRing();
        });
        // Closed without opening: nothing to set.
        dialog.setOnDismissListener(d -> {
            if (!opened) {
                // Reached through the dialog's cancel button or any other dismiss before a reply.
                finish();
            }
        });
        dialog.show();
    }

    private void setVrbtRing() {
        vrbtUseCase.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
                UIUtils.showToast("设置成功");
                // Success and failure are both logged with the video id and no name.
                LogReportManager.getInstance().reportLog("setcrbtSuccess", "", new VideoLogEntity(videoId, null));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast(e.getMessage());
                LogReportManager.getInstance().reportLog("setcrbtFail", "", new VideoLogEntity(videoId, null));
                finish();
            }

            @Override
            public void onComplete() {

            }
        }, VrbtUseCase.Params.getParams(videoId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every path above ends in finish(), so this runs after the flow ends or when the user
        // leaves midway; both use cases are disposed here.
        statusUseCase.dispose();
        vrbtUseCase.dispose();
    }
}
