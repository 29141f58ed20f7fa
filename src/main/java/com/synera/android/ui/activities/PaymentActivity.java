package com.synera.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Model.PayuConfig;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CreateOrderAsync;
import com.synera.android.async.GetPaymentOptionsAsync;
import com.synera.android.async.wallet.ApplyRefundMoneyAsync;
import com.synera.android.async.wallet.RemoveRefundMoneyAsync;
import com.synera.android.managers.UTMManager;
import com.synera.android.models.OrderPlacedResponse.OrderPlaceResponse;
import com.synera.android.models.PaymentOptionsDetail.AvailablePaymentOptions;
import com.synera.android.models.PaymentOptionsDetail.PaymentOffers;
import com.synera.android.models.PaymentRelatedInfo.PaymentRelatedInfo;
import com.synera.android.models.address.Address;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.adapters.JusPay_OffersAdapter;
import com.synera.android.ui.fragments.CardDetailFragment;
import com.synera.android.ui.fragments.CartFragment;
import com.synera.android.ui.fragments.GooglePayFragment;
import com.synera.android.ui.fragments.NBFragment;
import com.synera.android.ui.fragments.StoredCardFrag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Checkout: the delivery address, the order summary and the payment options of the cart. Cards,
 * net banking, stored cards and Google Pay open their fragments in payment_options_layout; PayPal
 * and cash on delivery create the order here.
 */
