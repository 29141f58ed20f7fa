/*
 * Drives checkout end to end against the test store. Each test fills a cart, reaches the payment
 * screen, picks an option and then reads both the result screen and the server's order lists.
 * checkout and payment give the payment screen, payByCard fills and submits the card form, and
 * returnFrom hands a gateway screen's result back to the payment screen. orders reads order
 * numbers by state from the server, which holds the state every assertion ends on. Steps later in
 * a test depend on the cart and the unpaid orders left by the earlier steps.
 */
package com.synera.android.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.synera.android.network.Request.RequestTypeEnum.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.payu.payuui.Activity.PaymentsActivity;
import com.synera.android.R;
import com.synera.android.network.ApiUrls;
import com.synera.android.ui.activities.PayPalWebviewActivity;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.ThankYouActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checkout, the payment options and the order result. */
public class CheckoutTest extends CartBase {
    /**
     * The two headings of the result screen; each payment path is judged by which of these it
     * shows.
     */
    static final String PLACED = "Order Placed Successfully", FAILED = "Order could not be placed";

    /**
     * Logs in by email, fills the cart with the given design ids, taps the cart's checkout button
     * and returns the payment screen that tap started.
     */
    static Activity checkout(String email, int... designs) throws Exception {
        Activity cart = openCart(email, designs).get();
        tap(cart.findViewById(R.id.checkoutRippleView));
        return open(PaymentActivity.class).get();
    }

