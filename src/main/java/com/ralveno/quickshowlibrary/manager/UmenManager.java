/*
 * Wraps the Umeng social SDK for sharing web links and for third-party login, using one lazily
 * created instance. The first shareWithWeb checks the URL, fills in a default image, title and
 * description, builds a UMWeb and passes it to the second overload. That overload shares from the
 * current activity and dismisses the optional progress dialog in each callback. UmenLogin applies
 * the shared config and asks the SDK for the user's platform info, which is reported to the
 * caller's listener.
 */
package com.ralveno.quickshowlibrary.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralveno.common.util.LogUtil;
import com.ralveno.quickshowlibrary.util.ActivityCollection;
import com.ralveno.quickshowlibrary.util.UIUtils;

public class UmenManager {
	
	private static UmenManager instance;
	/**
	 * Shared by all UmenLogin calls; each call sets it to need authorization before user info is
	 * fetched.
	 */
	UMShareConfig config = new UMShareConfig();
	
	private UmenManager() {}
	
	public static UmenManager getInstance(){
		if (instance==null) {
			synchronized (UmenManager.class) {
				if (instance==null) {
					instance = new UmenManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 分享web
	 */
	public void shareWithWeb(Context context,String shareUrl,String title,String desc,
			String Imgurl,String QQUUID,SHARE_MEDIA platform, String shareType,ProgressDialog dialog){
		
		LogUtil.e("=====>shareWithWeb shareUrl="+shareUrl+" title="+title+" desc="+desc+" Imagurl="+Imgurl);
		// An empty URL stops here with a failure toast. The dialog is dismissed here because no
		// share callback will run.
		if(TextUtils.isEmpty(shareUrl)){
			UIUtils.showToast("分享失败");
			if (dialog!=null) {
				dialog.dismiss();
			}
			return;
		}
		// A missing image URL falls back to a fixed default thumbnail.
		if(TextUtils.isEmpty(Imgurl)){
			Imgurl = "https://res.app.example/m/images/300x300.jpg";
		}
		UMImage image = new UMImage(context, Imgurl);
		image.compressStyle = UMImage.CompressStyle.SCALE; // 大小压缩，默认为大小压缩
		UMWeb web = new UMWeb(shareUrl);
		web.setThumb(image);
		// An empty title or description gets a fixed placeholder text.
		web.setTitle(TextUtils.isEmpty(title)?"分享标题":title);
		web.setDescription(TextUtils.isEmpty(desc)?"分享内容":desc);
		shareWithWeb(web, QQUUID, platform, shareType,dialog);
	}
	
	/**
	 * 分享
	 * @param umWeb
	 * @param QQUUID
	 * @param platform
	 */
	public void shareWithWeb(UMWeb umWeb,String QQUUID,SHARE_MEDIA platform,final String shareType,final ProgressDialog dialog){
		// Shares from the activity that ActivityCollection reports as current, not from the
		// context given to the first overload.
		new ShareAction(ActivityCollection.getInstance().getCurrentActivity()).withMedia(umWeb)
		.setPlatform(platform)//传入平台
		.setCallback(new UMShareListener() {
			
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				LogUtil.e("==shareWithWeb onStart==");
				// The dialog closes as soon as sharing starts, and each later callback also
				// dismisses it.
				if (dialog!=null) {
					dialog.dismiss();
				}
			}
			
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				LogUtil.e("==shareWithWeb onResult==");
				if (dialog!=null) {
					dialog.dismiss();
				}
				UIUtils.showToast("分享成功");
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				LogUtil.e("==shareWithWeb onError=="+throwable);
				if (dialog!=null) {
					dialog.dismiss();
				}
				// With a throwable, a toast appears only when its message contains "2008"; any
				// other error shows nothing. Only a null throwable gives the generic failure
				// toast.
				if (throwable!=null) {
					String message = throwable.getMessage();
					if (message!=null&&message.contains("2008")) {
						UIUtils.showToast("应用程序未安装");
					}
				}else {
					UIUtils.showToast("分享失败");
				}
			}
			
			@Override
			public void onCancel(final SHARE_MEDIA share_media) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				LogUtil.e("==shareWithWeb onCancel==");
			}
		}).share();

	}


	
	
	/**
	 * 登陆第三方，拿到用户信息
	 */
	public void UmenLogin(Activity context,SHARE_MEDIA platform,UMAuthListener umAuthListener){

        // Sets the shared config before each login, then applies it to the SDK instance for this
        // activity.
        config.isNeedAuthOnGetUserInfo(true);

        UMShareAPI shareAPI = UMShareAPI.get(context);
        shareAPI.setShareConfig(config);
        shareAPI.getPlatformInfo(context, platform, umAuthListener);
	}
	
	
	
	/*分享类型根据不同平台*/
	private String getShareTypeString(SHARE_MEDIA platform) {
		String shareType = "";
		switch (platform) {
		case QQ:
			shareType = "Tencent";
			break;
		case WEIXIN:
			shareType = "WeiXinSession";
			break;
		case WEIXIN_CIRCLE:
			shareType = "WeiXinTimeLine";
			break;
		case SINA:
			shareType = "Weibo";
			break;
		default:
			break;
		}
		return shareType;
	}
}
