/*
 * Tests that opening products records them as recently viewed, on the store and in the device's
 * local count table, and that each screen listing them shows them newest first. view taps a card,
 * opens the product and polls the store's recents until they equal the expected order, so each
 * step has finished before the next starts. The second test covers the empty list, the offline
 * message, and paging: it makes thirteen designs recent through track_recent, then retries the
 * offline screen and scrolls through them all.
 */
package com.synera.android.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.database.MostLikelyManager;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.RecentViewedActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.UsersProfileActivity;
import com.synera.android.ui.activities.WishlistActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The products opened are recorded and listed newest first (profile tab, cart strip, "View All"). */
public class RecentlyViewedTest extends ProfileHarness {

    /** The device's recently viewed designs on the server. */
    static List<Integer> recents() {
        // The recents sit under the recentDesign key; a 204 or unparsable answer gives an empty
        // list through designs.
        return designs(ApiUrls.API_RECENTS, "recentDesign");
    }

    /** Opens the product at that position of the list and waits until the store has the view recorded. */
    static void view(Activity from, RecyclerView list, int position, List<Integer> then) {
        // Position 0 as the view argument taps the whole card, not one of its child views.
        card(list, position, 0);
        open(from, ProductDetailActivity.class);
        // then is the whole expected list, newest first, so viewing an item again must move it to
        // the front, not add it twice.
        waitFor(() -> recents().equals(then));
    }

    @Test
    public void openedProductsAreListedNewestFirst() {
        login("asha@example.com", "secret123");
        // A second wish, 1003, which the grid shows first as the newest.
        api(ApiUrls.API_WISHLISTS + "?design_id=1003", Request.RequestTypeEnum.POST);
        Activity wishlist = fromDrawer("My Wishlist", WishlistActivity.class);
        RecyclerView grid = wishlist.findViewById(R.id.recyclerViewWishlist);
        waitFor(() -> titles(grid).equals(Arrays.asList("Cotton Anarkali Kurta", "Banarasi Silk Saree")));
        // Trace: opening 1002 gives [1002]; opening 1003 puts it in front, [1003, 1002]; opening
        // 1002 again moves it back to the front, [1002, 1003], with no duplicate.
        view(wishlist, grid, 1, Arrays.asList(1002));
        view(wishlist, grid, 0, Arrays.asList(1003, 1002));
        view(wishlist, grid, 1, Arrays.asList(1002, 1003));
        List<String> newestFirst = Arrays.asList("Banarasi Silk Saree", "Cotton Anarkali Kurta");

        // each view is also counted on the device (SetUserRecentProductsAsync)
        Map<String, String> counts = new LinkedHashMap<>();
        // Polled because the local count is written in the background; 1002 was opened twice and
        // 1003 once, and the LinkedHashMap keeps the cursor's row order, so the string checks that
        // order as well.
        waitFor(() -> {
            // Cleared on each poll so rows from an earlier attempt don't linger.
            counts.clear();
            Cursor cursor = new MostLikelyManager().getMostLikelyProductCursor();
            while (cursor.moveToNext()) counts.put(cursor.getString(cursor.getColumnIndex("productId")), cursor.getString(cursor.getColumnIndex("count")));
            cursor.close();
            return counts.toString().equals("{1002=2, 1003=1}");
        });

        Activity profile = fromDrawer("Asha Rao", UsersProfileActivity.class);
        ((ViewPager) profile.findViewById(R.id.profileViewPager)).setCurrentItem(1);
        // Tab 1 is the recently viewed one; its list must show the newest-first titles.
        waitFor(() -> titles(profile.findViewById(R.id.recycler_view_list)).equals(newestFirst));

        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // The cart menu view is looked up only once it exists, since clicking a null lookup would
        // throw.
        waitFor(() -> home.findViewById(R.id.cartMenuLayout) != null);
        home.findViewById(R.id.cartMenuLayout).performClick();
        Activity cart = open(home, CartActivity.class);
        waitFor(() -> titles(cart.findViewById(R.id.recycler_view_list)).equals(newestFirst));
        see(cart, "View All").performClick();
        Activity all = open(cart, RecentViewedActivity.class);
        RecyclerView allGrid = all.findViewById(R.id.recycler_view_list);
        waitFor(() -> titles(allGrid).equals(newestFirst));

        // opened from the recents, a product keeps its place
        card(allGrid, 1, 0);
        Activity product = open(all, ProductDetailActivity.class);
        see(product, "Cotton Anarkali Kurta");
        // Lets pending work run out, so any record the open triggered reaches the store before the
        // recents are read.
        settle();
        // Still [1002, 1003]: opening 1003 from this list did not move it to the front.
        assertEquals(Arrays.asList(1002, 1003), recents());
    }

    /** None viewed yet, no connection, and more than a page. */
    @Test
    public void emptyOfflineAndPaged() throws Exception {
        // Nothing has been opened in this test, so the screen shows its empty message.
        Activity empty = launch(RecentViewedActivity.class, new Intent());
        see(empty, "You have not viewed any products yet");

        // With the store address on a port where nothing answers, the screen launched next shows
        // the connection error.
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        Activity offline = launch(RecentViewedActivity.class, new Intent());
        see(offline, "Please check your internet connection");

        // Seven more designs, thirteen in all with the six listed here first, more than one page
        // of recents.
        moreProducts(7);
        List<String> expected = new ArrayList<>();
        // Each fetch with track_recent=true records the design as viewed, and each title is
        // inserted at index 0, so expected ends newest first: 1107's title first, 1001's last.
        for (int id : new int[]{1001, 1002, 1003, 1004, 1005, 1006, 1101, 1102, 1103, 1104, 1105, 1106, 1107}) {
            String title = new JSONObject(api(ApiUrls.BASE_URL + "designs/" + id + "?track_recent=true", Request.RequestTypeEnum.GET)
                    .getBody()).getString("title");
            expected.add(0, title);
        }
        // Retrying reloads the offline screen, now with thirteen recents.
        tap(offline.findViewById(R.id.retry_button_ripple_container));
        RecyclerView grid = offline.findViewById(R.id.recycler_view_list);
        waitFor(() -> !titles(grid).isEmpty());
        // seenAll scrolls item by item so the later pages load; all 13 must show, in the expected
        // order.
        assertEquals(expected, seenAll(grid, 13, R.id.productTitleTextView));
    }
}
