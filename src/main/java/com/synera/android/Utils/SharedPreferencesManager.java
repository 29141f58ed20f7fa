/*
 * Keeps app state, user details, cached server responses, notification payload fields, filter
 * choices, permission prompts and feature switches in one private SharedPreferences file, behind
 * typed getter and setter pairs. The constructor opens that file into a static handle, and
 * getInstance() creates one instance lazily, so every instance reads and writes the same store.
 * Each setter opens its own editor and calls apply(), which updates the in-memory values at once
 * and saves to disk in the background. Each getter gives its own default when the key is absent. A
 * few methods combine others: setLoginResponse lowercases header names before refreshing the
 * account ids, and clearLoginResponse, clearReferralRelatedInfo and clearCreateOrderResponse reset
 * related groups of entries together.
 */
package com.synera.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.sharedresources.Logger;

/**
 * Each constant below holds the literal key written to the preferences file. Renaming a constant
 * changes nothing on disk, but changing its string value makes whatever was saved under the old
 * text unreachable.
 */
public class SharedPreferencesManager {
    /**
     * Backs the public setAccountableId and getAccountableId pair. It is a separate entry from
     * ACCOUNTABLE_USER_ID below, and clearLoginResponse empties only that other one.
     */
    private static final String ACCOUNTABLE_ID = "ACCOUNTABLE_ID";
    /**
     * Filled by setLoginResponse from Utils.getAccountableId() and emptied by clearLoginResponse,
     * always together with ACCOUNT_ID.
     */
    private static final String ACCOUNTABLE_USER_ID = "Accountable User Id";
    private static final String ACCOUNT_ID = "Account Id";
    private static final String ADDRESSES = "ADDRESSES";
    /**
     * Public status text that callers can store through setInstalledAppsPermission and compare
     * against, together with DENIED. NOTSHOWN is what that getter returns while nothing is stored.
     */
    public static final String ALLOWED = "Allowed";
    private static final String APP_INFO_UPDATE = "App Info Update";
    private static final String APP_INTRO = "APP_INTRO";
    private static final String ASK_FOR_PERMISSION = "Ask For Permission";
    private static final String ASK_FOR_STORAGE_PERMISSION = "Ask For Storage Permission";
    private static final String BANNER_RESPONSE = "Banner Response";
    private static final String CANCELLED_CONTACTS_PERMISSION = "Cancelled Contacts Permission";
    private static final String CARTLIST_COUNT = "cartlist_count";
    private static final String CART_IMAGE_URL = "Cart_Image_Url";
    private static final String CART_IMAGE_URL2 = "Cart_Image_Url2";
    private static final String CART_IMAGE_URL3 = "Cart_Image_Url3";
    private static final String CASHBACK_MSG = "Cash Backk";
    private static final String COUNTRIES = "COUNTRIES";
    /**
     * Its key text differs from COUNTRY_NAME and COUNTRY_CODE_NEW, so the three country values are
     * independent entries and writing one never changes another.
     */
    private static final String COUNTRY_CODE = "Country Code";
    private static final String COUNTRY_CODE_NEW = "Country_CodeNew";
    /**
     * setCountryname and getCountryname use this key. It does not collide with COUNTRY_CODE
     * because the two strings differ in case and spacing.
     */
    private static final String COUNTRY_NAME = "country_code";
    private static final String CREATE_ORDER_RESPONSE = "Create Order Response";
    private static final String CREATE_ORDER_RESPONSE_CODE = "Create Order Response Code";
    private static final String CURRENCY_DIALOG_SHOWN = "CURRENCY_DIALOG_SHOWN";
    private static final String CURRENCY_ISO = "CURRENCY_ISO";
    private static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";
    /**
     * Public so other code can name the counter's key. setCustomNotificationShownCount increments
     * the value stored under it.
     */
    public static final String CUSTOM_NOTIFICATION_SHOWN_COUNT = "custom_notification_shown_count";
    public static final String DENIED = "Denied";
    private static final String DEVICE_EMAILS = "Device Emails";
    private static final String EMAIL_LOGIN_FLAG = "EMAIL_LOG_IN";
    private static final String EMAIL_LOGIN_RESPONSE = "EMAIL_LOGIN_RESPONSE";
    private static final String FACEBOOK_MESSAGE = "facebook_message";
    private static final String FACEBOOK_REFFERAL_INVITE = "google_referral_invite";
    private static final String FB_LOGIN_FLAG = "FB_LOGIN";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String FILTER_IMAGE_URL = "Filter_Image_Url";
    private static final String FILTER_IMAGE_URL2 = "Filter_Image_Url2";
    private static final String FILTER_IMAGE_URL3 = "Filter_Image_Url3";
    private static final String FILTER_KEY = "Filter_Key";
    private static final String FILTER_KEY2 = "Filter_Key2";
    private static final String FILTER_KEY3 = "Filter_Key3";
    private static final String FILTER_ONE = "Filter_One";
    private static final String FILTER_SORTKEY = "Filter_SortKey";
    private static final String FILTER_SORTKEY2 = "Filter_SortKey2";
    private static final String FILTER_SORTKEY3 = "Filter_SortKey3";
    private static final String FILTER_SORTVALUE = "Filter_SortValue";
    private static final String FILTER_SORTVALUE2 = "Filter_SortValue2";
    private static final String FILTER_SORTVALUE3 = "Filter_SortValue3";
    private static final String FILTER_TWO = "Filter_Two";
    private static final String FILTER_VALUE = "Filter_Value";
    private static final String FILTER_VALUE2 = "Filter_Value2";
    private static final String FILTER_VALUE3 = "Filter_Value3";
    private static final String FIREBASE_REMOTE_CONFIG_CACHE_EXPIRY = "Firebase Remote Config Cache Expiry";
    private static final String FOLLOWER_COUNT = "follower_count";
    private static final String FOLLOWING_COUNT = "following_count";
    private static final String GOOGLE_INVITE_FRIENDS = "Google friends Invite";
    private static final String GOOGLE_LOGIN_FLAG = "GOOGLE_LOG_IN";
    private static final String GOOGLE_MESSAGE = "google_message";
    private static final String GOOGLE_REFERRAL = "Google Referral";
    private static final String GOOGLE_REFFERAL_INVITE = "google_referral_invite";
    private static final String GUEST_LOGIN = "guest_login";
    private static final String HIDE_DIALOG = "Hide Dialog";
    private static final String HOME_TABS = "Home Tabs";
    private static final String IBIBO_HASH = "ibibo_hash";
    private static final String IS_FROM_DEEPLINK = "from_deeplink";
    private static final String IS_FROM_REFERRAL = "is_from_referral";
    private static final String JUSPAY = "JusPay";
    private static final String LAST_DATE = "Last Date";
    /**
     * Public key for the long that getLastStoredDate returns; that getter gives -1 when nothing
     * has been stored.
     */
    public static final String LAST_STORED_DATE_FOR_NOTIFICATION = "last_stored_date";
    private static final String LAUNCH_COUNT = "Launch Count";
    private static final String LOGIN_FLAG = "LOGIN";
    private static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    private static final String MENU = "Menu";
    private static final String SYNERA_CONTACTS_ADDED = "synera_contacts_added";
    private static final String SYNERA_CONTACTS_JSON = "synera_contacts_json";
    private static final String MOST_LIKELY_TO_BUY_CATEGORY_NAME = "Mostlikely_Category_name";
    private static final String MOST_LIKELY_TO_BUY_CATEGORY_NOTI = "Mostlikely_Category_noti";
    private static final String MOST_LIKELY_TO_BUY_DESIGNER = "Most Likely To Buy Designer";
    private static final String MOST_LIKELY_TO_BUY_DESIGNER_NAME = "Mostlikely_Designer_name";
    private static final String MOST_LIKELY_TO_BUY_DESIGNER_NOTI = "Mostlikely_Designer_noti";
    private static final String MOST_LIKELY_TO_BUY_PRODUCT_NAME = "Mostlikely_Product_name";
    private static final String MOST_LIKELY_TO_BUY_PRODUCT_NOTI = "Mostlikely_Product_noti";
    private static final String NEVER_ASK_FOR_CONTACTS_PERMISSION = "Never Ask For Contacts Permission";
    private static final String NEVER_ASK_FOR_EXTERNAL_STORAGE_PERMISSION = "Never Ask For External Storage Permission";
    private static final String NEVER_ASK_FOR_PHONE_STATE_PERMISSION = "Never Ask For Phone State Permission";
    private static final String NEW_REFERRAL_USER = "new_referral_account";
    private static final String NOTIFICATION_CAMPAIGNID = "Notification_CampaginId";
    private static final String NOTIFICATION_COUNT = "Notification Count";
    private static final String NOTIFICATION_COUPONIDS = "Notification_CouponIds";
    private static final String NOTIFICATION_DESIGNERID = "Notification_DesignerId";
    private static final String NOTIFICATION_DESIGNERIDS = "Notification_DesignerIds";
    private static final String NOTIFICATION_DESIGNID = "Notification_DesignId";
    private static final String NOTIFICATION_IMAGE_URL = "Notification_Image_Url";
    private static final String NOTIFICATION_IMAGE_URL2 = "Notification_Image_Url2";
    private static final String NOTIFICATION_IMAGE_URL3 = "Notification_Image_Url3";
    private static final String NOTIFICATION_KEY = "Notification_Key";
    private static final String NOTIFICATION_KEY2 = "Notification_Key2";
    private static final String NOTIFICATION_KEY3 = "Notification_Key3";
    private static final String NOTIFICATION_LINEITEMID = "Notification_LineItemId";
    private static final String NOTIFICATION_LISTINGTYPE = "Notification_ListingType";
    private static final String NOTIFICATION_MESSAGE = "Notification_Message";
    private static final String NOTIFICATION_ONE = "Notification_One";
    private static final String NOTIFICATION_ORDERID = "Notification_OrderId";
    private static final String NOTIFICATION_PRODUCTID = "Notification_ProductId";
    private static final String NOTIFICATION_PROMPT_LAUNCH_COUNT = "Notification Prompt Launch Count";
    private static final String NOTIFICATION_REVIEWIDS = "Notification_ReviewIds";
    private static final String NOTIFICATION_ROWID = "Notification_RowId";
    private static final String NOTIFICATION_SETTINGS = "Notification Settings";
    private static final String NOTIFICATION_THRESHOLD = "Notification Threshold";
    private static final String NOTIFICATION_TITLE = "Notification_Title";
    private static final String NOTIFICATION_TWO = "Notification_Two";
    private static final String NOTIFICATION_TYPE = "Notification_Type";
    private static final String NOTIFICATION_TYPE2 = "Notification_Type2";
    private static final String NOTIFICATION_TYPE3 = "Notification_Type3";
    private static final String NOTIFICATION_VALUE = "Notification_Value";
    private static final String NOTIFICATION_VALUE2 = "Notification_Value2";
    private static final String NOTIFICATION_VALUE3 = "Notification_Value3";
    private static final String NOTIFICATION_WISHLISTID = "Notification_WishlistId";
    private static final String NOTIFICATION_WISHLISTIDS = "Notification_WishlistIds";
    /**
     * Default status text that getInstalledAppsPermission returns before any status is saved.
     */
    private static final String NOTSHOWN = "Not Shown";
    private static final String PAYU_NETBANKING_PAYMENT_RELATED_DETAILS_RESPONSE = "Payu Netbanking Payment Related Details Response";
    private static final String PAYU_NETBANKING_VAS_RESPONSE = "Payu Netbanking Vas Response";
    private static final String PAYU_PAYMENT_RELATED_DETAILS_RESPONSE = "Payu Payment Related Details Response";
    private static final String PAYU_VAS_RESPONSE = "Payu Vas Response";
    private static final String PHONE_KEY = "PHONE";
    /**
     * Name of the single private preferences file that every accessor in this class reads and
     * writes.
     */
    private static final String PREFERENCES = "synera_preferences";
    private static final String PRODUCT_LISTING_WISHLIST_MESSAGE_SHOWN = "Product Listing Wishlist Message Shown";
    private static final String Pincode = "PINCODE";
    private static final String QUICK_COD_ENABLED = "Quick Cod Enable";
    private static final String RATE_5_STARS_TO_SHOW = "RATE_5_STARS_TO_SHOW";
    private static final String RATE_OR_FEEDBACK_TO_SHOW = "RATE_OR_FEEDBACK_TO_SHOW";
    private static final String REDIRECT_REQUEST_URL = "Redirect Request URL";
    private static final String REFERRAL_ACTIVE = "referral_active";
    private static final String REFERRAL_AMOUNT_VALID = "referral_amount_valid";
    private static final String REFERRAL_CAMPGAIN = "referral_campgain";
    private static final String REFERRAL_REWARD_AMOUNT = "referral_reward_amount";
    private static final String REFFERER_ID = "referrer_id";
    private static final String REGISTERED_EMAILS = "Registered Emails";
    private static final String RETURN_ENABLE = "Return Enable";
    private static final String RETURN_IMAGE_SIZE = "Return Image Size";
    /**
     * Public keys that callers can pass to getSearchSuggestions and setSearchSuggestions. Those
     * two methods take the key as an argument instead of fixing it.
     */
    public static final String SEARCH_SUGGESTIONS_BLOCKS = "Search Suggestions Blocks";
    public static final String SEARCH_SUGGESTIONS_MENUS = "Search Suggestions Menus";
    public static final String SEARCH_SUGGESTIONS_TAGS = "Search Suggestions Tags";
    private static final String SERVER_IP = "Server Ip";
    private static final String SHARE_APP_ON_FB = "Share App On Facebook";
    private static final String SHARE_APP_ON_FB_BANNER = "Share App OnFacebook Banner";
    private static final String SHOULD_REMOVE_NOTIFICATION_BADGE = "Should Remove Notification Badge";
    private static final String SHOW_NOTIFICATIONS = "Show Notifications";
    private static final String SHOW_STORY_DOUBLE_TAP = "Show Story Double Tap";
    private static final String SHOW_STORY_INTRO = "Show Story Intro";
    private static final String STAGING_APK_TEST = "staging_apk_test";
    private static final String START_APPSEE = "Start Appsee";
    private static final String START_UNINSTALL_IO = "Start Uninstall Io";
    private static final String STATES = "STATES";
    private static final String STITCHING_WORKS_RESPONSE = "Stitching Works Response";
    private static final String STORY_INTRO = "Story Intro";
    private static final String STORY_VALIDATION_PERIOD = "Story Validation Period";
    private static final String STRIPE = "Stripe";
    private static final String TAB_DETAILS = "TAB_DETAILS";
    /**
     * Prefix used only in the debug log inside setReturnImageSize. It is never used as a stored
     * key.
     */
    private static final String TAG = "SharedPreferencesManager";
    private static final String TIME_STAMP = "Time Stamp";
    private static final String USER_ACCESS_TOKEN_KEY = "FB_ACCESS_TOKEN";
    private static final String USER_EMAIL_KEY = "EMAIL";
    private static final String USER_FILTER_SELECTED = "User Filter_Selected";
    private static final String USER_FILTER_SELECTED2 = "User Filter_Selected2";
    private static final String USER_FILTER_SELECTED3 = "User Filter_Selected3";
    private static final String USER_FILTER_SELECTION = "User_Filter_Selection";
    private static final String USER_FILTER_SELECTION2 = "User_Filter_Selection2";
    private static final String USER_FILTER_SELECTION3 = "User_Filter_Selection3";
    private static final String USER_ID = "ID";
    private static final String USER_IMAGE = "user_image";
    private static final String USER_NAME_KEY = "NAME";
    private static final String USER_PINCODE = "USER_PINCODE";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String USER_WALLET_MONEY = "User_Wallet_Money";
    private static final String US_APK_TEST = "us_apk_test";
    private static final String WISHLIST_COUNT = "wishlist_count";
    private static final String WISHLIST_IMAGE_URL = "Wishlist_Image_Url";
    private static final String WISHLIST_IMAGE_URL2 = "Wishlist_Image_Url2";
    private static final String WISHLIST_IMAGE_URL3 = "Wishlist_Image_Url3";
    /**
     * Static, so whichever constructor ran last supplies the handle used by every instance and
     * every accessor.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Cached instance handed out by getInstance; it stays null until the first call.
     */
    private static SharedPreferencesManager sharedPreferencesManager;
    /**
     * These keys are instance fields, not static ones. Each still holds a fixed string, so every
     * instance addresses the same entries.
     */
    private final String REFERRAL_ENABLED = "Referral Enabled";
    private final String FEED_RESPONSE = "Feed Response";
    private final String PROMOTION_MESSAGE = "Promotion Message";
    private final String DEFAULT_PRODUCT_ID = "Default Product Id";
    private final String CLEVERTAP_ENABLED = "Clevertap Enabled";
    private final String VERSION = "Version";
    private final String BLOCKS = "Blocks";
    private final String PAYMENT_RELATED_DETAILS_FOR_MOBILE_SDK_HASH = "Payment Related Details For Mobile Sdk Hash";
    private final String IN_APP_NOTIFICATION = "InAppNotification";
    private final String DISMISSED_NOTIFICATIONS = "DismissedNotifications";
    private final String SHOWN_NOTIFICATIONS = "ShownNotifications";
    private final String HOME_PAGE_CACHED = "HomePageCached";
    private final String CART_RESPONSE_CACHE = "CartResponseCache";

