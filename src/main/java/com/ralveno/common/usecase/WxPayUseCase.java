/*
 * Starts a payment for one payment configuration id through the repository's Pay call.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class WxPayUseCase extends UseCase<ResponseEntity, WxPayUseCase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // Only payConfId is sent. The response is passed on to the subscriber unchanged.
        return DataRepository.getInstance().Pay(params.payConfId);
    }

    public static class Params {
        private String payConfId;

        public Params(String payConfId) {
            this.payConfId = payConfId;
        }

        public static Params getParams(String payConfId) {
            return new Params(payConfId);
        }
    }
}
