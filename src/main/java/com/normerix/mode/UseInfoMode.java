/*
 * Loads the user's profile and then, for a user with a phone, fetches that phone's uid, carrier
 * and city, chaining two use cases before anything is reported. executeUseInfo runs
 * GetUserInfoUsecase and stores the result in UserManager and SPUtils. Only after
 * GetPhoneAddressUsecase succeeds does it call responseResult with the first response, and errors
 * from either step go to responseError. executeNotifyList is separate and fetches the notification
 * count through DataRepository.
 */
package com.normerix.mode;

import android.text.TextUtils;

import com.normerix.base.BaseModel;
import com.normerix.contract.UseInfoContract;
import com.normerix.presenter.UseInfoPresenter;
import com.normerix.util.SPUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.usecase.GetPhoneAddressUsecase;
import com.ralveno.common.usecase.GetUserInfoUsecase;

import io.reactivex.observers.DisposableObserver;

public class UseInfoMode extends BaseModel<UseInfoPresenter,UseInfoContract.Model>{

    public UseInfoMode(UseInfoPresenter presenter){
        super(presenter);
    }

    @Override
    public UseInfoContract.Model getContract() {
        return new UseInfoContract.Model() {
            @Override
            public void executeUseInfo(String phone) {
                new GetUserInfoUsecase().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // State is saved before the phone check, so the UserEntity in UserManager,
                        // the "userId" preference and the stored phone are updated even when the
                        // flow stops early.
                        UserManager.getInstance().setUserEntity(new UserEntity(responseEntity.getUserId(),
                                responseEntity.getIsVip(),responseEntity.getVipEndTime(),
                                responseEntity.getIsNew(), responseEntity.getPhone()));
                        SPUtils.putStringValue("userId", responseEntity.getUserId());
                        SPUtils.putPhone(responseEntity.getPhone());

                        // With a null or empty phone the method returns without calling
                        // responseResult or responseError, so the contract gets no callback at all
                        // for this request.
                        if (TextUtils.isEmpty(responseEntity.getPhone())){
                            return;
                        }

                        // This request starts inside the first onNext, so it runs only after the
                        // user info has arrived. Its Params use the phone from that response, not
                        // the phone argument given to executeUseInfo.
                        new GetPhoneAddressUsecase().execute(new DisposableObserver<WallpaperResponseEntity<UserEntity>>() {
                            @Override
                            public void onNext(WallpaperResponseEntity<UserEntity> userEntityWallpaperResponseEntity) {
                                UserEntity userEntity = userEntityWallpaperResponseEntity.getData();
                                // The three fields are stored on UserManager before responseResult
                                // runs, so they are already set when the contract is called.
                                UserManager.getInstance().setWallModuleUseInfo(userEntity.getUid(),userEntity.getMobile_carrier(),userEntity.getCity());
                                // The reported entity is the first response, captured from the
                                // enclosing onNext, not the address response.
                                p.getContract().responseResult(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure here also reaches responseError, even though the user
                                // info was already stored above.
                                p.getContract().responseError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }
                        }, GetPhoneAddressUsecase.Params.getParams(responseEntity.getPhone()));

                    }

                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetUserInfoUsecase.Params.getParams(phone));
            }

            @Override
            public void executeNotifyList() {
                // This uses the notification count call, the same one NotifyCountMode makes, but
                // reports to requestNotifyListComplete and requestNotifyListError.
                DataRepository.getInstance().getNotifyCount()
                        .subscribe(new DisposableObserver<ResponseEntity>() {
                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                p.getContract().requestNotifyListComplete(responseEntity);
                            }

                            @Override
                            public void onError(Throwable e) {
                                p.getContract().requestNotifyListError(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
    }
}