    /**
     * Opens the file in MODE_PRIVATE and assigns it to the static handle. A second construction
     * therefore repoints existing instances too, though always to the same named file.
     */
    public SharedPreferencesManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance from the application context on the first call and returns that same
     * object on every later call.
     */
    public static SharedPreferencesManager getInstance() {
        if (sharedPreferencesManager == null) {
            sharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        }
        return sharedPreferencesManager;
    }

    //region User Data
    public String getCountryCode() {
        // Falls back to "IN" when no country code has been saved.
        return mSharedPreferences.getString(COUNTRY_CODE, "IN");
    }

    public void setCountryCode(String countryCode) {
        // apply() changes the in-memory value at once, so the next getCountryCode already returns
        // it, while the disk write happens in the background. Every setter below follows this
        // pattern.
        mSharedPreferences.edit().putString(COUNTRY_CODE, countryCode).apply();
    }

    /**
     * Returns empty text, not null, when nothing is stored. This PINCODE entry is separate from
     * the USER_PINCODE entry behind getUserPincode.
     */
    public String getPincode() {
        return mSharedPreferences.getString(Pincode, "");
    }

    public void setPincode(String pincode) {
        mSharedPreferences.edit().putString(Pincode, pincode).apply();
    }

    /**
     * Returns 0 until a count has been stored; the followers counter below works the same way.
     */
    public int getFollowingCount() {
        return mSharedPreferences.getInt(FOLLOWING_COUNT, 0);
    }

    public void setFollowingCount(int count) {
        mSharedPreferences.edit().putInt(FOLLOWING_COUNT, count).apply();
    }

    public int getFollowersCount() {
        return mSharedPreferences.getInt(FOLLOWER_COUNT, 0);
    }

    public void setFollowersCount(int count) {
        mSharedPreferences.edit().putInt(FOLLOWER_COUNT, count).apply();
    }

    /**
     * Reports false until setLoggedIn stores a value.
     */
    public boolean getLoggedIn() {
        return mSharedPreferences.getBoolean(LOGIN_FLAG, false);
    }

    /**
     * Package-private, so only code in this package can change the general login flag. It is
     * independent of the per-provider login flags further down.
     */
    void setLoggedIn(boolean loggedIn) {
        mSharedPreferences.edit().putBoolean(LOGIN_FLAG, loggedIn).apply();
    }

    public String getUserPhone() {
        return mSharedPreferences.getString(PHONE_KEY, "");
    }

    public void setUserPhone(String phone) {
        mSharedPreferences.edit().putString(PHONE_KEY, phone).apply();
    }

    public String getUserType() {
        return mSharedPreferences.getString(USER_TYPE, "");
    }

    public void setUserType(String userType) {
        mSharedPreferences.edit().putString(USER_TYPE, userType).apply();
    }

    /**
     * Writes 0, the same value getUserId returns for a missing key, so callers cannot tell a
     * cleared id from one that was never set.
     */
    void clearUserId() {
        mSharedPreferences.edit().putLong(USER_ID, 0).apply();
    }

    public long getUserId() {
        return mSharedPreferences.getLong(USER_ID, 0);
    }

    public void setUserId(long userId) {
        mSharedPreferences.edit().putLong(USER_ID, userId).apply();
    }

    /**
     * Clears by storing empty text instead of removing the key. getUserName returns empty text in
     * both cases, so the two states look the same to callers.
     */
    void clearUserName() {
        mSharedPreferences.edit().putString(USER_NAME_KEY, "").apply();
    }

    public String getUserName() {
        return mSharedPreferences.getString(USER_NAME_KEY, "");
    }

    public void setUserName(String name) {
        mSharedPreferences.edit().putString(USER_NAME_KEY, name).apply();
    }

    /**
     * Clears the email the same way, with empty text that matches the getter's default.
     */
    void clearUserEmail() {
        mSharedPreferences.edit().putString(USER_EMAIL_KEY, "").apply();
    }

    public String getUserEmail() {
        return mSharedPreferences.getString(USER_EMAIL_KEY, "");
    }

    public void setUserEmail(String email) {
        mSharedPreferences.edit().putString(USER_EMAIL_KEY, email).apply();
    }

    /**
     * Empties the FB_ACCESS_TOKEN entry; it and the matching setter are package-private, while the
     * getter is public.
     */
    void clearUserAccessToken() {
        mSharedPreferences.edit().putString(USER_ACCESS_TOKEN_KEY, "").apply();
    }

    /**
     * Empty text means no token is held, whether it was cleared or never stored.
     */
    public String getUserAccessToken() {
        return mSharedPreferences.getString(USER_ACCESS_TOKEN_KEY, "");
    }

