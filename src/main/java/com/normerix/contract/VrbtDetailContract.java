/*
 * Declares the same video info and add-user-video requests as UseVideoDetailContract, with
 * identical signatures, but without the like request. Presenter and View each carry T-typed
 * success and message error callbacks for both requests, and Model.addUserVideo takes the six
 * strings in the Presenter's order.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface VrbtDetailContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);

        void errorResult(String message);

        void addUserVideoSuccess(T responseEntity);

        void addUserVideoError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestUseVideoInfoData(String videoId);

        void responseResult(T responseEntity);

        void responseError(String message);

        void requestAddUserVideo(String title, String images, String templateId,
                                 String templateName, String videoUrl, String frameImage);

        void responseAddUserVideoSuccess(T responseEntity);

        void responseAddUserVideoError(String message);
    }

    interface Model {
        void executeVideoInfo(String videoId);

        void addUserVideo(String title, String images, String templateId,
                          String templateName, String videoUrl, String frameImage);
    }
}
