/*
 * Runs a UPI checkout screen: tapping the pay button sends an authenticated POST that creates an
 * order from the saved shipping and billing address ids. A successful reply triggers a second
 * authenticated GET keyed by the returned order number. Both requests run through async loaders
 * that call back into this fragment, which dismisses the shared progress dialog, measures the
 * create-order time from mStartTime to mEndTime and tags analytics events for each create-order
 * outcome. Payment options arrive as a JSON string in the fragment arguments and must be parsed in
 * onCreateView before createOrder reads the prepaid discount from them. Screen-visit events are
 * tagged on resume and whenever the page becomes visible.
 */
package com.synera.android.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CreateOrderAsync;
import com.synera.android.async.JustPayAsyncTasks.PayPalorderAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.managers.UTMManager;
import com.synera.android.models.OrderPlacedResponse.OrderPlaceResponse;
import com.synera.android.models.PaymentOptionsDetail.AvailablePaymentOptions;
import com.synera.android.models.PaymentRelatedInfo.PaymentRelatedInfo;
import com.synera.android.models.Payu.CreateOrderPayu;
import com.synera.android.models.juspay.Payment_methods;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.PaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both loader callback interfaces, so one instance listens to the order-creation task
 * and to the follow-up request made with the order number.
 */
public class GooglePayFragment extends Fragment implements CreateOrderAsync.CreateOrderLoader, PayPalorderAsync.PayPalPayOptionsLoader {
    private SharedPreferencesManager mAppSharedPrefs;

    CreateOrderAsync mCreateOrderAsync;

    private CreateOrderPayu mCreateOrderPayu;
    /**
     * One dialog slot is shared by both requests. createOrderSuccessful dismisses the first
     * dialog, then loadPayPalPaymentOptions replaces the reference, and each callback and
     * onDestroy dismiss whichever dialog is current.
     */
    ProgressDialog mProgressDialog;
    private AvailablePaymentOptions mAvailablePaymentOptions;

    Button mOrderNowButton;
    RippleView mOrderNowRippleView;
    Context mContext;
    FirebaseCrashlytics crashlytics;

    RecyclerView mRecylerView;
    private String mTotalPaymentString;

    private TextView mTotalPaymentTextView;


    /**
     * mStartTime is set just before the create-order request is sent, and mEndTime when either
     * create-order callback fires. Their difference is reported as milliseconds taken; for
     * example, 1000 and 1850 give 850.
     */
    private long mStartTime;
    private long mEndTime;

    private static final String TAG = GooglePayFragment.class.getSimpleName();
    ArrayList<Payment_methods> upi_pay_options = new ArrayList<>();
    String upiCode = "";
    /**
     * Empty until a create-order reply is parsed; onPayPalOptionsLoaded goes on only when it holds
     * a number.
     */
    String order_number = "";
    int JUSPAY_REQUEST_CODE = 1000;
    /**
     * Filled in onCreateView from the nested payment-options block of the details object; both
     * stay empty if that parsing throws first.
     */
    String Merchant_Id = "";
    String End_Url = "";

