/*
 * Keep-alive work that watches the phone's call state. startWork registers a listener that shows a
 * ShowWindow popup with the caller's number when a call rings, and hides it when the line goes
 * idle or is answered. The static flag and sDisposable are shared with the static stopService,
 * which unregisters that listener and stops the work.
 */
package com.normerix.service;

import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.normerix.keeplive.AbsWorkService;
import com.normerix.util.ShowWindow;
import com.normerix.util.UIUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class TraceServiceImpl extends AbsWorkService {
    /**
     * Disposing it unregisters the call-state listener, and isWorkRunning treats a live disposable
     * as running work.
     */
    public static Disposable sDisposable;
    /**
     * Returned by shouldStopService; once stopService sets it, nothing in this class clears it
     * again.
     */
    public static boolean sShouldStopService;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;

    /**
     * Sets the flag, removes the call-state listener through sDisposable, then cancels scheduled
     * work; the null check covers calls made before startWork ever ran.
     */
    public static void stopService() {
        //我们现在不再需要服务运行了, 将标志位置为 true
        sShouldStopService = true;
        //取消对任务的订阅
        if (sDisposable != null) sDisposable.dispose();
        //取消 Job / Alarm / Subscription
        cancelJobAlarmSub();
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {

        //监听通话状态
        mTelephonyManager = (TelephonyManager)UIUtils.getContext().getSystemService(TELEPHONY_SERVICE);
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);

                // Only these three states are handled. The popup is shown while ringing; idle
                // (call ended or rejected) and off-hook (answered or dialing) both hide it.
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                        ShowWindow.getInstance().disMissPopuWindow();
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:
                        ShowWindow.getInstance().showPopuWindow(phoneNumber);
                        break;

                    case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机（接听）
                        ShowWindow.getInstance().disMissPopuWindow();
                        break;

                }
            }
        };

        mTelephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        // Wrapping the LISTEN_NONE call in a disposable lets stopService unregister the listener
        // without holding the TelephonyManager itself.
        sDisposable = Disposables.fromAction(() -> mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE));
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopService();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        //若还没有取消订阅, 就说明任务仍在运行.
        return sDisposable != null && !sDisposable.isDisposed();
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Returning null means clients cannot bind to this work.
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        // Only prints a message; nothing is written to disk here.
        System.out.println("保存数据到磁盘。");
    }


}
