/*
 * Checks the wallet against refunds credited by returns. returnToWallet() goes to the store
 * directly with call(): it reads the order, adds a bank account and posts a Wallet-type return for
 * the first line, which the store refunds at once. One test reads the balance and history after a
 * failed first load, then the completed-returns tab. The other toggles refund money on the payment
 * screen, pays by COD and reads the wallet again.
 */
package com.synera.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.OrdersActivity;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.ThankYouActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

/** The wallet from the menu, with the refund of a return credited to it and used on an order. */
public class WalletTest extends OrdersHarness {

    /** Returns the order's first line (2 Silver Jhumka Earrings) as the refund page sends it, to the wallet: the store refunds it at once. */
    static void returnToWallet(JSONObject placed) throws Exception {
        // The order's first designer order's first line item gives the line id that the return
        // names.
        JSONObject line = call(ApiUrls.API_CREATE_ORDER + "/" + placed.getString("id"), Request.RequestTypeEnum.GET, null)
                .getJSONArray("designerOrders").getJSONObject(0).getJSONArray("lineItems").getJSONObject(0);
        // The return carries a bank_detail_id even though the refund goes to the wallet, so an
        // account is added and the first one returned is used.
        JSONObject account = call(ApiUrls.API_ADD_BANK_DETAILS, Request.RequestTypeEnum.POST, new JSONObject().put("bank_detail", new JSONObject()
                .put("name", "Asha Rao").put("account_number", "123456789012").put("bank_name", "HDFC Bank").put("branch", "Koramangala, Bengaluru")
                .put("ifsc_code", "HDFC0000053"))).getJSONArray("bankDetails").getJSONObject(0);
        // The return sends both items of the order's line, quantity 2, with refund type Wallet.
        call(NetworkUtil.getRequestUrl(ApiUrls.RETURN_API), Request.RequestTypeEnum.POST, new JSONObject().put("return", new JSONObject()
                .put("order_id", placed.getString("id")).put("order_number", placed.getString("id")).put("refund_type", "Wallet")
                .put("bank_detail_id", account.getInt("id")).put("line_items", new JSONArray().put(new JSONObject().put("id", line.getInt("id"))
                        .put("design_id", 1006).put("quantity", 2).put("reason", "Size does not fit").put("comment", "")))));
    }

    @Test
    public void walletShowsTheRefundOfAReturn() throws Exception {
        JSONObject placed = order("COD", 1006, 0, 2);
        // This is an order of 1006 at quantity 2; at ₹1200 each, the refund is ₹2400.
        returnToWallet(placed);

        // Against CLOSED the wallet's first load fails and shows the retry text in the balance
        // view itself. The tap after restoring the URL reloads it.
        System.setProperty("synera.store.url", CLOSED);
        Activity wallet = fromMenu("My Wallet");
        TextView balance = wallet.findViewById(R.id.walletBalanceTextView);
        waitFor(() -> balance.length() > 0);
        assertEquals("No internet connection\nTap to retry", balance.getText().toString());
        System.setProperty("synera.store.url", server.url());
        balance.performClick();
        // The retry text also has length, so loaded content is told apart by its Referral prefix.
        waitFor(() -> balance.getText().toString().startsWith("Referral"));
        assertEquals("Referral money: ₹ 250.0\nRefund money: ₹ 2400.0", balance.getText().toString());
        // History is newest first: today's refund, dated in Asia/Kolkata time, then the older
        // referral reward.
        assertEquals(Arrays.asList(LocalDate.now(ZoneId.of("Asia/Kolkata")) + "\nRefund for Silver Jhumka Earrings (order " + placed.getString("number")
                + ")  ₹ 2400", "2024-04-01\nReferral reward for inviting Ravi  ₹ 250"), visibleTexts(wallet.findViewById(R.id.walletHistoryLL)));
        leave(wallet);

        // the refunded return is a completed one
        ViewPager tabs = launch(OrdersActivity.class, new Intent()).findViewById(R.id.orderTabsViewPager);
        // Tab 4 lists completed returns and now holds the refunded one, while tab 3 shows no
        // pending returns. Both waits also cover a tab not yet built.
        waitFor(() -> page(tabs, 4) != null && visibleTexts(page(tabs, 4)).contains("Silver Jhumka Earrings"));
        waitFor(() -> page(tabs, 3) != null && visibleTexts(page(tabs, 3)).contains("No pending returns"));
    }

