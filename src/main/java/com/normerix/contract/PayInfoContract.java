/*
 * Declares the payment roles with two requests: the goods list, which takes no arguments, and a
 * payment for a products ID string. The View has success and error callbacks for each, while the
 * Presenter declares a payment success callback but no payment error one.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface PayInfoContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);

        void payResult(T responseEntity);

        void errorResult(String message);

        void payError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestGoodsData();

        void requestPayData(String productsID);

        void responseResult(T responseEntity);

        void responseError(String message);

        void responsePayResult(T responseEntity);
    }

    interface Model {
        void executeGoodsData();

        void executePayData(String productsID);
    }
}
