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
            public void requestUseVideoInfoData(String mediaid) {
                getModel().getContract().executeVideoInfo(mediaid);
            }

            @Override
            public void requestAddUserVideo(String userId, String cid, String title, String coverUrl, String playUrl, String type) {
                getModel().getContract().addUserVideo(userId,cid,title,coverUrl,playUrl,type);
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
        };
    }

    @Override
    public VrbtDetailMode getModel() {
        return new VrbtDetailMode(this);
    }
}
