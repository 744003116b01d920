package com.normerix.contract;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

/**
 * Roles for template lists, likes, details, favorites and wallpapers. Wallpaper callbacks use
 * WallpaperResponseEntity directly instead of the generic type.
 */
public interface TempPlateListContract {
    interface View<T extends ResponseEntity> {
        void getTempPateComplete(T responseEntity);

        void getTempPateError(String message);

        void setTemplateComplete(T responseEntity);

        void setTemplateError(String message);

        void getTemplateDetailSuccess(T responseEntity);

        void getTemplateDetailError(String message);

        /**
         * Reports only an int, matching the requestFrom argument of requestFavorites, and no
         * response body.
         */
        void setFavoritesComplete(int requestFrom);

        void getFavoritesComplete(T responseEntity);

        void setFavoritesError(String message);

        void getFavoritesError(String message);

        void getWallpaperDataComplete(WallpaperResponseEntity responseEntity);

        void getWallpaperDataError(String message);

        void getWallPaperFavoritesComplete(WallpaperResponseEntity responseEntity);

        void getWallPaperFavoritesError(String message);
    }

    interface Presenter<T extends ResponseEntity> {
        /**
         * Page is a string here, while WallpaperContract takes an int page.
         */
        void requestGetTempPateList(String category, String sort, String page);

        void responseGetTempPateList(T responseEntity);

        void requestGetFavorites();

        /**
         * A single method serves both kinds, told apart by the int templateOrWallPaper.
         */
        void requestTemplateLike(String templateId, int templateOrWallPaper);

        void requestTemplateDetail(String category);

        /**
         * Model.setFavorites takes the same four arguments in the same order.
         */
        void requestFavorites(String templateId, String category, int requestFrom, boolean favorites);

        void responseFavoritesComplete(int requestFrom);

        void responseGetFavoritesList(T responseEntity);

        void responseTemplateLikeComplete(T responseEntity);

        void responseTemplateDetailComplete(T responseEntity);

        void responseGetTempPateListError(String message);

        void responseFavoritesError(String message);

        void responseTemplateLikeError(String message);

        void responseTemplateDetailError(String message);

        void requestWallpaperData(String category);

        void responseWallpaperComplete(WallpaperResponseEntity responseEntity);

        void responseWallpaperError(String message);

        void requestWallpaperFavoritesDta();

        void responseWallpaperFavoritesComplete(WallpaperResponseEntity responseEntity);

        void responseWallpaperFavoritesError(String message);

        void responseGetFavoritesListError(String message);
    }

    interface Model {
        void getTempPateList(String category, String sort, String page);

        void setTemplateLike(String templateId, int templateOrWallPaper);

        void executeTemplateDetail(String category);

        void setFavorites(String templateId, String category, int requestFrom, boolean favorites);

        void getFavoritesList();

        void getWallPaperList(String category);

        void getWallPaperFavorites();
    }
}
