/*
 * Fetches a list of comments for a template or a video. TEMPCOMMENT and VIDEOCOMMENT are also the
 * values AddCommentUseCase uses to choose its endpoint.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class GetCommentUseCase extends UseCase<ResponseEntity, GetCommentUseCase.Params> {

    /**
     * Shared with AddCommentUseCase, so changing these values changes how both classes route.
     */
    public static final int TEMPCOMMENT = 1;
    public static final int VIDEOCOMMENT = 2;

    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params params) {
        // Any type other than TEMPCOMMENT, not only VIDEOCOMMENT, falls through to the video
        // comment list.
        if (params.commentType == TEMPCOMMENT) {
            return DataRepository.getInstance().getTempCommentList(params.videoId, params.commentId, params.topCommentId);
        } else {
            return DataRepository.getInstance().getCommentList(params.videoId, params.commentId, params.topCommentId);
        }
    }

    /**
     * commentId and topCommentId are forwarded unchanged to both endpoints. Their meaning for
     * paging or threading is left to the repository.
     */
    public static class Params {
        private String videoId;
        private String commentId;
        private int commentType;
        private String topCommentId;

        public Params(String videoId, String commentId, int commentType, String topCommentId) {
            this.videoId = videoId;
            this.commentId = commentId;
            this.commentType = commentType;
            this.topCommentId = topCommentId;
        }

        public static Params getParams(String videoId, String commentId, int commentType, String topCommentId) {
            return new Params(videoId, commentId, commentType, topCommentId);
        }
    }
}
