/*
 * Handles app-wide startup and update flows through static helpers. init shows an optional
 * progress dialog and, when a saved code exists, runs a silent login that stores a user built from
 * the saved uid and phone. checkUpdate posts a check-in request off the main thread, parses the
 * JSON reply with Gson and passes its data, on the main thread, to checkInSuccess, which may show
 * an update prompt. Accepting that prompt downloads the package with startUpdateApkService. The
 * package is installed through installApk only if isSignedLikeApp finds this app's package name
 * and the same set of signers; otherwise the file is deleted.
 */
package com.ralveno.quickshowlibrary.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralveno.common.api.ApiConnection;
import com.ralveno.common.api.CheckUpLoadApiConnection;
import com.ralveno.common.api.ParamsManager;
import com.ralveno.common.entity.ChecKInEntity;
import com.ralveno.common.entity.HeaderEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.okhttp.callback.FileCallBack;
import com.ralveno.common.okhttp.callback.StringCallback;
import com.ralveno.common.usecase.LoginUsecase;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.base.BaseActivity;
import com.ralveno.quickshowlibrary.bean.UserEntity;
import com.ralveno.quickshowlibrary.dialog.DownloadDialog;
import com.ralveno.quickshowlibrary.dialog.PromptDialog;
import com.ralveno.quickshowlibrary.util.ActivityCollection;
import com.ralveno.quickshowlibrary.util.CommonUtils;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Request;

public class AppManager {
	
	//------------------隐私条款
	public static final String  PROTOCOL_URL = "https://policy.app.example/privacyPolicy.html";
	
	//------------------VIP服务协议条款
	public static final String  VIP_PROTOCOL_URL = "http://m.app.example/VIPServiceProtocal.html";
	
	
	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private AppManager(){}
	
