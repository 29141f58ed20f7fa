/*
 * Runs the one-time code check for the cart: it asks the server to text a code for the billing
 * address, then posts the code the user types and returns RESULT_OK to the caller once the server
 * reports it verified. onCreate builds the views and sends the first request with resend false,
 * and the resend link sends later ones with resend true. Each send call starts a 30-second
 * countdown that keeps the resend link disabled, and its result comes back through
 * requestOtpSuccess or requestOtpFailed. The verify ripple calls verifyOtp, which opens a progress
 * dialog that the verify callbacks dismiss. The timer and the dialog are shared fields, released
 * in onDestroy.
 */
package com.synera.android.ui.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CoreAsync;
import com.synera.android.async.SendOtpAsync;
import com.synera.android.async.VerifyOtpAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener and loader: ripple completion starts verification, clicks handle the
 * resend link, and the two loader interfaces receive results from SendOtpAsync and VerifyOtpAsync.
 */
public class VerifyOtpActivity extends BaseMenuActivity implements RippleView.OnRippleCompleteListener, View.OnClickListener, VerifyOtpAsync.VerifyOtpLoader, SendOtpAsync.SendOtpLoader {

    TextView mAutoOtpInfo;
    TextView mOtpInfo;
    EditText mOtpEditText;
    RippleView mVerifyOtpRippleView;

    Button mVerifyOtp;

    Button mResendOtpLink;

    TextView mPhoneNumber;

    ProgressDialog mProgressDialog;

    /**
     * Holds the countdown from the latest requestOtp call; closeTimer cancels it and clears it to
     * null.
     */
    private CountDownTimer mResendTimer;
    private static final String TAG = VerifyOtpActivity.class.getSimpleName();

    LinearLayout linearLayout1, linearLayout2;

    SharedPreferencesManager mAppSharedPrefs;

    FirebaseCrashlytics crashlytics;

    public static final int REQUEST_CODE = 420;

    ImageButton mBackButton;

    private void initView() {
        mAutoOtpInfo = findViewById(R.id.auto_otp_information);
        mOtpInfo = findViewById(R.id.otp_information);
        mOtpEditText = findViewById(R.id.otp_edit_text);
        mVerifyOtpRippleView = findViewById(R.id.verify_otp_rippleview);
        mVerifyOtp = findViewById(R.id.otp_verify_button);
        mResendOtpLink = findViewById(R.id.otp_resend_link);
        // mPhoneNumber must be found before getPhoneNumber runs below, because that method's error
        // branch hides this view.
        mPhoneNumber = findViewById(R.id.phone_number);
        mBackButton = findViewById(R.id.back_button);
        linearLayout1 = findViewById(R.id.L1);
        linearLayout2 = findViewById(R.id.L2);

        // The prefix "for " is four characters, so the span from index 4 makes only the number
        // bold; if the number is "", the span covers nothing.
        String phoneNumber = "for " + getPhoneNumber();
        Spannable sb = new SpannableString(phoneNumber);
        sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 4, sb.length(), 0);
        mPhoneNumber.setText(sb);

