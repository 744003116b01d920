package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.NotifyListContract;
import com.normerix.mode.NotifyListMode;
import com.normerix.ui.activity.MCommentListActivity;
import com.ralveno.common.entity.ResponseEntity;

/**
 * Presenter for the comment list, which loads the notifications of one type.
 */
public class NotifyListPresenter extends BasePresenter<MCommentListActivity,NotifyListMode,NotifyListContract.Presenter>{

    @Override
    public NotifyListContract.Presenter getContract() {
        return new NotifyListContract.Presenter(){

            @Override
            public void requestNotifyList(int notifyType) {
                // notifyType is forwarded unchanged. A new NotifyListMode is built for each request
                // because getModel() creates one per call.
                getModel().getContract().executeNotifyList(notifyType);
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

    @Override
    public NotifyListMode getModel() {
        return new NotifyListMode(this);
    }
}
