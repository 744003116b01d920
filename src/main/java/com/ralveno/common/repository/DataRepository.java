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
 * Singleton facade: every method forwards its arguments unchanged to DataSourceImpl and returns
 * its Observable as is.
 */
public class DataRepository implements DataSource {
    private static DataRepository instance;

    private DataSourceImpl mDataSourceImpl;

    /**
     * Lazily created once. The second null check inside the lock stops two threads that both saw
     * null from each creating an instance.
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
     * Takes DataSourceImpl.getInstance() once; every later call goes through that same object.
     */
    private DataRepository() {
        mDataSourceImpl = DataSourceImpl.getInstance();
    }

    @Override
    public Observable<ResponseEntity<TempPlateTypeInfo>> getTempPlateType() {
        return mDataSourceImpl.getTempPlateType();
    }

    @Override
    public Observable<ResponseEntity> getTempPlateList(String typeId, String page, String pageSize, String keyword) {
        return mDataSourceImpl.getTempPlateList(typeId, page, pageSize, keyword);
    }

    @Override
    public Observable<ResponseEntity> addUserVideo(String title, String cover, String url, String description, String tags, String category) {
        return mDataSourceImpl.addUserVideo(title, cover, url, description, tags, category);
    }

    @Override
    public Observable<ResponseEntity> SendMsgCode(String phone, String type) {
        return mDataSourceImpl.SendMsgCode(phone, type);
    }

    @Override
    public Observable<ResponseEntity> codeLogin(String phone, String code) {
        return mDataSourceImpl.codeLogin(phone, code);
    }

    /**
     * Forwarded by position; DataSource names this argument token.
     */
    @Override
    public Observable<ResponseEntity> login(String phone) {
        return mDataSourceImpl.login(phone);
    }

    /**
     * The only call typed Observable<Object>; callers must cast what it emits.
     */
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

    /**
     * DataSource names these descriptionId and name; only their order matters.
     */
    @Override
    public Observable<ResponseEntity> updateUserVideo(String videoId, String title) {
        return mDataSourceImpl.updateUserVideo(videoId, title);
    }

    @Override
    public Observable<ResponseEntity> favorites(String videoId, String action) {
        return mDataSourceImpl.favorites(videoId, action);
    }

    @Override
    public Observable<ResponseEntity> getPayMentInfo() {
        return mDataSourceImpl.getPayMentInfo();
    }

    @Override
    public Observable<ResponseEntity> getUserInfo(String userId) {
        return mDataSourceImpl.getUserInfo(userId);
    }

    @Override
    public Observable<ResponseEntity> getVrbtStatus() {
        return mDataSourceImpl.getVrbtStatus();
    }

    @Override
    public Observable<ResponseEntity> getPhoneAddress(String phone) {
        return mDataSourceImpl.getPhoneAddress(phone);
    }

    /**
     * DataSource names this argument file; it is passed on as a path string.
     */
    @Override
    public Observable<ResponseEntity> uploadVideo(String path) {
        return mDataSourceImpl.uploadVideo(path);
    }

    /**
     * DataSource names this argument videoId.
     */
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

    /**
     * DataSource names this argument phone; it is forwarded as payInfo.
     */
    @Override
    public Observable<ResponseEntity> Pay(String payInfo) {
        return mDataSourceImpl.Pay(payInfo);
    }

    /**
     * Returns a WallpaperResponseEntity, not a ResponseEntity. DataSource names the first two
     * arguments serviceType and serviceCategory, and page is an int.
     */
    @Override
    public Observable<WallpaperResponseEntity<RingListDataEntity>> getRingList(String videoId, String keyword, int page) {
        return mDataSourceImpl.getRingList(videoId, keyword, page);
    }

    /**
     * Untyped WallpaperResponseEntity. DataSource names the last two arguments videoType and type.
     */
    @Override
    public Observable<WallpaperResponseEntity> collectVideo(String videoId, String userId, int status) {
        return mDataSourceImpl.collectVideo(videoId, userId, status);
    }

    /**
     * DataSource names this argument openId.
     */
    @Override
    public Observable<WallpaperResponseEntity<UserEntity>> requestLogin(String token) {
        return mDataSourceImpl.requestLogin(token);
    }

    @Override
    public Observable<WallpaperResponseEntity<DataEntity<RingEntity>>> getUserlikelist(String userId, int page) {
        return mDataSourceImpl.getUserlikelist(userId, page);
    }

    @Override
    public Observable<ResponseEntity> getAppealpic(String pictureType) {
        return mDataSourceImpl.getAppealpic(pictureType);
    }

    @Override
    public Observable<ResponseEntity> getNotifyList(int page) {
        return mDataSourceImpl.getNotifyList(page);
    }

    @Override
    public Observable<ResponseEntity> getNotifyCount() {
        return mDataSourceImpl.getNotifyCount();
    }

    @Override
    public Observable<ResponseEntity> addVideoComment(String relation_id, String content, String toUid) {
        return mDataSourceImpl.addVideoComment(relation_id, content, toUid);
    }

    @Override
    public Observable<ResponseEntity> getCommentList(String relationId, String page, String pageSize) {
        return mDataSourceImpl.getCommentList(relationId, page, pageSize);
    }

    @Override
    public Observable<ResponseEntity> setUserVideoLike(String videoId, int state) {
        return mDataSourceImpl.setUserVideoLike(videoId, state);
    }

    @Override
    public Observable<ResponseEntity> getTempCommentList(String relationId, String page, String pageSize) {
        return mDataSourceImpl.getTempCommentList(relationId, page, pageSize);
    }

    @Override
    public Observable<ResponseEntity> addTemplateComment(String relation_id, String content, String toUid) {
        return mDataSourceImpl.addTemplateComment(relation_id, content, toUid);
    }

    @Override
    public Observable<ResponseEntity> setTemplateLike(String videoId, int state) {
        return mDataSourceImpl.setTemplateLike(videoId, state);
    }

    @Override
    public Observable<ResponseEntity> getTemplateDetail(String videoId) {
        return mDataSourceImpl.getTemplateDetail(videoId);
    }

    @Override
    public Observable<ResponseEntity> addHeat(String videoId) {
        return mDataSourceImpl.addHeat(videoId);
    }

    @Override
    public Observable<ResponseEntity> getList() {
        return mDataSourceImpl.getList();
    }


}
