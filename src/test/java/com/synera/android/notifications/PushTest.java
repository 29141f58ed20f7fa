/*
 * Exercises the push path from the messaging service to the status bar, passing through the user's
 * settings, the daily limit and image fetching. Also covers the stored notifications list and tap
 * routing. Each step reads results after shownAfter waits for the daily counter, so the tests wait
 * on the counter rather than on time. Routing is tested directly on NotificationsManager with
 * bundles from the local bundle helper. The banner test turns a remote-config switch on and drives
 * the home's swipe callback, read by reflection.
 */
package com.synera.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.tabs.TabLayout;
import com.synera.android.R;
import com.synera.android.database.NotificationsManager;
import com.synera.android.ui.activities.PriceDropActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

/** Pushes, the Notifications tab and the in-app banners. */
public class PushTest extends NotificationsHarness {

    /**
     * The server's settings switch new uploads off, so only the product and cart pushes of the
     * three reach the status bar, while all three are stored.
     */
    @Test
    public void pushIsGatedByTheUsersSettingsStoredListedAndOpenedByType() {
        login();
        Activity home = home();
        waitFor(() -> !prefs().getNotificationSettings().isEmpty()); // the server's: new uploads off
        waitFor(() -> prefs().getFirebaseRemoteConfigCacheExpiry() == 3600); // env_vars' FIREBASE_REMOTE_CONFIG_CACHE is kept
        push("type", "ProductDetail", "productId", "1001", "notificationMainTitle", "Back in stock", "message", "Banarasi Silk Saree");
        push("type", "new_uploads", "designer_ids", "11", "notificationMainTitle", "New uploads", "message", "From Meera Looms");
        push("type", "Cart", "notificationMainTitle", "Your cart", "message", "Two items wait");
        // shownAfter(3) waits for the counter to reach three, the held-back push included, and
        // sets ignore the status bar's order.
        assertEquals(new HashSet<>(Arrays.asList("Back in stock", "Your cart")), new HashSet<>(shownAfter(3)));

        // every push is stored: the tab lists them newest first, the badge counts the unseen
        LinearLayout rows = home.findViewById(R.id.notificationsLinearLayout);
        TextView badge = home.findViewById(R.id.customNotificationsCountTextView);
        // Three rows and a badge of 3 show the held-back push was stored and counted as unseen.
        waitFor(() -> rows.getChildCount() == 3 && "3".contentEquals(badge.getText()));
        assertEquals(Arrays.asList("Your cart", "Two items wait", "New uploads", "From Meera Looms", "Back in stock", "Banarasi Silk Saree"),
                visibleTexts(rows));
        ((TabLayout) home.findViewById(R.id.homeTabs)).getTabAt(3).select();
        settle();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, new NotificationsManager().getUnseenCount());

