/*
 * Supplies a ClassifyContract.Model that fetches the template type data from
 * DataRepository.getTempPlateType and hands the result to p.getContract(). Each getContract call
 * builds a new anonymous model, and each executeClassifyPageData call subscribes again.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.ClassifyContract;
import com.normerix.presenter.ClassifyPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

public class ClassifyMode extends BaseModel<ClassifyPresenter, ClassifyContract.Model>{
    public  ClassifyMode(ClassifyPresenter presenter){
        super(presenter);
    }
    @Override
    public ClassifyContract.Model getContract() {
        return new ClassifyContract.Model() {

            @Override
            public void executeClassifyPageData() {
                // A typed ResponseEntity<TempPlateTypeInfo> goes to responseResult as it is. On
                // error only the message string reaches responseError, and that string is null
                // when the throwable carries no message.
                DataRepository.getInstance().getTempPlateType()
                        .subscribe(new DisposableObserver<ResponseEntity<TempPlateTypeInfo>>() {
                            @Override
                            public void onNext(ResponseEntity<TempPlateTypeInfo> tempPlateTypeInfoResponseEntity) {
                                p.getContract().responseResult(tempPlateTypeInfoResponseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().responseError(e.getMessage());
                            }

                            // The empty onComplete means the contract hears about the request only
                            // through onNext or onError.
                            @Override
                            public void onComplete() {

                            }
                        });
            }


        };
    }
}
