package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.WallpaperContract;
import com.normerix.presenter.WallpaperPresenter;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

/**
 * Model that loads records rings of one category from start, for the wallpaper screen.
 */
public class WallpaperMode extends BaseModel<WallpaperPresenter, WallpaperContract.Model>{

    public WallpaperMode(WallpaperPresenter p) {
        super(p);
    }

    @Override
    public WallpaperContract.Model getContract() {
        return new WallpaperContract.Model() {

            @Override
            public void executeWallpaperPageData(String category, String start, int records) {
                // records is passed to the repository as given. The caller and the repository
                // decide the paging and its starting value.
                DataRepository.getInstance().getRingList(category,start,records).subscribe(new DisposableObserver<WallpaperResponseEntity<RingListDataEntity>>() {
                    @Override
                    public void onNext(WallpaperResponseEntity<RingListDataEntity> responseEntity) {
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
