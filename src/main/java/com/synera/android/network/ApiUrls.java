/*
 * Holds the app's endpoint strings as constants. Most are absolute API addresses made by joining a
 * path onto BASE_URL, which points at the production host. They are therefore fixed when compiled
 * and do not follow the staging preference read by NetworkUtil.getRequestUrl. Others are relative
 * paths or suffixes that only become URLs once joined with a base, an id, a page number or a query
 * value, and a few point at external hosts. The designer-scoped addresses are the exception to
 * compile-time fixing: they are built from EventManager.SUB_APP when the class is first
 * initialized.
 */
package com.synera.android.network;

import com.synera.android.managers.EventManager;

public class ApiUrls {
    public static final String BASE_URL_STAGING = "https://beta-mobile.storefront.example/api/v1/";
    public static final String BASE_URL_PRODUCTION = "https://api.storefront.example/api/v1/";
    /**
     * Switching hosts means editing this assignment. Every BASE_URL + path constant below is a
     * compile-time constant, and Java inlines such constants into the classes that use them, so
     * those classes must also be recompiled for a change to take effect.
     */
    public static final String BASE_URL = BASE_URL_PRODUCTION;
    public static final String BASE_URL_WEB_STAGING = "https://staging-mobile.storefront.example/";
    public static final String BASE_URL_WEB_PRODUCTION = "https://api.storefront.example/";
    /**
     * Unlike BASE_URL, this carries no api/v1/ path, so it addresses the site root rather than the
     * versioned API; like BASE_URL it is pinned to production here.
     */
    public static final String BASE_URL_WEB = BASE_URL_WEB_PRODUCTION;

