/*
 * Logs in with a phone number and a verification code through the repository.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class CodeLoginUseCase extends UseCase<ResponseEntity, CodeLoginUseCase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // Both values are passed on as given. Nothing here checks that they are non-empty.
        return DataRepository.getInstance().codeLogin(params.phone, params.code);
    }

    public static class Params {
        private String phone;
        private String code;

        public Params(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public static Params getParams(String phone, String code) {
            return new Params(phone, code);
        }
    }
}
