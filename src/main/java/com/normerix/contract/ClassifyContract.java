package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

/**
 * View, presenter and model roles for the classify page. No error callback is declared.
 */
public interface ClassifyContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestClassifyData();

        void responseResult(T responseEntity);
    }

    interface Model {
        void executeClassifyPageData();
    }
}
