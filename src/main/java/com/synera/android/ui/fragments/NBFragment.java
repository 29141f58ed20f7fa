/*
 * Shows a net-banking bank picker and drives one of two payment paths, chosen by the juspay_enable
 * fragment argument. On the PayU path, onViewCreated loads the bank list and then per-bank status
 * data through PayU SDK tasks, reusing JSON cached in SharedPreferencesManager when present, and
 * setupAdapter fills the spinner once both have arrived; on the JusPay path the bank list is read
 * from the AVAILABLE_PAY_OPTIONS argument. Pressing pay first creates an order on the server;
 * createPayuOrderSuccessful then either builds PayU payment parameters in connectToPayu or
 * requests a JusPay order and passes the chosen gateway to JusPayUtil. Fields such as
 * payuOrderCreated, bankCode and mProgressDialog carry state between these asynchronous callbacks,
 * and analytics events are tagged at each step.
 */
package com.synera.android.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import c.c.a.b.c_2;
import c.c.a.b.d_2;
import c.c.a.d.a_2;
import c.c.a.e.b_2;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.JusPayUtil;
import com.synera.android.Utils.PayuUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.JustPayAsyncTasks.PayPalorderAsync;
import com.synera.android.async.PayuAyncTasks.PayuCreateOrderAsync;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.managers.UTMManager;
import com.synera.android.models.OrderPlacedResponse.OrderPlaceResponse;
import com.synera.android.models.PaymentOptionsDetail.AvailablePaymentOptions;
import com.synera.android.models.PaymentRelatedInfo.PaymentRelatedInfo;
import com.synera.android.models.Payu.CreateOrderPayu;
import com.synera.android.models.juspay.Juspay_method_types;
import com.synera.android.models.juspay.Payment_methods;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.AppConfig;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.ThankYouActivity;
import com.synera.android.ui.widgets.SpinnerReselect;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.payuui.Activity.PaymentsActivity;

import in.juspay.hyperinteg.HyperServiceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own background work: PayuCreateOrderAsync reports to
 * createPayuOrderSuccessful or createPayuOrderFailed, PayPalorderAsync to onPayPalOptionsLoaded or
 * onPayPalOptionsLoadedFailed, and JusPayUtil to onPaymentSuccess or onPaymentFailure, while the
 * b_2 and d_2 tasks built in this class are given this fragment and answer through
 * onPaymentRelatedDetailsResponse and onValueAddedServiceApiResponse.
 */
