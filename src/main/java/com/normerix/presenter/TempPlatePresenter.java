package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.TempPlateListContract;
import com.normerix.mode.TempPlateMode;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

/**
 * Presenter for the template list screen, covering templates, favorites, wallpapers, likes and
 * template detail. Every request goes to the model, and every result or error message goes to a
 * matching view callback.
 */
public class TempPlatePresenter extends BasePresenter<TempPlateListActivity,TempPlateMode,TempPlateListContract.Presenter>{

    @Override
    public TempPlateListContract.Presenter getContract() {
        return new TempPlateListContract.Presenter(){

            @Override
            public void requestGetTempPateList(String categoryId, String size, String index) {
                // size and index stay strings and are forwarded as given. getModel() builds a new
                // TempPlateMode on each request.
                getModel().getContract().getTempPateList(categoryId,size,index);
            }

            @Override
            public void requestGetFavorites() {
                getModel().getContract().getFavoritesList();
            }

            @Override
            public void responseGetTempPateList(ResponseEntity entity) {
                getView().getContract().getTempPateComplete(entity);
            }

            @Override
            public void responseGetTempPateListError(String error) {
                getView().getContract().getTempPateError(error);
            }

            @Override
            public void responseGetFavoritesListError(String error) {
                getView().getContract().getFavoritesError(error);
            }

            @Override
            public void responseGetFavoritesList(ResponseEntity entity) {
                getView().getContract().getFavoritesComplete(entity);
            }

            @Override
            public void requestWallpaperData(String name) {
                getModel().getContract().getWallPaperList(name);
            }

            // Wallpaper results arrive as the raw WallpaperResponseEntity type rather than
            // ResponseEntity, so the view handles two response types.
            @Override
            public void responseWallpaperComplete(WallpaperResponseEntity link) {
                getView().getContract().getWallpaperDataComplete(link);
            }

            @Override
            public void responseWallpaperError(String error) {
                getView().getContract().getWallpaperDataError(error);
            }

            @Override
            public void requestFavorites(String type, String videoId, int pos, boolean status) {
                // pos goes to the model and comes back in responseFavoritesComplete, which lets
                // the view match the result to the item at that position. status is passed through
                // unchanged.
                getModel().getContract().setFavorites(type,videoId,pos,status);
            }

            @Override
            public void responseFavoritesComplete(int pos) {
                getView().getContract().setFavoritesComplete(pos);
            }

            @Override
            public void responseFavoritesError(String error) {
                getView().getContract().setFavoritesError(error);
            }

            @Override
            public void requestWallpaperFavoritesDta() {
                getModel().getContract().getWallPaperFavorites();
            }

            @Override
            public void responseWallpaperFavoritesComplete(WallpaperResponseEntity link) {
                getView().getContract().getWallPaperFavoritesComplete(link);
            }

            @Override
            public void responseWallpaperFavoritesError(String error) {
                getView().getContract().getWallPaperFavoritesError(error);
            }

            @Override
            public void requestTemplateLike(String type, int like) {
                getModel().getContract().setTemplateLike(type,like);
            }

            @Override
            public void responseTemplateLikeComplete(ResponseEntity entity) {
                getView().getContract().setTemplateComplete(entity);
            }

            @Override
            public void responseTemplateLikeError(String error) {
                getView().getContract().setTemplateError(error);
            }

            @Override
            public void requestTemplateDetail(String templateId) {
                getModel().getContract().executeTemplateDetail(templateId);
            }

            @Override
            public void responseTemplateDetailComplete(ResponseEntity entity) {
                getView().getContract().getTemplateDetailSuccess(entity);
            }

            @Override
            public void responseTemplateDetailError(String error) {
                getView().getContract().getTemplateDetailError(error);
            }
        };
    }

    @Override
    public TempPlateMode getModel() {
        return new TempPlateMode(this);
    }
}
