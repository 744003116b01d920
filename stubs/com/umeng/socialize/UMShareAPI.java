// Stand-in for Umeng share (com.umeng.socialize), the share and sign-in service, which no registry here serves.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Signs the user in with a platform. The stand-in reaches no platform: the listener gets onStart
 * and then onError, on the main thread, and no user data.
 */
public class UMShareAPI {
    private static UMShareAPI sInstance;
    private UMShareConfig mConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Kept but never read here; in the library it decides, for example, whether getPlatformInfo
     * authorizes first.
     */
    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, 0, new UnsupportedOperationException("sign-in is not available"));
        });
    }
}