    void setUserAccessToken(String userAccessToken) {
        mSharedPreferences.edit().putString(USER_ACCESS_TOKEN_KEY, userAccessToken).apply();
    }


    /**
     * USER_PINCODE is independent of the PINCODE entry behind getPincode, so clearing one leaves
     * the other in place.
     */
    public String getUserPincode() {
        return mSharedPreferences.getString(USER_PINCODE, "");
    }

    public void setUserPincode(String pincode) {
        mSharedPreferences.edit().putString(USER_PINCODE, pincode).apply();
    }

    public void clearUserPincode() {
        mSharedPreferences.edit().putString(USER_PINCODE, "").apply();
    }

    /**
     * Stores the flag under the VERSION key; getShowUpdate reads it back and gives false until it
     * is set.
     */
    public void setShowUpdate(boolean checkServer) {
        mSharedPreferences.edit().putBoolean(VERSION, checkServer).apply();
    }

    public boolean getShowUpdate() {
        return mSharedPreferences.getBoolean(VERSION, false);
    }

    /**
     * putBoolean unboxes the Boolean argument, so passing null throws a NullPointerException
     * before anything is written. The same holds for every setter here that takes a Boolean,
     * Integer, Long or Float.
     */
    public void setReferralEnabled(Boolean isEnabled) {
        mSharedPreferences.edit().putBoolean(REFERRAL_ENABLED, isEnabled).apply();
    }

    /**
     * Boxes a primitive read, so the result is never null; it is false until set.
     */
    public Boolean isReferralEnabled() {
        return mSharedPreferences.getBoolean(REFERRAL_ENABLED, false);
    }

    //endregion

    //region Order Related
    public int getCartlistCount() {
        // Returns 0 when no cart count has been stored.
        return mSharedPreferences.getInt(CARTLIST_COUNT, 0);
    }

    public void setCartlistCount(int cartlistCount) {
        mSharedPreferences.edit().putInt(CARTLIST_COUNT, cartlistCount).apply();
    }

    /**
     * Returns the stored login text with four header names lowercased by plain substring
     * replacement. For example, a stored {"Access-Token":"a","Client":"b"} comes back as
     * {"access-token":"a","client":"b"}. Every occurrence is replaced, including any inside
     * values. An unset entry yields empty text, which the replacements leave unchanged.
     */
    public String getLoginResponse() {
        return mSharedPreferences.getString(EMAIL_LOGIN_RESPONSE, "").
                replace("Access-Token", "access-token").
                replace("Client", "client").
                replace("Uid", "uid").
                replace("Token-Type", "token-type");
    }

    /**
     * Lowercases the same four header names before storing, so the replacements repeated by
     * getLoginResponse find nothing left to change. A null argument throws on the first replace
     * call before anything is written.
     */
    public void setLoginResponse(String loginResponse) {
        loginResponse = loginResponse.replace("Access-Token", "access-token").
                replace("Client", "client").
                replace("Uid", "uid").
                replace("Token-Type", "token-type");
        // The response is stored before the id lookups below. apply() makes it visible in memory
        // at once, so any read of this entry made during those calls sees the new text.
        mSharedPreferences.edit().putString(EMAIL_LOGIN_RESPONSE, loginResponse).apply();
        // Writes to the private ACCOUNTABLE_USER_ID entry, not the ACCOUNTABLE_ID entry behind the
        // public setAccountableId.
        setUserAccountableId(Utils.getAccountableId());
        // Saves the id returned by Utils.getAccountId into ACCOUNT_ID. clearLoginResponse empties
        // it again along with the accountable user id.
        setAccountId(Utils.getAccountId());
    }

    /**
     * Private; setLoginResponse is the only writer of this entry.
     */
    private void setUserAccountableId(String accountableId) {
        mSharedPreferences.edit().putString(ACCOUNTABLE_USER_ID, accountableId).apply();
    }

    public String getUserAccountableId() {
        return mSharedPreferences.getString(ACCOUNTABLE_USER_ID, "");
    }

    /**
     * Private; called only from clearLoginResponse.
     */
    private void clearUserAccountableId() {
        mSharedPreferences.edit().putString(ACCOUNTABLE_USER_ID, "").apply();
    }

    public String getAccountId() {
        return mSharedPreferences.getString(ACCOUNT_ID, "");
    }

    /**
     * Private; written only from setLoginResponse, and public callers can only read it.
     */
    private void setAccountId(String accountId) {
        mSharedPreferences.edit().putString(ACCOUNT_ID, accountId).apply();
    }

    private void clearAccountId() {
        mSharedPreferences.edit().putString(ACCOUNT_ID, "").apply();
    }

    public String getCreateOrderResponse() {
        return mSharedPreferences.getString(CREATE_ORDER_RESPONSE, "");
    }

    public void setCreateOrderResponse(String createOrderResponse) {
        mSharedPreferences.edit().putString(CREATE_ORDER_RESPONSE, createOrderResponse).apply();
    }

    /**
     * -1 means no response code is stored. clearCreateOrderResponseCode writes that same -1, so a
     * cleared code and a missing code read the same.
     */
    public int getCreateOrderResponseCode() {
        return mSharedPreferences.getInt(CREATE_ORDER_RESPONSE_CODE, -1);
    }

    public void setCreateOrderResponseCode(int createOrderResponseCode) {
        mSharedPreferences.edit().putInt(CREATE_ORDER_RESPONSE_CODE, createOrderResponseCode).apply();
    }

    public String getBannerResponse() {
        return mSharedPreferences.getString(BANNER_RESPONSE, "");
    }

    public void setBannerResponse(String bannerResponse) {
        mSharedPreferences.edit().putString(BANNER_RESPONSE, bannerResponse).apply();
    }

    /**
     * Returns null, not empty text, when no hash is stored, so callers must check for null.
     */
    public String getIbiboHash() {
        return mSharedPreferences.getString(IBIBO_HASH, null);
    }

    /**
     * A null argument removes the entry, because putString with a null value behaves like remove,
     * and getIbiboHash then returns null again.
     */
    public void setIbibiHash(String hash) {
        mSharedPreferences.edit().putString(IBIBO_HASH, hash).apply();
    }

