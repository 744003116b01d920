/*
 * Implements the app's remote data source as a lazily created singleton. Each public query builds
 * a parameter map through ParamsManager when it is called, wraps it with Observable.create,
 * subscribes on the io scheduler, observes on the Android main thread, and maps the reply to an
 * entity through one shared EntityParser. The create source only runs once the returned Observable
 * is subscribed, so calling a query method alone sends nothing. getResponse turns a parameter map
 * into a Response: it asks ApiConnection over the network when one is available and falls back to
 * CacheManager when the reply text is empty. Marker entries in the map (isBodyParams,
 * isWallpaperData) choose which ApiConnection call is made, and they are stripped from the copy
 * that is sent.
 */
package com.ralveno.common.repository;

import android.text.TextUtils;

import com.ralveno.common.api.ApiConnection;
import com.ralveno.common.api.ParamsManager;
import com.ralveno.common.cache.CacheManager;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.MessageEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.util.NetWorkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Extends AbstractDataSource to supply getResponse, and implements every DataSource query with the
 * same create, subscribeOn, observeOn, map chain. Only the ParamsManager call and the EntityParser
 * method differ between queries, so adding one means copying that chain and picking the matching
 * parser.
 */
public class DataSourceImpl extends AbstractDataSource implements DataSource {

    /**
     * Stays null until the first getInstance call creates it, then holds that one instance for the
     * rest of the process.
     */
    private static DataSourceImpl instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check runs while
     * holding the class lock, so if two threads both saw null, only the first to get the lock
     * builds the instance and the second returns that same one.
     */
    public static DataSourceImpl getInstance() {
        if (null == instance) {
            synchronized (DataSourceImpl.class) {
                if (null == instance) {
                    instance = new DataSourceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DataSourceImpl() {
    }

    /**
     * One parser is shared by every mapper in this class; each anonymous mapper reaches it through
     * the enclosing instance.
     */
    private EntityParser entityParser = new EntityParser();

    /**
     * The reply text comes from the network when a connection is available and the call returns
     * non-empty text. Otherwise it comes from CacheManager, under a key generated from the
     * caller's unmodified map. With no network the request is skipped entirely and the cache is
     * read. With network but a request that throws, the exception is printed and the cache is read
     * as well.
     */
    @Override
    protected Response getResponse(Map<String, String> params) {
        Response response = new Response();
        // Starts as a network result; only the empty-reply branch below switches it to true.
        response.isFromCache = false;
        //通过普通请求获取响应数据
        if (NetWorkUtils.isNetWorkAvailable()) {
            // Any exception from copying the map or from ApiConnection is caught here and only
            // printed. response.response is left as it was, so the empty check below sends the
            // call to the cache.
            try {
                //复制一份参数,请求时从副本中移除多余的标记参数,原Map留作生成缓存键值
                Map<String, String> paramsCopy = new HashMap<>();
                // Only the copy is trimmed and sent. params itself is never modified here because
                // generateParamsKey below must see the same map, marker entries included, that the
                // caller supplied.
                paramsCopy.putAll(params);
                // Objects.equals tolerates a missing key: when isBodyParams is absent, get returns
                // null, the test is false and the else branch is taken. Only the exact string
                // "false" selects requestData. Example: {isBodyParams=false, id=7} is sent as
                // {id=7} through requestData.
                if (Objects.equals(params.get("isBodyParams"), "false")) {
                    paramsCopy.remove("isBodyParams");
                    response.response = new ApiConnection().requestData(paramsCopy);
                } else {
                    // Checked only when isBodyParams is not "false". The exact string "true"
                    // routes to requestDM5DataByPost after the marker is removed from the copy.
                    // Any other value, including absence, falls through to requestDataForPost.
                    if (Objects.equals(params.get("isWallpaperData"), "true")) {
                        //代表是请求DM5的数据
                        paramsCopy.remove("isWallpaperData");
                        response.response = new ApiConnection().requestDM5DataByPost(paramsCopy);
                    } else {
                        // Reached for every map that matches neither marker test; the copy is sent
                        // without removing any entry.
                        response.response = new ApiConnection().requestDataForPost(paramsCopy);
                    }

                }

            } catch (Exception e) {
                // There is no rethrow, so a network failure never propagates out of this method;
                // the cache lookup below takes over instead.
                e.printStackTrace();
            }
        }
        // TextUtils.isEmpty is true for both null and "", so an empty body from the server is
        // treated the same as no reply and replaced by cached text.
        if (TextUtils.isEmpty(response.response)) {
            //从缓存中获取数据,先生成缓存键值,再通过键值从缓存中拿到响应数据
            String cacheKey = generateParamsKey(params);
            response.response = CacheManager.getInstance().get(cacheKey);
            // Set even when CacheManager has nothing under the key, so a Response can be marked as
            // cached while its text is still empty. Callers cannot read this flag as proof that
            // usable data arrived.
            response.isFromCache = true;
        }
        return response;
    }

    /**
     * The only query here built with AObservableOnSubscribe2, and the only ARemoteDataFunction2
     * given false. Its result is a ResponseEntity<TempPlateTypeInfo>, whereas the true users all
     * produce WallpaperResponseEntity types. Because map comes after observeOn, parseTempEntity
     * runs on the main thread, like every mapper in this class.
     */
    @Override
    public Observable<ResponseEntity<TempPlateTypeInfo>> getTempPlateType() {
        return Observable.create(new AObservableOnSubscribe2(ParamsManager.getInstance().getTempPlate()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction2<ResponseEntity<TempPlateTypeInfo>>(false) {
                    @Override
                    protected ResponseEntity<TempPlateTypeInfo> getResponseEntity(String response) {
                        return entityParser.parseTempEntity(response);
                    }
                });
    }

    /**
     * The four paging values pass to ParamsManager unchanged as strings. The mapper's declared
     * ResponseEntity<TempPlateInfoEntity> is widened to the raw ResponseEntity of the returned
     * Observable.
     */
    @Override
    public Observable<ResponseEntity> getTempPlateList(String title, String templateType, String start, String pageRow) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getTempPlateInfo(title, templateType, start, pageRow)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity<TempPlateInfoEntity> getResponseEntity(String response) {
                        return entityParser.parseTempInfoEntity(response);
                    }
                });
    }

    //上传视频接口
    @Override
    public Observable<ResponseEntity> addUserVideo(String title, String images, String templateId, String templateName, String videoUrl, String frameImage) {
        // All six string fields go into one parameter map. The reply is read with
        // parseTempInfoEntity, the same parser used for template lists, favorites, template detail
        // and addHeat.
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().addUserVideo(title, images, templateId, templateName, videoUrl, frameImage)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseTempInfoEntity(response);
                    }
                });
    }

    /**
     * Takes no arguments; the whole parameter map comes from ParamsManager.getVrbtStatus, and the
     * reply goes to parseUseStatus.
     */
    @Override
    public Observable<ResponseEntity> getVrbtStatus() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getVrbtStatus()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseUseStatus(response);
                    }
                });
    }

    /**
     * phone and spInfoCode are used only as request parameters. The reply is parsed by parseVcode,
     * not by the generic parseResponse that codeLogin uses afterwards.
     */
    @Override
    public Observable<ResponseEntity> SendMsgCode(String phone, String spInfoCode) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().sendMsgCode(phone, spInfoCode)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseVcode(response);
                    }
                });
    }

    /**
     * One of many queries whose reply goes through the generic parseResponse; these differ only in
     * the ParamsManager method that builds their parameters.
     */
    @Override
    public Observable<ResponseEntity> codeLogin(String phone, String code) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().codeLogin(phone, code)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * Sends only the mobile number, while codeLogin also sends a code; both replies go to
     * parseResponse.
     */
    @Override
    public Observable<ResponseEntity> login(String mobile) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().login(mobile)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * Uses a plain Function instead of ARemoteDataFunction, so it receives the whole Response and
     * passes only its text to parseAccoss. isFromCache is ignored here, and the Observable is
     * typed Object because the parser's result is returned as it is.
     */
    @Override
    public Observable<Object> ossUpload() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().ossUpload()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new Function<Response, Object>() {
                    @Override
                    public Object apply(Response response) {
                        return entityParser.parseAccoss(response.response);
                    }
                });
    }

    /**
     * A user's video list is parsed with parseVideoEntity, while getVideoDetail for one video
     * returns its reply through parseResponse.
     */
    @Override
    public Observable<ResponseEntity> getUserVideo() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().userVideo()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseVideoEntity(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> getVideoDetail(String videoId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().videoDetail(videoId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }


    /**
     * Favorites are read with parseTempInfoEntity, the same parser as the template list, not
     * parseVideoEntity.
     */
    @Override
    public Observable<ResponseEntity> getFavoriteList() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().favoritesList()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseTempInfoEntity(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> deleteUserVideo(String videoId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().deleteUserVideo(videoId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * Only videoId and the new title are sent; the reply goes through parseResponse, as it does
     * for deleteUserVideo.
     */
    @Override
    public Observable<ResponseEntity> updateUserVideo(String videoId, String title) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().updateUserVideo(videoId, title)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * oper is forwarded unchanged to ParamsManager.Favorites, so what its values mean is decided
     * there.
     */
    @Override
    public Observable<ResponseEntity> favorites(String oper, String templateId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().Favorites(oper, templateId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }


    /**
     * Parsed with parsePayMentInfo; Pay, which sends an amount, is parsed separately with
     * parseWxData.
     */
    @Override
    public Observable<ResponseEntity> getPayMentInfo() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getPayMentInfo()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parsePayMentInfo(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> getUserInfo(String phone) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getUserInfo(phone)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * phone is captured by the anonymous mapper and handed to parseAddress together with the
     * reply text, in addition to being sent as a request parameter.
     */
    @Override
    public Observable<ResponseEntity> getPhoneAddress(String phone) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getPhoneAddress(phone)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        // The anonymous class can only capture phone while it stays effectively
                        // final, so reassigning the parameter anywhere in this method would stop
                        // it compiling.
                        return entityParser.parseAddress(response, phone);
                    }
                });
    }

    /**
     * Takes a videoId but parses the reply with parseRing. setRing below sends a ringId as a
     * separate request, and nothing here ties the two calls together or orders them.
     */
    @Override
    public Observable<ResponseEntity> uploadVideo(String videoId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().uploadVideo(videoId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseRing(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> setRing(String ringId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().setRing(ringId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> openVrbt() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().openVrbt()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * Takes no input and parses with parseVrbtInfo; openVrbt above sends only the map that
     * ParamsManager.openVrbt builds.
     */
    @Override
    public Observable<ResponseEntity> vrbtList() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().vrbtList()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseVrbtInfo(response);
                    }
                });
    }

    /**
     * amount is a string that nothing here validates or formats; it goes straight into the
     * parameter map, and the reply is parsed by parseWxData.
     */
    @Override
    public Observable<ResponseEntity> Pay(String amount) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().Pay(amount)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseWxData(response);
                    }
                });
    }

    /**
     * records is an int while start is a string; both go to getRingListParams as given. This query
     * and the next three use ARemoteDataFunction2 with true and return WallpaperResponseEntity
     * types.
     */
    @Override
    public Observable<WallpaperResponseEntity<RingListDataEntity>> getRingList(String pid, String start, int records) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getRingListParams(pid, start, records)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction2<WallpaperResponseEntity<RingListDataEntity>>(true) {
                    @Override
                    protected WallpaperResponseEntity<RingListDataEntity> getResponseEntity(String response) {
                        return entityParser.parseContentListRingEntity(response);
                    }
                });
    }

    /**
     * The int type is forwarded to ParamsManager. The reply becomes a raw WallpaperResponseEntity
     * through parseWallpaperResponse, with no payload type given.
     */
    @Override
    public Observable<WallpaperResponseEntity> collectVideo(String videoId, String phone, int type) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().collectVideo(videoId, phone, type)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction2<WallpaperResponseEntity>(true) {
                    @Override
                    protected WallpaperResponseEntity getResponseEntity(String response) {
                        return entityParser.parseWallpaperResponse(response);
                    }
                });
    }

    /**
     * A third login path besides login and codeLogin; it returns
     * WallpaperResponseEntity<UserEntity> through parseWallpaperLogin instead of parseResponse.
     */
    @Override
    public Observable<WallpaperResponseEntity<UserEntity>> requestLogin(String phone) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getLoginParams(phone)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction2<WallpaperResponseEntity<UserEntity>>(true) {
                    @Override
                    protected WallpaperResponseEntity<UserEntity> getResponseEntity(String response) {
                        return entityParser.parseWallpaperLogin(response);
                    }
                });
    }

    /**
     * type is passed as an int here, while getTempPlateList takes its paging values as strings.
     */
    @Override
    public Observable<WallpaperResponseEntity<DataEntity<RingEntity>>> getUserlikelist(String phone, int type) {
        // The reply is read by parseWallCollect into ring entities wrapped in a DataEntity inside
        // the wallpaper response.
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getUserlikelist(phone, type)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction2<WallpaperResponseEntity<DataEntity<RingEntity>>>(true) {
                    @Override
                    protected WallpaperResponseEntity<DataEntity<RingEntity>> getResponseEntity(String response) {
                        return entityParser.parseWallCollect(response);
                    }
                });
    }

    /**
     * images is sent as a single string, as in addUserVideo, and the reply is parsed by
     * parseResponse.
     */
    @Override
    public Observable<ResponseEntity> getAppealpic(String images) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getAppealpic(images)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * The int notifyType goes to ParamsManager. The mapper declares ResponseEntity<MessageEntity>,
     * widened here to raw ResponseEntity, and getNotifyCount parses its reply with
     * parseMassageCountEntity instead.
     */
    @Override
    public Observable<ResponseEntity> getNotifyList(int notifyType) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getNotifyList(notifyType)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity<MessageEntity> getResponseEntity(String response) {
                        return entityParser.parseMassageEntity(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> getNotifyCount() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getNotifyCount()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseMassageCountEntity(response);
                    }
                });
    }

    /**
     * replyCommentId is forwarded as given without any null or empty check here, so how a missing
     * reply target is handled is left to ParamsManager and the server.
     */
    @Override
    public Observable<ResponseEntity> addVideoComment(String videoId, String content, String replyCommentId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().addVideoComment(videoId, content, replyCommentId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    /**
     * Video comments and template comments (getTempCommentList) share parseCommentEntity; only the
     * id that is sent differs.
     */
    @Override
    public Observable<ResponseEntity> getCommentList(String videoId, String commentId, String topCommentId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getVideoCommentList(videoId, commentId, topCommentId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseCommentEntity(response);
                    }
                });
    }

    /**
     * oper is an int, as in setTemplateLike; both like calls parse their reply with parseResponse.
     */
    @Override
    public Observable<ResponseEntity> setUserVideoLike(String videoId, int oper) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().setUserVideoLike(videoId, oper)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> getTempCommentList(String templateId, String commentId, String topCommentId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getTempCommentList(templateId, commentId, topCommentId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseCommentEntity(response);
                    }
                });
    }

    /**
     * Mirrors addVideoComment with a templateId in place of a videoId; replyCommentId is again
     * passed through unchecked.
     */
    @Override
    public Observable<ResponseEntity> addTemplateComment(String templateId, String content, String replyCommentId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().addTemplateComment(templateId, content, replyCommentId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> setTemplateLike(String templateId, int oper) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().setTemplateLike(templateId, oper)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseResponse(response);
                    }
                });
    }

    @Override
    public Observable<ResponseEntity> getTemplateDetail(String templateId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getTemplateDetail(templateId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseTempInfoEntity(response);
                    }
                });
    }

    /**
     * The reply is parsed with parseTempInfoEntity, the same parser as getTemplateDetail, rather
     * than parseResponse.
     */
    @Override
    public Observable<ResponseEntity> addHeat(String templateId) {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().addHeat(templateId)))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseTempInfoEntity(response);
                    }
                });
    }


    /**
     * The reply is parsed by parseBannerEntity, which no other query in this class uses.
     */
    @Override
    public Observable<ResponseEntity> getList() {
        return Observable.create(new AObservableOnSubscribe(ParamsManager.getInstance().getList()))
                .subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .map(new ARemoteDataFunction() {
                    @Override
                    protected ResponseEntity getResponseEntity(String response) {
                        return entityParser.parseBannerEntity(response);
                    }
                });
    }
}