        mAutoOtpInfo.setVisibility(View.GONE);
        mResendOtpLink.setOnClickListener(this);
        mResendOtpLink.setVisibility(View.VISIBLE);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mVerifyOtpRippleView.setOnRippleCompleteListener(this);

    }

    /**
     * Any exception while reading the billing phone, such as a missing billing address, hides the
     * phone label, is logged to Crashlytics and gives "". It needs crashlytics and mPhoneNumber to
     * be set already.
     */
    private String getPhoneNumber() {
        try {
            return AddressUtil.getBillingAddress().getPhone();
        } catch (Exception e) {

            mPhoneNumber.setVisibility(View.GONE);
            e.printStackTrace();
            crashlytics.log("Billing or shipping address not available " +
                    e.getMessage());
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A resend goes out only when the network is available; otherwise a snackbar is shown and
        // no new countdown starts.
        if (v.getId() == R.id.otp_resend_link) {
            if (Utils.isNetworkAvailable(VerifyOtpActivity.this)) {
                requestOtp(true);
            } else {
                Utils.showSnackbar(getResources().getString(R.string.no_internet), VerifyOtpActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // The dialog is dismissed before the activity is destroyed so it is not left attached to a
        // window that is going away.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        closeTimer();
        super.onDestroy();
    }

    /**
     * cancel stops the ticks, but it does not run onFinish, so onFinish is called by hand to
     * re-enable the link and show the resend text right away. Setting the field to null makes a
     * second call do nothing.
     */
    private void closeTimer() {
        if (mResendTimer != null) {
            mResendTimer.cancel();
            mResendTimer.onFinish();
            mResendTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        // crashlytics must be set before initView, because getPhoneNumber logs through it when no
        // billing address exists.
        crashlytics = FirebaseCrashlytics.getInstance();

        mAppSharedPrefs = new SharedPreferencesManager(this);

        initView();
        // The first code is requested as soon as the screen opens, with resend false.
        requestOtp(false);



    }

    @Override
    public void onComplete(RippleView rippleView) {
        super.onComplete(rippleView);
        if (rippleView.getId() == R.id.verify_otp_rippleview) {

            String otp = mOtpEditText.getText().toString();
            // Only an empty field is rejected here; text made of spaces is still sent for
            // verification.
            if (!otp.equalsIgnoreCase("")) {
                if (Utils.isNetworkAvailable(VerifyOtpActivity.this)) {
                    verifyOtp(otp);
                } else {
                    Utils.showSnackbar(getResources().getString(R.string.no_internet), VerifyOtpActivity.this);
                }
            } else {
                Toast.makeText(this, "OTP field cannot be blank", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestOtp(Boolean isResend) {
        // The link stays disabled until the countdown's onFinish runs, either when the time runs
        // out or through closeTimer.
        mResendOtpLink.setEnabled(false);

        // 30 seconds with a tick every second; the seconds left come from integer division, so
        // 29500 ms shows as "29".
        mResendTimer = new CountDownTimer(30000L, 1000) {

            public void onTick(long millisUntilFinished) {
                String text = mResendOtpLink.getContext()
                        .getString(R.string.resend_otp_in,
                                String.valueOf(millisUntilFinished / 1000));
                Spannable content = new SpannableString(text);
                content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                mResendOtpLink.setText(content);
            }

            public void onFinish() {
                String text = mResendOtpLink.getContext()
                        .getString(R.string.resend_otp);
                Spannable content = new SpannableString(text);
                content.setSpan(new UnderlineSpan(), 0, text.length(), 0);

                // The finish handler makes the link visible and enabled again, with underlined
                // resend text.
                mResendOtpLink.setVisibility(View.VISIBLE);
                mResendOtpLink.setEnabled(true);
                mResendOtpLink.setText(content);

            }

        }.start();

        CoreAsync<Request, Void, Response> generateOtpAsync = new SendOtpAsync(VerifyOtpActivity.this);
        HashMap<String, String> headerMap;
        headerMap = new HashMap<>();
        headerMap.put("Token", getString(R.string.token));
        headerMap.put("Device-ID", NetworkUtil.getDeviceId(VerifyOtpActivity.this));
        Logger.v("", "Device-ID: " + NetworkUtil.getDeviceId(VerifyOtpActivity.this));
        headerMap.put("app_source", NetworkUtil.getSource());
        headerMap.put("app_version", NetworkUtil.getAppVersion());
        headerMap.put("Sub-App", EventManager.SUB_APP);
        JSONObject jsonObject;
        try {
            // The stored login response holds an "mHeaders" object whose values are arrays, and
            // the first element of each array becomes a header. If parsing fails part way, the
            // headers added before the failure stay, the rest are left out, and the request is
            // still sent.
            jsonObject = new JSONObject(mAppSharedPrefs.getLoginResponse()).getJSONObject("mHeaders");
            headerMap.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
            headerMap.put("client", jsonObject.getJSONArray("client").get(0).toString());
            headerMap.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
            Logger.v("", "Token-Type: " + jsonObject.getJSONArray("token-type").get(0).toString());
            headerMap.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            Logger.v("", "Uid: " + jsonObject.getJSONArray("uid").get(0).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }

        // The body has the shape {"cart":{"address_id":...,"resend":"true"}}; resend is sent as a
        // string because it is joined with "".
        JSONObject body = null;
        try {
            body = new JSONObject();
            JSONObject cart = new JSONObject();
            cart.put("address_id", AddressUtil.getBilling_id());
            cart.put("resend", isResend + "");
            body.put("cart", cart);
        } catch (Exception e) {
            crashlytics.log(TAG + " Error Creating Body for Send OTP request\n" + e.toString());
        }


        // This posts to the generate_otp endpoint; the response comes back through
        // requestOtpSuccess or requestOtpFailed.
        generateOtpAsync.executeTask(new Request.RequestBuilder("https://api.shop.example/api/v1/user/cart/generate_otp", Request.RequestTypeEnum.POST)
                .setHeaders(headerMap)
                .setBodyJson(body)
                .build());


    }

    @Override
    public void requestOtpSuccess(Response result) {

        // Only a 200 response is read. If otp_sent is missing, null or false, the user is asked to
        // check the contact number.
        if (result.getResponseCode() == 200) {
            JSONObject resultObj = null;
            try {
                resultObj = new JSONObject(result.getBody());
                if (resultObj.has("otp_sent") && !resultObj.isNull("otp_sent")
                        && resultObj.getBoolean("otp_sent")) {
                    Utils.showSnackbar("You will receive a Text Message soon", VerifyOtpActivity.this);
                } else {
                    Utils.showSnackbar("Please Check Your Contact Number.", VerifyOtpActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();

                //send the exception to crashlytics
                crashlytics.log(TAG + " Error generating JSON object from response\n" + result.getBody() + "\n" +
                        e.toString());

            }
        }
    }

    @Override
    public void requestOtpFailed(Response result) {
        // A response code of 0 is treated as no connection, and closeTimer re-enables the resend
        // link at once. For 500 and other errors the countdown keeps running.
        if (result.getResponseCode() == 0) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            closeTimer();
        } else {
            if (result.getResponseCode() == 500) {
                Toast.makeText(this, "Server Error, Please Try Again.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Some error occurred", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void verifyOtp(String Otp) {

        /*
        * Hide Keyboard
        * */
        Utils.hideSoftKeyboard(VerifyOtpActivity.this, mOtpEditText);

        // The dialog shows an indeterminate spinner. Because it can be cancelled, the callbacks
        // check isShowing before dismissing it.
        mProgressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.verifying_otp), true);

        mProgressDialog.setCancelable(true);

        CoreAsync<Request, Void, Response> verifyOtpAsync = new VerifyOtpAsync(VerifyOtpActivity.this);
        HashMap<String, String> headerMap;
        headerMap = new HashMap<>();
        headerMap.put("Token", getString(R.string.token));
        headerMap.put("Device-ID", NetworkUtil.getDeviceId(VerifyOtpActivity.this));
        Logger.v("", "Device-ID: " + NetworkUtil.getDeviceId(VerifyOtpActivity.this));
        headerMap.put("app_source", NetworkUtil.getSource());
        headerMap.put("app_version", NetworkUtil.getAppVersion());
        headerMap.put("Sub-App", EventManager.SUB_APP);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(mAppSharedPrefs.getLoginResponse()).getJSONObject("mHeaders");
            headerMap.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
            headerMap.put("client", jsonObject.getJSONArray("client").get(0).toString());
            headerMap.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
            Logger.v("", "Token-Type: " + jsonObject.getJSONArray("token-type").get(0).toString());
            headerMap.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            Logger.v("", "Uid: " + jsonObject.getJSONArray("uid").get(0).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }

        JSONObject body = null;
        try {
            body = new JSONObject();
            JSONObject cart = new JSONObject();
            // The body has the shape {"cart":{"otp":...}}, using the text exactly as typed.
            cart.put("otp", Otp);
            body.put("cart", cart);
        } catch (Exception e) {
            crashlytics.log(TAG + " Error Creating Body for Verify OTP request\n" + e.toString());
        }


        verifyOtpAsync.executeTask(new Request.RequestBuilder("https://api.shop.example/api/v1/user/cart/verify_otp", Request.RequestTypeEnum.POST)
                .setHeaders(headerMap)
                .setBodyJson(body)
                .build());


    }

    @Override
    public void verifyOtpSuccess(Response result) {
        // The dialog is closed first so it goes away whatever the outcome.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (result.getResponseCode() == 200) {
            JSONObject resultObj = null;
            try {
                resultObj = new JSONObject(result.getBody());
                // Only "verified" set to true gives RESULT_OK and closes the screen. Any other 200
                // body leaves the activity open without a message.
                if (resultObj.has("verified") && !resultObj.isNull("verified")
                        && resultObj.getBoolean("verified")) {
                    setResult(RESULT_OK);
                    finish();

                }
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " Error creating JSON from Response\n" + result.getBody() +
                        "\n" + e.toString());
            }
        }
    }

    @Override
    public void verifyOtpFailed(Response result) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Code 0 again stands for no connection; every other failure asks the user to recheck the
        // code.
        if (result.getResponseCode() == 0) {
            Utils.showSnackbar("OTP not verified, Please Check the Internet Connection", VerifyOtpActivity.this);

        } else {
            Utils.showSnackbar("OTP not verified, please recheck OTP received", VerifyOtpActivity.this);
        }
    }
}
