/*
 * Robolectric tests open OrdersNotificationsActivity with the extras an order push carries. They
 * check the order summary, the line rows, copying the tracking number and starting a return. Each
 * test places a real order through OrdersHarness.order, and push reads that order back from the
 * server and builds the extras from it, so line data matches what the server holds. The tests then
 * change single extras to cover a prepaid order, a line without variant values and a delivered
 * order with one returnable line. The tall screen qualifier leaves room for every row of the list
 * to be laid out.
 */
package com.synera.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.OrdersNotificationsActivity;
import com.synera.android.ui.activities.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** An order push ("OrderDispatched" / "Rate&Review") as the notification tap opens it. */
@Config(qualifiers = "h1000dp")
public class OrderNotificationsTest extends OrdersHarness {

    /** The push of a placed order (its data as strings, "status" added when it is stored); the first line returnable. */
    private static Intent push(String type, String state, JSONObject placed) throws Exception {
        // Fetches the order by its id to get its number, its total and the first designer order's
        // lines.
        JSONObject details = call(ApiUrls.API_CREATE_ORDER + "/" + placed.getString("id"), Request.RequestTypeEnum.GET, null);
        JSONArray lines = details.getJSONArray("designerOrders").getJSONObject(0).getJSONArray("lineItems"), items = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // Each line becomes an item with the keys the push uses, with the image taken from its
            // "smallM" size. Only the first line (i == 0) is marked returnable.
            items.put(new JSONObject().put("lineItemId", line.getString("id")).put("designId", line.getString("designId"))
                    .put("designTitle", line.getString("title")).put("designerName", line.getString("designerName"))
                    .put("designImage", line.getJSONObject("sizes").getString("smallM")).put("quantity", line.getInt("quantity"))
                    .put("price", line.getString("netPrice")).put("total", line.getString("total")).put("designAddOns", new JSONArray())
                    .put("designVariants", line.getJSONObject("variant")).put("returnable", i == 0));
        }
        // Key and value pairs, all strings, with the item array serialized as text under
        // "line_items". Tracking, order date and charges are fixed here, and the row texts show
        // them later.
        String[] data = {"bundleFrom", "firebase", "type", type, "status", "unread", "number", details.getString("number"), "hexCode", "20B9",
                "state", state, "trackingPartner", "BlueDart", "trackingNumber", "BD123", "orderDate", "2024-05-01 10:00", "discount", "0.0",
                "shipping", "99.0", "cod", "0.0", "totalPrice", details.getString("total"), "line_items", items.toString()};
        Intent push = new Intent();
        // Steps by two, putting each key together with the value that follows it.
        for (int i = 0; i < data.length; i += 2) push.putExtra(data[i], data[i + 1]);
        return push;
    }

    private static RecyclerView rows(Activity activity, int count) {
        // Row 0 is the summary and each later row is one line, so an order with two lines waits
        // for 3 children.
        RecyclerView rows = activity.findViewById(R.id.ordersRecyclerView);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void dispatchedOrderShowsTrackingAndLines() throws Exception {
        // the push's tap opens the app's start, which hands it on to home and home to the order screen
        Activity home = follow(launch(SplashActivity.class, push("OrderDispatched", "dispatched", order("COD", 1002, 0, 1, 1003, 10032, 2))));
        settle();
        Intent opened;
        // Skips started intents until one targets OrdersNotificationsActivity, passing over
        // intents that have no component. That intent is then launched as the order screen.
        do opened = shadowOf(home).getNextStartedActivity(); while (opened.getComponent() == null || !opened.getComponent().getClassName().endsWith("OrdersNotificationsActivity"));
        Activity activity = launch(OrdersNotificationsActivity.class, opened);
        leave(home);
        RecyclerView rows = rows(activity, 3);
        // The header shows the fixed push values, with only the date part of the order date kept.
        // The total is the server's total for the placed order.
        assertEquals(Arrays.asList("Order Summary", "State: dispatched", "Courier company: BlueDart", "Tracking number: BD123",
                "Copy tracking number", "Order date: 2024-05-01", "Shipping charges: ₹ 99.0", "Total: ₹ 12150"), visibleTexts(rows.getChildAt(0)));
        List<String> line = visibleTexts(rows.getChildAt(2));
        // The sized line has quantity 2 at price 1800, which gives an amount of 3600.
        assertTrue(line.toString(), line.containsAll(Arrays.asList("Cotton Anarkali Kurta", "Quantity: 2", "Price: ₹ 1800", "Size: M", "Amount: ₹ 3600")));
        tap(rows.getChildAt(0).findViewById(R.id.copyTrackingNumberRippleView));
        assertEquals("BD123", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void dispatchedOrderWithoutCodChargesShowsItsSummary() throws Exception {
        Intent push = push("OrderDispatched", "dispatched", order("PayPal", 1002, 0, 1));
        push.removeExtra("cod"); // a prepaid order's push carries no COD charges
        // A single design gives two rows: the summary and one line.
        List<String> header = visibleTexts(rows(launch(OrdersNotificationsActivity.class, push), 2).getChildAt(0));
        assertTrue(header.toString(), header.containsAll(Arrays.asList("State: dispatched", "Courier company: BlueDart",
                "Tracking number: BD123", "Order date: 2024-05-01", "Shipping charges: ₹ 99.0")));
    }

    @Test
    public void aLineWithoutVariantValuesShowsNoneOfAnEarlierLine() throws Exception {
        Intent push = push("OrderDispatched", "dispatched", order("COD", 1002, 0, 1, 1003, 10032, 2));
        JSONArray items = new JSONArray(push.getStringExtra("line_items"));
        // Only the first line loses its variant values; the second line keeps size M.
        items.getJSONObject(0).put("designVariants", new JSONObject()); // no option values at all
        push.putExtra("line_items", items.toString());
        RecyclerView rows = rows(launch(OrdersNotificationsActivity.class, push), 3);
        // the sized line's row, handed the other line as a recycled row is
        RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(2));
        // Rebinds the sized line's holder to position 1, the first line, the way recycling would.
        // It must show that line's amount of 8550 and no "Size: M" left over from the earlier
        // binding.
        rows.getAdapter().bindViewHolder(row, 1);
        List<String> line = visibleTexts(row.itemView);
        assertTrue(line.toString(), line.contains("Amount: ₹ 8550") && !line.contains("Size: M"));
    }

    @Test
    public void deliveredOrderReturnsAReturnableLine() throws Exception {
        Activity activity = launch(OrdersNotificationsActivity.class, push("Rate&Review", "delivered", order("COD", 1002, 0, 1, 1003, 10032, 2)));
        RecyclerView rows = rows(activity, 3);
        // each line's own amount
        assertTrue(visibleTexts(rows.getChildAt(1)).contains("Amount: ₹ 8550") && visibleTexts(rows.getChildAt(2)).contains("Amount: ₹ 3600"));
        View returnable = rows.getChildAt(1).findViewById(R.id.returnButtonRippleView);
        // Only the first line shows a return button, matching the returnable flag that push sets
        // only for i == 0.
        assertEquals(Arrays.asList(true, false), Arrays.asList(returnable.isShown(), rows.getChildAt(2).findViewById(R.id.returnButtonRippleView).isShown()));
        tap(returnable);
        Activity reasons = follow(activity);
        leave(activity);
        ListView list = reasons.findViewById(R.id.reasonsListView);
        // The reasons list loads four entries, and the submit bar stays hidden until one is
        // picked.
        waitFor(() -> list.getChildCount() == 4);
        View button = reasons.findViewById(R.id.cancelOrderLL);
        assertEquals(false, button.isShown());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(button.isShown());
        tap(reasons.findViewById(R.id.cancelOrderRippleView));
        Activity success = follow(reasons);
        // The success screen fills in after it opens, so the test waits for more than three texts
        // before checking the pickup message.
        waitFor(() -> visibleTexts(success.getWindow().getDecorView()).size() > 3);
        assertTrue(visibleTexts(success.getWindow().getDecorView()).contains("We will pick up 1 item within 3 days.\n"));
    }
}
