/*
 * Posts a comment or a reply to either a template or a video, depending on the comment type in
 * Params.
 */
package com.ralveno.common.usecase;

import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.repository.DataRepository;

import io.reactivex.Observable;

public class AddCommentUseCase extends UseCase<ResponseEntity, AddCommentUseCase.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(Params param) {
        // Only TEMPCOMMENT (1) goes to the template endpoint. Any other value, including
        // VIDEOCOMMENT (2) or 0, posts as a video comment. videoId is passed as the target id in
        // both cases.
        if (param.commentType == GetCommentUseCase.TEMPCOMMENT)
            return DataRepository.getInstance().addTemplateComment(param.videoId, param.content, param.replyCommentId);
        else
            return DataRepository.getInstance().addVideoComment(param.videoId, param.content, param.replyCommentId);

    }

    /**
     * replyCommentId is forwarded unchanged, so whether a comment is a reply is left to the
     * repository.
     */
    public static class Params {
        private String videoId;
        private String content;
        private String replyCommentId;
        private int commentType;

        public Params(String videoId, String content, String replyCommentId, int commentType) {
            this.videoId = videoId;
            this.content = content;
            this.replyCommentId = replyCommentId;
            this.commentType = commentType;
        }

        public static Params getParams(String videoId, String content, String replyCommentId, int commentType) {
            return new Params(videoId, content, replyCommentId, commentType);
        }
    }
}
