/*
 * Static entry points for login at startup, update checking, APK installation and exiting. init
 * clears the stored authorization, logs in, saves the new token and then requests user info. A
 * failed login also clears the stored phone. init starts initOssService whatever the login
 * outcome, and that passes temporary credentials to OssService. checkUpdate posts a check-in
 * request on an io thread, parses the JSON reply and, on the main thread, passes it to
 * checkInSuccess, which may prompt for an update. Accepting downloads the APK, which is installed
 * only if its package name and signatures match the running app, and deleted otherwise. exitApp
 * finishes every tracked activity and kills the process.
 */
package com.normerix.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.R;
import com.normerix.base.BaseActivity;
import com.normerix.dialog.DownloadDialog;
import com.normerix.dialog.PromptDialog;
import com.normerix.service.OssService;
import com.normerix.util.ActivityCollection;
import com.normerix.util.CommonUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.api.CheckUpLoadApiConnection;
import com.ralveno.common.api.ParamsManager;
import com.ralveno.common.entity.ChecKInEntity;
import com.ralveno.common.entity.HeaderEntity;
import com.ralveno.common.entity.OssAccess;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.okhttp.OkHttpUtils;
import com.ralveno.common.okhttp.callback.FileCallBack;
import com.ralveno.common.okhttp.callback.StringCallback;
import com.ralveno.common.usecase.GetUserInfoUsecase;
import com.ralveno.common.usecase.LoginUsecase;
import com.ralveno.common.usecase.OssUploadUseCase;
import com.ralveno.common.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;

public class AppManager {
    public static final String PROTOCOL_URL = "https://www.app.example/privacyPolicy.html";
    public static final String VIP_PROTOCOL_URL = "https://www.app.example/VIPServiceProtocal.html";
    public static final String WALLPAPER_SHARE = "https://www.app.example/moments/ldshare.html?source=ktxquick&videoId=";
    /**
     * Unlike the constants around it, this field is not final, so other code may reassign it.
     */
    public static String RINGSETURL = "https://video.app.example/ktxwebview/#/setpage?videoId=%d&appid=YOUR_APP_ID&phone=@d&spinfocode=00001520811";
    public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    public static final String TEST_PHONE = "13800000000";
    public static final String TEST_PWD = "YOUR_TEST_PASSWORD";

    /**
     * Private constructor, since every member is static.
     */
    private AppManager() {
    }

    public static void init(ProgressDialog mProgressDialog) {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // Removed before the request, so until a login succeeds no authorization value is stored.
        SPUtils.removeValue("authorization");
        new LoginUsecase().execute(new DisposableObserver<ResponseEntity>() {
                                       @Override
                                       public void onNext(ResponseEntity entity) {
                                           // The token is saved before checkUseInfo runs, so user
                                           // info is requested only after a successful login.
                                           SPUtils.putStringValue("authorization", entity.getAuthorization());
                                           checkUseInfo();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // A failed login clears both the stored phone and the
                                           // authorization.
                                           SPUtils.RemovePhone("");
                                           SPUtils.removeValue("authorization");
                                       }

                                       @Override
                                       public void onComplete() {
                                       }
                                   }, LoginUsecase.Params.getParams("")
        );
        // Called unconditionally after the login request is issued, not from its observer.
        initOssService();
    }

    public static void checkUseInfo() {
        // Reads the phone through com.normerix.util.SPUtils, which is a different class from the
        // imported SPUtils used elsewhere here; a null or empty phone skips the request.
        if (TextUtils.isEmpty(com.normerix.util.SPUtils.getPhone(""))) {
            return;
        }
        // All three callbacks are empty, so the result and any error are discarded.
        new GetUserInfoUsecase().execute(new DisposableObserver<ResponseEntity>() {
                                             @Override
                                             public void onNext(ResponseEntity responseEntity) {

                                             }

                                             @Override
                                             public void onError(Throwable e) {
                                             }

                                             @Override
                                             public void onComplete() {
                                             }
                                         }, GetUserInfoUsecase.Params.getParams("")
        );
    }

