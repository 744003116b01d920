package com.normerix.contract;

import com.ralveno.common.entity.WallpaperResponseEntity;

/**
 * Wallpaper list roles. The record count is an int here, and a failed request reaches the
 * presenter only.
 */
public interface WallpaperContract {
    interface View<T extends WallpaperResponseEntity> {
        void handleResult(T responseEntity);
    }

    interface Presenter<T extends WallpaperResponseEntity> {
        void requestWallpaperData(String category, String start, int records);

        void responseResult(T responseEntity);

        void responseError(String message);
    }

    interface Model {
        void executeWallpaperPageData(String category, String start, int records);
    }
}
