package com.ralveno.common.repository;

import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

import io.reactivex.Observable;

/**
 * Replies come in two envelopes: ResponseEntity, which keeps code and msg in a header, and
 * WallpaperResponseEntity, which keeps them at the top level.
 */
public interface DataSource {

    Observable<ResponseEntity<TempPlateTypeInfo>> getTempPlateType();

    /**
     * Paging values travel as strings here and in the comment lists, but as int in getRingList,
     * getUserlikelist and getNotifyList.
     */
    Observable<ResponseEntity> getTempPlateList(String typeId, String page, String pageSize, String keyword);

    Observable<ResponseEntity> addUserVideo(String title, String cover, String url, String description, String tags, String category);

    Observable<ResponseEntity> SendMsgCode(String phone, String type);

    Observable<ResponseEntity> codeLogin(String phone, String code);

    /**
     * Implementations may name this argument differently; only its position is fixed.
     */
    Observable<ResponseEntity> login(String token);

    /**
     * Typed Observable<Object>, unlike every other call.
     */
    Observable<Object> ossUpload();

    Observable<ResponseEntity> getUserVideo();

    Observable<ResponseEntity> getVideoDetail(String videoId);

    Observable<ResponseEntity> getFavoriteList();

    Observable<ResponseEntity> deleteUserVideo(String videoId);

    Observable<ResponseEntity> updateUserVideo(String descriptionId, String name);

    Observable<ResponseEntity> favorites(String videoId, String action);

    Observable<ResponseEntity> getPayMentInfo();

    Observable<ResponseEntity> getUserInfo(String userId);

    Observable<ResponseEntity> getVrbtStatus();

    Observable<ResponseEntity> getPhoneAddress(String phone);

    Observable<ResponseEntity> uploadVideo(String file);

    Observable<ResponseEntity> setRing(String videoId);

    Observable<ResponseEntity> openVrbt();

    Observable<ResponseEntity> vrbtList();

    Observable<ResponseEntity> Pay(String phone);

    /**
     * Uses the WallpaperResponseEntity envelope with typed data.
     */
    Observable<WallpaperResponseEntity<RingListDataEntity>> getRingList(String serviceType,String serviceCategory,int page);

    Observable<WallpaperResponseEntity> collectVideo(String videoId, String videoType, int type);

    Observable<WallpaperResponseEntity<UserEntity>> requestLogin(String openId);

    Observable<WallpaperResponseEntity<DataEntity<RingEntity>>> getUserlikelist(String userId, int page);

    Observable<ResponseEntity> getAppealpic(String pictureType);

    Observable<ResponseEntity> getNotifyList(int page);

    Observable<ResponseEntity> getNotifyCount();

    Observable<ResponseEntity> addVideoComment(String relation_id, String content, String toUid);

    Observable<ResponseEntity> getCommentList(String relationId, String page, String pageSize);

    Observable<ResponseEntity> setUserVideoLike(String videoId, int state);

    Observable<ResponseEntity> getTempCommentList(String relationId, String page, String pageSize);

    Observable<ResponseEntity> addTemplateComment(String relation_id, String content, String toUid);

    Observable<ResponseEntity> setTemplateLike(String videoId, int state);

    Observable<ResponseEntity> getTemplateDetail(String videoId);

    Observable<ResponseEntity> addHeat(String videoId);

    Observable<ResponseEntity> getList();
}
