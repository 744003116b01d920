/*
 * Declares the user video detail roles with three requests, each declared on the Presenter and on
 * a Model method with the same parameters: video info by id, adding a user video described by six
 * strings, and setting a like on a video. Each request has T-typed success and message error
 * callbacks on both Presenter and View.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface UseVideoDetailContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);

        void errorResult(String message);

        void addUserVideoSuccess(T responseEntity);

        void addUserVideoError(String message);

        void setUserVideoLikeSuccess(T responseEntity);

        void setUserVideoLikeError(String message);

    }

    interface Presenter<T extends ResponseEntity> {
        void requestUseVideoInfoData(String videoId);

        void responseResult(T responseEntity);

        void responseError(String message);

        /**
         * Takes title, images, templateId, templateName, videoUrl and frameImage as strings in
         * that order, the same order as Model.addUserVideo. images is one string and not an array.
         */
        void requestAddUserVideo(String title, String images, String templateId,
                                 String templateName, String videoUrl, String frameImage);

        void responseAddUserVideoSuccess(T responseEntity);

        void responseAddUserVideoError(String message);

        /**
         * oper is sent along with the video id, 1 to like and 0 to take the like back, matching
         * Model.setUserVideoLike.
         */
        void requestSetUserVideoLike(String videoId, int oper);

        void responseSetUserVideoLikeSuccess(T responseEntity);

        void responseSetUserVideoLikeError(String message);
    }

    interface Model {
        void executeVideoInfo(String videoId);

        void addUserVideo(String title, String images, String templateId,
                          String templateName, String videoUrl, String frameImage);

        void setUserVideoLike(String videoId, int oper);
    }
}
