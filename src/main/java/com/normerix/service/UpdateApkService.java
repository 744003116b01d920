/*
 * Downloads an APK from a URL in the start intent and offers it for installation. onStart reads
 * the URL and force-update flag, then starts a thread that streams the file into FileManager's
 * update folder as <package name>.apk. installApk then posts a notification and opens the system
 * installer, and with the force flag set it exits the app right after. Notification state is built
 * in onCreate, so installApk relies on the service having been created normally.
 */
package com.normerix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.normerix.manager.AppManager;
import com.normerix.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateApkService extends Service {
    public static final String UPDATE_APK = "android.intent.action.updateapk";
    public static final String UPDATEURL = "UPDATE_URL";
    public static final String UPDATE_APK_FILE = "updateApkFile";
    public static final String IS_FORCE_UPDATE = "is_force_update";

    private NotificationManager notifiManager;
    private int UpdateNotifId = 1011;
    /**
     * onCreate overwrites this with the package name, so the saved file is named after the
     * package.
     */
    private String fileName = "RingSetting";
    private long startTime = 0;
    private long currTime = 0;

    /**
     * Set on each start from the IS_FORCE_UPDATE extra and read in installApk once the download
     * ends.
     */
    private boolean isForceUpdate = false;

    Notification.Builder builder = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileName = getPackageName();
        notifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The builder gets the app icon here and the install intent later; no title or text is set
        // in this class.
        builder = new Notification.Builder(this).setSmallIcon(getApplicationInfo().icon);
    }

    /**
     * A null intent, or a missing or empty URL, starts no download.
     */
    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            isForceUpdate = intent.getBooleanExtra(IS_FORCE_UPDATE, false);

            final String updateurl = intent.getStringExtra(UPDATEURL);
            if (updateurl != null && !updateurl.equals("")) {
                Log.d("update", "start update Service!");
                Log.d("update", "update_url:" + updateurl);
                // The download runs on its own thread because network I/O is not allowed on the
                // main thread, where onStart runs.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        downLoadApk(UpdateApkService.this, updateurl);
                    }

                }).start();
            }
        }

    }

    /**
     * 从服务器中下载APK
     */
    private void downLoadApk(Context context, String updateurl) {
        long total = 0;
        int progress = 0;
        // Any failure, from connecting through to installing, ends in the catch block, which only
        // logs it; nothing else reports the error.
        try {
            URL url = new URL(updateurl);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            if (is == null) {
                throw new Exception("stream is null");
            }

            File dir = new File(FileManager.getInstance().getUpdatePath());
            // mkdir creates only the last folder, so the parent of the update path must already
            // exist.
            if (!dir.isDirectory()) {
                dir.mkdir();
            }

            File file = new File(FileManager.getInstance().getUpdatePath(), fileName + ".apk");
            // Any earlier download with the same name is deleted first; if the new file still
            // can't be created, the method returns without a message.
            if (file.exists()) {
                file.delete();
            }
            if (!file.createNewFile()) {

                return;
            }
            FileOutputStream fos = new FileOutputStream(file);

            total = conn.getContentLength();// 获得apk文件的大小
            Log.d("update", "download total" + total);
            startTime = System.currentTimeMillis();
            // 下载文件
            byte buf[] = new byte[100 * 1024];
            int numread;
            // Reads in 100 KB chunks until read returns -1 or 0, writing each chunk as it arrives;
            // for example, a 250 KB file is written as 100, 100 and 50 KB.
            while (true) {
                currTime = System.currentTimeMillis();
                numread = is.read(buf);
                progress = progress + numread;
                int percent = (int) (progress * 100 / total);

                if (currTime - startTime > 1000) {
                    startTime = currTime;
                }

                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread); // 写入文件

            }
            // The streams are closed only on the success path, before the installer is started
            // with the finished file.
            fos.close();
            is.close();
            installApk(context, file);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("update", e.getMessage());
        }
    }


    /**
     * 安装APK文件
     */
    public void installApk(Context mContext, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 (N), file URIs can't be shared with other apps, so a FileProvider content
        // URI with a read grant is used; older versions pass the file path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(mContext, "com.boxring.fileProvider", file);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The PendingIntent wraps the same install intent, so tapping the notification reopens the
        // installer; FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // getNotification is the older name for build().
        notifiManager.notify(UpdateNotifId, builder.getNotification());
        startActivity(intent);
        // The app is exited only for forced updates, and only after the installer has been
        // started.
        if (isForceUpdate) AppManager.exitApp();
    }

    /**
     * Broadcasts UPDATE_APK, adding the file as an extra only when one is given.
     */
    private void sendBroadcast(File file) {
        Intent it = new Intent(UPDATE_APK);

        if (file != null) {
            it.putExtra(UPDATE_APK_FILE, file);
        }
        Log.d("updateAPK", "have send broadcast!");
        sendBroadcast(it);
    }

    static int MMUpdateNotifId = 1;
    private static NotificationManager MMnotifiManager;
    private static Notification MMnotif;

    /**
     * Cancels the notification MMUpdateNotifId only when MMnotifiManager has been set; otherwise
     * it does nothing.
     */
    public static void RemoveNotifMMBar() {
        if (MMnotifiManager != null)
            MMnotifiManager.cancel(MMUpdateNotifId);
    }
}
