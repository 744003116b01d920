/*
 * Declares one request, the detail of a video by id string, on both Presenter and Model, with a
 * single T-typed result callback on the View.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

/**
 * Video detail roles. A failed request reaches the presenter only.
 */
public interface VideoDetailContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestVideoData(String videoId);

        void responseResult(T responseEntity);

        void responseError(String message);
    }

    interface Model {
        void executeVideoDetailData(String videoId);
    }
}