    @Test
    public void refundMoneyIsAppliedRemovedAndUsedOnAnOrder() throws Exception {
        // notifications allowed: the home asks for nothing in between the screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        JSONObject placed = order("COD", 1006, 0, 2);
        // Puts one 1006 in the cart through the API, so checkout totals ₹1200.
        call(ApiUrls.API_ADD_CART, Request.RequestTypeEnum.POST, new JSONObject().put("line_items", new JSONArray().put(new JSONObject().put("design_id", 1006))));
        // The splash screen hands over to the home screen, whose cart icon leads to checkout.
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        waitFor(() -> home.findViewById(R.id.cartMenuLayout) != null);
        home.findViewById(R.id.cartMenuLayout).performClick();
        Activity cart = open(home, CartActivity.class);
        waitFor(() -> cart.findViewById(R.id.checkoutBar).isShown());
        tap(cart.findViewById(R.id.checkoutRippleView));
        Activity pay = open(cart, PaymentActivity.class);
        TextView summary = pay.findViewById(R.id.order_summary_text);
        CheckBox refund = pay.findViewById(R.id.refund_money_checkbox);
        waitFor(() -> summary.length() > 0);
        // nothing to apply yet
        refund.performClick();
        // With no refund yet, checking the box shows a notice and leaves it unchecked.
        waitFor(() -> visibleTexts(pay.getWindow().getDecorView()).contains("You have no refund money to use"));
        assertFalse(refund.isChecked());

        // ₹2400 refunded to the wallet pays at most the order's ₹1200; removing it restores the total
        returnToWallet(placed);
        // The money applied is the lesser of balance and total: min(2400, 1200) = 1200, so You Pay
        // falls to ₹0.0.
        String full = "Item Total: ₹1200.0\nShipping: ₹0.0\nDiscount: -₹0.0\n", paid = full + "Refund money: -₹1200.0\nYou Pay: ₹0.0";
        refund.performClick();
        waitFor(() -> summary.getText().toString().equals(paid));
        // A second click removes the refund money and restores You Pay to the full ₹1200; a third
        // click applies it again.
        refund.performClick();
        waitFor(() -> summary.getText().toString().equals(full + "You Pay: ₹1200.0"));
        assertFalse(refund.isChecked());
        refund.performClick();
        waitFor(() -> summary.getText().toString().equals(paid));
        assertTrue(refund.isChecked());

        pay.findViewById(R.id.pay_cod).performClick();
        Activity thanks = open(pay, ThankYouActivity.class);
        waitFor(() -> visibleTexts(thanks.getWindow().getDecorView()).contains("Order Placed Successfully"));
        // The order number is trimmed before it is matched in the wallet history.
        String number = ((TextView) thanks.findViewById(R.id.order_no)).getText().toString().trim();
        leave(thanks);
        Activity wallet = fromMenu("My Wallet");
        TextView balance = wallet.findViewById(R.id.walletBalanceTextView);
        waitFor(() -> balance.getText().toString().startsWith("Referral"));
        // ₹2400 refunded minus ₹1200 used leaves ₹1200, and the referral money is untouched.
        assertEquals("Referral money: ₹ 250.0\nRefund money: ₹ 1200.0", balance.getText().toString());
        // The newest history entry is the deduction for the new order, shown as a negative amount.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Kolkata")) + "\nRefund money used on order " + number + "  ₹ -1200",
                visibleTexts(wallet.findViewById(R.id.walletHistoryLL)).get(0));
    }
}
