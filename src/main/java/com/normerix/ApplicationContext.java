/*
 * Sets up app-wide state once per process and hands out a single video cache proxy. onCreate first
 * gives the shared helpers their context. It then registers lifecycle callbacks that start
 * TraceServiceImpl on the first activity resume where READ_PHONE_STATE is granted. getProxy builds
 * the HttpProxyCacheServer lazily, locking on the application object, so every caller shares one
 * instance.
 */
package com.normerix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.danikula.videocache.HttpProxyCacheServer;
import com.normerix.service.TraceServiceImpl;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.util.UIUtils;

/**
 * The application: sets up what the code reads from the start (the context both UIUtils hand out,
 * the database) and keeps the one video cache proxy.
 */
public class ApplicationContext extends Application {
    private HttpProxyCacheServer proxy;
    /**
     * Lifecycle callbacks run on the main thread, so the flag is only set there. It is never
     * cleared, so the service is started at most once per process.
     */
    private boolean callVideoStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // First: com.normerix.util.UIUtils, FileManager, SPUtils and DBManager all read this context.
        UIUtils.getInstance(this);
        DBManager.getInstance();
        // The call video listens to the call state, which needs READ_PHONE_STATE (asked for by
        // InitActivity); without it the service would fail, so it starts, once, with the first
        // screen shown after the permission is granted.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Checked on every resume until it passes. If the permission is denied on the
                // first screen and granted later, the next resumed screen starts the service;
                // after that the flag skips the check.
                if (!callVideoStarted && ContextCompat.checkSelfPermission(ApplicationContext.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    callVideoStarted = true;
                    startService(new Intent(ApplicationContext.this, TraceServiceImpl.class));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The video cache proxy, made on first use; players take getProxyUrl(url) as their address.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Any activity or service context works, but getApplicationContext must return this class
        // or the cast throws. Locking on the app means two threads calling at once still get one
        // proxy.
        ApplicationContext app = (ApplicationContext) context.getApplicationContext();
        synchronized (app) {
            if (app.proxy == null) {
                app.proxy = new HttpProxyCacheServer(app);
            }
            return app.proxy;
        }
    }
}
