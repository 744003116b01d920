/*
 * Passes an images string to the repository's appeal-picture request and emits the response.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class GetAppealpicUseCase extends UseCase<ResponseEntity, GetAppealpicUseCase.Params> {

    public static class Params {
        private String images;

        public String getImages() {
            return images;
        }

        /**
         * images is read only when buildUseCaseObservable runs, so a value set through setImages
         * before then is the one that gets sent.
         */
        public void setImages(String images) {
            this.images = images;
        }

        public Params(String images) {
            this.images = images;
        }

        /**
         * The factory here is named params, not getParams as in the other Params classes.
         */
        public static Params params(String images) {
            return new Params(images);
        }

    }

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        return DataRepository.getInstance().getAppealpic(params.images);
    }
}
