/*
 * Connects the video detail activity to VideoDetailMode: requestVideoData forwards the id to the
 * model, a successful response goes to the view's handleResult, and any error switches the view's
 * page to its error state.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.VideoDetailContract;
import com.normerix.mode.VideoDetailMode;
import com.normerix.ui.activity.VideoDetailActivity;
import com.normerix.ui.widget.PageContainer;
import com.ralveno.common.entity.ResponseEntity;

public class VideoDetailPresenter extends BasePresenter<VideoDetailActivity, VideoDetailMode, VideoDetailContract.Presenter> {

    @Override
    public VideoDetailContract.Presenter getContract(){
        return new VideoDetailContract.Presenter() {
            @Override
            public void requestVideoData(String videoId) {
                getModel().getContract().executeVideoDetailData(videoId);
            }

            @Override
            public void responseResult(ResponseEntity responseEntity) {
                getView().getContract().handleResult(responseEntity);
            }

            @Override
            public void responseError(String error) {
                // The error text is ignored; the page container shows its ERROR state instead of a
                // message.
                getView().showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    @Override
    public VideoDetailMode getModel() {
        // A new model is created on every call, with this presenter passed in.
        return new VideoDetailMode(this);
    }
}
