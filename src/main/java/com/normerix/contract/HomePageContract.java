/*
 * Declares the home page roles with two separate request streams: page data chosen by a typeId
 * string, and banner data with no arguments. Each stream has its own success and error callbacks
 * on both Presenter and View, so a banner failure is reported apart from a page failure.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;

public interface HomePageContract {
    interface View<T extends ResponseEntity> {
        void handleResult(T responseEntity);

        void bannerResult(T responseEntity);

        void errorResult(String message);

        void bannerError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        void requestHomePageData(String typeId);

        void requestBannerData();

        void responseResult(T responseEntity);

        void responseBannerSuccess(T responseEntity);

        void responseError(String message);

        void responseBannerError(String message);
    }

    interface Model {
        void executeHomePageData(String typeId);

        void executeBannerData();
    }
}
