/*
 * Presenter that relays the favorites list. requestFavorites calls executeFavorites on the model
 * held in m, and the model's callbacks pass the response or the error message to
 * FavoritesListFragment's handleResult or errorResult without any checks.
 */
package com.normerix.presenter;

import com.normerix.base.BasePresenter;
import com.normerix.contract.FavoritesContract;
import com.normerix.mode.FavoritesMode;
import com.normerix.ui.fragment.FavoritesListFragment;
import com.ralveno.common.entity.ResponseEntity;

public class FavoritesListPresenter extends BasePresenter<FavoritesListFragment,FavoritesMode,FavoritesContract.Presenter>{

    @Override
    public FavoritesContract.Presenter getContract() {
        return new FavoritesContract.Presenter(){

            @Override
            public void requestFavorites() {
                m.getContract().executeFavorites();
            }

            @Override
            public void responseResult(ResponseEntity response) {
                getView().getContract().handleResult(response);
            }

            @Override
            public void responseError(String error) {
                getView().getContract().errorResult(error);
            }
        };
    }

    /**
     * Builds a fresh FavoritesMode tied to this presenter each time it is called.
     */
    @Override
    public FavoritesMode getModel() {
        return new FavoritesMode(this);
    }
}
