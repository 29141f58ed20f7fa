/*
 * Drives the cart end to end against the local store: each test reaches the cart through
 * CartBase's helpers, acts on its rows and dialogs, and checks both the shown texts and the
 * store's own record of the cart through lines() and direct calls. The tests rely on fixed row
 * positions in the cart list: position 1 is the first line, position 2 the second, and with two
 * lines position 3 holds the coupon and referral section. Store prices used throughout: design
 * 1001 costs 9600, 1005 costs 2660 and 1006 costs 1200.
 */
package com.synera.android.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.synera.android.network.Request.RequestTypeEnum.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.ui.activities.ApplyCouponActivity;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.CouponsActivity;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.PriceDropActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.fragments.CartFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The cart. */
public class CartTest extends CartBase {

    /**
     * Starts at 9600 + 2660 = 12260; raising the second line to 3 gives 9600 + 3 × 2660 = 17580
     * over four units, and removing the first line leaves 7980 for three.
     */
    @Test
    public void cartFromHomeChangesQuantityRemovesAndRecommends() throws Exception {
        Activity cart = openCart(ASHA, 1001, 1005).get();
        assertTrue(texts(cart).containsAll(Arrays.asList("ITEMS (2)", "TOTAL: ₹12260.0", "Kanchipuram Silk Saree", "Chanderi Salwar Suit",
                "2 offers for your cart", "Extra 10% off with code FEST10 on orders above ₹1500", "Total: ₹12260.0", "You may also like")));
        // quantity 3 for the second line, from the 1..stock sheet
        press(row(cart, 2).findViewById(R.id.quantitySpinner));
        RecyclerView options = dialog().findViewById(R.id.rcProductStock);
        assertEquals(8, options.getAdapter().getItemCount());
        // List positions are zero-based, so position 2 picks quantity 3 out of the eight options.
        options.getLayoutManager().findViewByPosition(2).findViewById(R.id.quantityText).performClick();
        press(dialog().findViewById(R.id.continueButton));
        assertTrue(texts(cart).containsAll(Arrays.asList("ITEMS (4)", "TOTAL: ₹17580.0", "₹7980")));
        // lines() is zero-based while cart rows start at position 1, so row 2 is JSON index 1.
        assertEquals(3, lines().getJSONObject(1).getInt("quantity"));
        // a recommendation opens its product
        RecyclerView recommendations = cart.findViewById(R.id.recommendationsRecyclerView);
        tap(recommendations.getLayoutManager().findViewByPosition(0).findViewById(R.id.gridCardRelativeLayout));
        // Only the started intent is checked; the product screen is never launched, so the cart
        // stays the current screen for the removal below.
        assertEquals("Cart Recommendation", next(ProductDetailActivity.class).getStringExtra("listingType"));
        press(row(cart, 1).findViewById(R.id.tv_remove));
        assertTrue(texts(cart).containsAll(Arrays.asList("ITEMS (3)", "TOTAL: ₹7980.0")));
        assertEquals(1, lines().length());
    }

