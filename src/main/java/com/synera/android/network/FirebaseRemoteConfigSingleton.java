/*
 * Keeps one process-wide Remote Config object, configured on first use, and offers a refresh entry
 * point. getInstance creates it lazily. getRemoteConfig goes through getInstance and starts a
 * fetch with the expiry stored in preferences. When that fetch succeeds it activates the values
 * and logs the timing, and on every call it pushes the analytics-enabled flag to NewEventManager.
 * The static timing fields are shared by all calls.
 */
package com.synera.android.network;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.sharedresources.Logger;

public class FirebaseRemoteConfigSingleton {

    private static FirebaseRemoteConfig sFirebaseRemoteConfig = null;
    private static String TAG = FirebaseRemoteConfigSingleton.class.getSimpleName();
    private static SharedPreferencesManager mSharedPreferencesManager;
    private static long mStartTime;
    private static long mEndTime;

    private FirebaseRemoteConfigSingleton() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (sFirebaseRemoteConfig == null) {

            sFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Apply fetch settings and the in-app default values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            // Both the settings call and the defaults call return tasks that are not awaited here;
            // with a 3600-second minimum interval, repeated fetches within an hour can be served
            // from cache.
            sFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            sFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
        return sFirebaseRemoteConfig;
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        mStartTime = System.currentTimeMillis();
        sFirebaseRemoteConfig = getInstance();
        // The argument is the cache expiry in seconds; fetched values are not seen by getters such
        // as getBoolean until activate runs in the success callback.
        sFirebaseRemoteConfig.fetch(mSharedPreferencesManager.getFirebaseRemoteConfigCacheExpiry())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            sFirebaseRemoteConfig.activate();
                            mEndTime = System.currentTimeMillis();
                            Logger.d("debuglogging", TAG + " : getRemoteConfig() : fetch success in time : " + ((mEndTime - mStartTime)));
                        }
                    }
                });
        // Runs right after the fetch is started and before its callback, so it reads the values
        // already active from an earlier activation or the XML defaults, not the ones being
        // fetched.
        NewEventManager.updateAnalyticsEnabled(sFirebaseRemoteConfig.getBoolean(EventManager.CLEVERTAP_ENABLED));


        return sFirebaseRemoteConfig;
    }
}