	/**
	 * Shows the optional dialog, then tries a silent login with the saved "vcode". The dialog is
	 * dismissed when the login ends, or at once when there is no saved code.
	 */
	public static void init(ProgressDialog dialog){
		if (dialog!=null) {
			dialog.show();
		}
		String vkey = SPUtils.getStringValue("vcode");
		// Called for its effect before the login use case runs; the returned instance is not kept
		// here.
		ApiConnection.getInstance(UIUtils.getContext());
		if (!TextUtils.isEmpty(vkey)) {
			new LoginUsecase().execute(new DisposableObserver<ResponseEntity>() {
				@Override
				public void onError(Throwable e) {
					if (dialog!=null) {
						dialog.dismiss();
					}
					// If the failed login left no authorization, the saved phone and code are
					// removed, so the next init skips the login. Otherwise the user is still
					// restored from the stored values, the same way onNext does it.
					if(TextUtils.isEmpty(ApiConnection.authorization)){
						SPUtils.RemovePhone("");
						SPUtils.removeValue("vcode");
					}else{
						UserEntity userInfo = new UserEntity(SPUtils.getStringValue("uid"), SPUtils.getPhone(""));
						UserManager.getInstance().setUserEntity(userInfo);
					}
				}

				@Override
				public void onComplete() {

				}
				@Override
				public void onNext(ResponseEntity value) {
						if (dialog!=null) {
							dialog.dismiss();
						}
						// The user is rebuilt from the saved uid and phone; the response value
						// itself is not read.
						UserEntity userInfo = new UserEntity(SPUtils.getStringValue("uid"), SPUtils.getPhone(""));
						UserManager.getInstance().setUserEntity(userInfo);

				}

			}, LoginUsecase.Params.getParams(vkey));
		} else if (dialog!=null) {
			dialog.dismiss();
		}
	}
	
	
	
	
	/**
	 * 检查更新
	 */
	public static void checkUpdate(){
		
		// The request runs inside Observable.create on an io thread, and each OkHttp callback
		// forwards either one item or one error to the emitter.
		Observable.create(new ObservableOnSubscribe<HeaderEntity<ChecKInEntity>>() {
			@Override
			public void subscribe(final ObservableEmitter<HeaderEntity<ChecKInEntity>> emitter) throws Exception {
			
				String version = CommonUtils.getAppVersionName()+"";
				// A fixed device id that is passed with the version name to build the check-in
				// parameters.
				String cudid = "00001520851";
				String url = new CheckUpLoadApiConnection()
						.generateRequestUrl(ParamsManager.getInstance().getCheckinParams(version,cudid));
				
				OkHttpUtils.post().url(url).build().execute(new StringCallback() {
					
					@Override
					public void onError(Call call, Exception e, int id) {
						emitter.onError(e);
					}

					@Override
					public void onResponse(String response, int id) {
						// The TypeToken keeps the nested generic type, so Gson parses into
						// HeaderEntity<ChecKInEntity> instead of losing the type argument.
						@SuppressWarnings("unchecked")
						HeaderEntity<ChecKInEntity> entity = new Gson().fromJson(response,
								new TypeToken<HeaderEntity<ChecKInEntity>>(){}.getType());
						emitter.onNext(entity);
					}
				});
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new DisposableObserver<HeaderEntity<ChecKInEntity>>() {
			
			@Override
			public void onNext(HeaderEntity<ChecKInEntity> t) {
				// Runs on the main thread because of observeOn, which lets checkInSuccess show
				// dialogs on the current activity.
				AppManager.checkInSuccess(ActivityCollection.getInstance().getCurrentActivity(),t.getData());
			}
			
			
			// Errors from the request or the parsing are dropped, so a failed check shows nothing.
			@Override
			public void onError(Throwable e) {
				
			}
			
			@Override
			public void onComplete() {
				
			}
		});
	}
	
	
	/**
	 * 退出app
	 */
	public static void exitApp(){
		// Finishes each tracked activity and skips null entries, so they close before the process
		// is killed below.
		for (BaseActivity activity : ActivityCollection.getInstance().getActivities()) {
			if (activity!=null) {
				activity.finish();
			}
		}
		// Ends the process at once, after the finish calls above.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	
	
	
	/**
	 * 检查应用更新操作
	 * @param activity
	 * @param entity
	 */
	private static void checkInSuccess(final Activity activity, final ChecKInEntity entity){

		// Nothing is shown without data or unless update is a non-empty string. An isupdate of "0"
		// gives an optional prompt, "1" gives a non-cancelable one whose left button exits the app,
		// and any other value shows nothing.
		if(entity!=null&&entity.getUpdate()!=null&&!entity.getUpdate().equals("")){
			
			//是否是8.0,如果是，判断是否有安装未知来源应用权限
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
		        // On Android 8.0 and later without install permission, the settings page for this
		        // package is opened. The update prompt below is still shown right after.
		        boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
		        if (!haveInstallPermission) {//没有权限
		        	Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,Uri.parse("package:" + activity.getPackageName()));
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        activity.startActivity(intent);
		        }
			}
			
			if(entity.getIsupdate().equals("0")){
				
				PromptDialog.Builder builder = new PromptDialog.Builder(activity);
				builder.setContent(UIUtils.getString(R.string.upload_apk));
				builder.setLeftText(UIUtils.getString(R.string.no_update));
				builder.setRightText(R.string.start_upload_apk);
                builder.setClickRightDismiss(false);
				builder.setRightButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        // Starts the download from the entity's update address.
                        startUpdateApkService(activity,entity);
					}
				});
				builder.build().show();
				
			}else if(entity.getIsupdate().equals("1")){
				
				// This branch uses the same texts as the optional prompt. It differs only in being
				// non-cancelable and in having a left button that calls exitApp.
				PromptDialog.Builder builder = new PromptDialog.Builder(activity);
				builder.setContent(UIUtils.getString(R.string.upload_apk));
				builder.setLeftText(UIUtils.getString(R.string.no_update));
				builder.setRightText(R.string.start_upload_apk);
				builder.setRightButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        startUpdateApkService(activity,entity);
					}
				});
				builder.setLeftButtonClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						exitApp();
					}
				});
				builder.setCancleble(false);
                builder.setClickRightDismiss(false);
				builder.build().show();
			}
			
		}
	}

    /**
     * Downloads the package from getUpdateaddress into FileManager's update folder as
     * quickShow.apk. A non-cancelable progress dialog is shown while the download runs.
     */
    private static void startUpdateApkService(final Context context, ChecKInEntity entity){
        OkHttpUtils.get().url(entity.getUpdateaddress())
                .build()
                .execute(new FileCallBack( FileManager.getInstance().getUpdatePath(), "quickShow.apk") {

                    // Created in onBefore and dismissed in onError or onResponse.
                    DownloadDialog downloadDialog;

                    @Override
                    public void onBefore(Request request, int id) {

                        super.onBefore(request, id);
                        downloadDialog = new DownloadDialog(context);
                        downloadDialog.setTitle("正在下载");
                        downloadDialog.setCancelable(false);
                        downloadDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        downloadDialog.dismiss();
                        UIUtils.showToast("文件下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        downloadDialog.dismiss();
                        // Installs only when the downloaded file passes the package-name and
                        // signature check. Otherwise the file is deleted from the update folder.
                        if (isSignedLikeApp(context, response)) {
                            installApk(context, response);
                        } else {
                            response.delete();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        // Progress arrives as a fraction, so 0.42 becomes 42 for the dialog.
                        downloadDialog.setProgress((int) (progress * 100));
                    }
                });
    }

    /**
     * GET_SIGNATURES and the signatures field are deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private static boolean isSignedLikeApp(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates. For example, installed {A} matches
            // archive {A}, but not archive {A, B}.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装对应文件
     * @param file
     */
    public static void installApk(final Context context, File file){
        // Opens the installer for the file with an ACTION_VIEW intent that carries the
        // package-archive MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            // From Android 7.0 a FileProvider content URI with a read grant is used. setFlags
            // replaces all flags, so on this branch the intent carries only the read grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context,"com.normerix.fileProvider",file), "application/vnd.android.package-archive");
        }else {
            // Before 7.0 a plain file URI is used, and NEW_TASK lets the intent start from a
            // context that is not an activity.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
