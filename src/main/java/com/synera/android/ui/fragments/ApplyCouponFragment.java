/*
 * Loads a list of coupons from the server and lets the user apply one, either by typing a code and
 * pressing the check button or by tapping a coupon in the list. onCreate picks the list endpoint
 * from a staging flag in shared preferences. onViewCreated wires the views and starts the list
 * request at once; its callbacks hide the progress wheel and fill a CouponCodeAdapter with the
 * advertised coupons. Applying a code sends a PUT with the code through CouponAsync, and its
 * callbacks send analytics events, then close the screen on success or turn the server's error
 * text into a snackbar. Every request carries the same app headers, plus login headers read from
 * the stored login response when the user is logged in.
 */
package com.synera.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.ApplyCouponCodeAsync;
import com.synera.android.async.CouponAsync;
import com.synera.android.interfaces.CouponClickCode;
import com.synera.android.managers.ClevertapManager;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.cart.CartItems;
import com.synera.android.models.cart.CouponApplyModel;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.CouponCodeAdapter;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the callback target of two loaders. ApplyCouponCodeAsync
 * brings the coupon list back through getCouponCodeList and onApplyCouponCodeSuccess/Failed, and
 * CouponAsync brings back the result of applying a code through couponAppliedSuccessfully/Failed.
 */
public class ApplyCouponFragment extends Fragment implements View.OnClickListener, CouponAsync.CouponApplyLoader, ApplyCouponCodeAsync.ApplyCouponCodeLoader {
    public static final String TAG = ApplyCouponFragment.class.getSimpleName();
    Button checkApplyButton, cancelButton;
    Context mContext;
    /**
     * Read from the "currency_symbol" argument in onCreateView and passed to the adapter; it stays
     * null when the fragment has no arguments.
     */
    String currecySymbol;
    TextView checkButton, applicabText, orText;
    RequestQueue rq;
    /**
     * Set in onCreate, which runs before onViewCreated, so the list request started from initViews
     * always has an endpoint.
     */
    String MAIN_URL;
    /**
     * One shared set of fade animations; each method that changes the visible state resets it
     * before adding new animations.
     */
    AnimationSet mAnimationSet;
    private RecyclerView couponListRecycleView;
    RecyclerView.LayoutManager layoutManager;
    CouponCodeAdapter mCouponCodeAdapter;
    FirebaseCrashlytics crashlytics;
    private LinearLayout mProgressWheelLL;
    private SharedPreferencesManager mSharedPreferencesManager;
    private LinearLayout mNoInternetLL;
    private MaterialProgressBar mProgressWheel;
    private RelativeLayout mConnectionContainer;
    private ApplyCouponCodeAsync mApplyCouponAsync;
    /**
     * The same list instance is handed to every adapter built here; each successful load clears it
     * and refills it in place.
     */
    private List<CouponApplyModel> mCouponApplyList = new ArrayList<>();
    private SharedPreferencesManager mAppSharedPrefs;
    private LinearLayout checkCouponlyl;
    EditText couponCodeEditText;
    /**
     * Overwritten by both analytics helpers with the cart parsed from the latest apply response.
     */
    private CartItems mCartItems;
    CouponApplyModel mCouponApplyModel;
    CouponAsync mCouponAsync;
    /**
     * Becomes true only after a coupon is applied successfully.
     */
    private boolean isCouponApplied = false;
    /**
     * Reset to false on every onResume.
     */
    private boolean isWalletOptionChecked = false;

    Bundle bundle;

    /**
     * Holds the last code taken from the edit box or from a tapped coupon; applyCouponCode reads
     * it from here.
     */
    String couponCode, couponCode2;

    public ApplyCouponFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because onCreate builds the preferences manager from it, and onAttach always
        // runs before onCreate.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnimationSet = new AnimationSet(false);
        crashlytics = FirebaseCrashlytics.getInstance();
        mSharedPreferencesManager = new SharedPreferencesManager(mContext);

