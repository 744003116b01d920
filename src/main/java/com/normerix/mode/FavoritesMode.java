/*
 * Supplies a FavoritesContract.Model whose executeFavorites loads the favorites list from
 * DataRepository and forwards it to p.getContract(). A success passes the whole ResponseEntity to
 * responseResult, and a failure passes only the throwable's message to responseError.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.FavoritesContract;
import com.normerix.presenter.FavoritesListPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

public class FavoritesMode extends BaseModel<FavoritesListPresenter, FavoritesContract.Model> {
    public FavoritesMode(FavoritesListPresenter presenter) {
        super(presenter);
    }

    @Override
    public FavoritesContract.Model getContract() {
        return new FavoritesContract.Model() {


            @Override
            public void executeFavorites() {
                // No arguments are sent. The DisposableObserver is created inline and stored
                // nowhere in this class.
                DataRepository.getInstance().getFavoriteList()
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                p.getContract().responseResult(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseError(e.getMessage());

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
    }
}
