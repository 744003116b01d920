/*
 * Links the wallpaper-collect fragment to WallpaperCollectMode: requestWallpaper starts the
 * collect query, and the model's wallpaper response or error message is passed on to the
 * fragment's contract.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.WallpaperCollectContract;
import com.normerix.mode.WallpaperCollectMode;
import com.normerix.ui.fragment.WallpaperCollectFragment;
import com.ralveno.common.entity.WallpaperResponseEntity;

public class WallpaperCollectPresenter extends BasePresenter<WallpaperCollectFragment, WallpaperCollectMode, WallpaperCollectContract.Presenter> {


    @Override
    public WallpaperCollectContract.Presenter getContract() {
        return new WallpaperCollectContract.Presenter() {
            @Override
            public void requestWallpaper() {
                // Unlike the responses, this request does not go through getModel(); it uses m
                // directly.
                m.getContract().executeCollect();
            }

            @Override
            public void responseResult(WallpaperResponseEntity responseEntity) {
                getView().getContract().handleResult(responseEntity);
            }

            @Override
            public void responseError(String errorMsg) {
                // The message reaches the view as text, unlike WallpaperPresenter, which swaps to
                // an error page instead.
                getView().getContract().errorResult(errorMsg);
            }
        };
    }

    @Override
    public WallpaperCollectMode getModel() {
        // Builds a new model on each call, giving it this presenter.
        return new WallpaperCollectMode(this);
    }
}
