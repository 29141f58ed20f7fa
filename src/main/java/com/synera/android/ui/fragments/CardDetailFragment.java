/*
 * Collects credit or debit card details on a checkout screen, checks them as the user types,
 * creates an order on the backend and then passes the card and order data either to the PayU SDK's
 * PaymentsActivity or to a JusPayUtil card request, as chosen by the juspay_enable argument.
 * onCreate reads the fragment arguments, and onCreateView then wires text watchers that format the
 * card number, track the issuer and set four validity flags, which uiValidation combines to enable
 * or disable the pay button. Pressing pay runs startPayment, then createOrderPayu, and then the
 * async callback createPayuOrderSuccessful. That callback sets payuOrderCreated and calls
 * connectToPayu, either directly or after loadPayPalPaymentOptions and onPayPalOptionsLoaded. The
 * JusPayUtil result callbacks open ThankYouActivity, and analytics events record screen visits,
 * create-order outcomes and cancellation.
 */
package com.synera.android.ui.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import c.c.a.b.d_2;
import c.c.a.c.a_2;
import c.c.a.c.c_2;
import c.c.a.d.b_2;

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
import com.synera.android.async.CoreAsync;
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
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.AppConfig;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.ThankYouActivity;
import com.payu.india.Model.CardStatus;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.payuui.Activity.PaymentsActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the create-order and order-number requests, the value-added response
 * and the JusPayUtil payment result, so every network answer comes back into the callbacks further
 * down this class.
 */
public class CardDetailFragment extends Fragment implements d_2, PayuCreateOrderAsync.PayuCreateOrderLoader, PayPalorderAsync.PayPalPayOptionsLoader, JusPayUtil.JusPayCallback {

    private static final String TAG = CardDetailFragment.class.getSimpleName();
    FirebaseCrashlytics crashlytics;
    Drawable nameOnCardDrawable;
    Drawable cardNumberDrawable;
    Drawable cvvDrawable;
    Drawable calenderDrawable;
    Drawable cardNameDrawable;
    Drawable issuerDrawable;

    Context mContext;
    SharedPreferencesManager mAppSharedPrefs;
    private DatePickerDialog.OnDateSetListener datePickerListener;
    private View view;
    /**
     * Request values for PayU, filled from the create-order response inside connectToPayu just
     * before the PaymentParams are built.
     */
    private String key = "";
    private String amount = "";
    private String productInfo = "";
    private String firstName = "";
    private String email = "";
    private String txnId = "";
    private String sUrl = "";
    private String fUrl = "";
    private String udf1 = "";
    private String udf2 = "";
    private String udf3 = "";
    private String udf4 = "";
    private String udf5 = "";

    /**
     * Read from the arguments in onCreate; connectToPayu later overwrites the VAS value with the
     * one from the create-order response.
     */
    private String mPaymentRelatedDetailsForMobileSdkHash = "";
    private String mVasForMobileSdkHash = "";

    /**
     * The raw card values are copied out of the fields at pay time; cvv is instead refreshed on
     * every change in the CVV watcher.
     */
    private String cardNumber = "";
    private String cvv = "";
    private String expiryMonth;
    private String expiryYear;
    private String nameOnCard = "";
    private String cardName = "";
    /**
     * Starts as an empty string rather than null, so the number watcher does no lookup until the
     * text first drops to six characters or fewer, which sets it to null.
     */
    private String issuer="";

    private RippleView mMakePaymentRippleView;

    private boolean isExpired = true;
    private PayuResponse mValueAddedResponse;
    /**
     * Maps a six-digit number prefix to its CardStatus; stays null until
     * onValueAddedServiceApiResponse runs, and while it is null the bank-down check is skipped.
     */
    private HashMap<String, CardStatus> valueAddedHashMap;
    private CreateOrderPayu mCreateOrderPayu;
    private PayuCreateOrderAsync mPayuCreateOrderAsync;
    private Gson gson;

    /**
     * Set to false by startPayment and to true only after a create-order response parses;
     * connectToPayu does nothing while it is false.
     */
    private boolean payuOrderCreated;
    /**
     * These four flags are combined by uiValidation, and the pay button is enabled only when all
     * of them are true.
     */
    private boolean isCvvValid = false;
    private boolean isExpiryMonthValid = false;
    private boolean isExpiryYearValid = false;
    private boolean isCardNumberValid = false;
    private String strNewNameOnCard = "";
    /**
     * Holds the cleaned card label between the clearing and refilling passes of the card-name
     * watcher.
     */
    private String strNewCardName = "";
    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so the checkbox
     * visibility and store-card setup there already see its final value.
     */
    boolean juspay_enable = false;

    int JUSPAY_REQUEST_CODE = 1000;

    private JusPayUtil jusPayUtil;

    String ordernumber = "";
    /**
     * Filled only when juspay_enable is set; onStart still passes Merchant_Id to JusPayUtil in the
     * other case, so it is empty there.
     */
    String Merchant_Id = "";
    String End_Url = "";
    private LinearLayout mLinearLayout;

    private EditText cardNumberEditText;
    private EditText cardCvvEditText;
    private EditText cardExpiryMonthEditText;
    private EditText cardExpiryYearEditText;
    private EditText nameOnCardEditText;
    private EditText cardNameEditText;
    private ImageView cardImage;
    private ImageView cvvImage;
    private TextView issuingBankDown;

    private CheckBox saveCardCheckBox;
    private CheckBox storeCardCheckBox_juspay;
    /**
     * Assigned in onCreate on the non-juspay path and again unconditionally in onCreateView, so
     * the watchers that call it always find an instance.
     */
    private c_2 payuUtils;
    private ProgressDialog mProgressDialog;
    private PayuConfig mPayuConfig;
    private AvailablePaymentOptions mAvailablePaymentOptions;
    private String mDeleteUserCardHash = "";
    private PostData mPostData;
    private PaymentParams mPaymentParams;
    private PayuResponse mPayuResponse;
    private String amountString = "";
    private String successUrl = "";
    private String failureUrl = "";


