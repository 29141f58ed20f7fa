package com.synera.android.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.LoginManager;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CartAsync;
import com.synera.android.async.CoreAsync;
import com.synera.android.async.GetNotificationsAsync;
import com.synera.android.async.RefreshTokenAsync;
import com.synera.android.interfaces.CartCountChangeListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.EventManager;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.HomeTabsViewPagerAdapter;
import com.synera.android.ui.fragments.CategoryFragment;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.HomeTabsFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.MenusFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.NotificationsListFragment;
import com.synera.android.ui.fragments.OffersListFragment;
import com.synera.android.ui.fragments.ParentHomeFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import com.synera.android.ui.widgets.NonSwipeableViewPager;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import java.util.HashMap;
import org.json.JSONObject;

public class TabbedHomeActivity extends BaseMenuActivity implements HomeFragment.FragmentLoader, SortFilterChangeListener, RippleView.OnRippleCompleteListener, CartCountChangeListener, MenusFragment.ExpandingMenuActivity, ViewPager.OnPageChangeListener, NetworkStatusDialogFragment.OnRetryListener, InviteOnGoogleDialogFragment.onInviteClickListener, FacebookInviteDialogFragment.onFaceBookInviteClickListener, MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener, ReferralCampaignsDialog.onReferClickListener, GetNotificationsAsync.NotificationsMsgLoader, CartAsync.CartLoader {
    //Data members
    private final String tag = TabbedHomeActivity.class.getSimpleName();
    FirebaseCrashlytics crashlytics;
    private static int oldCartCount=0;
    private NonSwipeableViewPager mViewPager;
    private ImageView mTabHomeImageView, mTabVideoImageView, mTabOfferImageView, mTabNotificationsImageView;
    private TextView mCustomNotificationsCountTextView;
    private ImageView mTabCategoryImageView;
    private ImageView mTabCartImageView;
    private TextView mCustomCartTextView;
    private TabLayout mTabLayout;
    private ParentHomeFragment mParentFragment;
    private Boolean loadWishlist;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Helper method to handle denial of the request to getInstalledApps permission
     *
     * @param dialog The dialog shown to user
     * @param which  The button clicked
     */
    private void _lambda$showInstalledAppsPermissionDialog$7(DialogInterface dialog, int which) {
        // The denial is persisted so the stored permission state reads "Denied" after the dialog
        // closes.
        mSharedPreferencesManager.setInstalledAppsPermission("Denied");
        dialog.cancel();
    }

    /**
     * Helper method to update the cart count display
     *
     * @param finalValueOfCartCount cart count
     */
    private void _lambda$updateCartCount$4(int finalValueOfCartCount) {
        mCustomCartTextView.setText(getCartCountText(finalValueOfCartCount));

        RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) mCustomCartTextView.getLayoutParams();
        RelativeLayout.LayoutParams iconImageViewParams = (RelativeLayout.LayoutParams) mTabCartImageView.getLayoutParams();

        // Single-digit counts keep the badge at its normal position and push the icon right by
        // 2dp. From 10 up, the wider text is pulled left by 6dp and the icon by 3dp. For example,
        // 9 gives margins (0, 2dp) and 12 gives (-6dp, -3dp).
        if (finalValueOfCartCount < 10) {
            numberParams.setMargins(0, 0, 0, 0);
            iconImageViewParams.setMargins(DensityUtils.getPxFromDp(2), 0, 0, 0);
        } else {
            numberParams.setMargins(DensityUtils.getPxFromDp(-6), 0, 0, 0);
            iconImageViewParams.setMargins(DensityUtils.getPxFromDp(-3), 0, 0, 0);
        }

