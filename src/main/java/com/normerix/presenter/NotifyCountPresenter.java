/*
 * Presenter for MessageActivity's notification count. requestNotifyCount starts the model call,
 * and the model reports back through the complete and error methods, which forward the entity or
 * the error text to the activity.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.NotifyContract;
import com.normerix.mode.NotifyCountMode;
import com.normerix.ui.activity.MessageActivity;
import com.ralveno.common.entity.ResponseEntity;

public class NotifyCountPresenter extends BasePresenter<MessageActivity,NotifyCountMode,NotifyContract.Presenter>{

    @Override
    public NotifyContract.Presenter getContract() {
        return new NotifyContract.Presenter(){

            // getModel() creates a new NotifyCountMode here on every request instead of reusing
            // one.
            @Override
            public void requestNotifyCount() {
                getModel().getContract().executeNotifyCount();
            }

            @Override
            public void requestNotifyCountComplete(ResponseEntity entity) {
                getView().getContract().getNotifyCountComplete(entity);
            }

            @Override
            public void requestNotifyCountError(String error) {
                getView().getContract().getNotifyCountError(error);
            }
        };
    }

    @Override
    public NotifyCountMode getModel() {
        return new NotifyCountMode(this);
    }
}
