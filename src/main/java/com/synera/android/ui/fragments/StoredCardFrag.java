/*
 * Lists the user's saved payment cards and lets them pay with one or switch to entering a new
 * card. The cards come either from a PayU response cached in SharedPreferencesManager or from a
 * merchant web-service request, and setupAdapter inflates one row per card into a vertical layout.
 * Tapping a row asks for a CVV. Confirming it, like pressing the new-card button, first posts an
 * order through createOrderPayu; only after createPayuOrderSuccessful parses that order does
 * connectToPayu fill mPaymentParams and then either start PaymentsActivity or open
 * CardDetailFragment. Long-pressing a row offers deletion, after which the cache is cleared and
 * cards are fetched again. Analytics events are tagged for screen visits, order creation and
 * cancellation.
 */
package com.synera.android.ui.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import c.c.a.b.a_2;
import c.c.a.b.c_2;
import c.c.a.e.b_2;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.PayuUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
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
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.AppConfig;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.PaymentActivity;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.payuui.Activity.PaymentsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as `this` to PayuCreateOrderAsync and to the b_2 and c.c.a.e.a_2
 * tasks, so their results arrive while it may already be detached. For that reason
 * createOrderPayu, createPayuOrderFailed, onDeleteCardApiResponse and
 * onPaymentRelatedDetailsResponse return early unless isAdded() is true.
 */
public class StoredCardFrag extends Fragment implements PayuCreateOrderAsync.PayuCreateOrderLoader, c_2, a_2 {
    private static final String TAG = StoredCardFrag.class.getSimpleName();
    /**
     * Assigned at the start of onCreateView and used by most catch blocks in this class to record
     * the exception text.
     */
    FirebaseCrashlytics crashlytics;
    private RippleView mGetSavedCard;
    /**
     * Written only while the typed CVV has exactly the length allowed for the selected card.
     * connectToPayu hands it to makePayment when isCardClicked is true.
     */
    private String cvvString;
    private LinearLayout layout;
    private EditText input;
    /**
     * Shared by the tap and long-press handlers, so any tap or long-press within 1000 ms of the
     * previous one is ignored. It is compared against SystemClock.elapsedRealtime, which does not
     * jump when the wall clock changes.
     */
    long mLastClickTime = 0;
    private AvailablePaymentOptions mAvailablePaymentOptions;
    private RippleView mAddNewCardButton;
    private String mTotalPaymentString;
    private TextView mTotalPaymentTextView;
    /**
     * Created in onCreateView, then replaced by a new ProgressDialog.show in every createOrderPayu
     * call; hideProgressDialog always acts on whichever instance is current.
     */
    ProgressDialog mProgressDialog;
    private TextView mDeleteStoredCardHintTextView;
    private TextView mNoCardFoundTextView;
    /**
     * Parsed from the order-creation response body; connectToPayu reads every PayU request value
     * from it, and tageCreateOrderSuccessEvent reads its coupon code.
     */
    private CreateOrderPayu mCreateOrderPayu;
    private PayuCreateOrderAsync mPayuCreateOrderAsync;
    /**
     * Gate for connectToPayu. It is set true only after the order response parses, and
     * createPayuOrderFailed sets it back to false.
     */
    private boolean payuOrderCreated = false;
    /**
     * Picks the step after an order is created: true (set by a row tap) pays at once with
     * mSelectedCard and cvvString; false (set by the new-card button) opens CardDetailFragment
     * instead.
     */
    private boolean isCardClicked = false;

    /**
     * Filled from the fragment arguments in onCreateView. In release builds the first and third
     * are sent with fetchStoredCards and deleteCard; the first two are also passed on to
     * CardDetailFragment.
     */
    private String mPaymentRelatedDetailsForMobileSdkHash = "";
    private String mVasForMobileSdkHash = "";
    private String mDeleteUserCardHash = "";

    /**
     * Request values kept between calls. initPayuPaymentParams sets key and userCredential, and
     * connectToPayu overwrites the others for each new order.
     */
    private String key = "";
    private String amountString = "";
    private String productInfo = "";
    private String firstName = "";
    private String email = "";
    private String userCredential = "default";
    private String txnId = "";
    private String successUrl = "";
    private String failureUrl = "";
    private PaymentParams mPaymentParams;
    private String mPaymentHash = "";
    private PayuConfig mPayuConfig;
    /**
     * Cards rendered by setupAdapter; a null or empty list shows the no-card text instead of rows.
     */
    private ArrayList<StoredCard> mStoreCards;
    private StoredCard mSelectedCard;
    /**
     * Set to null just before a network fetch starts. The timeout in fetchStoredCards reads a
     * value that is still null as meaning no successful answer came back.
     */
    private PayuResponse mPayuResponse;
    private JSONObject mCardJsonObject;
    private Gson gson;
    private int mPayuId = -1;
    private double mAmount = 0;
    private String mPayType = "";

    /**
     * mStartTime is taken when an order request starts and mEndTime when its success arrives.
     * Their difference is reported as the milliseconds taken in the order events.
     */
    private long mStartTime;
    private long mEndTime;
    SharedPreferencesManager mAppSharedPrefs;

