package com.ralveno.common.cache;

import com.ralveno.common.util.CommonUtils;
import com.ralveno.common.util.LogUtil;

import java.io.File;

/**
 * 缓存管理器，支持缓存实现类的切换
 */
public class CacheManager {

    private CacheHelper cacheHelper;
    private static CacheManager mInstance;

    /**
     * The helper is bound to the cache path as it stands at this moment. A later cacheDir call
     * binds a new one to the new path.
     */
    private CacheManager() {
        cacheHelper = new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath()));
    }

    public static CacheManager getInstance() {
        if (mInstance == null) {
            synchronized (CacheManager.class) {
                if (mInstance == null) {
                    mInstance = new CacheManager();
                }
            }
        }
        return mInstance;
    }

    public void setCacheHelper(CacheHelper helper) {
        this.cacheHelper = helper;
    }

    public CacheManager cacheDir(String cacheDir) {
        FileManager.getInstance().rootDir(cacheDir);
        cacheHelper = new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath()));
        return mInstance;
    }


    /**
     * 添加 string 缓存
     *
     * @param url  链接
     * @param json 数据
     */
    public void put(String url, String json) {
        LogUtil.e("==put==" + url + "  " + generateKey(url));
        cacheHelper.put(generateKey(url), json);
    }

    /**
     * 获取string缓存
     *
     * @param url 链接
     */
    public String get(String url) {
        LogUtil.e("==get==" + url + "  " + generateKey(url));
        return cacheHelper.getAsString(generateKey(url));
    }

    /*
     * 获取缓存大小
     * */
    public long size() {
        // size and delete open a new disk helper on the current cache path instead of using
        // cacheHelper. They therefore act on the disk cache even after setCacheHelper swaps in
        // another helper.
        return new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath())).size();
    }

    /**
     * 清除缓存
     */
    public void delete() {
        new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath())).delete();
    }

    /**
     * Keys are the toMd5 hash of the URL bytes in the default charset. A null url throws.
     */
    public String generateKey(String url) {
        return CommonUtils.toMd5(url.getBytes());
    }
}
