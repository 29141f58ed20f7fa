package com.synera.android.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * Receives a push (its payload as the start intent's extras) and hands it to SendNotification,
 * which stores and shows it. A payload without "bundleFrom" is marked as a Firebase push, so a
 * tap on it is routed like one.
 */
public class PushMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Intent push = new Intent().putExtras(intent.getExtras());
            if (push.getStringExtra("bundleFrom") == null) {
                push.putExtra("bundleFrom", "firebase");
            }
            new SendNotification(getApplicationContext(), push, -1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
