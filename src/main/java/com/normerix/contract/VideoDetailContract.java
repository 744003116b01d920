package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

/**
 * Video detail roles. Only a success path is declared, with no error callback.
 */
public interface VideoDetailContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestVideoData(String videoId);

        void responseResult(T responseEntity);
    }

    interface Model {
        void executeVideoDetailData(String videoId);
    }
}
