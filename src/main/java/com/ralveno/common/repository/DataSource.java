/*
 * Declares the remote operations a data source offers, each returning an RxJava Observable of a
 * response envelope that callers subscribe to. Two envelope families appear: ResponseEntity for
 * most calls, and WallpaperResponseEntity for getRingList, collectVideo, requestLogin and
 * getUserlikelist. ossUpload alone is typed Object.
 */
package com.ralveno.common.repository;

import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

import io.reactivex.Observable;

public interface DataSource {

    /**
     * Typed to TempPlateTypeInfo; the remaining ResponseEntity results are raw, so callers must
     * cast their payload.
     */
    Observable<ResponseEntity<TempPlateTypeInfo>> getTempPlateType();

    /**
     * Paging values travel as strings here, but the record count of getRingList is an int.
     */
    Observable<ResponseEntity> getTempPlateList(String title, String templateType, String start, String pageRow);

    Observable<ResponseEntity> addUserVideo(String title, String images, String templateId, String templateName, String videoUrl, String frameImage);

    Observable<ResponseEntity> SendMsgCode(String phone, String spInfoCode);

    Observable<ResponseEntity> codeLogin(String phone, String code);

    /**
     * The parameter is named token here, while DataRepository's implementation names it phone;
     * implementations match parameters by position, not by name.
     */
    Observable<ResponseEntity> login(String token);

    Observable<Object> ossUpload();

    Observable<ResponseEntity> getUserVideo();

    Observable<ResponseEntity> getVideoDetail(String videoId);

    Observable<ResponseEntity> getFavoriteList();

    Observable<ResponseEntity> deleteUserVideo(String videoId);

    Observable<ResponseEntity> updateUserVideo(String videoId, String title);

    /**
     * oper is a String here, whereas setUserVideoLike and setTemplateLike take oper as an int.
     */
    Observable<ResponseEntity> favorites(String oper, String templateId);

    Observable<ResponseEntity> getPayMentInfo();

    Observable<ResponseEntity> getUserInfo(String phone);

    Observable<ResponseEntity> getVrbtStatus();

    Observable<ResponseEntity> getPhoneAddress(String phone);

    Observable<ResponseEntity> uploadVideo(String videoId);

    Observable<ResponseEntity> setRing(String ringId);

    Observable<ResponseEntity> openVrbt();

    Observable<ResponseEntity> vrbtList();

    /**
     * The parameter is named phone here; DataRepository's override calls the same argument
     * payInfo.
     */
    Observable<ResponseEntity> Pay(String phone);

    Observable<WallpaperResponseEntity<RingListDataEntity>> getRingList(String pid, String start, int records);

    /**
     * type is an int, and the envelope declares no type argument, so callers must cast any
     * payload.
     */
    Observable<WallpaperResponseEntity> collectVideo(String videoId, String phone, int type);

    Observable<WallpaperResponseEntity<UserEntity>> requestLogin(String phone);

    /**
     * type is an int, as in collectVideo; the envelope's data is a DataEntity that wraps
     * RingEntity values.
     */
    Observable<WallpaperResponseEntity<DataEntity<RingEntity>>> getUserlikelist(String phone, int type);

    Observable<ResponseEntity> getAppealpic(String images);

    Observable<ResponseEntity> getNotifyList(int notifyType);

    Observable<ResponseEntity> getNotifyCount();

    Observable<ResponseEntity> addVideoComment(String videoId, String content, String replyCommentId);

    Observable<ResponseEntity> getCommentList(String videoId, String commentId, String topCommentId);

    Observable<ResponseEntity> setUserVideoLike(String videoId, int oper);

    Observable<ResponseEntity> getTempCommentList(String templateId, String commentId, String topCommentId);

    Observable<ResponseEntity> addTemplateComment(String templateId, String content, String replyCommentId);

    Observable<ResponseEntity> setTemplateLike(String templateId, int oper);

    Observable<ResponseEntity> getTemplateDetail(String templateId);

    Observable<ResponseEntity> addHeat(String templateId);

    Observable<ResponseEntity> getList();
}
