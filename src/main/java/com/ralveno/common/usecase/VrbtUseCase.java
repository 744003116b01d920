/*
 * Sets a video as the user's ringback in two chained requests. It uploads the video by id, then
 * uses the ring id from that response to set the ring. The observable emits only the set-ring
 * response, and an error in the first request skips the second.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.VideoInfoEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class VrbtUseCase extends UseCase<ResponseEntity, VrbtUseCase.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params param) {
        return uploadVideo(param);
    }

    private Observable<ResponseEntity> uploadVideo(Params params) {
        // flatMap runs setRing once for each upload response, so every upload result triggers one
        // set-ring request.
        return DataRepository.getInstance().uploadVideo(params.videoId)
                .flatMap(new Function<ResponseEntity, ObservableSource<ResponseEntity>>() {
                    @Override
                    public ObservableSource<ResponseEntity> apply(ResponseEntity response) {
                        // The payload must be a VideoInfoEntity. Otherwise the cast throws and the
                        // chain reaches onError before setRing is called.
                        VideoInfoEntity entity = (VideoInfoEntity) response.getData();
                        return DataRepository.getInstance().setRing(entity.getRingId());

                    }
                });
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