        // Rows run newest first, so the third row is the oldest, the product push for 1001.
        rows.getChildAt(2).performClick();
        assertEquals("1001", started(home, "ProductDetailActivity").getStringExtra("productId"));
        Cursor stored = new NotificationsManager().getCursor();
        // The tapped notification is expected in the cursor's last row, its stored JSON bundle now
        // marked read.
        stored.moveToLast();
        assertTrue(stored.getString(stored.getColumnIndex("bundle")).contains("\"status\":\"read\""));
    }

    /**
     * With a threshold of 3 a day, the fourth push is counted but not shown, while
     * ignore_threshold lets the fifth through even without a type.
     */
    @Test
    public void dailyLimitTypelessPushPictureAndSlots() {
        prefs().setNotificationThreshold(3);
        push("type", "ProductDetail", "key", "category", "value", "2", "notificationMainTitle", "One");
        shownAfter(1);
        push("type", "Wishlist", "key", "App", "value", "wishlist", "notificationMainTitle", "Two");
        shownAfter(2);
        push("type", "Cart", "key", "App", "value", "cart", "notificationMainTitle", "Three");
        assertEquals(3, shownAfter(3).size());
        // The three types shown that day fill three slots in arrival order.
        assertEquals(Arrays.asList("ProductDetail", "Wishlist", "Cart"),
                Arrays.asList(prefs().getNotificationType(), prefs().getNotificationType2(), prefs().getNotificationType3()));
        push("type", "Wallet", "notificationMainTitle", "Four");
        // The counter is at 4 and there are still three notifications, because Wallet was over the
        // limit.
        assertEquals(3, shownAfter(4).size());
        push("notificationMainTitle", "Five", "message", "no type", "ignore_threshold", "true");
        assertTrue(shownAfter(5).contains("Five"));

        // a new day starts the count again; a picture the app already holds is shown at once
        prefs().setLastDate(System.currentTimeMillis() - 86400000L);
        // The last date was moved back one day (86400000 ms), so the next push starts a new day
        // and shownAfter(1) expects the counter back at one.
        String picture = "https://assets0.storefront.example/banners/silk-week.jpg";
        ImageRequest request = ImageRequest.fromUri(picture);
        // Fetching the picture first puts it in the pipeline's memory cache, so the push finds it
        // there.
        Fresco.getImagePipeline().fetchDecodedImage(request, null);
        waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(request));
        push("type", "ProductListing", "notificationMainTitle", "Six", "PushImageHandler", picture);
        assertTrue(shownAfter(1).contains("Six"));
        for (android.app.Notification shown : statusBar().getAllNotifications()) {
            // Only the notification titled Six is checked for a big picture.
            if ("Six".contentEquals(shadowOf(shown).getContentTitle())) assertNotNull(shadowOf(shown).getBigPicture());
        }
    }

    /**
     * With nothing cached, the one notification must still carry the fetched picture once the
     * counter reaches one.
     */
    @Test
    public void aPictureTheAppDoesNotHoldYetIsFetchedAndShown() {
        push("type", "ProductListing", "notificationMainTitle", "Festive week", "PushImageHandler",
                "https://assets0.storefront.example/banners/festive-week.jpg");
        assertEquals(Arrays.asList("Festive week"), shownAfter(1));
        assertNotNull(shadowOf(statusBar().getAllNotifications().get(0)).getBigPicture());
    }

    @Test
    public void notificationsSwitchedOffAlsoHoldBackAPicturePush() {
        // With notifications switched off, the picture push is still counted but nothing reaches
        // the status bar.
        prefs().setShowNotifications(false);
        push("type", "ProductListing", "notificationMainTitle", "Bridal week", "PushImageHandler",
                "https://assets0.storefront.example/banners/bridal-week.jpg");
        assertTrue(shownAfter(1).isEmpty());
    }

    /**
     * Routing depends on bundleFrom and type. A lowercase productdetail still opens product
     * detail, and an unknown type falls back to the home with no extras. A bundle without
     * bundleFrom starts nothing.
     */
    @Test
    public void tapRoutesByType() throws Exception {
        // A bare activity is enough to receive the started intents.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationsManager manager = new NotificationsManager();
        manager.parseNotificationData(bundle("bundleFrom", "firebase", "type", "productdetail", "productId", "1001"), from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Product Notification Listing", intent.getStringExtra("listingType"));
        manager.parseNotificationData(bundle("bundleFrom", "Clevertap", "type", "price_dropped_wishlist"), from);
        intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PriceDropActivity.class.getName(), intent.getComponent().getClassName());
        // The type is passed on in a different capitalization from the one the bundle held.
        assertEquals("Price_Dropped_Wishlist", intent.getStringExtra("type"));
        manager.parseNotificationData(bundle("bundleFrom", "firebase", "type", "Unknown"), from);
        intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TabbedHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        manager.parseNotificationData(bundle("type", "Cart"), from);
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void inAppBannersShowSwipeAwayAndStayDismissed() {
        // The in-app switch is set in remote config before the home starts.
        server.remoteConfig().put("inapp_notification_switch", "true");
        Activity home = home();
        login(); // home loads the user's banners at a login
        View banner = home.findViewById(R.id.multiple_notifications);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The collapsed banner shows once the user's two banners load, with a count of 2.
        assertEquals("2", ((TextView) home.findViewById(R.id.notif_count)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down and an up at one spot, 50 ms apart, act as a tap that expands the banner into its
        // list.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 50, 0));
        RecyclerView list = home.findViewById(R.id.notification_banner_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("Silk week", "Extra 10% off")));

        // The home's swipe callback is read by reflection and called directly, with no real drag
        // gesture.
        ItemTouchHelper.SimpleCallback swipe = ReflectionHelpers.getField(home, "simpleItemTouchCallback");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(1, list.getAdapter().getItemCount());
        // Keeping the adapter lets the wait below tell when the next login has set a new one.
        RecyclerView.Adapter<?> swiped = list.getAdapter();
        login(); // the swiped one stays away
        waitFor(() -> list.getAdapter() != swiped && list.getChildCount() == 1);
        // After the reload only the unswiped banner is listed, with both of its texts.
        assertEquals(Arrays.asList("Extra 10% off", "Use FEST10 on orders above ₹1500"), visibleTexts(list));
    }

    private static Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        // Reads the arguments as key and value pairs; an odd count throws on the last index.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return bundle;
    }
}