    //Apis
    public static final String API_HOME_PAGE = BASE_URL + "tab_boards";
    /**
     * Ends with page=, so the page number is appended directly: API_HOME_FEED + 2 gives
     * .../api/v1/design_feed?page=2.
     */
    public static final String API_HOME_FEED = BASE_URL + "design_feed?page=";
    public static final String API_LOGIN = BASE_URL + "account/sign_in";
    /**
     * Equal to BASE_URL itself, with no path of its own.
     */
    public static final String API_ADD_ACCOUNT = BASE_URL;
    public static final String API_REGISTER = BASE_URL + "account";
    public static final String API_REFRESH_ACCESS_TOKEN = BASE_URL + "account/refresh";
    public static final String API_GOOGLE_AUTH = BASE_URL + "account/google_oauth2/callback";
    public static final String API_FACEBOOK_AUTH = BASE_URL + "account/facebook/callback";
    public static final String API_LOGOUT = BASE_URL + "account/sign_out";
    public static final String D_URL = "https://assets0.storefront.example/designers/";
    public static final String API_RESET_PASS = BASE_URL + "account/password";
    public static final String API_HOME_TABS = BASE_URL + "tabs";
    public static final String API_CANCELLED_ORDERS = BASE_URL + "user/orders/canceled";
    public static final String API_PENDING_ORDERS = BASE_URL + "user/orders/payment_pending";
    public static final String API_CART_COUNT = BASE_URL + "user/cart/line_item_count";
    public static final String API_FILTERS = BASE_URL + "filters";
    public static final String API_DESIGNERS = BASE_URL + "designers";
    public static final String API_PRODUCTS = BASE_URL + "designs/";
    public static final String API_BLOCKS = BASE_URL + "frontpage";
    public static final String API_BANNER_TAGS = BASE_URL + "banner_slider";
    public static final String API_CHILD_TAGS = BASE_URL + "child_category_tags?category_parent_id=";
    public static final String API_BLOCKS_BANNERS = BASE_URL + "frontpage_with_banners";
    public static final String API_BLOCKS_TAGS = BASE_URL + "frontpage_with_tags";
    public static final String API_CLIENT_TOKEN_BT = BASE_URL + "user/orders/braintree_client_token";
    /**
     * Unlike its neighbours this is a bare segment with no BASE_URL in front, so it has to be
     * joined to a base or prefix before it forms a usable address.
     */
    public static final String API_BRAINTREE_CHECKOUT = "braintree_checkout";
    public static final String API_HOT_SELLING = BASE_URL + "designs/weekly_hot_selling?designs=";
    public static final String API_RECENTS = BASE_URL + "designs/recent_designs";
    public static final String API_COUNTRIES = BASE_URL + "countries";
    /**
     * Holds the same designs/ prefix as API_PRODUCTS, ending in a slash; for a design id 15,
     * API_SIMILAR_PRODUCTS + 15 + SIMILAR_PRODUCTS_PATH gives
     * .../api/v1/designs/15/similar_designs_unbxd.
     */
    public static final String API_SIMILAR_PRODUCTS = BASE_URL + "designs/";
    public static final String API_ADD_CART = BASE_URL + "user/cart/line_item";
    public static final String API_PRODUCT_TAB_DETAILS = BASE_URL + "design_policies/";
    public static final String API_OFFERS_TABS = BASE_URL + "tabs?offers=true";
    public static final String API_SYNERA_OFFERS = BASE_URL + "offers";
    public static final String API_WISHLISTS = BASE_URL + "user/wishlists";
    public static final String API_WISHLIST_DETAIL = BASE_URL + "user/wishlists?wishlist_ids=";
    public static final String API_RETURN_REASONS = BASE_URL + "return_reason";
    public static final String API_RETURNS = BASE_URL + "users/returns";
    public static final String API_DESIGNER_PROFILE = BASE_URL + "designers/";
    public static final String API_ADD_ADDRESS = BASE_URL + "user/addresses";
    public static final String API_NOTIFICATIONS = BASE_URL + "user/notification";
    public static final String API_USERS_WISHLIST = BASE_URL + "user/wishlist_designs?user_id=";
    public static final String DESIGNERS_FOLLOWING_API = BASE_URL + "user/following_designers?user_id=";
    public static final String FOLLOWERS_WISHLIST_API = BASE_URL + "user/wishlists/notified_wishlists?wishlist_ids=";
    public static final String GET_USER_PROFILE = BASE_URL + "user/profile?user_id=";
    public static final String GET_REVIEWS_BY_ID = BASE_URL + "user/reviews/notified_reviews?review_ids=";
    public static final String REFERRAL_API_PATH = BASE_URL + "user/wallets/apply_referral";
    public static final String REMOVE_REFERRAL_API = BASE_URL + "user/wallets/remove_referral";
    public static final String API_UNFOLLOW_DESIGNER = BASE_URL + "user/unfollow_designer";
    public static final String API_FOLLOW_DESIGNER = BASE_URL + "user/follow_designer";
    public static final String API_GET_REFERRAL_RULES = BASE_URL + "reward";
    public static final String API_SUB_CATEGORY = BASE_URL + "landing";
    public static final String API_FOLLOW_USER = BASE_URL + "user/follow_user";
    public static final String API_UNFOLLOW_USER = BASE_URL + "user/unfollow_user";
    public static final String GET_FOLLOWERS_API = BASE_URL + "user/friends?user_id=";
    public static final String APPLY_REFUND_MONEY = BASE_URL + "user/wallets/apply_refund";
    public static final String REMOVE_REFUND_MONEY = BASE_URL + "user/wallets/remove_refund";
    public static final String GET_FOLLOWING_USERS = BASE_URL + "user/following_users?user_id=";
    public static final String SIMILAR_PRODUCTS_PATH = "/similar_designs_unbxd";
    public static final String API_NOTIFICATION_SETTINGS = BASE_URL + "user/notification_settings";
    public static final String API_UPDATE_NOTIFICATION_SETTINGS = BASE_URL + "user/update_notification_settings";
    public static final String API_UPDATE_PRIVACY_SETTING = BASE_URL + "user/update_privacy_setting";
    /**
     * STRIPE_TOKEN, CONFIRM_STRIPE_PAYMENT, CANCEL_ORDER and CREATE_JUSPAY_ORDER end in a query
     * name followed by =, so an order number is appended as is, for example STRIPE_TOKEN + R100
     * gives .../orders/stripe_checkout?number=R100.
     */
    public static final String STRIPE_TOKEN = BASE_URL + "orders/stripe_checkout?number=";
    public static final String CONFIRM_STRIPE_PAYMENT = BASE_URL + "orders/stripe_response?number=";
    public static final String CANCEL_ORDER = BASE_URL + "user/cancel_cod_order?order_number=";
    public static final String USER_WALLET_API = BASE_URL + "user/wallet";


