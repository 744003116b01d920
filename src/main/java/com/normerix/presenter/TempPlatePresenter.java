/*
 * Presenter for TempPlateListActivity that pairs each of seven requests with its own success
 * callback and error callback. Every request method calls getModel(), which builds a new
 * TempPlateMode bound to this presenter, so no model state carries over from one request to the
 * next. Every response method forwards its argument unchanged to a matching method on the
 * activity's contract. The presenter therefore holds no state and does no filtering.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.TempPlateListContract;
import com.normerix.mode.TempPlateMode;
import com.normerix.ui.activity.TempPlateListActivity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

public class TempPlatePresenter extends BasePresenter<TempPlateListActivity,TempPlateMode,TempPlateListContract.Presenter>{

    @Override
    public TempPlateListContract.Presenter getContract() {
        return new TempPlateListContract.Presenter(){

            @Override
            public void requestGetTempPateList(String menuId, String page, String pageSize) {
                // page and pageSize stay strings and are forwarded as given. getModel() builds a new
                // TempPlateMode on each request.
                getModel().getContract().getTempPateList(menuId,page,pageSize);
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

            // Only a start value is forwarded. Unlike WallpaperMode's request, no category or
            // record count is given here.
            @Override
            public void requestWallpaperData(String start) {
                getModel().getContract().getWallPaperList(start);
            }

            // The raw WallpaperResponseEntity type is used here, so the activity receives it
            // without a generic payload type.
            @Override
            public void responseWallpaperComplete(WallpaperResponseEntity responseEntity) {
                getView().getContract().getWallpaperDataComplete(responseEntity);
            }

            @Override
            public void responseWallpaperError(String error) {
                getView().getContract().getWallpaperDataError(error);
            }

            @Override
            public void requestFavorites(String id, String phone, int oper, boolean wallpaper) {
                // All four go to the model unchanged; only the response code comes back, in
                // responseFavoritesComplete.
                getModel().getContract().setFavorites(id,phone,oper,wallpaper);
            }

            // Only an int code is forwarded, not an entity, so the activity must judge the outcome
            // from that code alone.
            @Override
            public void responseFavoritesComplete(int code) {
                getView().getContract().setFavoritesComplete(code);
            }

            @Override
            public void responseFavoritesError(String error) {
                getView().getContract().setFavoritesError(error);
            }

            // Like requestGetFavorites, this passes no parameters to the model.
            @Override
            public void requestWallpaperFavoritesDta() {
                getModel().getContract().getWallPaperFavorites();
            }

            @Override
            public void responseWallpaperFavoritesComplete(WallpaperResponseEntity responseEntity) {
                getView().getContract().getWallPaperFavoritesComplete(responseEntity);
            }

            @Override
            public void responseWallpaperFavoritesError(String error) {
                getView().getContract().getWallPaperFavoritesError(error);
            }

            // templateId and oper go to setTemplateLike unchanged, and the whole response entity
            // comes back through responseTemplateLikeComplete. setFavorites, by contrast, returns
            // only a code.
            @Override
            public void requestTemplateLike(String templateId, int oper) {
                getModel().getContract().setTemplateLike(templateId,oper);
            }

            @Override
            public void responseTemplateLikeComplete(ResponseEntity entity) {
                getView().getContract().setTemplateComplete(entity);
            }

            @Override
            public void responseTemplateLikeError(String error) {
                getView().getContract().setTemplateError(error);
            }

            // The detail request uses the same fresh-model pattern. Its result and its error map
            // to getTemplateDetailSuccess and getTemplateDetailError.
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

    /**
     * Every request method above calls this, so each request gets a separate model instance.
     */
    @Override
    public TempPlateMode getModel() {
        return new TempPlateMode(this);
    }
}
