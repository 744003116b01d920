/*
 * Asks the repository to send a verification code SMS to a phone number.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class SendMsgCodeUsecase extends UseCase<ResponseEntity, SendMsgCodeUsecase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // spInfoCode goes to the repository unchanged next to the phone number. It is not checked
        // here.
        return DataRepository.getInstance().SendMsgCode(params.phone, params.spInfoCode);
    }

    public static class Params {
        private String phone;
        private String spInfoCode;

        public Params(String phone, String spInfoCode) {
            this.phone = phone;
            this.spInfoCode = spInfoCode;
        }

        public static Params getParams(String phone, String spInfoCode) {
            return new Params(phone, spInfoCode);
        }
    }
}
