/*
 * Model for the video detail screen. executeVideoDetailData hands the id to VideoDetailUseCase and
 * reports back to the presenter p: the emitted ResponseEntity goes to responseResult, and a
 * failure goes to responseError as its message.
 */
package com.normerix.mode;

import com.normerix.base.BaseModel;
import com.normerix.contract.VideoDetailContract;
import com.normerix.presenter.VideoDetailPresenter;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.usecase.VideoDetailUseCase;

import io.reactivex.observers.DisposableObserver;

public class VideoDetailMode extends BaseModel<VideoDetailPresenter, VideoDetailContract.Model>{
    public VideoDetailMode(VideoDetailPresenter p) {
        super(p);
    }

    @Override
    public VideoDetailContract.Model getContract() {
        return new VideoDetailContract.Model(){
            @Override
            public void executeVideoDetailData(String id) {
                // This uses the same use case and callback pair as
                // UseVideoDetailMode.executeVideoInfo. A new use case and observer are created for
                // each request, and onComplete adds nothing after the result.
                new VideoDetailUseCase().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        p.getContract().responseResult(responseEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        p.getContract().responseError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, VideoDetailUseCase.Params.getParams(id));
            }
        };
    }
}
