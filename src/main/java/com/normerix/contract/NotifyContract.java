/*
 * Declares the notify count roles: an argument-free request on Presenter and Model, plus T-typed
 * success and message-string error callbacks on both Presenter and View.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface NotifyContract {
    interface View<T extends ResponseEntity> {
        void getNotifyCountComplete(T responseEntity);

        void getNotifyCountError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestNotifyCount();

        void requestNotifyCountComplete(T responseEntity);

        void requestNotifyCountError(String message);
    }

    interface Model {
        void executeNotifyCount();
    }
}
