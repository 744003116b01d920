/*
 * Declares the wallpaper collection roles, bound to WallpaperResponseEntity instead of
 * ResponseEntity: an argument-free request on Presenter and Model, with success and message error
 * callbacks on Presenter and View.
 */
package com.normerix.contract;

import com.ralveno.common.entity.WallpaperResponseEntity;

public interface WallpaperCollectContract {
    interface View<T extends WallpaperResponseEntity> {
        void handleResult(T responseEntity);

        void errorResult(String message);
    }

    interface Presenter<T extends WallpaperResponseEntity> {
        void requestWallpaper();

        void responseResult(T wallpaperResponseEntity);

        void responseError(String message);
    }

    interface Model {
        void executeCollect();
    }
}
