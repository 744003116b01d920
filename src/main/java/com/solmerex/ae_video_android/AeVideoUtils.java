/*
 * Exposes a native video library through a lazily created singleton, with thumbnail helpers that
 * grab a video frame via MediaMetadataRetriever and save it as a PNG file. The wrappers return the
 * native int results unchanged, so callers interpret them.
 */
package com.solmerex.ae_video_android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

public class AeVideoUtils {

    static {
        // Runs once when the class initializes; the native methods below cannot be called unless
        // this library loads.
        System.loadLibrary("native-lib");
    }
    private static AeVideoUtils instance;
    /**
     * Rechecks inside the class lock so concurrent first calls create one instance.
     */
    public static AeVideoUtils getInstance(){
        if(instance == null){
            synchronized (AeVideoUtils.class){
                if(instance == null){
                    instance = new AeVideoUtils();
                }
            }
        }
        return instance;
    }

    public int initPath(String tempPath) {
        return init(tempPath);
    }

    public int starMakeVideo(String[] images, int width, String out,int frameTime,String tempPath,String bgmPath) {
        // Passes no filters (empty array, filter type 0), watermark type 0 and empty strings for
        // two string slots.
        return outPut(images,width,out,frameTime,tempPath,"",bgmPath,new String[]{},0,"",0);
    }


    public int relase(){
        return exit();
    }

    public int excutendFfmpegTool(String[] args) {
        return ffmpegTool(args);
    }


    /**
     * 截取视频第一帧图片
     * @param videoSrcPath
     * @param bitPath
     */
    public void getVideoThumb(String videoSrcPath,String bitPath){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        //获取本地视频文件路径一帧图片
        media.setDataSource(videoSrcPath);
        //获取第一帧判断
        Bitmap bitmap = media.getFrameAtTime();//获取第一帧图片
        if(null == bitmap){
            return ;
        }else{
            saveBitmap(bitmap,bitPath);
        }

    }

    /**
     * 把图片转成文件
     * @param bitmap
     * @param bitPath
     */
    public void saveBitmap(Bitmap bitmap,String bitPath){
        // 图片已存在则先删除
        File fileImage = new File(bitPath);
        if(fileImage.exists()){
            // The old file is removed first, so a failed write leaves no image at all.
            fileImage.delete();
        }
        FileOutputStream out;
        try{
            out = new FileOutputStream(fileImage);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG,90,out);
            out.flush();
            out.close();
        }catch(Exception e){
            // Failures are only printed; callers get no signal that the file is missing.
            e.printStackTrace();
        }
    }

    /*A native method that is implemented by the 'native-lib' native library,
     * * which is packaged with this application.
     * */
    public native String stringFromJNI();

    public native int init(String tempPath);
    public native int outPut(String[] images,int width,String src,int frameTime,String type,String out,String audioPath,String[] avfilter,
                             int avfilterType,String tempPath,int watermarkType);
    public native int exit();
    public native int ffmpegTool(String[] args);
}