public class NBFragment extends Fragment implements PayuCreateOrderAsync.PayuCreateOrderLoader, c_2, d_2, PayPalorderAsync.PayPalPayOptionsLoader, JusPayUtil.JusPayCallback {
    private static final String TAG = NBFragment.class.getSimpleName();
    FirebaseCrashlytics crashlytics;
    SharedPreferencesManager mAppSharedPrefs;
    /**
     * Code of the bank picked in the spinner: a PayU bank code in PayU mode, a gateway name in
     * JusPay mode. It is read when payment starts; an empty value or "default" means no real bank
     * is chosen.
     */
    String bankCode = "";
    private Gson gson;
    private SpinnerReselect mBanksListSpinner;
    private ArrayAdapter<String> mAdapter;
    private PayuConfig mPayUConfig;
    private PaymentParams mPaymentParams;
    /**
     * Kept in a field so the timeout in getValueAddedResponse can check whether the task was
     * already cancelled and cancel it.
     */
    private c.c.a.e.d_2 valueAddedServiceTask;
    private PayuHashes mPayUHashes;
    private PayUChecksum checksum;
    private PostData mPostData;
    private PayuResponse mPayuResponse;
    private PayuResponse mValueAddedResponse;
    /**
     * Bank list from the payment-related-details response; setupAdapter inserts a placeholder at
     * index 0 so list positions line up with spinner positions.
     */
    private ArrayList<PaymentDetails> mNetBankingList = null;
    private String key = "";
    private String amountString = "";
    private String productInfo = "";
    private String firstName = "";
    private String email = "";
    private String txnId = "";
    private String successUrl = "";
    private String failureUrl = "";
    private String userCredential = "";
    private String mPaymentHash = "";
    private String mPaymentRelatedDetailsForMobileSdkHash = "";
    private String mVasForMobileSdkHash = "";
    /**
     * Replaced by new dialogs in createOrderPayu and loadPayPalPaymentOptions, so
     * hideProgressDialog acts on whichever dialog was created most recently.
     */
    private ProgressDialog mProgressDialog;
    private RippleView mPayNowRippleView;
    private TextView mTotalPaymentTextView;
    private String mTotalPaymentString;
    /**
     * Maps bank code to an Integer status taken from the value-added response; a status of 0 marks
     * the bank as down in the spinner listener.
     */
    private HashMap<String, Integer> valueAddedHashMap;
    private AvailablePaymentOptions mAvailablePaymentOptions;
    private Button mGetBankListButton;
    private TextView mBankDownTextView;
    /**
     * Bracket the create-order request; their difference is reported as the milliseconds taken in
     * the create-order analytics events.
     */
    private long mStartTime, mEndTime;
    Context mContext;
    /**
     * Read from the fragment arguments in onCreateView; it selects the JusPay or PayU behaviour
     * for the bank list, the pay button and the steps after an order is created.
     */
    boolean juspay_enable = false;
    int JUSPAY_REQUEST_CODE = 1000;
    ArrayList<Payment_methods> juspay_netbanking_array = new ArrayList<>();
    String selected_bankCode = "";
    /**
     * Set from the created order only in JusPay mode, and checked for emptiness before a JusPay
     * transaction starts.
     */
    String order_number = "";
    /**
     * Merchant_Id and End_Url are filled from the JusPay options JSON by setupAdapter_juspay and
     * then used by onStart and CallJusPay_Payment_Paypal.
     */
    String Merchant_Id = "";
    String End_Url = "";
    /**
     * Becomes true once the server order response is parsed and false after a failure; the pay
     * button creates an order only while it is false, so later taps reuse the existing order.
     */
    private boolean payuOrderCreated;
    private int mPayuId = -1;
    private double mAmount = 0.0;
    private String mPayType = "";
    /**
     * Null until onStart creates it; CallJusPay_Payment_Paypal checks for null before using it.
     */
    private JusPayUtil jusPayUtil;
    private String hyperSdkRequestId;
    private HyperServiceHolder hyperServicesHolder;
    private JSONObject initiatePayload;
    /**
     * Parsed create-order response body; connectToPayu, setPayUHashes and the analytics taggers
     * read their order and buyer values from it.
     */
    private CreateOrderPayu mCreateOrderPayu;
    private PayuCreateOrderAsync mPayuCreateOrderAsync;
    /**
     * Hands the payment to JusPayUtil with the staging or production token resource depending on
     * Utils.isDebug(), the order number, the fixed type "nbTxn", the second argument (the caller
     * passes the selected gateway name from bankCode) and End_Url. When onStart has not yet
     * created jusPayUtil nothing happens; exceptions are printed and swallowed.
     */
    private void CallJusPay_Payment_Paypal(String order_number, String order_id) {
        try {
            if (jusPayUtil != null) {
                jusPayUtil.processRequest(Utils.isDebug() ? getString(R.string.staging_token) : getString(R.string.token), order_number, "nbTxn", order_id, End_Url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only after createPayuOrderSuccessful has set payuOrderCreated and mCreateOrderPayu. It
     * copies buyer, billing and shipping values from the create-order params into a map, onto the
     * host activity's intent as extras, and into mPaymentParams, then builds the hashes and calls
     * startNetBankingPayment. A missing manifest package entry ends in a Crashlytics log and a
     * snackbar; any other exception is only printed.
     */
    private void connectToPayu(int selectedPayUId, double amount, String paytype) {
        if(payuOrderCreated) {
            Logger.d("payu4.4.1", TAG + " : connectToPayu");
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                successUrl = "https://api.shop.example/api/v1/orders/payu_response";
                failureUrl = "https://api.shop.example/api/v1/orders/payu_response";
                // In staging builds, the beta-test preference swaps the production base prefix of
                // both callback URLs for the beta prefix; otherwise every occurrence of the stored
                // server IP string, read as a regular expression by replaceAll, is replaced with
                // the production prefix.
                if (AppConfig.testForStaging()) {
                    SharedPreferencesManager pref =  new SharedPreferencesManager(Synera.getAppContext());
                    if(pref.getStagingApkTest()){
                        successUrl = successUrl.replaceAll("https://api.shop.example/api/v1/", "https://beta-mobile.shop.example/api/v1/");
                        failureUrl = failureUrl.replaceAll("https://api.shop.example/api/v1/", "https://beta-mobile.shop.example/api/v1/");
                    }else{
                        successUrl = successUrl.replaceAll(mAppSharedPrefs.getServerIp(), "https://api.shop.example/api/v1/");
                        failureUrl = failureUrl.replaceAll(mAppSharedPrefs.getServerIp(), "https://api.shop.example/api/v1/");
                    }
                }
                // These four values are kept on the fragment because mPaymentParams is filled from
                // the fields later in this method; a null email is turned into an empty string
                // both here and in the map.
                productInfo = mCreateOrderPayu.getPayuMobileCreateParams().getProductinfo();
                txnId = mCreateOrderPayu.getPayuMobileCreateParams().getTxnid();
                email = mCreateOrderPayu.getPayuMobileCreateParams().getEmail() != null ? mCreateOrderPayu.getPayuMobileCreateParams().getEmail() : "";
                firstName = mCreateOrderPayu.getPayuMobileCreateParams().getFirstname();
                hashMap.put("surl", successUrl);
                hashMap.put("furl", failureUrl);
                hashMap.put("productinfo", mCreateOrderPayu.getPayuMobileCreateParams().getProductinfo());
                hashMap.put("txnid", mCreateOrderPayu.getPayuMobileCreateParams().getTxnid());
                hashMap.put("email", mCreateOrderPayu.getPayuMobileCreateParams().getEmail() != null ? mCreateOrderPayu.getPayuMobileCreateParams().getEmail() : "");
                hashMap.put("firstname", mCreateOrderPayu.getPayuMobileCreateParams().getFirstname());
                // user_credentials joins the manifest meta-data value payu_merchant_id and the
                // account id with a colon, e.g. merchant M1 and account 77 give "M1:77"; the entry
                // is left out when there is no account id.
                if (Utils.getAccountableId() != null) {
                    hashMap.put("user_credentials", getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("payu_merchant_id") + ":" + Utils.getAccountableId());
                }
                hashMap.put("address1", mCreateOrderPayu.getPayuMobileCreateParams().getAddress1());
                hashMap.put("address2", mCreateOrderPayu.getPayuMobileCreateParams().getAddress2());
                hashMap.put("city", mCreateOrderPayu.getPayuMobileCreateParams().getCity());
                hashMap.put("state", mCreateOrderPayu.getPayuMobileCreateParams().getState());
                hashMap.put("country", mCreateOrderPayu.getPayuMobileCreateParams().getCountry());
                hashMap.put("zipcode", mCreateOrderPayu.getPayuMobileCreateParams().getZipcode());
                hashMap.put("phone", mCreateOrderPayu.getPayuMobileCreateParams().getPhone());
                hashMap.put("shipping_address1", mCreateOrderPayu.getPayuMobileCreateParams().getShippingAddress1());
                hashMap.put("shipping_address2", mCreateOrderPayu.getPayuMobileCreateParams().getShippingAddress2());
                hashMap.put("shipping_city", mCreateOrderPayu.getPayuMobileCreateParams().getShippingCity());
                hashMap.put("shipping_state", mCreateOrderPayu.getPayuMobileCreateParams().getShippingState());
                hashMap.put("shipping_country", mCreateOrderPayu.getPayuMobileCreateParams().getShippingCountry());
                hashMap.put("shipping_zipcode", mCreateOrderPayu.getPayuMobileCreateParams().getShippingZipcode());
                hashMap.put("shipping_phone",mCreateOrderPayu.getPayuMobileCreateParams().getShippingPhone());
                mProgressDialog.setMessage("Connecting to Payu");
                // The order total is truncated to whole units, not rounded: a total of 1499.75
                // becomes 1499 and amountString becomes "1499".
                int total = (int) mCreateOrderPayu.getOrderDetails().getTotal().doubleValue();
                amountString = String.valueOf(total);
                mPaymentHash = mCreateOrderPayu.getPayuMobileCreateParams().getHash();
                mAppSharedPrefs.setIbibiHash(mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
                String dataString = mCreateOrderPayu.getPayuMobileCreateParams().getMerchantIbiboCodes();
                Logger.v("payu4.4.1", TAG + " : connectToPayu : merchant_ibibo_hash : " + dataString);
                Logger.v("payu4.4.1", TAG + " : connectToPayu : payment_hash : " + mCreateOrderPayu.getPayuMobileCreateParams().getHash());
                Logger.v("payu4.4.1", TAG + " : connectToPayu : vas_for_mobile_sdk : " + mCreateOrderPayu.getPayuMobileCreateParams().getVasForMobileSdk());
                Logger.v("payu4.4.1", TAG + " : connectToPayu : payment_related_details_for_mobile_sdk : " + mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
                Logger.d("payu4.4.1", TAG + " : connectToPayu : delete_user_card_hash : " + mCreateOrderPayu.getPayuMobileCreateParams().getDeleteUserCard());
                mAppSharedPrefs.setIbibiHash(mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
                hideProgressDialog();
                // Every map entry, the integer amount and the merchant key are also written onto
                // the host activity's own intent as extras, so later readers of
                // getActivity().getIntent() see the same values.
                getActivity().getIntent().putExtra("Amount", total);
                for (String key : hashMap.keySet()) {
                    getActivity().getIntent().putExtra(key, hashMap.get(key));
                }
                getActivity().getIntent().putExtra("key", getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("payu_merchant_id"));
                // setPayUHashes reads mPaymentHash, so it has to run after mPaymentHash is
                // assigned from the create-order params above.
                setPayUHashes();
                mPaymentParams.d0(amountString);
                mPaymentParams.v0(productInfo);
                mPaymentParams.p0(firstName);
                mPaymentParams.l0(email);
                mPaymentParams.G0(txnId);
                mPaymentParams.F0(successUrl);
                mPaymentParams.q0(failureUrl);
                mPaymentParams.b0(mCreateOrderPayu.getPayuMobileCreateParams().getAddress1());
                mPaymentParams.c0(mCreateOrderPayu.getPayuMobileCreateParams().getAddress2());
                mPaymentParams.i0(mCreateOrderPayu.getPayuMobileCreateParams().getCity());
                mPaymentParams.D0(mCreateOrderPayu.getPayuMobileCreateParams().getState());
                mPaymentParams.j0(mCreateOrderPayu.getPayuMobileCreateParams().getCountry());
                mPaymentParams.N0(mCreateOrderPayu.getPayuMobileCreateParams().getZipcode());
                mPaymentParams.u0(mCreateOrderPayu.getPayuMobileCreateParams().getPhone());
                mPaymentParams.w0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingAddress1());
                mPaymentParams.x0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingAddress2());
                mPaymentParams.y0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingCity());
                mPaymentParams.B0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingState());
                mPaymentParams.z0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingCountry());
                mPaymentParams.C0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingZipcode());
                mPaymentParams.A0(mCreateOrderPayu.getPayuMobileCreateParams().getShippingPhone());
                // The value taken from the freshly built mPayUHashes is passed after all order
                // fields; the bank code is added separately in startNetBankingPayment, just before
                // the post data is built.
                mPaymentParams.r0(mPayUHashes.a());
                hideProgressDialog();

                startNetBankingPayment();
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
                crashlytics.log(TAG + " Issue Connecting to PayU issue\n" + exception.toString());
                Utils.showSnackbar("Issue connecting to Payu", getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void generateHashFromSdk() {
        PostData postData = new PostData();

        // payment Hash;
        checksum = null;
        checksum = new PayUChecksum();
        checksum.f(mPaymentParams.c());
        checksum.i(key);
        checksum.l(mPaymentParams.S());
        checksum.g(mPaymentParams.p());
        checksum.k("YOUR_PAYU_SALT");
        checksum.j(mPaymentParams.E());
        checksum.h(mPaymentParams.u());
        checksum.m(mPaymentParams.T());
        checksum.n(mPaymentParams.U());
        checksum.o(mPaymentParams.V());
        checksum.p(mPaymentParams.W());
        checksum.q(mPaymentParams.X());

        postData = checksum.b();
        if (postData.a() == 0) {
            mPayUHashes.c(postData.b());
            mPaymentHash = postData.b();
            Logger.d("payu4.4.1", TAG + " : generateHashFromSdk : payment hash : " + mPaymentHash);
        }
    }

    /**
     * Uses the cached payment-related-details JSON when SharedPreferencesManager holds a non-empty
     * one; otherwise it signs a "payment_related_details_for_mobile_sdk" MerchantWebService
     * request with a staging or production hash from PayuUtils and runs b_2 with this fragment as
     * listener, so the answer arrives in onPaymentRelatedDetailsResponse. Both paths continue to
     * getValueAddedResponse, the cached one directly and the network one through that callback.
     */
    private void getBanksListfromPayU() {
        if (mAppSharedPrefs.getPayuNetbankingPaymentRelatedDetailsResponse().equals("")) {
            try {
                Logger.d("debuglogging", TAG + " : getBanksListfromPayU() : before create order : " + mPaymentRelatedDetailsForMobileSdkHash);
                // Both objects are created only in PayU mode, by initPayuConfig and
                // initPayuPaymentParams in onCreateView; when either is missing this method only
                // logs.
                if(mPaymentParams != null && mPayUConfig != null) {
                    MerchantWebService merchantPaymentRelatedWebService = new MerchantWebService();
                    merchantPaymentRelatedWebService.q(mPaymentParams.x());
                    merchantPaymentRelatedWebService.o("payment_related_details_for_mobile_sdk");
                    merchantPaymentRelatedWebService.r(mPaymentParams.Y());
                    String paymentRelatedHash = Utils.isDebug() ? PayuUtils.generateWebServiceStagingHashFromSDK(merchantPaymentRelatedWebService.a(), merchantPaymentRelatedWebService.d()) : PayuUtils.generateWebServiceProductionHashFromSDK(merchantPaymentRelatedWebService.a(), merchantPaymentRelatedWebService.d());
                    merchantPaymentRelatedWebService.p(paymentRelatedHash);
                    Logger.d("debuglogging", TAG + " : getBanksListfronPayU() : correct mPaymentRelatedDetailsForMobileSdkHash : " + paymentRelatedHash);
                    Logger.d("debuglogging", TAG + " : getBanksListfronPayU() : sent mPaymentRelatedDetailsForMobileSdkHash : " + merchantPaymentRelatedWebService.b());
                    mPostData = new a_2(merchantPaymentRelatedWebService).v();
                    // Only a value of 0 from mPostData.a() proceeds: its b() string is stored into
                    // mPayUConfig before the task starts. Any other value shows b() as a long
                    // toast and hides the dialog.
                    if (mPostData.a() == 0) {
                        Logger.d("debuglogging", TAG + " : getBanksListFromPayU() : postData : " + mPostData.b() );
                        mPayUConfig.c(mPostData.b());
                        // The dialog shown here is non-cancelable and stays until setupAdapter or
                        // another caller of hideProgressDialog dismisses it.
                        showProgressDialog("Getting Banks List...");
                        new b_2(this).execute(mPayUConfig);
                        CountDownTimer timer = new CountDownTimer(EventManager.RESPONSE_TIMEOUT, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                            }
                        }.start();
                    } else {
                        Logger.d("debuglogging", TAG + " : getBanksListFromPayU() : postData : status : " + mPostData.c());
                        Logger.d("debuglogging", TAG + " : getBanksListFromPayU() : postData : code : " + mPostData.a());
                        hideProgressDialog();
                        Toast.makeText(getActivity(), mPostData.b(), Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Logger.d("debuglogging", TAG + " : getBanksListFromPayU() : payuconfig or paymentparams is null");
                }
            } catch (Exception e){
                Logger.d("debuglogging", TAG + " : getBanksListfromPayU() : exception : " + e.toString());
            }
        } else {
            // Cached path: the stored JSON is turned back into a PayuResponse with Gson and its
            // bank list is taken directly, with no request; nothing happens while the activity is
            // gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mPayuResponse = gson.fromJson(mAppSharedPrefs.getPayuNetbankingPaymentRelatedDetailsResponse(), PayuResponse.class);
                mNetBankingList = mPayuResponse.c();
                getValueAddedResponse();
            }
        }
    }

    /**
     * Loads per-bank status the same way: cached JSON in preferences wins; otherwise a
     * "vas_for_mobile_sdk" request with the fixed value "default" is hashed for the build type and
     * run by d_2, whose answer arrives in onValueAddedServiceApiResponse. Every branch ends in
     * setupAdapter, directly, through that callback or through the timeout below.
     */
    private void getValueAddedResponse() {
        if (mAppSharedPrefs.getPayuNetbankingVasResponse().equals("")){
            PostData postData = new PostData();
            MerchantWebService merchantValueAddedWebService = new MerchantWebService();
            merchantValueAddedWebService.q(mPaymentParams.x());
            merchantValueAddedWebService.o("vas_for_mobile_sdk");
            merchantValueAddedWebService.r("default");
            String vasHash = "";
            if (Utils.isDebug()){
                vasHash = PayuUtils.generateWebServiceStagingHashFromSDK(merchantValueAddedWebService.a(), merchantValueAddedWebService.d());
            }else{
                vasHash = PayuUtils.generateWebServiceProductionHashFromSDK(merchantValueAddedWebService.a(), merchantValueAddedWebService.d());
            }
            merchantValueAddedWebService.p(vasHash);
            Logger.d("debuglogging", TAG + " : getValueAddedResponse() : sent vas_for_mobile_sdk_hash : " + merchantValueAddedWebService.b());
            postData = new a_2(merchantValueAddedWebService).v();

            // When building the request fails, its message is toasted if available and
            // setupAdapter still runs; with mValueAddedResponse null, setupAdapter only dismisses
            // the progress dialog.
            if (postData != null && postData.a() == 0) {
                mPayUConfig.c(postData.b());
                valueAddedServiceTask = new c.c.a.e.d_2(this);
                Logger.d("debuglogging", TAG + " : getValueAddedResponse() : valueAddedServiceTask.execute()");
                valueAddedServiceTask.execute(mPayUConfig);

                // After EventManager.RESPONSE_TIMEOUT ms, a task that has not been cancelled is
                // cancelled and setupAdapter runs. This happens only while the fragment is added
                // and mValueAddedResponse is still null.
                CountDownTimer timer = new CountDownTimer(EventManager.RESPONSE_TIMEOUT, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        Logger.d("debuglogging", TAG + " : getValueAddedResponse() : on finish : timeout");
                        if (isAdded() && mValueAddedResponse == null && !valueAddedServiceTask.isCancelled()) {
                            valueAddedServiceTask.cancel(true);
                            setupAdapter();
                        }
                    }
                }.start();
            } else {
                if(postData != null){
                    Toast.makeText(getActivity(), postData.b(), Toast.LENGTH_LONG).show();
                }
                setupAdapter();
            }
        } else{
            // Cached path: the status data is restored from JSON and the spinner is built at once,
            // without a request or timer.
            mValueAddedResponse = gson.fromJson(mAppSharedPrefs.getPayuNetbankingVasResponse(), PayuResponse.class);
            Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : NetBankingDownStatus : " + mValueAddedResponse.b());
            setupAdapter();
        }

    }

    /**
     * Opens ThankYouActivity in failure mode with the literal "null" response, the order total
     * from PaymentRelatedInfo and the currency hex symbol, clearing activities above it in the
     * task, then finishes the host activity; reached from the JusPay onPaymentFailure callback.
     */
    private void handlePaymentFailure() {
        Intent intent = new Intent(mContext, ThankYouActivity.class);
        intent.putExtra("ORDER_FAILED_RESPONSE", "null");
        intent.putExtra("PAYMENT_OPTION", "Wallet  Failed");
        intent.putExtra("AMOUNT", PaymentRelatedInfo.ORDER_TOTAL);
        intent.putExtra("HEX_SYMBOL", mAvailablePaymentOptions.getDetails().getHexSymbol());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Dismisses only when a dialog exists and is showing, so callers on every path can call it
     * without tracking the dialog's state.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The back control hides the keyboard, tags a payment-cancelled event built from the stored
     * create-order response, and then pops this fragment off the fragment back stack.
     */
    private void initHeaderViews(View inflatedView) {
        RelativeLayout backBtnLayout = (RelativeLayout) inflatedView.findViewById(R.id.backBtnLayout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyboard(getActivity(),view);
                tagEventForPaymentCanceled(mAppSharedPrefs.getCreateOrderResponse());

                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The environment value comes from Utils.isDebug(): 2 in debug builds, 0 otherwise.
     */
    private void initPayuConfig() {
        mPayUConfig = new PayuConfig();
        if(Utils.isDebug()){
            mPayUConfig.d(2);
        }else{
            mPayUConfig.d(0);
        }
    }

    /**
     * Picks the staging or production key by build type and forms userCredential as key, colon,
     * account id, e.g. key K with account 77 gives "K:77"; a null account id makes the string end
     * in "null". Both go into a new mPaymentParams, and five further fields are set to empty
     * strings.
     */
    private void initPayuPaymentParams() {
        Logger.d("payu4.4.1", TAG + " : initPayuPaymentParams");
        if(Utils.isDebug()){
            key = "YOUR_PAYU_STAGING_KEY";
        }else {
            key = "YOUR_PAYU_PRODUCTION_KEY";
        }
        userCredential = key + ":" + Utils.getAccountableId();
        mPaymentParams = new PaymentParams();
        mPaymentParams.s0(key);
        mPaymentParams.M0(userCredential);

        mPaymentParams.H0("");
        mPaymentParams.I0("");
        mPaymentParams.J0("");
        mPaymentParams.K0("");
        mPaymentParams.L0("");


    }


    /**
     * The spinner starts hidden; setupAdapter or setupAdapter_juspay shows it once a bank list is
     * ready.
     */
    private void initSpinnerView(View inflatedView) {
        mBanksListSpinner = (SpinnerReselect) inflatedView.findViewById(R.id.netBankingSpinner);
        mBanksListSpinner.setVisibility(View.GONE);
    }

    /**
     * Success path for JusPay: opens ThankYouActivity with the stored create-order body under two
     * keys, its response code as a string, the order total and hex symbol, clears activities above
     * it and finishes the host. Any exception, e.g. missing payment options, becomes a log line
     * and a toast instead of a crash.
     */
    private void navigateToThankYouActivity() {
        try {
            Intent intent = new Intent(mContext, ThankYouActivity.class);
            intent.putExtra("PAYMENT_OPTION", "Wallet Success");
            intent.putExtra("Response Body", mAppSharedPrefs.getCreateOrderResponse());
            intent.putExtra("Response Code", String.valueOf(mAppSharedPrefs.getCreateOrderResponseCode()));
            intent.putExtra("AMOUNT", PaymentRelatedInfo.ORDER_TOTAL);
            intent.putExtra("HEX_SYMBOL", mAvailablePaymentOptions.getDetails().getHexSymbol());
            intent.putExtra("response", new SharedPreferencesManager(Synera.getAppContext()).getCreateOrderResponse());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }catch (Exception e){
            Log.e(TAG, "navigateToThankYouActivity: "+e );
            Toast.makeText(mContext,"Error in opening Thank You Activity",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a fresh PayuHashes each call from mPaymentHash plus five hashes that the server
     * returned in the create-order params; it needs mCreateOrderPayu to be set, which
     * connectToPayu guarantees.
     */
    private void setPayUHashes() {
        Logger.d("debuglogging", TAG + " : setPayUHashes()");
        mPayUHashes = new PayuHashes();
        mPayUHashes.c(mPaymentHash);
        mPayUHashes.g(mCreateOrderPayu.getPayuMobileCreateParams().getVasForMobileSdk());
        mPayUHashes.d(mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
        mPayUHashes.b(mCreateOrderPayu.getPayuMobileCreateParams().getDeleteUserCard());
        mPayUHashes.f(mCreateOrderPayu.getPayuMobileCreateParams().getGetUserCards());
        mPayUHashes.e(mCreateOrderPayu.getPayuMobileCreateParams().getSaveUserCard());
    }

    /**
     * Fills the PayU bank spinner only while the activity is alive and mValueAddedResponse is
     * non-null. Then both the status map and mNetBankingList must be non-null to show the spinner
     * and pay button; otherwise the bank-list button comes back with an error toast. Called from
     * the cached paths, the network callback and the timeout.
     */
    private void setupAdapter() {
        Logger.d("debuglogging", TAG + " : setupAdapter()");
        hideProgressDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mValueAddedResponse != null) {
                valueAddedHashMap = mValueAddedResponse.b();
                if (valueAddedHashMap != null && mNetBankingList != null) {
                    mPayNowRippleView.setVisibility(View.VISIBLE);
                    mGetBankListButton.setVisibility(View.GONE);
                    mBanksListSpinner.setVisibility(View.VISIBLE);
                    mBanksListSpinner.setEnabled(true);
                    PaymentDetails paymentDetailObject = new PaymentDetails();
                    paymentDetailObject.e("Select Your Bank");
                    paymentDetailObject.c("default");
                    paymentDetailObject.d("default");
                    paymentDetailObject.f("default");
                    // The placeholder at index 0 keeps spinner positions equal to list indices:
                    // three banks become four entries, and position 2 maps to the second real
                    // bank. Its code "default" is what disables payment when it is selected.
                    mNetBankingList.add(0, paymentDetailObject);
                    List<String> netbankinglist = new ArrayList<String>();
                    for (int i = 0; i < mNetBankingList.size(); i++) {
                        netbankinglist.add(mNetBankingList.get(i).b());
                    }
                    Logger.d("debuglogging", TAG + " : setupAdapter() : netbanks list : " + netbankinglist.toString());
                    mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, netbankinglist);
                    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mBanksListSpinner.setAdapter(mAdapter);
                    mBanksListSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(android.widget.AdapterView parent, View view, int position, long id) {
                            if(juspay_enable){
                                bankCode = juspay_netbanking_array.get(position).getGateway_name();
                            }else{

                                bankCode = mNetBankingList.get(position).a();
                                Logger.d("debuglogging", TAG + " : setupAdapter() : banks list spinner : on item selected : " + bankCode + " : " + mNetBankingList.get(position).b());
                                // The placeholder and empty codes disable pay. For a real bank, a
                                // status of 0 shows "<bank name> is temporarily down" and disables
                                // pay in release builds while leaving it enabled in debug builds;
                                // any other status, or no entry for that code, hides the message
                                // and enables pay.
                                if (!bankCode.contentEquals("default") && !bankCode.equals("")) {
                                    mBankDownTextView.setVisibility(View.GONE);
                                    mPayNowRippleView.setEnabled(true);
                                    // The null check comes before assigning to an int, because
                                    // valueAddedHashMap.get returns an Integer and unboxing a
                                    // missing entry would throw.
                                    if (getActivity() != null && valueAddedHashMap != null && valueAddedHashMap.get(mNetBankingList.get(position).a()) != null) {
                                        int NetBankingDownStatus = valueAddedHashMap.get(bankCode);
                                        if (NetBankingDownStatus == 0) {
                                            mBankDownTextView.setVisibility(View.VISIBLE);
                                            mBankDownTextView.setText(mNetBankingList.get(position).b() + " is temporarily down");
                                            if (!Utils.isDebug()) {
                                                mPayNowRippleView.setEnabled(false);
                                            } else {
                                                mPayNowRippleView.setEnabled(true);
                                            }
                                        } else {
                                            mBankDownTextView.setVisibility(View.GONE);
                                            mPayNowRippleView.setEnabled(true);
                                        }
                                    } else {
                                        mBankDownTextView.setVisibility(View.GONE);
                                        mPayNowRippleView.setEnabled(true);
                                    }
                                } else {
                                    mBankDownTextView.setVisibility(View.GONE);
                                    mPayNowRippleView.setEnabled(false);
                                }

                            }


                        }

                        public void onNothingSelected(android.widget.AdapterView parent) {

                        }
                    });
                } else {
                    Logger.d("payu4.4.1", TAG + " : on payment related details response : bankinglist is null");
                    mBanksListSpinner.setVisibility(View.GONE);
                    mGetBankListButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Unable to fetch Banks List", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * JusPay counterpart of setupAdapter: reads details.juspay_payment_options from the
     * AVAILABLE_PAY_OPTIONS argument, keeps merchant_id and return_url for JusPayUtil and the
     * payment call, and collects the payment methods of every method type whose name mentions net
     * banking. There is no placeholder here, so spinner position equals array index and the first
     * bank is preselected.
     */
    private void setupAdapter_juspay() {
        Logger.d("debuglogging", TAG + " : setupAdapter()");
        hideProgressDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                juspay_netbanking_array = new ArrayList<>();
                JSONArray jsonArray = new JSONObject((String) getArguments().getString("AVAILABLE_PAY_OPTIONS")).getJSONObject("details").getJSONObject("juspay_payment_options").getJSONArray("payment_method_types");
                JSONObject jsonObj = new JSONObject((String) getArguments().getString("AVAILABLE_PAY_OPTIONS")).getJSONObject("details").getJSONObject("juspay_payment_options");
                Merchant_Id = jsonObj.getString("merchant_id");
                End_Url = jsonObj.getString("return_url");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Juspay_method_types object_jsonArray = gson.fromJson(jsonArray.get(i).toString(), Juspay_method_types.class);

                    // Matching is a case-insensitive substring test, e.g. types named "Net
                    // Banking" and "Other Net Banking Options" both qualify; each method is copied
                    // field by field (gateway name, logo, name) into a new Payment_methods.
                    if (object_jsonArray.getName().toLowerCase().contains("net banking")) {
                        for (int m = 0; m < object_jsonArray.getPayment_methods().size(); m++) {
                            Log.e("jsonObject_juspay", "" + object_jsonArray.getName());
                            Payment_methods payment_methods = new Payment_methods();
                            payment_methods.setGateway_name(object_jsonArray.getPayment_methods().get(m).getGateway_name());
                            payment_methods.setLogo(object_jsonArray.getPayment_methods().get(m).getLogo());
                            payment_methods.setName(object_jsonArray.getPayment_methods().get(m).getName());
                            juspay_netbanking_array.add(payment_methods);
                        }
                    }
                }


                mPayNowRippleView.setVisibility(View.VISIBLE);
                mGetBankListButton.setVisibility(View.GONE);
                mBanksListSpinner.setVisibility(View.VISIBLE);
                mBanksListSpinner.setEnabled(true);

                List<String> netbankinglist = new ArrayList<String>();
                for (int i = 0; i < juspay_netbanking_array.size(); i++) {
                    netbankinglist.add(juspay_netbanking_array.get(i).getName());
                }
                // Preselects the first bank so bankCode holds a gateway even if the user never
                // touches the spinner.
                bankCode = juspay_netbanking_array.get(0).getGateway_name();

                mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, netbankinglist);
                mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mBanksListSpinner.setAdapter(mAdapter);
                mBanksListSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(android.widget.AdapterView parent, View view, int position, long id) {

                        bankCode = juspay_netbanking_array.get(position).getGateway_name();

                    }

                    public void onNothingSelected(android.widget.AdapterView parent) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reveals the address section in the host activity's layout rather than in this fragment's
     * view.
     */
    private void showAddressLayout() {
        getActivity().findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.delivery_address_head).setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the order status section, also looked up in the host activity's layout.
     */
    private void showOrderLayout(View inflatedView) {
        getActivity().findViewById(R.id.order_status_head).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Reuses whatever dialog mProgressDialog holds at the time and blocks outside touches and the
     * back key until hideProgressDialog dismisses it.
     */
    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Adds the chosen bankCode to mPaymentParams, then builds post data with c.c.a.d.b_2 for "NB".
     * When its a() is 0 the b() string is stored into mPayUConfig and a PaymentsActivity intent is
     * given that config; otherwise b() is toasted, or a log line is written when no post data came
     * back. Exceptions are logged, not rethrown.
     */
    private void startNetBankingPayment() {
        try {
            mPaymentParams.e0(bankCode);
            Logger.d("debuglogging", TAG + " : startNetBankingPayment() : mPaymentParams : " + mPaymentParams.toString());
            PostData postData = new c.c.a.d.b_2(mPaymentParams, "NB").w();
            if (postData != null && postData.a() == 0) {
                Logger.d( "debuglogging", TAG + " : startNetBankingPayment() : payu config environment : " + mPayUConfig.b());
                Logger.d("debuglogging", TAG + " : startNetBankingPayment() : post data getResult : " + postData.b());
                mPayUConfig.c(postData.b());

                Intent startPaymentActivityIntent = new Intent(getActivity(), PaymentsActivity.class);
                startPaymentActivityIntent.putExtra("payuConfig", mPayUConfig);
            } else {
                if(postData != null) {
                    Toast.makeText(getActivity(), postData.b(), Toast.LENGTH_LONG).show();
                }
                else{
                    Logger.d("debuglogging", TAG + " : startNetbankingPayment() : postdata is null");
                }
            }
        } catch (Exception e){
            Logger.d("debuglogging", TAG + " : startNetbankingPayment() : exception : " + e.toString());
        }
    }

    /**
     * Reports a failed order to two pipelines with different maps: an Object map to EventManager
     * under the pay-type tag and a generic name plus Firebase, then a String map under "Create
     * Order" with state, login source, user name, amounts, timing and an offers label. Any
     * exception only goes to the Crashlytics log, so analytics never interrupts the failure
     * handling.
     */
    private void tagCreateOrderFailedEvent(Response payuCreateOrderResponse) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            properties.put("Order Currency Total", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.ORDER_TOTAL));
            properties.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            properties.put("Synera Money Used", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFUND_MONEY));
            properties.put("Referral Money Used", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
            properties.put("Wallet Discount", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));
            properties.put("Response Code", "" + payuCreateOrderResponse.getResponseCode());
            properties.put("Response", payuCreateOrderResponse.getBody());
            properties.put("Pay Type", PaymentActivity.PAY_TYPE);
            properties.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
            /*SETTING CREATE ORDER FAIL EVENT FOR PAYTYPE WITH SPECIFIC TAG NAME AND GENERIC NAME*/
            EventManager.setClevertapEvents(EventManager.getCreateOrderFailedEventTag(), properties);
            EventManager.setClevertapEvents("Create Order Failed", properties);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Create Order Failed", properties);

            HashMap<String, String> properties2 = new HashMap<>();
            properties2.put("Event State", "Failure");
            properties2.put("Pay Type", PaymentActivity.PAY_TYPE);
            properties2.put("Email Id", NewEventManager.getEmailId());
            // Login Info takes the first true flag in the order Facebook, Google, Email, and falls
            // back to "Could not Identify".
            if (mAppSharedPrefs.getFbLoggedIn()) {
                properties2.put("Login Info", "Facebook");
            } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
                properties2.put("Login Info", "Google");
            } else if (mAppSharedPrefs.getEmailLoggedIn()) {
                properties2.put("Login Info", "Email");
            } else {
                properties2.put("Login Info", "Could not Identify");
            }
            // A null or blank user name falls back to the stored user email.
            if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")){
                properties2.put("User Name", mAppSharedPrefs.getUserName());
            }
            else {
                properties2.put("User Name", mAppSharedPrefs.getUserEmail());
            }
            properties2.put("Order Amount", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.ORDER_TOTAL));
            properties2.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            properties2.put("Response", payuCreateOrderResponse.getBody());
            properties2.put("Response Code", String.valueOf(payuCreateOrderResponse.getResponseCode()));
            properties2.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

            // Each non-zero amount adds a prefixed part with a trailing space and a coupon adds
            // "cpn:", e.g. symbol "Rs.", refund "50", referral "0", wallet "20" and coupon SAVE10
            // give "mir:Rs.50 wal:Rs.20 cpn:SAVE10"; with nothing to show the label becomes "NA".
            String offerLabel = "";
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
                offerLabel = offerLabel + "mir:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
            }
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
                offerLabel = offerLabel + "ref:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
            }
            if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
                offerLabel = offerLabel + "wal:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
            }
            // mCreateOrderPayu is null when the order was never parsed, so the coupon part is
            // skipped in that case.
            if (mCreateOrderPayu != null && mCreateOrderPayu.getOrderDetails().getCouponCode() != null) {
                offerLabel = offerLabel + "cpn:" + mCreateOrderPayu.getOrderDetails().getCouponCode();
            }
            if (offerLabel.trim().equals("")) {
                offerLabel = "NA";
            }
            properties2.put("Offers", offerLabel.trim());
            NewEventManager.tagNewEvent("Create Order", properties2);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", properties2);
        } catch (Exception e) {
            crashlytics.log("tag create order fail event" + e.getMessage());
        }
    }

    /**
     * Parses the stored create-order JSON; the detailed "Payment Cancelled" event is sent only
     * when that yields an object, while the "Payment" event with state "Cancelled" is always sent.
     * Each address or total block has its own try, so one missing part records "exception" values
     * and a crash report without stopping the rest.
     */
    private void tagEventForPaymentCanceled(String jsonCreateOrderResonse) {
        Gson gson = new Gson();
        OrderPlaceResponse orderPlaceResponse = null;
        // Gson returns null for a null string, which leaves orderPlaceResponse null and skips
        // every order-based property below.
        orderPlaceResponse = gson.fromJson(jsonCreateOrderResonse, OrderPlaceResponse.class);

        HashMap<String, Object> props2 = new HashMap<>();
        props2.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")){
            props2.put("User Name", mAppSharedPrefs.getUserName());
        }
        else {
            props2.put("User Name", mAppSharedPrefs.getUserEmail());
        }
        props2.put("Order Currency Total", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.ORDER_TOTAL));
        props2.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        props2.put("Payment Method", PaymentActivity.PAYMENT_OPTION);

        if (orderPlaceResponse != null) {
            try {
                props2.put("Billing City", orderPlaceResponse.getOrderDetails().getBillingAddress().getCity());
                props2.put("Billing Country", orderPlaceResponse.getOrderDetails().getBillingAddress().getCountry());
                props2.put("Billing Pincode", orderPlaceResponse.getOrderDetails().getBillingAddress().getPincode());
                props2.put("Billing State", orderPlaceResponse.getOrderDetails().getBillingAddress().getState());
            } catch (Exception e) {
                props2.put("Billing City", "exception");
                props2.put("Billing Country", "exception");
                props2.put("Billing Pincode", "exception");
                props2.put("Billing State", "exception");
                CrashReportManager.logException(0, TAG, "Billing Address Exception", e);
                crashlytics.log(TAG + " Billing Address Exception " + new Gson().toJson(orderPlaceResponse)
                        + "\n" + e.toString());
            }

            try {
                props2.put("Shipping City", orderPlaceResponse.getOrderDetails().getShippingAdderess().getCity());
                props2.put("Shipping Country", orderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry());
                props2.put("Shipping Pincode", orderPlaceResponse.getOrderDetails().getShippingAdderess().getPincode());
                props2.put("Shipping State", orderPlaceResponse.getOrderDetails().getShippingAdderess().getState());
            } catch (Exception e) {
                props2.put("Shipping City", "exception");
                props2.put("Shipping Country", "exception");
                props2.put("Shipping Pincode", "exception");
                props2.put("Shipping State", "exception");
                CrashReportManager.logException(0, TAG, "Shipping Address Exception", e);
                crashlytics.log(TAG + " Shipping Address exception " + new Gson().toJson(orderPlaceResponse)
                        + "\n" + e.toString());
            }
            try {
                props2.put("Order Total", orderPlaceResponse.getOrderDetails().getTotal().toString());
                props2.put("Coupon Used", (orderPlaceResponse.getOrderDetails().getCouponUsed()) ? "Yes" : "No");
                props2.put("Coupon Code", (orderPlaceResponse.getOrderDetails().getCouponCode() != null) ? orderPlaceResponse.getOrderDetails().getCouponCode() : "null");
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportManager.logException(0, TAG, "Order Total/Coupon Used/Coupon Code Exception", e);
                crashlytics.log(TAG + " Order Total/Coupon used/Coupon Code Exception " + new Gson().toJson(orderPlaceResponse)
                        + "\n" + e.toString());
            }

            if (null != jsonCreateOrderResonse) {
                props2.put("Response", jsonCreateOrderResonse);
            }
            EventManager.setClevertapEvents("Payment Cancelled", props2);
        }

        HashMap<String, String> properties2 = new HashMap<>();
        properties2.put("Event State", "Cancelled");
        properties2.put("Email Id", NewEventManager.getEmailId());
        if (mAppSharedPrefs.getFbLoggedIn()) {
            properties2.put("Login Info", "Facebook");
        } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
            properties2.put("Login Info", "Google");
        } else if (mAppSharedPrefs.getEmailLoggedIn()) {
            properties2.put("Login Info", "Email");
        } else {
            properties2.put("Login Info", "Could not Identify");
        }
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")){
            properties2.put("User Name", mAppSharedPrefs.getUserName());
        }
        else {
            properties2.put("User Name", mAppSharedPrefs.getUserEmail());
        }
        properties2.put("Order Currency Total", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.ORDER_TOTAL));
        if (orderPlaceResponse != null) {
            // Order Amount is added only when the stored response parsed, using its LTV total.
            properties2.put("Order Amount", String.valueOf(orderPlaceResponse.getOrderDetails().getLtvTotal()));
        }
        properties2.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);

        String offerLabel = "";
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            offerLabel = offerLabel + "mir:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            offerLabel = offerLabel + "ref:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            offerLabel = offerLabel + "wal:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
        }
        if (orderPlaceResponse != null && orderPlaceResponse.getOrderDetails().getCouponCode() != null) {
            offerLabel = offerLabel + "cpn:" + orderPlaceResponse.getOrderDetails().getCouponCode();
        }
        if (offerLabel.trim().equals("")) {
            offerLabel = "NA";
        }
        properties2.put("Offers", offerLabel.trim());
        properties2.put("Response", jsonCreateOrderResonse);
        properties2.put("Response Code", String.valueOf(mAppSharedPrefs.getCreateOrderResponseCode()));
        properties2.put("Payment Method", PaymentActivity.PAY_TYPE);
        // Each AddressUtil lookup is wrapped on its own, so a missing address records "exception"
        // for that country rather than aborting the event.
        try {
            properties2.put("Billing Country", AddressUtil.getBillingAddress().getCountry());
        } catch (Exception e) {
            properties2.put("Billing Country", "exception");
        }
        try {
            properties2.put("Shipping Country", AddressUtil.getShippingAddress().getCountry());
        } catch (Exception e) {
            properties2.put("Shipping Country", "exception");
        }
        if (orderPlaceResponse != null && orderPlaceResponse.getNumber() != null) {
            properties2.put("Order Number", orderPlaceResponse.getNumber());
        }
        NewEventManager.tagNewEvent("Payment", properties2);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Payment", properties2);
    }

    /**
     * Called from onResume and from setUserVisibleHint when the fragment becomes visible.
     */
    private void tagEventForScreenVisit() {
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.setClevertapEvents("Payu Net Banking Visited",props);
    }

    private void tagPayuNetbankPayNowButtonClickEvent() {
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Order Amount", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.ORDER_TOTAL));
        props.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        EventManager.setClevertapEvents("Payu NetBank Pay Now Clicked",props);
        EventManager.setClevertapEvents("Payu Pay Now Clicked",props);
    }

    /**
     * Mirrors the failure tagger: the Object map goes to the success tags and Firebase, while the
     * String map also tries to parse the order number from the body and leaves it out silently
     * when parsing fails. total is the LTV total passed in by createPayuOrderSuccessful and is
     * reported as both "Order INR Total" and "Order Amount".
     */
    private void tageCreateOrderSuccessEvent(Response payuCreateOrderResponse, Double total) {
        HashMap<String, Object> createOrderSuccessProperties = new HashMap<>();
        createOrderSuccessProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        createOrderSuccessProperties.put("Order Currency Total", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.ORDER_TOTAL));
        createOrderSuccessProperties.put("Order INR Total", String.valueOf(total));
        createOrderSuccessProperties.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        createOrderSuccessProperties.put("Synera Money Used", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFUND_MONEY));
        createOrderSuccessProperties.put("Referral Money Used", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        createOrderSuccessProperties.put("Wallet Discount", (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.WALLET_DISCOUNT));
        createOrderSuccessProperties.put("Response", payuCreateOrderResponse.getBody());
        createOrderSuccessProperties.put("Response Code", "" + payuCreateOrderResponse.getResponseCode());
        createOrderSuccessProperties.put("Pay Type", PaymentActivity.PAY_TYPE);
        createOrderSuccessProperties.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

        //SETTING CREATE ORDER SUCCESS EVENT FOR PAYTYPE WITH SPECIFIC TAG NAME AND GENERIC NAME
        EventManager.setClevertapEvents(EventManager.getCreateOrderSuccessEventTag(),createOrderSuccessProperties );
        EventManager.setClevertapEvents("Create Order Success",createOrderSuccessProperties );
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Create Order Success", createOrderSuccessProperties);

        HashMap<String, String> properties2 = new HashMap<>();
        properties2.put("Event State", "Success");
        properties2.put("Pay Type", PaymentActivity.PAY_TYPE);
        try {
            Gson gson1 = new Gson();
            OrderPlaceResponse res = gson1.fromJson(payuCreateOrderResponse.getBody(), OrderPlaceResponse.class);
            properties2.put("Order Number", res.getNumber());
        } catch (Exception e) {
        }

        properties2.put("Email Id", NewEventManager.getEmailId());
        if (mAppSharedPrefs.getFbLoggedIn()) {
            properties2.put("Login Info", "Facebook");
        } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
            properties2.put("Login Info", "Google");
        } else if (mAppSharedPrefs.getEmailLoggedIn()) {
            properties2.put("Login Info", "Email");
        } else {
            properties2.put("Login Info", "Could not Identify");
        }
        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")){
            properties2.put("User Name", mAppSharedPrefs.getUserName());
        }
        else {
            properties2.put("User Name", mAppSharedPrefs.getUserEmail());
        }
        properties2.put("Order Amount", String.valueOf(total));
        properties2.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        properties2.put("Response", payuCreateOrderResponse.getBody());
        properties2.put("Response Code", String.valueOf(payuCreateOrderResponse.getResponseCode()));
        properties2.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

        String offerLabel = "";
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            offerLabel = offerLabel + "mir:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            offerLabel = offerLabel + "ref:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            offerLabel = offerLabel + "wal:" + (PaymentRelatedInfo.CURRENCY_SYMBOL).concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
        }
        if (mCreateOrderPayu != null && mCreateOrderPayu.getOrderDetails().getCouponCode() != null) {
            offerLabel = offerLabel + "cpn:" + mCreateOrderPayu.getOrderDetails().getCouponCode();
        }
        if (offerLabel.trim().equals("")) {
            offerLabel = "NA";
        }
        properties2.put("Offers", offerLabel.trim());

        NewEventManager.tagNewEvent("Create Order", properties2);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", properties2);
    }

    /**
     * POSTs a new order with the selected addresses, pay type, UTM data and prepaid discount; the
     * response returns through PayuCreateOrderAsync to createPayuOrderSuccessful or
     * createPayuOrderFailed. A new blocking progress dialog replaces mProgressDialog, and
     * mStartTime is stamped for the timing property.
     */
    @Override
    public void createOrderPayu(String paypaytype) {
        Logger.d("payu4.4.1", TAG + " : createOrderPayu");
        int shipping_id = AddressUtil.getShipping_id();
        int billing_id = AddressUtil.getBilling_id();
        // A shipping id of -1 falls back to the billing id, e.g. shipping -1 and billing 42 send
        // 42 for both addresses.
        if(shipping_id == -1){
            shipping_id = billing_id;
        }
        Logger.v("", "Shipping Id: " + shipping_id);
        Logger.v("", "Billing Id: " + billing_id);
        mStartTime = System.currentTimeMillis();
        SharedPreferencesManager pref = new SharedPreferencesManager(getActivity());
        JSONObject jsonObj = null;

        HashMap<String, String> headers = new HashMap<>();
        Request request = null;
        mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.creating_payu_order), false);
        try {
            headers.put("Token", getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            Logger.v("", "Device-ID: " + NetworkUtil.getDeviceId(getActivity()));
            // Auth headers come from the stored login response: access-token, client, token-type
            // and uid are each the first element of their array under "mHeaders". A JSONException
            // here or while building the body is logged to Crashlytics, and no request is sent
            // while the progress dialog stays up.
            jsonObj = new JSONObject(pref.getLoginResponse()).getJSONObject("mHeaders");
            headers.put("access-token", jsonObj.getJSONArray("access-token").get(0).toString());
            headers.put("client", jsonObj.getJSONArray("client").get(0).toString());
            headers.put("token-type", jsonObj.getJSONArray("token-type").get(0).toString());
            Logger.v("", "Token-Type: " + jsonObj.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObj.getJSONArray("uid").get(0).toString());
            Logger.v("", "Uid: " + jsonObj.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

            JSONObject paramsJson = new JSONObject();
            JSONObject innerParamsJson = new JSONObject();
            innerParamsJson.put("shipping_address", String.valueOf(shipping_id));
            innerParamsJson.put("billing_address", String.valueOf(billing_id));
            innerParamsJson.put("pay_type", paypaytype);
            innerParamsJson.put("utm", UTMManager.getInstance().getJson());
            innerParamsJson.put("prepaid_discount", mAvailablePaymentOptions.getDetails().getPrepaidDiscount());
            paramsJson.put("order",innerParamsJson);
            Logger.v("ORDERS", "ORDERS: " + paramsJson.toString());

            request = new Request.RequestBuilder("https://api.shop.example/api/v1/user/orders", Request.RequestTypeEnum.POST)
                    .setHeaders(headers).setBodyJson(paramsJson)
                    .build();
            mPayuCreateOrderAsync = new PayuCreateOrderAsync(this);
            mPayuCreateOrderAsync.executeTask(request);
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    /**
     * Acts only while the fragment is attached and clears payuOrderCreated so the next tap creates
     * a new order. Code 0 is treated as no connection; 422 shows the server's "errors" string,
     * opens the Cart tab, tags the failure and finishes the activity; any other code tags the
     * failure, logs the body and shows a generic snackbar.
     */
    @Override
    public void createPayuOrderFailed(Response response) {
        if(isAdded()) {
            hideProgressDialog();
            payuOrderCreated = false;
            if (response.getResponseCode() == 0) {
                Utils.showSnackbar("No Internet Connection.", getActivity());
            } else if (response.getResponseCode() == 422) {
                if(isAdded()) {
                    try {
                        JSONObject errorJsonObject = new JSONObject(response.getBody());
                        Toast.makeText(getActivity(), errorJsonObject.getString("errors"), Toast.LENGTH_LONG).show();
                        Utils.startTabbedHomeActivityWithTarget(getActivity(), "Cart");
                        tagCreateOrderFailedEvent(response);
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        crashlytics.log(TAG + " Payu Order Failed " + response.getBody() + "\n" + e.toString());
                    }
                }
            } else {
                tagCreateOrderFailedEvent(response);
                crashlytics.log(TAG + " PayU Order Failed" + response.getBody() + "\n");
                Utils.showSnackbar("Failed to create Payu Order", getActivity());
                HashMap<String, Object> props = new HashMap<>();
                props.put("Response Code", response.getResponseCode());
                props.put("Response Body", response.getBody());
            }
        }
    }

    /**
     * Stores the raw body and code in preferences, where the cancel and Thank You paths read them,
     * parses mCreateOrderPayu and marks the order created before tagging success. JusPay mode then
     * requests a JusPay order for the order number; PayU mode goes on to connectToPayu. Any
     * exception is logged and routed to createPayuOrderFailed with the same response, which resets
     * payuOrderCreated.
     */
    @Override
    public void createPayuOrderSuccessful(Response response) {
        try {
            Logger.d("payu4.4.1", TAG + " : createPayuOrderSuccessful");
            hideProgressDialog();
            mEndTime = System.currentTimeMillis();
            Logger.v(TAG, "Payu Create Order: " + response.getBody());
            mAppSharedPrefs.setCreateOrderResponse(response.getBody());
            mAppSharedPrefs.setCreateOrderResponseCode(response.getResponseCode());
            mCreateOrderPayu = new Gson().fromJson(response.getBody(), CreateOrderPayu.class);
            payuOrderCreated = true;

            FirebaseAnalyticsManager.tagFirebaseCheckoutProgress(FirebaseAnalyticsManager.CREATE_ORDER, PaymentActivity.PAY_TYPE);
            tageCreateOrderSuccessEvent(response, mCreateOrderPayu.getOrderDetails().getLtvTotal());
            if (juspay_enable) {
                order_number = mCreateOrderPayu.getNumber();
                mAppSharedPrefs.setCreateOrderResponse(response.getBody());
                mAppSharedPrefs.setCreateOrderResponseCode(response.getResponseCode());
                loadPayPalPaymentOptions(order_number);
            } else {
                connectToPayu(mPayuId, mAmount, mPayType);

            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " PayU Order create response issue " + response.getBody() + "\n" + e.toString());
            createPayuOrderFailed(response);
        }
    }

    /**
     * Sends a GET for the given order number to the server's JusPay create-order endpoint with the
     * same auth headers as createOrderPayu; results come back to onPayPalOptionsLoaded or
     * onPayPalOptionsLoadedFailed. The dialog here is cancelable.
     */
    @Override
    public void loadPayPalPaymentOptions(String ordernumber) {
        JSONObject jsonObj = null;
        final PayPalorderAsync mJusPay_PaypalAsync = new PayPalorderAsync(this);

        SharedPreferencesManager pref = new SharedPreferencesManager(getActivity());
        mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.creating_juspay), true);
        mProgressDialog.setCancelable(true);
        // Any dismissal of this dialog, by the user or by the load callbacks, cancels the request
        // task.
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
            jsonObj = new JSONObject(pref.getLoginResponse()).getJSONObject("mHeaders");
            headers.put("access-token", jsonObj.getJSONArray("access-token").get(0).toString());
            headers.put("client", jsonObj.getJSONArray("client").get(0).toString());
            headers.put("token-type", jsonObj.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObj.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        String url = "https://api.shop.example/api/v1/juspay/create_order?number=" + ordernumber;

        Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(headers).build();
        mJusPay_PaypalAsync.executeTask(request);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the attaching context for the Thank You intents and creates a new random
     * hyperSdkRequestId on every attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        hyperSdkRequestId = String.valueOf(UUID.randomUUID());
    }

    /**
     * Reads all arguments first, then looks up views. setupAdapter_juspay must come after the pay
     * button, bank-list button and spinner are found, since it changes their visibility; the PayU
     * config and params are built here so that onViewCreated can start the bank-list load right
     * after.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreateView()");
        crashlytics = FirebaseCrashlytics.getInstance();
        View inflatedView = inflater.inflate(R.layout.fragment_net_banking, container, false);
        c.c.a.c.a_2.c(getActivity());
        mAppSharedPrefs = new SharedPreferencesManager(getActivity());
        gson = new Gson();
        // Bundle.getBoolean returns false when the key is absent, so a missing argument selects
        // the PayU path.
        juspay_enable = getArguments().getBoolean("juspay_enable");


        initHeaderViews(inflatedView);
        mAvailablePaymentOptions = new Gson().fromJson((String) getArguments().getString("AVAILABLE_PAY_OPTIONS"), AvailablePaymentOptions.class);
        mTotalPaymentString = getArguments().getString("You Pay");
        // Both hash arguments default to empty strings when the caller does not supply them.
        mPaymentRelatedDetailsForMobileSdkHash = getArguments().getString("payment_related_details_for_mobile_sdk", "");
        mVasForMobileSdkHash = getArguments().getString("vas_for_mobile_sdk", "");
        mProgressDialog = new ProgressDialog(getActivity());
        mPayNowRippleView = (RippleView) inflatedView.findViewById(R.id.netbanking_paynow_rippleview);
        mPayNowRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // JusPay: the first tap creates the order, and later taps, once payuOrderCreated
                // is true, request the JusPay order again for the stored order number.
                if(juspay_enable){
                    if(!payuOrderCreated) {
                        try {
                            createOrderPayu(mAvailablePaymentOptions.getDetails().getPaymentOptions().getNetBanking().getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        if(!juspay_enable) {
                            startNetBankingPayment();
                        }else{
                            loadPayPalPaymentOptions(order_number);
                        }
                    }
                }
                else if (mGetBankListButton.getVisibility() == View.VISIBLE) {
                    mAppSharedPrefs.setPayuNetbankingPaymentRelatedDetailsResponse("");
                    mAppSharedPrefs.setPayuNetbankingVasResponse("");
                    getBanksListfromPayU();
                }else{
                    // PayU with a list loaded: create the order first; once it exists, a tap goes
                    // straight to building the payment.
                    if(!payuOrderCreated) {
                        try {
                            createOrderPayu(mAvailablePaymentOptions.getDetails().getPaymentOptions().getNetBanking().getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        startNetBankingPayment();
                    }
                }
            }
        });

        mGetBankListButton = (Button) inflatedView.findViewById(R.id.getBankDetailsButton);
        // Visible at start; setupAdapter and setupAdapter_juspay hide it once a bank list is
        // shown.
        mGetBankListButton.setVisibility(View.VISIBLE);
        mBankDownTextView = (TextView) inflatedView.findViewById(R.id.netBankingErrorText);
        initSpinnerView(inflatedView);
        showOrderLayout(inflatedView);
        showAddressLayout();
        if(juspay_enable){
            setupAdapter_juspay();
        }else {
            initPayuConfig();
            initPayuPaymentParams();
        }
        return inflatedView;
    }

    /**
     * Only logs the response content; when an order number is stored it starts the JusPay
     * transaction with the current bankCode, then closes the dialog, which also cancels the
     * finished task through its dismiss listener.
     */
    @Override
    public void onPayPalOptionsLoaded(Response response) {
        Log.e("response", "juspay" + response.toString());
        if (!order_number.isEmpty()) {
            CallJusPay_Payment_Paypal(order_number, bankCode);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes the dialog and logs; nothing is retried, so the user taps pay again to request the
     * JusPay order once more.
     */
    @Override
    public void onPayPalOptionsLoadedFailed(Response response) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        Log.e("response", "juspay" + response.toString());
    }

    /**
     * JusPayUtil callback for a failed transaction; the string is not used.
     */
    @Override
    public void onPaymentFailure(String payuResponse) {
        handlePaymentFailure();
    }

    /**
     * Caches the JSON only when payuResponse.d().c() equals "SUCCESS" ignoring case, so other
     * replies are requested again next time, but it still uses whatever arrived: a null response
     * leaves mNetBankingList null, which later makes setupAdapter fall back to the bank-list
     * button.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        if(isAdded()) {
            if(payuResponse != null){
                Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : payu response : " + payuResponse.toString());
            } else{
                Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : payu response : null");
            }
            if (payuResponse != null && payuResponse.d().c().equalsIgnoreCase("SUCCESS")) {
                mAppSharedPrefs.setPayuNetbankingPaymentRelatedDetailsResponse(new Gson().toJson(payuResponse));
            }
            mPayuResponse = payuResponse;
            Logger.d("debuglogging", TAG + " : on payment related details response : payuresponse : " + mPayuResponse);
            mNetBankingList = mPayuResponse != null ? mPayuResponse.c() : null;
            if (mPayuResponse != null && mPayuResponse.e() != null) {
                Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : getStoredCards : " + mPayuResponse.e().toString());
            } else {
                Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : getStoredCards : null");
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                getValueAddedResponse();
            }
        }
    }

    /**
     * JusPayUtil callback for a completed transaction; the id is not used.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {
        navigateToThankYouActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags the app flow and the screen visit each time the fragment resumes.
        EventManager.tagAppFlow("Netbanking Screen");
        tagEventForScreenVisit();
    }

    /**
     * Guarantees outState holds at least one entry before the superclass saves the fragment's
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates a new JusPayUtil on every start with this fragment as callback; in JusPay mode
     * Merchant_Id was already filled by setupAdapter_juspay during onCreateView, while in PayU
     * mode it is still the empty initial value.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            jusPayUtil = new JusPayUtil();
            jusPayUtil.setCallback(this);
            jusPayUtil.initialize(getActivity(), Merchant_Id);
        }
    }

    /**
     * Caches only responses that carry a status map, then stores the result, even null, in
     * mValueAddedResponse and builds the adapter. A non-null value stored here also stops the
     * timeout in getValueAddedResponse from cancelling the task and rebuilding the spinner.
     */
    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {
        if(isAdded()) {
            if(payuResponse != null){
                Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : payu response : " + payuResponse.toString());
            } else{
                Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : payu response : null");
            }
            if(payuResponse != null && payuResponse.b() != null) {
                Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : NetBankingDownStatus : " + payuResponse.b());
            } else {
                Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : NetBankingDownStatus : null");
            }
            if (payuResponse != null && payuResponse.b() != null) {
                mAppSharedPrefs.setPayuNetbankingVasResponse(new Gson().toJson(payuResponse));
            }
            mValueAddedResponse = payuResponse;
            setupAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PayU only: starts the bank-list load once the view exists; JusPay has already filled its
        // list in onCreateView.
        if(!juspay_enable)
            getBanksListfromPayU();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tags a screen visit each time the fragment becomes visible to the user, in addition to
        // the tag sent from onResume.
        if (isVisibleToUser) {
            tagEventForScreenVisit();
        }
    }

}
