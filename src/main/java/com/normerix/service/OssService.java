/*
 * Wraps an OSS client for one bucket. initOSS builds the client from temporary STS credentials;
 * after that, asyncPutImage builds upload requests, uploadFile sends a video and then its cover
 * image, and starDownSource downloads one object into the FileManager source folder. The class is
 * used as a process-wide singleton, so the client, the download listener and the executor are
 * shared by every caller. initOSS must run before any upload or download, and progress and results
 * go to whichever listener is set when they arrive.
 */
package com.normerix.service;

import android.app.Dialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normerix.interfaces.OSSCompleteCallback;
import com.normerix.interfaces.OnDownListener;
import com.normerix.manager.FileManager;
import com.normerix.ui.widget.UIDisplayer;
import com.normerix.util.DataUtils;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.BuildConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.io.EOFException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OssService {
    /**
     * Lazily created instance handed out by getInstance().
     */
    private static OssService ossService;
    private UIDisplayer mDisplayer;
    private OSS mOss;
    private String mBucket = "video-ring";
    /**
     * Replaced on each starDownSource call; shutdown() stops the previous one first.
     */
    private ExecutorService mFixedThreadExecutor = null;
    private OnDownListener onDownListener;

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static OssService getInstance(){
        if(ossService == null){
            synchronized (OssService.class){
                if(ossService == null){
                    ossService = new OssService();
                }
            }
        }
        return ossService;
    }

    /**
     * Replaces any existing client, so uploads and downloads started afterwards use the new access
     * key, secret and security token.
     */
    public void initOSS(String ak, String sk, String token) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ak, sk, token);

        mOss = new OSSClient(UIUtils.getContext(), BuildConfig.OssEndpoint, credentialProvider);
    }

    public OSS getOss() {
        return mOss;
    }

    /**
     * Only builds the request; nothing is sent until a caller hands it to the OSS client, as
     * uploadFile does.
     */
    public PutObjectRequest asyncPutImage(final String object, String localFile, boolean withCallback) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucket, object, localFile);

        // With CRC64 turned on, the SDK compares a checksum of the sent data with the one the
        // server computes.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        if (withCallback) {
            // The callback body holds the stored userId and the object key, for example
            // uid=42&pic=app/a.jpg, which OSS posts to the callback URL once the upload finishes.
            put.setCallbackParam(new HashMap<String, String>() {
                {
                    String uid = SPUtils.getStringValue("userId");
                    put("callbackUrl", BuildConfig.OssCallbackUrl);
                    put("callbackBody",
                            "uid=" + uid + "&pic=" + object);
                }
            });
        }
        return put;
    }

    private void asyncGetObject(final String object, final String localfileName) {
        GetObjectRequest get = new GetObjectRequest(mBucket, object);

        // Does nothing if initOSS has not run, so the listener gets no call at all in that case.
        if (mOss != null) {
            mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    long length = result.getContentLength();

                    // The whole object is read into memory, in a buffer sized from the response's
                    // content length.
                    byte[] buffer = new byte[(int) length];
                    int readCount = 0;
                    // read may return fewer bytes than asked for, so the loop keeps reading at
                    // offset readCount until length bytes are in. For example, with length 1000
                    // and reads of 600 then 400, progress is reported as 0.6 and then 1.0.
                    while (readCount < length) {
                        try {
                            int read = result.getObjectContent().read(buffer, readCount, (int) (length - readCount));
                            // A negative count means the stream ended early; throwing turns it
                            // into the onError path below.
                            if (read < 0) {
                                throw new EOFException("stream ended at " + readCount + " of " + length);
                            }
                            readCount += read;
                            float percent = readCount * 1.0f / length;
                            if (onDownListener != null) {
                                onDownListener.inProgress(percent, length, 0);
                            }
                        } catch (Exception e) {
                            OSSLog.logInfo(e.toString());
                            if (onDownListener != null) {
                                onDownListener.onError(e.toString());
                            }
                            // After a read error the file is never written and onComplete is not
                            // called.
                            return;
                        }
                    }

                    try {
                        // The file is written only once the full object is buffered; a write
                        // failure is just logged and no listener call follows.
                        String path = FileManager.getInstance().getSourcePath() + localfileName;
                        FileOutputStream fileOutputStream = new FileOutputStream(path);
                        fileOutputStream.write(buffer);
                        fileOutputStream.close();
                        if (onDownListener != null) {
                            onDownListener.onComplete(
                                    FileManager.getInstance().getSourcePath() + localfileName, localfileName);
                        }
                    } catch (Exception e) {
                        OSSLog.logInfo(e.toString());
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (onDownListener != null) {
                        // Whichever exception is non-null is turned into text, and the client-side
                        // one is used if both are set.
                        onDownListener.onError(String.valueOf(clientExcepion != null ? clientExcepion : serviceException));
                    }
                }
            });
        }

    }

    /**
     * shutdown() lets already queued work finish but refuses new work, and a new pool is made. The
     * task only starts the SDK's asynchronous get, so the pool thread returns at once and the
     * transfer and its callbacks happen inside the SDK.
     */
    public void starDownSource(String objectName, String localFileName) {
        shutdown();
        mFixedThreadExecutor = Executors.newFixedThreadPool(5);
        mFixedThreadExecutor.execute(() -> {
            asyncGetObject(objectName, localFileName);
        });
    }

    /**
     * shutdown lets tasks already submitted run; it does not cancel an SDK download that has
     * started.
     */
    public void shutdown() {
        if (mFixedThreadExecutor != null) {
            mFixedThreadExecutor.shutdown();
        }
    }

    public void setOnDownListener(OnDownListener onDownListener) {
        this.onDownListener = onDownListener;
    }

    /**
     * Uploads the video first and the cover only after the video succeeds. completeCallback gets
     * both object keys on success, or the error from whichever step failed. The dialog, if given,
     * is shown before the upload and dismissed on each ending path.
     */
    public void uploadFile(String video, String image, OSSCompleteCallback completeCallback, Dialog dialog) {
        // Both keys share one folder and get separate 12-character names from
        // DataUtils.getCharAndNumr, with .mp4 and .jpg endings.
        String videoObjectName = "app/source/video/android/" + DataUtils.getCharAndNumr(12) + ".mp4";
        String coverObjectName = "app/source/video/android/" + DataUtils.getCharAndNumr(12) + ".jpg";
        if (dialog != null) {
            dialog.show();
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                //视频上传oss
                PutObjectRequest put = OssService.getInstance().asyncPutImage(videoObjectName, video, false);
                // Uses the singleton's client, so this relies on initOSS having already set it.
                OssService.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        // The empty string carries no data; emitting it is what triggers doOnNext,
                        // which starts the cover upload.
                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                        // serviceException goes to the observer's onError, which forwards it to
                        // completeCallback.onFailure.
                        emitter.onError(serviceException);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                //封面上传到oss
                PutObjectRequest put = OssService.getInstance().asyncPutImage(coverObjectName, image, false);
                OssService.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        // Success is reported only here, after both uploads have finished.
                        completeCallback.onSuccess(videoObjectName, coverObjectName);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                        // A cover failure is reported to completeCallback directly, not through
                        // the observable, because the observable has already emitted by then.
                        completeCallback.onFailure(serviceException);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }).subscribe(new DisposableObserver<String>() {
            // Left empty because the cover upload in doOnNext reports its own outcome.
            @Override
            public void onNext(String value) {

            }

            @Override
            public void onError(Throwable e) {
                completeCallback.onFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
