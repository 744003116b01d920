/*
 * Presenter for MineFragment that handles two requests, user info by phone and the notification
 * list, each sent to a new UseInfoMode through getModel(). User info results and errors go to
 * handleResult and errorResult. Notify list results go to the fragment's own complete and error
 * methods.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.UseInfoContract;
import com.normerix.mode.UseInfoMode;
import com.normerix.ui.fragment.MineFragment;
import com.ralveno.common.entity.ResponseEntity;

public class UseInfoPresenter extends BasePresenter<MineFragment,UseInfoMode,UseInfoContract.Presenter>{

    @Override
    public UseInfoContract.Presenter getContract() {
        return new UseInfoContract.Presenter(){

            // phone is forwarded unchanged, with no null or empty check before the model call.
            @Override
            public void requestUseInfoData(String phone) {
                getModel().getContract().executeUseInfo(phone);
            }

            @Override
            public void responseResult(ResponseEntity response) {
                getView().getContract().handleResult(response);
            }

            @Override
            public void responseError(String error) {
                getView().getContract().errorResult(error);
            }

            @Override
            public void requestNotifyList() {
                // Unlike NotifyListPresenter, this request takes no notify type. The call goes to a
                // new UseInfoMode because getModel() builds one each time.
                getModel().getContract().executeNotifyList();
            }

            @Override
            public void requestNotifyListComplete(ResponseEntity entity) {
                getView().getContract().getNotifyListComplete(entity);
            }

            @Override
            public void requestNotifyListError(String error) {
                getView().getContract().getNotifyListError(error);
            }
        };
    }

    /**
     * Returns a new UseInfoMode on every call, bound to this presenter.
     */
    @Override
    public UseInfoMode getModel() {
        return new UseInfoMode(this);
    }
}
