/*
 * Lazily creates one shared OkHttpClient and an Executor that posts to the main looper;
 * RequestCall fetches both through getInstance to send requests and deliver callbacks. get() and
 * post() only create builders and need no instance.
 */
package com.ralveno.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.ralveno.common.okhttp.builder.GetBuilder;
import com.ralveno.common.okhttp.builder.PostFormBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the app, and the builders of GET and form POST requests.
 */
public class OkHttpUtils {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-constructed object.
     */
    private volatile static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Runs callbacks of async requests on the Android main thread.
     */
    private Executor mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        // The Handler is bound to the main looper, so post queues each command for the main thread
        // and execute returns at once.
        final Handler handler = new Handler(Looper.getMainLooper());
        mDelivery = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                // Checked again inside the lock, so two threads that both saw null still create
                // only one instance.
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public Executor getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