    /** The payment screen again, as the cart starts it. */
    static Activity payment() {
        // Built with an empty intent and settled, so its server calls have answered before the
        // caller reads its options; tests call it after changing the cart to see the options for
        // the new lines.
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent()).setup().get();
        settle();
        return pay;
    }

    static List<String> orders(String state) throws Exception {
        // Asks the server for the user's orders in that state and keeps each order's number in the
        // order the server lists them; an empty orders array gives an empty list.
        JSONArray orders = new JSONObject(call(ApiUrls.BASE_URL + "user/orders/" + state, GET, null).getBody()).getJSONArray("orders");
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++) numbers.add(orders.getJSONObject(i).getString("number"));
        return numbers;
    }

    /**
     * Chooses the card option, fills number, CVV and holder name, sets the expiry through its
     * dialog and submits; the closing settle lets the order call finish before the caller checks
     * results.
     */
    static void payByCard(Activity pay) {
        press(pay.findViewById(R.id.pay_card));
        type(pay, R.id.cardNumberEditText, "4111111111111111");
        type(pay, R.id.cvvEditText, "123");
        ((EditText) pay.findViewById(R.id.nameOnCardEditText)).setText("Card Holder");
        press(pay.findViewById(R.id.expiryMonthEditText));
        // The expiry month field opens a dialog, and confirming it accepts whatever the dialog has
        // selected.
        press(((AlertDialog) dialog()).getButton(POSITIVE));
        tap(pay.findViewById(R.id.make_payment_button_ripple_container));
        settle();
    }

    /** The gateway's screen answers as its stand-in does, and the payment screen gets its result. */
    static void returnFrom(Class<? extends Activity> gateway, Activity pay) {
        Activity screen = open(gateway).get();
        // Replays the gateway screen's result code and data onto the payment screen as the answer
        // to the last started intent, since Robolectric does not pass results between activities
        // by itself.
        shadowOf(pay).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrder() throws Exception {
        // Two designs with no shipping or discount, so the summary's item total and the amount to
        // pay are the same figure.
        Activity pay = checkout(ASHA, 1001, 1005);
        assertTrue(texts(pay).containsAll(Arrays.asList("Bengaluru, Karnataka - 560001, India\nPhone: 9876543210",
                "Item Total: ₹12260.0\nShipping: ₹0.0\nDiscount: -₹0.0\nYou Pay: ₹12260.0",
                "Credit / Debit Card", "Saved Cards", "Net Banking", "PayPal", "Cash On Delivery")));
        // This account gets no Google Pay option while the next test's account does, so the option
        // list follows the server.
        assertFalse(texts(pay).contains("Google Pay"));
        pay.findViewById(R.id.pay_cod).performClick();
        List<String> result = texts(open(ThankYouActivity.class).get());
        // Index 0 of the confirmed list is taken as the order just placed.
        String number = orders("confirmed").get(0);
        // The result screen shows the number with a leading space, so the expected text includes
        // it.
        assertTrue(result.containsAll(Arrays.asList(PLACED, " " + number)));
        // A 204 from the cart endpoint shows that placing the order emptied the cart.
        assertEquals(204, call(ApiUrls.API_GET_CART_ITEMS, GET, null).getResponseCode());
    }

    @Test
    public void optionsFollowTheServerAndOrderErrorsShow() throws Exception {
        Activity pay = checkout("neha@example.com", 1005);
        assertTrue(texts(pay).containsAll(Arrays.asList("Google Pay", "10% cashback up to ₹100 on HDFC Bank cards", "Cash On Delivery")));
        assertFalse(texts(pay).contains("Saved Cards"));
        // a lehenga cannot be paid on delivery
        addLines("[{\"design_id\":1004,\"variant_id\":10042}]");
        // Reopened so the options are fetched again for the cart that now also holds the lehenga.
        pay = payment();
        assertFalse(texts(pay).contains("Cash On Delivery"));
        // With the network off, the PayPal tap only shows the connection message.
        offline(true);
        press(pay.findViewById(R.id.pay_paypal));
        assertTrue(texts(pay).contains("No internet connection"));
        offline(false);
        // The cart now has two lines; lines() is read again on each pass, so deleting entry 0
        // twice removes both.
        for (int i = 0; i < 2; i++) call(ApiUrls.API_DEL_CART_ITEMS + lines().getJSONObject(0).getInt("id"), DELETE, null);
        // The screen was not reopened and still lists its options, so the empty cart shows only in
        // the answer to this tap.
        press(pay.findViewById(R.id.pay_paypal));
        assertTrue(texts(pay).contains("Your cart is empty"));
    }

    @Test
    public void payUAndPayPalEndUnpaid() throws Exception {
        Activity pay = checkout(ASHA, 1005, 1006);
        // Saved cards and net banking both fail to load here and report it in a toast; the back
        // button returns to the option list after each.
        press(pay.findViewById(R.id.pay_stored_card));
        assertEquals("Error Loading Saved Cards", ShadowToast.getTextOfLatestToast());
        press(pay.findViewById(R.id.backBtnLayout));
        press(pay.findViewById(R.id.pay_netbanking));
        assertEquals("Unable to fetch Banks List", ShadowToast.getTextOfLatestToast());
        press(pay.findViewById(R.id.backBtnLayout));
        payByCard(pay);
        // The card gateway's screen ends and its result reaches the payment screen; the order is
        // then left in payment_pending.
        returnFrom(PaymentsActivity.class, pay);
        assertTrue(texts(open(ThankYouActivity.class).get()).contains(FAILED));
        assertEquals(1, orders("payment_pending").size());
        // PayPal: its page for the order, then its return URL; the capture is refused
        pay = payment();
        pay.findViewById(R.id.pay_paypal).performClick();
        Activity web = open(PayPalWebviewActivity.class).get();
        // The pending order's number is the token at the end of the web page's URL, which ties the
        // page to that order.
        String number = orders("payment_pending").get(0);
        WebView webView = web.findViewById(R.id.web_view);
        assertTrue(webView.getUrl().endsWith("token=" + number));
        // Calls the web view client as if the page had navigated to the return URL, which is what
        // makes the web screen finish with a result.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.storefront.example/paypal/return?token=EC1&PayerID=P1", null);
        shadowOf(pay).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(texts(open(ThankYouActivity.class).get()).contains(FAILED));
    }

    @Test
    public void jusPayOptionsEndUnpaid() throws Exception {
        // This account sees the Google Pay option, so its screen can be tried along with net
        // banking and card.
        Activity pay = checkout("neha@example.com", 1005);
        press(pay.findViewById(R.id.pay_gpay));
        press(pay.findViewById(R.id.btn_GPay));
        // the order is made and left unpaid; the fragment's payment call is empty
        assertEquals(1, orders("payment_pending").size());
        // After the press the screen stays on the option's own view.
        assertTrue(texts(pay).contains("Pay with Google Pay"));
        press(pay.findViewById(R.id.backBtnLayout));
        press(pay.findViewById(R.id.pay_netbanking));
        ((Spinner) pay.findViewById(R.id.netBankingSpinner)).setSelection(1);
        tap(pay.findViewById(R.id.netbanking_paynow_rippleview));
        assertTrue(texts(open(ThankYouActivity.class).get()).contains(FAILED));
        // A third attempt, by card, on a newly opened payment screen.
        payByCard(payment());
        assertTrue(texts(open(ThankYouActivity.class).get()).contains(FAILED));
        // each new order of the cart replaces its unpaid one
        assertEquals(Arrays.asList(1, 2), Arrays.asList(orders("payment_pending").size(), orders("canceled").size()));
    }
}
