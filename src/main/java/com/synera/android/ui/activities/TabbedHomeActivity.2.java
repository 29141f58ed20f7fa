package com.synera.android.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;
import com.synera.android.Utils.DeepLinks;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CartAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.async.mostLikelyAsyncTasks.MoveMostLikelyCategoryToDBAsync;
import com.synera.android.async.mostLikelyAsyncTasks.MoveMostLikelyDesignerToDBAsync;
import com.synera.android.async.mostLikelyAsyncTasks.MoveMostLikelyProductToDBAsync;
import com.synera.android.database.NotificationsManager;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.UTMManager;
import com.synera.android.models.notifications.Notification;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.VolleySingleton;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader, SortFilterChangeListener,
        RippleView.OnRippleCompleteListener, CartCountChangeListener, MenusFragment.ExpandingMenuActivity, ViewPager.OnPageChangeListener,
        NetworkStatusDialogFragment.OnRetryListener, InviteOnGoogleDialogFragment.onInviteClickListener,
        FacebookInviteDialogFragment.onFaceBookInviteClickListener, MoveToWishlistNetworkStatusDialogFragment
        .WishlistRetryListener, ReferralCampaignsDialog.onReferClickListener,
        GetNotificationsAsync.NotificationsMsgLoader, CartAsync.CartLoader
        {
    private RelativeLayout mNotificationRl;
    private RecyclerView mNotificationList;
    private RelativeLayout mMultipleNotification;
    private List<Notification> notifs = new ArrayList<>();
    private ValueAnimator mWhiteColorAnimator1;
    private ValueAnimator mWhiteColorAnimator2;
    private ValueAnimator mWhiteColorAnimator3;
    private ValueAnimator mWhiteColorAnimator4;
    private ValueAnimator mWhiteColorAnimator5;
    FirebaseCrashlytics crashlytics;
    private RequestQueue mRequestQueue;

    /**
     * Each animator is null-checked because any of them may not have been created yet.
     */
    private void cancleAnimation6() {
        if (mWhiteColorAnimator1 != null) {
            mWhiteColorAnimator1.cancel();
        }
        if (mWhiteColorAnimator2 != null) {
            mWhiteColorAnimator2.cancel();
        }
        if (mWhiteColorAnimator3 != null) {
            mWhiteColorAnimator3.cancel();
        }
        if (mWhiteColorAnimator4 != null) {
            mWhiteColorAnimator4.cancel();
        }
        if (mWhiteColorAnimator5 != null) {
            mWhiteColorAnimator5.cancel();
        }
    }

    private void checkAppseeActivated() {
        mRequestQueue = VolleySingleton.getInstance().getRequestQueue();
        String baseUrl;
        // The staging flag picks both the URL here and the token in getHeaders; the two must stay
        // in step or the server will reject the token.
        if (mSharedPreferencesManager.getStagingApkTest()) {
            baseUrl = "https://beta-mobile.examplestore.example/api/v1/env_vars";
        } else {
            baseUrl = "https://api.examplestore.example/api/v1/env_vars";
        }
        StringRequest request = new StringRequest(Request.Method.GET, baseUrl, response -> {
            _lambda$checkAppseeActivated$8(response);
        }, error -> {
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Device-ID", NetworkUtil.getDeviceId(TabbedHomeActivity.this));


                if (mSharedPreferencesManager.getStagingApkTest()) {
                    headers.put("Token", getString(R.string.staging_token));
                } else {
                    headers.put("Token", getString(R.string.token));
                }

                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());
                headers.put("Sub-App", EventManager.SUB_APP);
                return headers;
            }
        };
        mRequestQueue.add(request);
    }


    private void checkIfIntentIsFromDeepLink() {

        String data;

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("deepLinkPath") && bundle.getString("deepLinkPath") != null) {
                data = bundle.getString("deepLinkPath");

                EventManager.log("DeepLink Path : " + data);

                HashMap<String, Object> properties = new HashMap<>();
                properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
                properties.put("Source", "Deep Link");
                properties.put("Target", data);

                tagHomeLandEvent(properties);

                Logger.d("deeplinking", data);

                // First match wins, so order matters: a path containing both "cart" and "product?"
                // opens the cart, and "home" is only tried after the more specific keys.
                if (data.contains("listing?")) {
                    openProductListing();
                } else if (data.contains("search?")) {
                    openSearch();
                } else if (data.contains("cart")) {
                    openCart();
                } else if (data.contains("product?")) {
                    openProductDetail();
                } else if (data.contains("home")) {
                    openHome();
                } else if (data.contains("rewards")) {
                    // The deep-link flag is set before opening rewards so the rewards screen can
                    // tell this entry apart from the SHARE_APP route, which opens rewards without
                    // it.
                    mSharedPreferencesManager.setIsFromDeeplink(true);
                    openRewards();
                } else if (data.contains("shared_wishlist")) {
                    openWishlist();
                } else if (data.contains("shared_designer")) {
                    openDesigner();
                } else if (data.contains(DeepLinks.SHARE_APP)) {
                    openRewards();
                } else if (data.contains("landing?")) {
                    openSubCategory();
                }else if (data.contains("Videoproduct")) {
                    openVideoShare();
                } else if (data.contains("Videoprofile")) {
                    openVideoProfile();
                }

            } else if (bundle.containsKey("webDeepLink") && bundle.getString("webDeepLink") != null) {
                data = bundle.getString("webDeepLink");
                EventManager.log("Web DeepLink Path : " + data);
                Uri uri = Uri.parse(data);
                UTMManager.getInstance().setUTMDataFromUrl(data);
                HashMap<String, Object> properties = new HashMap<>();
                properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
                properties.put("Source", "Web Deep Link");
                properties.put("Target", data);

                tagHomeLandEvent(properties);
                // The custom-scheme check and the web-host check below are independent; a link
                // with a custom scheme carries its own host, so in practice only one of them acts.
                if (uri.getScheme().equalsIgnoreCase("synera") || uri.getScheme().equalsIgnoreCase("mirrawapp")) {
                    String host = uri.getHost();
                    if (host != null) {
                        if (host.equalsIgnoreCase("cart")) {
                            openCart();
                        } else if (host.equalsIgnoreCase("accounts")) {
                            if (mSharedPreferencesManager.getLoggedIn()) {
                                setViewPagerToAccount();
                            }
                        } else if (host.equalsIgnoreCase("search")){
                            openWebSearch();
                        } else if (host.equalsIgnoreCase("product")) {
                            openWebProductDetail();
                        } else {
                            openWebProductListing();
                        }
                    }
                }
                // The constant is on the left, so a link without a host simply fails this test
                // instead of throwing.
                if ("m.examplestore.example".equalsIgnoreCase(uri.getHost())) {

                    // Order, pages and survey paths open nothing in the app except "surveys/new";
                    // this branch must stay first so those paths never reach the listing fallback
                    // at the end.
                    if (uri.getPath().contains("order") || uri.getPath().contains("pages") || uri.getPath().contains("surveys")) {

                            if (uri.getPath().contains("surveys/new")) {
                                // Native NPS feedback needs all three of order number, email and
                                // token; if any one is missing the survey opens as a web page
                                // instead.
                                if (uri.getQueryParameter("order_number") == null || uri.getQueryParameter("token") == null || uri.getQueryParameter("user_email") == null) {
                                    bundle.putString("type", "Web");
                                    bundle.putString("webLink", data);
                                    openWebView(bundle, "Survey");
                                } else {
                                    openNPSFeedback(uri.getQueryParameter("order_number"), uri.getQueryParameter("user_email"), uri.getQueryParameter("token"));
                                }
                            }
                    } else if (uri.getPath().contains("designers") && uri.getPath().contains("designs")) {
                        openWebProductDetail();
                    } else if (uri.getPath().contains("designers")) {
                        // other designer pages are not opened in the app
                    } else if (uri.getPath().contains("/offers")) {
                        openWebOffers();
                    } else if (uri.getPath().contains("cart")) {
                        openCart();
                    } else if (uri.getPath().contains("accounts")) {
                        // A logged-in user always lands on the account tab; a logged-out user gets
                        // a toast only for password pages, and any other accounts page is ignored.
                        if (mSharedPreferencesManager.getLoggedIn()) {
                            setViewPagerToAccount();
                        } else if(uri.getPath().contains("password")){
                            Toast.makeText(TabbedHomeActivity.this, "Reset Password from Examplestore Website", Toast.LENGTH_LONG).show();
                        }
                    }else if(uri.getPath().contains("stitching_form")){
                        if (mSharedPreferencesManager.getStagingApkTest()) {
                            bundle.putString("url", data.replace("http://m.examplestore.example", "http://staging-api.examplestore.example"));
                        } else {
                            bundle.putString("url", data.replace("http://m.examplestore.example", "http://api.examplestore.example"));
                        }
                            openWebView(bundle,null);
                    } else if(!uri.getPath().contains("/404") && !ignoreLink(uri.getPath())) {
                        openWebProductListing();
                    }
                }
            }
        }
    }

    private void checkIfIntentIsFromNotificationClick() {
        Bundle bundle = getIntent().getExtras();

        if (Utils.bundleFromLocalytics(bundle) || Utils.bundleFromClevertap(bundle) || Utils.bundleFromFirebase(bundle)) {

            HashMap<String, Object> properties = new HashMap<>();
            properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            properties.put("Source", "Notification");
            properties.put("Target", bundle.getString("type", ""));

            EventManager.log("Notification opened, Type = " + bundle.getString("type", ""));
            tagHomeLandEvent(properties);

            NotificationsManager notificationsManager = new NotificationsManager();
            try {
                // These keys are added before parsing so parseNotificationData can tell the tap
                // came from the status bar.
                bundle.putString("onNotificationClickFromStatusBar", "true");
                bundle.putString("Source", "Notification");
                notificationsManager.parseNotificationData(bundle, this);
                // Applied after parsing so the fade covers whatever screen the notification
                // opened.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log("Some derived class \n" + e.toString());
            }
        }
    }

    /**
     * Each stored list is moved to the database only when it is non-null and non-empty; the three
     * checks are independent, so any subset may run.
     */
    private void checkMostLikelySharePrefs() {
        if (mSharedPreferencesManager.getMostLikelyCategoryList() != null &&
                !mSharedPreferencesManager.getMostLikelyCategoryList().equalsIgnoreCase("")) {
            new MoveMostLikelyCategoryToDBAsync(mSharedPreferencesManager).execute();
        }

        if (mSharedPreferencesManager.getMostLikelyProductList() != null &&
                !mSharedPreferencesManager.getMostLikelyProductList().equalsIgnoreCase("")) {
            new MoveMostLikelyProductToDBAsync(mSharedPreferencesManager).execute();
        }

        if (mSharedPreferencesManager.getMostLikelyToBuyDesigner() != null &&
                !mSharedPreferencesManager.getMostLikelyToBuyDesigner().equalsIgnoreCase("")) {
            new MoveMostLikelyDesignerToDBAsync(mSharedPreferencesManager).execute();
        }
    }

    private void clearNotifs() {
        clearNotifications();
        // A fresh preferences manager is created here before the stored in-app, shown and
        // dismissed notification sets are cleared.
        mSharedPreferencesManager = new SharedPreferencesManager(this);
        mSharedPreferencesManager.clearInappNotifications();
        mSharedPreferencesManager.clearShownNotifications();
        mSharedPreferencesManager.clearDismissedNotifications();
    }

    private void clearNotifications() {
        // The list is hidden only when visible, so the hide animation does not replay on a list
        // that is already gone.
        if (mNotificationList.getVisibility() == View.VISIBLE)
            hideList();
        hideNotification();
    }

    private void displayList() {
        try {
            // Scroll to the newest entry only when there is one to scroll to.
            if (!notifs.isEmpty()) {
                mNotificationList.smoothScrollToPosition(0);
            }

            AnimatorSet animationSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();

            // With more than one notification, the summary banner fades out in 100 ms while the
            // list slides in over 300 ms, both in one AnimatorSet.
            if (notifs.size() > 1) {
                ObjectAnimator noti_close = ObjectAnimator.ofFloat(mMultipleNotification, "alpha", 1f, 0f);
                noti_close.setDuration(100);
                noti_close.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set after the fade ends so the banner stops taking space and
                        // touches once it is invisible.
                        mMultipleNotification.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animators.add(noti_close);

                ViewTreeObserver observer1 = mNotificationList.getViewTreeObserver();
                // The pivot can be set only after layout gives the list a top; the listener
                // removes itself so it runs once, not on every layout pass.
                observer1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mNotificationList.setPivotY(mNotificationList.getTop());
                        ViewTreeObserver obs = observer1;
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });

                int screenHeight = getScreenHeight();
                // The list starts one full screen above its place, e.g. at translationY -1920 on a
                // 1920 px screen, and slides down to 0.
                ObjectAnimator translateY = ObjectAnimator.ofFloat(mNotificationList, "translationY", -screenHeight, 0f);
                translateY.setDuration(300);

                translateY.setInterpolator(new AccelerateDecelerateInterpolator());
                translateY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visible only at start, so the list never shows at its resting place
                        // before the slide begins.
                        mNotificationList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The translucent backdrop goes on only once the list has arrived.
                        mNotificationRl.setBackgroundColor(ContextCompat.getColor(TabbedHomeActivity.this, R.color.translucent_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animators.add(translateY);
                animationSet.playTogether(animators);
                animationSet.start();
            } else {
                int screenHeight = getScreenHeight();
                ObjectAnimator translateY = ObjectAnimator.ofFloat(mNotificationList, "translationY", -screenHeight, 0f);
                translateY.setDuration(300);

                // A single notification gets a tension of 1.0, giving a slight pull-back before
                // the drop and a small overshoot at the end.
                translateY.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
                translateY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mNotificationList.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mNotificationRl.setBackgroundColor(ContextCompat.getColor(TabbedHomeActivity.this, R.color.translucent_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                translateY.start();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            crashlytics.log("Some derived class \n" + ex.toString());
        }

    }
    /**
     * Slides the multiple-notification banner in from one screen height above, with the same
     * timing and overshoot as the single-notification list.
     */
    private void displayMultipleNotifs() {
        try {
            int screenHeight = getScreenHeight();
            ObjectAnimator translateY = ObjectAnimator.ofFloat(mMultipleNotification, "translationY", -screenHeight, 0f);
            translateY.setDuration(300);

            translateY.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
            translateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mMultipleNotification.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            translateY.start();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            crashlytics.log("Some derived class \n" + ex.toString());
        }
    }


   }
