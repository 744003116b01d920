/*
 * Downloads a video from a URL into a given folder through OkHttp's file callback, using one
 * lazily created shared instance. A progress view, if one is passed, is visible while the request
 * runs and hidden afterward, and a toast reports the result.
 */
package com.ralveno.quickshowlibrary.manager;

import android.view.View;

import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.okhttp.callback.FileCallBack;
import com.ralveno.quickshowlibrary.util.UIUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DownLoadManager {
	
	private static DownLoadManager instance;
	
	private DownLoadManager(){}
	
	/**
	 * Creates the single instance on the first call and takes the lock only while the instance is
	 * still null.
	 */
	public static DownLoadManager getInstance(){
		if (instance==null) {
			synchronized (DownLoadManager.class){
				if (instance==null) {
					instance = new DownLoadManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 下载视频
	 * @param url
	 */
	public void downLoadVideo(String url,String path,String fileName,final View progressView){
		// Saves to path as fileName + ".mp4". The optional view is shown in onBefore and hidden in
		// onAfter; a null view just skips both. The toast tells success or failure.
		OkHttpUtils.get().url(url)
        .build()
        .execute(new FileCallBack(path, fileName+".mp4") {

			@Override
		    public void onBefore(Request request, int id) {
				
				super.onBefore(request, id);
				if (progressView!=null) {
					progressView.setVisibility(View.VISIBLE);
				}
		    }
		    
		    @Override
			public void onAfter(int id) {
				super.onAfter(id);
				if (progressView!=null) {
					progressView.setVisibility(View.GONE);
				}
			}
		    
            @Override
            public void onError(Call call, Exception e, int id) {
				UIUtils.showToast("文件下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
				UIUtils.showToast("文件下载成功");
            }
            
            // Only defers to the base class; progress is shown only through the view's visibility.
            @Override
            public void inProgress(float progress, long total, int id) {
            	super.inProgress(progress, total, id);
            }
        });
	}
}
