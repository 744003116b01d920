/*
 * Sends the phone number to the repository's requestLogin call, which emits a
 * WallpaperResponseEntity carrying a UserEntity. GetUserInfoUsecase runs this use case after each
 * user-info response.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class GetPhoneAddressUsecase extends
        UseCase<WallpaperResponseEntity<UserEntity>, GetPhoneAddressUsecase.Params> {
    @Override
    Observable<WallpaperResponseEntity<UserEntity>> buildUseCaseObservable(Params params) {
        // The phone value is passed on as given. What comes back is decided by the requestLogin
        // endpoint.
        return DataRepository.getInstance().requestLogin(params.phone);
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
}
