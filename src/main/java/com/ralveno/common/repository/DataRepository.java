/*
 * Process-wide DataSource that forwards every call, with its arguments unchanged, to the
 * DataSourceImpl instance fetched once in the private constructor. It adds no operators of its
 * own, so caching, threading, parsing and error handling are whatever DataSourceImpl's Observables
 * already do. Most calls return a ResponseEntity envelope. getRingList, collectVideo, requestLogin
 * and getUserlikelist return WallpaperResponseEntity instead, whose code and message are read at
 * top level rather than from a header.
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

public class DataRepository implements DataSource {
    private static DataRepository instance;

    private DataSourceImpl mDataSourceImpl;

    /**
     * The instance is created lazily on the first call. Only the thread that still finds it null
     * while holding the class lock constructs it.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            synchronized (DataRepository.class) {
                if (instance == null) {
                    instance = new DataRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way in. DataSourceImpl.getInstance()
     * is called once here, and every method reuses the result.
     */
    private DataRepository() {
        mDataSourceImpl = DataSourceImpl.getInstance();
    }

    @Override
    public Observable<ResponseEntity<TempPlateTypeInfo>> getTempPlateType() {
        return mDataSourceImpl.getTempPlateType();
    }

    @Override
    public Observable<ResponseEntity> getTempPlateList(String title, String templateType, String start, String pageRow) {
        return mDataSourceImpl.getTempPlateList(title, templateType, start, pageRow);
    }

    @Override
    public Observable<ResponseEntity> addUserVideo(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
        return mDataSourceImpl.addUserVideo(title, images, templateId, templateName, videoUrl, frameImage);
    }

    @Override
    public Observable<ResponseEntity> SendMsgCode(String phone, String spInfoCode) {
        return mDataSourceImpl.SendMsgCode(phone, spInfoCode);
    }

    @Override
    public Observable<ResponseEntity> codeLogin(String phone, String code) {
        return mDataSourceImpl.codeLogin(phone, code);
    }

    @Override
    public Observable<ResponseEntity> login(String phone) {
        return mDataSourceImpl.login(phone);
    }

    @Override
    public Observable<Object> ossUpload() {
        return mDataSourceImpl.ossUpload();
    }

    @Override
    public Observable<ResponseEntity> getUserVideo() {
        return mDataSourceImpl.getUserVideo();
    }

    @Override
    public Observable<ResponseEntity> getVideoDetail(String videoId) {
        return mDataSourceImpl.getVideoDetail(videoId);
    }

    @Override
    public Observable<ResponseEntity> getFavoriteList() {
        return mDataSourceImpl.getFavoriteList();
    }

    @Override
    public Observable<ResponseEntity> deleteUserVideo(String videoId) {
        return mDataSourceImpl.deleteUserVideo(videoId);
    }

    @Override
    public Observable<ResponseEntity> updateUserVideo(String videoId, String title) {
        return mDataSourceImpl.updateUserVideo(videoId, title);
    }

    @Override
    public Observable<ResponseEntity> favorites(String oper, String templateId) {
        return mDataSourceImpl.favorites(oper, templateId);
    }

    @Override
    public Observable<ResponseEntity> getPayMentInfo() {
        return mDataSourceImpl.getPayMentInfo();
    }

    @Override
    public Observable<ResponseEntity> getUserInfo(String phone) {
        return mDataSourceImpl.getUserInfo(phone);
    }

    @Override
    public Observable<ResponseEntity> getVrbtStatus() {
        return mDataSourceImpl.getVrbtStatus();
    }

    @Override
    public Observable<ResponseEntity> getPhoneAddress(String phone) {
        return mDataSourceImpl.getPhoneAddress(phone);
    }

    @Override
    public Observable<ResponseEntity> uploadVideo(String videoId) {
        return mDataSourceImpl.uploadVideo(videoId);
    }

    @Override
    public Observable<ResponseEntity> setRing(String ringId) {
        return mDataSourceImpl.setRing(ringId);
    }

    @Override
    public Observable<ResponseEntity> openVrbt() {
        return mDataSourceImpl.openVrbt();
    }

    @Override
    public Observable<ResponseEntity> vrbtList() {
        return mDataSourceImpl.vrbtList();
    }

    @Override
    public Observable<ResponseEntity> Pay(String payInfo) {
        return mDataSourceImpl.Pay(payInfo);
    }

    /**
     * Returns a WallpaperResponseEntity, not a ResponseEntity; records is an int.
     */
    @Override
    public Observable<WallpaperResponseEntity<RingListDataEntity>> getRingList(String pid, String start, int records) {
        return mDataSourceImpl.getRingList(pid, start, records);
    }

    /**
     * Untyped WallpaperResponseEntity.
     */
    @Override
    public Observable<WallpaperResponseEntity> collectVideo(String videoId, String phone, int type) {
        return mDataSourceImpl.collectVideo(videoId, phone, type);
    }

    @Override
    public Observable<WallpaperResponseEntity<UserEntity>> requestLogin(String phone) {
        return mDataSourceImpl.requestLogin(phone);
    }

    @Override
    public Observable<WallpaperResponseEntity<DataEntity<RingEntity>>> getUserlikelist(String phone, int type) {
        return mDataSourceImpl.getUserlikelist(phone, type);
    }

    @Override
    public Observable<ResponseEntity> getAppealpic(String images) {
        return mDataSourceImpl.getAppealpic(images);
    }

    @Override
    public Observable<ResponseEntity> getNotifyList(int notifyType) {
        return mDataSourceImpl.getNotifyList(notifyType);
    }

    @Override
    public Observable<ResponseEntity> getNotifyCount() {
        return mDataSourceImpl.getNotifyCount();
    }

    @Override
    public Observable<ResponseEntity> addVideoComment(String videoId, String content, String replyCommentId) {
        return mDataSourceImpl.addVideoComment(videoId, content, replyCommentId);
    }

    @Override
    public Observable<ResponseEntity> getCommentList(String videoId, String commentId, String topCommentId) {
        return mDataSourceImpl.getCommentList(videoId, commentId, topCommentId);
    }

    @Override
    public Observable<ResponseEntity> setUserVideoLike(String videoId, int oper) {
        return mDataSourceImpl.setUserVideoLike(videoId, oper);
    }

    @Override
    public Observable<ResponseEntity> getTempCommentList(String templateId, String commentId, String topCommentId) {
        return mDataSourceImpl.getTempCommentList(templateId, commentId, topCommentId);
    }

    @Override
    public Observable<ResponseEntity> addTemplateComment(String templateId, String content, String replyCommentId) {
        return mDataSourceImpl.addTemplateComment(templateId, content, replyCommentId);
    }

    @Override
    public Observable<ResponseEntity> setTemplateLike(String templateId, int oper) {
        return mDataSourceImpl.setTemplateLike(templateId, oper);
    }

    @Override
    public Observable<ResponseEntity> getTemplateDetail(String templateId) {
        return mDataSourceImpl.getTemplateDetail(templateId);
    }

    @Override
    public Observable<ResponseEntity> addHeat(String templateId) {
        return mDataSourceImpl.addHeat(templateId);
    }

    @Override
    public Observable<ResponseEntity> getList() {
        return mDataSourceImpl.getList();
    }


}
