/*
 * Reuses the cart screen for a cash-on-delivery order. Loading the cart fetches the quick-COD cart
 * for the pincode in the arguments instead, and its results go through the cart's own loaded and
 * empty handlers. Choosing an address opens OTP verification. Only a confirmed verification places
 * the COD order, and a successful order opens the thank-you screen.
 */
package com.synera.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;

import com.synera.android.Utils.Utils;
import com.synera.android.async.CreateOrderAsync;
import com.synera.android.async.QuickCodAsync;
import com.synera.android.models.PaymentRelatedInfo.PaymentRelatedInfo;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.VerifyOtpActivity;

/**
 * The cart for a cash-on-delivery order at the pincode checked on the product: the phone is
 * verified by OTP, then the COD order is placed.
 */
public class QuickCodFragment extends CartFragment implements QuickCodAsync.QuickCodLoader, CreateOrderAsync.CreateOrderLoader {

    @Override
    public void loadCart() {
        // Replaces the normal cart request, so every cart reload asks for the quick-COD cart.
        loadQuickCod();
    }

    @Override
    public void loadQuickCod() {
        showProgress(true);
        // The pincode is appended without encoding, directly after API_QUICK_COD.
        new QuickCodAsync(this).executeTask(request(ApiUrls.API_QUICK_COD + "pincode=" + getArguments().getString("pincode"),
                Request.RequestTypeEnum.GET, null));
    }

    @Override
    public void onQuickCodLoaded(Response response) {
        // Handing the response to the cart's handler is what fills mCart, which createOrder reads
        // later.
        onCartLoaded(response);
    }

    @Override
    public void onQuickCodEmpty(Response response) {
        onEmptyCart(response);
    }

    @Override
    protected void onAddressSelected() {
        // A chosen address starts OTP verification instead of moving on to payment; the outcome
        // arrives in onActivityResult.
        startActivityForResult(new Intent(getActivity(), VerifyOtpActivity.class), VerifyOtpActivity.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification places no order and leaves the cart as it was.
        if (requestCode == VerifyOtpActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            createOrder("COD");
        }
    }

    @Override
    public void createOrder(String payMethod) {
        showProgress(true);
        // These static fields are written before the request is built. mCart must already be
        // loaded, because its currency fields and grand total are read here.
        PaymentActivity.PAY_TYPE = payMethod;
        PaymentActivity.PAYMENT_OPTION = "Quick COD";
        PaymentRelatedInfo.CURRENCY_SYMBOL = Utils.getCurrencySymbol(mCart.getHexSymbol(), mCart.getStrCurrencySymbol(), mCart.getSymbol());
        PaymentRelatedInfo.ORDER_TOTAL = String.valueOf(mCart.getGrandTotal());
        new CreateOrderAsync(this).executeTask(PaymentActivity.createOrderRequest(payMethod, null));
    }

    @Override
    public void createOrderSuccessful(Response response) {
        // On success the progress stays shown while the thank-you screen takes over; a detached
        // fragment does nothing.
        if (isAdded()) PaymentActivity.openThankYou(getActivity(), response.getBody());
    }

    @Override
    public void createOrderFailed(Response response) {
        if (!isAdded()) return;
        // On failure the progress is hidden, so the user can try again.
        showProgress(false);
        showError(getActivity(), response);
    }
}
