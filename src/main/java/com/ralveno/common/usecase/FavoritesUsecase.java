/*
 * Sends a favorites operation for one template to the repository.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class FavoritesUsecase extends UseCase<ResponseEntity, FavoritesUsecase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // oper is passed through without being interpreted. Its meaning is decided by the
        // repository and the server.
        return DataRepository.getInstance().favorites(params.oper, params.templateId);
    }

    public static class Params {
        private String oper;
        private String templateId;
        public Params(String oper,String templateId){
            this.oper = oper;
            this.templateId = templateId;
        }

        public static Params getParams(String oper,String templateId) {
            return new Params(oper,templateId);
        }
    }
}
