/*
 * Deletes one of the user's videos, chosen by id.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class DeleteUsecase extends UseCase<ResponseEntity, DeleteUsecase.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // Emits whatever the repository's delete call emits. No local state changes here.
        return DataRepository.getInstance().deleteUserVideo(params.videoId);
    }

    public static class Params {
        private String videoId;

        public Params(String videoId) {
            this.videoId = videoId;
        }

        public static Params getParams(String videoId) {
            return new Params(videoId);
        }
    }

}
