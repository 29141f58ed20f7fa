/*
 * Shows the order result screen after checkout and reports the outcome to several analytics
 * services. onCreate picks one of three paths from the launching intent: a JSON "response" extra
 * is parsed with Gson into an OrderPlaceResponse and shown as a success, an intent data URI starts
 * a PayPal capture request whose callback then chooses success or failure, and anything else shows
 * the failure layout with a contact-support button. processSuccessOrder and processFailureOrder
 * read the parsed order kept in mOrderPlaceResponse, together with the static payment values in
 * PaymentRelatedInfo and PaymentActivity.PAY_TYPE, and pass them to per-item, order-level and
 * payment event taggers. The buttons lead home, to the order details screen, or to the Play in-app
 * review flow.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.andexert.library.RippleView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CapturePayPalOrderAsync;
import com.synera.android.async.CartAsync;
import com.synera.android.async.CartSyncAsync;
import com.synera.android.async.StorylyAsync;
import com.synera.android.async.SubmitCreditToServerAsync;
import com.synera.android.managers.ClevertapManager;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.managers.UTMManager;
import com.synera.android.models.OrderPlacedResponse.ItemDetail;
import com.synera.android.models.OrderPlacedResponse.OrderPlaceResponse;
import com.synera.android.models.OrderReturns.OptionTypeValue;
import com.synera.android.models.PaymentRelatedInfo.PaymentRelatedInfo;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link ThankYouActivity} class is class used to show thank you message to user.
 */
