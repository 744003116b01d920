/*
 * Wraps the Umeng social SDK for sharing a web link and for third-party login. The Context form of
 * shareWithWeb checks the share data, fills in defaults, builds a UMWeb card, and passes it to the
 * UMWeb form. That form shares from the activity that ActivityCollection reports as current, and
 * it closes the caller's optional progress dialog in every callback. UmenLogin uses one
 * UMShareConfig field for all calls.
 */
package com.normerix.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.normerix.util.ActivityCollection;
import com.normerix.util.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralveno.common.util.LogUtil;

public class UmenManager {
    private static UmenManager instance;
    UMShareConfig config = new UMShareConfig();

    private UmenManager() {

    }

    public static UmenManager getInstance(){
        if (instance == null){
            synchronized (UmenManager.class){
                if (instance == null){
                    instance = new UmenManager();
                }
            }
        }
        return instance;
    }

    public void shareWithWeb(Context context,String shareUrl, String title, String desc, String logourl, String from,
                             SHARE_MEDIA media, String type, ProgressDialog dialog){
        LogUtil.e("=====>shareWithWeb shareUrl="+shareUrl+" title="+title+" desc="+desc+" Imagurl="+logourl);
        // An empty URL stops before any SDK call, so the dialog must be closed here, since no
        // callback will run.
        if (TextUtils.isEmpty(shareUrl)){
            UIUtils.showToast("分享失败");
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        String imageurl = logourl;
        // A missing logo falls back to a fixed image URL, and an empty title or description falls
        // back to fixed default texts.
        if (TextUtils.isEmpty(logourl)){
            imageurl = "https://res.media-host.example/m/images/300x300.jpg";
        }
        UMImage umImage = new UMImage(context,imageurl);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(umImage);
        web.setTitle(TextUtils.isEmpty(title) ? "分享标题":title);
        web.setDescription(TextUtils.isEmpty(desc) ? "分享内容":desc);
        //分享
        shareWithWeb(web,from,media,type,dialog);

    }

    public void shareWithWeb(UMWeb web, String from, SHARE_MEDIA media, String type, ProgressDialog dialog) {
        // The share runs on the activity that ActivityCollection reports as current, not on a
        // passed Context, so it depends on that tracker holding a current activity.
        new ShareAction(ActivityCollection.getInstance().getCurrentActivity())
                .withMedia(web)
                .setPlatform(media)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onStart==");
                        // The dialog closes as soon as the share screen starts; later callbacks
                        // dismiss it again, so dismiss can run twice.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtil.e("==shareWithWeb onResult==");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        UIUtils.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtil.e("==shareWithWeb onError==" + throwable);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Only an error message containing "2008" shows a toast, the not-installed
                        // one. Any other non-null throwable shows nothing, and the generic failure
                        // toast appears only when throwable is null.
                        if (throwable != null) {
                            String error = throwable.getMessage();
                            if (error != null) {
                                if (error.contains("2008")) {
                                    UIUtils.showToast("应用程序未安装");
                                }
                            }
                        } else {
                            UIUtils.showToast("分享失败");
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        LogUtil.e("==shareWithWeb onCancel==");
                    }
                }).share();

    }

    /**
     * The auth flag is set on the shared config and applied to this activity's UMShareAPI before
     * user info is requested; the result goes to the caller's listener.
     */
    public void UmenLogin(Activity activity, SHARE_MEDIA share_media, UMAuthListener listener) {
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(activity, share_media, listener);
    }

    private String getShareTypeString(SHARE_MEDIA share_media){
        String type = "";
        switch (share_media){
            case QQ:
                type = "Tencent";
                break;
            case WEIXIN:
                type = "WeiXinSession";
                break;
            case WEIXIN_CIRCLE:
                type = "WeiXinTimeLine";
                break;
            case SINA:
                type = "Weibo";
                break;
        }
        return type;
    }


}
