/*
 * Presenter for OpenServiceActivity that sends goods data and payment requests through m to
 * PayInfoMode. Goods results go to handleResult and payment results go to payResult.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.PayInfoContract;
import com.normerix.mode.PayInfoMode;
import com.normerix.ui.activity.OpenServiceActivity;
import com.ralveno.common.entity.ResponseEntity;

public class PayInfoPresenter extends BasePresenter<OpenServiceActivity,PayInfoMode,PayInfoContract.Presenter>{

    @Override
    public PayInfoContract.Presenter getContract() {
        return new PayInfoContract.Presenter(){

            @Override
            public void requestGoodsData() {
                m.getContract().executeGoodsData();
            }

            // params is passed as one opaque string and is not built or checked here.
            @Override
            public void requestPayData(String params) {
                m.getContract().executePayData(params);
            }

            @Override
            public void responseResult(ResponseEntity response) {
                getView().getContract().handleResult(response);
            }

            @Override
            public void responsePayResult(ResponseEntity entity) {
                getView().getContract().payResult(entity);
            }

            // Failures of both the goods and the payment request arrive here and go to
            // errorResult, so the activity cannot tell from this call alone which request failed.
            @Override
            public void responseError(String error) {
                getView().getContract().errorResult(error);
            }
        };
    }

    @Override
    public PayInfoMode getModel() {
        return new PayInfoMode(this);
    }
}