    public static final String UPLOAD_VIDEOS = BASE_URL + "user/upload_video";
    public static final String VERIFY_EMAIL = BASE_URL + "accounts/verify_email_before_login";
    public static final String GENERATE_OTP_CASHGRAM = BASE_URL + "returns/generate_otp";
    /**
     * COMPLETED_RETURN_API, RETURN_API and PENDING_RETURN_API are relative paths that fit
     * NetworkUtil.getRequestUrl, which prefixes either BASE_URL_STAGING or BASE_URL depending on
     * the stored staging preference; RETURN_COMPLETE_API is the absolute production form of the
     * completed path.
     */
    public static final String COMPLETED_RETURN_API = "user/returns/completed";
    public static final String RETURN_COMPLETE_API = BASE_URL + "user/returns/completed";
    public static final String DELETE_VIDEOS = BASE_URL + "user/video/";
    public static final String CREATE_JUSPAY_ORDER = BASE_URL + "juspay/create_order?number=";
    public static final String RETURN_API = "user/returns";
    public static final String MOBILE_LOGIN = BASE_URL + "accounts/mobile_login";
    /**
     * Query suffix for paged relative paths: RETURN_API + PAGE + 3 gives user/returns?page=3,
     * which getRequestUrl then turns into a full URL.
     */
    public static final String PAGE = "?page=";
    public static final String API_COUPONS = BASE_URL + "designers/coupons";
    public static final String API_COUPONS_LIST = BASE_URL + "cart_coupons";
    public static final String API_COUPONS_LIST_V2 = BASE_URL + "active_coupons";
    /**
     * Written out in full with the staging host, so it stays on staging regardless of BASE_URL or
     * the staging preference.
     */
    public static final String API_COUPONS_LIST_STAGING = "https://staging-mobile.storefront.example/api/v1/cart_coupons";
    public static final String REVIEWS = BASE_URL + "user/reviews";
    public static final String MY_VIDEOS = BASE_URL + "user/videos";
    public static final String PENDING_RETURN_API = "user/returns/pending";
    public static final String API_COUPON_APPLY = BASE_URL + "user/cart/assign_coupon";
    public static final String API_COUPON_REMOVE = BASE_URL + "user/cart/remove_coupon";

    public static final String API_CURRENCIES = "https://api.myjson.com/bins/21syy";
    public static final String API_UPDATE_CART_ITEMS = BASE_URL + "user/cart/line_item/";
    public static final String API_UPDATE_CART_DROP_PRICE = "/update_through_notification";
    /**
     * API_UPDATE_CART_ITEMS, API_MOVE_TO_WISHLIST and API_DEL_CART_ITEMS hold the same line_item/
     * prefix. The drop-price suffix starts with a slash so it follows an item id:
     * API_UPDATE_CART_ITEMS + 7 + API_UPDATE_CART_DROP_PRICE gives
     * .../user/cart/line_item/7/update_through_notification.
     */
    public static final String API_MOVE_TO_WISHLIST = BASE_URL + "user/cart/line_item/";
    public static final String API_DEL_CART_ITEMS = BASE_URL + "user/cart/line_item/";
    public static final String API_CHECK_FEEDBACK_STATUS = BASE_URL + "surveys/questions?";
    public static final String API_PAYPAL_VERIFY = BASE_URL + "user/orders/";
    public static final String API_CHECK_APPSEE = BASE_URL + "env_vars";
    public static final String API_ADDRESS_PINCODE = BASE_URL + "addresses/pincode_info?pincode=";
    public static final String API_STITCHING_INFORMATION = BASE_URL + "designs/stitching_information";
    public static final String API_COUNTRY_INFO = "";
    public static final String API_ADD_BANK_DETAILS = BASE_URL + "user/bank_detail";
    public static final String API_USER_BANK_LIST = BASE_URL + "user/bank_detail";
    public static final String API_CONFIRMED_ORDERS = BASE_URL + "user/orders/confirmed";
    public static final String API_NPS_FEEDBACK = BASE_URL + "surveys";
    public static final String API_LINE_ITEMS_REVIEWS = BASE_URL + "surveys/design_review";
    public static final String API_PUSH_FRESHDESK_TICKET = BASE_URL + "freshdesk_tickets/post_freshdesk_ticket";
    public static final String API_CREATE_ORDER = BASE_URL + "user/orders";
    public static final String API_GET_PAYMENT_OPTIONS = BASE_URL + "user/cart/payment_details";
    public static final String PAYU_SUCCESS_URL = BASE_URL + "orders/payu_response";
    public static final String PAYU_FAILURE_URL = BASE_URL + "orders/payu_response";
    public static final String API_USERS_AUTO_FOLLOW = BASE_URL + "user/auto_follow";
    public static final String API_BANK_LIST = BASE_URL + "banks";
    public static final String API_SEARCH = BASE_URL + "search";
    public static final String PAYPAL_CAPTURE_API = BASE_URL + "orders/paypal_capture";
    /**
     * Checkout redirect addresses ending in token=, so the token is appended directly; the sandbox
     * form points at the PayPal test host and the production form at the live one.
     */
    public static final String PAYPAL_CC_SANDBOX_URL = "https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_express-checkout&token=";
    public static final String PAYPAL_CC_PRODUCTION_URL = "https://www.paypal.com/cgi-bin/webscr?cmd=_express-checkout&token=";
    public static final String LOGIN_SEND_OTP = BASE_URL + "accounts/send_otp";
    public static final String API_MENUS = BASE_URL + "menu";
    public static final String API_OTP_REQUEST = BASE_URL + "user/cart/generate_otp";
    public static final String API_OTP_VERIFY = BASE_URL + "user/cart/verify_otp";