    /**
     * Shows a CVV dialog for the tapped card. OK stays disabled until the typed length fits the
     * card, and pressing it starts order creation with the credit/debit pay-type value.
     * mSelectedCard is updated before the 1000 ms check, so even an ignored tap changes the
     * selected card. Returns false on every path.
     */
    private boolean cardClicked(final StoredCard Card) {
        this.mSelectedCard = Card;
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Kept in a field because the text watcher added below reads the digits from this same
        // EditText.
        input = new EditText(getActivity());

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, 50 on the left and 50 on the right, with no density scaling.
        layoutParams.setMargins(50, 0, 50, 0);

        // The numeric password input type brings up a digit keyboard, and the transformation
        // method masks each digit as it is typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        try {
            // Maximum length is 4 when the card string from e() starts with 3 followed by 4 or 7,
            // else 3. String.matches needs the whole string to fit, with only digits, X or | after
            // that prefix. For example "3712XXXX" allows 4 digits and "4111XXXX" allows 3.
            InputFilter[] cvv = {new InputFilter.LengthFilter(Card.e().matches("^3[47]+[0-9|X]*") ? 4 : 3)};
            input.setFilters(cvv);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG+" "+"\n"+ e.toString());
        }

        input.setLines(1);
        // The lock icon is drawn at the right end of the field at half opacity (alpha 128 of 255).
        Drawable d = getActivity().getResources().getDrawable(R.drawable.ic_lock_white_24dp);
        d.setAlpha(128);
        input.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        layout.addView(input, layoutParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        builder.setTitle(R.string.cvv_required);
        builder.setMessage(R.string.cvv_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The CVV is not sent here. It waits in cvvString until connectToPayu, running
                // after the order exists, passes it to makePayment.
                createOrderPayu(mAvailablePaymentOptions.getDetails().getPaymentOptions().getCreditDebitCard().getValue());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog dialog = builder.create();

        // The dialog has to be shown before getButton is called, because AlertDialog builds its
        // buttons only during show. The positive button is then disabled until a valid CVV is
        // typed.
        if (!dialog.isShowing())
            dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cvvString is only updated when the length fits. Deleting a digit afterwards
                // disables OK but leaves the last valid CVV stored in cvvString.
                try {
                    // Amex cards (starting with 34/37) take a 4 digit CVV, all others 3 digits
                    if ((Card.e().matches("^3[47]+[0-9|X]*") && input.getText().length() == 4) || (!Card.e().matches("^3[47]+[0-9|X]*") && input.getText().length() == 3)) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        cvvString = input.getText().toString();
                    } else {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG+" "+"\n"+ e.toString());
                }
            }
        });
        return false;
    }

    /**
     * Long-press handler. It ignores presses within 1000 ms of the last tap or long-press,
     * otherwise asks the user to confirm deleting the card. Returns false on every path.
     */
    private boolean cardLongClicked(StoredCard card) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        confirmDelete(card);
        return false;
    }

    /**
     * Shows a non-cancelable dialog that names the card by its e() text. OK deletes the card only
     * when a network is available and otherwise shows the no-internet snackbar. Nothing happens if
     * the fragment is detached.
     */
    private void confirmDelete(final StoredCard card) {
        if (isAdded())
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Delete card")
                        .setCancelable(false)
                        .setMessage("Do you want to delete " + card.e() + " ?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    deleteCard(card);
                                } else {
                                    Utils.showSnackBar(getString(R.string.no_internet), getActivity(), -1);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG+" "+"\n"+ e.toString());
            }
    }

    /**
     * Does nothing until createPayuOrderSuccessful has set payuOrderCreated. It builds the return
     * URLs, copies buyer, billing and shipping values from the parsed order into the host intent's
     * extras and into mPaymentParams, and stores the order's hash. It then pays with the selected
     * card or opens CardDetailFragment. Any exception is logged and reported to the user with a
     * snackbar.
     */
    private void connectToPayu(int id, double amount, String pay_type) {
        if (payuOrderCreated) {
            try {
                HashMap<String, String> params = new HashMap<>();

                // Both return URLs start out identical; on staging builds the block below may
                // rewrite their host prefix.
                successUrl = "https://api.shop.example/api/v1/orders/payu_response";
                failureUrl = "https://api.shop.example/api/v1/orders/payu_response";

                // On staging builds, when the staging-APK preference is set, the production prefix
                // is swapped for the beta one. Otherwise the stored server-IP string is used as a
                // regular expression by replaceAll and replaced with the production prefix.
                if (AppConfig.testForStaging()) {
                    if (new SharedPreferencesManager(Synera.getAppContext()).getStagingApkTest()) {
                        successUrl = successUrl.replaceAll("https://api.shop.example/api/v1/", "https://beta-api.shop.example/api/v1/");
                        failureUrl = failureUrl.replaceAll("https://api.shop.example/api/v1/", "https://beta-api.shop.example/api/v1/");
                    } else {
                        successUrl = successUrl.replaceAll(mAppSharedPrefs.getServerIp(), "https://api.shop.example/api/v1/");
                        failureUrl = failureUrl.replaceAll(mAppSharedPrefs.getServerIp(), "https://api.shop.example/api/v1/");
                    }
                }

                // These four are kept in fields because the mPaymentParams writes further down
                // read them from there.
                productInfo = mCreateOrderPayu.getPayuMobileCreateParams().getProductinfo();
                txnId = mCreateOrderPayu.getPayuMobileCreateParams().getTxnid();
                // A null email becomes an empty string here and in the extras below. Every other
                // field is passed on exactly as returned, null included.
                email = mCreateOrderPayu.getPayuMobileCreateParams().getEmail() == null ? "" : mCreateOrderPayu.getPayuMobileCreateParams().getEmail();
                firstName = mCreateOrderPayu.getPayuMobileCreateParams().getFirstname();

                params.put("surl", successUrl);
                params.put("furl", failureUrl);
                params.put("productinfo", mCreateOrderPayu.getPayuMobileCreateParams().getProductinfo());
                params.put("txnid", mCreateOrderPayu.getPayuMobileCreateParams().getTxnid());
                params.put("email", mCreateOrderPayu.getPayuMobileCreateParams().getEmail() != null ? mCreateOrderPayu.getPayuMobileCreateParams().getEmail() : "");
                params.put("firstname", mCreateOrderPayu.getPayuMobileCreateParams().getFirstname());
                // user_credentials is added only when an accountable id exists; it joins x() of
                // the payment params and that id with a colon.
                if (Utils.getAccountableId() != null) {
                    params.put("user_credentials", mPaymentParams.x() + ":" + Utils.getAccountableId());
                }

                //ADDRESS
                params.put("address1", mCreateOrderPayu.getPayuMobileCreateParams().getAddress1());
                params.put("address2", mCreateOrderPayu.getPayuMobileCreateParams().getAddress2());
                params.put("city", mCreateOrderPayu.getPayuMobileCreateParams().getCity());
                params.put("state", mCreateOrderPayu.getPayuMobileCreateParams().getState());
                params.put("country", mCreateOrderPayu.getPayuMobileCreateParams().getCountry());
                params.put("zipcode", mCreateOrderPayu.getPayuMobileCreateParams().getZipcode());
                params.put("phone", mCreateOrderPayu.getPayuMobileCreateParams().getPhone());
                params.put("shipping_address1", mCreateOrderPayu.getPayuMobileCreateParams().getShippingAddress1());
                params.put("shipping_address2", mCreateOrderPayu.getPayuMobileCreateParams().getShippingAddress2());
                params.put("shipping_city", mCreateOrderPayu.getPayuMobileCreateParams().getShippingCity());
                params.put("shipping_state", mCreateOrderPayu.getPayuMobileCreateParams().getShippingState());
                params.put("shipping_country", mCreateOrderPayu.getPayuMobileCreateParams().getShippingCountry());
                params.put("shipping_zipcode", mCreateOrderPayu.getPayuMobileCreateParams().getShippingZipcode());
                params.put("shipping_phone", mCreateOrderPayu.getPayuMobileCreateParams().getShippingPhone());

                //PayU parameters
                mProgressDialog.setMessage("Connecting to Payu");
                // The order total is truncated toward zero, so a total of 499.99 becomes the
                // amount string "499".
                int pin = (int) mCreateOrderPayu.getOrderDetails().getTotal().doubleValue();

                // Both hash fields are replaced with the values this order returned. Only
                // mPaymentHash goes into mPaymentParams below, while mVasForMobileSdkHash reaches
                // CardDetailFragment through its bundle.
                mPaymentHash = mCreateOrderPayu.getPayuMobileCreateParams().getHash();
                mVasForMobileSdkHash = mCreateOrderPayu.getPayuMobileCreateParams().getVasForMobileSdk();
                com.synera.android.sharedresources.Logger.v("payu4.4.1", "StoredCardFrag : connectToPayu : merchant_ibibo_hash : " + mCreateOrderPayu.getPayuMobileCreateParams().getMerchantIbiboCodes());
                com.synera.android.sharedresources.Logger.v("payu4.4.1", "StoredCardFrag : connectToPayu : payment_hash : " + mCreateOrderPayu.getPayuMobileCreateParams().getHash());
                com.synera.android.sharedresources.Logger.v("payu4.4.1", "StoredCardFrag : connectToPayu : vas_for_mobile_sdk : " + mCreateOrderPayu.getPayuMobileCreateParams().getVasForMobileSdk());
                com.synera.android.sharedresources.Logger.v("payu4.4.1", "StoredCardFrag : connectToPayu : payment_related_details_for_mobile_sdk : " + mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
                com.synera.android.sharedresources.Logger.d("payu4.4.1", "StoredCardFrag : connectToPayu : delete_user_card_hash : " + mCreateOrderPayu.getPayuMobileCreateParams().getDeleteUserCard());
                // Saves the order's payment-related-details value in shared preferences through
                // setIbibiHash.
                mAppSharedPrefs.setIbibiHash(mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
                hideProgressDialog();

                amountString = String.valueOf(pin);
                // Puts every params entry on the host activity's current intent as an extra,
                // overwriting any extra that already has the same key.
                for (String key : params.keySet()) {
                    getActivity().getIntent().putExtra(key, params.get(key));
                }
                // All of these writes have to happen before the branch below, because both
                // makePayment and showCardDetailFragment read mPaymentParams.
                mPaymentParams.d0(amountString);
                mPaymentParams.v0(productInfo);
                mPaymentParams.G0(txnId);
                mPaymentParams.F0(successUrl);
                mPaymentParams.q0(failureUrl);
                mPaymentParams.p0(firstName);
                mPaymentParams.l0(email);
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
                mPaymentParams.r0(mPaymentHash);

                // hideProgressDialog checks isShowing first, so a second call after the earlier
                // one simply does nothing.
                hideProgressDialog();
                if (isCardClicked) {
                    makePayment(mSelectedCard,cvvString);
                } else {
                    showCardDetailFragment();
                }
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " " + "Issue Connecting to PayU issue" + "\n" + e.toString());
                Utils.showSnackbar("Issue connecting to Payu", getActivity());
            }
        }
    }


    /**
     * Builds a delete_user_card web-service request from x() and Y() of the payment params and the
     * card's b(). If the resulting PostData code is 0, its text is stored in mPayuConfig and the
     * c.c.a.e.a_2 task is run with it. Any other code shows that text in a toast and sends
     * nothing.
     */
    private void deleteCard(StoredCard card) {
        if (isAdded()) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.q(mPaymentParams.x());
            merchantWebService.o("delete_user_card");
            merchantWebService.r(mPaymentParams.Y());
            merchantWebService.s(card.b());

            // Debug builds compute the hash value on the device from a() and d() of the request.
            // Release builds pass mDeleteUserCardHash, read from the fragment arguments.
            if (Utils.isDebug()) {
                merchantWebService.p(PayuUtils.generateWebServiceStagingHashFromSDK(merchantWebService.a(), merchantWebService.d()));
            } else {
                merchantWebService.p(mDeleteUserCardHash);
            }
            PostData postData = new c.c.a.d.a_2(merchantWebService).v();
            // A PostData code of 0 counts as success here, just as in fetchStoredCards and
            // makePayment.
            if (postData.a() == 0) {
                // payuConfig refers to the same object as mPayuConfig, not a copy, so this
                // replaces whatever data an earlier request left in the shared config.
                PayuConfig payuConfig = mPayuConfig;
                payuConfig.c(postData.b());

                showProgressDialog("Deleting Selected Card...");
                com.synera.android.sharedresources.Logger.d("payu4.4.1", "StoredCardFrag : deleteCard : postData : " + payuConfig.a());
                new c.c.a.e.a_2(this).execute(payuConfig);

            } else {
                Toast.makeText(getActivity(), postData.b(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * When shared preferences hold a non-empty cached response, the cards come from it with no
     * network call. Otherwise a payment_related_details_for_mobile_sdk request for the user
     * credential is started and a timeout is armed. The rows are rebuilt by setupAdapter on the
     * cached and timeout paths here, and by onPaymentRelatedDetailsResponse on success.
     */
    private void fetchStoredCards() {
        // An empty string means nothing is cached; onDeleteCardApiResponse writes an empty string
        // so that the next call goes to the network.
        if (mAppSharedPrefs.getPayuPaymentRelatedDetailsResponse().equals("")) {
            PostData postData = new PostData();
            PayuConfig payuConfig;

            Logger.d("debuglogging", TAG + " : fetchStoredCards() : userCredential : " + mPaymentParams.Y());
            if (mPaymentParams != null && mPayuConfig != null) {
                MerchantWebService merchantWebService = new MerchantWebService();
                merchantWebService.q(mPaymentParams.x());
                merchantWebService.o("payment_related_details_for_mobile_sdk");
                merchantWebService.r(mPaymentParams.Y());

                // Same hash choice as in deleteCard: computed on the device in debug builds, taken
                // from mPaymentRelatedDetailsForMobileSdkHash in release builds.
                if (Utils.isDebug()) {
                    merchantWebService.p(PayuUtils.generateWebServiceStagingHashFromSDK(merchantWebService.a(), merchantWebService.d()));
                } else {
                    merchantWebService.p(mPaymentRelatedDetailsForMobileSdkHash);
                }

                Logger.d("debuglogging", TAG + " : fetchStoredCards() : paymentRelatedDetailsForMobileSdkHash : " + merchantWebService.b());

                postData = new c.c.a.d.a_2(merchantWebService).v();
                if (postData.a() == 0) {
                    Logger.d("debuglogging", TAG + " : fetchStoredCards() : postData : " + postData.b());

                    payuConfig = mPayuConfig;
                    payuConfig.c(postData.b());
                    showProgressDialog("Loading Stored Cards...");

                    // Cleared before the task starts so the timer can tell whether a successful
                    // answer arrived in between; onPaymentRelatedDetailsResponse sets it only for
                    // a SUCCESS status.
                    mPayuResponse = null;
                    final b_2 paymentRelatedDetailsForMobileSdkTask = new b_2(StoredCardFrag.this);
                    paymentRelatedDetailsForMobileSdkTask.execute(payuConfig);
                    // Gives up on the stored card request if no response arrives in time
                    CountDownTimer makeTimeOutTask = new CountDownTimer(EventManager.RESPONSE_TIMEOUT.intValue(), 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            Logger.d("debuglogging", TAG + " : fetchStoredCards() : onFinish() : timeout");
                            // It acts only if the fragment is still attached, no SUCCESS response
                            // has set mPayuResponse, and the task was not already cancelled. It
                            // then cancels the task and calls setupAdapter with whatever
                            // mStoreCards holds, which gives the no-card view when that is null.
                            if (isAdded() && mPayuResponse == null && !paymentRelatedDetailsForMobileSdkTask.isCancelled()) {
                                hideProgressDialog();
                                paymentRelatedDetailsForMobileSdkTask.cancel(true);
                                setupAdapter();
                            }
                        }
                    };
                    makeTimeOutTask.start();
                } else {
                    Logger.d("debuglogging", TAG + " : fetchStoredCards() : postData : status : " + postData.c());
                    Logger.d("debuglogging", TAG + " : fetchStoredCards() : postData : code : " + postData.a());
                    // With a nonzero code no request is sent; the PostData text is shown in a
                    // toast.
                    Toast.makeText(getActivity(), postData.b(), Toast.LENGTH_LONG).show();
                    hideProgressDialog();
                }


            } else {
                Logger.d("debuglogging", TAG + " : fetchStoredCards() : payment params : null or payuconfig : null");
            }
        } else {
            Logger.d("debuglogging", TAG + " : fetchStoredCards() : getting stored payu response");
            // Rebuilds the response from the JSON that onPaymentRelatedDetailsResponse stored with
            // Gson, then renders its cards right away.
            mPayuResponse = gson.fromJson(mAppSharedPrefs.getPayuPaymentRelatedDetailsResponse(), PayuResponse.class);
            mStoreCards = mPayuResponse.e();
            hideProgressDialog();
            setupAdapter();
        }
    }

    /**
     * Dismisses the dialog only while it is showing, so repeated calls, or calls before any dialog
     * has been shown, do nothing.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Makes the order header and order layout visible; both views are looked up in the host
     * activity's view tree, not in this fragment's.
     */
    private void initOrderLayout(View view) {
        getActivity().findViewById(R.id.order_status_head).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
    }

    /**
     * d() gets 2 in debug builds and 0 otherwise. This one config object is then reused and
     * overwritten by every request this fragment makes.
     */
    private void initPayuConfig() {
        mPayuConfig = new PayuConfig();
        if (Utils.isDebug()) {
            mPayuConfig.d(2);
        } else {
            mPayuConfig.d(0);
        }

    }

    /**
     * Picks the merchant key by build type and sets userCredential to key:accountId, or to
     * key:email when there is no accountable id. For example, key K and id 42 give "K:42". The
     * five setters H0 to L0 each receive an empty string.
     */
    private void initPayuPaymentParams() {
        if (Utils.isDebug()) {
            key = "YOUR_PAYU_TEST_MERCHANT_KEY";
        } else {
            key = "YOUR_PAYU_LIVE_MERCHANT_KEY";
        }
        if (Utils.getAccountableId() != null) {
            userCredential = key + ":" + Utils.getAccountableId();
        } else {
            userCredential = key + ":" + Utils.getEmail(getActivity());
        }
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
     * Binds the views and both buttons. The saved-card button fetches cards; the new-card button
     * clears isCardClicked before creating an order, so the success path opens CardDetailFragment.
     * The hint and no-card texts start hidden until setupAdapter decides which of them to show.
     */
    private void initViews(View view) {
        layout = view.findViewById(R.id.storedListLayout);
        mTotalPaymentTextView = view.findViewById(R.id.total_payment);
        mTotalPaymentTextView.setText(mTotalPaymentString);

        mGetSavedCard = view.findViewById(R.id.getSavedCardButton);
        mAddNewCardButton = view.findViewById(R.id.useNewCardButton);

        mDeleteStoredCardHintTextView = view.findViewById(R.id.delete_storedcard_hint_textview);
        mDeleteStoredCardHintTextView.setVisibility(View.GONE);

        mNoCardFoundTextView = view.findViewById(R.id.noCardFoundTextView);
        mNoCardFoundTextView.setVisibility(View.GONE);

        mGetSavedCard.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                fetchStoredCards();
            }
        });
        mGetSavedCard.setVisibility(View.VISIBLE);
        mAddNewCardButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                isCardClicked = false;
                createOrderPayu(mAvailablePaymentOptions.getDetails().getPaymentOptions().getCreditDebitCard().getValue());
            }
        });
    }

    /**
     * Copies the CVV and the card's fields into mPaymentParams and builds PostData through
     * c.c.a.d.b_2 with "CC". On code 0 it stores that text in mPayuConfig and starts
     * PaymentsActivity with request code 100. A null PostData does nothing; any other code is
     * shown in a toast.
     */
    private void makePayment(StoredCard card, String cvvString) {
        if (isAdded()) {
            PostData postData = new PostData();

            mPaymentParams.k0(cvvString);
            mPaymentParams.h0(card.b());
            mPaymentParams.t0(card.f());
            mPaymentParams.f0(card.a());
            mPaymentParams.n0(card.c());
            mPaymentParams.o0(card.d());
            try {
                postData = new c.c.a.d.b_2(mPaymentParams, "CC").w();

                if (postData != null) {
                    if (postData.a() == 0) {
                        mPayuConfig.c(postData.b());
                        com.synera.android.sharedresources.Logger.d("payu4.4.1", "make payment clicked : " + mPayuConfig.a());
                        Intent intent = new Intent(getActivity(), PaymentsActivity.class);
                        intent.putExtra("payuConfig", mPayuConfig);
                        // The activity is started from the host activity, so the result goes to
                        // that activity's onActivityResult rather than to this fragment.
                        getActivity().startActivityForResult(intent, 100);

                    } else {
                        Toast.makeText(getActivity(), postData.b(), Toast.LENGTH_LONG).show();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG+" "+"\n"+ e.toString());
            }
        }
    }

    /**
     * Rebuilds every row from mStoreCards, and does nothing if the activity is gone or finishing.
     * After each call that does run, the saved-card button is hidden and the new-card button
     * shown, even when no cards exist.
     */
    private void setupAdapter() {
        Logger.d("debuglogging", TAG + " : setupAdapter()");
        if (getActivity() != null && !getActivity().isFinishing()) {
            mAddNewCardButton.setVisibility(View.VISIBLE);
            mGetSavedCard.setVisibility(View.GONE);
            // Old rows are removed first, so calling this again after a delete or a refetch never
            // duplicates cards.
            layout.removeAllViews();
            if (mStoreCards != null && mStoreCards.size() >= 1) {
                mNoCardFoundTextView.setVisibility(View.GONE);
                mDeleteStoredCardHintTextView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                try {
                    for (int i = 0; i < mStoreCards.size(); i++) {
                        // Inflating with a null parent drops the root layout params of the row
                        // layout; LinearLayout.addView then gives the row default params.
                        View dynamicView = getActivity().getLayoutInflater().inflate(R.layout.store_card_item, null);
                        // Held in a final local so that each row's listeners keep their own card
                        // object rather than reading the loop index later.
                        final StoredCard storedCard = mStoreCards.get(i);
                        Logger.d("debuglogging", TAG + " : setupAdapter() : stored card name : " + storedCard.a());
                        TextView cardHeaderTextView = dynamicView.findViewById(R.id.cardLabelTextView);
                        cardHeaderTextView.setText(storedCard.a());
                        TextView cardNumberTextView = dynamicView.findViewById(R.id.cardNumberTextView);
                        cardNumberTextView.setText(storedCard.e());
                        Drawable rightArrow = getActivity().getResources().getDrawable(R.drawable.arrow);
                        cardNumberTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
                        dynamicView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag and mSelectedCard are set before cardClicked runs, so
                                // they change even when the 1000 ms check makes cardClicked return
                                // without a dialog.
                                isCardClicked = true;
                                mSelectedCard = storedCard;
                                cardClicked(storedCard);
                            }
                        });
                        dynamicView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                mSelectedCard = storedCard;
                                cardLongClicked(storedCard);
                                // Returning false leaves the long-press unconsumed, so the row may
                                // also get a click on release; if that comes within 1000 ms, the
                                // shared mLastClickTime makes cardClicked return before showing a
                                // CVV dialog.
                                return false;
                            }
                        });
                        layout.addView(dynamicView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " : setupAdapter() " + "\n" + e.toString());
                }
            } else {
                mNoCardFoundTextView.setVisibility(View.VISIBLE);
                mDeleteStoredCardHintTextView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the address layout and the delivery-address header visible; both are looked up in the
     * host activity's views.
     */
    private void showAddressLayout() {
        getActivity().findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.delivery_address_head).setVisibility(View.VISIBLE);
    }

    /**
     * Passes the payment params, config, the pay options from this fragment's arguments and both
     * SDK hashes to CardDetailFragment, marking the bundle with store_card. It replaces
     * payment_options_layout and adds the change to the back stack, so Back returns to this list.
     * getArguments must not be null.
     */
    private void showCardDetailFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("store_card", "store_card");
        bundle.putString("AVAILABLE_PAY_OPTIONS", getArguments().getString("AVAILABLE_PAY_OPTIONS"));
        bundle.putParcelable("PayU Payment Params", mPaymentParams);
        bundle.putParcelable("payuConfig", mPayuConfig);
        bundle.putString("payment_related_details_for_mobile_sdk", mPaymentRelatedDetailsForMobileSdkHash);
        bundle.putString("vas_for_mobile_sdk", mVasForMobileSdkHash);
        Fragment cardDetailsFragment = new CardDetailFragment();
        cardDetailsFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_left, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                .replace(R.id.payment_options_layout, cardDetailsFragment, "CardDetailFragment")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Reuses the current mProgressDialog with a new message; a touch outside the dialog does not
     * dismiss it.
     */
    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Tags a failed order. It sends one event under EventManager's failed-order tag and one named
     * "Create Order Failed" with the same map, plus a Firebase event, then a second "Create Order"
     * event with Event State Failure. Values come from static PaymentRelatedInfo fields and the
     * response, and any exception is only logged.
     */
    private void tagCreateOrderFailedEvent(Response response) {
        try {

            HashMap<String, Object> clevertapParams = new HashMap<>();
            clevertapParams.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            clevertapParams.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
            clevertapParams.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            clevertapParams.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
            clevertapParams.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
            clevertapParams.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(String.valueOf(PaymentRelatedInfo.WALLET_DISCOUNT)));
            clevertapParams.put("Response Code", response.getResponseCode() + "");
            clevertapParams.put("Response", response.getBody());
            clevertapParams.put("Pay Type", PaymentActivity.PAY_TYPE);
            clevertapParams.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
            EventManager.setClevertapEvents(EventManager.getCreateOrderFailedEventTag(), clevertapParams);
            EventManager.setClevertapEvents("Create Order Failed", clevertapParams);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Create Order Failed", clevertapParams);


            /*Events added for mobile beacon*/
            HashMap<String, String> mobileBeaconEvents = new HashMap<>();

            mobileBeaconEvents.put("Event State", "Failure");
            mobileBeaconEvents.put("Pay Type", PaymentActivity.PAY_TYPE);

            mobileBeaconEvents.put("Email Id", NewEventManager.getEmailId());
            String loginInfo;
            // The login source is the first flag found set, checked in the order Facebook, Google,
            // Email; when none is set, "Could not Identify" is sent.
            if (mAppSharedPrefs.getFbLoggedIn()) {
                loginInfo = "Facebook";
                mobileBeaconEvents.put("Login Info", loginInfo);
            } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
                loginInfo = "Google";
                mobileBeaconEvents.put("Login Info", loginInfo);
            } else if (mAppSharedPrefs.getEmailLoggedIn()) {
                loginInfo = "Email";
                mobileBeaconEvents.put("Login Info", loginInfo);
            } else {
                mobileBeaconEvents.put("Login Info", "Could not Identify");
            }

            // A null, empty or whitespace-only user name falls back to the stored email.
            if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
                mobileBeaconEvents.put("User Name", mAppSharedPrefs.getUserName());
            } else {
                mobileBeaconEvents.put("User Name", mAppSharedPrefs.getUserEmail());
            }

            String offers = "";
            mobileBeaconEvents.put("Order Amount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
            mobileBeaconEvents.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            mobileBeaconEvents.put("Response", response.getBody());
            mobileBeaconEvents.put("Response Code", String.valueOf(response.getResponseCode()));
            mobileBeaconEvents.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

            // Offers lists each nonzero amount tagged mir, ref or wal, separated by spaces. For
            // example, with symbol "$", refund "50" and wallet "20" give "mir:$50 wal:$20" after
            // the trailing space is trimmed; when there are none, "NA" is sent.
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
                offers += "mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
            }

            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
                offers += "ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
            }

            if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
                offers += "wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
            }
            offers = offers.trim();
            mobileBeaconEvents.put("Offers", offers.equals("") ? "NA" : offers);

            NewEventManager.tagNewEvent("Create Order", mobileBeaconEvents);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", mobileBeaconEvents);
        } catch (Exception e) {
            crashlytics.log("tag create order fail event" + e.getMessage());
        }
    }

    /**
     * Reports a cancelled payment from the stored order-response JSON. A null or empty string
     * makes Gson return null; then the "Payment Cancelled" event is skipped, but the "Payment"
     * event with Event State Cancelled is still sent. At this level only JsonSyntaxException is
     * caught.
     */
    private void tagEventForPaymentCanceled(String responseBody) {
        try {
            OrderPlaceResponse orderPlaceResponse = new Gson().fromJson(responseBody, OrderPlaceResponse.class);
            HashMap<String, Object> eventData = new HashMap<>();

            eventData.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());

            if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
                eventData.put("User Name", mAppSharedPrefs.getUserName());
            } else {
                eventData.put("User Name", mAppSharedPrefs.getUserEmail());
            }
            eventData.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
            if (orderPlaceResponse != null && orderPlaceResponse.getOrderDetails() != null) {
                eventData.put("Order INR Total", String.valueOf(orderPlaceResponse.getOrderDetails().getLtvTotal()));
            }
            eventData.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            eventData.put("Payment Method", PaymentActivity.PAYMENT_OPTION);
            if (orderPlaceResponse != null) {
                // Each field group has its own try, so a missing billing address still lets
                // shipping, totals and coupon be recorded. Failed groups get "exception" values,
                // and the order JSON is logged with them.
                try {
                    eventData.put("Billing City", orderPlaceResponse.getOrderDetails().getBillingAddress().getCity());
                    eventData.put("Billing Country", orderPlaceResponse.getOrderDetails().getBillingAddress().getCountry());
                    eventData.put("Billing Pincode", orderPlaceResponse.getOrderDetails().getBillingAddress().getPincode());
                    eventData.put("Billing State", orderPlaceResponse.getOrderDetails().getBillingAddress().getState());
                } catch (Exception e) {
                    eventData.put("Billing City", "exception");
                    eventData.put("Billing Country", "exception");
                    eventData.put("Billing Pincode", "exception");
                    eventData.put("Billing State", "exception");
                    CrashReportManager.logException(0,TAG,"Billing Address Exception",e);
                    crashlytics.log(TAG + " " + "Billing Address Exception" + " " + new Gson().toJson(orderPlaceResponse) + "\n" + e.toString());
                }

                try {
                    eventData.put("Shipping City", orderPlaceResponse.getOrderDetails().getShippingAdderess().getCity());
                    eventData.put("Shipping Country", orderPlaceResponse.getOrderDetails().getShippingAdderess().getCountry());
                    eventData.put("Shipping Pincode", orderPlaceResponse.getOrderDetails().getShippingAdderess().getPincode());
                    eventData.put("Shipping State", orderPlaceResponse.getOrderDetails().getShippingAdderess().getState());
                } catch (Exception e) {
                    eventData.put("Shipping City", "exception");
                    eventData.put("Shipping Country", "exception");
                    eventData.put("Shipping Pincode", "exception");
                    eventData.put("Shipping State", "exception");
                    CrashReportManager.logException(0,TAG,"Shipping Address Exception",e);
                    crashlytics.log(TAG + " " + "Shipping Address Exception" + " " + new Gson().toJson(orderPlaceResponse) + "\n" + e.toString());
                }

                try {
                    eventData.put("Order Total", orderPlaceResponse.getOrderDetails().getTotal().toString());
                    eventData.put("Coupon Used", orderPlaceResponse.getOrderDetails().getCouponUsed() ? "Yes" : "No");
                    eventData.put("Coupon Code", orderPlaceResponse.getOrderDetails().getCouponCode() != null ? orderPlaceResponse.getOrderDetails().getCouponCode() : "null");
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportManager.logException(0,TAG,"Order Total/Coupon Used/Coupon Code Exception",e);
                    crashlytics.log(TAG + " " + "Order Total/Coupon Used/Coupon Code Exception" + " " + new Gson().toJson(orderPlaceResponse) + "\n" + e.toString());
                }
                if (responseBody != null) {
                    eventData.put("Response", responseBody);
                }
                EventManager.setClevertapEvents("Payment Cancelled", eventData);
            }

            //Added for mobile beacon events
            HashMap<String, String> mobileBeaconEvents = new HashMap<>();

            mobileBeaconEvents.put("Event State", "Cancelled");
            eventData.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            String loginInfo;
            mobileBeaconEvents.put("Email Id", NewEventManager.getEmailId());
            if (mAppSharedPrefs.getFbLoggedIn()) {
                loginInfo = "Facebook";
                mobileBeaconEvents.put("Login Info", loginInfo);
            } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
                loginInfo = "Google";
                mobileBeaconEvents.put("Login Info", loginInfo);
            } else if (mAppSharedPrefs.getEmailLoggedIn()) {
                loginInfo = "Email";
                mobileBeaconEvents.put("Login Info", loginInfo);
            } else {
                mobileBeaconEvents.put("Login Info", "Could not Identify");
            }

            if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
                mobileBeaconEvents.put("User Name", mAppSharedPrefs.getUserName());
            } else {
                mobileBeaconEvents.put("User Name", mAppSharedPrefs.getUserEmail());
            }

            String offers = "";
            mobileBeaconEvents.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
            if (orderPlaceResponse != null && orderPlaceResponse.getOrderDetails() != null) {
                mobileBeaconEvents.put("Order Amount", String.valueOf(orderPlaceResponse.getOrderDetails().getLtvTotal()));
            }
            mobileBeaconEvents.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
                offers += "mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
            }

            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
                offers += "ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
            }

            if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
                offers += "wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
            }

            // Unlike the other tags, this one appends the coupon code as cpn: with no trailing
            // space, and only when the parsed order carries one.
            if (orderPlaceResponse != null && orderPlaceResponse.getOrderDetails() != null && orderPlaceResponse.getOrderDetails().getCouponCode() != null) {
                offers += "cpn:" + orderPlaceResponse.getOrderDetails().getCouponCode();
            }
            offers = offers.trim();
            mobileBeaconEvents.put("Offers", offers.equals("") ? "NA" : offers);
            mobileBeaconEvents.put("Response", responseBody);
            // This response code comes from the value createPayuOrderSuccessful saved in
            // preferences, not from a live response.
            mobileBeaconEvents.put("Response Code", String.valueOf(mAppSharedPrefs.getCreateOrderResponseCode()));
            mobileBeaconEvents.put("Payment Method", PaymentActivity.PAY_TYPE);
            try {
                // Country lookups go through AddressUtil rather than the parsed order; any
                // exception is recorded as the value "exception".
                mobileBeaconEvents.put("Billing Country", AddressUtil.getBillingAddress().getCountry());
            } catch (Exception e) {
                mobileBeaconEvents.put("Billing Country", "exception");
            }
            try {
                mobileBeaconEvents.put("Shipping Country", AddressUtil.getShippingAddress().getCountry());
            } catch (Exception e) {
                mobileBeaconEvents.put("Shipping Country", "exception");
            }

            if (orderPlaceResponse != null) {
                if (orderPlaceResponse.getNumber() != null) {
                    mobileBeaconEvents.put("Order Number", orderPlaceResponse.getNumber());
                }
            }

            NewEventManager.tagNewEvent("Payment", mobileBeaconEvents);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Payment", mobileBeaconEvents);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a screen-visit event carrying only the email-id key and value.
     */
    private void tagEventForScreenVisit() {
        HashMap<String, String> clevertapParams = new HashMap<>();
        clevertapParams.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagScreenVisitEvent("Payu Stored Card Visited", clevertapParams);
    }

    /**
     * Success counterpart of tagCreateOrderFailedEvent. It adds the INR total passed in and the
     * order number parsed from the body; the number is left out if parsing throws. There is no
     * outer catch here, so any other exception reaches createPayuOrderSuccessful's catch, which
     * then reports the order as failed.
     */
    private void tageCreateOrderSuccessEvent(Response response, Double totalINR) {
        HashMap<String, Object> clevertapParams = new HashMap<>();
        clevertapParams.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());//Added for identity
        clevertapParams.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        clevertapParams.put("Order INR Total", String.valueOf(totalINR));
        clevertapParams.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        clevertapParams.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
        clevertapParams.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        clevertapParams.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT));
        clevertapParams.put("Response", response.getBody());
        clevertapParams.put("Response Code", response.getResponseCode() + "");
        clevertapParams.put("Pay Type", PaymentActivity.PAY_TYPE);
        clevertapParams.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
        EventManager.setClevertapEvents(EventManager.getCreateOrderSuccessEventTag(), clevertapParams);
        EventManager.setClevertapEvents("Create Order Success", clevertapParams);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Create Order Success", clevertapParams);

        //mobile beacon
        HashMap<String, String> mobileBeaconEvents = new HashMap<>();
        mobileBeaconEvents.put("Event State", "Success");
        mobileBeaconEvents.put("Pay Type", PaymentActivity.PAY_TYPE);
        try {
            OrderPlaceResponse orderPlaceResponse = new Gson().fromJson(response.getBody(), OrderPlaceResponse.class);
            mobileBeaconEvents.put("Order Number", orderPlaceResponse.getNumber());
        } catch (Exception e) {

        }

        mobileBeaconEvents.put("Email Id", NewEventManager.getEmailId());
        String loginInfo;
        if (mAppSharedPrefs.getFbLoggedIn()) {
            loginInfo = "Facebook";
            mobileBeaconEvents.put("Login Info", loginInfo);
        } else if (mAppSharedPrefs.getGoogleLoggedIn()) {
            loginInfo = "Google";
            mobileBeaconEvents.put("Login Info", loginInfo);
        } else if (mAppSharedPrefs.getEmailLoggedIn()) {
            loginInfo = "Email";
            mobileBeaconEvents.put("Login Info", loginInfo);
        } else {
            mobileBeaconEvents.put("Login Info", "Could not Identify");
        }

        if (mAppSharedPrefs.getUserName() != null && !mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            mobileBeaconEvents.put("User Name", mAppSharedPrefs.getUserName());
        } else {
            mobileBeaconEvents.put("User Name", mAppSharedPrefs.getUserEmail());
        }

        String offers = "";
        mobileBeaconEvents.put("Order Amount", String.valueOf(totalINR));
        mobileBeaconEvents.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        mobileBeaconEvents.put("Response", response.getBody());
        mobileBeaconEvents.put("Response Code", String.valueOf(response.getResponseCode()));
        mobileBeaconEvents.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            offers += "mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            offers += "ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            offers += "wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
        }

        // The coupon code is appended only when an order has been parsed and its code is non-null.
        if (mCreateOrderPayu != null && mCreateOrderPayu.getOrderDetails().getCouponCode() != null) {
            offers += "cpn:" + mCreateOrderPayu.getOrderDetails().getCouponCode();
        }
        offers = offers.trim();
        mobileBeaconEvents.put("Offers", offers.equals("") ? "NA" : offers);
        NewEventManager.tagNewEvent("Create Order", mobileBeaconEvents);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", mobileBeaconEvents);
    }

    /**
     * Posts a new order carrying the address ids, the given pay-type value, the UTM JSON and the
     * prepaid discount. It first shows a progress dialog and notes the start time. This fragment
     * is handed to PayuCreateOrderAsync as its loader.
     */
    @Override
    public void createOrderPayu(String userToken) {
        if (isAdded()) {

            //region Check Addresses Selected or not
            int shipping_id = AddressUtil.getShipping_id();
            int billing_id = AddressUtil.getBilling_id();
            // A shipping id of -1 means none was chosen, so the billing id is used for both. For
            // example, shipping -1 and billing 12 send "12" twice.
            if (shipping_id == -1) {
                shipping_id = billing_id;
            }
            Logger.v("", "Shipping Id: " + String.valueOf(shipping_id));
            Logger.v("", "Billing Id: " + String.valueOf(billing_id));
            //endregion

            mStartTime = System.currentTimeMillis();

            // A fresh dialog replaces mProgressDialog on every call, so hideProgressDialog later
            // dismisses this one.
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.creating_payu_order), false);

            SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
            JSONObject jsonObject;
            HashMap<String, String> headers = new HashMap<>();
            try {

                //region Header
                headers.put("Token", getString(R.string.token));
                headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
                Logger.v("", "Device-ID: " + NetworkUtil.getDeviceId(getActivity()));
                // The stored login response keeps each auth header under "mHeaders" as an array,
                // and only the first element of each is sent. A missing or malformed entry throws
                // JSONException, which is logged, the progress dialog is dismissed, and no request
                // is made.
                jsonObject = new JSONObject(mSharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
                Logger.v("", "Token-Type: " + jsonObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
                Logger.v("", "Uid: " + jsonObject.getJSONArray("uid").get(0).toString());
                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());
                headers.put("Sub-App", EventManager.SUB_APP);
                //endregion

                JSONObject json = new JSONObject();
                JSONObject orderJson = new JSONObject();
                // Both address ids are sent as strings rather than JSON numbers.
                orderJson.put("shipping_address", String.valueOf(shipping_id));
                orderJson.put("billing_address", String.valueOf(billing_id));
                orderJson.put("pay_type", userToken);
                orderJson.put("utm", UTMManager.getInstance().getJson());
                orderJson.put("prepaid_discount", mAvailablePaymentOptions.getDetails().getPrepaidDiscount());
                json.put("order", orderJson);
                Logger.v("ORDERS", "ORDERS: " + json.toString());
                Request request = new Request.RequestBuilder("https://api.shop.example/api/v1/user/orders",
                        Request.RequestTypeEnum.POST)
                        .setHeaders(headers)
                        .setBodyJson(json)
                        .build();
                mPayuCreateOrderAsync = new PayuCreateOrderAsync(this);
                mPayuCreateOrderAsync.executeTask(new Request[]{request});
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG+" "+"\n"+ e.toString());
                hideProgressDialog();
            }
        }
    }

    /**
     * Clears payuOrderCreated so connectToPayu stays inert. Code 0 is shown as no connection; 422
     * toasts the body's errors text, returns to the cart tab, tags the failure and finishes the
     * activity; any other code tags a failure and shows a snackbar. If a 422 body has no errors
     * field, the exception is only logged and the screen stays as it is.
     */
    @Override
    public void createPayuOrderFailed(Response response) {
        if (isAdded()) {
            hideProgressDialog();
            payuOrderCreated = false;
            if (response.getResponseCode() == 0) {
                Utils.showSnackbar("No Internet Connection.", getActivity());
            } else if (response.getResponseCode() == 422) {
                if (isAdded()) {
                    try {
                        JSONObject errorsJsonObject = new JSONObject(response.getBody());
                        Toast.makeText(getActivity(), errorsJsonObject.getString("errors"), Toast.LENGTH_LONG).show();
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
                HashMap<String, Object> moduleSpecificParams = new HashMap<>();
                moduleSpecificParams.put("Response Code", response.getResponseCode());
                moduleSpecificParams.put("Response Body", response.getBody());
            }
        }
    }

    /**
     * Saves the body and code in shared preferences, parses the order, sets payuOrderCreated, tags
     * success and continues to connectToPayu. Any exception, such as a body Gson cannot parse or
     * an order with no details, passes the same response to createPayuOrderFailed, which resets
     * the flag.
     */
    @Override
    public void createPayuOrderSuccessful(Response response) {
        try {
            hideProgressDialog();
            mEndTime = System.currentTimeMillis();
            Logger.v(TAG, "Payu Create Order: " + response.getBody());
            // Kept so the back button's cancel event can rebuild the order from it later.
            mAppSharedPrefs.setCreateOrderResponse(response.getBody());
            mAppSharedPrefs.setCreateOrderResponseCode(response.getResponseCode());
            mCreateOrderPayu = new Gson().fromJson(response.getBody(), CreateOrderPayu.class);
            payuOrderCreated = true;
            tageCreateOrderSuccessEvent(response, mCreateOrderPayu.getOrderDetails().getLtvTotal());
            connectToPayu(mPayuId, mAmount, mPayType);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " " + "PayU Order create response issue" + " " + response.getBody() + "\n" + e.toString());
            createPayuOrderFailed(response);
        }
    }

    //region LifeCycle Callbacks
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Cards are fetched only once the host activity exists, by which time onCreateView has
        // built mPaymentParams, mPayuConfig and the views that setupAdapter fills.
        super.onActivityCreated(savedInstanceState);
        fetchStoredCards();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first because the catch blocks reached from the later setup steps log through it.
        crashlytics = FirebaseCrashlytics.getInstance();

        View view = inflater.inflate(R.layout.fragment_stored_card, container, false);
        c.c.a.c.a_2.c(getActivity());
        mAppSharedPrefs = new SharedPreferencesManager(getActivity());
        gson = new Gson();

        initPayuConfig();
        initPayuPaymentParams();
        mProgressDialog = new ProgressDialog(getActivity());

        // getArguments must not be null. A missing AVAILABLE_PAY_OPTIONS string makes Gson return
        // null, and the order and CVV paths that read its details would then throw.
        mAvailablePaymentOptions = new Gson().fromJson(getArguments().getString("AVAILABLE_PAY_OPTIONS"), AvailablePaymentOptions.class);
        mTotalPaymentString = getArguments().getString("You Pay");

        mPaymentRelatedDetailsForMobileSdkHash = getArguments().getString("payment_related_details_for_mobile_sdk");
        mVasForMobileSdkHash = getArguments().getString("vas_for_mobile_sdk");
        mDeleteUserCardHash = getArguments().getString("delete_user_card");

        RelativeLayout backBtnLayout = view.findViewById(R.id.backBtnLayout);

        // Back tags a cancelled payment from the last stored order response before popping this
        // fragment off the back stack.
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagEventForPaymentCanceled(mAppSharedPrefs.getCreateOrderResponse());
                getFragmentManager().popBackStack();
            }
        });
        // initViews runs after mTotalPaymentString is read, because it writes that text into the
        // total view.
        initViews(view);
        initOrderLayout(view);
        showAddressLayout();
        return view;
    }

    //PayU
    @Override
    public void onDeleteCardApiResponse(PayuResponse payuResponse) {
        if (isAdded()) {
            hideProgressDialog();
            if (payuResponse.f()) {
                Toast.makeText(getActivity(), payuResponse.d().b(), Toast.LENGTH_LONG).show();
            }
            if (payuResponse.d().a() == 0) {
                mAppSharedPrefs.setPayuPaymentRelatedDetailsResponse("");
                mAppSharedPrefs.setPayuVasResponse("");
                mStoreCards.remove(mSelectedCard);
                setupAdapter();
                fetchStoredCards();
            } else {
                Toast.makeText(getActivity(), "Error While Deleting Card", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not stay on screen after the fragment is
        // gone.
        hideProgressDialog();
    }

    /**
     * Only a SUCCESS status, in any letter case, is cached as Gson JSON and shown; later
     * fetchStoredCards calls read that cache instead of asking again. Setting mPayuResponse also
     * stops the timeout from redrawing the list. Any other status shows an error toast and leaves
     * the list as it was.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        if (isAdded()) {
            hideProgressDialog();
            Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : payuResponse : " + payuResponse.toString());
            Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : responseStatus : " + payuResponse.d().c());
            if (payuResponse.e() != null) {
                Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : storedCards : " + payuResponse.e());
            } else {
                Logger.d("debuglogging", TAG + " : onPaymentRelatedDetailsResponse() : storedCards : null");
            }

            if (payuResponse.d().c().equalsIgnoreCase("SUCCESS")) {
                mAppSharedPrefs.setPayuPaymentRelatedDetailsResponse(new Gson().toJson(payuResponse));
                mPayuResponse = payuResponse;
                mStoreCards = payuResponse.e();
                setupAdapter();

            } else {
                Toast.makeText(getActivity(), "Error Loading Saved Cards", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags the app-flow step and a screen visit each time the fragment resumes.
        EventManager.tagAppFlow("Stored Card Screen");
        tagEventForScreenVisit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry before the superclass saves its state, so the saved bundle always
        // holds at least one key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tags a screen visit each time the fragment becomes visible to the user, in addition to
        // the one sent from onResume.
        if (isVisibleToUser) {
            tagEventForScreenVisit();
        }
    }

//endregion
}
