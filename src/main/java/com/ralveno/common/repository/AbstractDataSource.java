/*
 * Supplies the RxJava pieces a data source chains for one request. An ObservableOnSubscribe calls
 * the subclass's getResponse and emits its Response. Function classes parse the response text,
 * reject a non-success code with ResponseException, and store text fresh from the network in
 * CacheManager under a key built from the request params. Response carries the raw text plus
 * whether it came from the cache, and that flag stops cached text from being written back. The
 * function variants differ in envelope type and in which code counts as success.
 */
package com.ralveno.common.repository;

import android.text.TextUtils;

import com.ralveno.common.cache.CacheManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.exception.NetworkException;
import com.ralveno.common.exception.ResponseException;
import com.ralveno.common.util.LogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.Set;

public abstract class AbstractDataSource {

    /**
     * Runs synchronously inside subscribe, on whatever thread the subscription happens on. A
     * Response with isFromCache set to true is never written back to CacheManager by the functions
     * below.
     */
    protected abstract Response getResponse(Map<String, String> params);


    /**
     * A plain holder passed from getResponse to the functions: response is the raw body text, and
     * isFromCache defaults to false.
     */
    class Response {
        boolean isFromCache;
        String response;
    }

     class AObservableOnSubscribe implements ObservableOnSubscribe<Response>
    {
        private Map<String, String> params;

         public AObservableOnSubscribe(Map<String, String> params)
        {
            this.params = params;
        }

        @Override
        public void subscribe(ObservableEmitter<Response> e) throws Exception {
            // params must be non-null, because it is read here before getResponse is called.
            LogUtil.e("service=" + params.get("service"));
            LogUtil.e("ObservableEmitter=" + e);
            if (e != null)
            {
                // If getResponse throws, Observable.create routes that exception to onError.
                Response response = getResponse(params);
                LogUtil.e("response=" + (response != null ? response.response : null));
                // TextUtils.isEmpty treats both null and zero-length text as empty, so such a
                // response fails with NetworkException instead of reaching the parsers.
                if (response != null && !TextUtils.isEmpty(response.response))
                {
                    e.onNext(response);
                    e.onComplete();
                } else
                {
                    e.onError(new NetworkException());
                }
            }
        }
    }

    /**
     * Emits exactly as AObservableOnSubscribe does: onNext then onComplete for non-empty text,
     * otherwise NetworkException.
     */
    class AObservableOnSubscribe2 implements ObservableOnSubscribe<Response> {
        private Map<String, String> params;

        private boolean wallpaper;

        @Override
        public void subscribe(ObservableEmitter<Response> e) throws Exception {
            LogUtil.e("service=" + params.get("service"));
            LogUtil.e("ObservableEmitter=" + e);
            if (e != null) {
                Response response = getResponse(params);
                LogUtil.e("response=" + (response != null ? response.response : null));
                if (response != null && !TextUtils.isEmpty(response.response)) {
                    e.onNext(response);
                    e.onComplete();
                } else {
                    e.onError(new NetworkException());
                }
            }
        }

         public AObservableOnSubscribe2(Map<String, String> params) {
            this.params = params;
        }

         public AObservableOnSubscribe2(Map<String, String> params, boolean wallpaper) {
            this.params = params;
            this.wallpaper = wallpaper;
        }
    }

     /**
      * Handles ResponseEntity envelopes in which header code 1 means success. Any other code
      * throws a ResponseException carrying that code and message, which ends the stream with an
      * error before anything is cached.
      */
     abstract  class ARemoteFunction implements Function<Response, ResponseEntity> {

        private Map<String, String> params;
        /**
         * cache defaults to true, but the no-arg constructor leaves params null, so nothing is
         * cached in that case.
         */
        private boolean cache=true;

         public ARemoteFunction() {
         }

         public ARemoteFunction(Map<String, String> params,boolean cache) {
            this.params = params;
            this.cache=cache;
        }

        @Override
        public ResponseEntity apply(Response response) throws Exception {
            ResponseEntity result = getResponseEntity(response.response);
            if (result.getHeader().getCode() != 1) {
                throw new ResponseException(result.getHeader().getCode(), result.getHeader().getMsg());
            }

            //保存至本地
            if (cache && params != null && params.size()>0 && !response.isFromCache) {
                String requestUrl = generateParamsKey(params);
                LogUtil.e("==save cache===response="+response.response);
                CacheManager.getInstance().put(requestUrl,response.response);
            }

            return result;
        }

