package com.synera.android.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CartAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.inapp.InAppNotificationManager;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FabricManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.menus.Menu;
import com.synera.android.models.notifications.CustomerPanelNotification;
import com.synera.android.models.notifications.Notification;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.RateNowDialogFragment;
import com.synera.android.ui.fragments.RateUsOrGiveFeedbackDialogFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tabbed home screen. It is the callback target for its tab pager, the invite, referral and retry
 * dialogs, and the cart and notification loaders it starts.
 */
public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader, SortFilterChangeListener,
        RippleView.OnRippleCompleteListener, CartCountChangeListener, MenusFragment.ExpandingMenuActivity, ViewPager.OnPageChangeListener, NetworkStatusDialogFragment.OnRetryListener,
        InviteOnGoogleDialogFragment.onInviteClickListener, FacebookInviteDialogFragment.onFaceBookInviteClickListener, MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener,
        ReferralCampaignsDialog.onReferClickListener, GetNotificationsAsync.NotificationsMsgLoader, CartAsync.CartLoader {


    public static DrawerLayout mDrawerLayout;
    CartAsync mCartAsync;
    private TextView mCustomNotificationsCountTextView;
    private TabLayout mTabLayout;
    private boolean remoteOfferTab = false;
    private NotificationManagerCompat mNotificationManager;
    private RecyclerView mNotificationList;
    /**
     * The chained assignment also sets loadWishlist to true whenever an instance is created, so
     * both flags start true together.
     */
    private Boolean loadCart = loadWishlist = true;

    private List<Notification> notifs = new ArrayList<>();
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private RelativeLayout mNotificationRl, mMultipleNotification;
    FirebaseCrashlytics crashlytics;

    /**
     * Selects which screen dimension shouldRemoveView measures a drag against.
     */
    enum Direction {
        HEIGHT,
        WIDTH
    }




    private void setupUserProfileLayout() {
        if (mTabLayout != null) {
            LayoutInflater.from(this).inflate(R.layout.tab_profile_custom_layout, null, false);
        }
    }

    /**
     * Decides whether a drag has gone far enough to dismiss a view. The distance must be more than
     * one third of the chosen screen dimension. The same two coordinates are compared for both
     * directions; only the screen size used changes.
     */
    private boolean shouldRemoveView(float prevX, float currX, Direction direction) {
        boolean result = false;

        switch (direction) {
            case WIDTH:
                int width = getScreenWidth();
                // The width is divided as an int before the float cast, so the remainder is
                // dropped. A width of 1000 gives a threshold of 333, and a move of more than 333
                // px counts as a removal.
                if (Math.abs(prevX - currX) > (float) (width / 3)) {
                    result = true;
                }
                break;
            case HEIGHT:
                int height = getScreenHeight();
                if (Math.abs(prevX - currX) > (float) (height / 3)) {
                    result = true;
                }
                break;
        }

        return result;
    }

    private void showInstalledAppsPermissionDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

        TextView tv = new TextView(this);

        tv.setText(R.string.installedapps_permission_dialog_text);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(75, 75, 75, 25);
        tv.setTextSize(18);
        builder.setView(tv)
                .setPositiveButton("ALLOW", (dialog, which) -> _lambda$showInstalledAppsPermissionDialog$6(dialog, which))
                .setNegativeButton("DENY", (dialog, which) -> _lambda$showInstalledAppsPermissionDialog$7(dialog, which))
                .setCancelable(false);
        // The dialog buttons can only be fetched after show(), so the colour, typeface and padding
        // changes below must stay after this call.
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#00A298"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#00A298"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setPadding(50, 50, 55, 65);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setPadding(50, 50, 55, 65);
    }

    private void showMenusFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MenusFragment menusFragment = new MenusFragment(mDrawerLayout);
        fragmentTransaction.replace(R.id.navContainer, menusFragment);
        // commitAllowingStateLoss lets this run after the activity state has been saved. The
        // replacement can then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The five-star prompt takes priority over the rate-or-feedback prompt. Each flag is cleared
     * after its dialog is shown, so each prompt appears once per time its flag is set. Any
     * exception is printed and otherwise swallowed.
     */
    private void showRatingDialog() {
        try {
            if (mSharedPreferencesManager.getRate5StarsToShow()) {
                DialogFragment dialogFragment = RateNowDialogFragment.newInstance("Push Notification");
                dialogFragment.show(getSupportFragmentManager(), "");
                mSharedPreferencesManager.setRate5StarsToShow(false);
            } else if (mSharedPreferencesManager.getRateOrFeedbackToShow()) {
                DialogFragment dialogFragment = RateUsOrGiveFeedbackDialogFragment.newInstance("Push Notification");
                dialogFragment.show(getSupportFragmentManager(), "");
                mSharedPreferencesManager.setRateOrFeedbackToShow(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReferralCampgainDialog() {
        // The flag is not cleared here, so the dialog reappears on every call while it stays true.
        if (mSharedPreferencesManager.isReferralShown()) {
            DialogFragment dialogFragment = ReferralCampaignsDialog.newInstance(this);
            dialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    private void showShareAppOnFbDialog() {
        if (mSharedPreferencesManager.getShareAppOnFb()) {
            DialogFragment dialogFragment = FacebookInviteDialogFragment.newInstance("Push Notification", this);
            dialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    //region EventManager
    private void tagEventForGoogleAppInvite(String[] ids) {
        HashMap<String, Object> eventMap = new HashMap<>();
        StringBuilder results = Utils.getGoogleIds(ids);
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        // The invite count is sent as a string, for example "3" for three ids.
        eventMap.put("Google Friends Invite Count", ids.length + "");
        eventMap.put("Invited Friends Id", results.toString());
        eventMap.put("Source", "Some derived class");

        EventManager.setClevertapEvents("Google App Invite", eventMap);
    }

    private void tagEventForShareAppOnFbClicked(String source) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventMap.put("Source", source);

        EventManager.setClevertapEvents("Share App On Facebook Clicked", eventMap);
    }

    private void tagEventForShareAppOnFbDialogDismissed(String source) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventMap.put("Source", source);

        EventManager.setClevertapEvents("Share App On Facebook Dismissed", eventMap);
    }

    private void tagEventForStorylyLoadFailure() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Storyly Load", false);

        EventManager.setClevertapEvents("Storyly Load Failure", eventMap);
    }

    private void tagEventForStorylyLoadSuccess() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Storyly Load", true);

        EventManager.setClevertapEvents("Storyly Load Success", eventMap);
    }

    private void tagHomeLandEvent(HashMap<String, Object> eventMap) {
        EventManager.setClevertapEvents("Home Land", eventMap);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Home Land", eventMap);
    }

    private void tagNotificationLoaded(Response response) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        // Only HTTP 200 counts as success. Any other code, including other 2xx codes, is tagged as
        // a failure.
        eventMap.put("Event State", (response.getResponseCode() == 200) ? "Success" : "Failure");
        eventMap.put("Response", "" + response.getBody());
        eventMap.put("Response Code", "" + response.getResponseCode());
        int notificationCount = 0;
        // A null or empty body skips parsing and reports a count of 0.
        if (response.getBody() != null && !response.getBody().isEmpty()) {
            try {
                Gson gson = new Gson();
                CustomerPanelNotification customerPanelNotification = gson.fromJson(response.getBody(), CustomerPanelNotification.class);
                // A body that Gson parses to null ends the method here, so no "Inapp Notification
                // Loaded" event is tagged at all.
                if (customerPanelNotification == null) {
                    return;
                }
                // If the list is null, the exception is caught below and the event is still tagged
                // with a count of 0.
                notificationCount = customerPanelNotification.getCustomerPanelNotification().size();
            } catch (Exception e) {
                Logger.d("Some derived class", e.toString());
                crashlytics.log("Some derived class \n" + e.toString());
            }
        }
        eventMap.put("Notification Count", notificationCount + "");
        EventManager.setClevertapEvents("Inapp Notification Loaded", eventMap);
        Logger.d("debuglogging","Some derived classnotificaiton tagged: "+notificationCount);
    }

    private void tagPackagePermissions() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        // Permission states are recorded as the strings "true" or "false".
        eventMap.put("Get Accounts Permission", (ContextCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) + "");
        eventMap.put("Read Phone State Permission", (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) + "");
        eventMap.put("Notification Permission", mNotificationManager.areNotificationsEnabled() + "");
        EventManager.setClevertapEvents("Permissions Event", eventMap);
    }

    private void tagParentMenuClicked(@NonNull Menu menu) {
        EventManager.log("Menu Item clicked " + menu.getTitle());
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Menu Item Name", menu.getTitle());
        EventManager.setClevertapEvents("Menu Item Clicked", eventMap);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Menu Item Clicked", eventMap);
    }

    private void tagSharedOnGoogleClicked() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.setClevertapEvents("Google Invite Dismissed", eventMap);
    }

    private void tagSharedOnGoogleDialogDismissed() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.setClevertapEvents("Google Invite Clicked", eventMap);
    }

    private void tagTabClickEvent(int position) {

        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Position", position + "");

        FabricManager.tagFabricAnswersEvent("Tab Clicked", eventMap);
        Logger.d("FabricTagging", position + "");
    }
    //endregion

    public void clearNotificationCount() {
        mCustomNotificationsCountTextView.setVisibility(View.GONE);
    }

    /**
     * Decreases the notification count by 1
     */
    public void decrementOnceUnreadNotificationCount() {


        // The count is parsed from the badge text, so the badge must hold a plain integer. A badge
        // showing "5" becomes 4. Any other text throws NumberFormatException.
        setUnreadNotificationCount(Integer.parseInt(mCustomNotificationsCountTextView.getText().toString()) - 1);
    }



    public Boolean getLoadCart() {
        return loadCart;
    }

    /**
     * Slides the notification list up by one screen height and turns the backdrop transparent when
     * the slide ends. With more than one notification the slide takes 300 ms and runs together
     * with a 100 ms fade on the multiple-notification view. Otherwise a single 500 ms
     * anticipate-overshoot slide runs.
     */
    public void hideList() {
        try {
            AnimatorSet animationSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();

            if (notifs.size() > 1) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mMultipleNotification, "alpha", 0f, 1f);
                animator.setDuration(100);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The view is made visible only after its alpha has reached 1.
                        mMultipleNotification.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorList.add(animator);

                final ViewTreeObserver vto = mNotificationList.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the pivot is set once,
                        // from the list's top after layout.
                        vto.removeOnGlobalLayoutListener(this);
                        mNotificationList.setPivotY(mNotificationList.getTop());
                    }
                });
                int viewHeight = getScreenHeight();
                // Moving by the full screen height puts the list above the visible area whatever
                // its position.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mNotificationList, "translationY", 0, -viewHeight);
                animator1.setDuration(300);
                animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                animator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mNotificationList.setVisibility(View.GONE);
                        mNotificationRl.setBackgroundColor(ContextCompat.getColor(TabbedHomeActivity.this, R.color.transparent_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorList.add(animator1);
                animationSet.playTogether(animatorList);
                animationSet.start();
            } else {
                int viewHeight = getScreenHeight();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(mNotificationList, "translationY", 0, -viewHeight);
                animator1.setDuration(500);
                animator1.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
                animator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mNotificationList.setVisibility(View.GONE);
                        mNotificationRl.setBackgroundColor(ContextCompat.getColor(TabbedHomeActivity.this, R.color.transparent_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator1.start();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            crashlytics.log("Some derived class \n" + e.toString());
        }
    }



    @Override
    public void loadCart() {
        HashMap<String, String> cartHeaders = new HashMap<>();
        cartHeaders.put("Token", getString(R.string.token));
        cartHeaders.put("Device-ID", NetworkUtil.getDeviceId(TabbedHomeActivity.this));
        cartHeaders.put("app_source", NetworkUtil.getSource());
        cartHeaders.put("app_version", NetworkUtil.getAppVersion());
        cartHeaders.put("Sub-App", EventManager.SUB_APP);
        if (mSharedPreferencesManager.getLoggedIn()) {
            try {
                JSONObject temp = new JSONObject(mSharedPreferencesManager.getLoginResponse()).
                        getJSONObject("mHeaders");
                // Each auth value is the first element of its array under "mHeaders" in the stored
                // login response. A missing key or empty array throws JSONException.
                cartHeaders.put("access-token", temp.getJSONArray("access-token").get(0).toString());
                cartHeaders.put("client", temp.getJSONArray("client").get(0).toString());
                cartHeaders.put("token-type", temp.getJSONArray("token-type").get(0).toString());
                cartHeaders.put("uid", temp.getJSONArray("uid").get(0).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log("Some derived class \n" + e.toString());
            }
        }
        Request cartCountRequest = new Request.RequestBuilder("https://api.store.example/api/v1/user/cart", Request.RequestTypeEnum.GET)
                .setHeaders(cartHeaders)
                .build();
        mCartAsync = new CartAsync(this);
        mCartAsync.executeTask(cartCountRequest);
    }

    /*Call to Notifications API*/
    @Override
    public void loadNotifications() {

        /*Custom Notifications*/
         /*Get the Info if Custom Notification is to be allowed or not from the Firebase Remote Config*/
        InAppNotificationManager.setIsInappAllowed(mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("inapp_notification_switch")));
        /*Only Logged in User and if inappallowed is true then only call*/
        if (!(mSharedPreferencesManager.getLoggedIn()) || !InAppNotificationManager.getIsInappAllowed()) {
            Logger.v("Some derived class", "Not Logged In");
            return;
        }

        // This local shadows the field for the rest of the method, so the login response below is
        // read through a fresh manager.
        SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(this);

        HashMap<String, String> notificationHeaders = new HashMap<>();
        notificationHeaders.put("Token", getString(R.string.token));
        notificationHeaders.put("Device-ID", NetworkUtil.getDeviceId(TabbedHomeActivity.this));
        Logger.v("Device Id", "DEVICE_ID: " + NetworkUtil.getDeviceId(TabbedHomeActivity.this));
        notificationHeaders.put("app_source", NetworkUtil.getSource());
        notificationHeaders.put("app_version", NetworkUtil.getAppVersion());
        notificationHeaders.put("Sub-App", EventManager.SUB_APP);

        try {
            JSONObject temp = new JSONObject(mSharedPreferencesManager.getLoginResponse()).
                    getJSONObject("mHeaders");

            notificationHeaders.put("access-token", temp.getJSONArray("access-token").get(0).toString());
            notificationHeaders.put("client", temp.getJSONArray("client").get(0).toString());
            notificationHeaders.put("token-type", temp.getJSONArray("token-type").get(0).toString());
            Logger.v("Token Type", "TOKEN TYPE: " + temp.getJSONArray("token-type").get(0).toString());
            notificationHeaders.put("uid", temp.getJSONArray("uid").get(0).toString());
        } catch (JSONException e) {
            crashlytics.log("Some derived class \n" + e.toString());
            e.printStackTrace();
            // Unlike loadCart, a failure to read the stored login headers aborts the request,
            // because notifications are only fetched for logged-in users.
            return;
        }

        Request notificationRequest = new Request.RequestBuilder("https://api.store.example/api/v1/user/notification", Request.RequestTypeEnum.GET)
                .setHeaders(notificationHeaders)
                .build();
        GetNotificationsAsync mNotificationsAsync = new GetNotificationsAsync(this);
        mNotificationsAsync.executeTask(notificationRequest);
    }

    public void offertabenable(Bundle bd) {
        // A bundle without "data" counts as false and hides the offer tab.
        remoteOfferTab = bd.getBoolean("data", false);
        Log.d("OfferTab",String.valueOf(remoteOfferTab));
        if (remoteOfferTab) {
            // Tab index 2 is the offer tab. requireNonNull throws if the layout has fewer than
            // three tabs.
            Objects.requireNonNull(mTabLayout.getTabAt(2)).view.setVisibility(View.VISIBLE);
        } else {
            Objects.requireNonNull(mTabLayout.getTabAt(2)).view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4545 is handled here as a Google invite result. It is not passed on to
        // fragments, and a cancelled invite is ignored.
        if (requestCode == 4545) {
            if (resultCode == Activity.RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                tagEventForGoogleAppInvite(ids);
            }
        } else {
            // All other results go to every attached fragment. An exception in one fragment is
            // logged so the others still receive the result.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        try {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReportManager.logException(0, "Some derived class", e.getMessage(), e);
                            crashlytics.log("Some derived class" + e.getMessage() + "\n" + e.toString());
                        }
                    }
                }
            }
        }
    }
}