    public String getPaymentRelatedDetailsForMobileSdkHash() {
        return mSharedPreferences.getString(PAYMENT_RELATED_DETAILS_FOR_MOBILE_SDK_HASH, "");
    }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) {
        mSharedPreferences.edit().putString(PAYMENT_RELATED_DETAILS_FOR_MOBILE_SDK_HASH, hash).apply();
    }

    public Boolean getReturnEnable() {
        return mSharedPreferences.getBoolean(RETURN_ENABLE, false);
    }

    public void setReturnEnable(Boolean returnEnable) {
        mSharedPreferences.edit().putBoolean(RETURN_ENABLE, returnEnable).apply();
    }

    /**
     * Falls back to a fixed 1000 when no size is stored.
     */
    public int getReturnImageSize() {
        return mSharedPreferences.getInt(RETURN_IMAGE_SIZE, 1000);
    }

    public void setReturnImageSize(int size) {
        // Debug log only; it has no effect on what is saved.
        Logger.d("debuglogging", TAG + " : setReturnImageSize( " + size + " )");
        mSharedPreferences.edit().putInt(RETURN_IMAGE_SIZE, size).apply();
    }


    public String getRedirectRequestUrl() {
        return mSharedPreferences.getString(REDIRECT_REQUEST_URL, "");
    }

    public void setRedirectRequestUrl(String url) {
        mSharedPreferences.edit().putString(REDIRECT_REQUEST_URL, url).apply();
    }

    public String getFeedResponse() {
        return mSharedPreferences.getString(FEED_RESPONSE, "");
    }

    public void setFeedResponse(String response) {
        mSharedPreferences.edit().putString(FEED_RESPONSE, response).apply();
    }

    /**
     * Reads the boolean MOST_LIKELY_TO_BUY_DESIGNER_NOTI entry, which is distinct from the
     * MOST_LIKELY_TO_BUY_DESIGNER string that getMostLikelyToBuyDesigner returns.
     */
    public Boolean getMostlikelyDesigner() {
        return mSharedPreferences.getBoolean(MOST_LIKELY_TO_BUY_DESIGNER_NOTI, false);
    }

    public void setMostlikelyDesigner(Boolean valueset) {
        mSharedPreferences.edit().putBoolean(MOST_LIKELY_TO_BUY_DESIGNER_NOTI, valueset).apply();
    }

    public String getMostLikelyToBuyDesignerName() {
        return mSharedPreferences.getString(MOST_LIKELY_TO_BUY_DESIGNER_NAME, "");
    }

    public void setMostLikelyToBuyDesignerName(String name) {
        mSharedPreferences.edit().putString(MOST_LIKELY_TO_BUY_DESIGNER_NAME, name).apply();
    }

    /**
     * Returns null when unset, unlike the nearby name getters, which return empty text.
     */
    public String getMostLikelyToBuyDesigner() {
        return mSharedPreferences.getString(MOST_LIKELY_TO_BUY_DESIGNER, null);
    }

    public void setMostLikelyToBuyDesigner(String designer) {
        mSharedPreferences.edit().putString(MOST_LIKELY_TO_BUY_DESIGNER, designer).apply();
    }

    /**
     * The product and category flags below each have their own _NOTI key and are false until set.
     */
    public Boolean getMostlikelyProduct() {
        return mSharedPreferences.getBoolean(MOST_LIKELY_TO_BUY_PRODUCT_NOTI, false);
    }

    public void setMostlikelyProduct(Boolean value) {
        mSharedPreferences.edit().putBoolean(MOST_LIKELY_TO_BUY_PRODUCT_NOTI, value).apply();
    }

    public Boolean getMostlikelyCategory() {
        return mSharedPreferences.getBoolean(MOST_LIKELY_TO_BUY_CATEGORY_NOTI, false);
    }

    public void setMostlikelyCategory(Boolean value) {
        mSharedPreferences.edit().putBoolean(MOST_LIKELY_TO_BUY_CATEGORY_NOTI, value).apply();
    }

    public String getMostLikelyToBuyProductName() {
        return mSharedPreferences.getString(MOST_LIKELY_TO_BUY_PRODUCT_NAME, "");
    }

    public void setMostLikelyToBuyProductName(String value) {
        mSharedPreferences.edit().putString(MOST_LIKELY_TO_BUY_PRODUCT_NAME, value).apply();
    }

    public String getMostLikelyToBuyCategoryName() {
        return mSharedPreferences.getString(MOST_LIKELY_TO_BUY_CATEGORY_NAME, "");
    }

    public void setMostLikelyToBuyCategoryName(String value) {
        mSharedPreferences.edit().putString(MOST_LIKELY_TO_BUY_CATEGORY_NAME, value).apply();
    }

    /**
     * Payment switch that stays off until set. Its setter takes a primitive boolean, so it cannot
     * receive null.
     */
    public Boolean getJusPay() {
        return mSharedPreferences.getBoolean(JUSPAY, false);
    }

    public void setJusPay(boolean isAllowed) {
        mSharedPreferences.edit().putBoolean(JUSPAY, isAllowed).apply();
    }

    public Boolean getStripe() {
        return mSharedPreferences.getBoolean(STRIPE, false);
    }

    public void setStripe(boolean isAllowed) {
        mSharedPreferences.edit().putBoolean(STRIPE, isAllowed).apply();
    }

    /**
     * False until a value is stored.
     */
    public Boolean getQuickCodEnabled() {
        return mSharedPreferences.getBoolean(QUICK_COD_ENABLED, false);
    }

    public void setQuickCodEnabled(Boolean value) {
        mSharedPreferences.edit().putBoolean(QUICK_COD_ENABLED, value).apply();
    }

    /**
     * COUNTRY_CODE_NEW is separate from COUNTRY_CODE and defaults to empty text instead of a
     * country.
     */
    public String getCountryCodeNew() {
        return mSharedPreferences.getString(COUNTRY_CODE_NEW, "");
    }

    public void setCountryCodeNew(String value) {
        mSharedPreferences.edit().putString(COUNTRY_CODE_NEW, value).apply();
    }
    //endregion

    //region Notifications
    public void appInfoUpdate(boolean isUpdated) {
        // Despite the verb-like name, it only stores the flag that isAppInfoUpdated reads back;
        // that flag is false until first set.
        mSharedPreferences.edit().putBoolean(APP_INFO_UPDATE, isUpdated).apply();
    }

    public boolean isAppInfoUpdated() {
        return mSharedPreferences.getBoolean(APP_INFO_UPDATE, false);
    }

    /**
     * Empty text until a messaging token has been stored.
     */
    public String getFCMToken() {
        return mSharedPreferences.getString(FCM_TOKEN, "");
    }

    public void setFCMToken(String token) {
        mSharedPreferences.edit().putString(FCM_TOKEN, token).apply();
    }

    /**
     * Stored as one opaque string. Nothing here parses it, so its format is fixed only by the code
     * that writes it.
     */
    public String getNotificationSettings() {
        return mSharedPreferences.getString(NOTIFICATION_SETTINGS, "");
    }

    public void setNotificationSettings(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_SETTINGS, value).apply();
    }

    /**
     * The notification id fields from here on are plain strings with empty-text defaults. Each
     * getter and setter touches only its own key.
     */
    public String getNotificationDesignerids() {
        return mSharedPreferences.getString(NOTIFICATION_DESIGNERIDS, "");
    }

    public void setNotificationDesignerids(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_DESIGNERIDS, value).apply();
    }

    public String getNotificationWishlistid() {
        return mSharedPreferences.getString(NOTIFICATION_WISHLISTID, "");
    }

    public void setNotificationWishlistid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_WISHLISTID, value).apply();
    }

    public String getNotificationCampaignid() {
        return mSharedPreferences.getString(NOTIFICATION_CAMPAIGNID, "");
    }

    public void setNotificationCampaignid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_CAMPAIGNID, value).apply();
    }

    public String getNotificationRowid() {
        return mSharedPreferences.getString(NOTIFICATION_ROWID, "");
    }

    public void setNotificationRowid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_ROWID, value).apply();
    }

    public String getNotificationLineitemid() {
        return mSharedPreferences.getString(NOTIFICATION_LINEITEMID, "");
    }

    public void setNotificationLineitemid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_LINEITEMID, value).apply();
    }

    public String getNotificationOrderid() {
        return mSharedPreferences.getString(NOTIFICATION_ORDERID, "");
    }

    public void setNotificationOrderid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_ORDERID, value).apply();
    }

    public String getNotificationCouponids() {
        return mSharedPreferences.getString(NOTIFICATION_COUPONIDS, "");
    }

    public void setNotificationCouponids(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_COUPONIDS, value).apply();
    }

    public String getNotificationReviewids() {
        return mSharedPreferences.getString(NOTIFICATION_REVIEWIDS, "");
    }

    public void setNotificationReviewids(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_REVIEWIDS, value).apply();
    }

    public String getNotificationWishlistids() {
        return mSharedPreferences.getString(NOTIFICATION_WISHLISTIDS, "");
    }

    public void setNotificationWishlistids(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_WISHLISTIDS, value).apply();
    }

    /**
     * Defaults to true, so notifications count as enabled until a caller stores false.
     */
    public Boolean getShowNotifications() {
        return mSharedPreferences.getBoolean(SHOW_NOTIFICATIONS, true);
    }

    public void setShowNotifications(Boolean value) {
        mSharedPreferences.edit().putBoolean(SHOW_NOTIFICATIONS, value).apply();
    }

    public String getNotificationProductid() {
        return mSharedPreferences.getString(NOTIFICATION_PRODUCTID, "");
    }

    public void setNotificationProductid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_PRODUCTID, value).apply();
    }

    public String getNotificationDesignerid() {
        return mSharedPreferences.getString(NOTIFICATION_DESIGNERID, "");
    }

    public void setNotificationDesignerid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_DESIGNERID, value).apply();
    }

    public String getNotificationMessage() {
        return mSharedPreferences.getString(NOTIFICATION_MESSAGE, "");
    }

    public void setNotificationMessage(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_MESSAGE, value).apply();
    }

    public String getNotificationDesignid() {
        return mSharedPreferences.getString(NOTIFICATION_DESIGNID, "");
    }

    public void setNotificationDesignid(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_DESIGNID, value).apply();
    }

    public String getNotificationListingtype() {
        return mSharedPreferences.getString(NOTIFICATION_LISTINGTYPE, "");
    }

    public void setNotificationListingtype(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_LISTINGTYPE, value).apply();
    }

    public String getNotificationImageUrl() {
        return mSharedPreferences.getString(NOTIFICATION_IMAGE_URL, "");
    }

    public void setNotificationImageUrl(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_IMAGE_URL, value).apply();
    }

    public String getNotificationType() {
        return mSharedPreferences.getString(NOTIFICATION_TYPE, "");
    }

    public void setNotificationType(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_TYPE, value).apply();
    }

    public String getNotificationValue() {
        return mSharedPreferences.getString(NOTIFICATION_VALUE, "");
    }

    public void setNotificationValue(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_VALUE, value).apply();
    }

    public String getNotificationKey() {
        return mSharedPreferences.getString(NOTIFICATION_KEY, "");
    }

    public void setNotificationKey(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_KEY, value).apply();
    }

    public String getNotificationTitle() {
        return mSharedPreferences.getString(NOTIFICATION_TITLE, "");
    }

    public void setNotificationTitle(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_TITLE, value).apply();
    }

    /**
     * Falls back to 10 when unset. The value is boxed from a primitive read, so it is never null.
     */
    public Integer getNotificationThreshold() {
        return mSharedPreferences.getInt(NOTIFICATION_THRESHOLD, 10);
    }

    public void setNotificationThreshold(Integer value) {
        mSharedPreferences.edit().putInt(NOTIFICATION_THRESHOLD, value).apply();
    }

    /**
     * Launch counter that starts at 0. This class only stores what it is given, so callers must do
     * the incrementing, and clearLaunchCount sets it back to 0.
     */
    public Integer getLaunchCount() {
        return mSharedPreferences.getInt(LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(Integer value) {
        mSharedPreferences.edit().putInt(LAUNCH_COUNT, value).apply();
    }

    /**
     * Writes 0 instead of removing the key; getLaunchCount returns 0 either way.
     */
    public void clearLaunchCount() {
        mSharedPreferences.edit().putInt(LAUNCH_COUNT, 0).apply();
    }

    /**
     * A counter separate from LAUNCH_COUNT, with its own reset method.
     */
    public Integer getNotificationPromptLaunchCount() {
        return mSharedPreferences.getInt(NOTIFICATION_PROMPT_LAUNCH_COUNT, 0);
    }

    public void setNotificationPromptLaunchCount(Integer value) {
        mSharedPreferences.edit().putInt(NOTIFICATION_PROMPT_LAUNCH_COUNT, value).apply();
    }

    public void clearNotificationPromptLaunchCount() {
        mSharedPreferences.edit().putInt(NOTIFICATION_PROMPT_LAUNCH_COUNT, 0).apply();
    }

    /**
     * 0 when nothing has been stored. The unit is whatever the caller passed to setLastDate; this
     * class does no conversion.
     */
    public Long getLastDate() {
        return mSharedPreferences.getLong(LAST_DATE, 0);
    }

    /**
     * A null Long throws on unboxing before anything is written.
     */
    public void setLastDate(Long setTimeInterval) {
        mSharedPreferences.edit().putLong(LAST_DATE, setTimeInterval).apply();
    }

    /**
     * Counter with a 0 default and a matching clear method that writes 0.
     */
    public Integer getNotificationCount() {
        return mSharedPreferences.getInt(NOTIFICATION_COUNT, 0);
    }

    public void setNotificationCount(Integer value) {
        mSharedPreferences.edit().putInt(NOTIFICATION_COUNT, value).apply();
    }

    public void clearNotificationCount() {
        mSharedPreferences.edit().putInt(NOTIFICATION_COUNT, 0).apply();
    }

    /**
     * The numbered 2 and 3 variants mirror the unnumbered notification, cart, wishlist and filter
     * fields. Each slot has its own key, so writing one slot never overwrites another.
     */
    public String getNotificationType2() {
        return mSharedPreferences.getString(NOTIFICATION_TYPE2, "");
    }

    public void setNotificationType2(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_TYPE2, value).apply();
    }

    public String getNotificationValue2() {
        return mSharedPreferences.getString(NOTIFICATION_VALUE2, "");
    }

    public void setNotificationValue2(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_VALUE2, value).apply();
    }

    public String getNotificationKey2() {
        return mSharedPreferences.getString(NOTIFICATION_KEY2, "");
    }

    public void setNotificationKey2(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_KEY2, value).apply();
    }

    public String getNotificationImageUrl2() {
        return mSharedPreferences.getString(NOTIFICATION_IMAGE_URL2, "");
    }

    public void setNotificationImageUrl2(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_IMAGE_URL2, value).apply();
    }

    public String getCartImageUrl2() {
        return mSharedPreferences.getString(CART_IMAGE_URL2, "");
    }

    public void setCartImageUrl2(String value) {
        mSharedPreferences.edit().putString(CART_IMAGE_URL2, value).apply();
    }

    public String getWishlistImageUrl2() {
        return mSharedPreferences.getString(WISHLIST_IMAGE_URL2, "");
    }

    public void setWishlistImageUrl2(String value) {
        mSharedPreferences.edit().putString(WISHLIST_IMAGE_URL2, value).apply();
    }

    public String getFilterImageUrl2() {
        return mSharedPreferences.getString(FILTER_IMAGE_URL2, "");
    }

    public void setFilterImageUrl2(String value) {
        mSharedPreferences.edit().putString(FILTER_IMAGE_URL2, value).apply();
    }

    public String getFilterValue2() {
        return mSharedPreferences.getString(FILTER_VALUE2, "");
    }

    public void setFilterValue2(String value) {
        mSharedPreferences.edit().putString(FILTER_VALUE2, value).apply();
    }

    public String getFilterKey2() {
        return mSharedPreferences.getString(FILTER_KEY2, "");
    }

    public void setFilterKey2(String value) {
        mSharedPreferences.edit().putString(FILTER_KEY2, value).apply();
    }

    /**
     * Returns 0 when unset. The sort value is kept as an int, while the sort key beside it is
     * text.
     */
    public int getFilterSortvalue2() {
        return mSharedPreferences.getInt(FILTER_SORTVALUE2, 0);
    }

    public void setFilterSortvalue2(int value) {
        mSharedPreferences.edit().putInt(FILTER_SORTVALUE2, value).apply();
    }

    public String getFilterSortkey2() {
        return mSharedPreferences.getString(FILTER_SORTKEY2, "");
    }

    public void setFilterSortkey2(String value) {
        mSharedPreferences.edit().putString(FILTER_SORTKEY2, value).apply();
    }

    public String getNotificationType3() {
        return mSharedPreferences.getString(NOTIFICATION_TYPE3, "");
    }

    public void setNotificationType3(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_TYPE3, value).apply();
    }

    public String getNotificationValue3() {
        return mSharedPreferences.getString(NOTIFICATION_VALUE3, "");
    }

    public void setNotificationValue3(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_VALUE3, value).apply();
    }

    public String getNotificationKey3() {
        return mSharedPreferences.getString(NOTIFICATION_KEY3, "");
    }

    public void setNotificationKey3(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_KEY3, value).apply();
    }

    public String getNotificationImageUrl3() {
        return mSharedPreferences.getString(NOTIFICATION_IMAGE_URL3, "");
    }

    public void setNotificationImageUrl3(String value) {
        mSharedPreferences.edit().putString(NOTIFICATION_IMAGE_URL3, value).apply();
    }

    public String getCartImageUrl3() {
        return mSharedPreferences.getString(CART_IMAGE_URL3, "");
    }

    public void setCartImageUrl3(String value) {
        mSharedPreferences.edit().putString(CART_IMAGE_URL3, value).apply();
    }

    public String getWishlistImageUrl3() {
        return mSharedPreferences.getString(WISHLIST_IMAGE_URL3, "");
    }

    public void setWishlistImageUrl3(String value) {
        mSharedPreferences.edit().putString(WISHLIST_IMAGE_URL3, value).apply();
    }

    public String getFilterImageUrl3() {
        return mSharedPreferences.getString(FILTER_IMAGE_URL3, "");
    }

    public void setFilterImageUrl3(String value) {
        mSharedPreferences.edit().putString(FILTER_IMAGE_URL3, value).apply();
    }

    public String getFilterValue3() {
        return mSharedPreferences.getString(FILTER_VALUE3, "");
    }

    public void setFilterValue3(String value) {
        mSharedPreferences.edit().putString(FILTER_VALUE3, value).apply();
    }

    public String getFilterKey3() {
        return mSharedPreferences.getString(FILTER_KEY3, "");
    }

    public void setFilterKey3(String value) {
        mSharedPreferences.edit().putString(FILTER_KEY3, value).apply();
    }

    public int getFilterSortvalue3() {
        return mSharedPreferences.getInt(FILTER_SORTVALUE3, 0);
    }

    public void setFilterSortvalue3(int value) {
        mSharedPreferences.edit().putInt(FILTER_SORTVALUE3, value).apply();
    }

    public String getFilterSortkey3() {
        return mSharedPreferences.getString(FILTER_SORTKEY3, "");
    }

    public void setFilterSortkey3(String value) {
        mSharedPreferences.edit().putString(FILTER_SORTKEY3, value).apply();
    }

    /**
     * The unnumbered cart, wishlist and filter image slots are here, apart from their numbered
     * variants above, and use the same empty-text default.
     */
    public String getCartImageUrl() {
        return mSharedPreferences.getString(CART_IMAGE_URL, "");
    }

    public void setCartImageUrl(String value) {
        mSharedPreferences.edit().putString(CART_IMAGE_URL, value).apply();
    }

    public String getWishlistImageUrl() {
        return mSharedPreferences.getString(WISHLIST_IMAGE_URL, "");
    }

    public void setWishlistImageUrl(String value) {
        mSharedPreferences.edit().putString(WISHLIST_IMAGE_URL, value).apply();
    }

    public String getFilterImageUrl() {
        return mSharedPreferences.getString(FILTER_IMAGE_URL, "");
    }

    public void setFilterImageUrl(String value) {
        mSharedPreferences.edit().putString(FILTER_IMAGE_URL, value).apply();
    }
    //endregion

    //region UICustomization
    public Boolean getFilterOne() {
        // False until set. Together with getFilterTwo and the notification one and two flags, it
        // forms a set of independent booleans.
        return mSharedPreferences.getBoolean(FILTER_ONE, false);
    }

    public void setFilterOne(Boolean value) {
        mSharedPreferences.edit().putBoolean(FILTER_ONE, value).apply();
    }


    /**
     * The selection text and the selected flag are separate entries, so a caller can change one
     * without touching the other.
     */
    public String getUserFilterSelection() {
        return mSharedPreferences.getString(USER_FILTER_SELECTION, "");
    }

    public void setUserFilterSelection(String value) {
        mSharedPreferences.edit().putString(USER_FILTER_SELECTION, value).apply();
    }

    public Boolean getUserFilterSelected() {
        return mSharedPreferences.getBoolean(USER_FILTER_SELECTED, false);
    }

    public void setUserFilterSelected(Boolean value) {
        mSharedPreferences.edit().putBoolean(USER_FILTER_SELECTED, value).apply();
    }

    public String getFilterValue() {
        return mSharedPreferences.getString(FILTER_VALUE, "");
    }

    public void setFilterValue(String value) {
        mSharedPreferences.edit().putString(FILTER_VALUE, value).apply();
    }

    public String getFilterKey() {
        return mSharedPreferences.getString(FILTER_KEY, "");
    }

    public void setFilterKey(String value) {
        mSharedPreferences.edit().putString(FILTER_KEY, value).apply();
    }

    /**
     * Returns 0 until a sort value is saved for this first filter slot.
     */
    public int getFilterSortvalue() {
        return mSharedPreferences.getInt(FILTER_SORTVALUE, 0);
    }

    public void setFilterSortvalue(int value) {
        mSharedPreferences.edit().putInt(FILTER_SORTVALUE, value).apply();
    }

    public String getFilterSortkey() {
        return mSharedPreferences.getString(FILTER_SORTKEY, "");
    }

    public void setFilterSortkey(String value) {
        mSharedPreferences.edit().putString(FILTER_SORTKEY, value).apply();
    }

    public Boolean getFilterTwo() {
        return mSharedPreferences.getBoolean(FILTER_TWO, false);
    }

    public void setFilterTwo(Boolean value) {
        mSharedPreferences.edit().putBoolean(FILTER_TWO, value).apply();
    }


    public String getUserFilterSelection2() {
        return mSharedPreferences.getString(USER_FILTER_SELECTION2, "");
    }

    public void setUserFilterSelection2(String value) {
        mSharedPreferences.edit().putString(USER_FILTER_SELECTION2, value).apply();
    }

    public Boolean getUserFilterSelected2() {
        return mSharedPreferences.getBoolean(USER_FILTER_SELECTED2, false);
    }

    public void setUserFilterSelected2(Boolean value) {
        mSharedPreferences.edit().putBoolean(USER_FILTER_SELECTED2, value).apply();
    }


    /**
     * False until the intro has been marked as shown.
     */
    public Boolean getAppIntroShown() {
        return mSharedPreferences.getBoolean(APP_INTRO, false);
    }

    public void setAppIntroShown(Boolean value) {
        mSharedPreferences.edit().putBoolean(APP_INTRO, value).apply();
    }

    public Boolean getNotificationOne() {
        return mSharedPreferences.getBoolean(NOTIFICATION_ONE, false);
    }

    public void setNotificationOne(Boolean value) {
        mSharedPreferences.edit().putBoolean(NOTIFICATION_ONE, value).apply();
    }

    public String getUserFilterSelection3() {
        return mSharedPreferences.getString(USER_FILTER_SELECTION3, "");
    }

    public void setUserFilterSelection3(String value) {
        mSharedPreferences.edit().putString(USER_FILTER_SELECTION3, value).apply();
    }

    public Boolean getUserFilterSelected3() {
        return mSharedPreferences.getBoolean(USER_FILTER_SELECTED3, false);
    }

    public void setUserFilterSelected3(Boolean value) {
        mSharedPreferences.edit().putBoolean(USER_FILTER_SELECTED3, value).apply();
    }


    public Boolean getNotificationTwo() {
        return mSharedPreferences.getBoolean(NOTIFICATION_TWO, false);
    }

    public void setNotificationTwo(Boolean value) {
        mSharedPreferences.edit().putBoolean(NOTIFICATION_TWO, value).apply();
    }


    /**
     * Empty text when nothing is cached. cleanCartResponseCache writes empty text back, so the key
     * stays present.
     */
    public String getCartResponseCache() {
        return mSharedPreferences.getString(CART_RESPONSE_CACHE, "");
    }

    public void setCartResponseCache(String value) {
        mSharedPreferences.edit().putString(CART_RESPONSE_CACHE, value).apply();
    }

    public void cleanCartResponseCache() {
        mSharedPreferences.edit().putString(CART_RESPONSE_CACHE, "").apply();
    }

    /**
     * No method here clears this cache; only the next setHomePageCached replaces it.
     */
    public String getHomePageCached() {
        return mSharedPreferences.getString(HOME_PAGE_CACHED, "");
    }

    public void setHomePageCached(String value) {
        mSharedPreferences.edit().putString(HOME_PAGE_CACHED, value).apply();
    }

    /**
     * BLOCKS is its own key, separate from the public SEARCH_SUGGESTIONS_BLOCKS key used through
     * getSearchSuggestions.
     */
    public String getBlocks() {
        return mSharedPreferences.getString(BLOCKS, "");
    }

    public void setBlocks(String value) {
        mSharedPreferences.edit().putString(BLOCKS, value).apply();
    }

    public void setShareAppOnFb(Boolean value) {
        mSharedPreferences.edit().putBoolean(SHARE_APP_ON_FB, value).apply();
    }

    public boolean getShareAppOnFb() {
        return mSharedPreferences.getBoolean(SHARE_APP_ON_FB, false);
    }

    public void setShareAppOnFbBanner(String banner) {
        mSharedPreferences.edit().putString(SHARE_APP_ON_FB_BANNER, banner).apply();
    }

    /**
     * Package-private, like the clear method below, while the setter is public.
     */
    String getShareAppOnFbBanner() {
        return mSharedPreferences.getString(SHARE_APP_ON_FB_BANNER, "");
    }

    void clearShareAppOnFbBanner() {
        mSharedPreferences.edit().putString(SHARE_APP_ON_FB_BANNER, "").apply();
    }


    /**
     * Stores under GOOGLE_INVITE_FRIENDS, an entry separate from GOOGLE_REFERRAL.
     */
    public void setShareOnGoogle(boolean value) {
        mSharedPreferences.edit().putBoolean(GOOGLE_INVITE_FRIENDS, value).apply();
    }

    public boolean getShareOnGoogle() {
        return mSharedPreferences.getBoolean(GOOGLE_INVITE_FRIENDS, false);
    }


    /**
     * The whole list is kept as one string. Only code in this package can replace it, because the
     * setter is package-private.
     */
    public String getRegisteredEmails() {
        return mSharedPreferences.getString(REGISTERED_EMAILS, "");
    }

    void setRegisteredEmails(String registeredEmails) {
        mSharedPreferences.edit().putString(REGISTERED_EMAILS, registeredEmails).apply();
    }


    /**
     * Stores whatever is passed; clearCurrencyDialogShown has the same effect as passing false.
     */
    public void setCurrencyDialogShown(Boolean value) {
        mSharedPreferences.edit().putBoolean(CURRENCY_DIALOG_SHOWN, value).apply();
    }

    public void clearCurrencyDialogShown() {
        mSharedPreferences.edit().putBoolean(CURRENCY_DIALOG_SHOWN, false).apply();
    }

    public Boolean getCurrencyDialogShown() {
        return mSharedPreferences.getBoolean(CURRENCY_DIALOG_SHOWN, false);
    }
    //endregion

    //region Admin Data
    public String getMenu() {
        // Cached menu text, empty when unset.
        return mSharedPreferences.getString(MENU, "");
    }

    public void setMenu(String menu) {
        mSharedPreferences.edit().putString(MENU, menu).apply();
    }

    /**
     * Setter for the flag that getStoryIntro reads further down; that getter defaults to true.
     */
    public void setStoryIntro(boolean val) {
        mSharedPreferences.edit().putBoolean(STORY_INTRO, val).apply();
    }

    public void setProductListingWishlistMessageShown(Boolean value) {
        mSharedPreferences.edit().putBoolean(PRODUCT_LISTING_WISHLIST_MESSAGE_SHOWN, value).apply();
    }

    /**
     * False until the message has been marked as shown.
     */
    public Boolean getProductListingWishlistMessageShown() {
        return mSharedPreferences.getBoolean(PRODUCT_LISTING_WISHLIST_MESSAGE_SHOWN, false);
    }

    public void setRateOrFeedbackToShow(Boolean value) {
        mSharedPreferences.edit().putBoolean(RATE_OR_FEEDBACK_TO_SHOW, value).apply();
    }

    public Boolean getRateOrFeedbackToShow() {
        return mSharedPreferences.getBoolean(RATE_OR_FEEDBACK_TO_SHOW, false);
    }

    public void setRate5StarsToShow(Boolean value) {
        mSharedPreferences.edit().putBoolean(RATE_5_STARS_TO_SHOW, value).apply();
    }

    public Boolean getRate5StarsToShow() {
        return mSharedPreferences.getBoolean(RATE_5_STARS_TO_SHOW, false);
    }


    /**
     * False until set. The setter logs each value before storing it.
     */
    public Boolean getShouldRemoveNotificationBadge() {
        return mSharedPreferences.getBoolean(SHOULD_REMOVE_NOTIFICATION_BADGE, false);
    }

    public void setShouldRemoveNotificationBadge(Boolean should) {
        // Debug log only; the stored value is unaffected.
        Logger.d("doublenotificationfix", "setting should remove notification badge : " + should);
        mSharedPreferences.edit().putBoolean(SHOULD_REMOVE_NOTIFICATION_BADGE, should).apply();
    }

    public void setAskForPermission(Boolean value) {
        mSharedPreferences.edit().putBoolean(ASK_FOR_PERMISSION, value).apply();
    }

    /**
     * Defaults to true, so prompting is allowed until something stores false.
     */
    public Boolean getAskForPermission() {
        return mSharedPreferences.getBoolean(ASK_FOR_PERMISSION, true);
    }

    public void setClevertapEnabled(Boolean value) {
        mSharedPreferences.edit().putBoolean(CLEVERTAP_ENABLED, value).apply();
    }

    /**
     * Defaults to true, so this switch is on unless a caller has stored false.
     */
    public Boolean getClevertapEnabled() {
        return mSharedPreferences.getBoolean(CLEVERTAP_ENABLED, true);
    }

    /**
     * Stores the argument unchanged: passing true makes getNeverAskForContactsPermission return
     * true.
     */
    public void setNeverAskForContactsPermission(boolean canAsk) {
        mSharedPreferences.edit().putBoolean(NEVER_ASK_FOR_CONTACTS_PERMISSION, canAsk).apply();
    }

    public Boolean getNeverAskForContactsPermission() {
        return mSharedPreferences.getBoolean(NEVER_ASK_FOR_CONTACTS_PERMISSION, false);
    }

    /**
     * Stores the argument unchanged under CANCELLED_CONTACTS_PERMISSION. The getter gives false
     * until the first call.
     */
    public void setCancelledContactsPermission(boolean canAskLater) {
        mSharedPreferences.edit().putBoolean(CANCELLED_CONTACTS_PERMISSION, canAskLater).apply();
    }

    public boolean getCancelledContactsPermission() {
        return mSharedPreferences.getBoolean(CANCELLED_CONTACTS_PERMISSION, false);
    }

    /**
     * Defaults to true. setStartUninstallIo stores its argument unchanged, so passing false turns
     * the switch off.
     */
    public boolean getStartUninstallIo() {
        return mSharedPreferences.getBoolean(START_UNINSTALL_IO, true);
    }

    public void setStartUninstallIo(Boolean cancelled) {
        mSharedPreferences.edit().putBoolean(START_UNINSTALL_IO, cancelled).apply();
    }

    /**
     * Defaults to true, like the switch above, until false is stored.
     */
    public Boolean getStartAppsee() {
        return mSharedPreferences.getBoolean(START_APPSEE, true);
    }

    public void setStartAppsee(Boolean cancelled) {
        mSharedPreferences.edit().putBoolean(START_APPSEE, cancelled).apply();
    }

    public void setTimeStamp(String time) {
        mSharedPreferences.edit().putString(TIME_STAMP, time).apply();
    }

    /**
     * Returns null when nothing has been saved. The value is kept as text, so any parsing is left
     * to callers.
     */
    public String getTimeStamp() {
        return mSharedPreferences.getString(TIME_STAMP, null);
    }

    public void setHideDialog(boolean hide) {
        mSharedPreferences.edit().putBoolean(HIDE_DIALOG, hide).apply();
    }

    public Boolean getHideDialog() {
        return mSharedPreferences.getBoolean(HIDE_DIALOG, false);
    }

    public void setAskForStoragePermission(Boolean askPermissionCount) {
        mSharedPreferences.edit().putBoolean(ASK_FOR_STORAGE_PERMISSION, askPermissionCount).apply();
    }

    /**
     * Defaults to true, unlike the never-ask flags below, which default to false.
     */
    public Boolean getAskForStoragePermission() {
        return mSharedPreferences.getBoolean(ASK_FOR_STORAGE_PERMISSION, true);
    }

    public void setNeverAskForExternalStoragePermission(Boolean askPermissionCount) {
        mSharedPreferences.edit().putBoolean(NEVER_ASK_FOR_EXTERNAL_STORAGE_PERMISSION, askPermissionCount).apply();
    }

    public Boolean getNeverAskForExternalStoragePermission() {
        return mSharedPreferences.getBoolean(NEVER_ASK_FOR_EXTERNAL_STORAGE_PERMISSION, false);
    }

    public void setNeverAskForPhoneStatePermission(Boolean askPermissionCount) {
        mSharedPreferences.edit().putBoolean(NEVER_ASK_FOR_PHONE_STATE_PERMISSION, askPermissionCount).apply();
    }

    public Boolean getNeverAskForPhoneStatePermission() {
        return mSharedPreferences.getBoolean(NEVER_ASK_FOR_PHONE_STATE_PERMISSION, false);
    }

    public void setDefaultProductId(String productId) {
        mSharedPreferences.edit().putString(DEFAULT_PRODUCT_ID, productId).apply();
    }

    /**
     * Returns a fixed product id when none is stored, so callers get non-empty text unless empty
     * text was saved on purpose.
     */
    public String getDefaultProductId() {
        return mSharedPreferences.getString(DEFAULT_PRODUCT_ID, "654474");
    }

    /**
     * Stores the expiry as a long; a null Long throws on unboxing.
     */
    public void setFirebaseRemoteConfigCacheExpiry(Long expiryTime) {
        mSharedPreferences.edit().putLong(FIREBASE_REMOTE_CONFIG_CACHE_EXPIRY, expiryTime).apply();
    }

    /**
     * 0 when no expiry has been stored. The lowercase l suffix makes the literal a long.
     */
    public Long getFirebaseRemoteConfigCacheExpiry() {
        return mSharedPreferences.getLong(FIREBASE_REMOTE_CONFIG_CACHE_EXPIRY, 0l);
    }

    public void setCashbackMsg(String cashBackMsg) {
        mSharedPreferences.edit().putString(CASHBACK_MSG, cashBackMsg).apply();
    }

    /**
     * Returns null, not empty text, when no message is stored.
     */
    public String getCashBackMsg() {
        return mSharedPreferences.getString(CASHBACK_MSG, null);
    }

    /**
     * 0 when unset. The setter calls its parameter days, but the value is stored and returned
     * unchanged.
     */
    public int getStoryValidationPeriod() {
        return mSharedPreferences.getInt(STORY_VALIDATION_PERIOD, 0);
    }

    public void setStoryValidationPeriod(int days) {
        mSharedPreferences.edit().putInt(STORY_VALIDATION_PERIOD, days).apply();
    }

    /**
     * Defaults to true until setStoryIntro stores false.
     */
    public boolean getStoryIntro() {
        return mSharedPreferences.getBoolean(STORY_INTRO, true);
    }

    /**
     * Holds the JSON text exactly as given; nothing here checks it.
     */
    public String getTabDetails() {
        return mSharedPreferences.getString(TAB_DETAILS, "");
    }

    public void setTabDetails(String jsonString) {
        mSharedPreferences.edit().putString(TAB_DETAILS, jsonString).apply();
    }

    /**
     * HOME_TABS is a separate entry from TAB_DETAILS, and each has its own empty-text default.
     */
    public String getHomeTabs() {
        return mSharedPreferences.getString(HOME_TABS, "");
    }

    public void setHomeTabs(String tabs) {
        mSharedPreferences.edit().putString(HOME_TABS, tabs).apply();
    }

    public void setPromotionMessage(String message) {
        mSharedPreferences.edit().putString(PROMOTION_MESSAGE, message).apply();
    }

    public String getPromotionMessage() {
        return mSharedPreferences.getString(PROMOTION_MESSAGE, "");
    }

    public void setGoogleReferral(Boolean value) {
        mSharedPreferences.edit().putBoolean(GOOGLE_REFERRAL, value).apply();
    }

    /**
     * False until set; clearReferralRelatedInfo sets it back to false.
     */
    public Boolean getGoogleReferral() {
        return mSharedPreferences.getBoolean(GOOGLE_REFERRAL, false);
    }

    public void setFacebookRefferalInvite(boolean value) {
        mSharedPreferences.edit().putBoolean(FACEBOOK_REFFERAL_INVITE, value).apply();
    }

    public boolean getFacebookInviteReferral() {
        return mSharedPreferences.getBoolean(FACEBOOK_REFFERAL_INVITE, false);
    }

    public void setGoogleInviteReferral(boolean value) {
        mSharedPreferences.edit().putBoolean(GOOGLE_REFFERAL_INVITE, value).apply();
    }

    public boolean getGoogleReferralInvite() {
        return mSharedPreferences.getBoolean(GOOGLE_REFFERAL_INVITE, false);
    }

    /**
     * Invite message text with an empty default. The message of the other invite below uses its
     * own key.
     */
    public void setGoogleInviteMessage(String message) {
        mSharedPreferences.edit().putString(GOOGLE_MESSAGE, message).apply();
    }

    public String getGoogleMessage() {
        return mSharedPreferences.getString(GOOGLE_MESSAGE, "");
    }

    public void setFacebookInviteMessage(String message) {
        mSharedPreferences.edit().putString(FACEBOOK_MESSAGE, message).apply();
    }

    public String getFacebookMessage() {
        return mSharedPreferences.getString(FACEBOOK_MESSAGE, "");
    }

    /**
     * Reads whatever key is passed, so any string names an entry in the same file, including a key
     * used by another accessor here. The public SEARCH_SUGGESTIONS constants are the keys declared
     * for this pair.
     */
    public String getSearchSuggestions(String preferenceVariable) {
        return mSharedPreferences.getString(preferenceVariable, "");
    }

    /**
     * Writes under the key the caller supplies. A null data value removes that entry, and the
     * getter then returns empty text.
     */
    public void setSearchSuggestions(String preferenceVariable, String data) {
        mSharedPreferences.edit().putString(preferenceVariable, data).apply();
    }

    /**
     * False until set. clearLoginFragmentShown writes false instead of removing the key.
     */
    public boolean getLoginFragmentShown() {
        return mSharedPreferences.getBoolean(LOGIN_FRAGMENT, false);
    }

    public void setLoginFragmentShown(boolean shown) {
        mSharedPreferences.edit().putBoolean(LOGIN_FRAGMENT, shown).apply();
    }

    public void clearLoginFragmentShown() {
        mSharedPreferences.edit().putBoolean(LOGIN_FRAGMENT, false).apply();
    }

    /**
     * Each login provider has its own flag, independent of LOGIN_FLAG. All three provider setters
     * are package-private.
     */
    public boolean getFbLoggedIn() {
        return mSharedPreferences.getBoolean(FB_LOGIN_FLAG, false);
    }

    void setFbLoggedIn(boolean fbLoggedIn) {
        mSharedPreferences.edit().putBoolean(FB_LOGIN_FLAG, fbLoggedIn).apply();
    }


    public boolean getGoogleLoggedIn() {
        return mSharedPreferences.getBoolean(GOOGLE_LOGIN_FLAG, false);
    }


    void setGoogleLogin(boolean loggedIn) {
        mSharedPreferences.edit().putBoolean(GOOGLE_LOGIN_FLAG, loggedIn).apply();
    }

    public boolean getEmailLoggedIn() {
        return mSharedPreferences.getBoolean(EMAIL_LOGIN_FLAG, false);
    }


    void setEmailLogin(boolean sLoginFlag) {
        mSharedPreferences.edit().putBoolean(EMAIL_LOGIN_FLAG, sLoginFlag).apply();
    }

    public void setLastStoredDate(long date) {
        mSharedPreferences.edit().putLong(LAST_STORED_DATE_FOR_NOTIFICATION, date).apply();
    }

    /**
     * -1 marks that no date has been stored, which keeps it apart from a real stored value of 0.
     */
    public long getLastStoredDate() {
        return mSharedPreferences.getLong(LAST_STORED_DATE_FOR_NOTIFICATION, -1);
    }

    /**
     * Defaults to the text "[]", and the clear method writes the same text, so callers get an
     * empty JSON array text whenever nothing else is held.
     */
    public String getInAppNotifications() {
        return mSharedPreferences.getString(IN_APP_NOTIFICATION, "[]");
    }

    /**
     * Delegates to setInAppNotifications, so the reset uses the same write path as any other
     * update.
     */
    public void clearInappNotifications() {
        setInAppNotifications("[]");
    }

    public void setInAppNotifications(String s) {
        mSharedPreferences.edit().putString(IN_APP_NOTIFICATION, s).apply();
    }

    /**
     * Each of the five entries is written through its own editor and apply(), so they are saved as
     * separate commits. The netbanking responses, ACCOUNTABLE_ID and the login flags are left as
     * they are.
     */
    void clearLoginResponse() {
        mSharedPreferences.edit().putString(EMAIL_LOGIN_RESPONSE, "").apply();
        mSharedPreferences.edit().putString(PAYU_PAYMENT_RELATED_DETAILS_RESPONSE, "").apply();
        mSharedPreferences.edit().putString(PAYU_VAS_RESPONSE, "").apply();
        // Empties the two ids that setLoginResponse filled in, so they do not outlive the response
        // they came with.
        clearUserAccountableId();
        clearAccountId();

    }

    /**
     * Falls back to a fixed server address when none has been saved; setServerIp replaces it for
     * every later read.
     */
    public String getServerIp() {
        return mSharedPreferences.getString(SERVER_IP, "https://beta-mobile.shop.example/api/v1/");
    }

    public void setServerIp(String ip) {
        mSharedPreferences.edit().putString(SERVER_IP, ip).apply();
    }

    /**
     * Reads NEW_REFERRAL_USER, the same flag that setFirstTimeUser writes; it is false by default.
     */
    public boolean isFirstLogin() {
        return mSharedPreferences.getBoolean(NEW_REFERRAL_USER, false);
    }

    public void setFirstTimeUser(boolean isFirstTimeUser) {
        mSharedPreferences.edit().putBoolean(NEW_REFERRAL_USER, isFirstTimeUser).apply();
    }

    public void setReferrerId(String referrerId) {
        mSharedPreferences.edit().putString(REFFERER_ID, referrerId).apply();
    }

    /**
     * Null when unset. clearReferralRelatedInfo stores null, which removes the entry and makes
     * this return null again.
     */
    public String getReferrerId() {
        return mSharedPreferences.getString(REFFERER_ID, null);
    }

    public boolean isReferralActive() {
        return mSharedPreferences.getBoolean(REFERRAL_ACTIVE, false);
    }

    public void setReferralStatus(boolean isActive) {
        mSharedPreferences.edit().putBoolean(REFERRAL_ACTIVE, isActive).apply();
    }

    /**
     * 0 when unset. The value is boxed from a primitive read, so it is never null.
     */
    public Integer getReferralAmount() {
        return mSharedPreferences.getInt(REFERRAL_REWARD_AMOUNT, 0);
    }

    public void setReferralAmount(Integer referralAmount) {
        mSharedPreferences.edit().putInt(REFERRAL_REWARD_AMOUNT, referralAmount).apply();
    }

    public boolean isReferralAmountValid() {
        return mSharedPreferences.getBoolean(REFERRAL_AMOUNT_VALID, false);
    }

    public void setReferralAmountValid(boolean validation) {
        mSharedPreferences.edit().putBoolean(REFERRAL_AMOUNT_VALID, validation).apply();
    }

    /**
     * Reads REFERRAL_CAMPGAIN, which setReferralCampgain writes; it is false by default.
     */
    public boolean isReferralShown() {
        return mSharedPreferences.getBoolean(REFERRAL_CAMPGAIN, false);
    }

    public void setReferralCampgain(boolean campgain) {
        mSharedPreferences.edit().putBoolean(REFERRAL_CAMPGAIN, campgain).apply();
    }

    /**
     * Resets, in this order, the referrer id, the referral flag, the from-referral marker and the
     * first-time flag, each with its own apply(). REFERRAL_ACTIVE, the reward amount, its validity
     * flag and REFERRAL_CAMPGAIN are left untouched.
     */
    void clearReferralRelatedInfo() {
        // Passing null removes the stored referrer id, so getReferrerId returns null afterwards.
        setReferrerId(null);
        setGoogleReferral(false);
        setIsFromReferral(false);
        setFirstTimeUser(false);
    }

    /**
     * Reads IS_FROM_REFERRAL, which is false by default and reset to false by
     * clearReferralRelatedInfo.
     */
    public boolean isReferredUser() {
        return mSharedPreferences.getBoolean(IS_FROM_REFERRAL, false);
    }

    public void setIsFromReferral(boolean isFromReferral) {
        mSharedPreferences.edit().putBoolean(IS_FROM_REFERRAL, isFromReferral).apply();

    }

    /**
     * Defaults to "[]", and clearShownNotifications writes that same text back.
     */
    public String getShownNotifications() {
        return mSharedPreferences.getString(SHOWN_NOTIFICATIONS, "[]");
    }

    public void setShownNotifications(String notification) {
        mSharedPreferences.edit().putString(SHOWN_NOTIFICATIONS, notification).apply();
    }

    public void clearShownNotifications() {
        setShownNotifications("[]");
    }

    /**
     * Works the same way as the shown list: "[]" by default, and "[]" again after
     * clearDismissedNotifications.
     */
    public String getDismissedNotifications() {
        return mSharedPreferences.getString(DISMISSED_NOTIFICATIONS, "[]");
    }

    public void setDismissedNotifications(String notification) {
        mSharedPreferences.edit().putString(DISMISSED_NOTIFICATIONS, notification).apply();
    }

    public void clearDismissedNotifications() {
        setDismissedNotifications("[]");
    }

    /**
     * The states list is cached as raw response text, empty when unset.
     */
    public void setStates(String response) {
        mSharedPreferences.edit().putString(STATES, response).apply();
    }

    public String getStates() {
        return mSharedPreferences.getString(STATES, "");
    }

    public void setStitchingWorksResponse(String response) {
        mSharedPreferences.edit().putString(STITCHING_WORKS_RESPONSE, response).apply();
    }

    public String getStitchingWorksResponse() {
        return mSharedPreferences.getString(STITCHING_WORKS_RESPONSE, "");
    }

    public void setUsApkTest(Boolean enableUsApk) {
        mSharedPreferences.edit().putBoolean(US_APK_TEST, enableUsApk).apply();
    }

    /**
     * Defaults to true, so this test switch is on until something stores false.
     */
    public Boolean getUsApkTest() {
        return mSharedPreferences.getBoolean(US_APK_TEST, true);
    }

    public void setStagingApkTest(Boolean enableStageApk) {
        mSharedPreferences.edit().putBoolean(STAGING_APK_TEST, enableStageApk).apply();
    }

    /**
     * When nothing is stored, the default comes from the test_for_staging boolean resource, read
     * from the application context on every call. A stored value always takes precedence over the
     * resource.
     */
    public Boolean getStagingApkTest() {
        boolean testForStaging = Synera.getAppContext().getResources().getBoolean(R.bool.test_for_staging);
        return mSharedPreferences.getBoolean(STAGING_APK_TEST, testForStaging);
    }

    /**
     * Uses the literal key "WISHLIST" instead of a constant; it is distinct from WISHLIST_COUNT
     * and the wishlist image keys.
     */
    public void setWishListTest(Boolean enableWishlist) {
        mSharedPreferences.edit().putBoolean("WISHLIST", enableWishlist).apply();
    }

    public Boolean getWishListTest() {
        return mSharedPreferences.getBoolean("WISHLIST", false);
    }

    public void setCountries(String response) {
        mSharedPreferences.edit().putString(COUNTRIES, response).apply();
    }

    public String getCountries() {
        return mSharedPreferences.getString(COUNTRIES, "");
    }

    /**
     * 0 until the first increment.
     */
    public int getCustomNotificationShownCount() {
        return mSharedPreferences.getInt(CUSTOM_NOTIFICATION_SHOWN_COUNT, 0);
    }

    /**
     * Takes no argument; it reads the current count and stores one more, so 2 becomes 3. The read
     * and the write are separate steps, and at Integer.MAX_VALUE the addition wraps to
     * Integer.MIN_VALUE.
     */
    public void setCustomNotificationShownCount() {
        int notificationShown = getCustomNotificationShownCount();
        mSharedPreferences.edit().putInt(CUSTOM_NOTIFICATION_SHOWN_COUNT, notificationShown + 1).apply();
    }

    /**
     * Stored as a float, so amounts keep only float precision; a null Float throws on unboxing.
     */
    public void setUserWalletMoney(Float WalletAmt) {
        mSharedPreferences.edit().putFloat(USER_WALLET_MONEY, WalletAmt).apply();
    }

    /**
     * Returns 0 when unset. The value is boxed from a primitive read, so it is never null.
     */
    public Float getUserWalletMoney() {
        return mSharedPreferences.getFloat(USER_WALLET_MONEY, 0);
    }

    public void setCurrencySymbol(String currencySymbol) {
        mSharedPreferences.edit().putString(CURRENCY_SYMBOL, currencySymbol).apply();
    }

    /**
     * Empty text when no currency symbol has been saved.
     */
    public String getCurrencySymbol() {
        return mSharedPreferences.getString(CURRENCY_SYMBOL, "");
    }

    public void setUserImage(String imageUrl) {
    }

    public String getUserImage() {
        return mSharedPreferences.getString(USER_IMAGE, "");
    }

    /**
     * Resets both the response text and its code, so afterwards getCreateOrderResponse returns
     * empty text and getCreateOrderResponseCode returns -1.
     */
    public void clearCreateOrderResponse() {
        mSharedPreferences.edit().putString(CREATE_ORDER_RESPONSE, "").apply();
        clearCreateOrderResponseCode();
    }

    private void clearCreateOrderResponseCode() {
        mSharedPreferences.edit().putInt(CREATE_ORDER_RESPONSE_CODE, -1).apply();
    }

    /**
     * Takes no argument and stores false. The getter defaults to true, so the flag can only turn
     * off, and no method here turns it back on.
     */
    public void setStoryIntroDialog() {
        mSharedPreferences.edit().putBoolean(SHOW_STORY_INTRO, false).apply();
    }

    public Boolean getStoryIntroDialog() {
        return mSharedPreferences.getBoolean(SHOW_STORY_INTRO, true);
    }

    /**
     * A one-way flag like the one above: true by default, false after this call.
     */
    public void setStoryIntroDoubleTap() {
        mSharedPreferences.edit().putBoolean(SHOW_STORY_DOUBLE_TAP, false).apply();
    }

    public Boolean getStoryIntroDoubleTap() {
        return mSharedPreferences.getBoolean(SHOW_STORY_DOUBLE_TAP, true);
    }

    /**
     * False until set.
     */
    public boolean isFromDeeplink() {
        return mSharedPreferences.getBoolean(IS_FROM_DEEPLINK, false);
    }

    public void setIsFromDeeplink(boolean isFromDeeplink) {
        mSharedPreferences.edit().putBoolean(IS_FROM_DEEPLINK, isFromDeeplink).apply();

    }

    /**
     * Guest flag kept separately from LOGIN_FLAG and the per-provider login flags.
     */
    public void setGuestLogin(boolean guest) {
        mSharedPreferences.edit().putBoolean(GUEST_LOGIN, guest).apply();
    }

    public boolean isGuestLogin() {
        return mSharedPreferences.getBoolean(GUEST_LOGIN, false);
    }

    /**
     * Stored under COUNTRY_NAME, whose key text is "country_code"; it does not share an entry with
     * COUNTRY_CODE.
     */
    public void setCountryname(String countryName) {
        mSharedPreferences.edit().putString(COUNTRY_NAME, countryName).apply();
    }

    public String getCountryname() {
        return mSharedPreferences.getString(COUNTRY_NAME, "");
    }

    /**
     * Addresses kept as one string. clearAddresses writes empty text, which matches the getter's
     * default.
     */
    public void setAddresses(String addresses) {
        mSharedPreferences.edit().putString(ADDRESSES, addresses).apply();
    }

    public void clearAddresses() {
        mSharedPreferences.edit().putString(ADDRESSES, "").apply();
    }

    public String getAddresses() {
        return mSharedPreferences.getString(ADDRESSES, "");

    }

    /**
     * Public writer for ACCOUNTABLE_ID. Neither setLoginResponse nor clearLoginResponse touches
     * this entry.
     */
    public void setAccountableId(String accountId) {
        mSharedPreferences.edit().putString(ACCOUNTABLE_ID, accountId).apply();
    }

    public String getAccountableId() {
        return mSharedPreferences.getString(ACCOUNTABLE_ID, "");
    }

    /**
     * Package-private pair; the getter returns empty text when no ISO code is stored.
     */
    String getCurrencyIso() {
        return mSharedPreferences.getString(CURRENCY_ISO, "");
    }

    void setCurrencyIso(String iso) {
        mSharedPreferences.edit().putString(CURRENCY_ISO, iso).apply();
    }

    /**
     * Stored under the literal key "mostLikelyToBuyProduct". The getter returns null when unset.
     */
    public void setMostLikelyProductList(String list) {
        mSharedPreferences.edit().putString("mostLikelyToBuyProduct", list).apply();
    }

    public String getMostLikelyProductList() {
        return mSharedPreferences.getString("mostLikelyToBuyProduct", null);
    }

    /**
     * Storing null removes the entry, so getMostLikelyProductList returns null afterwards, just as
     * it did before any list was saved.
     */
    public void clearMostLikelyProductList() {
        mSharedPreferences.edit().putString("mostLikelyToBuyProduct", null).apply();
    }

    /**
     * The category list mirrors the product list, under its own literal key and also with a null
     * default.
     */
    public void setMostLikelyCategoryList(String list) {
        mSharedPreferences.edit().putString("mostLikelyToBuyCategory", list).apply();
    }

    public String getMostLikelyCategoryList() {
        return mSharedPreferences.getString("mostLikelyToBuyCategory", null);
    }

    /**
     * Removes the entry the same way, by storing null.
     */
    public void clearMostLikelyCategoryList() {
        mSharedPreferences.edit().putString("mostLikelyToBuyCategory", null).apply();
    }

    /**
     * Returns 0 when no wishlist count has been stored.
     */
    public int getWishlistCount() {
        return mSharedPreferences.getInt(WISHLIST_COUNT, 0);
    }

    public void setWishlistCount(int wishlistCount) {
        mSharedPreferences.edit().putInt(WISHLIST_COUNT, wishlistCount).apply();
    }

    /**
     * The netbanking responses are entries separate from the plain payment ones, and
     * clearLoginResponse empties only the plain ones.
     */
    public String getPayuNetbankingPaymentRelatedDetailsResponse() {
        return mSharedPreferences.getString(PAYU_NETBANKING_PAYMENT_RELATED_DETAILS_RESPONSE, "");
    }

    public void setPayuNetbankingPaymentRelatedDetailsResponse(String response) {
        mSharedPreferences.edit().putString(PAYU_NETBANKING_PAYMENT_RELATED_DETAILS_RESPONSE, response).apply();
    }

    public String getPayuPaymentRelatedDetailsResponse() {
        return mSharedPreferences.getString(PAYU_PAYMENT_RELATED_DETAILS_RESPONSE, "");
    }

    public void setPayuPaymentRelatedDetailsResponse(String response) {
        mSharedPreferences.edit().putString(PAYU_PAYMENT_RELATED_DETAILS_RESPONSE, response).apply();
    }

    public String getPayuNetbankingVasResponse() {
        return mSharedPreferences.getString(PAYU_NETBANKING_VAS_RESPONSE, "");
    }

    public void setPayuNetbankingVasResponse(String response) {
        mSharedPreferences.edit().putString(PAYU_NETBANKING_VAS_RESPONSE, response).apply();
    }

    public String getPayuVasResponse() {
        return mSharedPreferences.getString(PAYU_VAS_RESPONSE, "");
    }

    public void setPayuVasResponse(String response) {
        mSharedPreferences.edit().putString(PAYU_VAS_RESPONSE, response).apply();
    }

    /**
     * False until set.
     */
    public void setSyneraContactsAdded(boolean value) {
        mSharedPreferences.edit().putBoolean(SYNERA_CONTACTS_ADDED, value).apply();
    }

    public boolean syneraContactsAdded() {
        return mSharedPreferences.getBoolean(SYNERA_CONTACTS_ADDED, false);
    }

    /**
     * Uses a literal key and returns NOTSHOWN until a status is saved. ALLOWED and DENIED are the
     * other public status strings declared here.
     */
    public String getInstalledAppsPermission() {
        return mSharedPreferences.getString("Installed Apps Permission", NOTSHOWN);
    }

    public void setInstalledAppsPermission(String status) {
        mSharedPreferences.edit().putString("Installed Apps Permission", status).apply();
    }

    /**
     * Contacts JSON kept as given, empty when unset.
     */
    public String getSyneraContactsJSON() {
        return mSharedPreferences.getString(SYNERA_CONTACTS_JSON, "");
    }

    public void setSyneraContactsJSON(String contactJSON) {
        mSharedPreferences.edit().putString(SYNERA_CONTACTS_JSON, contactJSON).apply();
    }

    /**
     * The device emails are kept as one string; the setter is package-private.
     */
    public String getDeviceEmails() {
        return mSharedPreferences.getString(DEVICE_EMAILS, "");
    }

    void setDeviceEmails(String emails) {
        mSharedPreferences.edit().putString(DEVICE_EMAILS, emails).apply();
    }
}
