/*
 * Declares the template list roles for seven requests: template pages, template likes, template
 * detail, setting favorites, the favorites list, wallpaper pages and wallpaper favorites. Each
 * Presenter request has a Model method that takes the same parameters in the same order under a
 * different name, such as requestWallpaperData and getWallPaperList. Presenter response methods
 * pair with View callbacks. The wallpaper callbacks carry WallpaperResponseEntity instead of T,
 * and setting favorites reports only a bare int code.
 */
package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

public interface TempPlateListContract {
    interface View<T extends ResponseEntity> {
        void getTempPateComplete(T responseEntity);

        void getTempPateError(String message);

        void setTemplateComplete(T responseEntity);

        void setTemplateError(String message);

        void getTemplateDetailSuccess(T responseEntity);

        void getTemplateDetailError(String message);

        /**
         * Reports only the response code, and no response body.
         */
        void setFavoritesComplete(int code);

        void getFavoritesComplete(T responseEntity);

        void setFavoritesError(String message);

        void getFavoritesError(String message);

        /**
         * Typed WallpaperResponseEntity whatever T is bound to, so these callbacks take wallpaper
         * results no matter which template response type the View uses.
         */
        void getWallpaperDataComplete(WallpaperResponseEntity responseEntity);

        void getWallpaperDataError(String message);

        void getWallPaperFavoritesComplete(WallpaperResponseEntity responseEntity);

        void getWallPaperFavoritesError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        /**
         * page and pageSize are strings here, while WallpaperContract takes an int record count.
         */
        void requestGetTempPateList(String menuId, String page, String pageSize);

        void responseGetTempPateList(T responseEntity);

        void requestGetFavorites();

        /**
         * oper is 1 to like the template and 0 to take the like back.
         */
        void requestTemplateLike(String templateId, int oper);

        void requestTemplateDetail(String templateId);

        /**
         * Takes the same id, phone, oper and wallpaper arguments as Model.setFavorites, and its
         * outcome comes back as an int through responseFavoritesComplete.
         */
        void requestFavorites(String id, String phone, int oper, boolean wallpaper);

        void responseFavoritesComplete(int code);

        void responseGetFavoritesList(T responseEntity);

        /**
         * Pairs with View.setTemplateComplete, because the View names like results after the
         * setTemplate side and not after a like method.
         */
        void responseTemplateLikeComplete(T responseEntity);

        void responseTemplateDetailComplete(T responseEntity);

        void responseGetTempPateListError(String message);

        void responseFavoritesError(String message);

        void responseTemplateLikeError(String message);

        void responseTemplateDetailError(String message);

        void requestWallpaperData(String start);

        void responseWallpaperComplete(WallpaperResponseEntity responseEntity);

        void responseWallpaperError(String message);

        void requestWallpaperFavoritesDta();

        void responseWallpaperFavoritesComplete(WallpaperResponseEntity responseEntity);

        void responseWallpaperFavoritesError(String message);

        /**
         * Pairs with View.getFavoritesError, while responseFavoritesError pairs with
         * setFavoritesError, so the two favorites error paths stay separate.
         */
        void responseGetFavoritesListError(String message);
    }

    interface Model {
        void getTempPateList(String menuId, String page, String pageSize);

        void setTemplateLike(String templateId, int oper);

        void executeTemplateDetail(String templateId);

        void setFavorites(String id, String phone, int oper, boolean wallpaper);

        void getFavoritesList();

        void getWallPaperList(String start);

        void getWallPaperFavorites();
    }
}
