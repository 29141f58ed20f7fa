package com.synera.android.ui.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.fentavio.storyly.StorylyView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CartAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.ClevertapManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NotificationPermissionManager;
import com.synera.android.models.notifications.Notification;
import com.synera.android.network.NetworkUtil;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import com.synera.android.ui.widgets.NonSwipeableViewPager;
import io.branch.referral.BranchError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.norrorel.sdk.CmpManager;
import net.norrorel.sdk.consentlayer.model.CmpConfig;
import org.json.JSONObject;

public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader, SortFilterChangeListener, RippleView.OnRippleCompleteListener,
        CartCountChangeListener, MenusFragment.ExpandingMenuActivity, ViewPager.OnPageChangeListener, NetworkStatusDialogFragment.OnRetryListener, InviteOnGoogleDialogFragment.onInviteClickListener
        , FacebookInviteDialogFragment.onFaceBookInviteClickListener, MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener, ReferralCampaignsDialog.onReferClickListener, GetNotificationsAsync.NotificationsMsgLoader, CartAsync.CartLoader {
    private static final String HOME = TabbedHomeActivity.class.getSimpleName();
    private static int sWhite;
    public static DrawerLayout mDrawerLayout;
    LinearLayout Ltab;
    FirebaseCrashlytics crashlytics;
    AppUpdateManager appUpdateManager;
    private Toolbar mHomeToolBar;
    private TabLayout mTabLayout;
    private NonSwipeableViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private RequestQueue mRequestQueue;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ImageView mTabHomeImageView;
    private ImageView mTabOfferImageView;
    private ImageView mTabCategoryImageView;
    private ImageView mTabNotificationsImageView;
    private TextView mCustomNotificationsCountTextView;
    private RelativeLayout mNotificationRl;
    private RelativeLayout mMultipleNotification;
    private RecyclerView mNotificationList;
    private GestureDetector gd;
    private GestureDetector recyclergd;
    private List<Integer> initialParams;
    private StorylyView storyly_view_custom_large;

    private CmpManager cmpManager = null;

    private void sendInvitation(String invitationTitle, String url, BranchError error) {
        Intent intent;
        intent = new AppInviteInvitation
                .IntentBuilder(invitationTitle + " Suggested this app is awesome !")
                .setMessage(invitationTitle + " wants you to try ExampleShop")
                .setDeepLink(Uri.parse(url))
                .setCallToActionText("Get App")
                .setGoogleAnalyticsTrackingId("UA-XXXXXXXX-X")
                .build();
        // The invite result returns under request code 4545.
        startActivityForResult(intent, 4545);
    }

    private void hideNotification() {
        try {
            int height = getScreenHeight();
            // The banner slides up by the full screen height, so it ends fully off-screen wherever
            // it started.
            final ObjectAnimator animation = ObjectAnimator.ofFloat(mMultipleNotification, "translationY", 0, -height);
            animation.setDuration(300);
            animation.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is removed from layout only when the animation ends, and a
                    // cancelled animation leaves it visible.
                    mMultipleNotification.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animation.start();

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
            crashlytics.log("Some derived class \n" + ie.toString());
        }
    }

    private void initHomeToolbar() {
        mHomeToolBar = findViewById(R.id.toolbar2);
        // setSupportActionBar must come before getSupportActionBar, otherwise getSupportActionBar
        // returns null and the calls below throw.
        setSupportActionBar(mHomeToolBar);
        mHomeToolBar.removeAllViews();

        invalidateOptionsMenu();
        mHomeToolBar.setTitle("");
        mHomeToolBar.setLogo(R.mipmap.logo_synera);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_hamberg);
    }

    private void initNavigationDrawer() {
        mDrawerLayout = findViewById(R.id.DrawerLayout);

        // Sub-apps keep the drawer locked closed unless the remote config flag turns their menu
        // on. mFirebaseRemoteConfig must be set before this runs.
        if (!Utils.isMainApp(this) && !mFirebaseRemoteConfig.getBoolean(EventManager.SUBAPPS_MENU)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void inviteFriendsOnGoogle() {
        if (mSharedPreferencesManager.getShareOnGoogle()) {
            InviteOnGoogleDialogFragment inviteOnGoogleDialogFragment = InviteOnGoogleDialogFragment.newInstance("Push Notification", this);
            inviteOnGoogleDialogFragment.show(getSupportFragmentManager(), "");

        }
    }

    private void initNotificationBannerLayout() {

        mNotificationRl = findViewById(R.id.notification_banner_rl);
        mMultipleNotification = findViewById(R.id.multiple_notifications);
        mNotificationList = findViewById(R.id.notification_banner_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mNotificationList.setLayoutManager(linearLayoutManager);
        mNotificationList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mNotificationList.setVisibility(View.GONE);
        mNotificationList.addItemDecoration(new OffsetItemDecoration(2));
        mMultipleNotification.setVisibility(View.GONE);
        getLayoutParams(mMultipleNotification);

        gd = new GestureDetector(this, new GestureListener());
        recyclergd = new GestureDetector(this, new RecyclerGestureListener());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);

        mNotificationRl.setOnTouchListener(recyclerViewTouch);
        itemTouchHelper.attachToRecyclerView(mNotificationList);
        mMultipleNotification.setOnTouchListener(touchListener);


    }

    // Alpha fades from 1 towards 0 as the drag distance grows relative to the screen size
    private float getAlpha(float y, float i, Direction direction) {
        // Only the distance between y and i matters, not the sign. For example, on a 1080px-wide
        // screen a 270px drag gives 1 - 540/1080 = 0.5, and any drag past 540px returns 0.
        float alpha = 1f;
        int screenSize;
        float diff;
        switch (direction) {
            case WIDTH:
                screenSize = getScreenWidth();
                diff = Math.abs(y - i);
                if (diff > screenSize / 2) {
                    return 0f;
                }
                break;
            case HEIGHT:
                screenSize = getScreenHeight();
                diff = Math.abs(y - i);
                // For height the cut-off is three quarters of the screen. On a 1920px screen a
                // 480px drag gives 1 - 960/1920 = 0.5.
                if (diff >= screenSize * 3 / 4) {
                    return 0f;
                }
                break;
            default:
                return alpha;
        }
        alpha = 1f - diff * 2 / screenSize;
        return alpha;
    }

    private void getLayoutParams(View view) {
        initialParams = new ArrayList<>();
        // The cast needs the view's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. Margins are stored at fixed indices: 0 top, 1 right, 2 bottom, 3
        // left.
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) view.getLayoutParams());
        initialParams.add(layoutParams.topMargin);
        initialParams.add(layoutParams.rightMargin);
        initialParams.add(layoutParams.bottomMargin);
        initialParams.add(layoutParams.leftMargin);
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    enum Direction {
        HEIGHT, WIDTH;
    }

    private static Type getType() {
        // The anonymous subclass keeps the generic argument ArrayList<Notification> at runtime,
        // which Gson needs in order to build a typed list.
        Type notType = new TypeToken<ArrayList<Notification>>() {
        }.getType();
        return notType;
    }

    private boolean ignoreLink(String deepLinkPath) {
        String path = deepLinkPath.trim();
        String ignoreLinks = mFirebaseRemoteConfig.getString(EventManager.IGNORE_LINKS).trim();
        // The remote config value is a space-separated list. Consecutive spaces or an empty value
        // give empty tokens, which are skipped because contains("") is true for every path.
        String[] array = ignoreLinks.split(" ");
        for (String link : array) {
            // This is a substring match, so a short token matches every path that contains it
            // anywhere. A null deepLinkPath throws in trim() before this point.
            if (!link.isEmpty() && path.contains(link)) {
                return true;
            }
        }
        return false;
    }

    private void getNotificationSettings() {
        String notificationSettingsUrl;
        // The staging flag picks both this URL and, in getHeaders, the token string, so the two
        // always match.
        if (mSharedPreferencesManager.getStagingApkTest()) {
            notificationSettingsUrl = "https://beta-mobile.shop.example/api/v1/user/notification_settings";
        } else {
            notificationSettingsUrl = "https://api.shop.example/api/v1/user/notification_settings";
        }
        Log.e("notificationSettingsUrl", ":" + notificationSettingsUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, notificationSettingsUrl, response -> saveNotificationSettings(response), error -> {
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Device-ID", NetworkUtil.getDeviceId(TabbedHomeActivity.this));
                if (TabbedHomeActivity.this.mSharedPreferencesManager.getStagingApkTest()) {
                    headers.put("Token", getString(R.string.staging_token));
                } else {
                    headers.put("Token", getString(R.string.token));
                }

                // If the stored login response is missing or not JSON, this block stops at the
                // first failure. The request then carries only Device-ID and Token, and
                // app_source, app_version and Sub-App are left off too, because they are added
                // after the parse.
                try {
                    JSONObject loginJsonObject = new JSONObject(mSharedPreferencesManager.getLoginResponse());
                    loginJsonObject = loginJsonObject.getJSONObject("mHeaders");

                    // Each auth header takes element 0 of its JSON array, so the stored login
                    // response must keep these values as arrays under "mHeaders".
                    headers.put("access-token", loginJsonObject.getJSONArray("access-token").get(0).toString());
                    headers.put("client", loginJsonObject.getJSONArray("client").get(0).toString());
                    headers.put("token-type", loginJsonObject.getJSONArray("token-type").get(0).toString());
                    headers.put("uid", loginJsonObject.getJSONArray("uid").get(0).toString());
                    headers.put("app_source", NetworkUtil.getSource());
                    headers.put("app_version", NetworkUtil.getAppVersion());
                    headers.put("Sub-App", EventManager.SUB_APP);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    crashlytics.log("Some derived class \n" + exception.toString());
                }
                return headers;
            }
        };
        // Without a request queue the request is silently dropped. Errors are also ignored, so any
        // previously saved settings stay as they were.
        if (mRequestQueue != null) {
            mRequestQueue.add(stringRequest);
        }
    }

    private void saveNotificationSettings(String response) {
        // An empty response never overwrites stored settings.
        if (!TextUtils.isEmpty(response)) {
            if (mSharedPreferencesManager != null) {
                mSharedPreferencesManager.setNotificationSettings(response);
            }
        }
    }

    private int getScaledPixels(int logicalPixels) {
        // The result is truncated, not rounded. At a density of 2.625, 2dp gives 5.25 and returns
        // 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, logicalPixels, getResources().getDisplayMetrics());
    }

    private void initReferral() {
        boolean referralEnabled = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("referral"));
        Logger.d("debuglogging", HOME + " : initReferral() : firebase remote config : referral enabled : " + referralEnabled);

        // The remote config value is copied into preferences so it can be read without the remote
        // config instance.
        mSharedPreferencesManager.setReferralEnabled(referralEnabled);
    }

    private void initViews() {

        // Runs first so mDrawerLayout is assigned before any other view setup. The banner views
        // are set up before the pager.
        initNavigationDrawer();

        mTabLayout = findViewById(R.id.homeTabs);
        mViewPager = findViewById(R.id.homeTabsViewPager);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        storyly_view_custom_large = findViewById(R.id.storyly_view_custom_large2);
        Ltab = findViewById(R.id.Ltab);
        initNotificationBannerLayout();

        setUpViewPager();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int SWIPE_MIN_DISTANCE = 120;
        private final int VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            displayList();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A downward fling of more than 120px at over 200px/s opens the list. Shorter or
            // slower flings return false so other handlers still get the event.
            if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
                displayList();
                return true;
            } else {
                return false;
            }
        }
    }

    private class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int SWIPE_MIN_DISTANCE = 120;
        private final int VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            hideList();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Mirrors GestureListener but in the opposite direction: only an upward fling closes
            // the list.
            if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
                hideList();
                return true;
            } else {
                return false;
            }
        }
    }

    private class OffsetItemDecoration extends RecyclerView.ItemDecoration {

        private final int mOffsetPixel;

        OffsetItemDecoration(int offsetDP) {
            // The offset is given in dp and converted once here. At a density of 3, 2dp becomes
            // 6px.
            mOffsetPixel = getScaledPixels(offsetDP);

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            final int position = parent.getChildAdapterPosition(view);
            // The first item gets no top offset, so spacing appears only between items.
            if (position == 0) {
                return;
            }
            outRect.top = mOffsetPixel;
        }
    }

    private void onInstalledAppsAllowed(DialogInterface dialog, int which) {
        Toast.makeText(getApplicationContext(), "Thank you", Toast.LENGTH_SHORT).show();
        // The permission is recorded as the string "Allowed".
        mSharedPreferencesManager.setInstalledAppsPermission("Allowed");
    }

    private void onHomeNavigationClick(View v) {
        if (mViewPager.getCurrentItem() == 0) {
            // Uses the same condition as the drawer lock. From any other tab the first tap returns
            // to tab 0 instead of opening the drawer.
            if (Utils.isMainApp(this) || mFirebaseRemoteConfig.getBoolean(EventManager.SUBAPPS_MENU)) {
                openDrawer();
            }
        } else {
            mViewPager.setCurrentItem(0, true);
        }
    }

    private void initAppSee() {
        checkAppseeActivated();
    }

    private void initCMP(){
        final CmpConfig cmpConfig = CmpConfig.INSTANCE;
        cmpConfig.setId("YOUR_CMP_ID");
        cmpConfig.setDomain("www.shop.example");
        cmpConfig.setAppName("jewellery");
        cmpConfig.setLanguage("EN");
        cmpConfig.setTimeout(4000);

        // Initialize the CMP Manager
        cmpManager = CmpManager.createInstance(this, cmpConfig);

        // Open the consent user interface layer
        cmpManager.openConsentLayer(getApplication());

        // Check for consent on a purpose
        if(cmpManager.hasPurposeConsent("PURPOSE_ID")) {
            Log.d("SplashActivity","has purpose");
        }

    }

    private void initClevertap() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // Runs asynchronously once the token arrives. If the default instance is
                        // null, or fetching the token fails, no registration ID is pushed.
                        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(getApplicationContext());
                        String refreshedToken = instanceIdResult.getToken();
                        if (cleverTap != null) {
                            cleverTap.setOptOut(false);
                            cleverTap.enableDeviceNetworkInfoReporting(true);
                            cleverTap.pushFcmRegistrationId(refreshedToken, true);
                            Logger.d("FcmRegistrationID", "" + refreshedToken);
                        }
                    }
                });
    }

    private void animateNotificationsTabIcon(ValueAnimator valueAnimator) {
        float position = (float) valueAnimator.getAnimatedValue();
        mTabNotificationsImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
        // Any nonzero animated value tints the icon fully with the primary color. Only exactly 0
        // removes the tint, so the color is not blended gradually.
        if (position == 0) mTabNotificationsImageView.getDrawable().setColorFilter(null);
    }

    private void animateNotificationsCountText(ValueAnimator valueAnimator) {
        float position = (float) valueAnimator.getAnimatedValue();
        // The count text keeps the white color, and only its alpha follows the animated value.
        int adjustedAlpha = Utils.adjustAlpha(sWhite, position);
        mCustomNotificationsCountTextView.setTextColor(adjustedAlpha);
    }

    private void animateHomeTabIcon(ValueAnimator valueAnimator) {
        float position = (float) valueAnimator.getAnimatedValue();
        Utils.adjustAlpha(sWhite, position);
        mTabHomeImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
        if (position == 0) mTabHomeImageView.getDrawable().setColorFilter(null);
    }

    private void animateOfferTabIcon(ValueAnimator valueAnimator) {
        float position = (float) valueAnimator.getAnimatedValue();
        mTabOfferImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
        if (position == 0) mTabOfferImageView.getDrawable().setColorFilter(null);
    }

    private void animateCategoryTabIcon(ValueAnimator valueAnimator) {
        float position = (float) valueAnimator.getAnimatedValue();
        mTabCategoryImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
        if (position == 0) mTabCategoryImageView.getDrawable().setColorFilter(null);
    }

    private void onCompleteUpdateClick(View v) {
        appUpdateManager.completeUpdate();
    }

    private void onNotificationPermissionClick(View v) {
        ClevertapManager.tagClevertapEvent("enable_notification_clicked");
        NotificationPermissionManager.goToNotificationSettings(mContext);
    }

    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Starts an update only when one is available and the flexible type is allowed. The result
        // returns under request code 20000.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 20000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
            // This log runs even if starting the flow threw.
            Log.e("AppUpdate ", "yes");
        } else {
            Log.e("AppUpdate ", "no");
        }
    }

    private void handleUpdateStatus(AppUpdateInfo appUpdateInfo) {
        // The completion prompt appears only once the flexible update has finished downloading.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate();
        }
    }


    private void onAppseeSuccess(String id) {
        Logger.d("tabbedhomeactivity", "on appsee success");
        onCheckAppseeSuccess(id);
    }

}