        // The staging flag chooses which of the two list endpoints getCouponCodeList will call.
        if (mSharedPreferencesManager.getStagingApkTest() == true) {
            MAIN_URL = "https://staging.storefront.example/api/v1/cart_coupons";
        } else {
            MAIN_URL = "https://api.storefront.example/api/v1//active_coupons";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isWalletOptionChecked = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_coupan_code, container, false);
        // A queue is created for each view and stopped in onDestroyView, so it lives as long as
        // the view does.
        rq = Volley.newRequestQueue(mContext);
        // Built from the activity rather than mContext; the two apply paths check this instance
        // for the logged-in state.
        mAppSharedPrefs = new SharedPreferencesManager(getActivity());
        bundle = this.getArguments();
        if (bundle != null) {
            currecySymbol = bundle.getString("currency_symbol");
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        if (rq != null) {
            rq.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Also starts the network load of the coupon list, because initRecyclerView calls
        // getCouponCodeList.
        initViews(view);


        Gson gson1 = new Gson();
    }

    private void initRecyclerView(View view) {
        couponListRecycleView = (RecyclerView) view.findViewById(R.id.couponListRecycleView);
        layoutManager = new LinearLayoutManager(mContext);
        couponListRecycleView.setHasFixedSize(true);
        couponListRecycleView.setLayoutManager(layoutManager);
        // Runs while initViews is still finding views, so it depends on initProgressWheel having
        // already set mProgressWheelLL.
        getCouponCodeList();

    }

    private void initProgressWheel(View view) {
        mProgressWheelLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    private void initNoInternetView(View view) {
        mConnectionContainer = (RelativeLayout) view.findViewById(R.id.connectionContainerOrders);
        mNoInternetLL = (LinearLayout) view.findViewById(R.id.noInternetLL);
        // The no-internet panel starts hidden and only fades in through onNoInternet.
        mNoInternetLL.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        // The order matters: the progress wheel must exist before initRecyclerView starts the
        // fetch, and showProgressBar needs the entry row and texts found just above it.
        initProgressWheel(view);
        initRecyclerView(view);
        initNoInternetView(view);

        couponCodeEditText = (EditText) view.findViewById(R.id.coupon_code_editText);
        checkCouponlyl = (LinearLayout) view.findViewById(R.id.checkCouponlyl);
        checkButton = (TextView) view.findViewById(R.id.checkButton);
        applicabText = (TextView) view.findViewById(R.id.applicabText);
        orText = (TextView) view.findViewById(R.id.orText);
        checkButton.setOnClickListener(this);
        // Hides the manual-entry row and the two texts until the list arrives;
        // onApplyCouponCodeSuccess fades them back in.
        showProgressBar();
    }

    /**
     * Fades the no-internet panel in and the wheel out, and hides the list.
     */
    private void onNoInternet() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
        couponListRecycleView.setVisibility(View.GONE);
    }

    /**
     * Resets the panels to the loading state before fetching the list again.
     */
    private void onRetryButtonClicked() {
        mNoInternetLL.setVisibility(View.GONE);
        mProgressWheelLL.setVisibility(View.VISIBLE);
        getCouponCodeList();
    }

    private void showProgressBar() {
        mAnimationSet.reset();
        // A new progress drawable is bound to the wheel each time the loading state is shown.
        final MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(mContext, mProgressWheel);
        mProgressWheel.setImageDrawable(progressDrawable);
        // The fade-in is added only when the wheel is not already on screen.
        if (!mProgressWheelLL.isShown()) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
        }
        checkCouponlyl.setVisibility(View.GONE);
        applicabText.setVisibility(View.GONE);
        orText.setVisibility(View.GONE);
    }

