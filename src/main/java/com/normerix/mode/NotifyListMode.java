package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.NotifyListContract;
import com.normerix.presenter.NotifyListPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.observers.DisposableObserver;

/**
 * Notification list model; each call loads one type of notification and reports it to the
 * presenter.
 */
public class NotifyListMode extends BaseModel<NotifyListPresenter, NotifyListContract.Model> {

    public NotifyListMode(NotifyListPresenter p) {
        super(p);
    }

    @Override
    public NotifyListContract.Model getContract() {
        return new NotifyListContract.Model() {
            @Override
            public void executeNotifyList(int notifyType) {
                // notifyType is passed to the repository as given; no range check is made here, so
                // a negative type goes out unchanged.
                DataRepository.getInstance().getNotifyList(notifyType)
                        .subscribe(
                                new DisposableObserver<ResponseEntity>() {
                                    @Override
                                    public void onNext(ResponseEntity responseEntity) {
                                        p.getContract().requestNotifyListComplete(responseEntity);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Only the message is forwarded, and it can be null.
                                        p.getContract().requestNotifyListError(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                }
                        );
            }
        };
    }
}
