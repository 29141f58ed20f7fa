/*
 * Exercises the My Orders screen through OrdersHarness: orders are placed with order(), the screen
 * is reached with fromMenu, and each ViewPager tab is read once loaded() sees its progress bar
 * gone. The first test checks that tabs 0 to 2 each list one order with its payment state, that
 * tab 3 has no returns, and that a confirmed order opens its details. The other two tests drive
 * the tap-to-reload message, after an empty list and after a failed connection.
 */
package com.synera.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The order tabs as the menu opens them, and one order's details. */
public class OrdersTest extends OrdersHarness {

    /**
     * page() can be null until the pager has built that tab, so the null check runs before
     * findViewById. The tab counts as loaded only once its progress bar is no longer shown.
     */
    private static void loaded(ViewPager tabs, int tab) {
        waitFor(() -> page(tabs, tab) != null && !page(tabs, tab).findViewById(R.id.ordersProgressBar).isShown());
    }

    @Test
    public void tabsShowTheOrdersByStateAndOpenOne() throws Exception {
        // an unpaid order is replaced (cancelled) when its cart is ordered again
        String cancelled = order("PayPal", 1005, 0, 2, 1001, 0, 1).getString("number");
        String confirmed = order("COD", 1006, 0, 3).getString("number");
        String pending = order("Net Banking", 1006, 0, 1).getString("number");
        Activity activity = fromMenu("My Orders");
        ViewPager tabs = activity.findViewById(R.id.orderTabsViewPager);
        // Index i of both arrays is what tab i must show: tab 0 expects the pending order and
        // payment_pending, and tab 2 expects the cancelled one.
        String[] numbers = {pending, confirmed, cancelled};
        String[] states = {"payment_pending", "confirmed", "canceled"};
        for (int tab = 0; tab < 3; tab++) {
            loaded(tabs, tab);
            RecyclerView list = page(tabs, tab).findViewById(R.id.ordersRecyclerView);
            waitFor(() -> list.getChildCount() > 0);
            List<String> texts = visibleTexts(list);
            // Within a row the order number is the first visible text and the payment state the
            // third, hence indices 0 and 2.
            assertEquals(Arrays.asList("Order number: " + numbers[tab], "Payment state: " + states[tab]), Arrays.asList(texts.get(0), texts.get(2)));
            // Counting the order-number texts proves each tab holds exactly one order.
            assertEquals(1, texts.stream().filter(text -> text.startsWith("Order number")).count());
        }
        loaded(tabs, 3);
        assertEquals("[No pending returns]", visibleTexts(page(tabs, 3)).toString());

        tabs.setCurrentItem(1, false);
        RecyclerView list = page(tabs, 1).findViewById(R.id.ordersRecyclerView);
        tap(list.getChildAt(0).findViewById(R.id.rippleView));
        Activity details = follow(activity);
        leave(activity);
        ViewGroup designers = details.findViewById(R.id.designerOrdersLL);
        // The designer lines arrive after the screen opens, so waiting for one of them keeps the
        // header assertion from racing the load.
        waitFor(() -> visibleTexts(designers).toString().contains("Chanderi Salwar Suit"));
        assertEquals("Order number: " + confirmed + "\nState: confirmed\nOrder total: ₹ 18520",
                ((TextView) details.findViewById(R.id.orderInfoTextView)).getText().toString());
        String shown = visibleTexts(designers).toString();
        for (String text : new String[]{"Meera Looms : confirmed", "Kanchipuram Silk Saree", "Chanderi House : confirmed", "Chanderi Salwar Suit", "Quantity: 2", "Silver Jhumka Earrings", "Quantity: 3"}) {
            assertTrue(text, shown.contains(text));
        }
    }

    /** Orders placed after an empty first answer: a tap reloads the list, and its next page still follows. */
    @Test
    public void reloadedListStillLoadsItsNextPage() throws Exception {
        ViewPager tabs = fromMenu("My Orders").findViewById(R.id.orderTabsViewPager);
        loaded(tabs, 1);
        TextView message = page(tabs, 1).findViewById(R.id.ordersMessageTextView);
        assertEquals("No confirmed orders", message.getText().toString());
        String oldest = order("COD", 1006, 0, 1).getString("number");
        // With the oldest plus ten more, the oldest falls past the first page and only shows once
        // the next page is fetched.
        for (int i = 0; i < 10; i++) order("COD", 1006, 0, 1); // one more than the store's page
        message.performClick();
        RecyclerView list = page(tabs, 1).findViewById(R.id.ordersRecyclerView);
        waitFor(() -> {
            // Each poll scrolls to the current last item, which moves as pages arrive, until the
            // oldest order's row is visible.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return visibleTexts(list).contains("Order number: " + oldest);
        });
    }

    @Test
    public void noConnectionShowsRetry() {
        // Pointing the store at CLOSED makes the first load fail. The URL is a system property, so
        // it can be switched back before the retry tap.
        System.setProperty("synera.store.url", CLOSED);
        ViewPager tabs = fromMenu("My Orders").findViewById(R.id.orderTabsViewPager);
        loaded(tabs, 0);
        TextView message = page(tabs, 0).findViewById(R.id.ordersMessageTextView);
        assertEquals("No internet connection\nTap to retry", message.getText().toString());
        System.setProperty("synera.store.url", server.url());
        message.performClick();
        waitFor(() -> message.getText().toString().equals("No pending orders"));
    }
}
