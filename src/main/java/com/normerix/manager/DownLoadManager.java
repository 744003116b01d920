/*
 * Singleton that downloads a video to path/name.mp4 through OkHttpUtils, shows an optional dialog
 * for the duration, and reports the outcome by toast and to one shared OnDownListener. The
 * listener is a single field on the singleton. Setting it replaces any earlier one, and every
 * later download reports to whichever listener is set at that moment. It may also stay null.
 */
package com.normerix.manager;

import android.app.Dialog;

import com.normerix.interfaces.OnDownListener;
import com.normerix.util.UIUtils;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Description:网络下载的管理类
 */
public class DownLoadManager {
    private static DownLoadManager instance;
    private OnDownListener downloadListener;

    private DownLoadManager() {
    }


    /**
     * Lazily creates the single instance; the locked second check stops two threads that both
     * passed the first check from each creating one.
     */
    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    public void setDownloadListener(OnDownListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 下载视频文件
     */
    public void downLoadVideo(String videoUrl, String path, String name, Dialog myDialog) {
        // Appends .mp4 to name, so name "clip" with path "/videos" saves /videos/clip.mp4.
        OkHttpUtils.get()
                .url(videoUrl)
                .build()
                .execute(new FileCallBack(path, name + ".mp4") {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (myDialog != null) {
                            myDialog.show();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Only forwards to super; the listener's inProgress is not called from
                        // this class.
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The dialog is dismissed in onAfter, which follows success and failure
                        // alike.
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.showToast("文件下载失败");
                        if (downloadListener != null) {
                            // Forwards the exception's message, which may be null.
                            downloadListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (downloadListener != null) {
                            // videoName receives the saved file's name including .mp4, such as
                            // clip.mp4.
                            downloadListener.onComplete(response.getAbsolutePath(), response.getName());
                        }
                        UIUtils.showToast("文件下载成功");
                    }

                });
    }

}
