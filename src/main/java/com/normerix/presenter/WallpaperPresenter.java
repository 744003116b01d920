/*
 * Routes paged wallpaper requests from WallpaperFragment to WallpaperMode and sends the results
 * back to the fragment. An error response switches the page to its error state rather than showing
 * the message.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.WallpaperContract;
import com.normerix.mode.WallpaperMode;
import com.normerix.ui.fragment.WallpaperFragment;
import com.normerix.ui.widget.PageContainer;
import com.ralveno.common.entity.WallpaperResponseEntity;

public class WallpaperPresenter extends BasePresenter<WallpaperFragment, WallpaperMode, WallpaperContract.Presenter> {

    public static final int VIEORING_HISTORY = 3;
    public static final int WALLPAPER_COLLECT = 1;
    public static final int WALLPAPER_HISTORY = 2;

    @Override
    public WallpaperContract.Presenter getContract(){
        return new WallpaperContract.Presenter() {
            @Override
            public void requestWallpaperData(String category, String start, int records) {
                // start travels as a String and records as an int, both unchanged, so their
                // meaning is set by executeWallpaperPageData.
                getModel().getContract().executeWallpaperPageData(category, start, records);
            }

            @Override
            public void responseResult(WallpaperResponseEntity responseEntity) {
                getView().getContract().handleResult(responseEntity);
            }

            @Override
            public void responseError(String error) {
                // The error string is dropped; only the page state changes.
                getView().showPageByState(PageContainer.PageState.ERROR);
            }
        };
    }

    @Override
    public WallpaperMode getModel() {
        // Each call makes a new model wired to this presenter.
        return new WallpaperMode(this);
    }
}
