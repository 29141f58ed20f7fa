package com.synera.android.ui.activities;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.c_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CartAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.async.UserProfile.GetInstalledAppsAsync;
import com.synera.android.database.NotificationsManager;
import com.synera.android.inapp.CustomInAppAPI;
import com.synera.android.inapp.InAppNotificationManager;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NotificationPermissionManager;
import com.synera.android.models.cart.CartItems;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import com.synera.android.ui.widgets.NonSwipeableViewPager;

/**
 * Home screen hosting the bottom tabs in a non-swipeable pager. It also serves as the callback for
 * the cart and notification loaders and for the invite, referral and retry dialogs shown from
 * here. Pages 0 to 4 are, by their log strings, home, video, offers, categories and notifications.
 */
public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader,
        SortFilterChangeListener,RippleView.OnRippleCompleteListener, CartCountChangeListener, MenusFragment.ExpandingMenuActivity,
        ViewPager.OnPageChangeListener, NetworkStatusDialogFragment.OnRetryListener,
        InviteOnGoogleDialogFragment.onInviteClickListener, FacebookInviteDialogFragment.onFaceBookInviteClickListener,
        MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener, ReferralCampaignsDialog.onReferClickListener,
        GetNotificationsAsync.NotificationsMsgLoader , CartAsync.CartLoader {

  public static DrawerLayout mDrawerLayout;

  private static final String HOME =
      TabbedHomeActivity.class.getSimpleName();

  FirebaseCrashlytics crashlytics;

  private static int sWhite = 0;
  private RecyclerView mNotificationList;
  private ValueAnimator mWhiteColorAnimator1, mWhiteColorAnimator2, mWhiteColorAnimator3, mWhiteColorAnimator4,
      mWhiteColorAnimator5, mWhiteColorAnimator6;

  private NotificationManagerCompat mNotificationManager;

  private AnimationSet mAnimationSet;

  private final IntentFilter mIntentFilter = new IntentFilter();
  private RelativeLayout mMultipleNotification;
  private AppBarLayout mAppBarLayout;
  private FirebaseAnalytics mfirebaseAnalytics;
  private SharedPreferences sharedPreferences;
  private FirebaseRemoteConfig mFirebaseRemoteConfig;
  private SortFilterClickListener mSortFilterClickListener;
  private ImageView mTabCategoryImageView;
  private ImageView mTabHomeImageView;
  private ImageView mTabNotificationsImageView;
  private ImageView mTabOfferImageView;
  private NonSwipeableViewPager mViewPager;
  /**
   * Cart and wishlist both start flagged for loading. onNewIntent sets them again when returning
   * to the home tab.
   */
  private Boolean loadCart = loadWishlist = Boolean.TRUE;

  @Override
  public void onBackPressed() {
    // Back closes the innermost layer first: the notification list, then the multiple-notification
    // overlay, then the drawer. Only then does it leave the activity. On any tab but 0 it returns
    // to tab 0 instead of exiting.
    if (mNotificationList.getVisibility() == View.VISIBLE) {
      hideList();
    } else if (mMultipleNotification.getVisibility() == View.VISIBLE) {
      hideNotification();
    } else if (mViewPager.getCurrentItem() == 0) {
      if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
        mDrawerLayout.closeDrawers();
      } else {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
      }
    } else {
      mViewPager.setCurrentItem(0, true);
    }
  }

  @Override
  public void onCartLoaded(Response iResponse) {
    // Only the currency symbol is taken from the cart response. An unparsable body or a missing
    // cart ends in the empty catch, and the stored symbol keeps its previous value.
    Gson gson = new Gson();
    try {
      CartItems cartObject = gson.fromJson(iResponse.getBody(), CartItems.class);
      if(cartObject != null) {
        Log.e("CURRENCY", cartObject.getCart().getSymbol());
        mSharedPreferencesManager.setCurrencySymbol(cartObject.getCart().getSymbol());
      }

    } catch (Exception e) {

    }
  }

  @Override
  public void onComplete(RippleView rippleView) {
    super.onComplete(rippleView);
    // Only the filter and sort ripples are forwarded, so mSortFilterClickListener must be set
    // before either can be tapped.
    int id = rippleView.getId();
    if (id == R.id.main_filter_layout) {
      mSortFilterClickListener.onFilterClicked();
    } else if (id == R.id.main_sort_layout) {
      mSortFilterClickListener.onSortClicked();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    c_2.a(getApplication());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tabbed_home);
    mfirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    crashlytics = FirebaseCrashlytics.getInstance();

    Logger.d("debuglogging", HOME + " : onCreate()");

    mNotificationManager = NotificationManagerCompat.from(this);

    mAnimationSet = new AnimationSet(false);

    mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getRemoteConfig();
    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
    mFirebaseRemoteConfig.setConfigSettingsAsync(builder.build());
    mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

    sharedPreferences = mContext.getSharedPreferences("Video_Listing_Response",Context.MODE_PRIVATE);

    NotificationPermissionManager.getInstance(this);

    initHomeToolbar();
    initClevertap();
    initViews();

    showMenusFragment();

    refreshToken();

    mIntentFilter.addAction("com.notification.filter");

    // Registered here and unregistered in onDestroy. Keep the two in step.
    LocalBroadcastManager.getInstance(this).registerReceiver(mLoginReceiver,
        new IntentFilter("login_success"));

    // Same logout check as onNewIntent, here applied to the intent that launched the activity.
    onServerLogout(getIntent());
    loadNotifications();

    sWhite = getResources().getColor(R.color.colorPrimary);
    // Each tab has its own animator running from 0.4 to 1. onPageSelected gives them a 700 ms
    // duration.
    mWhiteColorAnimator1 = ObjectAnimator.ofFloat(0.4f, 1f);
    mWhiteColorAnimator2 = ObjectAnimator.ofFloat(0.4f, 1f);
    mWhiteColorAnimator3 = ObjectAnimator.ofFloat(0.4f, 1f);
    mWhiteColorAnimator4 = ObjectAnimator.ofFloat(0.4f, 1f);
    mWhiteColorAnimator5 = ObjectAnimator.ofFloat(0.4f, 1f);
    mWhiteColorAnimator6 = ObjectAnimator.ofFloat(0.4f, 1f);

    checkMostLikelySharePrefs();

    initAppSee();

    initReferral();

    checkIfIntentIsFromNotificationClick();

    tagPackagePermissions();

    // This count goes up on every launch, logged in or not. The guest launch count below is kept
    // separately.
    int currentLaunchCount = mSharedPreferencesManager.getNotificationPromptLaunchCount() + 1;
    mSharedPreferencesManager.setNotificationPromptLaunchCount(currentLaunchCount);

    loadCart();

    fetchRemoteStoryly();

    // A logged-in launch resets the guest launch count and marks the login fragment as shown. A
    // guest launch adds one. So three guest launches leave the count at 3, and the next logged-in
    // launch clears it.
    if (mSharedPreferencesManager.getLoggedIn()) {
      mSharedPreferencesManager.clearLaunchCount();
      mSharedPreferencesManager.setLoginFragmentShown(true);
      getNotificationSettings();
    } else {
      int currentLaunchCount2 = mSharedPreferencesManager.getLaunchCount() + 1;
      mSharedPreferencesManager.setLaunchCount(currentLaunchCount2);
    }

    Bundle bundle = new Bundle();
    // Logged in with a null email logs App_Launch without the App_Launch_User parameter. Guests
    // are always tagged "Guest User".
    if (mSharedPreferencesManager.getLoggedIn()) {
      String userID = mSharedPreferencesManager.getUserEmail();
      if (userID != null) {
        bundle.putString("App_Launch_User", userID);
      }
    } else {
      bundle.putString("App_Launch_User", "Guest User");
    }
    mfirebaseAnalytics.logEvent("App_Launch", bundle);

    AppUpdate();

    askNotificationPermission();
  }

  @Override
  public boolean onCreateOptionsMenu(android.view.Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null checks cover a destroy that follows a failed or partial onCreate.
    if (mViewPager!=null){
      mViewPager.removeOnPageChangeListener(this);
      mViewPager.removeAllViews();
    }
    if (mMultipleNotification!=null) {
      mMultipleNotification.setOnTouchListener(null);
    }

    // Cached stitching and cart responses are cleared so they do not outlive this activity.
    mSharedPreferencesManager.setStitchingWorksResponse("");
    mSharedPreferencesManager.cleanCartResponseCache();

    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginReceiver);
  }

  @Override
  public void onEmptyCart(Response iResponse) {
    Gson gson = new Gson();
    try {
      // Even an empty-cart response carries the currency symbol, so it is stored the same way as
      // in onCartLoaded.
      CartItems cartObject = gson.fromJson(iResponse.getBody(), CartItems.class);
      if(cartObject != null) {
        Log.e("CURRENCY", cartObject.getCart().getSymbol());
        mSharedPreferencesManager.setCurrencySymbol(cartObject.getCart().getSymbol());
      }

    } catch (Exception e) {
    }
  }

  @Override
  public void onFacebookInviteClick(String source) {
    tagEventForShareAppOnFbClicked(source);
    Utils.shareAppOnFacebook(this);
    // Clicking and dismissing both clear the flag, so either answer counts as having seen the
    // prompt.
    mSharedPreferencesManager.setShareAppOnFb(false);
  }

  @Override
  public void onFacebookInviteDissmiss(String source) {
    tagEventForShareAppOnFbDialogDismissed(source);
    mSharedPreferencesManager.setShareAppOnFb(false);
  }

  @Override
  public void onFragmentLoaded() {
    try {

      // The prompts wait until the home fragment has loaded, rather than running from onCreate.
      showRatingDialog();

      showShareAppOnFbDialog();

      inviteFriendsOnGoogle();

      showReferralCampgainDialog();

      Bundle intentBundle = getIntent().getExtras();
      // A notification-launched intent marks its stored row as read. A missing or non-numeric
      // rowId throws NumberFormatException from Long.parseLong. That skips the installed-apps step
      // below as well.
      if (intentBundle != null) {
        if (intentBundle.getString("onNotificationClick") != null) {
          if (intentBundle.getString("onNotificationClick").equalsIgnoreCase("true")) {
            NotificationsManager notificationManager = new NotificationsManager();
            notificationManager.updateNotificationStatusAsRead(intentBundle,
                Long.parseLong(intentBundle.getString("rowId")));
          }
        }
      }
      // Installed apps are sent only when the user has allowed it and the info has not been
      // updated yet.
      if (mSharedPreferencesManager.getInstalledAppsPermission().equals("Allowed") &&
          !mSharedPreferencesManager.isAppInfoUpdated()) {
        new GetInstalledAppsAsync(this).execute();
      }

    } catch (NumberFormatException e) {
      e.printStackTrace();

    }
  }

  @Override
  public void onInviteClick() {
    // The flag is cleared before the invitation is sent, so the prompt stays off even if sending
    // fails.
    mSharedPreferencesManager.setShareOnGoogle(false);

    tagSharedOnGoogleClicked();

    sendGoogleInvitation();
  }

  @Override
  public void onInviteDissmiss() {
    tagSharedOnGoogleDialogDismissed();
    mSharedPreferencesManager.setShareOnGoogle(false);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Push-click tracking is wrapped in a catch of Throwable, so any failure in the CleverTap call
    // cannot stop the tab routing below.
    try {
      CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(getApplicationContext());
      cleverTapAPI.pushNotificationClickedEvent(intent.getExtras());
    } catch (Throwable t) {
      t.printStackTrace();
    }
    super.onNewIntent(intent);
    Logger.d("tabbedhomeactivity", "on new intent");
    // setIntent comes before the later steps so that getIntent() here, and in onFragmentLoaded,
    // returns this intent rather than the launch one.
    setIntent(intent);

    onServerLogout(intent);

    // Check if intent from deep link
    checkIfIntentIsFromDeepLink();

    Bundle extras = intent.getExtras();
    if (extras != null) {
      try {
        // The target match is case-insensitive, and unknown targets leave the current tab
        // unchanged. Returning home always reloads the cart. The wishlist is reloaded only when
        // the source is "thankyou" or "order".
        if (extras.containsKey("target") && extras.getString("target") != null) {
          if (extras.getString("target").equalsIgnoreCase("notifications")) {
            setViewPagerToNotifications();
          } else if (extras.getString("target").equalsIgnoreCase("Cart")) {
            setViewPagerToCart();
          } else if (extras.getString("target").equalsIgnoreCase("home")) {
            setViewPagerToHome();
            if (extras.containsKey("source") && (extras.getString("source").equalsIgnoreCase("thankyou") || extras.getString("source").equalsIgnoreCase("order"))) {
              setLoadWishlist(true);
            }
            setLoadCart(true);
            loadCartCount();
          } else if (extras.getString("target").equalsIgnoreCase("account")) {
            setViewPagerToAccount();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Routing errors are reported but never rethrown, so a bad extra just leaves the pager
        // where it was.
        CrashReportManager.logException(0, "Some derived class", "Failed to go to proper Home Tab", e);
        crashlytics.log("Some derived class Failed to go to proper Tab\n" + e.toString());
      }
    }

  }

  @Override
  public void onNotificationsLoadFailed(Response iResponse) {
    // A failed notifications load still runs the in-app check and tags the result, so in-app
    // messages do not depend on this request.
    CustomInAppAPI.getInstance(this).checkToShowInApp();
    tagNotificationLoaded(iResponse);
  }

  @Override
  public void onNotificationsLoaded(Response iResponse) {

    String body = iResponse.getBody();
    // A null or empty body skips in-app processing but is still tagged.
    if (body != null && !body.isEmpty()) {
      InAppNotificationManager.processResponseAsync(body, this);
    }
    tagNotificationLoaded(iResponse);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item != null) {
      // The toolbar home button opens the drawer instead of navigating up.
      if (item.getItemId() == android.R.id.home) {
        openDrawer();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPageSelected(int selectedPageNumber) {
    // Each case cancels the selected tab's own animation. It tints the other tab icons grey with
    // MULTIPLY and leaves the selected icon to its animator.
    tagTabClickEvent(selectedPageNumber);

    switch (selectedPageNumber) {

      // Home tab.
      case 0:
        cancleAnimation1();
        mAppBarLayout.setVisibility(View.VISIBLE);
        EventManager.log("Home tab clicked");

        Bundle bundle1 = new Bundle();
        bundle1.putString("Home_tab_clicked", "Home tab clicked");
        mfirebaseAnalytics.logEvent("Home_tab_clicked", bundle1);

        mWhiteColorAnimator1.addUpdateListener(animation -> _lambda$onPageSelected$12(animation));
        mWhiteColorAnimator1.setDuration(700);
        mWhiteColorAnimator1.start();

        mTabNotificationsImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabOfferImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabCategoryImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        hideSortFilterView();
        break;

      // Video tab.
      case 1:

        cancleAnimation6();
        mAppBarLayout.setVisibility(View.VISIBLE);
        EventManager.log("Video tab clicked");
        Bundle bundle7 = new Bundle();
        bundle7.putString("Mirrawtv_tab_clicked", "SyneraTv tab clicked");
        mfirebaseAnalytics.logEvent("Mirrawtv_tab_clicked", bundle7);
        mTabHomeImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabNotificationsImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabOfferImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabCategoryImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mWhiteColorAnimator6.addUpdateListener(animation -> _lambda$onPageSelected$13(animation));
        mWhiteColorAnimator6.setDuration(700);
        hideSortFilterView();
        break;

      // Offers tab.
      case 2:
        cancleAnimation5();
        mAppBarLayout.setVisibility(View.VISIBLE);
        EventManager.log("Offer tab clicked");
        Bundle bundle3 = new Bundle();
        bundle3.putString("Offers_tab_clicked", "Offers tab clicked");
        mfirebaseAnalytics.logEvent("Offers_tab_clicked", bundle3);
        mTabHomeImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabNotificationsImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabCategoryImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mWhiteColorAnimator5.addUpdateListener(animation -> _lambda$onPageSelected$14(animation));
        mWhiteColorAnimator5.setDuration(700);
        mWhiteColorAnimator5.start();
        hideSortFilterView();
        break;

      // Categories tab.
      case 3:
        cancleAnimation2();
        mAppBarLayout.setVisibility(View.VISIBLE);
        EventManager.log("Category tab clicked");
        Bundle bundle = new Bundle();
        bundle.putString("Categories_tab_clicked", "Categories tab clicked");
        mfirebaseAnalytics.logEvent("Categories_tab_clicked", bundle);

        mWhiteColorAnimator2.addUpdateListener(animation -> _lambda$onPageSelected$16(animation));
        mWhiteColorAnimator2.setDuration(700);
        mWhiteColorAnimator2.start();

        mTabHomeImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabNotificationsImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabOfferImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        break;

      // Notifications tab.
      case 4:
        cancleAnimation4();
        mAppBarLayout.setVisibility(View.VISIBLE);
        EventManager.log("Notification tab clicked");
        Bundle bundle4 = new Bundle();
        bundle4.putString("Notifications_tab_clicked", "Notifications tab clicked");
        mfirebaseAnalytics.logEvent("Notifications_tab_clicked", bundle4);
        mTabHomeImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabOfferImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mTabCategoryImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        mWhiteColorAnimator4.addUpdateListener(animation -> _lambda$onPageSelected$15(animation));
        mWhiteColorAnimator4.setDuration(700);
        mWhiteColorAnimator4.start();
        hideSortFilterView();
        break;

      default:
        break;
    }
  }

}
