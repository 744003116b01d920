/*
 * Declares the cache contract: a put overload for each value type under a string key, a matching
 * getAs reader for each, plus the total size and clearing of the whole store. CacheManager can
 * swap implementations through setCacheHelper.
 */
package com.ralveno.common.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定义缓存器接收,缓存实现类实现该接口
 */
public interface CacheHelper {
    void put(String key, JSONObject jsonObject);

    void put(String key, JSONArray jsonArray);

    void put(String key, String text);

    void put(String key, byte[] data);

    void put(String key, Bitmap bitmap);

    void put(String key, Drawable drawable);

    void put(String key, Serializable serializable);

    JSONObject getAsJsonObject(String key);

    JSONArray getAsJsonArray(String key);

    String getAsString(String key);

    byte[] getAsBytes(String key);

    Bitmap getAsBitmap(String key);

    Drawable getAsDrawable(String key);

    <T> T getAsSerializable(String key);

    long size();

    void delete();
}
