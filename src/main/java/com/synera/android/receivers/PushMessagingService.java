package com.synera.android.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.synera.android.Utils.SharedPreferencesManager;

/**
 * Receives a push (its payload as the start intent's extras) and hands it to SendNotification,
 * which stores and shows it. A payload without "bundleFrom" is marked as a Firebase push, so a
 * tap on it is routed like one. A prompt push ("rate_app", "rate_or_feedback", "share_app_on_fb"
 * with an optional "banner", "invite_on_google", "referral_campaign") also sets the flag by which
 * the next home start shows that prompt.
 */
public class PushMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Intent push = new Intent().putExtras(intent.getExtras());
            if (push.getStringExtra("bundleFrom") == null) {
                push.putExtra("bundleFrom", "firebase");
            }
            SharedPreferencesManager prefs = new SharedPreferencesManager(getApplicationContext());
            String type = push.getStringExtra("type");
            if ("rate_app".equalsIgnoreCase(type)) {
                prefs.setRate5StarsToShow(true);
            } else if ("rate_or_feedback".equalsIgnoreCase(type)) {
                prefs.setRateOrFeedbackToShow(true);
            } else if ("share_app_on_fb".equalsIgnoreCase(type)) {
                prefs.setShareAppOnFb(true);
                if (push.getStringExtra("banner") != null) prefs.setShareAppOnFbBanner(push.getStringExtra("banner"));
            } else if ("invite_on_google".equalsIgnoreCase(type)) {
                prefs.setShareOnGoogle(true);
            } else if ("referral_campaign".equalsIgnoreCase(type)) {
                prefs.setReferralCampgain(true);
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
