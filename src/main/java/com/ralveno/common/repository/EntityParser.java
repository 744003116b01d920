/*
 * Turns JSON response strings from the server into typed entity objects for the repository layer,
 * with one method per response shape. Most methods hand the whole string to a new Gson instance
 * together with a TypeToken that names the full generic type, so the payload inside ResponseEntity
 * or WallpaperResponseEntity is built as the right entity class. parseAddress is the exception: it
 * first takes the JSON apart with org.json and then maps only the header and one keyed entry of
 * data. No state is kept between calls, and every method is package-private.
 */
package com.ralveno.common.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralveno.common.entity.BannerListEntity;
import com.ralveno.common.entity.CommentInfoEntity;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.HeaderEntity;
import com.ralveno.common.entity.MessageEntity;
import com.ralveno.common.entity.OssAccess;
import com.ralveno.common.entity.PayMentInfoEntity;
import com.ralveno.common.entity.PhoneAddressEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.entity.VideoInfoEntity;
import com.ralveno.common.entity.VrbtInfoEntity;
import com.ralveno.common.entity.VrbtStatusEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class EntityParser {

    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime. Here the type is raw
     * ResponseEntity, so the payload gets no concrete entity class. Gson returns null for null or
     * empty input and throws its own unchecked exception on malformed JSON.
     */
    ResponseEntity parseResponse(String response) {
        Type type = new TypeToken<ResponseEntity>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * The token binds the payload to String, but the return type is raw, so callers see the data
     * as an untyped value.
     */
    ResponseEntity parseVcode(String response) {
        Type type = new TypeToken<ResponseEntity<String>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<TempPlateTypeInfo> parseTempEntity(String response) {
        Type type = new TypeToken<ResponseEntity<TempPlateTypeInfo>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<TempPlateInfoEntity> parseTempInfoEntity(String response) {
        Type type = new TypeToken<ResponseEntity<TempPlateInfoEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<DataEntity<CommentInfoEntity>> parseCommentEntity(String response) {
        Type type = new TypeToken<ResponseEntity<DataEntity<CommentInfoEntity>>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<BannerListEntity> parseBannerEntity(String response) {
        Type type = new TypeToken<ResponseEntity<BannerListEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * Unlike most other methods, the JSON maps straight onto OssAccess with no ResponseEntity
     * wrapper around it.
     */
    OssAccess parseAccoss(String response) {
        Type type = new TypeToken<OssAccess>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<VideoEntity> parseVideoEntity(String response) {
        Type type = new TypeToken<ResponseEntity<VideoEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * The payload is typed as Object, so Gson builds it from generic JSON values instead of an
     * entity class.
     */
    ResponseEntity<Object> parseMassageCountEntity(String response) {
        Type type = new TypeToken<ResponseEntity<Object>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<MessageEntity> parseMassageEntity(String response) {
        Type type = new TypeToken<ResponseEntity<MessageEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<PayMentInfoEntity> parsePayMentInfo(String response) {
        Type type = new TypeToken<ResponseEntity<PayMentInfoEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<VrbtStatusEntity> parseUseStatus(String response) {
        Type type = new TypeToken<ResponseEntity<VrbtStatusEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<VrbtInfoEntity> parseVrbtInfo(String response) {
        Type type = new TypeToken<ResponseEntity<VrbtInfoEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * Uses the same raw-type parse as parseResponse, so the payload is again left without an
     * entity type.
     */
    ResponseEntity parseWxData(String response) {
        Type type = new TypeToken<ResponseEntity>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    ResponseEntity<VideoInfoEntity> parseRing(String response) {
        Type type = new TypeToken<ResponseEntity<VideoInfoEntity>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }

    /**
     * Pulls the top-level "header" object and one entry of "data" chosen by key, then maps each
     * one with Gson. For input {"header":{...},"data":{"k":{...}}} and key "k", the value under
     * "k" becomes a PhoneAddressEntity.
     */
    ResponseEntity parseAddress(String string, String key) {
        // Created before the try block, so a JSONException still returns this object, with data
        // and header left unset.
        ResponseEntity entity = new ResponseEntity();
        try {
            JSONObject json = new JSONObject(string);
            // If "header" or "data" is missing, or data holds no entry for key, org.json throws a
            // JSONException and the remaining steps are skipped.
            String header = json.get("header").toString();
            JSONObject data = json.getJSONObject("data");
            // The parameter is reused to hold the JSON text of the selected entry. A Gson parse
            // error below is not a JSONException, so it propagates to the caller.
            string = data.get(key).toString();
            Gson gson = new Gson();
            PhoneAddressEntity phoneAddressEntity = gson.fromJson(string, PhoneAddressEntity.class);
            HeaderEntity headerEntity = gson.fromJson(header, HeaderEntity.class);
            entity.setData(phoneAddressEntity);
            entity.setHeader(headerEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * The wallpaper endpoints use WallpaperResponseEntity as their wrapper. Here its payload is
     * typed as RingListDataEntity.
     */
    WallpaperResponseEntity<RingListDataEntity> parseContentListRingEntity(String response) {
        return new Gson().fromJson(response,
                new TypeToken<WallpaperResponseEntity<RingListDataEntity>>() {
                }.getType());
    }

    /**
     * Raw wrapper type, so the payload gets no concrete entity class.
     */
    WallpaperResponseEntity parseWallpaperResponse(String response) {
        return new Gson().fromJson(response,
                new TypeToken<WallpaperResponseEntity>() {
                }.getType());
    }

    WallpaperResponseEntity<UserEntity> parseWallpaperLogin(String response) {
        return new Gson().fromJson(response,
                new TypeToken<WallpaperResponseEntity<UserEntity>>() {
                }.getType());
    }

    /**
     * Nested generics: the token binds DataEntity to RingEntity, so the items inside are built as
     * RingEntity.
     */
    WallpaperResponseEntity<DataEntity<RingEntity>> parseWallCollect(String response){
        return new Gson().fromJson(response,
                new TypeToken<WallpaperResponseEntity<DataEntity<RingEntity>>>() {
                }.getType());
    }
}