        protected abstract ResponseEntity getResponseEntity(String response);
    }

     /**
      * Unwraps a WallpaperResponseEntity, whose code and message sit at top level. It accepts only
      * code 1 and returns just getData(), not the envelope.
      */
     abstract class ARemoteListFunction<T> implements Function<Response,T>
    {
        private Map<String, String> params;
        /**
         * Unlike the other functions, cache defaults to false here, so an instance made with the
         * no-arg constructor never caches.
         */
        private boolean cache;

        @Override
        public T apply(Response response) throws Exception {
            WallpaperResponseEntity<T> result = getResponseEntity(response.response);
            if (result.getCode() != 1) {
                throw new ResponseException(result.getCode(), result.getMsg());
            }

            //保存至本地
            if (cache&&params != null&&params.size()>0 && !response.isFromCache) {
                String requestUrl = generateParamsKey(params);
                LogUtil.e("==save cache===response="+response.response);
                CacheManager.getInstance().put(requestUrl,response.response);
            }

            return result.getData();
        }

        public ARemoteListFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache=cache;
        }

         public ARemoteListFunction() {
         }
        protected abstract WallpaperResponseEntity<T> getResponseEntity(String response);

    }

     /**
      * Returns the parsed envelope itself, and wallpaper selects the check. It is header code 0
      * for a ResponseEntity and top-level code 1 for a WallpaperResponseEntity. T must be the
      * matching type, or the cast throws ClassCastException.
      */
     abstract class ARemoteDataFunction2<T> implements Function<Response,T> {
        private boolean wallpaper;

        public ARemoteDataFunction2() {
        }

        public ARemoteDataFunction2(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache=cache;
        }

        /**
         * Leaves params null, so an instance built this way never caches.
         */
        public ARemoteDataFunction2(boolean wallpaper) {
            this.wallpaper=wallpaper;
        }

        private Map<String, String> params;
        private boolean cache=true;

        @Override
        public T apply(Response response) throws Exception {
            T result = getResponseEntity(response.response);
            if (!wallpaper){
                if (((ResponseEntity) result).getHeader().getCode()!= 0) {
                    throw new ResponseException(((ResponseEntity) result).getHeader().getCode(),
                            ((ResponseEntity) result).getHeader().getMsg());
                }
            }else {
                if (((WallpaperResponseEntity) result).getCode()!=1) {
                    throw new ResponseException(((WallpaperResponseEntity) result).getCode(),
                            ((WallpaperResponseEntity) result).getMsg());
                }
            }

            //保存至本地
            if (cache&&params != null&&params.size()>0 && !response.isFromCache) {
                String requestUrl = generateParamsKey(params);
                CacheManager.getInstance().put(requestUrl,response.response);
            }

            return result;
        }

        protected abstract T getResponseEntity(String response);

    }

    /**
     * Works like ARemoteFunction except that success is header code 0, not 1. For example, a
     * header code of 1 throws ResponseException here.
     */
    abstract class ARemoteDataFunction implements Function<Response,ResponseEntity> {

        public ARemoteDataFunction() {
        }

        public ARemoteDataFunction(Map<String, String> params, boolean cache) {
            this.params = params;
            this.cache=cache;
        }

        private Map<String, String> params;
        private boolean cache=true;

        @Override
        public ResponseEntity apply(Response response) throws Exception {
            ResponseEntity result = getResponseEntity(response.response);
            if (result.getHeader().getCode()!= 0) {
                throw new ResponseException(result.getHeader().getCode(), result.getHeader().getMsg());
            }

            //保存至本地
            if (cache&&params != null&&params.size()>0 && !response.isFromCache) {
                String requestUrl = generateParamsKey(params);
                LogUtil.e("==save cache===response="+response.response);
                CacheManager.getInstance().put(requestUrl,response.response);
            }

            return result;
        }

        protected abstract ResponseEntity getResponseEntity(String response);

    }
    /**
     * Joins every entry as key=value& in the map's iteration order and ends with @. For example,
     * {service=a, page=2} in that order gives service=a&page=2&@, an empty map gives @, and a null
     * value appears as null. Maps with equal entries but a different iteration order yield
     * different keys.
     */
    protected String generateParamsKey(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            sb.append(key).append("=").append(params.get(key)).append("&");
        }
        sb.append("@");
        return sb.toString();
    }

}
