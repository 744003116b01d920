/*
 * Presenter for VrbtActivity with the same request-and-response routing as the video-detail
 * presenter, but without the like calls. Video-info and add-user-video requests go to
 * VrbtDetailMode's contract. The model's success and error responses are handed unchanged to the
 * activity's contract. It holds no state of its own.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.VrbtDetailContract;
import com.normerix.mode.VrbtDetailMode;
import com.normerix.ui.activity.VrbtActivity;
import com.ralveno.common.entity.ResponseEntity;

public class VrbtDetailPresenter extends BasePresenter<VrbtActivity, VrbtDetailMode, VrbtDetailContract.Presenter> {

    @Override
    public VrbtDetailContract.Presenter getContract(){
        return new VrbtDetailContract.Presenter() {
            @Override
            public void requestUseVideoInfoData(String videoId) {
                getModel().getContract().executeVideoInfo(videoId);
            }

            @Override
            public void requestAddUserVideo(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
                // All six strings pass through in the order given, untouched, so the model sees
                // exactly what the caller supplied.
                getModel().getContract().addUserVideo(title,images,templateId,templateName,videoUrl,frameImage);
            }

            @Override
            public void responseResult(ResponseEntity responseEntity) {
                getView().getContract().handleResult(responseEntity);
            }

            @Override
            public void responseError(String errorMsg) {
                // Errors from the info request and from adding a video go to separate view
                // methods, so the view can tell them apart.
                getView().getContract().errorResult(errorMsg);
            }

            @Override
            public void responseAddUserVideoError(String errorMsg) {
                getView().getContract().addUserVideoError(errorMsg);
            }

            @Override
            public void responseAddUserVideoSuccess(ResponseEntity responseEntity) {
                getView().getContract().addUserVideoSuccess(responseEntity);
            }
        };
    }

    @Override
    public VrbtDetailMode getModel() {
        // A fresh model per call, constructed with this presenter.
        return new VrbtDetailMode(this);
    }
}