public class PaymentActivity extends AppCompatActivity implements GetPaymentOptionsAsync.PaymentOptionsLoader,
        CreateOrderAsync.CreateOrderLoader, View.OnClickListener, ApplyRefundMoneyAsync.ApplyRefundListener,
        RemoveRefundMoneyAsync.RemoveRefundMoneyListener {

    /** The pay_type of the chosen option, and the option's name, for the result screens. */
    public static String PAY_TYPE = "";
    public static String PAYMENT_OPTION = "";
    private static final int PAYU_REQUEST = 100, PAYPAL_REQUEST = 101, ADDRESS_REQUEST = 1001;
    private static final int[] OPTION_VIEWS = {R.id.pay_card, R.id.pay_stored_card, R.id.pay_netbanking, R.id.pay_gpay, R.id.pay_paypal, R.id.pay_cod};
    // the key of each option under details.paymentOptions, in the order of OPTION_VIEWS
    private static final String[] OPTION_KEYS = {"creditDebitCard", "creditDebitCard", "netBanking", "upi", "payPal", "cod"};
    private String mOptionsJson;
    private AvailablePaymentOptions mAvailablePaymentOptions;
    private JSONObject mPaymentOptions, mJusPayOptions;
    private String mYouPay;
    private boolean mPayPal;
    private View mProgressBar;
    private CheckBox mRefundCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Payment");
        mProgressBar = findViewById(R.id.payment_progress);
        for (int id : OPTION_VIEWS) findViewById(id).setOnClickListener(this);
        mRefundCheckBox = findViewById(R.id.refund_money_checkbox);
        mRefundCheckBox.setOnClickListener(v -> useRefundMoney(mRefundCheckBox.isChecked()));
        findViewById(R.id.address_layout).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ViewAddressActivity.class), ADDRESS_REQUEST));
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) showSummary(true);
        });
        showAddress();
        loadPaymentOptions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAddress() {
        Address address = AddressUtil.getBillingAddress();
        ((TextView) findViewById(R.id.address_text)).setText(address == null ? "" : address.getCity() + ", " + address.getState()
                + " - " + address.getPincode() + ", " + address.getCountry() + "\nPhone: " + address.getPhone());
    }

    /**
     * Shows or hides the address, the summary and the option list; a payment fragment hides them.
     */
    private void showSummary(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        for (int id : new int[]{R.id.delivery_address_head, R.id.address_layout, R.id.order_status_head, R.id.order_layout, R.id.payment_options_list}) {
            findViewById(id).setVisibility(visibility);
        }
    }

    public void animateToTop(View view) {
        showSummary(false);
    }

    private void loadPaymentOptions() {
        mProgressBar.setVisibility(View.VISIBLE);
        new GetPaymentOptionsAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_GET_PAYMENT_OPTIONS
                + "?address_id=" + AddressUtil.getBilling_id(), Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void onPaymentOptionsLoaded(Response response) {
        mProgressBar.setVisibility(View.GONE);
        try {
            mOptionsJson = response.getBody();
            // the card fragment takes this extra off its host's intent
            getIntent().putExtra("AVAILABLE_PAY_OPTIONS", mOptionsJson);
            mAvailablePaymentOptions = new Gson().fromJson(mOptionsJson, AvailablePaymentOptions.class);
            JSONObject details = new JSONObject(mOptionsJson).getJSONObject("details");
            mPaymentOptions = details.getJSONObject("paymentOptions");
            mJusPayOptions = details.optJSONObject("juspay_payment_options");
            new SharedPreferencesManager(this).setJusPay(mJusPayOptions != null);
            AvailablePaymentOptions.Details d = mAvailablePaymentOptions.getDetails();
            String symbol = Utils.getCurrencySymbol(d.getHexSymbol(), null, null);
            double refund = details.optDouble("refundMoney", 0);
            String total = BigDecimal.valueOf(d.getItemTotal()).add(BigDecimal.valueOf(d.getShippingTotal()))
                    .subtract(BigDecimal.valueOf(d.getDiscount())).subtract(BigDecimal.valueOf(refund)).toPlainString();
            PaymentRelatedInfo.CURRENCY_SYMBOL = symbol;
            PaymentRelatedInfo.ORDER_TOTAL = total;
            PaymentRelatedInfo.DISCOUNT = String.valueOf(d.getDiscount());
            PaymentRelatedInfo.REFUND_MONEY = String.valueOf(refund);
            mRefundCheckBox.setChecked(refund > 0);
            mYouPay = "You Pay: " + symbol + total;
            ((TextView) findViewById(R.id.order_summary_text)).setText("Item Total: " + symbol + d.getItemTotal()
                    + "\nShipping: " + symbol + d.getShippingTotal() + "\nDiscount: -" + symbol + d.getDiscount()
                    + (refund > 0 ? "\nRefund money: -" + symbol + refund : "") + "\n" + mYouPay);
            for (int i = 0; i < OPTION_VIEWS.length; i++) {
                // stored cards are PayU's; Google Pay goes through JusPay
                boolean shown = mPaymentOptions.has(OPTION_KEYS[i]) && !(OPTION_VIEWS[i] == R.id.pay_stored_card && mJusPayOptions != null)
                        && !(OPTION_VIEWS[i] == R.id.pay_gpay && mJusPayOptions == null);
                findViewById(OPTION_VIEWS[i]).setVisibility(shown ? View.VISIBLE : View.GONE);
            }
            JSONArray offers = mJusPayOptions == null ? null : mJusPayOptions.optJSONArray("offers");
            if (offers != null) {
                ArrayList<PaymentOffers> list = new Gson().fromJson(offers.toString(), new TypeToken<ArrayList<PaymentOffers>>() {
                }.getType());
                RecyclerView offersView = findViewById(R.id.offers_recycler_view);
                offersView.setLayoutManager(new LinearLayoutManager(this));
                offersView.setAdapter(new JusPay_OffersAdapter(list, this, list.size()));
            }
            findViewById(R.id.payment_options_list).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Utils.showSnackbar(getString(R.string.problem_loading_data), this);
        }
    }

    @Override
    public void onPaymentOptionsLoadFailed(Response response) {
        mProgressBar.setVisibility(View.GONE);
        CartFragment.showError(this, response);
    }

    /**
     * Applies the wallet's refund money to the order or removes it; the store answers with the payment details.
     */
    private void useRefundMoney(boolean use) {
        Request request = new Request.RequestBuilder((use ? ApiUrls.APPLY_REFUND_MONEY : ApiUrls.REMOVE_REFUND_MONEY) + "?address_id="
                + AddressUtil.getBilling_id(), Request.RequestTypeEnum.POST).setHeaders(Headers.getRequestHeaders()).build();
        if (use) new ApplyRefundMoneyAsync(this, this).executeTask(request);
        else new RemoveRefundMoneyAsync(this, this).executeTask(request);
    }

    @Override
    public void onRefundMoneyApplied(Response response) {
        onPaymentOptionsLoaded(response);
    }

    @Override
    public void onRefundMoneyApplyFailed(Response response) {
        mRefundCheckBox.setChecked(false);
        onPaymentOptionsLoadFailed(response);
    }

    @Override
    public void onRefundMoneyRemoved(Response response) {
        onPaymentOptionsLoaded(response);
    }

    @Override
    public void onRefundMoneyRemoveFailed(Response response) {
        mRefundCheckBox.setChecked(true);
        onPaymentOptionsLoadFailed(response);
    }

    @Override
    public void onClick(View view) {
        int option = 0;
        while (OPTION_VIEWS[option] != view.getId()) option++;
        PAY_TYPE = mPaymentOptions.optJSONObject(OPTION_KEYS[option]).optString("value");
        PAYMENT_OPTION = ((TextView) view).getText().toString();
        mPayPal = view.getId() == R.id.pay_paypal;
        if (mPayPal || view.getId() == R.id.pay_cod) {
            createOrder(PAY_TYPE);
            return;
        }
        Fragment fragment = view.getId() == R.id.pay_card ? new CardDetailFragment() : view.getId() == R.id.pay_stored_card
                ? new StoredCardFrag() : view.getId() == R.id.pay_netbanking ? new NBFragment() : new GooglePayFragment();
        Bundle args = new Bundle();
        args.putString("AVAILABLE_PAY_OPTIONS", mOptionsJson);
        args.putString("You Pay", mYouPay);
        args.putBoolean("juspay_enable", mJusPayOptions != null);
        if (mJusPayOptions != null) {
            args.putString("merchant_id", mJusPayOptions.optString("merchant_id"));
            args.putString("return_url", mJusPayOptions.optString("return_url"));
        }
        PayuConfig payuConfig = new PayuConfig();
        payuConfig.d(Utils.isDebug() ? 2 : 0);
        args.putParcelable("payuConfig", payuConfig);
        fragment.setArguments(args);
        findViewById(R.id.payment_options_list).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.payment_options_layout, fragment).addToBackStack(null).commit();
    }

    /**
     * POST user/orders for the checkout address; the body the payment fragments send.
     */
    public static Request createOrderRequest(String payType, Double prepaidDiscount) {
        int shippingId = AddressUtil.getShipping_id();
        int billingId = AddressUtil.getBilling_id();
        JSONObject body = new JSONObject();
        try {
            JSONObject order = new JSONObject();
            order.put("shipping_address", String.valueOf(shippingId == -1 ? billingId : shippingId));
            order.put("billing_address", String.valueOf(billingId));
            order.put("pay_type", payType);
            order.put("utm", UTMManager.getInstance().getJson());
            order.put("prepaid_discount", prepaidDiscount);
            body.put("order", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Request.RequestBuilder(ApiUrls.API_CREATE_ORDER, Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders()).setBodyJson(body).build();
    }

    /**
     * The result screen: the placed order when orderResponse is given, else the failure.
     */
    public static void openThankYou(Activity activity, String orderResponse) {
        Intent intent = new Intent(activity, ThankYouActivity.class);
        intent.putExtra("PAYMENT_OPTION", PAYMENT_OPTION + (orderResponse != null ? " Success" : " Failed"));
        intent.putExtra(orderResponse != null ? "response" : "ORDER_FAILED_RESPONSE", String.valueOf(orderResponse));
        intent.putExtra("AMOUNT", PaymentRelatedInfo.ORDER_TOTAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void createOrder(String payMethod) {
        mProgressBar.setVisibility(View.VISIBLE);
        new CreateOrderAsync(this).executeTask(createOrderRequest(payMethod, mAvailablePaymentOptions.getDetails().getPrepaidDiscount()));
    }

    @Override
    public void createOrderSuccessful(Response response) {
        mProgressBar.setVisibility(View.GONE);
        SharedPreferencesManager prefs = new SharedPreferencesManager(this);
        prefs.setCreateOrderResponse(response.getBody());
        prefs.setCreateOrderResponseCode(response.getResponseCode());
        if (mPayPal) {
            // the PayPal checkout token is the order number; the return URL brings it back for the capture
            OrderPlaceResponse order = new Gson().fromJson(response.getBody(), OrderPlaceResponse.class);
            startActivityForResult(new Intent(this, PayPalWebviewActivity.class).putExtra(PayPalWebviewActivity.URL_EXTRA,
                    (Utils.isDebug() ? ApiUrls.PAYPAL_CC_SANDBOX_URL : ApiUrls.PAYPAL_CC_PRODUCTION_URL) + order.getNumber()), PAYPAL_REQUEST);
        } else {
            openThankYou(this, response.getBody());
        }
    }

    @Override
    public void createOrderFailed(Response response) {
        mProgressBar.setVisibility(View.GONE);
        CartFragment.showError(this, response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDRESS_REQUEST) {
            if (resultCode == RESULT_OK && data != null && CartFragment.setCheckoutAddress(data.getStringExtra("addressJson"))) {
                showAddress();
                loadPaymentOptions();
            }
        } else if (requestCode == PAYPAL_REQUEST && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, ThankYouActivity.class).setData(data.getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else if (requestCode == PAYU_REQUEST || requestCode == PAYPAL_REQUEST) {
            openThankYou(this, resultCode == RESULT_OK ? new SharedPreferencesManager(this).getCreateOrderResponse() : null);
        }
    }
}
