/*
 * Tests the home screen in both layouts against the test store. The dynamic home, chosen by a
 * remote config flag, has tabs and board widgets; the classic home has a paged product grid and a
 * feed. holders binds every row of a list and reports its view holder class, while wishCount and
 * wished read the wishlist state from a feed row and from the server. Tests change the store's
 * data or stop the store, then start the home again to check paging, retries, caching and the
 * offline views.
 */
package com.synera.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.SubCategoryActivity;
import com.synera.android.ui.fragments.FeedsFragment;
import com.synera.android.ui.fragments.HomeFragment;
import com.synera.android.ui.fragments.LoginDialogFragment;
import com.synera.android.ui.fragments.ParentHomeFragment;
import com.synera.android.ui.fragments.HomeLongScrollFragment;
import com.synera.android.ui.fragments.HomeTabsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home tabs with their boards (dynamic home) and the paged feed (classic home). */
public class HomeFeedTest extends HomeHarness {

    /**
     * Scrolls to each adapter position in turn and settles, because
     * findViewHolderForAdapterPosition only returns holders that are laid out; the class names
     * identify each row's widget type.
     */
    static List<String> holders(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            settle();
            names.add(rv.findViewHolderForAdapterPosition(i).getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void dynamicHomeShowsTabsBoardsAndOpensTheirTargets() throws Exception {
        // Set before the home starts, so the dynamic layout is used.
        server.remoteConfig().put("dynamic_home_page", "true");
        login();
        // the cart board shows only while the cart has lines
        new ApiClient().execute(new Request.RequestBuilder(ApiUrls.BASE_URL + "user/cart/line_item", Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders())
                .setBodyJson(new JSONObject("{\"line_items\":[{\"design_id\":1001,\"quantity\":1}]}")).build());
        Activity home = startHome();
        HomeTabsFragment tabs = fragment(home, HomeTabsFragment.class);
        List<String> tabTexts = visibleTexts(tabs.getView().findViewById(R.id.homeTabsLayout));
        assertEquals(List.of("Home", "New In"), tabTexts);

        HomeLongScrollFragment first = fragment(tabs, null, HomeLongScrollFragment.class);
        RecyclerView rv = first.getView().findViewById(R.id.recycler_view);
        // each board by its type's widget, four boards a page (the next asked near the end); the cart board
        // only while there is a cart
        assertEquals(List.of("BannerWidget", "HorizontalScrollWidget", "HorizontalScrollWidget", "HorizontalScrollDesignWidget",
                "CartWidget", "BlockWidget", "HorizontalScrollDesignWidget"), holders(rv));
        assertTrue(visibleTexts(rv).containsAll(List.of("Best sellers", "Picked for you")));
        // Index 1 of the tabs' child fragments is taken as the second tab's page.
        RecyclerView newIn = tabs.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        assertEquals(List.of("HorizontalScrollDesignWidget", "HorizontalScrollWidget", "FrontpageWidget"), holders(newIn));

        // tapText returns the intent the tap started, so each target is checked by its class and
        // extras.
        Intent sarees = tapText(home, "Sarees");
        assertEquals(SubCategoryActivity.class.getName(), sarees.getComponent().getClassName());
        assertEquals("1", sarees.getStringExtra("value"));
        Intent jewellery = tapText(home, "Jewellery");
        assertEquals(ProductListingActivity.class.getName(), jewellery.getComponent().getClassName());
        assertEquals("category", jewellery.getStringExtra("key"));
        assertEquals("6", jewellery.getStringExtra("value"));
        Intent product = tapText(home, "Cotton Anarkali Kurta");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1003", product.getStringExtra("productId"));

        // With the store stopped, a fresh home shows the error and retry view in place of the
        // tabs.
        server.stop();
        View offline = fragment(startHome(), HomeTabsFragment.class).getView();
        assertEquals(List.of("Oops ! Something went wrong", "Retry"), visibleTexts(offline));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeGridPagesAndRetriesAPageThatFailed() throws Exception {
        // Adds 24 designs to the store so the grid spans several pages.
        moreProducts(24);
        Activity home = startHome();
        RecyclerView rv = fragment(home, HomeFragment.class).getView().findViewById(R.id.recycler_view);
        int shown = rv.getAdapter().getItemCount(); // search header, designs, loading row
        // Stopped before scrolling, so the page requested at the end of the list fails.
        server.stop();
        rv.scrollToPosition(shown - 1);
        settle();
        // The last row is the footer, which now shows the connection message and a retry button.
        View footer = rv.findViewHolderForAdapterPosition(shown - 1).itemView;
        assertEquals(List.of(home.getString(R.string.check_connection), "Retry"), visibleTexts(footer));
        // The store is back before retry, so the retried page loads and the count grows past
        // shown.
        restartStore();
        tap(footer.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> rv.getAdapter().getItemCount() > shown);
        // Three more scrolls to the end request any pages still left.
        for (int i = 0; i < 3; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle();
        }
        // 31 is the search header plus the thirty designs.
        assertEquals(31, rv.getAdapter().getItemCount()); // all thirty, no loading row
        rv.scrollToPosition(0);
        settle();
        // Position 1 is the first design below the header, here 1006.
        tap(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rippleView));
        assertEquals("1006", shadowOf(home).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedAsSecondTabLoadsOnceWhenShown() throws Exception {
        // Moving the feed to position 1 puts it on the pager's second page.
        moreProducts(8);
        server.remoteConfig().put("feed_position", "1");
        Activity home = startHome();
        ViewPager pager = fragment(home, ParentHomeFragment.class).getView().findViewById(R.id.parentHomeViewPager);
        RecyclerView rv = fragment(home, FeedsFragment.class).getView().findViewById(R.id.recycler_view);
        // No adapter yet, because the feed does not load while its page is off screen.
        assertEquals(null, rv.getAdapter());
        pager.setCurrentItem(1);
        settle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        // After the scroll to the end the list holds 14 rows, the same count the scroll test below
        // reaches after its second page.
        assertEquals(14, rv.getAdapter().getItemCount());
        // shown again: the pages stay as they are
        pager.setCurrentItem(0);
        settle();
        pager.setCurrentItem(1);
        settle();
        // Showing the page again keeps 14 rows: no reload and no repeated page.
        assertEquals(14, rv.getAdapter().getItemCount());
    }

    /**
     * Reads the wishlist count of the first feed row; that row must be laid out when this is
     * called.
     */
    static String wishCount(RecyclerView rv) {
        return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedWishlistCountTextView)).getText().toString();
    }

    /**
     * Looks for the id in the raw wishlist JSON; the trailing comma keeps an id such as 100 from
     * matching inside 1006.
     */
    static boolean wished(int design) {
        try {
            return get("user/wishlists").contains("\"id\":" + design + ",");
        } catch (Exception e) {
            // Rethrown unchecked so the helper can be used where checked exceptions are not
            // allowed.
            throw new AssertionError(e);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedPagesOnScrollTogglesWishlistAndShares() throws Exception {
        moreProducts(8);
        login();
        Activity home = startHome();
        FeedsFragment feeds = fragment(home, FeedsFragment.class);
        RecyclerView rv = feeds.getView().findViewById(R.id.recycler_view);
        assertEquals(11, rv.getAdapter().getItemCount()); // page 1 and the loading row
        assertTrue(visibleTexts(rv.getChildAt(0)).contains("Silver Jhumka Earrings"));
        // Scrolling to the loading row requests page 2; waitFor holds until its rows arrive.
        rv.scrollToPosition(10);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        rv.scrollToPosition(13);
        settle();
        // The last row is one of the copies that moreProducts added.
        assertTrue(visibleTexts(rv.findViewHolderForAdapterPosition(13).itemView).contains("Copy 0"));
        rv.scrollToPosition(0);
        settle();

        // the row (rebound when its heart changes) shows the count, the server holds the wish
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedWishlistImageView));
        // Polled because the count changes only after the server answers.
        waitFor(() -> wishCount(rv).equals("1"));
        assertTrue(wished(1006));
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedWishlistImageView));
        waitFor(() -> wishCount(rv).equals("0"));
        assertFalse(wished(1006));

        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedShareImageView));
        Intent[] share = {null};
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (share[0] = shadowOf(home).getNextStartedActivity()) != null);
        Intent inner = share[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is read from the inner intent when the share went through a chooser, otherwise
        // from the intent itself.
        String text = (inner != null ? inner : share[0]).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Silver Jhumka Earrings") && text.contains("product_id=1006"));
    }

    @Test
    public void feedCacheLoginPromptAndNoConnection() throws Exception {
        Activity home = startHome();
        FeedsFragment feeds = fragment(home, FeedsFragment.class);
        RecyclerView rv = feeds.getView().findViewById(R.id.recycler_view);
        // logged out: the heart asks to log in
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedWishlistImageView));
        settle();
        // The prompt is found by its tag on the activity's fragment manager.
        LoginDialogFragment login = (LoginDialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG);
        assertEquals("Log in to add to Wishlist\n\nConnect using", ((TextView) login.getView().findViewById(R.id.loginTitleTextView)).getText().toString());

        // next start: the cached page 1 shows, a newer page 1 is offered by the banner
        moreProducts(1, "2025-01-");
        Activity again = startHome();
        RecyclerView cached = fragment(again, FeedsFragment.class).getView().findViewById(R.id.recycler_view);
        // The first row still shows the cached product before any refresh.
        assertTrue(visibleTexts(cached.getChildAt(0)).contains("Silver Jhumka Earrings"));
        View banner = fragment(again, FeedsFragment.class).getView().findViewById(R.id.newProductAvailableTextView);
        assertTrue(banner.isShown());
        // Tapping the banner swaps in the newer page 1, whose first row is the added copy.
        tap(banner);
        settle();
        cached.scrollToPosition(0);
        settle();
        assertTrue(visibleTexts(cached.findViewHolderForAdapterPosition(0).itemView).contains("Copy 0"));

        // without the store the cached page 1 shows
        server.stop();
        // The cache now holds the newer page, so the offline start shows it.
        RecyclerView offline = fragment(startHome(), FeedsFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(offline.isShown());
        assertTrue(visibleTexts(offline.getChildAt(0)).contains("Copy 0"));

        // no cache, no store: the code's no-connection view
        new SharedPreferencesManager(app()).setFeedResponse("");
        Activity none = startHome();
        View feedView = fragment(none, FeedsFragment.class).getView();
        // With no cache and no store, the list is hidden and the no-internet view shows; its texts
        // form the failure message.
        assertFalse(feedView.findViewById(R.id.recycler_view).isShown());
        assertTrue(visibleTexts(feedView).toString(), feedView.findViewById(R.id.noInternetLL).isShown());
    }
}
