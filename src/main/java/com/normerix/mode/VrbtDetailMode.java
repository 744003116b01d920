/*
 * Model for the vrbt detail screen with two requests, loading video info and adding a user video,
 * each run through its own use case with a fresh DisposableObserver. Results go back to the
 * presenter p on separate contract methods for each request, so a failure of one never reaches the
 * other's handler. Only e.getMessage() is passed upward on error.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.VrbtDetailContract;
import com.normerix.presenter.VrbtDetailPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.AddUseVideoUseCase;
import com.ralveno.common.usecase.VideoDetailUseCase;

import io.reactivex.observers.DisposableObserver;

public class VrbtDetailMode extends BaseModel<VrbtDetailPresenter, VrbtDetailContract.Model>{

    public VrbtDetailMode(VrbtDetailPresenter p) {
        super(p);
    }

    @Override
    public VrbtDetailContract.Model getContract() {
        return new VrbtDetailContract.Model(){

            @Override
            public void executeVideoInfo(String videoId) {
                // videoId is passed on unchanged, with no null or empty check before the request.
                new VideoDetailUseCase().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity response){
                        p.getContract().responseResult(response);
                    }
                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseError(e.getMessage());
                    }
                    @Override
                    public void onComplete() {

                    }
                },VideoDetailUseCase.Params.getParams(videoId));
            }

            @Override
            public void addUserVideo(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
                // The six strings go to AddUseVideoUseCase.Params.getParams in the order they
                // arrive. All of them are plain String, so swapping two arguments here would still
                // compile but send them under the wrong fields.
                new AddUseVideoUseCase().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity entity) {
                        p.getContract().responseAddUserVideoSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseAddUserVideoError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                },AddUseVideoUseCase.Params.getParams(title,images,templateId,templateName,videoUrl,frameImage));
            }

        };
    }
}
