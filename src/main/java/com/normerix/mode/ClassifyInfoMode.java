/*
 * Supplies a HomePageContract.Model whose executeHomePageData loads one template list from
 * DataRepository.getTempPlateList and forwards the outcome to p.getContract(). A success passes
 * the whole ResponseEntity to responseResult, and a failure passes only the message to
 * responseError. Each getContract call builds a new anonymous model.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.HomePageContract;
import com.normerix.presenter.ClassifyInfoPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ClassifyInfoMode extends BaseModel<ClassifyInfoPresenter, HomePageContract.Model>  {


    public  ClassifyInfoMode(ClassifyInfoPresenter presenter){
        super(presenter);
    }
    @Override
    public HomePageContract.Model getContract() {
        return new HomePageContract.Model() {


            @Override
            public void executeHomePageData(String typeId) {

                // Only typeId comes from the caller; "-1", "0" and "120" are fixed here.
                DataRepository.getInstance().getTempPlateList("-1",typeId, "0", "120")
                        .subscribe(new Observer<ResponseEntity>() {
                            // The Disposable is ignored, so this class keeps no handle with which
                            // to cancel the request.
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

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


            // The body is empty, so calling it starts no request and no callback follows.
            @Override
            public void executeBannerData() {

            }




        };
    }
}
