/*
 * Loads user info by phone and stores it in the UserManager singleton as each response passes
 * through. A second request, made through GetPhoneAddressUsecase, then fills in the uid, carrier
 * and city. checkVrbtStatus works the same way for the status entity: it stores the entity as a
 * side effect and passes the response on. Because the stores happen in doOnNext, UserManager is
 * updated before the subscriber's onNext sees the response.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.VrbtStatusEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public class GetUserInfoUsecase extends UseCase<ResponseEntity, GetUserInfoUsecase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getUserInfo(params.phone)
                .doOnNext(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) {
                        // Builds a new UserEntity from five wrapper fields on each emission,
                        // replacing whatever UserManager held before.
                        UserManager.getInstance().setUserEntity(new UserEntity(responseEntity.getUserId(), responseEntity.getIsVip(), responseEntity.getVipEndTime(), responseEntity.getIsNew(), responseEntity.getPhone()));
                        // Starts a separate subscription that this observable does not wait for.
                        // The wall-module info can therefore arrive after the caller has finished
                        // handling this response.
                        getPhoneAddress(responseEntity.getPhone());
                    }
                });
    }

    /**
     * Not routed through execute: the caller subscribes to the returned observable directly.
     */
    public Observable<ResponseEntity> checkVrbtStatus() {
        return DataRepository.getInstance().getVrbtStatus()
                .doOnNext(new Consumer<ResponseEntity>() {
                    @Override
                    public void accept(ResponseEntity responseEntity) throws Exception {
                        // The payload is cast to VrbtStatusEntity. If it holds another type, the
                        // ClassCastException thrown inside doOnNext reaches the subscriber as
                        // onError.
                        VrbtStatusEntity entity = (VrbtStatusEntity) responseEntity.getData();
                        UserManager.getInstance().setVrbtStatusEntity(entity);
                    }
                });
    }

    public static class Params {
        private String phone;

        public Params(String phone) {
            this.phone = phone;
        }

        public static Params getParams(String phone) {
            return new Params(phone);
        }
    }

    public void getPhoneAddress(String phone) {
        new GetPhoneAddressUsecase().execute(new DisposableObserver<WallpaperResponseEntity<UserEntity>>() {
            @Override
            public void onNext(WallpaperResponseEntity<UserEntity> responseEntity) {
                UserEntity userEntity = responseEntity.getData();
                // Wall-module info is stored whether or not the user is logged in.
                UserManager.getInstance().setWallModuleUseInfo(userEntity.getUid(), userEntity.getMobile_carrier(), userEntity.getCity());
                // The uid is written to SPUtils only while UserManager reports a logged-in user.
                if (UserManager.getInstance().isLogin()) {
                    SPUtils.putStringValue("uid", userEntity.getUid());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetPhoneAddressUsecase.Params.getParams(phone));
    }
}
