/*
 * Declares the user info roles with two requests: user info for a phone string, and the notify
 * list with no arguments. Presenter and View each carry T-typed success and message error
 * callbacks for both, and the notify list ones are named as in NotifyListContract.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface UseInfoContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);

        void errorResult(String message);

        void getNotifyListComplete(T responseEntity);

        void getNotifyListError(String message);

    }

    interface Presenter<T extends ResponseEntity> {
        void requestUseInfoData(String phone);

        /**
         * Takes no notify type, unlike NotifyListContract.requestNotifyList.
         */
        void requestNotifyList();

        void responseResult(T responseEntity);

        void responseError(String message);

        void requestNotifyListComplete(T responseEntity);

        void requestNotifyListError(String message);
    }

    interface Model {
        void executeUseInfo(String phone);

        void executeNotifyList();
    }
}
