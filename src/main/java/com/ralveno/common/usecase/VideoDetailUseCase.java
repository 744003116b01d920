/*
 * Fetches the details of a single video by id.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class VideoDetailUseCase extends UseCase<ResponseEntity, VideoDetailUseCase.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // Emits whatever the repository emits for this id, with no mapping applied.
        return DataRepository.getInstance().getVideoDetail(params.videoId);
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