    private void showSnackBar(String msg) {
        // The snackbar is anchored to the activity's content view; requireActivity throws once the
        // fragment is detached, which is why the network callbacks check isAdded first.
        Snackbar snackbar = Snackbar
                .make(requireActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.light_white));
        snackbar.show();
    }

    /**
     * Builds the apply request for a given code and runs it through CouponAsync with this fragment
     * as the loader, so the result returns to couponAppliedSuccessfully or couponAppliedFailed. A
     * blank code shows a snackbar and then closes the screen with onBackPressed.
     */
    private void couponClickApply(String couponCode) {
        // The code is trimmed before the test, so a code of only spaces counts as empty.
        if (!couponCode.trim().equalsIgnoreCase("")) {
            SharedPreferencesManager s = new SharedPreferencesManager(getActivity());
            HashMap<String, String> headers;
            headers = new HashMap<>();
            headers.put("Token", requireActivity().getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

            // The stored login response holds an "mHeaders" object in which each header is an
            // array, and the first element is sent; for example {"mHeaders":{"uid":["u1"],...}}
            // sends uid u1. If parsing fails partway, the error is logged and the request still
            // goes out with the headers added so far.
            if (mAppSharedPrefs.getLoggedIn()) {
                JSONObject jsonobject1 = null;
                try {
                    jsonobject1 = new JSONObject(s.getLoginResponse());
                    JSONObject jsonobject2 = jsonobject1.getJSONObject("mHeaders");
                    Logger.v("", "Login Response received");
                    headers.put("access-token", jsonobject2.getJSONArray("access-token").get(0).toString());
                    headers.put("client", jsonobject2.getJSONArray("client").get(0).toString());
                    headers.put("token-type", jsonobject2.getJSONArray("token-type").get(0).toString());
                    headers.put("uid", jsonobject2.getJSONArray("uid").get(0).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString());
                }
            }
            final String endPoint = "https://api.storefront.example/api/v1/user/cart/assign_coupon";
            HashMap<String, String> body = new HashMap<>();
            // The code is sent exactly as given; onClick trims it beforehand, and list taps pass
            // the adapter's value unchanged.
            body.put("code", couponCode);
            Request request = new Request.RequestBuilder(endPoint, Request.RequestTypeEnum.PUT).setHeaders(headers).setBody(body).build();
            mCouponAsync = new CouponAsync(this);
            mCouponAsync.executeTask(request);
        } else {
            showSnackBar(requireActivity().getString(R.string.coupon_code_msg));
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // checkButton is the only view registered with this listener.
        if (view.getId() == R.id.checkButton) {
            // The trimmed code is kept in the field before it is validated.
            couponCode = couponCodeEditText.getText().toString().trim();
            if (couponCode.equalsIgnoreCase("")) {
                showSnackBar(requireActivity().getString(R.string.coupon_code_msg));
            } else {
                couponClickApply(couponCode);
            }
        }
    }

    /**
     * The CouponApplyLoader version of applying a code reads the edit box again instead of taking
     * a parameter. It sends the text untrimmed, and a blank box shows a snackbar but leaves the
     * screen open.
     */
    @Override
    public void applyCoupon() {
        if (!couponCodeEditText.getText().toString().trim().equalsIgnoreCase("")) {
            couponCode = couponCodeEditText.getText().toString();
            SharedPreferencesManager s = new SharedPreferencesManager(getActivity());
            HashMap<String, String> headers;
            headers = new HashMap<>();
            headers.put("Token", requireActivity().getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

            if (mAppSharedPrefs.getLoggedIn()) {
                JSONObject jsonobject1 = null;
                try {
                    jsonobject1 = new JSONObject(s.getLoginResponse());
                    JSONObject jsonobject2 = jsonobject1.getJSONObject("mHeaders");
                    Logger.v("", "Login Response received");
                    headers.put("access-token", jsonobject2.getJSONArray("access-token").get(0).toString());
                    headers.put("client", jsonobject2.getJSONArray("client").get(0).toString());
                    headers.put("token-type", jsonobject2.getJSONArray("token-type").get(0).toString());
                    headers.put("uid", jsonobject2.getJSONArray("uid").get(0).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString());
                }
            }
            final String endPoint = "https://api.storefront.example/api/v1/user/cart/assign_coupon";
            HashMap<String, String> body = new HashMap<>();
            body.put("code", couponCodeEditText.getText().toString());
            Request request = new Request.RequestBuilder(endPoint, Request.RequestTypeEnum.PUT).setHeaders(headers).setBody(body).build();
            mCouponAsync = new CouponAsync(this);
            mCouponAsync.executeTask(request);
        } else {
            showSnackBar(requireActivity().getString(R.string.coupon_code_msg));
        }
    }

    @Override
    public void couponAppliedFailed(Response mResponse) {
        if (isAdded()) {
            if (mResponse.getResponseCode() == 0) {
                showSnackBar(requireActivity().getString(R.string.no_internet));
            } else {
                try {
                    // This runs first and also parses the failure body into mCartItems. Anything
                    // it throws skips the specific messages and lands in the catch below.
                    tagApplyCouponFailedEvent(mResponse);
                    JSONObject jsonObject = new JSONObject(mResponse.getBody());
                    String error_message = "";
                    // "errors" may be a JSON object or a string. Any other type throws, and the
                    // catch then shows the generic cart message.
                    Object errors = jsonObject.get("errors");


                    if (errors instanceof JSONObject) {
                        // The message is the first key under "errors", a space, then the first
                        // entry of errors.coupon, or of the first key when there is no coupon key.
                        // For example {"errors":{"coupon":["minimum amount
                        // not satisfied."]}} gives "coupon minimum amount not satisfied.", which
                        // the first branch below matches.
                        Iterator<String> iter = ((JSONObject) errors).keys();
                        // An empty "errors" object makes next() throw NoSuchElementException,
                        // which the catch below turns into the generic cart message.
                        String firstKey = iter.next();
                        Object value = ((JSONObject) errors).get(((JSONObject) errors).has("coupon") ? "coupon" : firstKey);
                        // The prefix is always the first key, even when the value comes from
                        // "coupon". A value that is not an array is used through toString, and an
                        // empty array makes getString(0) throw into the catch.
                        error_message = firstKey + " " + (value instanceof JSONArray ? ((JSONArray) value).getString(0) : value.toString());
                    } else if (errors instanceof String) {
                        // A plain string is used as it is; for example "coupon not found" matches
                        // the second branch below.
                        error_message = jsonObject.getString("errors");
                    } else {
                        throw new JSONException("errors");
                    }

                    Log.v("coupon_error", error_message.trim());

                    // Checked again because requireActivity is called in every branch below.
                    if (isAdded()) {
                        // The match uses contains and the first match wins, so surrounding text
                        // still matches. Any message that matches none of the branches is shown to
                        // the user unchanged.
                        if (error_message.trim().contains("coupon minimum amount not satisfied.")) {
                            showSnackBar(requireActivity().getString(R.string.coupon_code_minimum));
                        } else if (error_message.trim().contains("coupon not found")) {
                            showSnackBar(requireActivity().getString(R.string.coupon_code_msg));
                        } else if (error_message.trim().contains("coupon not applicable")) {
                            showSnackBar(requireActivity().getString(R.string.coupon_code_notapplicable));
                        } else {
                            showSnackBar(error_message);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " Coupon Code issue\n" + e.toString());
                    // Used for every parse failure, including one thrown by
                    // tagApplyCouponFailedEvent.
                    showSnackBar(requireActivity().getString(R.string.coupon_code_notapplicable_cart));
                    CrashReportManager.logException(0, TAG, "Coupon Code improper", e);

                }
            }
        }
    }

    /**
     * Parses the failure body into mCartItems with Gson, outside any try, so a body that is not
     * JSON throws back into couponAppliedFailed. It then sends "Apply Coupon Failed" to both
     * analytics managers, with the email, the code from the request body, the raw response and its
     * status.
     */
    private void tagApplyCouponFailedEvent(Response response) {
        Gson gson = new Gson();
        mCartItems = gson.fromJson(response.getBody(), CartItems.class);
        HashMap<String, Object> mHashMap = new HashMap<>();
        EventManager.log("Apply coupon failed " + response.getResponseCode() + " " + response.getRequest().getBody().get("code"));
        // Only checks that the cart's hex currency symbol decodes; failures are reported
        try {
            // Base 16 parse; for example "41" gives 65, and Character.toChars makes it the
            // one-character string "A". A null cart or symbol throws and lands in the catch.
            int decimal = Integer.parseInt(mCartItems.getCart().getHexSymbol(), 16);
            char[] ch = Character.toChars(decimal);
            String mCurrency = String.valueOf(ch);
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "currency symbol encoding", e);
            crashlytics.log(TAG + " Currency issue\n" + e.toString());
        }

        mHashMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        mHashMap.put("Coupon Code", response.getRequest().getBody().get("code").toString());
        mHashMap.put("Response", response.getBody());
        // The status is turned into a string by concatenation, so 422 is sent as "422".
        mHashMap.put("Response Code", response.getResponseCode() + "");
        EventManager.setClevertapEvents("Apply Coupon Failed", mHashMap);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Apply Coupon Failed", mHashMap);

    }

    @Override
    public void couponAppliedSuccessfully(Response response) {
        if (isAdded()) {
            tagApplyCouponSuccessEvent(response);
            ClevertapManager.tagClevertapEvent("Apply_coupon_code_clicked");
            isCouponApplied = true;
            Toast.makeText(getActivity(), R.string.coupon_code_msg_success, Toast.LENGTH_SHORT).show();
            requireActivity().onBackPressed();
        }
    }

    /**
     * Mirrors the failure tagging, but here the Gson parse sits inside the try, so a bad body is
     * only reported and the events are still sent.
     */
    private void tagApplyCouponSuccessEvent(Response response) {
        EventManager.log("Apply coupon 200 " + response.getRequest().getBody().get("code"));
        // Only checks that the cart's hex currency symbol decodes; failures are reported
        try {
            // The cart is read from this success response. A null or non-hex symbol throws and
            // is only reported.
            mCartItems = new Gson().fromJson(response.getBody(), CartItems.class);
            int decimal = Integer.parseInt(mCartItems.getCart().getHexSymbol(), 16);
            char[] ch = Character.toChars(decimal);
            String mCurrency = String.valueOf(ch);
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "currency symbol encoding", e);
            crashlytics.log(TAG + " Currency issue\n" + e.toString());
        }
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        mHashMap.put("Coupon Code", response.getRequest().getBody().get("code").toString());
        mHashMap.put("Response", response.getBody());
        mHashMap.put("Response Code", response.getResponseCode() + "");
        EventManager.setClevertapEvents("Apply Coupon Success", mHashMap);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Apply Coupon Success", mHashMap);

    }

    @Override
    public void getCouponCodeList() {

        try {
            mApplyCouponAsync = new ApplyCouponCodeAsync(this);
            String endPoint = MAIN_URL;
            Request request;
            HashMap<String, String> headers;
            headers = new HashMap<>();
            headers.put("Token", requireActivity().getString(R.string.token));


            // Uses the preferences manager built in onCreate, not mAppSharedPrefs.
            if (mSharedPreferencesManager.getLoggedIn()) {
                try {
                    JSONObject jsonobject1 = new JSONObject(mSharedPreferencesManager.getLoginResponse());
                    JSONObject jsonobject2 = jsonobject1.getJSONObject("mHeaders");
                    headers.put("access-token", jsonobject2.getJSONArray("access-token").get(0).toString());
                    headers.put("client", jsonobject2.getJSONArray("client").get(0).toString());
                    headers.put("token-type", jsonobject2.getJSONArray("token-type").get(0).toString());
                    headers.put("uid", jsonobject2.getJSONArray("uid").get(0).toString());
                    // Country is added only after all four login headers have parsed, because an
                    // earlier exception skips this line.
                    headers.put("Country", mSharedPreferencesManager.getCountryCodeNew());
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString());
                }
            }
            // Sets Token again with the same value, then adds the common app headers that every
            // request here carries.
            headers.put("Token", requireActivity().getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

            request = new Request.RequestBuilder(
                    endPoint
                    , Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();
            mApplyCouponAsync.execute(request);

            // The wheel is made visible only after the request has been handed to the loader
            // without an exception.
            mProgressWheelLL.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Logger.d("debuglogging", TAG + " : getUserBankDetails() : exception : " + e.toString());
            CrashReportManager.logException(TAG + " : getUserBankDetails() : error in sending request" + "\n" + e.toString());
        }

    }

    @Override
    public void onApplyCouponCodeFailed(Response response) {
        // Hides the wheel first. A 204 status leaves the list empty without a message, while any
        // other status, or a null response, shows the no-internet snackbar.
        if (isAdded()) {
            mProgressWheelLL.setVisibility(View.GONE);
            if (response != null) {
                final int responseCode = response.getResponseCode();
                Logger.d("debuglogging", TAG + " : onCouponCodeListFailed() : response code : " + responseCode);
                switch (responseCode) {
                    case 204:
                        break;
                    default:
                        showSnackBar("No Internet Connection");
                        break;
                }
            } else {
                Logger.d("debuglogging", TAG + " : onCouponCodeListFailed() : response: null");
                showSnackBar("No Internet Connection");
            }


        }
    }

    @Override
    public void onApplyCouponCodeSuccess(Response response) {
        // Restores the manual-entry row before parsing, so those views come back even when the
        // body below fails to parse. A missing "data" key throws into the catch and leaves the
        // earlier list as it was.
        if (isAdded()) {
            try {
                mProgressWheelLL.setVisibility(View.GONE);
                mProgressWheelLL.setVisibility(View.GONE);
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(checkCouponlyl));
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(applicabText));
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(orText));
                final JSONObject json = new JSONObject(response.getBody());
                // "data" is read as a string holding the JSON array, which Gson then parses.
                String data = String.valueOf(json.getString("data"));
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // CouponApplyModel objects rather than plain maps.
                Type CouponListType = new TypeToken<ArrayList<CouponApplyModel>>() {
                }.getType();
                Gson gson = new Gson();
                List<CouponApplyModel> mList = gson.fromJson(data, CouponListType);

                // Only advertised coupons are listed
                mCouponApplyList.clear();
                for (CouponApplyModel m : mList) {
                    if (m.isAdvertise()) {
                        // The list is cleared first, so only this load's coupons are shown.
                        mCouponApplyList.add(m);
                    }
                }

                couponListRecycleView.setAdapter(mCouponCodeAdapter);

                // Each load builds a new adapter over the shared list. A tap stores the tapped
                // code in the couponCode field and applies it through couponClickApply.
                mCouponCodeAdapter = new CouponCodeAdapter(mContext, mCouponApplyList, currecySymbol, new CouponClickCode() {
                    @Override
                    public void couponApply(String couponCode) {
                        ApplyCouponFragment.this.couponCode = couponCode;
                        applyCouponCode();
                    }
                });
                // Passing false keeps the current item views instead of removing and recycling
                // them before the new adapter binds.
                couponListRecycleView.swapAdapter(mCouponCodeAdapter, false);

            } catch (Exception e) {
                Logger.d("debuglogging", TAG + " : onCouponCodeListSuccess() : exception : " + e.toString());
                CrashReportManager.logException(TAG + " : onCouponCodeListSuccess()" + "\n" + e.toString());
            }
        }
    }

    /**
     * Applies whatever the couponCode field holds at the time of the call; the adapter callback
     * sets it just before calling this.
     */
    private void applyCouponCode() {
        couponClickApply(couponCode);
    }
}
