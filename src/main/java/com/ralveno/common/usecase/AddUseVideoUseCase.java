/*
 * Saves a user-made video record by passing six string fields from Params straight to the
 * repository.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class AddUseVideoUseCase extends UseCase<ResponseEntity, AddUseVideoUseCase.Params> {

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params param) {
        return DataRepository.getInstance().addUserVideo(param.title, param.images, param.templateId, param.templateName, param.videoUrl, param.frameImage);
    }

    public static class Params {
        private String title;
        private String images;
        private String templateId;
        private String templateName;
        private String frameImage;
        private String videoUrl;

        /**
         * The constructor, the factory and the repository call all take videoUrl before
         * frameImage. All six arguments are Strings, so swapped arguments still compile and are
         * sent to the wrong fields.
         */
        public Params(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
            this.title = title;
            this.images = images;
            this.templateId = templateId;
            this.templateName = templateName;
            this.frameImage = frameImage;
            this.videoUrl = videoUrl;
        }

        public static Params getParams(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
            return new Params(title, images, templateId, templateName, videoUrl, frameImage);
        }
    }
}