    public static final String API_GET_CART_ITEMS = BASE_URL + "user/cart";
    /**
     * Not a compile-time constant, because it calls replace, so it is computed when ApiUrls is
     * initialized from whatever EventManager.SUB_APP holds at that moment. Only the literal text
     * Designer_ is removed: a SUB_APP of Designer_42 gives 42, while a value without that text
     * passes through unchanged.
     */
    public static final String DESIGNER_ID = EventManager.SUB_APP.replace("Designer_","");
    /**
     * Built from DESIGNER_ID, so with DESIGNER_ID 42 this is .../api/v1/designers/42/ and
     * DESIGNER_BANNERS_TAGS becomes .../designers/42/banner_and_tags.
     */
    public static final String DESIGNER_BASE_URL = BASE_URL + "designers/" + DESIGNER_ID +"/";
    public static final String DESIGNER_BANNERS_TAGS = DESIGNER_BASE_URL + "banner_and_tags";
    public static final String DESIGNER_OFFERS = DESIGNER_BASE_URL + "offers";

    public static final String CART_RECOMMENDATIONS = BASE_URL + "designs/recommended_designs/";
    public static final String API_QUICK_COD = BASE_URL + "user/cart/quick_cod?";
    public static final String API_SUBMIT_CREDITS = BASE_URL + "user/submit_credits";
    public static final String API_VALIDATE_REVIEWER = BASE_URL + "user/reviewer";
    public static final String API_STORY_COLLECTION = BASE_URL + "story_collections/";

    //video

    public static final String VIDEO_IMAGE_URL = "https://img.youtube.com/vi/";
    public static final String VIDEO_IMAGE_SDDEFAULT  = "/sddefault.jpg";
    public static final String VIDEO_IMAGE_DEFAULT  = "/default.jpg";
    public static final String VIDEO_IMAGE_ORIGINAL  = "/original.jpg";
    /**
     * Video page addresses live on a separate host from BASE_URL; the detail address ends with a
     * slash, so a path segment can follow it.
     */
    public static final String VIDEO_DETAIL_PAGE_URL = "https://video.storefront.example/v1/video_listing/render_video/";
    public static final String VIDEO_LISTING_PAGE_URL = "https://video.storefront.example/v1/video_listing/";
    /**
     * YouTube Data API videos request, assembled in this order: this prefix, the video id, the
     * part list from YOUTUBE_BASE_DESCRIPTION_SNIPPET, then YOUTUBE_BASE_DESCRIPTION_KEY followed
     * by the API key. The last two begin with & because the id already follows ?id=.
     */
    public static final String YOUTUBE_BASE_DESCRIPTION = "https://www.googleapis.com/youtube/v3/videos?id=";
    public static final String YOUTUBE_BASE_DESCRIPTION_SNIPPET = "&part=snippet,contentDetails,statistics,status";
    public static final String YOUTUBE_BASE_DESCRIPTION_KEY = "&key=";

}