    //Hashes
    private String mPaymentHash = "";
    /**
     * Replaced in connectToPayu by the merchant key, a colon, and the accountable id or email.
     */
    private String mUserCredential = "default";
    private c.c.a.e.d_2 valueAddedServiceTask;
    private int mPayuId = -1;
    /**
     * Stored by startPayment so the later network callbacks, which receive no amount or pay type,
     * can pass them on.
     */
    private double mAmount = 0;
    private String mPayType = "";
    private String mAvailableOptionsString;
    /**
     * Taken around the create-order request; the difference is reported in the create-order events
     * as the elapsed milliseconds.
     */
    private long mStartTime;
    private long mEndTime;
    private String mTotalPaymentString;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);
        // Every view lookup below depends on this layout, and mProgressDialog is created here, so
        // dialog calls made before onCreateView would find it null.
        view = inflater.inflate(R.layout.fragment_cards, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        // Wires the header back button, which logs a cancellation event before popping the back
        // stack.
        initHeaderViews(view);

        nameOnCardEditText = (EditText) view.findViewById(R.id.nameOnCardEditText);
        nameOnCardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cardNumberEditText = (EditText) view.findViewById(R.id.cardNumberEditText);
        cardCvvEditText = (EditText) view.findViewById(R.id.cvvEditText);
        cardExpiryMonthEditText = (EditText) view.findViewById(R.id.expiryMonthEditText);
        cardExpiryYearEditText = (EditText) view.findViewById(R.id.expiryYearEditText);
        cardNameEditText = (EditText) view.findViewById(R.id.cardNameEditText);
        // Cleans the optional card label: any text that differs from the pending cleaned value is
        // stripped of characters other than letters, digits and whitespace, runs of whitespace are
        // collapsed, and the field is cleared and refilled.
        cardNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Reached when setText("") below re-enters this callback; the refill happens here,
                // and strNewCardName is cleared only after append, so the nested call fired by
                // append sees equal text and stops.
                if (str.isEmpty()) {
                    cardNameEditText.append(strNewCardName);
                    strNewCardName = "";
                } else if (!str.equals(strNewCardName)) {
                    // For example, "My  card!" becomes "My card".
                    strNewCardName = str.replaceAll("[^a-zA-Z0-9\\s]", "");
                    strNewCardName = strNewCardName.replaceAll("\\s+", " ");
                    // Clearing fires this callback again with an empty string, which takes the
                    // refill branch above.
                    cardNameEditText.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        saveCardCheckBox = (CheckBox) view.findViewById(R.id.storeCardCheckBox);
        storeCardCheckBox_juspay = (CheckBox) view.findViewById(R.id.storeCardCheckBox_juspay);

        cardImage = (ImageView) view.findViewById(R.id.image_card_type);
        cvvImage = (ImageView) view.findViewById(R.id.image_cvv);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.expiryCvvLinearLayout);
        issuingBankDown = (TextView) view.findViewById(R.id.text_view_issuing_bank_down_error);
        // On API 11 and above, the expiry fields open a picker dialog on click; below that, they
        // accept typed input watched for the year only.
        if (Build.VERSION.SDK_INT >= 11) {
            cardExpiryMonthEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows a new c.c.d.f.a_2 under the tag "DatePicker" and hands
                    // datePickerListener to its b method.
                    c.c.d.f.a_2 newFragment = new c.c.d.f.a_2();

                    newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                    newFragment.b(datePickerListener);
                }
            });
            cardExpiryYearEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    c.c.d.f.a_2 newFragment = new c.c.d.f.a_2();

                    newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
                    newFragment.b(datePickerListener);
                }
            });

            // Assigned after the click listeners are registered; that order works because the
            // field is read only when a click actually happens.
            datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    cardExpiryYearEditText.setText("" + selectedDay);
                    cardExpiryMonthEditText.setText("" + selectedMonth);
                    // Both expiry flags become true as soon as both fields hold text.
                    if (!cardExpiryMonthEditText.getText().toString().equals("") && !cardExpiryYearEditText.getText().toString().equals("")) {
                        isExpiryYearValid = true;
                        isExpiryMonthValid = true;
                    }

                    // When selectedDay is 1 and selectedMonth is below 2, the month flag is
                    // cleared again before the button state is recomputed.
                    if (selectedDay == 1 && selectedMonth < 2) {
                        isExpiryMonthValid = false;
                    }
                    uiValidation();
                }
            };
        } else {
            cardExpiryYearEditText.setFocusableInTouchMode(true);
            cardExpiryMonthEditText.setFocusableInTouchMode(true);

            cardExpiryYearEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String str = charSequence.toString();
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The year counts as valid only when it has exactly four characters and parses
                    // to at least 1; "2030" passes, while "203" fails on length.
                    isExpiryYearValid = editable.length() == 4 &&
                            Integer.parseInt(editable.toString()) >= 1;
                }
            });
        }
        // The card label is hidden until the store-card checkbox is checked.
        cardNameEditText.setVisibility(View.GONE);

        // Toggles the "store_card" key in the fragment arguments; connectToPayu and
        // tagPayuCardPayNowButtonClickEvent read that key later to decide whether the card is
        // stored.
        saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    getArguments().putString("store_card", "store_card");
                    cardNameEditText.setVisibility(View.VISIBLE);
                } else {
                    getArguments().remove("store_card");
                    cardNameEditText.setVisibility(View.GONE);
                }
            }
        });

        // The second store-card checkbox is shown only on the juspay path;
        // CallJusPay_Payment_Paypal reads its checked state.
        if (juspay_enable) storeCardCheckBox_juspay.setVisibility(View.VISIBLE);
        else storeCardCheckBox_juspay.setVisibility(View.GONE);

        payuUtils = new c_2();

        // Formats the card number into groups of four, looks up the issuer once there are more
        // than six characters, sets the CVV and number length limits for that issuer, and flags a
        // bank that is down.
        cardNumberEditText.addTextChangedListener(new TextWatcher() {

            int cardLength;
            int currentPosition;
            int afterTextPosition;
            int issuerImage;
            int setSpacesIndex = 4;
            private static final char space = ' ';
            private String ccNumber = "";
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Seven or more characters, which is six digits plus the first space, is the point
                // at which the issuer and its limits are decided.
                if (s.length() > 6) {
                    // The lookup runs only while issuer is null, so it is done once per pass above
                    // six characters and then reused on later keystrokes.
                    if (issuer == null) {
                        issuer = payuUtils.h(s.toString().replace(" ", ""));
                    }

                    if (issuer != null) {
                        if (issuer.length() > 1) {
                            issuerImage = PayuUtils.getIssuerImage(issuer);
                            cardImage.setImageResource(issuerImage);
                            if (issuer == "AMEX")
                                cardCvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            else
                                cardCvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                            // cardLength here counts the digits plus the spaces: 23, 18 and 17 for
                            // the named issuers, and 20 for the default, whose input filter allows
                            // 19 characters.
                            if (issuer == "SMAE" || issuer == "MAES") {
                                cardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                                cardLength = 23;
                            } else if (issuer == "AMEX") {
                                cardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                cardLength = 18;
                            } else if (issuer == "DINR") {
                                cardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                                cardLength = 17;
                            } else {
                                cardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                                // With cardLength 20, afterTextChanged allows 20 - 20/5 = 16
                                // digits and runs cardValidation at 19 characters, which is 16
                                // digits plus three spaces.
                                cardLength = 20;
                            }
                        }
                    }
                } else {
                    // Going back to six or fewer characters resets the issuer, the card icon and
                    // the CVV so that they are recomputed for the next number.
                    issuer = null;
                    mLinearLayout.setVisibility(View.VISIBLE);
                    cardImage.setImageResource(R.drawable.icon_card);
                    cardCvvEditText.getText().clear();
                }

                // At exactly seven characters, the text with its space removed is the six-digit
                // prefix, for example "1234 56" becomes "123456", and that prefix is the key into
                // valueAddedHashMap.
                if (s.length() == 7) {
                    // Check For Issuing Bank Down
                    if (valueAddedHashMap != null) {
                        CardStatus cardStatus = valueAddedHashMap.get(s.toString().replace(" ", ""));
                        if (cardStatus != null) {
                            // A status whose b() value is 0 shows the error line built from its
                            // a() value; any other status, or no entry, hides it.
                            if (cardStatus.b() == 0) {
                                issuingBankDown.setVisibility(View.VISIBLE);
                                issuingBankDown.setText(cardStatus.a() + " is temporarily down");
                            } else {
                                issuingBankDown.setVisibility(View.GONE);
                            }
                        } else {
                            issuingBankDown.setVisibility(View.GONE);
                        }
                    }
                } else if (s.length() < 7) {
                    issuingBankDown.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once there are at least six digits and the digit count passes cardLength -
                // cardLength/5, the text is cut from that index onward.
                int len1 = s.toString().replace(" ", "").length();
                if (len1 > (cardLength - (cardLength / 5)) && s.toString().replace(" ", "").length() >= 6) {
                    s.delete(cardLength - (cardLength / 5), s.length());
                }

                // Keep a space only after every group of four digits
                for (int i = 0; i < s.length(); i++) {
                    if ((space == s.charAt(i)) && (((i + 1) % 5) == 0) && (i + 1 != s.length())) {
                    } else if (space == s.charAt(i)) {
                        s.delete(i, i + 1);
                        i--;
                    }
                }
                // Inserts a space before any digit found at index 4, 9, 14 and so on; for example,
                // "12345678" becomes "1234 5678". Each edit to the Editable re-enters this
                // watcher.
                for (int i = 4; i < s.length(); i += 5) {
                    if ("0123456789".indexOf(s.charAt(i)) >= 0)
                        s.insert(i, " ");
                }

                // Keeps the cursor from resting just after an inserted space, so the next digit
                // lands in the right group.
                if ((cardNumberEditText.getSelectionStart() > 0) && (s.charAt((cardNumberEditText.getSelectionStart()) - 1) == space)) {
                    cardNumberEditText.setSelection((cardNumberEditText.getSelectionStart()) - 1);
                }
                // Short input disables the pay button at once, without consulting the validity
                // check.
                if (s.length() >= (cardLength - 1)) {
                    cardValidation();
                } else {
                    isCardNumberValid = false;
                    mMakePaymentRippleView.setEnabled(false);
                }

            }
        });

        // Leaving the number field runs the full check, even when the length threshold above was
        // not reached.
        cardNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cardValidation();
                }
            }
        });

        cardCvvEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cvv = s.toString();
                // The result of payuUtils.t for the digits-only number and the current CVV sets
                // isCvvValid; the CVV icon is dimmed to half opacity while that result is false.
                if (payuUtils.t(cardNumberEditText.getText().toString().replace(" ", ""), cvv)) {
                    if (Build.VERSION.SDK_INT >= 11)
                        cvvImage.setAlpha(1f);
                    isCvvValid = true;
                    uiValidation();
                } else {
                    if (Build.VERSION.SDK_INT >= 11)
                        cvvImage.setAlpha(0.5f);
                    isCvvValid = false;
                    uiValidation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When the host is PaymentActivity, it animates this layout to the top.
        hideAddressLayout(view);
        // Opened from the stored-card screen with "store_card" already set, and not on the juspay
        // path, the form starts in save-card mode with the label visible.
        if (getArguments() != null && getArguments().getString("store_card") != null && !juspay_enable) {
            TextView textView = (TextView) view.findViewById(R.id.payment_options_head);
            textView.setText("Back to Stored Card");
            saveCardCheckBox.setVisibility(View.VISIBLE);
            saveCardCheckBox.setChecked(true);
            cardNameEditText.setVisibility(View.VISIBLE);
        }


        mMakePaymentRippleView = (RippleView) view.findViewById(R.id.make_payment_button_ripple_container);
        mMakePaymentRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Utils.hideSoftKeyboard(getActivity(), getView());

                nameOnCard = nameOnCardEditText.getText().toString().trim();
                // Checks only that the five fields are non-empty; the stricter validity flags gate
                // whether the button is enabled at all.
                if (isCardDetailValid()) {

                    // No payment starts without order details and an item total.
                    if (mAvailablePaymentOptions.getDetails() != null
                            && mAvailablePaymentOptions.getDetails().getItemTotal() != null) {
                        // The amount charged is the item total plus shipping plus the card
                        // surcharge truncated to an int, minus the discount; for example, 1000 +
                        // 50 + 20 - 100 = 970.
                        startPayment(mAvailablePaymentOptions.getDetails().getItemTotal()
                                        + mAvailablePaymentOptions.getDetails().getShippingTotal() +
                                        mAvailablePaymentOptions.getDetails().getPaymentOptions().getCreditDebitCard().getAdditionalCharge().intValue()
                                        - mAvailablePaymentOptions.getDetails().getDiscount(),
                                mAvailablePaymentOptions.getDetails().getPaymentOptions().getCreditDebitCard().getValue());
                    }
                } else {
                    Toast.makeText(mContext, "Please enter full card details", Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts and the ThankYouActivity intents, which can run from async callbacks.
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppSharedPrefs = new SharedPreferencesManager(getActivity());
        crashlytics = FirebaseCrashlytics.getInstance();
        gson = new Gson();
        mPaymentParams = new PaymentParams();


        if (getArguments() != null) {
            // Replaced by the parcelable argument; connectToPayu later builds a fresh
            // PaymentParams for the actual payment.
            mPaymentParams = getArguments().getParcelable("PayU Payment Params");
            juspay_enable = getArguments().getBoolean("juspay_enable");
            if (juspay_enable) {
                Merchant_Id = getArguments().getString("merchant_id");
                End_Url = getArguments().getString("return_url");
            } else {
                // Only the non-juspay path calls a_2.c with the host activity and creates
                // payuUtils at this point.
                a_2.c(getActivity());
                payuUtils = new c_2();
            }
            mAvailableOptionsString = getArguments().getString("AVAILABLE_PAY_OPTIONS");
            // The available payment options arrive as JSON and are parsed once here; the pay
            // button and handlePaymentFailure read the parsed object.
            mAvailablePaymentOptions = new Gson().fromJson(mAvailableOptionsString, AvailablePaymentOptions.class);

            mPayuConfig = new PayuConfig();
            mPayuConfig = getArguments().getParcelable("payuConfig");
            mPaymentRelatedDetailsForMobileSdkHash = getArguments().getString("payment_related_details_for_mobile_sdk");
            mVasForMobileSdkHash = getArguments().getString("vas_for_mobile_sdk");
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {

        if (isAdded()) {
            if (payuResponse != null && payuResponse.b() != null)
                Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : NetBankingDownStatus : " + payuResponse.b());
            else
                Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : NetBankingDownStatus : null");
            mValueAddedResponse = payuResponse;


            if (payuResponse != null && payuResponse.b() != null)
                mAppSharedPrefs.setPayuVasResponse(new Gson().toJson(payuResponse));

            hideProgressDialog();
            if (mValueAddedResponse != null) {
                mAppSharedPrefs.setPayuVasResponse(new Gson().toJson(payuResponse));
                valueAddedHashMap = mValueAddedResponse.a();
                if (valueAddedHashMap != null)
                    Logger.d("debuglogging", TAG + " : onValueAddedServiceApiResponse() : valueAddedHashMap : " + valueAddedHashMap.toString());
            }
        }
    }

    private void hideAddressLayout(View mainLayout) {
        if (getActivity() instanceof PaymentActivity) {
            ((PaymentActivity) getActivity()).animateToTop(mainLayout);
        }
    }

    private void initHeaderViews(View rootView) {

        RelativeLayout backButton = (RelativeLayout) rootView.findViewById(R.id.backBtnLayout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyboard(getActivity(), view);
                // The stored create-order response is logged as a cancellation before the fragment
                // leaves the back stack.
                tagPaymentCancelled(mAppSharedPrefs.getCreateOrderResponse());
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });
    }

    /**
     * Used by the pay button; it returns true for any non-empty text, including a CVV or expiry
     * that failed validation.
     */
    private boolean isCardDetailValid() {

        return !cardNumberEditText.getText().toString().isEmpty()
                && !cardExpiryMonthEditText.getText().toString().isEmpty()
                && !cardCvvEditText.getText().toString().isEmpty()
                && !cardExpiryYearEditText.getText().toString().isEmpty()
                && !nameOnCardEditText.getText().toString().isEmpty();
    }

    private void hideProgressDialog() {
        // Checks isAdded first because async callbacks can arrive after the fragment has been
        // detached.
        if (isAdded())
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
    }

    @Override
    public void onResume() {
        // Each resume logs the screen flow and a visit event; setUserVisibleHint logs the same
        // visit when the page becomes visible.
        super.onResume();
        EventManager.tagAppFlow("Credit Card Detail Screen");
        tagCardDetailVisited();
    }

    @Override
    public void onStart() {
        super.onStart();
        /*Initialize the Juspay*/
        if (getActivity() != null) {
            jusPayUtil = new JusPayUtil();
            jusPayUtil.setCallback(this);
            jusPayUtil.initialize(getActivity(), Merchant_Id);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tagCardDetailVisited();
        }
    }

    private void tagCardDetailVisited(){
        HashMap<String, String> map = new HashMap<>();
        map.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());

        EventManager.tagScreenVisitEvent("Payu Card Details Visited", map);
    }

    /**
     * Builds the payment request from the parsed create-order response and sends it either to the
     * PayU SDK or to JusPayUtil; the amount parameters are not read here, because the amount comes
     * from the order total in the response.
     */
    private void connectToPayu(double mAmount, String mPayType) {

        // Guards against running before a create-order response has been parsed; startPayment
        // resets the flag for every new attempt.
        if (payuOrderCreated) {
            try {
                HashMap<String, String> params = new HashMap<>();
                successUrl = "https://api.shop.example/api/v1/orders/payu_response";
                failureUrl = "https://api.shop.example/api/v1/orders/payu_response";
                // In staging builds, the callback URLs are moved to the beta host when the stored
                // staging flag is set; otherwise the stored server address inside them is replaced
                // with the production base.
                if (AppConfig.testForStaging()) {
                    if (new SharedPreferencesManager(Synera.getAppContext()).getStagingApkTest()) {
                        successUrl = successUrl.replaceAll("https://api.shop.example/api/v1/", "https://beta-mobile.shop.example/api/v1/");
                        failureUrl = failureUrl.replaceAll("https://api.shop.example/api/v1/", "https://beta-mobile.shop.example/api/v1/");
                    } else {
                        successUrl = successUrl.replaceAll(mAppSharedPrefs.getServerIp(), "https://api.shop.example/api/v1/");
                        failureUrl = failureUrl.replaceAll(mAppSharedPrefs.getServerIp(), "https://api.shop.example/api/v1/");
                    }
                }

                key = "PAYU_MERCHANT_KEY";
                productInfo = mCreateOrderPayu.getPayuMobileCreateParams().getProductinfo();
                txnId = mCreateOrderPayu.getPayuMobileCreateParams().getTxnid();

                // A missing email in the response is replaced with an empty string.
                email = mCreateOrderPayu.getPayuMobileCreateParams().getEmail();
                if (mCreateOrderPayu.getPayuMobileCreateParams().getEmail() == null) {
                    email = "";
                } else {
                    email = mCreateOrderPayu.getPayuMobileCreateParams().getEmail();
                }
                firstName = mCreateOrderPayu.getPayuMobileCreateParams().getFirstname();

                // The credential is the key joined to the accountable id, or to the user's email
                // when there is no such id.
                if (Utils.getAccountableId() != null) {
                    mUserCredential = key + ":" + Utils.getAccountableId();
                } else {
                    mUserCredential = key + ":" + Utils.getEmail(getActivity());
                }

                params.put("surl", successUrl);
                params.put("furl", failureUrl);
                params.put("productinfo", productInfo);
                params.put("txnid", txnId);
                params.put("email", email);
                params.put("firstname", firstName);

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

                params.put("user_credentials", "PAYU_TEST_KEY:test");

                mProgressDialog.setMessage("Connecting to Payu");
                // The order total is truncated to an int before it becomes a string; for example,
                // 970.75 becomes "970".
                amountString = String.valueOf((int) (mCreateOrderPayu.getOrderDetails().getTotal()).doubleValue());
                mPaymentHash = mCreateOrderPayu.getPayuMobileCreateParams().getHash();
                mVasForMobileSdkHash = mCreateOrderPayu.getPayuMobileCreateParams().getVasForMobileSdk();

                Logger.v("Pay Hash", "PAYHASH MERCHANTCODE HASH: " + mCreateOrderPayu.getPayuMobileCreateParams().getMerchantIbiboCodes());
                Logger.v("Pay Hash", "PAYHASH: " + mCreateOrderPayu.getPayuMobileCreateParams().getHash());
                Logger.v("Pay Hash", "PAYHASH VAS: " + mCreateOrderPayu.getPayuMobileCreateParams().getVasForMobileSdk());
                Logger.v("Pay Hash", "PAYHASH IBIBO: " + mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());
                // Saved to shared preferences so that other payment code can read it later.
                mAppSharedPrefs.setIbibiHash(mCreateOrderPayu.getPayuMobileCreateParams().getPaymentRelatedDetailsForMobileSdk());


                // A fresh object is built, so nothing from the arguments' PaymentParams carries
                // into this payment.
                mPaymentParams = new PaymentParams();
                mPaymentParams.s0(key);
                mPaymentParams.d0(amountString);
                mPaymentParams.v0(productInfo);
                mPaymentParams.G0(txnId);

                mPaymentParams.F0(successUrl);
                mPaymentParams.q0(failureUrl);
                mPaymentParams.p0(firstName);
                mPaymentParams.l0(email);
                mPaymentParams.M0(mUserCredential);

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

                // Five empty strings are passed to the H0 through L0 methods.
                mPaymentParams.H0("");
                mPaymentParams.I0("");
                mPaymentParams.J0("");
                mPaymentParams.K0("");
                mPaymentParams.L0("");

                mPaymentParams.r0(mPaymentHash);

                hideProgressDialog();
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // Read here because the store-card branch below prefers the label over the
                // cardholder name.
                cardName = cardNameEditText.getText().toString().trim();
                if (juspay_enable == false) {
                    // Names shorter than three characters get a prefix; for example, "Al" becomes
                    // "PayU Al".
                    if (nameOnCard.length() < 3) {
                        nameOnCard = "PayU " + nameOnCard;
                    }
                    // Must run after the order fields above, because it writes the card fields
                    // into the same fresh object that submitParamsToPayu sends.
                    setPayuPaymentParams();

                    // The store-card path passes the label, or the cardholder name when no label
                    // was given, to f0, and passes 1 to E0; the other paths pass 0 to E0.
                    if (getArguments().getString("store_card") != null) {
                        if (cardName == null || cardName.isEmpty()) {
                            mPaymentParams.f0(nameOnCard);
                        } else {
                            mPaymentParams.f0(cardName);
                        }

                        mPaymentParams.E0(1);
                        mPaymentParams.m0(0);

                        Logger.d("debuglogging", TAG + " : Pay Now Clicked : mPaymentParams.setStoreCard(1) : " + cardName);
                    } else if (getArguments().getString("rewardPoint") != null) {
                        mPaymentParams.E0(0);
                        mPaymentParams.m0(0);
                    } else {
                        mPaymentParams.E0(0);
                        mPaymentParams.m0(0);
                        // Without a store-card or reward-point argument, the options extra is
                        // removed from the host intent.
                        getActivity().getIntent().removeExtra("AVAILABLE_PAY_OPTIONS");
                    }
                    tagPayuCardPayNowButtonClickEvent();
                    submitParamsToPayu();
                } else {
                    // The juspay path ignores the PaymentParams and sends the card fields together
                    // with the order number.
                    CallJusPay_Payment_Paypal(mCreateOrderPayu.getNumber());

                }
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " Issue Connecting to PayU issue" + "\n" + e.toString());
                Utils.showSnackbar("Issue connecting to Payu", getActivity());
            }

        }
    }

    private void tagPayuCardPayNowButtonClickEvent() {
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Order Amount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        props.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        // Reports whether the "store_card" argument is present at the moment pay is pressed.
        if (getArguments().getString("store_card") != null) {
            props.put("Store Card Checked", "true");
        } else {
            props.put("Store Card Checked", "false");
        }

        EventManager.setClevertapEvents("Payu Card Pay Now Clicked", props);
        EventManager.setClevertapEvents("Payu Pay Now Clicked", props);
    }

    private void submitParamsToPayu() {
        try {
            Logger.d("debuglogging", TAG + " : submitParamsToPayU() : userCredential : " + mPaymentParams.Y());
            Logger.d("debuglogging", TAG + " : submitParamsToPayU() : storeCard : " + mPaymentParams.P());
            // Builds the post data with the "CC" mode from the fully populated mPaymentParams.
            b_2 qp = new b_2(mPaymentParams, "CC");
            PostData postData = qp.w();
            // Only when postData.a() returns 0 is postData.b() stored in the config and the SDK
            // screen launched; otherwise postData.b() is logged and an invalid-details toast is
            // shown.
            if (postData.a() == 0) {
                mPayuConfig.c(postData.b());
                Logger.d("debuglogging", TAG + " : submitParamsToPayU() : postData : " + mPayuConfig.a());
                Logger.d("debuglogging", TAG + " : submitParamsToPayu() : payuConfig.getEnvironment : " + mPayuConfig.b());
                Intent intent = new Intent(getActivity(), PaymentsActivity.class);
                intent.putExtra("payuConfig", mPayuConfig);
                // Launched through the host activity, so the result with request code 100 goes to
                // the activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 100);
            } else {
                Toast.makeText(getActivity(), "Invalid Card Details", Toast.LENGTH_LONG).show();
                Logger.d("debuglogging", TAG + " : submitParamsToPayu() : error : " + postData.b());
            }
        } catch (Exception e) {
            Logger.d("debuglogging", TAG + " : submitParamsToPayu() : exception : " + e.toString());
            e.printStackTrace();
        }
    }

    private void setPayuPaymentParams() {
        // Spaces are stripped from the number; cvv comes from the CVV watcher and nameOnCard from
        // the pay handler, possibly with its prefix added.
        cardNumber = cardNumberEditText.getText().toString().replace(" ", "");
        mPaymentParams.g0(cardNumber);
        expiryMonth = cardExpiryMonthEditText.getText().toString();
        mPaymentParams.n0(expiryMonth);
        expiryYear = cardExpiryYearEditText.getText().toString();
        mPaymentParams.o0(expiryYear);
        mPaymentParams.t0(nameOnCard);
        mPaymentParams.k0(cvv);
    }

    private void tagPaymentCancelled(String response) {
        // If the stored create-order response is null, Gson yields null, and only the second event
        // below is sent.
        OrderPlaceResponse result = new Gson().fromJson(response, OrderPlaceResponse.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        if (mAppSharedPrefs.getUserName() == null || mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            map.put("User Name", mAppSharedPrefs.getUserEmail());
        } else {
            map.put("User Name", mAppSharedPrefs.getUserName());
        }
        map.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        map.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        map.put("Payment Method", PaymentActivity.PAYMENT_OPTION);
        // Each address group is in its own try block, so a missing billing address still lets the
        // shipping and total fields be logged; a failed group records "exception" for its keys.
        if (result != null) {
            try {
                map.put("Billing City", result.getOrderDetails().getBillingAddress().getCity());
                map.put("Billing Country", result.getOrderDetails().getBillingAddress().getCountry());
                map.put("Billing Pincode", result.getOrderDetails().getBillingAddress().getPincode());
                map.put("Billing State", result.getOrderDetails().getBillingAddress().getState());
            } catch (Exception exception) {
                map.put("Billing City", "exception");
                map.put("Billing Country", "exception");
                map.put("Billing Pincode", "exception");
                map.put("Billing State", "exception");
                CrashReportManager.logException(0, TAG, "Billing Address Exception", exception);
                crashlytics.log(TAG + " Billing Address Exception " + new Gson().toJson(result) + "\n" + exception.toString());
            }

            try {
                map.put("Shipping City", result.getOrderDetails().getShippingAdderess().getCity());
                map.put("Shipping Country", result.getOrderDetails().getShippingAdderess().getCountry());
                map.put("Shipping Pincode", result.getOrderDetails().getShippingAdderess().getPincode());
                map.put("Shipping State", result.getOrderDetails().getShippingAdderess().getState());
            } catch (Exception exception) {
                map.put("Shipping City", "exception");
                map.put("Shipping Country", "exception");
                map.put("Shipping Pincode", "exception");
                map.put("Shipping State", "exception");
                CrashReportManager.logException(0, TAG, "Shipping Address Exception", exception);
                crashlytics.log(TAG + " Shipping address Exception " + new Gson().toJson(result) + "\n" + exception.toString());
            }
            try {
                map.put("Order Total", result.getOrderDetails().getTotal().toString());
                map.put("Coupon Used", result.getOrderDetails().getCouponUsed() ? "Yes" : "No");
                map.put("Coupon Code", result.getOrderDetails().getCouponCode() != null ? result.getOrderDetails().getCouponCode() : "null");
            } catch (Exception exception) {
                exception.printStackTrace();
                CrashReportManager.logException(0, TAG, "Order Total/Coupon Used/Coupon Code Exception", exception);
                crashlytics.log(TAG + " Order Total/Coupon Used/Coupon Code Exception " + new Gson().toJson(result) + "\n" + exception.toString());
            }

            if (response != null) {
                map.put("Response", response);
            }
            EventManager.setClevertapEvents("Payment Cancelled", map);
        }

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("Event State", "Cancelled");
        map1.put("Email Id", NewEventManager.getEmailId());
        // The login source is checked in this order: Facebook, then Google, then email, with a
        // fallback label.
        if (mAppSharedPrefs.getFbLoggedIn())
            map1.put("Login Info", "Facebook");
        else if (mAppSharedPrefs.getGoogleLoggedIn())
            map1.put("Login Info", "Google");
        else if (mAppSharedPrefs.getEmailLoggedIn())
            map1.put("Login Info", "Email");
        else
            map1.put("Login Info", "Could not Identify");

        if (mAppSharedPrefs.getUserName() == null || mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            map1.put("User Name", mAppSharedPrefs.getUserEmail());
        } else {
            map1.put("User Name", mAppSharedPrefs.getUserName());
        }
        map1.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        if (result != null) {
            map1.put("Order Amount", String.valueOf(result.getOrderDetails().getLtvTotal()));
        }
        map1.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        // Each offer whose value StringUtils.isStringZero does not report as zero adds a tagged
        // amount; with "$", refund "50", wallet "20" and coupon "SAVE", the result is "mir:$50
        // wal:$20 cpn:SAVE", and an empty result becomes "NA".
        String offers = "";

        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            offers += "mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            offers += "ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
        }

        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            offers += "wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
        }
        if (result != null && result.getOrderDetails().getCouponCode() != null) {
            offers += "cpn:" + result.getOrderDetails().getCouponCode();
        }
        offers = offers.trim();
        if (offers.equals(""))
            offers = "NA";
        map1.put("Offers", offers);
        map1.put("Response", response);
        map1.put("Response Code", String.valueOf(mAppSharedPrefs.getCreateOrderResponseCode()));
        map1.put("Payment Method", PaymentActivity.PAY_TYPE);

        // Each country lookup may throw, so each one records "exception" on its own.
        try {
            map1.put("Billing Country", AddressUtil.getBillingAddress().getCountry());
        } catch (Exception exception) {
            map1.put("Billing Country", "exception");
        }

        try {
            map1.put("Shipping Country", AddressUtil.getShippingAddress().getCountry());
        } catch (Exception exception) {
            map1.put("Shipping Country", "exception");
        }

        if (result != null && result.getNumber() != null) {
            map1.put("Order Number", result.getNumber());
        }

        NewEventManager.tagNewEvent("Payment", map1);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Payment", map1);
    }

    private void CallJusPay_Payment_Paypal(String number) {

        try {

            // The number is passed as typed, spaces included, and this cvv is read fresh from the
            // field rather than taken from the cvv field of the class.
            String card = cardNumberEditText.getText().toString();
            String exp_month = cardExpiryMonthEditText.getText().toString();
            String exp_year = cardExpiryYearEditText.getText().toString();
            String cvv = cardCvvEditText.getText().toString();
            boolean isstoreCardChecked = storeCardCheckBox_juspay.isChecked();

            String token;
            // Debug builds use the staging token resource, and all other builds use the production
            // token.
            if (Utils.isDebug()) {
                token = getString(R.string.staging_token);
            } else {
                token = getString(R.string.token);
            }

            // The outcome arrives through onPaymentSuccess or onPaymentFailure on this fragment.
            jusPayUtil.processCardRequest(token, number, "cardTxn", issuer, card, exp_month, exp_year, cvv, nameOnCard, isstoreCardChecked, End_Url);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPaymentSuccess(String response) {
        navigateToThankYouActivity();
    }

    @Override
    public void onPaymentFailure(String response) {
        handlePaymentFailure();
    }

    private void handlePaymentFailure() {

        // A failure still opens ThankYouActivity, with a failed option label and the amount, and
        // then finishes the host so that back does not return to the form.
        Intent i = new Intent(mContext, ThankYouActivity.class);
        i.putExtra("ORDER_FAILED_RESPONSE", "null");
        i.putExtra("PAYMENT_OPTION", "Wallet  Failed");
        i.putExtra("AMOUNT", PaymentRelatedInfo.ORDER_TOTAL);
        i.putExtra("HEX_SYMBOL", mAvailablePaymentOptions.getDetails().getHexSymbol());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        if (getActivity() != null)
            getActivity().finish();
    }

    private void navigateToThankYouActivity() {
        try {
            Log.d(TAG, "navigateToThankYouActivity: Before");
            Intent intent = new Intent(mContext, ThankYouActivity.class);
            intent.putExtra("PAYMENT_OPTION", "Wallet Success");
            // The create-order response saved in createPayuOrderSuccessful is passed on under two
            // keys.
            intent.putExtra("Response Body", mAppSharedPrefs.getCreateOrderResponse());
            intent.putExtra("Response Code", String.valueOf(mAppSharedPrefs.getCreateOrderResponseCode()));
            intent.putExtra("AMOUNT", PaymentRelatedInfo.ORDER_TOTAL);

            SharedPreferencesManager preferencesManager = new SharedPreferencesManager(Synera.getAppContext());
            intent.putExtra("response", preferencesManager.getCreateOrderResponse());

            // Clears the activities above any existing ThankYouActivity, and the host is finished
            // afterwards.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (getActivity() != null)
                getActivity().finish();
            Log.d(TAG, "navigateToThankYouActivity: After");
        } catch (Exception exception) {
            Log.e(TAG, "navigateToThankYouActivity: " + exception);
            Toast.makeText(mContext, "Error in opening Thank You Activity", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void loadPayPalPaymentOptions(String orderString) {
        CoreAsync jPayPalorderAsync = new PayPalorderAsync(this);
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        Request request;
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("Token", getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse());
            jsonObject = jsonObject.getJSONObject("mHeaders");

            headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
            headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
            headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " " + "\n" + e.toString());
        }

        String sUrl;

        // Without a parsed order number, no request is sent.
        if (mCreateOrderPayu != null && mCreateOrderPayu.getNumber() != null) {
            sUrl = "https://api.shop.example/api/v1/juspay/create_order";
            sUrl = sUrl + "?number=" + mCreateOrderPayu.getNumber();

            request = new Request.RequestBuilder(sUrl, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();

            jPayPalorderAsync.executeTask(request);
        }
    }

    @Override
    public void onPayPalOptionsLoaded(Response response) {

        Log.e("response", "juspay" + response.toString());
        hideProgressDialog();
        // Continues to connectToPayu, which takes the juspay branch because this path is reached
        // only when juspay_enable is set.
        connectToPayu(mAmount, mPayType);

    }

    @Override
    public void onPayPalOptionsLoadedFailed(Response response) {

        Log.e("response", "juspay" + response.toString());
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

    }

    /**
     * A non-empty number that fails payuUtils.s shows the error icon; a passing number sets the
     * flag; an empty field clears it without changing the icon.
     */
    public void cardValidation() {

        if (!payuUtils.s(cardNumberEditText.getText().toString().replace(" ", ""))
                && cardNumberEditText.length() > 0) {
            cardImage.setImageResource(R.drawable.error_icon);
            isCardNumberValid = false;
        } else if (payuUtils.s(cardNumberEditText.getText().toString().replace(" ", ""))
                && cardNumberEditText.length() > 0) {
            isCardNumberValid = true;
        } else {
            isCardNumberValid = false;
        }
        uiValidation();
    }

    public void uiValidation() {

        // For the issuer compared with "SMAE", the CVV and expiry checks are treated as passed, so
        // only the number decides.
        if (issuer == "SMAE") {
            isCvvValid = true;
            isExpiryMonthValid = true;
            isExpiryYearValid = true;
        }

        if (isCardNumberValid && isCvvValid && isExpiryYearValid && isExpiryMonthValid) {

            mMakePaymentRippleView.setEnabled(true);
        } else {
            mMakePaymentRippleView.setEnabled(false);
        }

    }

    /**
     * Starts a new attempt: it stores the amount and pay type, blocks touches with the dialog and
     * clears payuOrderCreated before the request is sent.
     */
    private void startPayment(double amountToBeCharged, String payType) {
        mAmount = amountToBeCharged;
        mPayType = payType;
        showProgressDialog("Creating Order...");
        payuOrderCreated = false;
        createOrderPayu(payType);
    }

    private void showProgressDialog(String message) {

        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    //---------------------------------------------PAYU---------------------------------------------------------------------------

    private void tageCreateOrderSuccessEvent(Response response, Double ltvTotal) {

        // Sends the create-order success events with the order totals, offers, the response and
        // the elapsed time; for example, a start of 1000 and an end of 1750 give "750".
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Order Currency Total", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
        props.put("Order INR Total", String.valueOf(ltvTotal));
        props.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        props.put("Synera Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY));
        props.put("Referral Money Used", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT));
        props.put("Wallet Discount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT));
        props.put("Response", response.getBody());
        props.put("Response Code", String.valueOf(response.getResponseCode()));
        props.put("Pay Type", PaymentActivity.PAY_TYPE);
        props.put("Number Of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

        EventManager.setClevertapEvents(EventManager.getCreateOrderSuccessEventTag(), props);
        EventManager.setClevertapEvents("Create Order Success", props);

        HashMap<String, String> map = new HashMap<>();

        map.put("Event State", "Success");
        map.put("Pay Type", PaymentActivity.PAY_TYPE);
        // An unparsable body simply leaves out the order number.
        try {
            map.put("Order Number", new Gson().fromJson(response.getBody(), OrderPlaceResponse.class).getNumber());
        } catch (Exception exception) {

        }
        map.put("Email Id", NewEventManager.getEmailId());
        if (mAppSharedPrefs.getFbLoggedIn())
            map.put("Login Info", "Facebook");
        else if (mAppSharedPrefs.getGoogleLoggedIn())
            map.put("Login Info", "Google");
        else if (mAppSharedPrefs.getEmailLoggedIn())
            map.put("Login Info", "Email");
        else
            map.put("Login Info", "Could not Identify");

        if (mAppSharedPrefs.getUserName() == null || mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
            map.put("User Name", mAppSharedPrefs.getUserEmail());
        } else {
            map.put("User Name", mAppSharedPrefs.getUserName());
        }
        map.put("Order Amount", String.valueOf(ltvTotal));
        map.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
        map.put("Response", response.getBody());
        map.put("Response Code", String.valueOf(response.getResponseCode()));
        map.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));

        String offers = "";
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
            offers += "mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
            offers += "ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
        }
        if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
            offers += "wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
        }
        if (mCreateOrderPayu != null && mCreateOrderPayu.getOrderDetails().getCouponCode() != null) {
            offers += "cpn:" + mCreateOrderPayu.getOrderDetails().getCouponCode();
        }
        offers = offers.trim();
        if (offers.equals(""))
            offers = "NA";
        map.put("Offers", offers);
        NewEventManager.tagNewEvent("Create Order", map);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", map);
    }

    @Override
    public void createOrderPayu(String int_pay_type) {
        int shipping_uid = AddressUtil.getShipping_id();
        int billing_uid = AddressUtil.getBilling_id();
        // A shipping id of -1 falls back to the billing id, so both ids are the same.
        if (shipping_uid == -1) {
            shipping_uid = billing_uid;
        }

        Logger.v("", "Shipping Id: " + shipping_uid);
        Logger.v("", "Billing Id: " + billing_uid);

        /*JSON Request body*/

        String URL;
        mStartTime = System.currentTimeMillis();
        Request request;
        CoreAsync coreasync;
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("Token", getString(R.string.token));
            Logger.v("", "Token set");
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            Logger.v("", "Device-ID: " + NetworkUtil.getDeviceId(getActivity()));
            JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse());
            jsonObject = jsonObject.getJSONObject("mHeaders");
            headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
            Logger.v("", "Access-Token set");
            headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
            Logger.v("", "Client set");
            headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
            Logger.v("", "Token-Type: " + jsonObject.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            Logger.v("", "Uid: " + jsonObject.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

            // The body has the shape {"order": {...}}.
            JSONObject body = new JSONObject();
            JSONObject order = new JSONObject();
            order.put("shipping_address", String.valueOf(shipping_uid));
            order.put("billing_address", String.valueOf(billing_uid));
            order.put("pay_type", int_pay_type);
            order.put("utm", UTMManager.getInstance().getJson());
            order.put("prepaid_discount", mAvailablePaymentOptions.getDetails().getPrepaidDiscount());
            body.put("order", order);
            Logger.v("ORDERS", "ORDERS: "+body.toString());

            URL = "https://api.shop.example/api/v1/user/orders";
            request = new Request.RequestBuilder(URL, Request.RequestTypeEnum.POST)
                    .setHeaders(headers)
                    .setBodyJson(body)
                    .build();

            coreasync = new PayuCreateOrderAsync(this);
            mPayuCreateOrderAsync = (PayuCreateOrderAsync) coreasync;

            mPayuCreateOrderAsync.executeTask(request);

        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " " + "\n" + e.toString());
            hideProgressDialog();
            Utils.showSnackbar("Failed to create order", getActivity());
        }
    }

    @Override
    public void createPayuOrderSuccessful(Response response) {

        try {
            mEndTime = System.currentTimeMillis();
            Logger.v(TAG, "Payu Create Order: " + response.getBody());
            // The response is saved before parsing, so a cancel or the thank-you screen can still
            // read it even if parsing fails.
            mAppSharedPrefs.setCreateOrderResponse(response.getBody());
            mAppSharedPrefs.setCreateOrderResponseCode(response.getResponseCode());
            mCreateOrderPayu = gson.fromJson(response.getBody(), CreateOrderPayu.class);
            payuOrderCreated = true;


            // PayU continues immediately; the juspay path first fetches the order number.
            if (!juspay_enable) {
                connectToPayu(mAmount, mPayType);
            } else {
                loadPayPalPaymentOptions(mPayType);
            }
            FirebaseAnalyticsManager.tagFirebaseCheckoutProgress(FirebaseAnalyticsManager.CREATE_ORDER, PaymentActivity.PAY_TYPE);
            tageCreateOrderSuccessEvent(response, mCreateOrderPayu.getOrderDetails().getLtvTotal());
        } catch (Exception e) {

            crashlytics.log(TAG + " PayU Order create response issue " + response.getBody() + "\n" + e.toString());
            createPayuOrderFailed(response);
        }

    }

    @Override
    public void createPayuOrderFailed(Response response) {
        if (isAdded()) {
            HashMap<String, String> map = new HashMap<>();

            map.put("Event State", "Failure");
            map.put("Pay Type", PaymentActivity.PAY_TYPE);
            map.put("Email Id", NewEventManager.getEmailId());
            if (mAppSharedPrefs.getFbLoggedIn())
                map.put("Login Info", "Facebook");
            else if (mAppSharedPrefs.getGoogleLoggedIn())
                map.put("Login Info", "Google");
            else if (mAppSharedPrefs.getEmailLoggedIn())
                map.put("Login Info", "Email");
            else
                map.put("Login Info", "Could not Identify");

            if (mAppSharedPrefs.getUserName() == null || mAppSharedPrefs.getUserName().trim().equalsIgnoreCase("")) {
                map.put("User Name", mAppSharedPrefs.getUserEmail());
            } else {
                map.put("User Name", mAppSharedPrefs.getUserName());
            }
            map.put("Order Amount", PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.ORDER_TOTAL));
            map.put("Product Discount Price", PaymentRelatedInfo.DISCOUNT);
            if (response != null) {
                map.put("Response", response.getBody());
            }

            if (response != null) {
                map.put("Response Code", String.valueOf(response.getResponseCode()));
            }
            map.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
            String offers = "";
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFUND_MONEY)) {
                offers += "mir:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFUND_MONEY) + " ";
            }
            if (!StringUtils.isStringZero(PaymentRelatedInfo.REFERRAL_DISCOUNT)) {
                offers += "ref:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.REFERRAL_DISCOUNT) + " ";
            }
            if (!StringUtils.isStringZero(PaymentRelatedInfo.WALLET_DISCOUNT)) {
                offers += "wal:" + PaymentRelatedInfo.CURRENCY_SYMBOL.concat(PaymentRelatedInfo.WALLET_DISCOUNT) + " ";
            }
            if (mCreateOrderPayu != null && mCreateOrderPayu.getOrderDetails().getCouponCode() != null) {
                offers += "cpn:" + mCreateOrderPayu.getOrderDetails().getCouponCode();
            }
            offers = offers.trim();
            if (offers.equals(""))
                offers = "NA";
            map.put("Offers", offers);
            NewEventManager.tagNewEvent("Create Order", map);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Create Order", map);

            // Code 0 is shown as no connection; 422 shows the server's "errors" text, goes to the
            // cart tab and finishes the host; any other code logs and shows a snackbar.
            if (response.getResponseCode() == 0)
                Utils.showSnackBar("No Internet Connection.", getActivity(), -1);
            else if (response.getResponseCode() == 422) {
                if (isAdded())
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        Toast.makeText(getActivity(), jsonObject.getString("errors"), Toast.LENGTH_LONG).show();
                        Utils.startTabbedHomeActivityWithTarget(getActivity(), "Cart");
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        crashlytics.log(TAG + " Order Create Failed " + response.getBody() + "\n" + e.toString());
                    }
            } else {
                crashlytics.log(TAG + " Order Create Failed" + response.getBody() + "\n");
                Utils.showSnackbar("Failed to create Paytm Order", getActivity());
            }

        }

    }

}
