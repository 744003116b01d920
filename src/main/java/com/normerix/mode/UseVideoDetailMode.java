/*
 * Model for a user video detail screen that turns three presenter requests into network calls and
 * sends each outcome back to the presenter p. Video info and adding a user video run through their
 * own use cases, while liking goes through DataRepository. Each call creates a fresh observer
 * whose onNext and onError forward to a separate pair of presenter contract methods, so success
 * and failure of each request stay apart. Errors are reduced to e.getMessage(), which can be null
 * for an exception built without a message. onComplete does nothing, so only the emitted entity or
 * the error reaches the presenter.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.UseVideoDetailContract;
import com.normerix.presenter.UseVideoDetailInfoPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;
import com.ralveno.common.usecase.AddUseVideoUseCase;
import com.ralveno.common.usecase.VideoDetailUseCase;

import io.reactivex.observers.DisposableObserver;

public class UseVideoDetailMode extends BaseModel<UseVideoDetailInfoPresenter, UseVideoDetailContract.Model>{

    public UseVideoDetailMode(UseVideoDetailInfoPresenter p) {
        super(p);
    }

    @Override
    public UseVideoDetailContract.Model getContract() {
        // A new anonymous Model is built on every getContract() call. It holds no state of its
        // own, so any instance behaves the same.
        return new UseVideoDetailContract.Model(){

            @Override
            public void executeVideoInfo(String videoId) {
                // The videoId is wrapped by VideoDetailUseCase.Params.getParams, and a new use
                // case is created for each call. Responses land in responseResult and failures in
                // responseError.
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
                // The arguments must stay in the order getParams takes them: title, images,
                // templateId, templateName, videoUrl, frameImage.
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


            @Override
            public void setUserVideoLike(String videoId, int oper) {
                // Unlike the other two calls, this one goes straight to DataRepository and takes
                // oper as an int rather than a string.
                DataRepository.getInstance().setUserVideoLike(videoId,oper).subscribe(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity re) {
                        p.getContract().responseSetUserVideoLikeSuccess(re);
                    }

                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseSetUserVideoLikeError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

        };
    }
}
