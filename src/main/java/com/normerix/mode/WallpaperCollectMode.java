/*
 * Model that fetches the current user's like list and hands it to the presenter p. The phone
 * number is read from UserManager when executeCollect runs, then the repository stream is
 * subscribed and either its typed wallpaper response or the error message is forwarded.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.WallpaperCollectContract;
import com.normerix.presenter.WallpaperCollectPresenter;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

public class WallpaperCollectMode extends BaseModel<WallpaperCollectPresenter,WallpaperCollectContract.Model>{

    public WallpaperCollectMode(WallpaperCollectPresenter p) {
        super(p);
    }

    @Override
    public WallpaperCollectContract.Model getContract() {
        return new WallpaperCollectContract.Model(){

            @Override
            public void executeCollect() {
                // The phone is looked up at each call rather than stored, so a change of user is
                // picked up on the next request. The literal 3 is passed through unchanged as the
                // second argument.
                DataRepository.getInstance().getUserlikelist(UserManager.getInstance().getPhone(),3).subscribe(new DisposableObserver<WallpaperResponseEntity<DataEntity<RingEntity>>>() {
                    @Override
                    public void onNext(WallpaperResponseEntity<DataEntity<RingEntity>> response) {
                        p.getContract().responseResult(response);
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
