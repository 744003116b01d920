/*
 * Resolves directory paths for the app's file categories: music, video, apk, logo, cache, download
 * and image. Each public getter checks whether external storage is mounted. If it is, the getter
 * builds external root/ROOT_DIR/category/ and creates that folder. Otherwise it returns the app's
 * internal cache dir plus the category, without creating it. ROOT_DIR is a static value shared by
 * all callers and changed by rootDir, and it affects only the external paths.
 */
package com.ralveno.common.cache;

import android.os.Environment;

import com.ralveno.common.util.UIUtils;

import java.io.File;

public class FileManager {

    private static FileManager mInstance;

    private static final String DEFAULT_ROOT_DIR = "BoxRing";
    /**
     * Starts as "BoxRing". rootDir replaces it, and paths built afterwards use the new name.
     */
    private static String ROOT_DIR = DEFAULT_ROOT_DIR;//目录名
    private static final String FILE_CACHE = "cache";
    private static final String DOWNLOAD = "download";
    private static final String LOGO = "logo";
    private static final String IMG_CACHE = "image";
    private static final String MUSIC = "music";
    private static final String VIDEO = "video";
    private static final String APK = "apk";

    private FileManager(String cacheRootDir) {
        this.ROOT_DIR = cacheRootDir;
    }

    public static FileManager getInstance() {
        if (mInstance == null) {
            synchronized (FileManager.class) {
                if (mInstance == null) {
                    mInstance = new FileManager(ROOT_DIR);
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置缓存根目录名
     */
    public FileManager rootDir(String cacheRootDir) {
        this.ROOT_DIR = cacheRootDir;
        return mInstance;
    }

    /**
     * 获取 音乐 文件路径
     */
    public String getMusicPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(MUSIC);
        } else {
            return getInternalCacheDir(MUSIC);
        }
    }

    /**
     * 获取 视频 文件路径
     */
    public String getVideoPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(VIDEO);
        } else {
            return getInternalCacheDir(VIDEO);
        }
    }

    /**
     * 获取 升级路径
     */
    public String getUpdatePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(APK);
        } else {
            return getInternalCacheDir(APK);
        }
    }

    /**
     * 获取 商标 文件路径
     */
    public String getLogoPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(LOGO);
        } else {
            return getInternalCacheDir(LOGO);
        }
    }

    /**
     * 获取文件缓存录
     */
    public String getCachePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(FILE_CACHE);
        } else {
            return getInternalCacheDir(FILE_CACHE);
        }
    }

    /**
     * 获取文件的下载路径
     */

    public String getDownloadPath() {
        if (isSdAvaliable()) {
            return getSdCachePath(DOWNLOAD);
        } else {
            return getInternalCacheDir(DOWNLOAD);
        }
    }


    /**
     * 图片缓存录
     */
    public String getImgCachePath() {
        if (isSdAvaliable()) {
            return getSdCachePath(IMG_CACHE);
        } else {
            return getInternalCacheDir(IMG_CACHE);
        }
    }

    /**
     * 应用内部缓存
     */
    private String getInternalCacheDir(String fileDir) {
        return UIUtils.mInstance.getContext().getCacheDir().getAbsolutePath() +
                File.separator + fileDir + File.separator;
    }

    /**
     * SD卡
     */
    private String getSdCachePath(String fileDir) {
        // With ROOT_DIR "BoxRing" and "video", this gives <external root>/BoxRing/video/, with a
        // trailing separator so a file name can be appended.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + ROOT_DIR + File.separator + fileDir + File.separator;
        if (createFileDirs(path)) {
            return path;
        } else {
            // An empty string means the folder could not be made. A caller that appends a file
            // name then gets a bare relative name.
            return "";
        }
    }

    /**
     * 创建文件夹
     */
    private boolean createFileDirs(String fileDir) {
        File file = new File(fileDir);
        boolean isDirExist;
        // An existing directory counts as success. Otherwise the result of mkdirs decides, and
        // mkdirs returns false when a plain file already occupies the path.
        if (file.exists() && file.isDirectory()) {
            isDirExist = true;
        } else {
            isDirExist = file.mkdirs();
        }
        return isDirExist;
    }

    /**
     * 判断sd卡是否可用
     */
    private boolean isSdAvaliable() {
        // Only the exact mounted state counts; a read-only mount falls back to internal storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public String getDefaultVideoPath() {
        // Appends default_video.mp4 to the video folder, giving for example <external
        // root>/BoxRing/video/default_video.mp4. If getVideoPath returned "", the result is just
        // the file name.
        return FileManager.getInstance().getVideoPath() + "default_video.mp4";
    }
}
