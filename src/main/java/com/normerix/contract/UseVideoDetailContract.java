package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

/**
 * Roles for a user video's detail, for adding a user video and for setting its like state.
 */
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
         * The six strings match Model.addUserVideo in name and order, so keep both in step.
         */
        void requestAddUserVideo(String userName, String phone, String password,
                                 String identify, String openId, String pic);

        void responseAddUserVideoSuccess(T responseEntity);

        void responseAddUserVideoError(String message);

        /**
         * code is an int sent along with the video id, matching Model.setUserVideoLike.
         */
        void requestSetUserVideoLike(String videoId, int code);

        void responseSetUserVideoLikeSuccess(T responseEntity);

        void responseSetUserVideoLikeError(String message);
    }

    interface Model {
        void executeVideoInfo(String videoId);

        void addUserVideo(String userName, String phone, String password,
                          String identify, String openId, String pic);

        void setUserVideoLike(String videoId, int code);
    }
}
