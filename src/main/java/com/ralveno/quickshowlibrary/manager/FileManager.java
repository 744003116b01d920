/*
 * Builds folder paths for images, video, music, logos, packages, a general cache and downloads.
 * When external storage is mounted, each getter returns a folder under the external root and
 * ROOT_DIR and creates it if needed; otherwise it returns a folder in the app's internal cache.
 * Every path ends with a separator, so a file name can be appended directly. ROOT_DIR is static
 * and shared, so changing it with rootDir affects every later external path.
 */
package com.ralveno.quickshowlibrary.manager;

import android.os.Environment;

import com.ralveno.quickshowlibrary.util.UIUtils;

import java.io.File;

public class FileManager {

	private static FileManager mInstance;

	private static final String DEFAULT_ROOT_DIR = "QuickShow";
	/**
	 * Static and mutable: it starts as DEFAULT_ROOT_DIR and rootDir replaces it.
	 */
	private static String ROOT_DIR = DEFAULT_ROOT_DIR;
	private static final String IMG_CACHE = "image";
	private static final String VIDEO = "video";
    private static final String MUSIC = "music";
	private static final String LOGO = "logo";
	private static final String APK = "apk";
	private static final String FILE_CACHE = "cache";
	private static final String DOWNLOAD = "download";
	
	private FileManager(String root_dir) {
		ROOT_DIR = root_dir;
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
	 * Sets the root folder for all later external paths. It returns the mInstance field, which is
	 * non-null only after getInstance has run.
	 */
	public FileManager rootDir(String root_dir) {
		ROOT_DIR = root_dir;
		return mInstance;
	}

    public String getMusicPath() {
        if(isSdAvaliable()) {
            return getSdCachePath(MUSIC);
        } else {
            return getInternalCacheDir(MUSIC);
        }
    }
	
	public String getVideoPath() {
		if(isSdAvaliable()) {
			return getSdCachePath(VIDEO);
		} else {
			return getInternalCacheDir(VIDEO);
		}
	}
	
	public String getUpdatePath(){
		if(isSdAvaliable()) {
			return getSdCachePath(APK);
		} else {
			return getInternalCacheDir(APK);
		}
	}
	
	public String getLogoPath(){
		if(isSdAvaliable()) {
			return getSdCachePath(LOGO);
		} else {
			return getInternalCacheDir(LOGO);
		}
	}

	public String getCachePath(){
		if(isSdAvaliable()) {
			return getSdCachePath(FILE_CACHE);
		} else {
			return getInternalCacheDir(FILE_CACHE);
		}
	}

	public String getDownloadPath(){
		if(isSdAvaliable()) {
			return getSdCachePath(DOWNLOAD);
		} else {
			return getInternalCacheDir(DOWNLOAD);
		}
	}

	public String getImgCachePath(){
		if(isSdAvaliable()) {
			return getSdCachePath(IMG_CACHE);
		} else {
			return getInternalCacheDir(IMG_CACHE);
		}
	}

	
	/**
	 * 获取内部存储中缓存路径
	 * @param uniqueName 文件名
	 * @return 缓存文件路径
	 */
	private String getInternalCacheDir(String uniqueName) {
		// Builds the internal path but does not create the folder, unlike the external path. For
		// APK it yields cacheDir, then apk, then a trailing separator.
		return UIUtils.getContext().getCacheDir().getAbsolutePath() + File.separator
                + uniqueName + File.separator;
	}
	
	/**
	 * 获取外部(sd卡)中的缓存路径
	 * @param uniqueName 文件名
	 * @return 缓存文件路径
	 */
	private String getSdCachePath(String uniqueName) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + ROOT_DIR + File.separator
                + uniqueName + File.separator;
		// Returns an empty string when the folder cannot be made. getDefaultVideoPath then gives
		// just "default_video.mp4".
		if(createFileDirs(dir)) {
			return dir;
		} else {
			return "";
		}
	}
	
	/**
	 * 创建路径
	 * @param dir
	 * @return true-成功 false-失败
	 */
	private boolean createFileDirs(String dir) {
		File file = new File(dir);
		boolean isAllSuccess = false;
		// An existing directory counts as success. Otherwise mkdirs must create the whole chain,
		// and it returns false when creation fails.
		if(file.exists()&&file.isDirectory()){
			isAllSuccess = true;
		}else{
			isAllSuccess = file.mkdirs();
		}
		return isAllSuccess;
	}
	
	/**
	 * 判断当前外部存储是否可用
	 * @return	true 可用 false 不可用
	 */
	private boolean isSdAvaliable() {
		// Only the mounted state counts as available; any other state falls back to the internal
		// cache.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 获取默认本地视频地址
	 * @return
	 */
	public String getDefaultVideoPath(){
		// Appends the file name directly and relies on the trailing separator of the video path.
		return getInstance().getVideoPath()+"default_video.mp4";
	}
}
