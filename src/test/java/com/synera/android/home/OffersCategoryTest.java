/*
 * Checks the home's offers and category tabs, both with the store server running and with it
 * stopped. Also covers the sub-category landing reached from the category drawer. Tab fragments
 * are found through the harness's nested search, so it does not matter where they sit in the
 * fragment tree. The last test launches the landing several times from one intent. This shows its
 * tag row reorders by clicks and that the new order is saved in shared preferences.
 */
package com.synera.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.ui.activities.OffersActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.SubCategoryActivity;
import com.synera.android.ui.fragments.CategoryFragment;
import com.synera.android.ui.fragments.OffersListFragment;

import org.junit.Test;

import java.util.List;

/** The offers tab and screen, the category tab and sub-category landing with its menu tags. */
public class OffersCategoryTest extends HomeHarness {

    /**
     * The offer tab titles come from the store, and their presence makes the bottom bar's second
     * tab visible.
     */
    @Test
    public void offersTabShowsTheStoresOfferTabsAndTheirBoards() {
        Activity home = startHome();
        View offers = fragment(home, OffersListFragment.class).getView();
        // The strip's visible texts are the tab titles in order, so an extra or reordered tab
        // fails this.
        assertEquals(List.of("Festive Offers", "Designer Deals"), visibleTexts(offers.findViewById(R.id.homeTabsLayout)));
        List<String> texts = visibleTexts(offers.findViewById(R.id.homeTabsViePager));
        assertTrue(texts.toString(), texts.contains("Deals on silk"));
        // the store has offer tabs: the bottom Offers tab is shown
        assertEquals(View.VISIBLE, ((TabLayout) home.findViewById(R.id.homeTabs)).getTabAt(1).view.getVisibility());

        // Opens the offers screen directly with a title and a key and value pair, then looks for
        // the title and a board name anywhere in the window.
        Activity screen = launch(OffersActivity.class, new Intent(app(), OffersActivity.class)
                .putExtra("title", "Festive offers").putExtra("key", "App").putExtra("value", "offers"));
        settle();
        List<String> screenTexts = visibleTexts(screen.getWindow().getDecorView());
        assertTrue(screenTexts.toString(), screenTexts.containsAll(List.of("Festive offers", "Best sellers on offer")));
    }

    @Test
    public void offersAndCategoriesWithoutConnection() {
        // Stopping the server before the app starts makes every home request fail from the
        // beginning.
        server.stop();
        Activity home = startHome();
        View offers = fragment(home, OffersListFragment.class).getView();
        assertTrue(offers.findViewById(R.id.noInternetLL).isShown());
        View category = fragment(home, CategoryFragment.class).getView();
        // The category tab's message is matched by the check_connection string among its visible
        // texts.
        assertTrue(visibleTexts(category).toString(), visibleTexts(category).contains(home.getString(R.string.check_connection)));
    }

    @Test
    public void categoryOpensSubCategoryWhoseTagsFollowClicks() {
        Activity home = startHome();
        View category = fragment(home, CategoryFragment.class).getView();
        assertTrue(visibleTexts(category).containsAll(List.of("Sarees", "Ethnic Wear", "Jewellery")));
        // a category with columns opens its menu in the drawer
        tap(findText(category, "Sarees"));
        settle();
        // Searched across the home's whole window, so the link is found wherever the drawer places
        // it.
        Intent sub = tapText(home, "All Sarees");
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());

        Activity landing = launch(SubCategoryActivity.class, sub);
        settle();
        // The first visit shows the tags in the menu's own order, before any clicks.
        List<String> tags = visibleTexts(landing.findViewById(R.id.tagsLinearLayout));
        assertEquals(List.of("Silk Sarees", "Cotton Sarees", "Kurtas", "Lehengas", "Salwar Suits"), tags);
        Intent listing = tapText(landing, "Lehengas");
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());
        // The Lehengas tag opens its listing with value 4 and the Listing Tags source.
        assertEquals("4", listing.getStringExtra("value"));
        assertEquals("Listing Tags", listing.getStringExtra("Source"));
        // back from each listing the page shows the tags by clicks, most clicked first
        tapText(launch(SubCategoryActivity.class, sub), "Salwar Suits");
        tapText(launch(SubCategoryActivity.class, sub), "Salwar Suits");
        Activity again = launch(SubCategoryActivity.class, sub);
        // Clicks so far give Salwar Suits two and Lehengas one, so they lead; the untouched tags
        // follow in their first order.
        assertEquals(List.of("Salwar Suits", "Lehengas", "Silk Sarees", "Cotton Sarees", "Kurtas"),
                visibleTexts(again.findViewById(R.id.tagsLinearLayout)));
        // The reordered menu is stored as a JSON array in shared preferences, with the most
        // clicked entry first.
        assertTrue(new SharedPreferencesManager(app()).getMenu().startsWith("[{\"title\":\"Salwar Suits\""));
    }
}