public class ThankYouActivity extends AnimationActivity implements CartAsync.CartLoader,
        SubmitCreditToServerAsync.CreditSubmitListener, CapturePayPalOrderAsync.OnCapturePayPalOrderCallback {

    /**
     * Log tag shared by every Logger, Crashlytics and crash-report call in this activity.
     */
    private final String TAG = ThankYouActivity.class.getSimpleName();
    TextView id;
    ProgressBar loader;
    RippleView viewOrder;
    Button viewOrderButton;
    RippleView rateTheApp;
    private LinearLayout thankYouContainer;
    LinearLayout order_no_layout;
    TextView order_status;
    TextView woohooTextView;

    /**
     * Order LTV total, set in processSuccessOrder before the per-item tagging loop, so the
     * per-item payloads and tagOrderSuccessEvent see the current order's value; it stays null on
     * the failure paths.
     */
    Double mTotal;
    /**
     * Filled from the top-level response fields on the intent path but from the nested order
     * details on the PayPal capture path; viewOrder forwards both to the order information screen.
     */
    String orderNumber, orderId;
    /**
     * Item list cached by sendGATrackingData from the order details.
     */
    List<ItemDetail> mOrderedItems;
    /**
     * Parsed order result read by every tagging method; it is null when onCreate takes the failure
     * branch, so the readers wrap their accesses in try blocks or null checks.
     */
    private OrderPlaceResponse mOrderPlaceResponse;
    /**
     * Cart task started by loadCart; onDestroy cancels it if it exists.
     */
    private CartAsync mAsync;
    /**
     * Cancelled in onDestroy when set.
     */
    private CartSyncAsync mCartSyncAsync;
    /**
     * Created on each callCaptureApi call; its callbacks are onCaptureOrderSuccess and
     * onCaptureOrderFailure.
     */
    private CapturePayPalOrderAsync capturePayPalOrderAsync;
    FirebaseCrashlytics crashlytics;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in onCreate and used again by InAppReview to launch the flow.
     */
    private ReviewManager reviewManager;
    /**
     * Filled asynchronously when the review-flow request started in onCreate succeeds; stays null
     * until then.
     */
    private ReviewInfo reviewInfo;
    StorylyAsync storylyAsync;
    /**
     * Handle to the "Video_Product_ID" preferences file, read in tagProductPurchaseSuccessEvent.
     */
    SharedPreferences sharedPreferences;

    /**
     * Product id read from that preferences file, compared with each purchased design id.
     */
    private String video_product_id_order;
    private Bundle bundle;
    SharedPreferencesManager mAppSharedPrefs;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Credit-submit callback; a success only logs the response body.
     */
    @Override
    public void onCreditSubmitted(Response response) {
        Logger.d(TAG, response.getBody());
    }

    /**
     * Credit-submit failure callback: shows a short toast and logs the body.
     */
    @Override
    public void onCreditSubmitFailed(Response response) {
        Toast.makeText(ThankYouActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
        Logger.d(TAG, response.getBody());
    }

    /**
     * Sets up the toolbar, buttons and review request, then picks the result path from the intent:
     * a "response" extra wins over intent data, and with neither the failure layout is shown at
     * once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        crashlytics = FirebaseCrashlytics.getInstance();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Thank You!");

        mAppSharedPrefs = new SharedPreferencesManager(Synera.getAppContext());

        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getInstance();
        // The fetch is asynchronous and its listener runs on the main thread only after onCreate
        // returns, so the getBoolean check further down always reads the values that were already
        // active, not the result of this fetch.
        mFirebaseRemoteConfig.fetch(mAppSharedPrefs.getFirebaseRemoteConfigCacheExpiry()).
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<Void> task) {
                        // New values are activated only when the fetch succeeds; on failure the
                        // previously active config stays in use.
                        if (task.isSuccessful()) {
                            Logger.d(TAG, "Fetch success");
                            mFirebaseRemoteConfig.activate();
                        }
                    }
                });

        // All these views are needed by processSuccessOrder and processFailureOrder, so they must
        // be bound before any result path below runs.
        thankYouContainer = (LinearLayout) findViewById(R.id.thank_you_main_container);
        order_no_layout = (LinearLayout) findViewById(R.id.order_no_layout);
        woohooTextView = (TextView) findViewById(R.id.woohooTextView);
        order_status = (TextView) findViewById(R.id.order_status);
        id = (TextView) findViewById(R.id.order_no);
        loader = (ProgressBar) findViewById(R.id.thank_you_loader);
        RippleView contactSupport = (RippleView) findViewById(R.id.contact_support_ripple_view);
        RippleView cont = (RippleView) findViewById(R.id.continue_ripple_view);
        // The continue button always leads to the home screen, on success and on failure alike.
        cont.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                goHomeScreen();
            }
        });

        rateTheApp = (RippleView) findViewById(R.id.rate_ripple_view);

        // The review info is requested early so it is usually ready by the time the user taps the
        // rate button.
        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Get the ReviewInfo object
                reviewInfo = task.getResult();
            }
        });
        // Tapping rate launches the in-app review and tags the tap in the same handler.
        rateTheApp.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                InAppReview();
                rateTheAppEventTag();
            }
        });

        viewOrder = (RippleView) findViewById(R.id.view_order_ripple_view);
        viewOrderButton = (Button) findViewById(R.id.viewOrderButton);
        // The view-order views are shown and wired only when this remote flag is on;
        // processSuccessOrder later makes both views visible again, but the ripple listener is
        // attached only here.
        if (mFirebaseRemoteConfig.getBoolean(EventManager.VIEW_ORDER_THANKYOU)) {
            viewOrder.setVisibility(View.VISIBLE);
            viewOrderButton.setVisibility(View.VISIBLE);
            viewOrder.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    viewOrder();
                }
            });
        } else
            {
            viewOrder.setVisibility(View.GONE);
                viewOrderButton.setVisibility(View.GONE);

        }

        // Success path: the previous screen passed the order API result as a JSON string.
        if (getIntent().getStringExtra("response") != null) {
            Gson gson = new Gson();
            String stringJSONObject = getIntent().getStringExtra("response");
            try {
                // Any exception from parsing or from processSuccessOrder lands in the catch below,
                // which switches to the failure layout; because processSuccessOrder may already
                // have updated some views and sent some events, the failure layout is drawn over
                // that partial state.
                mOrderPlaceResponse = gson.fromJson(stringJSONObject, OrderPlaceResponse.class);
                Logger.d("OrderSuccessful", "" + mOrderPlaceResponse.toString());

                // When Gson yields null, neither the success nor the failure layout is drawn; only
                // a Crashlytics exception is recorded.
                if (mOrderPlaceResponse != null) {
                    orderNumber = mOrderPlaceResponse.getNumber();
                    orderId = mOrderPlaceResponse.getId();
                    processSuccessOrder();
                } else {
                    crashlytics.recordException(new Exception("Order Place response is null"));
                }

            } catch (Exception e) {
                processFailureOrder();
                CrashReportManager.logException(0, TAG, "Order Response Exception", e);
                crashlytics.log(TAG + " Order Response Exception\n" + e);

                Logger.e(TAG, e.toString());
            }

        } else if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            Logger.d(TAG, "inside if -------------" + uri);
            callCaptureApi(uri);
        } else {
            // No response and no URI: the order is treated as failed and the contact-support
            // button is revealed and wired, which happens only on this branch.
            processFailureOrder();

            contactSupport.setVisibility(View.VISIBLE);
            contactSupport.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Utils.contactSupport(ThankYouActivity.this);
                }
            });


        }


    }

    /**
     * Launches the Play review flow with the ReviewInfo cached by onCreate; the task's outcome is
     * ignored.
     */
    private void InAppReview() {
        Task<Void> flow = reviewManager.launchReviewFlow(ThankYouActivity.this, reviewInfo);
        flow.addOnCompleteListener(task -> {
            // The flow has finished. The API does not indicate whether the user
            // reviewed or not, or even whether the review dialog was shown. Thus, no
            // matter the result, we continue our app flow.
        });

    }

    /**
     * Captures a PayPal order on the server: builds a POST whose headers copy the login session
     * from stored preferences and whose body is {"orderID": token}, then runs it on
     * CapturePayPalOrderAsync, which reports back through onCaptureOrderSuccess or
     * onCaptureOrderFailure.
     */
    private void callCaptureApi(Uri uri) {
        capturePayPalOrderAsync = new CapturePayPalOrderAsync();
        capturePayPalOrderAsync.setCaptureOrderCallback(this);
        String paypal_url = "https://api.storefront.example/api/v1/orders/paypal_capture";
        // The token comes from the "token" query parameter of the return URI; it is null when the
        // parameter is absent and is then sent as such.
        String token = uri.getQueryParameter("token");
        Logger.v(TAG, "Token: " + token);

        Map<String, String> mHeader = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {

            // Static app token and device id come first, so they are still present if parsing the
            // stored login response fails below.
            mHeader.put("Token", getString(R.string.token));
            mHeader.put("Device-ID", NetworkUtil.getDeviceId(this));

            //Set headers received on Login Api
            JSONObject headersObject = new JSONObject(mAppSharedPrefs.getLoginResponse()).getJSONObject("mHeaders");
            mHeader.put("access-token", headersObject.getJSONArray("access-token").get(0).toString());
            mHeader.put("client", headersObject.getJSONArray("client").get(0).toString());
            mHeader.put("token-type", headersObject.getJSONArray("token-type").get(0).toString());
            mHeader.put("uid", headersObject.getJSONArray("uid").get(0).toString());

            //Set version code and app source
            mHeader.put("app_source", NetworkUtil.getSource());
            mHeader.put("app_version", NetworkUtil.getAppVersion());

            mHeader.put("Sub-App", EventManager.SUB_APP);

            jsonObject.put("orderID", token);

        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        Logger.d(TAG, "inside capture api call: " + mHeader);
        // POST request with the collected headers and the orderID body.
        Request request = new Request.RequestBuilder(paypal_url, Request.RequestTypeEnum.POST)
                .setHeaders(mHeader)
                .setBodyJson(jsonObject)
                .build();
        capturePayPalOrderAsync.executeTask(request);

    }

    /**
     * Delegates to loadCart.
     */
    private void deleteBoughtItems() {
        loadCart();
    }

    /**
     * Starts CartAsync with an empty request array; its results arrive in onCartLoaded and
     * onEmptyCart, which do nothing here.
     */
    @Override
    public void loadCart() {
        mAsync = new CartAsync(this);
        mAsync.executeTask(new Request[0]);
    }

    /**
     * Tags one purchased item. The first try block sends a legacy event map to EventManager,
     * CleverTap and Firebase, then a second String map as the "Product Purchase" event, then a
     * Firebase video-purchase event when the item matches the stored video product. Errors inside
     * that block are logged to Crashlytics only. The Storyly conversion payload after it is built
     * outside the try, so an exception there reaches processSuccessOrder.
     */
    private void tagProductPurchaseSuccessEvent(final ItemDetail itemDetail) {
        try {
            EventManager.log("Product Purchase Success");
            HashMap<String, Object> params = new HashMap<String, Object>();

            // Name and email come from the order itself here, while the second map further down
            // takes them from stored preferences.
            params.put(EventManager.getEmailIdKey(), mOrderPlaceResponse.getOrderDetails().getUserEmail());
            params.put("User Name", mOrderPlaceResponse.getOrderDetails().getUserName());

            params.put("Product Id", String.valueOf(itemDetail.getDesignId()));

            params.put("Product Title", itemDetail.getTitle());

            params.put("Product Price", String.valueOf(itemDetail.getPrice()));
            params.put("Product Discount Price", String.valueOf(itemDetail.getSoldAtPrice()));

            // Money values are prefixed with the currency symbol by plain concatenation, so symbol
            // "$" and amount "50" give "$50".
            params.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
            params.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
            params.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));

            params.put("Product Discount Percent", String.valueOf(itemDetail.getDiscount()));
            params.put("Product Category", itemDetail.getCategoryName());
            params.put("Product Rating", String.valueOf(itemDetail.getRating()));
            params.put("Number of Ratings", String.valueOf(itemDetail.getNumberOfRatings()));
            params.put("Number of Reviews", String.valueOf(itemDetail.getNumberOfReviews()));
            params.put("Product Designer", itemDetail.getDesignerName());

            params.put("Purchased Product Quantity", String.valueOf(itemDetail.getQuantity()));
            params.put("Available Product Quantity", String.valueOf(itemDetail.getActualDesignQty()));

            // Only the first option value of the variant is reported, as the size; the size check
            // keeps get(0) from failing on an empty list.
            if (itemDetail.getVariants() != null && itemDetail.getVariants().getOptionTypeValues().size() > 0) {
                List<OptionTypeValue> optionTypeValues = itemDetail.getVariants().getOptionTypeValues();
                params.put("Product Variant Size", optionTypeValues.get(0).getPName());
            }

            // Revenue is the whole order total from PaymentRelatedInfo, not this item's price, and
            // it is sent once for every item.
            EventManager.tagPurchaseEvent(PaymentRelatedInfo.ORDER_TOTAL, mAppSharedPrefs.getCurrencySymbol(), params);
            EventManager.setClevertapEvents("Product Purchase Success", params);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Product Purchase Success",params);
            HashMap<String, String> params2 = new HashMap<String, String>();

            params2.put("Email Id", NewEventManager.getEmailId());

            // A null or blank stored user name falls back to the stored email; a name of "  "
            // trims to "" and so uses the email.
            if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
                params2.put("User Name", mAppSharedPrefs.getUserName());
            } else {
                params2.put("User Name", mAppSharedPrefs.getUserEmail());
            }

            params2.put("productId", String.valueOf(itemDetail.getDesignId()));

            //rating
            params2.put("Product Rating", String.valueOf(itemDetail.getRating()));
            params2.put("Number of Ratings", String.valueOf(itemDetail.getNumberOfRatings()));
            params2.put("Number of Reviews", String.valueOf(itemDetail.getNumberOfReviews()));

            //qty
            params2.put("Available Product Quantity", String.valueOf(itemDetail.getActualDesignQty()));
            params2.put("Purchased Product Quantity", String.valueOf(itemDetail.getQuantity()));

            params2.put("Product Designer", itemDetail.getDesignerName());
            params2.put("Product Discount Price", String.valueOf(itemDetail.getSoldAtPrice()));
            params2.put("Product Price", String.valueOf(itemDetail.getPrice()));
            params2.put("Product Category", itemDetail.getCategoryName());
            params2.put("productTitle", itemDetail.getTitle());
            params2.put("Product Discount Percent", String.valueOf(itemDetail.getDiscount()));

            // Order number ties this per-item event to its order.
            params2.put("Order Number", mOrderPlaceResponse.getNumber());

            NewEventManager.tagNewEvent("Product Purchase", params2);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Purchase", params2);

            // When the stored "ProductID" equals this item's design id after trimming both, a
            // Video_product_purchase event is logged with that id; with no stored id nothing is
            // logged.
            sharedPreferences = getSharedPreferences("Video_Product_ID", MODE_PRIVATE);
            video_product_id_order = sharedPreferences.getString("ProductID", null);
            String currentProduct;
            bundle = new Bundle();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            currentProduct = String.valueOf(itemDetail.getDesignId());
            if(video_product_id_order != null && video_product_id_order.trim().equals(currentProduct.trim())) {
                bundle.putString("Video_product_id_purchase", currentProduct);
                if (bundle != null) {
                    mFirebaseAnalytics.logEvent("Video_product_purchase", bundle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
         storylyAsync = new StorylyAsync(this);

        // Conversion payload for Storyly, mixing this item's fields with order-level totals,
        // payment mode and countries; every value is written as a JSON string.
        String jsonString = "{\n" +
                "    \"custom_parameter\": \"storefront\",\n" +
                "    \"payload\": {\n" +
                "        \"event_type\": \"Conversion\",\n" +
                "        \"detail\": {\n" +
                "            \"Billing Country\": \"" + mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCountry() + "\",\n" +
                "            \"Product Price\": \"" + itemDetail.getPrice() + "\",\n" +
                "            \"Purchased Product Quantity\": \"" + itemDetail.getQuantity() + "\",\n" +
                "            \"Product Category\": \"" + itemDetail.getCategoryName() + "\",\n" +
                "            \"Product Designer\": \"" + itemDetail.getDesignerName() + "\",\n" +
                "            \"Billing Country\": \"" + mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCountry() + "\",\n" +
                "            \"Order Number\": \"" + mOrderPlaceResponse.getNumber() + "\",\n" +
                "            \"App Version\": \"" + NetworkUtil.getAppVersion() + "\",\n" +
                "            \"Amount\": \"" + mTotal + "\",\n" +
                "            \"Charged ID\": \"" + mOrderPlaceResponse.getNumber() + "\",\n" +
                "            \"Currency Total\": \"" + PaymentRelatedInfo.ORDER_TOTAL + "\",\n" +
                "            \"Currency Symbol\": \"" + PaymentRelatedInfo.CURRENCY_SYMBOL + "\",\n" +
                "            \"Payment Mode\": \"" + PaymentActivity.PAY_TYPE + "\",\n" +
                "            \"Shipping Country\": \"" + mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry() + "\"\n" +
                "        }\n" +
                "    }\n" +
                "}";

        // If the text does not parse, obj stays null and is passed to the request builder as it
        // is.
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the conversion asynchronously; the response is not read in this method.
        Request request = new Request.RequestBuilder("https://trk.storyly.io/traffic/STORYLY_TRAFFIC_TOKEN", Request.RequestTypeEnum.POST)
                .setBodyJson(obj)
                .build();

        storylyAsync = new StorylyAsync(this);
        storylyAsync.executeTask(request);
    }

    private void tagChargedEvent() {
    }

    /**
     * Sends one Branch PURCHASE event for the whole order: each item becomes a
     * BranchUniversalObject whose SKU is the design id when one exists and whose product name is
     * the title, and the event carries the order id and LTV total. Any exception drops the event
     * and is only logged.
     */
    private void logProductPurchaseBranchEvent(OrderPlaceResponse orderPlaceResponse) {
        try {
            List<BranchUniversalObject> buos = new ArrayList<>();

            for (ItemDetail item : orderPlaceResponse.getOrderDetails().getItemDetails()) {
                BranchUniversalObject buo = new BranchUniversalObject();
                ContentMetadata metadata = new ContentMetadata();
                if (item.getDesignId() != null) {
                    metadata.setSku(item.getDesignId().toString());
                }
                metadata.setProductName(item.getTitle());
                buo.setContentMetadata(metadata);
                buos.add(buo);
            }

            EventManager.logBranchPurchaseEvent(BRANCH_STANDARD_EVENT.PURCHASE, buos, orderPlaceResponse.getId().toString(), orderPlaceResponse.getOrderDetails().getLtvTotal());
        } catch (Exception e) {
            Log.e(TAG, "logProductPurchaseBranchEvent: " + e);
        }
    }

    /**
     * Back runs the default handling and then goHomeScreen, so the user reaches the home tabs
     * instead of the checkout screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goHomeScreen();
    }

    /**
     * Opens the home tab with target "home" and source "thankyou"; FLAG_ACTIVITY_CLEAR_TOP brings
     * an existing home activity to the front and removes the activities above it, and finish
     * closes this screen.
     */
    private void goHomeScreen() {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, TabbedHomeActivity.class);
        bundle.putString("target", "home");
        bundle.putString("source", "thankyou");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Tags the new-style "Payment" event with state Success. The payment method is PAY_TYPE with
     * any "Success" or "Failed" word removed, so "PayPal Success" becomes "PayPal". Offers is a
     * space-separated list: symbol "$", refund "20", referral zero, wallet "5" and coupon "SAVE10"
     * give "mir:$20 wal:$5 cpn:SAVE10", and it becomes "NA" when empty.
     */
    private void tagNewOrderSuccessEvent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Event State", "Success");

        String payType = PaymentActivity.PAY_TYPE;
        if (payType.contains("Success")) {
            payType = payType.replaceAll("Success", "");
            payType = payType.trim();
        }
        if (payType.contains("Failed")) {
            payType = payType.replaceAll("Failed", "");
            payType = payType.trim();
        }
        params.put("Payment Method", payType);

        params.put("Email Id", NewEventManager.getEmailId());
        // Login source is checked in a fixed order, Facebook then Google then Email, so the first
        // flag that is set wins.
        if (mAppSharedPrefs.getFbLoggedIn()) {
            params.put("Login Info", "Facebook");
        } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
            params.put("Login Info", "Google");
        } else if (mAppSharedPrefs.getEmailLoggedIn()) {
            params.put("Login Info", "Email");
        } else {
            params.put("Login Info", "Could not Identify");
        }
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            params.put("User Name", mAppSharedPrefs.getUserName());
        } else {
            params.put("User Name", mAppSharedPrefs.getUserEmail());
        }
        params.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        params.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);


        String offers = "";
        // Each amount is added only when StringUtils.isStringZero does not report it as zero.
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            String mir = "mir:";
            mir = mir + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
            offers = mir;
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            String ref = "ref:";
            ref = ref + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
            offers = offers + ref;
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            String wal = "wal:";
            wal = wal + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
            offers = offers + wal;

        }
        // Amount and coupon share one try, so an exception while reading the amount also leaves
        // the coupon out of offers.
        try {
            params.put("Order Amount", mOrderPlaceResponse.getOrderDetails().getLtvTotal().toString());
            if (mOrderPlaceResponse.getOrderDetails().getCouponCode() != null) {
                String coupon = "cpn:";
                coupon = coupon + mOrderPlaceResponse.getOrderDetails().getCouponCode();
                offers = offers + coupon;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(0, TAG, "Order Total/Coupon Used/Coupon Code Exception", e);
            crashlytics.log(TAG + " Order Total/Coupon Used/Coupon Code Exception\n" + new Gson().toJson(mOrderPlaceResponse) + "\n" + e.toString());
        }

        // Trimming removes the trailing space left by the last mir, ref or wal part before the
        // empty check.
        offers = offers.trim();
        if (offers.equalsIgnoreCase("")) {
            offers = "NA";
        }
        params.put("Offers", offers);
        String pay_type = getIntent().getStringExtra("PAYMENT_OPTION");
        params.put("Order Number", mOrderPlaceResponse.getNumber());

        String paymentResponse = getIntent().getStringExtra("response");
        // A missing billing or shipping address turns into the value "exception" instead of
        // dropping the key.
        try {
            params.put("Billing Country", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCountry());
        } catch (Exception e) {
            params.put("Billing Country", "exception");
        }

        try {
            params.put("Shipping Country", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry());
        } catch (Exception e) {
            params.put("Shipping Country", "exception");
        }

        // The "Response Body" extra wins over the "response" extra when both exist.
        if(getIntent().hasExtra("Response Body")) {
            params.put("Response", getIntent().getStringExtra("Response Body"));
        }
        else if(getIntent().hasExtra("response")) {
            params.put("Response", getIntent().getStringExtra("response"));
        }

        if(getIntent().hasExtra("Response Code")) {
            params.put("Response Code", getIntent().getStringExtra("Response Code"));
        }
        
        params.put("App Version",NetworkUtil.getAppVersion());
        Logger.d("paymenttagging", "ThankYouActivity : payment : "+params.toString());

        // The same map goes to the new event manager and to Firebase.
        NewEventManager.tagNewEvent("Payment", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Payment", params);


    }

    /**
     * Failure twin of tagNewOrderSuccessEvent, also tagged as "Payment" but with state Failure.
     * Since the order may never have been parsed here, countries come from AddressUtil, the amount
     * and coupon lookups are wrapped in try blocks that ignore errors, and the order number is
     * added only when a parsed number exists.
     */
    private void tagNewOrderFailEvent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Event State", "Failure");

        params.put("Email Id", NewEventManager.getEmailId());
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            params.put("User Name", mAppSharedPrefs.getUserName());
        } else {
            params.put("User Name", mAppSharedPrefs.getUserEmail());
        }
        if (mAppSharedPrefs.getFbLoggedIn()) {
            params.put("Login Info", "Facebook");
        } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
            params.put("Login Info", "Google");
        } else if (mAppSharedPrefs.getEmailLoggedIn()) {
            params.put("Login Info", "Email");
        } else {
            params.put("Login Info", "Could not Identify");
        }
        params.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        params.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        // With no parsed order the lookup throws and Order Amount is simply left out.
        try {
            params.put("Order Amount", mOrderPlaceResponse.getOrderDetails().getLtvTotal().toString());

        } catch (Exception ignored) {

        }
        String offers = "";
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            String mir = "mir:";
            mir = mir + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
            offers = mir;
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            String ref = "ref:";
            ref = ref + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
            offers = offers + ref;
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            String wal = "wal:";
            wal = wal + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
            offers = offers + wal;

        }

        try {
            if (mOrderPlaceResponse.getOrderDetails().getCouponCode() != null) {
                String coupon = "cpn:";
                coupon = coupon + mOrderPlaceResponse.getOrderDetails().getCouponCode();
                offers = offers + coupon;
            }
        } catch (Exception ignored) {
        }

        offers = offers.trim();
        if (offers.equals("")) {
            offers = "NA";
        }

        params.put("Offers", offers);
        // Same "Success"/"Failed" stripping as on the success path.
        String pay_type = PaymentActivity.PAY_TYPE;
        if (pay_type.contains("Success")) {
            pay_type = pay_type.replaceAll("Success", "");
            pay_type = pay_type.trim();
        }
        if (pay_type.contains("Failed")) {
            pay_type = pay_type.replaceAll("Failed", "");
            pay_type = pay_type.trim();
        }
        params.put("Payment Method", pay_type);
        if (mOrderPlaceResponse != null && mOrderPlaceResponse.getNumber() != null) {
            params.put("Order Number", mOrderPlaceResponse.getNumber());
        }
        try {
            params.put("Billing Country", AddressUtil.getBillingAddress().getCountry());
        } catch (Exception e) {
            params.put("Billing Country", "exception");
        }

        try {
            params.put("Shipping Country", AddressUtil.getShippingAddress().getCountry());
        } catch (Exception e) {
            params.put("Shipping Country", "exception");
        }


        // Response source priority: "Response Body", then "ORDER_FAILED_RESPONSE", then
        // "response", else a fixed placeholder text.
        if(getIntent().hasExtra("Response Body")) {
            params.put("Response", getIntent().getStringExtra("Response Body"));
        }
        else if(getIntent().hasExtra("ORDER_FAILED_RESPONSE")) {
            params.put("Response", getIntent().getStringExtra("ORDER_FAILED_RESPONSE"));
        }
        else if(getIntent().hasExtra("response")) {
            params.put("Response", getIntent().getStringExtra("response"));
        }
        else {
            params.put("Response", "ORDER FAILED RESPONSE NOT PRESENT");
        }

        if(getIntent().hasExtra("Response Code")) {
            params.put("Response Code", getIntent().getStringExtra("Response Code"));
        }
        NewEventManager.tagNewEvent("Payment", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Payment", params);
    }



    /**
     * Tags the view-order tap to CleverTap and Firebase with the order id; String.valueOf turns a
     * null id into "null".
     */
    private void tagViewOrderClickEvent(String orderID) {
        EventManager.log("View Order clicked ");
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        params.put("Order ID", String.valueOf(orderID));
        EventManager.setClevertapEvents("View Order Clicked", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("View Order Clicked",params);
    }

    /**
     * Tags a screen visit; onResume calls it, so every return to this screen counts again.
     */
    private void tagScreenVisitEvent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagScreenVisitEvent("Thank You Visited", params);
    }

    /**
     * Cart results need no handling on this screen.
     */
    @Override
    public void onCartLoaded(Response response) {
    }

    @Override
    public void onEmptyCart(Response response) {
    }

    /**
     * The toolbar up arrow goes through goHomeScreen like back does; other items use the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                goHomeScreen();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels the cart tasks when they were started so they do not call back into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (mAsync != null)
            mAsync.cancel(true);
        if (mCartSyncAsync != null)
            mCartSyncAsync.cancel(true);
        super.onDestroy();
    }

    /**
     * Success flow, in order: hide the loader, store the total, build the analytics purchase
     * action, tag every item while summing quantities, send the charged event, run the
     * order-level, payment and Branch tags, then reveal the success views. For items with
     * quantities 2 and 1, Total Quantity is 3. Any exception thrown here goes to the caller; from
     * onCreate that shows the failure layout.
     */
    private void processSuccessOrder() {
        loader.setVisibility(View.GONE);
        Logger.d(TAG, "inside processSuccessOrder ===> Order Number "+orderNumber);
        // mTotal must be set before the item loop, since the per-item payload reads it.
        mTotal = mOrderPlaceResponse.getOrderDetails().getLtvTotal();
        sendGATrackingData();


        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("App Version", NetworkUtil.getAppVersion());
        params.put("Amount", mTotal);
        params.put("Charged ID", mOrderPlaceResponse.getNumber());
        params.put("Currency Total", PaymentRelatedInfo.ORDER_TOTAL);
        params.put("Currency Symbol", PaymentRelatedInfo.CURRENCY_SYMBOL);
        params.put("Payment Mode", PaymentActivity.PAY_TYPE);
        params.put("Billing Country", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCountry());
        params.put("Shipping Country", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry());
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        int totalQty = 0;
        for (int i = 0; i < mOrderPlaceResponse.getOrderDetails().getItemDetails().size(); i++) {
            // Each bought design id is dropped from the stored most-likely products.
            EventManager.removeMostLikelyProductIfBought(mOrderPlaceResponse.getOrderDetails().getItemDetails().get(i).getDesignId().toString());

            ItemDetail itemDetail = new ItemDetail();
            itemDetail = mOrderPlaceResponse.getOrderDetails().getItemDetails().get(i);

            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("Product Id", itemDetail.getDesignId());
            item.put("Title", itemDetail.getTitle());
            item.put("Category Name", itemDetail.getCategoryName());
            // The charged-event price is the sold-at price, not the list price.
            item.put("Product Price", itemDetail.getSoldAtPrice());
            item.put("Quantity", itemDetail.getQuantity());
            items.add(item);
            totalQty = totalQty + itemDetail.getQuantity();
            tagProductPurchaseSuccessEvent(mOrderPlaceResponse.getOrderDetails().getItemDetails().get(i));
        }
        params.put("Total Quantity", totalQty);

        // One charged event for the whole order, with the item maps as its line items.
        ClevertapManager.tagClevertapChargedEvent(params, items);

        // Clears the stored Stripe flag once the order has succeeded.
        mAppSharedPrefs.setStripe(false);
        // Order-level tagging runs after the per-item events and before the Branch event.
        tagOrderSuccessEvent();
        logProductPurchaseBranchEvent(mOrderPlaceResponse);
        thankYouContainer.setVisibility(View.VISIBLE);
        order_status.setText("Order Placed Successfully");
        woohooTextView.setVisibility(View.VISIBLE);
        order_no_layout.setVisibility(View.VISIBLE);
        // Shown here whatever the remote-config flag was, as noted in onCreate.
        viewOrder.setVisibility(View.VISIBLE);
        viewOrderButton.setVisibility(View.VISIBLE);
        id.setText(" " + orderNumber);

        //display cashback message
        String cashBackMsg = mOrderPlaceResponse.getOrderDetails().getOrderCashbackMsg();
        // The response message wins over the stored one and either one makes the view visible;
        // with response "" and a stored message, the stored one is shown. The stored message is
        // cleared after display so it is not shown for a later order.
        if (mAppSharedPrefs.getCashBackMsg() != null || (cashBackMsg != null && !cashBackMsg.equals(""))) {
            TextView cashBackMsgView = (TextView) findViewById(R.id.cashBackMsg);
            if(cashBackMsg != null && (!cashBackMsg.equals(""))) {
                cashBackMsgView.setText(cashBackMsg);
            }else {
                cashBackMsgView.setText(mAppSharedPrefs.getCashBackMsg());
            }
            cashBackMsgView.setVisibility(View.VISIBLE);
            mAppSharedPrefs.setCashbackMsg(null);
        }

        // Clears the JusPay flag and the saved UTM data once the order is confirmed.
        mAppSharedPrefs.setJusPay(false);
        UTMManager.getInstance().clearUTMData();
    }

    /**
     * Failure layout: hides the loader, order number, view-order ripple and rate button, sets the
     * failure text and title, then tags the failure.
     */
    private void processFailureOrder() {
        loader.setVisibility(View.GONE);
        thankYouContainer.setVisibility(View.VISIBLE);
        order_status.setText("Order could not be placed");
        woohooTextView.setVisibility(View.GONE);
        order_no_layout.setVisibility(View.GONE);
        viewOrder.setVisibility(View.GONE);
        getSupportActionBar().setTitle("Order Failed");
        rateTheApp.setVisibility(View.GONE);
        tagOrderFailEvent();
    }

    /**
     * Tags the failed payment to CleverTap twice, under the PAYMENT_OPTION extra as event name and
     * as "Payment Failed", then to Firebase, and finally runs tagNewOrderFailEvent. Addresses come
     * from AddressUtil, and any error inside a block sets all of that block's fields to
     * "exception" together.
     */
    private void tagOrderFailEvent() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            params.put("User Name", mAppSharedPrefs.getUserName());
        } else {
            params.put("User Name", mAppSharedPrefs.getUserEmail());
        }
        params.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        params.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        params.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
        params.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        params.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));
        params.put("Payment Method", PaymentActivity.PAY_TYPE);
        String pay_type = getIntent().getStringExtra("PAYMENT_OPTION");

        Logger.d("clevertapintegration", "ThankYouActivity : PAYMENT_OPTION : " + getIntent().getStringExtra("PAYMENT_OPTION"));
        Logger.d("clevertapintegration", "ThankYouActivity : URI : " + getIntent().getData());

        try {
            params.put("Billing ID", String.valueOf(AddressUtil.getBilling_id()));

            params.put("Billing City", AddressUtil.getBillingAddress().getCity());
            params.put("Billing Country", AddressUtil.getBillingAddress().getCountry());
            params.put("Billing Pincode", AddressUtil.getBillingAddress().getPincode());
            params.put("Billing State", AddressUtil.getBillingAddress().getState());
            params.put("Billing Address Phone", AddressUtil.getBillingAddress().getPhone());
        } catch (Exception e) {
            params.put("Billing ID", "exception");

            params.put("Billing City", "exception");
            params.put("Billing Country", "exception");
            params.put("Billing Pincode", "exception");
            params.put("Billing State", "exception");
            params.put("Billing Address Phone", "exception");
            CrashReportManager.logException(0, TAG, "Order Failed Billing Address Exception", e);
            crashlytics.log(TAG + " Order Failed Billing Address Exception\n" + e.toString());
        }

        try {
            params.put("Shipping ID", String.valueOf(AddressUtil.getShipping_id()));

            params.put("Shipping City", AddressUtil.getShippingAddress().getCity());
            params.put("Shipping Country", AddressUtil.getShippingAddress().getCountry());
            params.put("Shipping Pincode", AddressUtil.getShippingAddress().getPincode());
            params.put("Shipping State", AddressUtil.getShippingAddress().getState());
            params.put("Shipping Address Phone", AddressUtil.getShippingAddress().getPhone());
        } catch (Exception e) {
            params.put("Shipping ID", "exception");

            params.put("Shipping City", "exception");
            params.put("Shipping Country", "exception");
            params.put("Shipping Pincode", "exception");
            params.put("Shipping State", "exception");
            params.put("Shipping Address Phone", "exception");
            CrashReportManager.logException(0, TAG, "Order Failed Shipping Address Exception", e);
            crashlytics.log(TAG + " Order Failed Shipping Address Exception\n" + e.toString());
        }

        try{
            params.put("Response", getIntent().getStringExtra("ORDER_FAILED_RESPONSE"));
        }
        catch (Exception e){

            params.put("Response", "ORDER FAILED RESPONSE NOT PRESENT");
            crashlytics.log(TAG+" ORDER FAILED RESPONSE NOT PRESENT\n"+e.toString());
        }
        // The PAYMENT_OPTION extra is used as the event name itself.
        EventManager.setClevertapEvents(pay_type, params);
        EventManager.setClevertapEvents("Payment Failed", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Payment Failed",params);

        tagNewOrderFailEvent();
    }

    /**
     * tagOrderSuccessEvent is a method used to tag event based on response received from order api
     * <p>
     * scenarios:
     * a) When payment is done successfully
     */
    private void tagOrderSuccessEvent() {
        EventManager.log("Order success");
        tagNewOrderSuccessEvent();
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase(""))
            params.put("User Name", mAppSharedPrefs.getUserName());
        else
            params.put("User Name", mAppSharedPrefs.getUserEmail());
        params.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        params.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        params.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
        params.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        params.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));
        params.put("Payment Method", PaymentActivity.PAY_TYPE);
        String pay_type = getIntent().getStringExtra("PAYMENT_OPTION");
        if (getIntent().getStringExtra("response") != null) {
            try {
                params.put("Billing City", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCity());
                params.put("Billing Country", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCountry());
                params.put("Billing Pincode", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getPincode());
                params.put("Billing State", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getState());
            } catch (Exception e) {
                params.put("Billing City", "exception");
                params.put("Billing Country", "exception");
                params.put("Billing Pincode", "exception");
                params.put("Billing State", "exception");
                CrashReportManager.logException(0, TAG, "Billing Address Exception", e);
                crashlytics.log(TAG + " Billing Address Exception\n" + new Gson().toJson(mOrderPlaceResponse) + "\n" + e.toString());
            }

            try {
                params.put("Shipping City", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCity());
                params.put("Shipping Country", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry());
                params.put("Shipping Pincode", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getPincode());
                params.put("Shipping State", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getState());
            } catch (Exception e) {
                params.put("Shipping City", "exception");
                params.put("Shipping Country", "exception");
                params.put("Shipping Pincode", "exception");
                params.put("Shipping State", "exception");
                CrashReportManager.logException(0, TAG, "Shipping Address Exception", e);
                crashlytics.log(TAG + " Shipping Address Exception\n" + new Gson().toJson(mOrderPlaceResponse) + "\n" + e.toString());
            }
            try {
                params.put("Order Total", mOrderPlaceResponse.getOrderDetails().getTotal().toString());
                params.put("Coupon Used", mOrderPlaceResponse.getOrderDetails().getCouponUsed() ? "Yes" : "No");
                params.put("Coupon Code", mOrderPlaceResponse.getOrderDetails().getCouponCode() != null?mOrderPlaceResponse.getOrderDetails().getCouponCode():"null");
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportManager.logException(0, TAG, "Order Total/Coupon Used/Coupon Code Exception", e);
                crashlytics.log(TAG + " Order Total/Coupon Used/Coupon Code Exception\n" + new Gson().toJson(mOrderPlaceResponse) + "\n" + e.toString());
            }

            int totalQuantity = 0;
            String designIds = "";
            // Product Purchase Unique counts order lines and Product Purchase Total sums their
            // quantities; design ids 101 and 202 become the text ["101","202"].
            params.put("Product Purchase Unique", String.valueOf(mOrderPlaceResponse.getOrderDetails().getItemDetails().size()));
            for (int i = 0; i < mOrderPlaceResponse.getOrderDetails().getItemDetails().size(); i++) {
                totalQuantity += mOrderPlaceResponse.getOrderDetails().getItemDetails().get(i).getQuantity();
                designIds = (i == 0) ? "\"" + mOrderPlaceResponse.getOrderDetails().getItemDetails().get(i).getDesignId() + "\"" : designIds + ",\"" + mOrderPlaceResponse.getOrderDetails().getItemDetails().get(i).getDesignId() + "\"";
            }
            params.put("Product Purchase Total", String.valueOf(totalQuantity));
            params.put("Product Id", "[" + designIds + "]");

            try {
                // The copy casts each value to String, so any value that is not a String throws
                // ClassCastException, which is caught and logged and skips tagEvent.
                HashMap<String, String> params1 = new HashMap<String, String>();
                for(Map.Entry<String, Object> entry : params.entrySet()){
                    params1.put(entry.getKey(), (String)entry.getValue());

                }
                EventManager.tagEvent(pay_type, params1, mTotal, mOrderPlaceResponse.getNumber(), mOrderPlaceResponse.getOrderDetails().getShipping(), mOrderPlaceResponse.getOrderDetails().getCouponCode());
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportManager.logException(0, TAG, pay_type + " tagging Exception", e);
                crashlytics.log(TAG + " Tagging exception " + pay_type + "\n" + e.toString());
            }


            // Response and App Version are added after the copy above, so they reach CleverTap and
            // Firebase but not EventManager.tagEvent.
            params.put("Response", getIntent().getStringExtra("response"));
            params.put("App Version",NetworkUtil.getAppVersion());
            EventManager.setClevertapEvents("Payment Success", params);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Payment Success",params);
            JSONObject metaData = new JSONObject();
            try {
                metaData.put("LTV", String.valueOf(mTotal));
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportManager.logException(0, TAG, "Branch metadata issue", e);
                crashlytics.log(TAG + " Branch Metadata issue\n" + e.toString());
            }


        }

    }


    /**
     * Opens the order information screen with the order id, order number and source, tags the tap
     * first, and finishes this screen so back does not come here.
     */
    private void viewOrder() {
        Bundle bundle = new Bundle();

        bundle.putString("orderId", orderId);
        bundle.putString("source", "ThankYouActivity");
        bundle.putString("orderNumber", orderNumber);

        tagViewOrderClickEvent(orderId);

        Intent intent = new Intent(this, OrderInformationActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

    /**
     * ga tracking for order
     */
    private void sendGATrackingData() {
        Synera application = (Synera) getApplication();

        mOrderedItems = mOrderPlaceResponse.getOrderDetails().getItemDetails();
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
        productAction.setTransactionId(mOrderPlaceResponse.getNumber());
        productAction.setTransactionRevenue(mOrderPlaceResponse.getOrderDetails().getTotal());


        HitBuilders.HitBuilder<?> builder = new HitBuilders.EventBuilder();
        Product product;
        for (ItemDetail item : mOrderedItems) {
            product = new Product()
                    .setId(String.valueOf(item.getDesignId()))
                    .setName(item.getTitle())
                    .setQuantity(item.getQuantity());
            product.setPrice(item.getSoldAtPrice())
                    .setCategory(item.getType())
                    .setCustomDimension(3, item.getSource());
            builder.addProduct(product);
        }

        productAction.setTransactionShipping(mOrderPlaceResponse.getOrderDetails().getShipping());

        builder.setProductAction(productAction);
    }

    /**
     * Tags a "Rate the App" tap with order, payment and address values; when no order was parsed
     * each address or total lookup throws and its fields become "exception".
     */
    private void rateTheAppEventTag() {
        EventManager.log("Rate the app");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());


        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase(""))
            params.put("User Name", mAppSharedPrefs.getUserName());
        else
            params.put("User Name", mAppSharedPrefs.getUserEmail());
        params.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        params.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        params.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
        params.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        params.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));
        params.put("Payment Method", PaymentActivity.PAY_TYPE);

        try {
            params.put("Billing City", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCity());
            params.put("Billing Country", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getCountry());
            params.put("Billing Pincode", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getPincode());
            params.put("Billing State", mOrderPlaceResponse.getOrderDetails().getBillingAddress().getState());
        } catch (Exception e) {
            params.put("Billing City", "exception");
            params.put("Billing Country", "exception");
            params.put("Billing Pincode", "exception");
            params.put("Billing State", "exception");
            CrashReportManager.logException(0, TAG, "Rate the App Billing Address Exception", e);
            crashlytics.log(TAG + " Rate the App Billing Address Exception\n" + new Gson().toJson(mOrderPlaceResponse) + "\n" + e.toString());
        }

        try {
            params.put("Shipping City", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCity());
            params.put("Shipping Country", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry());
            params.put("Shipping Pincode", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getPincode());
            params.put("Shipping State", mOrderPlaceResponse.getOrderDetails().getShippingAdderess().getState());
        } catch (Exception e) {
            params.put("Shipping City", "exception");
            params.put("Shipping Country", "exception");
            params.put("Shipping Pincode", "exception");
            params.put("Shipping State", "exception");
            CrashReportManager.logException(0, TAG, "Rate the App Shipping Address Exception", e);
            crashlytics.log(TAG + " Rate the App Shipping Address Exception\n" + new Gson().toJson(mOrderPlaceResponse) + "\n" + e.toString());
        }
        try {
            params.put("Order Total", mOrderPlaceResponse.getOrderDetails().getTotal().toString());
            params.put("Coupon Used", mOrderPlaceResponse.getOrderDetails().getCouponUsed() ? "Yes" : "No");
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(0, TAG, "Rate the App order Total/Coupon Used Exception", e);
            crashlytics.log(TAG + " Rate the App order total/coupon used exception\n" + e.toString());
        }

        params.put("Response", getIntent().getStringExtra("response"));

        EventManager.setClevertapEvents("Rate the App", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Rate the App",params);

    }

    /**
     * Each resume tags the app flow step and a screen visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventManager.tagAppFlow("Order Status Screen");
        tagScreenVisitEvent();
    }

    /**
     * Capture result: the body is parsed as an OrderPlaceResponse and stored, and the order number
     * and id are read from the nested order details. A server-side error flag or missing details
     * both lead to the failure layout.
     */
    @Override
    public void onCaptureOrderSuccess(Response response) {
        String responseBody = response.getBody();
        Logger.v(TAG, "Response Body" + responseBody);
        OrderPlaceResponse orderPlaceResponse = new Gson().fromJson(response.getBody(), OrderPlaceResponse.class);
        mOrderPlaceResponse = orderPlaceResponse;

        if (orderPlaceResponse != null && orderPlaceResponse.getOrderDetails() != null) {
            orderNumber = orderPlaceResponse.getOrderDetails().getOrderNumber();
            orderId = orderPlaceResponse.getOrderDetails().getOrderId();
            if (!orderPlaceResponse.isHasError()) {
                processSuccessOrder();
            } else {
                processFailureOrder();
            }
        } else {
            processFailureOrder();
        }

    }

    /**
     * A failed capture request shows the failure layout and records a Crashlytics exception.
     */
    @Override
    public void onCaptureOrderFailure(Response response) {
        processFailureOrder();
        crashlytics.recordException(new Exception("Paypal Order Failed"));
    }
}
