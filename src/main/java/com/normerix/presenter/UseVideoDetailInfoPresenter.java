/*
 * Wires the video-detail activity to its model. The anonymous contract sends three requests to the
 * model's contract: video info, adding a user video and setting a like. The model reports back
 * through the response methods, and each one passes its result or error message straight to the
 * view's contract. No state is kept here, and every request reaches the model through getModel(),
 * which builds a fresh UseVideoDetailMode given this presenter.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.UseVideoDetailContract;
import com.normerix.mode.UseVideoDetailMode;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.ralveno.common.entity.ResponseEntity;

public class UseVideoDetailInfoPresenter extends BasePresenter<UseVideoDetailActivity, UseVideoDetailMode, UseVideoDetailContract.Presenter> {

    @Override
    public UseVideoDetailContract.Presenter getContract(){
        // Each call returns a new anonymous implementation; it holds no fields, so separate
        // instances behave the same.
        return new UseVideoDetailContract.Presenter() {
            @Override
            public void requestUseVideoInfoData(String videoId) {
                getModel().getContract().executeVideoInfo(videoId);
            }

            @Override
            public void requestAddUserVideo(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
                // The six strings are passed through in the order given, unchanged, so any
                // checking of them is up to the model.
                getModel().getContract().addUserVideo(title,images,templateId,templateName,videoUrl,frameImage);
            }

            @Override
            public void responseResult(ResponseEntity responseEntity) {
                getView().getContract().handleResult(responseEntity);
            }

            @Override
            public void responseError(String errorMsg) {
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

            @Override
            public void requestSetUserVideoLike(String videoId, int oper) {
                // oper is forwarded unchanged; what its values mean is decided by the model's
                // setUserVideoLike.
                getModel().getContract().setUserVideoLike(videoId,oper);
            }

            @Override
            public void responseSetUserVideoLikeSuccess(ResponseEntity responseEntity) {
                getView().getContract().setUserVideoLikeSuccess(responseEntity);
            }

            @Override
            public void responseSetUserVideoLikeError(String errorMsg) {
                // Like failures go to their own view method, separate from errorResult and
                // addUserVideoError, so the view can tell the three failure kinds apart.
                getView().getContract().setUserVideoLikeError(errorMsg);
            }
        };
    }

    @Override
    public UseVideoDetailMode getModel() {
        // Constructs a new model on every call, passing this presenter in; separate requests
        // therefore never share a model instance.
        return new UseVideoDetailMode(this);
    }
}
