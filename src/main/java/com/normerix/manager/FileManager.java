/*
 * Works out where each kind of app file is stored and does simple file operations on those paths.
 * Each public getter first checks whether external storage is mounted. If it is, it builds
 * ExternalStorage/ROOT_DIR/<folder>/ and creates that folder. If not, it returns <app cache
 * dir>/<folder>/ without creating anything. Every path it returns ends with a separator, so
 * callers add a bare file name, as getDefaultVideoPath and createFile do. ROOT_DIR is static and
 * shared, so changing it through rootDir affects only the paths built afterwards.
 */
package com.normerix.manager;

import android.os.Environment;

import com.normerix.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {
    /**
     * Static and not final, so the constructor and rootDir both rewrite it for every later lookup,
     * while DEFAULT_ROOT_DIR keeps the starting name.
     */
    private static String ROOT_DIR = "QuickShow";
    private static final String DEFAULT_ROOT_DIR = "QuickShow";
    private static final String MUSIC = "music";
    private static final String VIDEO = "video";
    private static final String SOURCE = "source";
    private static final String APK = "apk";
    private static final String LOGO = "logo";
    private static final String FILE_CACHE = "cache";
    private static final String NATIVE_MAKE = "make";
    private static final String DOWNLOAD = "download";
    private static final String FRAMEIMAGE = "frame_image";
    private static final String IMG_CACHE= "image";
    private static FileManager mInstance;

    private FileManager(String rootDir) {
        this.ROOT_DIR = rootDir;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance; the constructor is given the current ROOT_DIR, so creation leaves the
     * name unchanged.
     */
    public static FileManager getInstance(){
        if (mInstance == null){
            synchronized (FileManager.class){
                if (mInstance == null){
                    mInstance = new FileManager(ROOT_DIR);
                }
            }
        }
        return mInstance;
    }

    /**
     * Only later getSdCachePath calls use the new name; folders already made under the old name
     * stay where they are.
     */
    public FileManager rootDir(String rootDir){
        this.ROOT_DIR = rootDir;
        return mInstance;
    }

    /**
     * 音频资源根目录
     *
     * @return
     */
    public String getMusicPath() {
        // Example: with storage mounted and ROOT_DIR "QuickShow" this yields <external
        // root>/QuickShow/music/, or "" if that folder cannot be made; with storage unmounted it
        // yields <cache dir>/music/. The getters below follow the same two branches, each with its
        // own folder name.
        if (isSdAvaliable()){
            return getSdCachePath(MUSIC);
        }else {
            return getInternalCacheDir(MUSIC);
        }
    }

    /**
     * 视频资源根目录
     *
     * @return
     */
    public String getVideoPath() {
        if (isSdAvaliable()){
            return getSdCachePath(VIDEO);
        }else {
            return getInternalCacheDir(VIDEO);
        }
    }

    /**
     * 素材资源目录
     *
     * @return
     */
    public String getSourcePath() {
        if (isSdAvaliable()){
            return getSdCachePath(SOURCE);
        }else {
            return getInternalCacheDir(SOURCE);
        }
    }


    /**
     * apk文件根目录
     *
     * @return
     */
    public String getUpdatePath() {
        if (isSdAvaliable()){
            return getSdCachePath(APK);
        }else {
            return getInternalCacheDir(APK);
        }
    }
    /**
     * logo根目录
     *
     * @return
     */
    public String getLogoPath() {
        if (isSdAvaliable()){
            return getSdCachePath(LOGO);
        }else {
            return getInternalCacheDir(LOGO);
        }
    }
    /**
     * 模板封面原图
     *
     * @return
     */
    public String getFrameImagePath() {
        if (isSdAvaliable()){
            return getSdCachePath(FRAMEIMAGE);
        }else {
            return getInternalCacheDir(FRAMEIMAGE);
        }
    }
    /**
     * 缓存文件根目录
     *
     * @return
     */
    public String getCachePath() {
        if (isSdAvaliable()){
            return getSdCachePath(FILE_CACHE);
        }else {
            return getInternalCacheDir(FILE_CACHE);
        }
    }

    /**
     * 制作模块根目录
     *
     * @return
     */
    public String getNativeMake() {
        if (isSdAvaliable()){
            return getSdCachePath(NATIVE_MAKE);
        }else {
            return getInternalCacheDir(NATIVE_MAKE);
        }
    }
    /**
     * 下载文件的根目录
     *
     * @return
     */
    public String getDownloadPath() {
        if (isSdAvaliable()){
            return getSdCachePath(DOWNLOAD);
        }else {
            return getInternalCacheDir(DOWNLOAD);
        }
    }
    /**
     * 网络图片缓存根地址
     *
     * @return
     */
    public String getImgCachePath() {
        if (isSdAvaliable()){
            return getSdCachePath(IMG_CACHE);
        }else {
            return getInternalCacheDir(IMG_CACHE);
        }
    }
    /**
     * Only builds the string from UIUtils.getContext()'s cache directory, so the folder may not
     * exist yet when the path is returned.
     */
    private String getInternalCacheDir(String filename) {
        return UIUtils.getContext().getCacheDir().getAbsolutePath() + File.separator + filename + File.separator;
    }

    /**
     * When createFileDirs fails, the caller gets "" instead of the path, and anything it appends
     * to that becomes a bare relative name.
     */
    private String getSdCachePath(String filename) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator + filename + File.separator;
        return createFileDirs(path) ?path:"";
    }

    /**
     * mkdirs also creates missing parents; if a plain file already sits at the path, the
     * exists/isDirectory test fails and mkdirs returns false.
     */
    private boolean createFileDirs(String filepath) {
        File filedir = new File(filepath);
        if (filedir.exists() && filedir.isDirectory()){
            return true;
        }else {
            return filedir.mkdirs();
        }
    }

    private boolean isSdAvaliable(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public String getDefaultVideoPath(){
        return getInstance().getVideoPath() + "default_video.mp4";
    }

    /**
     * dirPath is joined to fileName with no separator added, so it must end with one.
     * createNewFile leaves an existing file untouched, and an IOException, such as one from a
     * missing parent folder, is only printed.
     */
    public void createFile(String dirPath,String fileName){
        File file = new File(dirPath+fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制单个文件
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public boolean copyFile(String oldPath, String newPath) {
        // Returns false early when the source is missing, is not a regular file, or cannot be
        // read. Otherwise it copies through a 1 KB buffer, and FileOutputStream creates or
        // truncates the destination. Any exception, such as one from a missing destination folder,
        // is printed and reported as false.
        try {
            int byteread = 0;
            //判断原文件文件是否存在，是文件而且可以读取才复制，减少判断的步骤。
            File oldfile = new File(oldPath);
            if (!oldfile.exists())                  //文件不存在时返回false
                return false;
            if (!oldfile.isFile())                  //文件不为文件，返回false
                return false;
            if (!oldfile.canRead())                 //文件不能读取，返回false
                return false;
            FileInputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public void removeFile(String file){
        File fileItem = new File(file);
        if (fileItem.exists()){
            fileItem.delete();
        }
    }
}