    public static void checkUpdate() {
        // subscribeOn(io) runs this lambda off the main thread; the OkHttp callbacks then push
        // into the emitter.
        Observable.<HeaderEntity<ChecKInEntity>>create(emitter -> {
            // Appending "" turns the version name into a String for the check-in parameters.
            String version = CommonUtils.getAppVersionName() + "";
            String url = new CheckUpLoadApiConnection().generateRequestUrl(ParamsManager.getInstance().getCheckinParams(version, "00001520811"));
            OkHttpUtils.post()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The error reaches the subscriber's empty onError, so a failed check
                            // shows nothing to the user.
                            emitter.onError(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The anonymous TypeToken keeps the generic type
                            // HeaderEntity<ChecKInEntity> for Gson, which would otherwise lose the
                            // inner type.
                            HeaderEntity<ChecKInEntity> headerEntity = new Gson().fromJson(response, new TypeToken<HeaderEntity<ChecKInEntity>>() {
                            }.getType());
                            emitter.onNext(headerEntity);
                        }
                    });
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<HeaderEntity<ChecKInEntity>>() {
                    @Override
                    public void onNext(HeaderEntity<ChecKInEntity> headerEntity) {
                        // The prompt attaches to whichever activity ActivityCollection reports as
                        // current when the reply arrives.
                        checkInSuccess(ActivityCollection.getInstance().getCurrentActivity(), headerEntity.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static void exitApp() {
        // Null entries are skipped, each tracked activity is finished, and only then is the
        // process killed.
        for (BaseActivity activity : ActivityCollection.getInstance().getActivities()) {
            if (activity != null) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * A missing data field, or a null or empty update field, means no update and shows nothing.
     * isupdate "0" shows an optional prompt. "1" shows a prompt that cannot be cancelled, where
     * the left button exits the app. Any other value shows no dialog.
     */
    private static void checkInSuccess(Activity activity, ChecKInEntity response) {
        if (response == null || response.getUpdate() == null || response.getUpdate().equals("")) {
            return;
        }
        // From Android 8.0 (API 26), an app that may not yet install packages first opens the
        // unknown-sources settings screen for itself; the update prompt below still follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                Intent unKnowIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
                // NEW_TASK lets the settings screen start regardless of the Activity it is
                // launched from.
                unKnowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(unKnowIntent);
            }
        }
        if (response.getIsupdate().equals("0")) {
            PromptDialog.Builder builder = new PromptDialog.Builder(activity);
            builder.setContent(UIUtils.getString(R.string.upload_apk));
            builder.setLeftText(UIUtils.getString(R.string.no_update));
            builder.setRightText(R.string.start_upload_apk);
            // The right button leaves the dialog open while the download starts.
            builder.setClickRightDismiss(false);
            builder.setRightButtonClickListener(view -> startUpdateApkService(activity, response));
            PromptDialog dialog = builder.build();
            dialog.show();
        } else if (response.getIsupdate().equals("1")) {
            PromptDialog.Builder builder = new PromptDialog.Builder(activity);
            builder.setContent(UIUtils.getString(R.string.upload_apk));
            builder.setLeftText(UIUtils.getString(R.string.no_update));
            builder.setRightText(R.string.start_upload_apk);
            builder.setRightButtonClickListener(view -> startUpdateApkService(activity, response));
            builder.setLeftButtonClickListener(view -> exitApp());
            builder.setCancleble(false);
            builder.setClickRightDismiss(false);
            PromptDialog dialog = builder.build();
            dialog.show();
        }
    }


    /**
     * Downloads to FileManager's update path as quickShow.apk; a second download overwrites that
     * name.
     */
    private static void startUpdateApkService(Context context, ChecKInEntity checkInEntity) {
        OkHttpUtils.get().url(checkInEntity.getUpdateaddress())
                .build()
                .execute(new FileCallBack(FileManager.getInstance().getUpdatePath(), "quickShow.apk") {

                    // Created in onBefore, which runs before the progress and result callbacks
                    // that use it.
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
                    public void onResponse(File file, int id) {
                        downloadDialog.dismiss();
                        // A mismatching file is deleted and nothing is shown to the user.
                        if (hasSameSigner(context, file)) {
                            installApk(context, file);
                        } else {
                            file.delete();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Scales the fraction by 100 and truncates it, so 0.427 shows as 42.
                        downloadDialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        downloadDialog.dismiss();
                        // The download dialog is dismissed in both onResponse and onError.
                        UIUtils.showToast("文件下载失败");
                    }
                });
    }

    /**
     * Returns true only when the archive parses, names this app's package and has at least one
     * signature, and its signature array equals the installed app's element by element, in order.
     */
    private static boolean hasSameSigner(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found, this is treated as a mismatch.
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param context 上下文
     * @param file    文件
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From API 24 a file URI cannot be handed to another app, so the APK is exposed
            // through FileProvider under the com.normerix.fileProvider authority, with read
            // permission granted.
            Uri apkUri = FileProvider.getUriForFile(context, "com.normerix.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Fetches temporary OSS credentials and passes the key id, secret and security token to
     * OssService. A result that is not an OssAccess, or has an empty key id, leaves OssService
     * untouched, and errors are ignored.
     */
    public static void initOssService() {
        new OssUploadUseCase().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                if (o instanceof OssAccess) {
                    OssAccess accessEntity = (OssAccess) o;
                    if (TextUtils.isEmpty(accessEntity.getAccessKeyId())) {
                        return;
                    }
                    OssService.getInstance().initOSS(accessEntity.getAccessKeyId(), accessEntity.getAccessKeySecret(),
                            accessEntity.getSecurityToken());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, null);
    }
}
