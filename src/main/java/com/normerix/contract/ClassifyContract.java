package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

/**
 * View, presenter and model roles for the classify page. A failed request reaches the presenter
 * only.
 */
public interface ClassifyContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestClassifyData();

        void responseResult(T responseEntity);

        void responseError(String message);
    }

    interface Model {
        void executeClassifyPageData();
    }
}
