/*
 * Stores strings on disk through a DiskLruCache, opened once per helper in the given directory
 * with one value slot per key. Every constructor funnels into generateDiskLruCache and fills any
 * unspecified settings from the defaults. The string put and getAsString write and read slot 0
 * under the given key. If opening fails, the cache reference stays null, and reads, writes, size
 * and delete each end quietly instead of throwing.
 */
package com.ralveno.common.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jakewharton.disklrucache.DiskLruCache;
import com.ralveno.common.util.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DiskLruCache(设备文件缓存)
 */
public class DiskLruCacheHelper implements CacheHelper {
    private DiskLruCache mDiskLruCache;  // 硬盘缓存controller
    private static final int VERSION = 1;          // 版本
    private static final int VALUE_COUNT = 1;      // 每个key对应值的个数，不用修改
    /**
     * 1024 * 1024 * 200 is 209,715,200 bytes, computed in int without overflow and then widened to
     * long.
     */
    private static final long MAX_SIZE = 1024 * 1024 * 200;// 200M


    public DiskLruCacheHelper(File dir, int appVersion, int valueCount, long maxSize) {
        this.generateDiskLruCache(dir, appVersion, valueCount, maxSize);
    }

    public DiskLruCacheHelper(File dir, int valueCount, long maxSize) {
        this.generateDiskLruCache(dir, VERSION, valueCount, maxSize);
    }

    public DiskLruCacheHelper(File dir, long maxSize) {
        this.generateDiskLruCache(dir, VERSION, VALUE_COUNT, maxSize);
    }

    public DiskLruCacheHelper(File dir) {
        this.generateDiskLruCache(dir, VERSION, VALUE_COUNT, MAX_SIZE);
    }

    // 根据参数创建 DiskLruCache
    private DiskLruCache generateDiskLruCache(File dir, int appVersion, int valueCount, long maxSize) {
        try {
            // An open failure is caught and printed, leaving mDiskLruCache null. The constructors
            // ignore the return value.
            mDiskLruCache = DiskLruCache.open(dir, appVersion, valueCount, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mDiskLruCache;
    }

    @Override
    public void put(String url, JSONObject jsonObject) {

    }

    @Override
    public void put(String url, JSONArray jsonArray) {

    }

    /**
     * 添加字符串缓存
     *
     * @param url  链接
     * @param json 数据
     */
    @Override
    public void put(String url, String json) {
        OutputStream os = null;
        BufferedWriter bw = null;
        try {
            // edit returns null while another edit of the same key is open, and mDiskLruCache is
            // null if opening failed. Either case ends in the NullPointerException caught below,
            // so the write is skipped.
            DiskLruCache.Editor editor = mDiskLruCache.edit(url);
            os = editor.newOutputStream(0);
            bw = new BufferedWriter(new OutputStreamWriter(os));
            bw.write(json);
            bw.flush();
            // The entry becomes readable only after commit. The flush before it pushes the
            // buffered text into the stream.
            editor.commit();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(bw);
            IOUtils.close(os);
        }
    }

    @Override
    public void put(String key, byte[] data) {

    }

    @Override
    public void put(String key, Bitmap bitmap) {

    }

    @Override
    public void put(String key, Drawable drawable) {

    }

    @Override
    public void put(String key, Serializable serializable) {

    }

    @Override
    public JSONObject getAsJsonObject(String key) {
        return null;
    }

    @Override
    public JSONArray getAsJsonArray(String key) {
        return null;
    }

    /**
     * 获取 json 字符串
     *
     * @param url 链接
     * @return string 字符串
     */
    @Override
    public String getAsString(String url) {
        try {
            // A missing key gives a null snapshot, and the NullPointerException that follows is
            // caught, so the method returns null.
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(url);
            return snapshot.getString(0);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public byte[] getAsBytes(String key) {
        return new byte[0];
    }

    @Override
    public Bitmap getAsBitmap(String key) {
        return null;
    }

    @Override
    public Drawable getAsDrawable(String key) {
        return null;
    }

    @Override
    public <T> T getAsSerializable(String key) {
        return null;
    }

    //缓存的大小，单位是字节
    @Override
    public long size() {
        // Reports 0 when the cache never opened.
        if (mDiskLruCache != null) {
            return mDiskLruCache.size();
        }

        return 0L;
    }

    // 清空所有缓存数据，实质为删除缓存目录下的所有内容
    @Override
    public void delete() {
        try {
            if (mDiskLruCache != null) {
                // Removes the cache directory's contents and closes the cache, so this helper
                // should not be used afterwards.
                mDiskLruCache.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