        // The params objects are changed in place, but setting them again is what makes the views
        // lay out anew.
        mCustomCartTextView.setLayoutParams(numberParams);
        mTabCartImageView.setLayoutParams(iconImageViewParams);
    }

    /**
     * Helper method to hide the cart count TextView
     */
    private void _lambda$updateCartCount$5() {
        mCustomCartTextView.setText("");
        mCustomCartTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams iconImageViewParams = (RelativeLayout.LayoutParams) mTabCartImageView.getLayoutParams();
        // With no badge shown, the icon gets a 6dp left margin, which is wider than either badge
        // case.
        iconImageViewParams.setMargins(DensityUtils.getPxFromDp(6), 0, 0, 0);
        mTabCartImageView.setLayoutParams(iconImageViewParams);
    }

    /**
     * Helper method to store the app settings returned by the server, then handle a deep link if any
     *
     * @param result response from the server
     */
    private void onCheckAppseeSuccess(String result) {
        Logger.d(tag, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Each key is written only when it is present and not null, so an absent key keeps the
            // value stored earlier. The exceptions are WHATSAPP_CONTACTS, promotion_message and
            // QUICK_COD_ENABLE below. A value of the wrong type throws and skips every key after
            // it.
            if (jsonObject.has("story_validation_period") && !jsonObject.isNull("story_validation_period")) {
                int storyValidationPeriod = jsonObject.getInt("story_validation_period");
                mSharedPreferencesManager.setStoryValidationPeriod(storyValidationPeriod);
            }
            if (jsonObject.has("UNINSTALLIO_ACTIVATED") && !jsonObject.isNull("UNINSTALLIO_ACTIVATED")) {
                Boolean uninstallResyncStatus = jsonObject.getBoolean("UNINSTALLIO_ACTIVATED");
                mSharedPreferencesManager.setStartUninstallIo(uninstallResyncStatus);
            }

            if (jsonObject.has("NOTIFICATION_THRESHOLD") && !jsonObject.isNull("NOTIFICATION_THRESHOLD")) {
                Integer notificationThreshold = jsonObject.getInt("NOTIFICATION_THRESHOLD");
                mSharedPreferencesManager.setNotificationThreshold(notificationThreshold);
            }
            if (jsonObject.has("REFERRALS_ACTIVE") && !jsonObject.isNull("REFERRALS_ACTIVE")) {
                boolean status = jsonObject.getBoolean("REFERRALS_ACTIVE");
                mSharedPreferencesManager.setReferralStatus(status);
            }
            if (jsonObject.has("REFERRALS_AMT_VALID") && !jsonObject.isNull("REFERRALS_AMT_VALID")) {
                boolean amtValidity = jsonObject.getBoolean("REFERRALS_AMT_VALID");
                mSharedPreferencesManager.setReferralAmountValid(amtValidity);
            }
            if (jsonObject.has("WHATSAPP_CONTACTS") && !jsonObject.isNull("WHATSAPP_CONTACTS")) {
                String whatsappJSON = jsonObject.getString("WHATSAPP_CONTACTS");
                mSharedPreferencesManager.setSyneraContactsJSON(whatsappJSON);
            } else if (!jsonObject.has("WHATSAPP_CONTACTS")) {
                mSharedPreferencesManager.setSyneraContactsJSON("");
            }

            if (jsonObject.has("FIREBASE_REMOTE_CONFIG_CACHE") && !jsonObject.isNull("FIREBASE_REMOTE_CONFIG_CACHE")) {
                Long expiryTime = jsonObject.getLong("FIREBASE_REMOTE_CONFIG_CACHE");
                mSharedPreferencesManager.setFirebaseRemoteConfigCacheExpiry(expiryTime);
            }


            if (jsonObject.has("promotion_message") && !jsonObject.isNull("promotion_message")) {
                String promotionMessage = jsonObject.getString("promotion_message");

                mSharedPreferencesManager.setPromotionMessage(promotionMessage);
            } else {
                mSharedPreferencesManager.setPromotionMessage("Deal is live now");
            }

            if (jsonObject.has("QUICK_COD_ENABLE") && !jsonObject.isNull("QUICK_COD_ENABLE")) {
                Boolean quickCodEnabled = jsonObject.getBoolean("QUICK_COD_ENABLE");
                mSharedPreferencesManager.setQuickCodEnabled(quickCodEnabled);
            } else {
                mSharedPreferencesManager.setQuickCodEnabled(false);
            }

            if (jsonObject.has("RETURN_ENABLE") && !jsonObject.isNull("RETURN_ENABLE")) {
                Boolean returnEnable = jsonObject.getBoolean("RETURN_ENABLE");
                mSharedPreferencesManager.setReturnEnable(returnEnable);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The error is sent to Crashlytics as well as printed, so failures in the field are
            // recorded.
            crashlytics.log("Some derived class \n" + e.toString());
        }
        // Runs after every setting above has been stored, so screens opened from a deep link read
        // the new values. It also runs when parsing throws, because the catch block falls through
        // to this call.
        checkIfIntentIsFromDeepLink();
    }

    /**
     * Handles broadcast of logout from server
     * @param intent broadcast intent
     */
    private void onServerLogout(Intent intent) {
        try {
            // Logout happens only when the extra is present and true. A missing extra or a false
            // value leaves the session alone.
            if (intent.getExtras() != null && intent.getExtras().containsKey(LoginManager.LOGOUT_KEY) && intent.getExtras().getBoolean(LoginManager.LOGOUT_KEY)) {
                Logger.v("", "Logout option clicked");
                onLoginLogoutOptionClicked();
            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log("Some derived class \n" + e.toString());
        }
    }

    /**
     * Helper method to open cart
     */
    private void openCart() {
        EventManager.log("Cart from Deep link");
        Intent cartIntent = new Intent(this, CartActivity.class);
        cartIntent.putExtra("Source", "Home");
        // SINGLE_TOP reuses the cart screen if it is already on top of the stack, instead of
        // stacking a duplicate.
        cartIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(cartIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open designer screen
     */
    private void openDesigner() {
        Intent intent = new Intent(this, DesignerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open NPS Feedback screen
     */
    private void openNPSFeedback(String orderNumber, String customerName, String token) {
        Intent npsIntent = new Intent(this, NpsFeedbackActivity.class);
        // Requires the launching intent to carry extras. The order fields are added on top of them
        // before they are passed on.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("order_number", orderNumber);
        bundle.putString("user_email", customerName);
        bundle.putString("token", token);
        npsIntent.putExtras(bundle);
        npsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(npsIntent);
    }

    private void openProductDetail() {
        Intent productDetailIntent = new Intent(this, ProductDetailActivity.class);
        // The deep-link extras of this activity's intent are forwarded unchanged to the product
        // screen.
        productDetailIntent.putExtras(getIntent().getExtras());
        productDetailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(productDetailIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open product listing screen
     */
    private void openProductListing() {
        EventManager.log("Product Listing from Deep Link");
        Intent plpIntent = new Intent(this, ProductListingActivity.class);
        plpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(plpIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open RewardsInformationActivity
     */
    private void openRewards() {
        // The login fragment is marked as shown before the rewards screen opens.
        mSharedPreferencesManager.setLoginFragmentShown(true);
        Intent intent = new Intent(this, RewardsInformationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open search screen
     */
    private void openSearch() {
        EventManager.log("Search from Deep link");
        Intent searchIntent = new Intent(this, SearchResultsActivity.class);
        searchIntent.putExtra("Source", "Home");
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(searchIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openSubCategory() {
        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void openVideoProfile() {
        Intent videoProfileIntent = new Intent(this, InfluencerWallActivity.class);
        videoProfileIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = getIntent().getExtras();
        bundle.putString("accountable_id", "");
        bundle.putString("influencer_name", "");
        startActivity(videoProfileIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openVideoShare() {
        Intent videoProfileIntent = new Intent(this, VideoDetailActivity.class);
        videoProfileIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = getIntent().getExtras();
        startActivity(videoProfileIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open offers screen
     */
    private void openWebOffers() {
        Intent offerIntent = new Intent(this, OffersActivity.class);
        offerIntent.putExtras(getIntent().getExtras());
        offerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(offerIntent);
    }

    /**
     * Helper method to open product details screen
     */
    private void openWebProductDetail() {
        // Stops a new screen from being started on behalf of an activity that is already
        // finishing.
        if (isFinishing()) {
            return;
        }
        Intent pdpIntent = new Intent(this, ProductDetailActivity.class);
        pdpIntent.putExtras(getIntent().getExtras());
        startActivity(pdpIntent);
    }

    /**
     * Helper method to open product listing screen
     */
    private void openWebProductListing() {
        Intent plpIntent = new Intent(this, ProductListingActivity.class);
        plpIntent.putExtras(getIntent().getExtras());
        plpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(plpIntent);
    }

    /**
     * Helper method to open search screen
     */
    private void openWebSearch() {
        Intent searchIntent = new Intent(this, SearchResultsActivity.class);
        searchIntent.putExtras(getIntent().getExtras());
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(searchIntent);
    }

    /**
     * Helper method to open Web View screen
     *
     * @param bundle extras passed by base screen
     * @param title  title to be displayed on screen
     */
    private void openWebView(Bundle bundle, String title) {
        Intent webViewIntent = new Intent(TabbedHomeActivity.this, WebViewActivity.class);
        // A null title leaves any "title" already in the bundle untouched.
        if (title != null) {
            bundle.putString("title", title);
        }
        webViewIntent.putExtras(bundle);
        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(webViewIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to open wishlist activity
     */
    private void openWishlist() {
        Intent wishlistIntent = new Intent(TabbedHomeActivity.this, SharedWishlistActivity.class);
        wishlistIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(wishlistIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Helper method to show a Snackbar prompting the user to restart the app to allow auto update to be completed.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.RL1), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        // The restart itself is handled in _lambda$popupSnackbarForCompleteUpdate$2.
        snackbar.setAction("RESTART", view -> _lambda$popupSnackbarForCompleteUpdate$2(view));
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.setTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Helper method to refresh token by hitting api
     */
    private void refreshToken() {
        // Nothing is sent for logged-out users.
        if (mSharedPreferencesManager.getLoggedIn()) {
            try {
                CoreAsync<Request, Void, Response> refreshTokenAsync = new RefreshTokenAsync();
                HashMap<String, String> bodyMap = new HashMap<>();
                HashMap<String, String> headers = new HashMap<>();
                // The stored login response must hold an "mHeaders" object whose "uid" and
                // "client" entries are arrays. The first element of each is used. If any of them
                // is missing, the parse throws, the error is logged and no request is made.
                String response = new SharedPreferencesManager(Synera.getAppContext()).getLoginResponse();
                JSONObject responseObject = new JSONObject(response);
                JSONObject headersObject = responseObject.getJSONObject("mHeaders");
                bodyMap.put("Uid", headersObject.getJSONArray("uid").get(0).toString());
                bodyMap.put("Client", headersObject.getJSONArray("client").get(0).toString());
                headers.put("Token", Synera.getAppContext().getString(R.string.token));
                headers.put("Device-ID", NetworkUtil.getDeviceId(Synera.getAppContext()));
                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());
                headers.put("Sub-App", EventManager.SUB_APP);

                refreshTokenAsync.executeTask(new Request[]{new Request.RequestBuilder("https://api.storefront.example/api/v1/account/refresh", Request.RequestTypeEnum.POST)
                        .setBody(bodyMap)
                        .setHeaders(headers)
                        .build()});
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log("Some derived class \n" + e.toString());
            }
        }
    }

    /**
     * Helper method to send google invitation
     */
    private void sendGoogleInvitation() {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        // Invitations are built only for logged-in users. Nothing happens otherwise.
        if (sharedPreferencesManager.getLoggedIn()) {
            String userAccountableId = EventManager.getCustomerId();
            String userName = sharedPreferencesManager.getUserName();
            String userImage = sharedPreferencesManager.getUserImage();

            BranchUniversalObject users = new BranchUniversalObject()
                    .setCanonicalIdentifier("invite/" + userAccountableId)
                    .setTitle(userName + " wants you to try Storefront")
                    .setContentDescription(userName + " wants you to download Storefront App and have a look at awesome designs in their catalog")
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("userName", userName))
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("userId", userAccountableId))
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("referrer_id", Utils.getAccountableId()))
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("userImage", userImage));

            LinkProperties lp = new LinkProperties()
                    .setChannel("google_share")
                    .setFeature("app_invite_google")
                    .addControlParameter("$deeplink_path", "rewards/")
                    .addControlParameter("~campaign", "app_google_share");

            // userName is captured so the callback can use it together with the returned url or
            // error.
            users.generateShortUrl(Synera.getAppContext(), lp,
                    (url, error) -> _lambda$sendGoogleInvitation$17(userName, url, error));
        }
    }

    /**
     * Helper method to set load wishlist status
     *
     * @param loadWishlist If wishlist fragment has to be loaded
     */
    @SuppressWarnings("SameParameterValue")
    private void setLoadWishlist(Boolean loadWishlist) {
        this.loadWishlist = loadWishlist;
    }

    /**
     * Helper method to set up custom view for Category tab
     */
    private void setUpCategoryLayout() {
        if (mTabLayout != null) {
            // The view is inflated without a parent, because the tab adopts it through
            // setCustomView.
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_category_custom_layout, null, false);
            mTabCategoryImageView = customTabView.findViewById(R.id.tabCategoryImageView);
            // Tab 2 is the Category page in the pager built by setUpViewPager.
            mTabLayout.getTabAt(2)
                    .setCustomView(customTabView);

            // MULTIPLY tints the icon's drawable toward light grey, the colour used for tabs that
            // are not selected.
            mTabCategoryImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        }

    }

    /**
     * Helper method to set up custom views for all the tabs
     */
    private void setUpTabCustomViews() {
        // Order matters here: setupNotificationsLayout tints mTabHomeImageView, so setupHomeLayout
        // must run before it or that field is still null.
        setupHomeLayout();
        setupOfferLayout();
        setUpCategoryLayout();
        setupNotificationsLayout();
    }

    private void setUpVideoLayout() {
        if (mTabLayout != null) {
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_video_custom_layout, null, false);
            mTabVideoImageView = customTabView.findViewById(R.id.tabVideoImageView);
            mTabLayout.getTabAt(1)
                    .setCustomView(customTabView);
        }
    }

    /**
     * Helper method to set up view pager
     */
    private void setUpViewPager() {
        HomeTabsViewPagerAdapter pagerAdapter = new HomeTabsViewPagerAdapter(getSupportFragmentManager());
        // The remote config flag picks the home page implementation. mParentFragment is only
        // assigned on the legacy branch and stays null when the dynamic home is used.
        boolean newHome = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("dynamic_home_page"));
        if (newHome) {
            pagerAdapter.addFragment(HomeTabsFragment.newInstance(), "");
        } else {
            mParentFragment = (ParentHomeFragment) ParentHomeFragment.newInstance();
            pagerAdapter.addFragment(mParentFragment, "");
        }
        pagerAdapter.addFragment(OffersListFragment.newInstance(), "");
        pagerAdapter.addFragment(CategoryFragment.newInstance(), "");

        pagerAdapter.addFragment(NotificationsListFragment.newInstance(), "");

        mViewPager.setAdapter(pagerAdapter);
        // The limit of 5 is higher than the four pages, so once created no page is destroyed when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter page, in adapter order: 0 Home, 1 Offers,
        // 2 Category, 3 Notifications. The getTabAt(0..3) calls in the layout helpers depend on
        // all four pages being added above.
        mTabLayout.setupWithViewPager(mViewPager);

        //Custom views are set after setupWithViewPager() as it removes existing custom views
        setUpTabCustomViews();
    }

    /**
     * Helper method to set view pager position to Account
     */
    private void setViewPagerToAccount() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * Helper method to set view pager position to Cart
     */
    private void setViewPagerToCart() {
        mViewPager.setCurrentItem(2);
    }

    /**
     * Helper method to set view pager position to Home
     */
    private void setViewPagerToHome() {
        // Page 0 is the Home page.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Helper method to set view pager position to Notifications
     */
    private void setViewPagerToNotifications() {
        // Page 3 is the Notifications page.
        mViewPager.setCurrentItem(3);
    }

    /**
     * Helper method to set up Cart custom layout
     */
    private void setupCartLayout() {
        if (mTabLayout != null) {
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_cart_custom_layout, null, false);
            mCustomCartTextView = customTabView.findViewById(R.id.customCartCountTextView);
            mTabCartImageView = customTabView.findViewById(R.id.tabCartImageView);
            // Index 2 is the same tab that setUpCategoryLayout decorates. Whichever of the two
            // runs last owns that tab's custom view.
            mTabLayout.getTabAt(2)
                    .setCustomView(customTabView);
            // oldCartCount is static and shared by every instance of this activity. It is reset to
            // 0 whenever a fresh cart tab view is inflated.
            oldCartCount=0;
        }
    }

    /**
     * Helper method to set up custom view for 'Home' tab
     */
    private void setupHomeLayout() {
        if (mTabLayout != null) {
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_home_custom_layout, null, false);
            mTabHomeImageView = customTabView.findViewById(R.id.tabHomeImageView);
            mTabLayout.getTabAt(0)
                    .setCustomView(customTabView);

            // Clicks on the custom Home view go to _lambda$setupHomeLayout$3. The custom view sits
            // over the tab, so it receives the touch itself.
            customTabView.setOnClickListener(view -> _lambda$setupHomeLayout$3(view));
        }
    }

    /**
     * Helper method to set up custom view for Notifications tab
     */
    private void setupNotificationsLayout() {
        if (mTabLayout != null) {
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_notifications_custom_layout, null, false);
            mCustomNotificationsCountTextView = customTabView.findViewById(R.id.customNotificationsCountTextView);
            mTabNotificationsImageView = customTabView.findViewById(R.id.tabNotificationImageView);
            mTabLayout.getTabAt(3)
                    .setCustomView(customTabView);

            // Home starts tinted with the primary colour and the other tabs with light grey,
            // matching page 0 being selected at start.
            mTabHomeImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
            mTabNotificationsImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        }

    }

    /**
     * Helper method to set up custom view for Offer tab
     */
    private void setupOfferLayout() {
        if (mTabLayout != null) {
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_offer_custom_layout, null, false);
            mTabOfferImageView = customTabView.findViewById(R.id.tabOfferImageView);
            mTabLayout.getTabAt(1)
                    .setCustomView(customTabView);

            mTabOfferImageView.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.bel_lightgrey_text), PorterDuff.Mode.MULTIPLY));
        }
    }

}
