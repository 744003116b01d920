/*
 * Turns each start command into a stop-or-run decision made by the subclass. shouldStopService is
 * asked first, then isWorkRunning, so a start during a run does not call startWork again as long
 * as isWorkRunning answers truthfully. Binding and task removal are forwarded to the abstract
 * hooks.
 */
package com.normerix.keeplive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a long-running work service: each start runs the work unless the service should stop
 * or the work already runs.
 */
public abstract class AbsWorkService extends Service {

    /**
     * True when the work is no longer wanted; the service then stops instead of working.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    /**
     * Receives the bind intent with a null second argument; the Void parameter only tells it apart
     * from Service.onBind.
     */
    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /**
     * Called when the user removes the app's task, which ends the service; save state here.
     */
    public void onServiceKilled(Intent rootIntent) {
    }

    /**
     * Nothing here schedules a job, alarm or subscription, so there is nothing to cancel.
     */
    public static void cancelJobAlarmSub() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Boolean.TRUE.equals treats null as false, so a null answer keeps the service going.
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            stopSelf();
            // Not sticky: once stopped on purpose, the service is not restarted by the system.
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        // Sticky: after the process is killed, the system may recreate the service and call this
        // again with a null intent, so the abstract methods must accept one.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }
}
