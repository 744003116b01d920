/*
 * Supplies a HomePageContract.Model with two independent requests: executeHomePageData loads a
 * template list for typeId, and executeBannerData loads the banner list through
 * DataRepository.getList. Each request reports to its own pair of callbacks on p.getContract(), so
 * the two can be started in either order. ClassifyInfoMode implements the same contract
 * differently, and a failed list request here arrives as a null result, not as an error message.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.HomePageContract;
import com.normerix.presenter.HomePagePresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class HomePageMode extends BaseModel<HomePagePresenter, HomePageContract.Model>  {

    public  HomePageMode(HomePagePresenter presenter){
        super(presenter);
    }
    @Override
    public HomePageContract.Model getContract() {
        return new HomePageContract.Model() {


            @Override
            public void executeHomePageData(String typeId) {

                // This is the same repository call that ClassifyInfoMode makes, but with "0" and
                // "10" in place of "-1" and "120". Only typeId comes from the caller.
                DataRepository.getInstance().getTempPlateList("0",typeId, "0", "10")
                        .subscribe(new Observer<ResponseEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                p.getContract().responseResult(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failure is signalled as responseResult(null), so the receiver
                                // has to accept a null entity, and the error message is dropped.
                                p.getContract().responseResult(null);

                            }

                            @Override
                            public void onComplete() {

                            }


                        });
            }

            // Banner results go to responseBannerSuccess and error messages go to
            // responseBannerError, separate from the list callbacks above.
            @Override
            public void executeBannerData() {
                DataRepository.getInstance().getList()
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                p.getContract().responseBannerSuccess(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseBannerError(e.getMessage());

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
    }
}
