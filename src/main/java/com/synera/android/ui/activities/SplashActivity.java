/*
 * Runs the launch screen and decides where the app goes next. onStart begins a Branch session and
 * posts a three-second fallback. A Branch deep-link path opens the home screen with that path,
 * while other launches go through a check of the incoming VIEW intent and then the delayed
 * startApp route. onResume and onPause toggle mAppRunning, which gates the delayed starts, and
 * onResume also fetches remote config and records timings that onDestroy and the fetch callback
 * combine. A link stored by the callback registered in onResume is carried into the home screen in
 * place of the launch extras.
 */
package com.synera.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.AppLinks;

import com.facebook.applinks.a_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.models.ApplicationFramework;
import com.microsoft.clarity.models.LogLevel;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.database.NotificationsManager;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.sharedresources.Logger;

import io.branch.referral.BranchError;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    public static final String tag = SplashActivity.class.getSimpleName();
    private static final String SCREEN_NAME = "Splash screen";
    private final int PERMISSIONS_REQUEST_CODE = 100;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Start of the current foreground visit, set in onResume. onPause and onDestroy measure their
     * durations from it.
     */
    private double mStartTime;
    private double mEndTime;
    private double mTotalDurationOnDestroy, mTotalDurationOnPause;
    private double mFirebaseDuration;
    private double mFireBaseEndTime;
    private double mFireBaseStartTime;
    private SharedPreferencesManager mSharedPreferencesManager;
    private double mBranchStartTime;
    private double mBranchEndTime;
    private double mBranchDuration;
    private Context context;
    /**
     * Set by onDestroy when the Branch or Remote Config duration was still zero, so a late
     * callback can send the splash timing event instead.
     */
    private boolean tagBranchTime = false;
    private boolean tagFirebaseTime = false;
    Intent facebookIntent = new Intent();
    Uri facebookUri;
    /**
     * appLink and facebookUri are filled by the callback registered in onResume and read by
     * startHomeActivity, which clears appLink after use.
     */
    boolean appLink = false;


    protected boolean wasLaunchedFromRecents() {
        // Masks the launch flags so only the from-history bit is tested. A screen reopened from
        // recents is not treated as a new deep link.
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    /**
     * Cleared in onPause and set again at the end of onResume. The delayed starts check it, so
     * nothing opens while the screen is in the background.
     */
    private boolean mAppRunning = true;
    private String mBuildInfo = "2.1.3";

    private void checkIntentForDeepLinkData() {
        if (!wasLaunchedFromRecents()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String scheme = data.getScheme();
                String host = data.getHost();
                if (scheme.equalsIgnoreCase("synera") || scheme.equalsIgnoreCase("mirrawapp") || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("www.shop.example") || "m.shop.example".equalsIgnoreCase(host)) {
                    if ("bnc.lt".equalsIgnoreCase(host)) {
                        startApp();
                        return;
                    }
                    Bundle b = new Bundle();
                    b.putString("webDeepLink", data.toString());
                    Intent intent1 = new Intent(this, TabbedHomeActivity.class);
                    intent1.putExtras(b);
                    startActivity(intent1);
                    finish();
                } else {
                    startApp();
                }
            } else {
                startApp();
            }
        } else {
            startApp();
        }
    }

    private void fbaddeeplink() {

        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());

        if (targetUrl != null)
        {

            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
            if (targetUrl.toString().contains("http") && targetUrl.toString().contains("www")) {

                String s = targetUrl.toString();
                s = s.replace("://www.", "://m.");
                Log.i("Activity", "App Link Target URLnew: " + s);

                Intent intent1 = new Intent(this, TabbedHomeActivity.class);

                intent1.putExtra("webDeepLink", s);
                startActivity(intent1);
            }


        }
    }

    /**
     * Fallback posted in onStart after three seconds and removed in onDestroy. It leads to
     * startApp, which waits another two seconds.
     */
    private final Runnable onDelayed = new Runnable() {
        @Override
        public void run() {
            startApp();
        }
    };
    private final Handler handler = new Handler();

    /**
     * Turns milliseconds into whole-second bounds, printed as doubles with a decimal. For example,
     * 2500 gives "2.0 to 3.0 sec" and an exact 2000 gives "2.0 to 2.0 sec".
     */
    private String getRange(double duration) {
        double sec = duration / 1000;
        String range = Math.floor(sec) + " to " + Math.ceil(sec) + " sec";
        return range;
    }

    private void initClarity() {
        ClarityConfig config = new ClarityConfig("YOUR_CLARITY_PROJECT_ID",null,
                LogLevel.None,false,
                true, Collections.singletonList("*"), ApplicationFramework.Native);
        Clarity.initialize(getApplicationContext(), config);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        new NotificationsManager().optimizeTable();
        setContentView(R.layout.activity_splash);
        // fb deep link code
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getRemoteConfig();
        // The fb_ad_deeplink flag is read here, before onResume starts this visit's config fetch.
        if (mFirebaseRemoteConfig.getBoolean("fb_ad_deeplink")) {
            fbaddeeplink();
        }
        initClarity();
        
        // Portrait is locked on every release except Android O, where the request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending three-second fallback so it cannot start the home screen after this
        // screen is gone.
        handler.removeCallbacks(onDelayed);
        mEndTime = System.currentTimeMillis();
        mTotalDurationOnDestroy = mEndTime - mStartTime;
        Logger.d(tag, "onDestroyt Duration: " + mTotalDurationOnDestroy + " ms");
        // The timing event is sent here only when Branch and Remote Config have both already
        // reported a duration. Otherwise the flags ask the missing callback to send it. The Remote
        // Config callback sends it only when Remote Config alone was missing.
        if (mBranchDuration != 0 && mFirebaseDuration != 0) {
            tagSplashScreenActivityTimings();
        } else {
            if (mBranchDuration == 0) {
                tagBranchTime = true;
            }
            if (mFirebaseDuration == 0) {
                tagFirebaseTime = true;
            }
        }
    }

    private void resetData() {
        resetSharedPreferenceData();

    }

    private void resetSharedPreferenceData() {
        mSharedPreferencesManager.setStitchingWorksResponse("");

    }

    private void showBuildInfo() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent can arrive before onResume has created the preferences manager.
        if (mSharedPreferencesManager == null) {
            mSharedPreferencesManager = new SharedPreferencesManager(this);
        }
        onNewIntentLocalytics(intent);
        reInitBranchIO();
    }

    private void onNewIntentLocalytics(Intent intent) {
        // Replaces the stored intent so later getIntent() calls, including those made by the
        // Branch reinit, see the new link.
        setIntent(intent);
    }

    private void reInitBranchIO() {
        io.branch.referral.Branch.sessionBuilder(this).withCallback(new io.branch.referral.Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error != null) {
                    Log.e("BranchSDK_Tester", error.getMessage());
                } else if (referringParams != null) {
                    Log.i("BranchSDK_Tester", referringParams.toString());
                }
            }
        }).reInit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        mTotalDurationOnPause = mEndTime - mStartTime;
        Logger.d(tag, "time taken for since Splash Activity start(onPause) : " + mTotalDurationOnPause + " ms");
        mAppRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        // A fresh manager is made on every resume, and resetData then empties the stored stitching
        // response.
        mSharedPreferencesManager = new SharedPreferencesManager(this);
        resetData();

        try {

            // The callback sets appLink and keeps the returned URI for startHomeActivity, but only
            // on a non-null result. Any exception here is ignored so the rest of onResume still
            // runs.
            a_2.c(this, new a_2.b_2() {
                @Override
                public void onDeferredAppLinkDataFetched(a_2 appLinkData) {
                    if (appLinkData != null) {
                        Logger.d("FacebookDeepLinkData", appLinkData.g() + "");

                        appLink = true;
                        facebookUri = appLinkData.g();


                    }
                }
            });
        } catch (Exception e) {
        }

        FirebaseCrashlytics.getInstance().setUserId(EventManager.getUniqueIdentifier());

        mFireBaseStartTime = System.currentTimeMillis();
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getInstance();
        // The fetch is asynchronous. Values are activated only on success, while the elapsed time
        // is recorded even on failure. The timing event is sent from here only if onDestroy
        // already ran with Branch done but Remote Config pending; in any other case the pending
        // flag is cleared.
        mFirebaseRemoteConfig.fetch(mSharedPreferencesManager.getFirebaseRemoteConfigCacheExpiry())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Logger.d(tag, "Firebase Remote Config fetch success");
                            mFirebaseRemoteConfig.activate();
                        }
                        mFireBaseEndTime = System.currentTimeMillis();
                        mFirebaseDuration = mFireBaseEndTime - mFireBaseStartTime;
                        Logger.d(tag, "Firebase complete time : " + mFirebaseDuration + " ms");
                        if (tagFirebaseTime && !tagBranchTime) {
                            tagSplashScreenActivityTimings();
                        } else {
                            tagFirebaseTime = false;
                        }

                    }
                });
        // This runs right after the fetch is started, so it reads the config values that are
        // active before that fetch completes.
        new SharedPreferencesManager(Synera.getAppContext()).setReturnImageSize((int) mFirebaseRemoteConfig.getLong(Utils.getFirebaseRemoteConfigKey("return_image_size")));
        mAppRunning = true;
    }

    private void tagSplashScreenActivityTimings() {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.setClevertapEvents("Splash Screen Loaded", eventValue);
    }

    private void tagAppIntro(String state) {
        HashMap<String, String> attribs = new HashMap<String, String>();
        attribs.put("Event State", state);
        EventManager.tagEvent("App Intro", attribs);

    }

    private void onPermissionsGranted() {
        if (mAppRunning) {
            Logger.v(tag, "Notification not received, starting home activity.");
            startHomeActivity();
            finish();
        }
    }

    /**
     * A stored app link takes priority. Its URI is sent as webDeepLink with a Source label, and
     * appLink is reset so it is used once. Otherwise all extras of the launch intent are passed on
     * unchanged and the screen fades out.
     */
    private void startHomeActivity() {
        Bundle bundle = new Bundle();
        if (appLink) {
            Bundle b = new Bundle();
            b.putString("webDeepLink", facebookUri.toString());
            b.putString("Source", "Facebook Deep Link");

            Intent intent1 = new Intent(this, TabbedHomeActivity.class);
            intent1.putExtras(b);
            appLink = false;
            startActivity(intent1);
        } else {
            Intent intent = new Intent(SplashActivity.this, TabbedHomeActivity.class);
            try {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                }
            } catch (Exception e) {
                CrashReportManager.logException("SplashActivity : startHomeActivity : \n" + e.toString());
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    private void startApp() {
        // Waits two seconds, then sets the user profile and opens the home screen, but only if the
        // screen is still in the foreground. This Handler is separate from the field handler, so
        // onDestroy's removeCallbacks does not cancel it; mAppRunning is what stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAppRunning) {
                    NewEventManager.setUserProfile();
                    onPermissionsGranted();
                }
            }
        }, 2000);
    }

    private void openActivity(String path) {
        EventManager.log("App start using branch deeplink" + path);
        Bundle b = new Bundle();
        b.putString("deepLinkPath", path);
        Intent intent = new Intent(SplashActivity.this, TabbedHomeActivity.class);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The three-second fallback is posted before Branch starts, so the app still moves on if
        // the Branch callback never arrives or reports an error, which is only logged.
        handler.postDelayed(onDelayed, 3000);
        // Branch init
        mBranchStartTime = System.currentTimeMillis();
        io.branch.referral.Branch.sessionBuilder((Activity) context).withCallback(new io.branch.referral.Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(@Nullable JSONObject referringParams, @Nullable BranchError err) {
                mBranchEndTime = System.currentTimeMillis();
                mBranchDuration = mBranchEndTime - mBranchStartTime;
                if (err != null) {
                    Log.e("BranchSDK_Tester", "branch init failed. Caused by -" + err.getMessage());
                } else {
                    try {
                        Log.d("BranchSDK_Tester", "Init Completed");
                        Log.d("BranchSDK_Tester", "Payload: " + referringParams);

                        // A $deeplink_path in the Branch payload is opened directly, and the
                        // intent data is cleared so later reads of this intent find no link. Any
                        // parsing error falls back to the intent check.
                        if (referringParams != null && referringParams.has("$deeplink_path")) {
                            String deepLinkPath = referringParams.getString("$deeplink_path");
                            openActivity(deepLinkPath);
                            getIntent().setData(null);
                            finish();
                        } else {
                            checkIntentForDeepLinkData();
                        }

                    } catch (Exception e) {
                        Log.e("BranchSDK_Tester", "Error " + e);
                        checkIntentForDeepLinkData();
                    }
                }
            }
        }).withData(getIntent().getData()).init();
    }

}