    private View initViews(View view) {

        mOrderNowButton = view.findViewById(R.id.btn_GPay);

        mOrderNowButton.setEnabled(true);

        mOrderNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay type is fixed as "UPI" here. The non-cancelable dialog that createOrder
                // shows covers the screen until a callback dismisses it.
                createOrder("UPI");
            }
        });

        return view;
    }


    /**
     * Anchors the snackbar to the activity's content view, so the fragment must be attached; the
     * callers only reach it inside an isAdded check.
     */
    private void showSnackBar(String snackBarText) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), snackBarText, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.light_white));
        snackbar.show();
    }


    /**
     * Sends one raw property map under three event names, then builds a second string map for the
     * other two trackers. That map adds the order number when the reply parses, a login source and
     * an offers summary.
     */
    private void tagCreateOrderSuccessEvent(Response response) {
        HashMap eventProperties = new HashMap<>();
        eventProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventProperties.put("Order Amount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        eventProperties.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        eventProperties.put("Response", response.getBody());
        eventProperties.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
        eventProperties.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        eventProperties.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));
        eventProperties.put("Response Code", response.getResponseCode() + "");
        eventProperties.put("Pay Type", PaymentActivity.PAYMENT_OPTION);
        eventProperties.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
        EventManager.setClevertapEvents(EventManager.getCreateOrderSuccessEventTag(), eventProperties);
        EventManager.setClevertapEvents("Create Order Success", eventProperties);
        EventManager.setClevertapEvents("Create Order Clicked", eventProperties);
        HashMap<String, String> newProperties = new HashMap<String, String>();
        newProperties.put("Event State", "Success");
        newProperties.put("Pay Type", PaymentActivity.PAY_TYPE);
        // A parse failure is swallowed so the event still goes out, only without an "Order Number"
        // entry.
        try {
            Gson gson = new Gson();
            OrderPlaceResponse orderPlaceResponse = gson.fromJson(response.getBody(), OrderPlaceResponse.class);
            newProperties.put("Order Number", orderPlaceResponse.getNumber());
        } catch (Exception e) {

        }
        newProperties.put("Email Id", NewEventManager.getEmailId());
        // The login flags are checked in a fixed order and the first one set wins; if none is set,
        // a placeholder label is stored.
        if (mAppSharedPrefs.getFbLoggedIn()) {
            newProperties.put("Login Info", "Facebook");
        } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
            newProperties.put("Login Info", "Google");
        } else if (mAppSharedPrefs.getEmailLoggedIn()) {
            newProperties.put("Login Info", "Email");
        } else {
            newProperties.put("Login Info", "Could not Identify");
        }

        // Falls back to the stored email when the user name is null or blank after trimming.
        if (mAppSharedPrefs.getUserName() == null || mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            newProperties.put("User Name", mAppSharedPrefs.getUserEmail());
        } else {
            newProperties.put("User Name", mAppSharedPrefs.getUserName());
        }
        newProperties.put("Order Amount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        newProperties.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        newProperties.put("Response", response.getBody());
        newProperties.put("Response Code", String.valueOf(response.getResponseCode()));
        newProperties.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
        // Each non-zero amount adds a prefixed token. For example, with symbol "$", refund "50",
        // referral "0" and wallet "20", the text becomes "mir:$50 wal:$20". When every amount is
        // zero, "NA" is stored.
        String shortText = "";
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            shortText += ("mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY)) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            shortText += ("ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT)) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            shortText += ("wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT)) + " ";
        }
        // Removes the trailing space left by the last token appended.
        shortText = shortText.trim();
        newProperties.put("Offers", shortText.equals("") ? "NA" : shortText);
        NewEventManager.tagNewEvent("Create Order", newProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", newProperties);
    }

    /**
     * The whole body runs inside a try, so an exception while gathering properties is logged to
     * Crashlytics instead of escaping into the failure callback.
     */
    private void tagEventForCreateOrderFailed(Response response) {
        try {
            HashMap eventProperties = new HashMap<>();
            eventProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            eventProperties.put("Response Code", response.getResponseCode() + "");
            // Unlike the success path, this also records the URL of the request that failed.
            eventProperties.put("Request URL", response.getRequest().getUrl());
            eventProperties.put("Response", response.getBody());
            eventProperties.put("Pay Type", PaymentActivity.PAYMENT_OPTION);
            eventProperties.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
            EventManager.tagEvent(EventManager.getCreateOrderSuccessEventTag(), eventProperties);
            EventManager.tagEvent("Create Order Failed", eventProperties);
            EventManager.tagEvent("Create Order Clicked", eventProperties);
            HashMap<String, String> newProperties = new HashMap<String, String>();
            newProperties.put("Event State", "Failure");
            newProperties.put("Pay Type", PaymentActivity.PAY_TYPE);
            newProperties.put("Email Id", NewEventManager.getEmailId());
            if (mAppSharedPrefs.getFbLoggedIn()) {
                newProperties.put("Login Info", "Facebook");
            } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
                newProperties.put("Login Info", "Google");
            } else if (mAppSharedPrefs.getEmailLoggedIn()) {
                newProperties.put("Login Info", "Email");
            } else {
                newProperties.put("Login Info", "Could not Identify");
            }

            if (mAppSharedPrefs.getUserName() == null || mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
                newProperties.put("User Name", mAppSharedPrefs.getUserEmail());
            } else {
                newProperties.put("User Name", mAppSharedPrefs.getUserName());
            }
            newProperties.put("Order Amount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
            newProperties.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            newProperties.put("Response", response.getBody());
            newProperties.put("Response Code", String.valueOf(response.getResponseCode()));
            newProperties.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
            String shortText = "";
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
                shortText += ("mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY)) + " ";
            }
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
                shortText += ("ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT)) + " ";
            }
            if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
                shortText += ("wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT)) + " ";
            }
            shortText = shortText.trim();
            newProperties.put("Offers", shortText.equals("") ? "NA" : shortText);
            NewEventManager.tagNewEvent("Create Order", newProperties);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", newProperties);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n"+e.toString());
        }
    }


    /**
     * Called from both onResume and setUserVisibleHint, so one appearance of the page can tag two
     * visit events.
     */
    private void tagScreenVisitEvent() {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagScreenVisitEvent("CBD Visited", eventProperties);
    }

    @Override
    public void createOrder(String pay_method) {
        // The dialog cannot be cancelled by the user, so only code dismisses it. Its dismiss
        // listener then cancels mCreateOrderAsync, which means every dismissal in the callbacks or
        // in onDestroy also calls cancel on the task.
        mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.creating_googlepay_order), true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCreateOrderAsync != null) {
                    mCreateOrderAsync.cancel(true);
                }
            }
        });

        int shippingId = AddressUtil.getShipping_id();
        int billingId = AddressUtil.getBilling_id();
        // -1 means no separate shipping address, so the billing id is sent for both. For example,
        // shipping -1 and billing 42 send "42" twice.
        if (shippingId == -1) {
            shippingId = billingId;
        }
        Logger.v("", "Shipping Id: " + shippingId);
        Logger.v("", "Billing Id: " + billingId);

        // Timing starts here, before the headers and body are built, so the reported duration
        // includes that work.
        mStartTime = System.currentTimeMillis();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        // Auth values come from the stored login response: each is the first element of an array
        // under "mHeaders". A JSONException stops filling the map at that point, and the request
        // is still sent with whatever headers were added before it.
        try {
            headers.put("Token", getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            Logger.v("", "Device-ID: " + NetworkUtil.getDeviceId(getActivity()));
            JSONObject loginResponse = new JSONObject(sharedPreferencesManager.getLoginResponse());
            JSONObject loginHeaders = loginResponse.getJSONObject("mHeaders");
            headers.put("access-token", loginHeaders.getJSONArray("access-token").get(0).toString());
            headers.put("client", loginHeaders.getJSONArray("client").get(0).toString());
            headers.put("token-type", loginHeaders.getJSONArray("token-type").get(0).toString());
            Logger.v("", "Token-Type: " + loginHeaders.getJSONArray("token-type").get(0).toString());
            headers.put("uid", loginHeaders.getJSONArray("uid").get(0).toString());
            Logger.v("", "Uid: " + loginHeaders.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        // The body has the shape {"order":{...}}, with the address ids sent as strings and the
        // prepaid discount taken from the parsed payment options. If building fails, the body is
        // sent as far as it was filled.
        JSONObject dummyBodyJson = null;
        try {
            dummyBodyJson = new JSONObject();
            JSONObject orderJson = new JSONObject();
            orderJson.put("shipping_address", String.valueOf(shippingId));
            orderJson.put("billing_address", String.valueOf(billingId));
            orderJson.put("pay_type", pay_method);
            orderJson.put("utm", UTMManager.getInstance().getJson());
            orderJson.put("prepaid_discount", mAvailablePaymentOptions.getDetails().getPrepaidDiscount());
            dummyBodyJson.put("order", orderJson);
            Logger.v("ORDERS", "ORDERS: " + dummyBodyJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        // The reply arrives through createOrderSuccessful or createOrderFailed, both called on
        // this fragment.
        Request createOrderRequest = new Request.RequestBuilder("https://api.storefront.example/api/v1/user/orders", Request.RequestTypeEnum.POST).setHeaders(headers).setBodyJson(dummyBodyJson).build();
        // The task is kept in a field so that the dialog listener and onDestroy can cancel it.
        mCreateOrderAsync = new CreateOrderAsync(this);
        mCreateOrderAsync.executeTask(createOrderRequest);
    }

    @Override
    public void createOrderFailed(Response response) {
        // Callbacks can arrive after the fragment is detached, when getActivity would be null, so
        // all work is skipped unless it is still added.
        if (isAdded()) {
            if (mProgressDialog != null)
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            mEndTime = System.currentTimeMillis();
            // The network layer reports code 0 when no connection was made, so only a snackbar is
            // shown.
            if (response.getResponseCode() == 0) {//no internet
                showSnackBar("No Internet Connection");
            } else if (response.getResponseCode() == 422) {
                if (isAdded()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Toast.makeText(getActivity(), jsonObject.getString("errors"), Toast.LENGTH_LONG).show();
                        Utils.startTabbedHomeActivityWithTarget(getActivity(), "Cart");
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        crashlytics.log(TAG + " Create order failed " + response.getBody() + "\n" + e.toString());
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Some Error Ocurred", Toast.LENGTH_SHORT).show();
                crashlytics.log(TAG + " Create order failed " + response.getBody() + "\n");
            }
            // Failure events are tagged in every branch, after mEndTime is set above.
            tagEventForCreateOrderFailed(response);
        }
    }

    @Override
    public void createOrderSuccessful(Response response) {
        // Only JsonSyntaxException is caught. By then the dialog is already dismissed, so a bad
        // body leaves the screen idle with no follow-up request.
        try {
            if (isAdded()) {
                if (mProgressDialog != null)
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                mEndTime = System.currentTimeMillis();
                Gson gson = new Gson();
                mCreateOrderPayu = gson.fromJson(response.getBody(), CreateOrderPayu.class);
                order_number = mCreateOrderPayu.getNumber();
                // The raw reply and its code are kept in shared preferences for later readers.
                mAppSharedPrefs.setCreateOrderResponse(response.getBody());
                mAppSharedPrefs.setCreateOrderResponseCode(response.getResponseCode());
                // The second request starts before the success event is tagged, and it replaces
                // mProgressDialog with a new dialog.
                loadPayPalPaymentOptions(mCreateOrderPayu.getNumber());
                tagCreateOrderSuccessEvent(response);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadPayPalPaymentOptions(final String orderNumber) {
        final PayPalorderAsync mJusPay_PaypalAsync = new PayPalorderAsync(this);
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());

        mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.creating_juspay), true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mJusPay_PaypalAsync != null) {
                    mJusPay_PaypalAsync.cancel(true);
                }
            }
        });

        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("Token", getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            JSONObject loginResponse = new JSONObject(sharedPreferencesManager.getLoginResponse());
            JSONObject loginHeaders = loginResponse.getJSONObject("mHeaders");
            headers.put("access-token", loginHeaders.getJSONArray("access-token").get(0).toString());
            headers.put("client", loginHeaders.getJSONArray("client").get(0).toString());
            headers.put("token-type", loginHeaders.getJSONArray("token-type").get(0).toString());
            headers.put("uid", loginHeaders.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        String url = "https://api.storefront.example/api/v1/juspay/create_order?number=" + orderNumber;
        Request createOrderRequest = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).setHeaders(headers).build();
        mJusPay_PaypalAsync.executeTask(createOrderRequest);
    }

    private void CallJusPay_Payment_Paypal(String order_number) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are built on the application context, not the activity. Crashlytics is
        // set here because onCreate runs before any code path that logs to it.
        mAppSharedPrefs = new SharedPreferencesManager(Synera.getAppContext());
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default onCreateView returns null and its result is unused; the inflated layout
        // below is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState);

        View globalView = inflater.inflate(com.synera.android.R.layout.fragment_gpay, container, false);

        // The pay button is wired before the arguments are parsed, yet createOrder reads
        // mAvailablePaymentOptions, which is set only further down in this method.
        initViews(globalView);

        // Only JSONException is caught. If the details object or its payment-options block is
        // missing, Merchant_Id and End_Url stay empty and the back button below is never shown or
        // wired.
        try {
            String availablePaymentOptions = getArguments().getString("AVAILABLE_PAY_OPTIONS");
            // The "You Pay" argument holds the display text for the total and is shown as it is.
            mTotalPaymentString = getArguments().getString("You Pay");
            Logger.v("", "AVAILABLE OPTIONS: " + availablePaymentOptions);

            Gson gson = new Gson();
            // The same JSON string is parsed twice: once into the Gson model used by createOrder,
            // and once as a raw JSONObject to read the nested merchant fields.
            mAvailablePaymentOptions = gson.fromJson(availablePaymentOptions, AvailablePaymentOptions.class);
            mTotalPaymentTextView = globalView.findViewById(R.id.total_payment);
            mTotalPaymentTextView.setText(mTotalPaymentString);
            JSONObject json = new JSONObject(availablePaymentOptions);
            JSONObject detailsjson = json.getJSONObject("details");

            JSONObject juspay_payment_options = detailsjson.getJSONObject("juspay_payment_options");
            Merchant_Id = juspay_payment_options.getString("merchant_id");
            End_Url = juspay_payment_options.getString("return_url");

            RelativeLayout backBtn = (RelativeLayout) globalView.findViewById(R.id.backBtnLayout);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideSoftKeyboard(getActivity(), view);
                    // Going back pops this fragment off the activity's back stack.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return globalView;
    }


    @Override
    public void onDestroy() {
        // Cancels the create-order task if one exists. Dismissing a showing dialog afterward also
        // fires its listener, which cancels whichever task that dialog was created for.
        if (mCreateOrderAsync != null) {
            mCreateOrderAsync.cancel(true);
        }
        if (mProgressDialog != null)
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        super.onDestroy();
    }

    @Override
    public void onPayPalOptionsLoaded(Response response) {
        // The reply body is only logged; going on depends solely on order_number having been set
        // by createOrderSuccessful.
        Log.e("response", "juspay" + response.toString());
        if (mProgressDialog != null)
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        if (!order_number.isEmpty()) {
            CallJusPay_Payment_Paypal(order_number);
        }

    }

    @Override
    public void onPayPalOptionsLoadedFailed(Response response) {
        if (mProgressDialog != null)
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        Log.e("response", "juspay" + response.toString());

    }

    @Override
    public void onResume() {
        super.onResume();
        tagScreenVisitEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed key/value pair into the saved state before the superclass adds its own
        // entries.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }


    /**
     * Tags a screen visit event when this page becomes visible to the user.
     *
     * @param isVisibleToUser is true if the page is visible, otherwise it is false
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tagScreenVisitEvent();
        }
    }
}
