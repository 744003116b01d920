/*
 * Supplies a NotifyContract.Model whose executeNotifyCount fetches the notification count from
 * DataRepository and reports it through p.getContract(). A success passes the full ResponseEntity
 * to requestNotifyCountComplete, and a failure passes only the message to requestNotifyCountError.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.NotifyContract;
import com.normerix.presenter.NotifyCountPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

public class NotifyCountMode extends BaseModel<NotifyCountPresenter, NotifyContract.Model> {

    public NotifyCountMode(NotifyCountPresenter p) {
        super(p);
    }

    @Override
    public NotifyContract.Model getContract() {
        return new NotifyContract.Model() {
            @Override
            public void executeNotifyCount() {
                // getNotifyCount takes no arguments. UseInfoMode.executeNotifyList makes the same
                // repository call but reports to differently named callbacks.
                DataRepository.getInstance().getNotifyCount()
                        .subscribe(
                                new DisposableObserver<ResponseEntity>() {
                                    @Override
                                    public void onNext(ResponseEntity responseEntity) {
                                        p.getContract().requestNotifyCountComplete(responseEntity);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        p.getContract().requestNotifyCountError(e.getMessage());
                                    }

                                    // The empty onComplete means only onNext or onError reaches
                                    // the contract.
                                    @Override
                                    public void onComplete() {

                                    }
                                }
                        );
            }
        };
    }
}
