package com.synera.android.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.OrdersActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

/** J16: the wallet from the menu, with the refund of a return credited to it. */
public class WalletTest extends OrdersHarness {

    @Test
    public void walletShowsTheRefundOfAReturn() throws Exception {
        JSONObject placed = order("COD", 1006, 0, 2);
        JSONObject line = call(ApiUrls.API_CREATE_ORDER + "/" + placed.getString("id"), Request.RequestTypeEnum.GET, null)
                .getJSONArray("designerOrders").getJSONObject(0).getJSONArray("lineItems").getJSONObject(0);
        JSONObject account = call(ApiUrls.API_ADD_BANK_DETAILS, Request.RequestTypeEnum.POST, new JSONObject().put("bank_detail", new JSONObject()
                .put("name", "Asha Rao").put("account_number", "123456789012").put("bank_name", "HDFC Bank").put("branch", "Koramangala, Bengaluru")
                .put("ifsc_code", "HDFC0000053"))).getJSONArray("bankDetails").getJSONObject(0);
        // the return as the refund page sends it, to the wallet: the store refunds it at once
        call(NetworkUtil.getRequestUrl(ApiUrls.RETURN_API), Request.RequestTypeEnum.POST, new JSONObject().put("return", new JSONObject()
                .put("order_id", placed.getString("id")).put("order_number", placed.getString("id")).put("refund_type", "Wallet")
                .put("bank_detail_id", account.getInt("id")).put("line_items", new JSONArray().put(new JSONObject().put("id", line.getInt("id"))
                        .put("design_id", 1006).put("quantity", 2).put("reason", "Size does not fit").put("comment", "")))));

        System.setProperty("synera.store.url", CLOSED);
        Activity wallet = fromMenu("My Wallet");
        TextView balance = wallet.findViewById(R.id.walletBalanceTextView);
        waitFor(() -> balance.length() > 0);
        assertEquals("No internet connection\nTap to retry", balance.getText().toString());
        System.setProperty("synera.store.url", server.url());
        balance.performClick();
        waitFor(() -> balance.getText().toString().startsWith("Referral"));
        assertEquals("Referral money: ₹ 250.0\nRefund money: ₹ 2400.0", balance.getText().toString());
        assertEquals(Arrays.asList(LocalDate.now(ZoneId.of("Asia/Kolkata")) + "\nRefund for Silver Jhumka Earrings (order " + placed.getString("number")
                + ")  ₹ 2400", "2024-04-01\nReferral reward for inviting Ravi  ₹ 250"), visibleTexts(wallet.findViewById(R.id.walletHistoryLL)));
        leave(wallet);

        // the refunded return is a completed one
        ViewPager tabs = launch(OrdersActivity.class, new Intent()).findViewById(R.id.orderTabsViewPager);
        waitFor(() -> page(tabs, 4) != null && visibleTexts(page(tabs, 4)).contains("Silver Jhumka Earrings"));
        waitFor(() -> page(tabs, 3) != null && visibleTexts(page(tabs, 3)).contains("No pending returns"));
    }
}
