/*
 * Declares the notify list roles: a list request keyed by an int notify type, with T-typed
 * completion and message error callbacks mirrored between Presenter and View. UseInfoContract
 * declares a variant of this list request that takes no type.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface NotifyListContract {
    interface View<T extends ResponseEntity> {
        void getNotifyListComplete(T responseEntity);

        void getNotifyListError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        /**
         * The notify type matches the one taken by Model.executeNotifyList.
         */
        void requestNotifyList(int notifyType);

        void requestNotifyListComplete(T responseEntity);

        void requestNotifyListError(String message);
    }

    interface Model {
        void executeNotifyList(int notifyType);
    }
}
