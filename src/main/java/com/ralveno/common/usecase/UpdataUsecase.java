/*
 * Updates the title of one of the user's videos, chosen by id.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class UpdataUsecase extends UseCase<ResponseEntity, UpdataUsecase.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // Only videoId and title are sent. Other fields of the video are not touched by this
        // request.
        return DataRepository.getInstance().updateUserVideo(params.videoId, params.title);
    }

    public static class Params {
        private String videoId;
        private String title;

        public Params(String videoId, String title) {
            this.videoId = videoId;
            this.title = title;
        }

        public static Params getParams(String videoId, String title) {
            return new Params(videoId, title);
        }
    }
}
