/*
 * Drives the product listing, search and weekly hot-selling screens against the store server,
 * checking the titles each grid shows. grid and titles read the grid these screens share. Only
 * rows the RecyclerView has laid out are counted, so the titles are what is on screen. The listing
 * test uses a short screen so that paging depends on scrolling. The search test seeds recent
 * products through tracked product views and stops the server to reach the offline state. The push
 * test follows the splash to the hot-selling screen.
 */
package com.synera.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.ui.activities.FiltersActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.SearchResultsActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.WeeklyHotSellingProductsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Product listing with paging, sort and filters; search with recent products; weekly hot selling. */
public class ListingTest extends HomeHarness {

    /** The listing's grid (on the search screen the one after the recent products). */
    static RecyclerView grid(Activity activity) {
        // Going through the empty-listing layout's parent picks the grid that sits beside it, even
        // when another recycler_view, the recent products, comes earlier in the tree.
        return ((ViewGroup) activity.findViewById(R.id.emptyListingLL).getParent()).findViewById(R.id.recycler_view);
    }

    static List<String> titles(Activity activity) {
        RecyclerView rv = grid(activity);
        List<String> titles = new ArrayList<>();
        // Walks laid-out children, not adapter items; a row with no visible text is skipped, and
        // its first text is taken as its title.
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = visibleTexts(rv.getChildAt(i));
            if (!texts.isEmpty()) titles.add(texts.get(0));
        }
        return titles;
    }

    /**
     * The 640dp-high screen replaces the harness's tall one, so the grid cannot lay out every row
     * and the third page needs a scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listingPagesSortsAndFilters() throws Exception {
        // The extra products make the listing longer than two pages of ten, so the scroll below
        // has a third page to load.
        moreProducts(24);
        // as the home's "View All" of the best sellers board opens it
        Activity list = launch(ProductListingActivity.class, new Intent(app(), ProductListingActivity.class)
                .putExtra("title", "Best sellers").putExtra("key", "sort").putExtra("value", "0").putExtra("Source", "Home Page"));
        settle();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertEquals("Silver Jhumka Earrings", titles(list).get(0)); // most sold first
        // pages of ten, the next asked while ten rows are left to see: two pages and the loading row
        assertEquals(21, rv.getAdapter().getItemCount());
        // Scrolling to position 20, the loading row, leaves fewer than ten rows unseen, which asks
        // for the next page; a count of 30 shows it arrived.
        rv.scrollToPosition(20);
        waitFor(() -> rv.getAdapter().getItemCount() == 30);

        tap(list.findViewById(R.id.main_sort_layout));
        settle();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // A list item click takes the child view, its position and id; passing 2 for both picks
        // the third option.
        sort.getListView().performItemClick(sort.getListView().getChildAt(2), 2, 2); // Price: High to Low
        settle();
        // Checks only that both products are among the first two rows, in either order.
        assertTrue(titles(list).toString(), titles(list).subList(0, 2).containsAll(List.of("Bridal Lehenga", "Copy 3")));

        tap(list.findViewById(R.id.main_filter_layout));
        // The filter screen is launched from this recorded intent so its result can be delivered
        // back against the same intent below.
        Intent open = shadowOf(list).getNextStartedActivity();
        Activity filters = launch(FiltersActivity.class, open);
        settle();
        ((CheckBox) ((ViewGroup) filters.findViewById(R.id.filterValuesLL)).getChildAt(0)).setChecked(true); // Cash on delivery
        ((RecyclerView) filters.findViewById(R.id.filterTitlesRecyclerView)).getChildAt(2).performClick(); // Category
        // The container now holds the category checkboxes, so Jewellery is found by its label
        // rather than by position.
        ViewGroup values = filters.findViewById(R.id.filterValuesLL);
        for (int i = 0; i < values.getChildCount(); i++) {
            if (((CheckBox) values.getChildAt(i)).getText().toString().equals("Jewellery")) ((CheckBox) values.getChildAt(i)).setChecked(true);
        }
        filters.findViewById(R.id.applyFiltersButton).performClick();
        Intent result = shadowOf(filters).getResultIntent();
        // Each chosen filter becomes an &key=value pair: here the cash-on-delivery flag, then
        // category id 6.
        assertEquals("&cod=true&category_ids=6", result.getStringExtra("filterQueryParams"));
        // Hands the filter result to the listing as if the filter screen had finished, which makes
        // it reload with that query.
        shadowOf(list).receiveResult(open, shadowOf(filters).getResultCode(), result);
        settle();
        // Five items remain after filtering, down from thirty.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(List.of("Silver Jhumka Earrings", "Copy 5"), titles(list).subList(0, 2));

        tap(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The first filtered row, which the check above shows is Silver Jhumka Earrings, opens
        // product detail with id 1006.
        assertEquals("1006", product.getStringExtra("productId"));
    }

    /**
     * The two tracked views seed the recent list, 1003 and then 1001, so 1001 is the last one
     * viewed.
     */
    @Test
    public void searchShowsRecentsResultsEmptyAndNoConnection() throws Exception {
        get("designs/1003?track_recent=true");
        get("designs/1001?track_recent=true");
        Activity home = startHome();
        // The search screen comes from tapping the home's search prompt, launching the intent that
        // tap started.
        Activity search = launch(SearchResultsActivity.class, tapText(home, "Search for products"));
        settle();
        RecyclerView recents = search.findViewById(R.id.searchRecentContainer).findViewById(R.id.recycler_view);
        assertEquals(2, recents.getAdapter().getItemCount());
        recents.getChildAt(0).findViewById(R.id.ivSearchRecentProductItemImage).performClick(); // the last viewed first
        assertEquals("1001", shadowOf(search).getNextStartedActivity().getStringExtra("productId"));

        EditText box = search.findViewById(R.id.searchEditText);
        box.setText("silk saree");
        // Runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(List.of("Kanchipuram Silk Saree", "Banarasi Silk Saree"), titles(search));

        box.setText("zzz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // A query with no matches shows the empty layout in place of the grid.
        assertTrue(search.findViewById(R.id.emptyListingLL).isShown());

        // With the server stopped, the next search request fails and the screen switches to its
        // no-connection layout.
        server.stop();
        box.setText("cotton");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(search.findViewById(R.id.noInternetLL).isShown());
    }

    /**
     * The extras on the splash intent route the app to the hot-selling screen for design 1003.
     */
    @Test
    public void weeklyHotSellingFromItsPush() {
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .putExtra("bundleFrom", "firebase").putExtra("type", "hot_selling").putExtra("design_id", "1003")));
        // A one-element array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] hot = {null};
        waitFor(() -> {
            // Drains every started intent on each poll, because the splash may start other
            // screens; the last hot-selling one found is kept.
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(WeeklyHotSellingProductsActivity.class.getName())) hot[0] = i;
            }
            return hot[0] != null;
        });
        Activity list = launch(WeeklyHotSellingProductsActivity.class, hot[0]);
        settle();
        // The list must hold exactly these two products, in this order.
        assertEquals(List.of("Chanderi Salwar Suit", "Bridal Lehenga"), titles(list));
    }
}