    @Test
    public void couponsAndReferralMoney() throws Exception {
        // Keeps the controller so the cart can be paused and resumed after the coupon screen
        // closes.
        ActivityController<CartActivity> controller = openCart(ASHA, 1005, 1006);
        Activity cart = controller.get();
        ((EditText) row(cart, 3).findViewById(R.id.coupon_code_editText)).setText("SUMMER20");
        tap(row(cart, 3).findViewById(R.id.apply_coupon_ripple_view));
        settle();
        assertTrue(texts(cart).contains("coupon has expired"));
        ((EditText) row(cart, 3).findViewById(R.id.coupon_code_editText)).setText("FEST10");
        tap(row(cart, 3).findViewById(R.id.apply_coupon_ripple_view));
        settle();
        // FEST10 takes 10% of 3860, which is 386, leaving 3474; 3860 is above the offer's 1500
        // minimum.
        assertTrue(texts(cart).containsAll(Arrays.asList("FEST10 applied", "You saved additional ₹386", "- ₹386", "TOTAL: ₹3474.0")));
        press(row(cart, 3).findViewById(R.id.buttonRemoveCoupon));
        assertTrue(texts(cart).contains("TOTAL: ₹3860.0"));
        assertFalse(texts(cart).contains("FEST10 applied"));
        // the coupon screen: its list, the server's refusals, then a coupon from the list
        row(cart, 3).findViewById(R.id.mainCouponCode).performClick();
        Activity coupons = open(ApplyCouponActivity.class).get();
        RecyclerView list = coupons.findViewById(R.id.couponListRecycleView);
        assertTrue(texts(coupons).containsAll(Arrays.asList("FEST10 : You'll get 10% off", "MEERA15 : You'll get 15% off")));
        // The expired code that was refused on entry is also absent from the list.
        assertFalse(texts(coupons).contains("SUMMER20"));
        List<String[]> refusals = Arrays.asList(new String[]{"FLAT500", "Your cart does not meet the minimum amount for this coupon"},
                new String[]{"NOPE", "Please enter a valid coupon code"}, new String[]{"MEERA15", "This coupon is not applicable"});
        // Each code goes into the same field and is checked in turn; the assertion message names
        // the code whose refusal text was missing.
        for (String[] refusal : refusals) {
            ((EditText) coupons.findViewById(R.id.coupon_code_editText)).setText(refusal[0]);
            press(coupons.findViewById(R.id.checkButton));
            assertTrue(refusal[0], texts(coupons).contains(refusal[1]));
        }
        // Position 0 is FEST10, as the total of 3474 after returning shows.
        press(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.applyButtonItem));
        assertEquals("Coupon applied successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(coupons.isFinishing());
        // Pausing and resuming replays the cart's return to the foreground, after which it shows
        // the coupon applied on the other screen.
        controller.pause().resume();
        settle();
        assertTrue(texts(cart).contains("TOTAL: ₹3474.0"));
        press(row(cart, 3).findViewById(R.id.buttonRemoveCoupon));
        // referral money: on, then a coupon is refused, then off
        press(row(cart, 3).findViewById(R.id.referralMoneyCheckBox));
        // The referral amount here is 250: 3860 − 250 = 3610.
        assertTrue(texts(cart).containsAll(Arrays.asList("₹250 used from your referral money", "-₹250.0", "TOTAL: ₹3610.0")));
        tap(row(cart, 3).findViewById(R.id.apply_coupon_ripple_view));
        settle();
        assertTrue(texts(cart).contains("Referral money is applied"));
        press(row(cart, 3).findViewById(R.id.referralMoneyCheckBox));
        assertTrue(texts(cart).contains("TOTAL: ₹3860.0"));
    }

