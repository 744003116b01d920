/*
 * Logs in with a password only. The phone-and-code login is handled by CodeLoginUseCase.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class LoginUsecase extends UseCase<ResponseEntity, LoginUsecase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // The password is passed on unchanged.
        return DataRepository.getInstance().login(params.password);
    }

    public static class Params {
        private String password;

        public Params(String password) {
            this.password = password;
        }

        public static Params getParams(String password) {
            return new Params(password);
        }
    }
}