    @Test
    public void guestLoginFailuresAndRetries() throws Exception {
        // A null email keeps the app signed out, so the cart belongs to a guest until the login
        // dialog below.
        Activity cart = openCart(null, 1005, 1006).get();
        press(row(cart, 1).findViewById(R.id.tv_move_wishlist));
        assertTrue(texts(cart).contains("You need to sign in or sign up before continuing."));
        tap(cart.findViewById(R.id.checkoutRippleView));
        settle();
        assertTrue(dialogTexts().contains("Log in to place your order\n\nConnect using"));
        ((EditText) dialog().findViewById(R.id.emailEditText)).setText(ASHA);
        ((EditText) dialog().findViewById(R.id.passwordEditText)).setText(ASHA_PW);
        press(dialog().findViewById(R.id.loginButton));
        // Both lines survive the login, so the guest's cart is kept under Asha's account.
        assertTrue(texts(cart).contains("Use referral money"));
        assertEquals(2, lines().length());
        // no connection: each change offers a retry, which goes through once the store is back
        offline(true);
        // Row 1 holds the first line; option position 1 is quantity 2, checked at JSON index 0
        // after the retry.
        press(row(cart, 1).findViewById(R.id.quantitySpinner));
        ((RecyclerView) dialog().findViewById(R.id.rcProductStock)).getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.quantityText).performClick();
        press(dialog().findViewById(R.id.continueButton));
        assertTrue(dialogTexts().contains("No internet connection"));
        offline(false);
        tapDialog(POSITIVE);
        assertEquals(2, lines().getJSONObject(0).getInt("quantity"));
        offline(true);
        row(cart, 2).findViewById(R.id.cardViewRemove).performClick();
        dialog().findViewById(R.id.removeWishButton).performClick();
        // Held before settling, because the retry dialog that follows becomes the latest dialog
        // and dialog() would return that instead.
        Dialog moved = dialog();
        settle();
        offline(false);
        tapDialog(POSITIVE);
        assertEquals(1, lines().length());
        // The removed line's design now appears in the wishlist, so the move went through on retry
        // despite the failed first attempt.
        assertTrue(call(ApiUrls.API_WISHLISTS, GET, null).getBody().contains("\"id\":1006"));
        // the "moved" sheet closes itself (3 s on a timer thread)
        waitFor(() -> !moved.isShowing());
        offline(true);
        press(row(cart, 1).findViewById(R.id.tv_remove));
        offline(false);
        tapDialog(POSITIVE);
        // Removing the only remaining line leaves the empty-cart text in place of the list.
        assertTrue(texts(cart).contains("Your cart is empty"));
    }

    @Test
    public void soldOutLineStopsCheckout() throws Exception {
        // Asha's line is added while the stock still covers it; Neha's order then takes that
        // stock, so the line is short by the time Asha's cart loads.
        login(ASHA);
        addLines("[{\"design_id\":1003,\"variant_id\":10033}]");
        // Neha buys the last two of that size, cash on delivery
        login("neha@example.com");
        addLines("[{\"design_id\":1003,\"variant_id\":10033,\"quantity\":2}]");
        // Sets the static checkout address from Neha's stored addresses before her
        // cash-on-delivery order request is built.
        CartFragment.setCheckoutAddress(call(ApiUrls.API_ADD_ADDRESS, GET, null).getBody());
        new ApiClient().execute(PaymentActivity.createOrderRequest("COD", null));
        // openCart signs Asha back in and adds 1006, so her cart holds the sold-out line at row 1
        // and 1006 at row 2.
        Activity cart = openCart(ASHA, 1006).get();
        assertTrue(texts(cart).containsAll(Arrays.asList("Some items are no longer available in the quantity you chose", "Out of stock")));
        tap(cart.findViewById(R.id.checkoutRippleView));
        settle();
        assertTrue(texts(cart).contains("Please remove the out of stock items to place your order"));
        // without it, checkout goes on to payment
        press(row(cart, 1).findViewById(R.id.tv_remove));
        tap(cart.findViewById(R.id.checkoutRippleView));
        // next returns only once PaymentActivity is started; otherwise waitFor throws after 45
        // seconds.
        next(PaymentActivity.class);
    }

    @Test
    public void priceDropAndCouponPushes() throws Exception {
        // org.json's lenient parser accepts the unquoted keys and single quotes, and toString
        // hands the app strict JSON.
        String items = new JSONArray("[{designId:1001,title:'Kanchipuram Silk Saree',state:'true',image:'x',hexSymbol:'20B9',price:'9600',actualPrice:'12000',"
                + "reducedAmount:'2400',stock:6,quantity:1}, {designId:1005,title:'Chanderi Salwar Suit',state:'false',image:'x',hexSymbol:'20B9',price:'2660',"
                + "actualPrice:'2660',reducedAmount:'0',stock:1,quantity:2}]").toString();
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("bundleFrom", "Clevertap");
        // The push extras ride on the splash intent, which routes them on to the price-drop
        // screen.
        follow(launch(SplashActivity.class, new Intent(push).putExtra("type", "price_dropped_cart").putExtra("line_items", items)));
        List<String> texts = texts(open(PriceDropActivity.class).get());
        assertTrue(texts.containsAll(Arrays.asList("Price Dropped", "You save ₹2400 on this item", "Only 1 item available.")));
        // Only 1001 has state 'true' and a reducedAmount of 2400, so exactly one savings line
        // appears; 1005's stock of 1 gives the single-item notice.
        assertEquals(1, texts.stream().filter(t -> t.startsWith("You save")).count());
        // a quantity drop tells the stock left instead
        Activity few = launch(PriceDropActivity.class, new Intent().putExtra("type", "Quantity_Dropped_Cart").putExtra("line_items", items));
        settle();
        // The same lines under a quantity-drop type show 1001's stock of 6 in place of savings.
        assertTrue(texts(few).containsAll(Arrays.asList("Few Items Left", "Only 6 items left")));
        // a coupons push opens the store's advertised coupons (the screens started so far passed over)
        while (shadowOf(few).getNextStartedActivity() != null) ;
        follow(launch(SplashActivity.class, new Intent(push).putExtra("type", "new_coupons")));
        assertTrue(texts(open(CouponsActivity.class).get()).containsAll(Arrays.asList("FEST10 : You'll get 10% off", "MEERA15 : You'll get 15% off")));
    }

    @Test
    public void priceDropLineWithoutAnActualPrice() throws Exception {
        String items = new JSONArray("[{designId:1005,title:'Chanderi Salwar Suit',state:'true',image:'x',hexSymbol:'20B9',price:'2660',"
                + "reducedAmount:'0',stock:1,quantity:1}]").toString();
        // Launched directly, without the splash; the line has no actualPrice, and the test checks
        // that its title still shows with no savings line.
        Activity drop = launch(PriceDropActivity.class, new Intent().putExtra("type", "Price_Dropped_Cart").putExtra("line_items", items));
        settle();
        List<String> texts = texts(drop);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Price Dropped", "Chanderi Salwar Suit")));
        assertFalse(texts.stream().anyMatch(t -> t.startsWith("You save")));
    }
}
