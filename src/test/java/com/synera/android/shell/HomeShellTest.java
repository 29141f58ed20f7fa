/*
 * Checks the home shell after a real start through the splash screen. The first test covers the
 * cart badge counting lines added on the server beforehand, the four pager pages with their tab
 * icon tint, and back returning to the first page. It also walks the drawer's category menus down
 * to a landing screen. The second test delivers intents to a running home to switch tabs, open
 * cart or profile and log out, then toggles the Offers tab from a bundle.
 */
package com.synera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synera.android.R;
import com.synera.android.Utils.LoginManager;
import com.synera.android.Utils.Utils;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.SubCategoryActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.activities.UsersProfileActivity;
import com.synera.android.ui.fragments.CategoryFragment;
import com.synera.android.ui.fragments.ExpandingMenuFragment;
import com.synera.android.ui.fragments.NotificationsListFragment;
import com.synera.android.ui.fragments.OffersListFragment;
import com.synera.android.ui.fragments.ParentHomeFragment;
import com.synera.android.ui.fragments.SingleCategoryMenuFragment;

import org.junit.Test;

/** The home shell's tabs, back, cart badge and drawer menus. */
public class HomeShellTest extends ShellHarness {
    @Test
    public void tabsBackCartBadgeAndDrawer() throws Exception {
        // Two lines are added to the device's cart before the app starts, so the badge must read 2
        // once home has settled.
        addToCart(headers(), 1001, 1002);
        TabbedHomeActivity home = (TabbedHomeActivity) follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        settle();
        TextView badge = home.findViewById(R.id.cartCountTextView);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());

        ViewPager pager = home.findViewById(R.id.homeTabsViewPager);
        Class<?>[] pages = {ParentHomeFragment.class, OffersListFragment.class, CategoryFragment.class, NotificationsListFragment.class};
        int[] icons = {R.id.tabHomeImageView, R.id.tabOfferImageView, R.id.tabCategoryImageView, R.id.tabNotificationImageView};
        // A MULTIPLY filter in the primary colour marks the selected tab icon, and equality with
        // it tells the selected icon from the plain ones.
        PorterDuffColorFilter selected = new PorterDuffColorFilter(home.getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages are visited from last to first so that every page, page 0 included, is reached by
        // switching from another one.
        for (int page = 3; page >= 0; page--) {
            pager.setCurrentItem(page);
            settle();
            // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
            // which is how the page's fragment is found here.
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
            assertTrue(pages[page].isInstance(shown) && shown.isMenuVisible());
            for (int i = 0; i < 4; i++) {
                // Exactly the current page's icon may carry the selected filter; all the other
                // icons must not.
                assertEquals(i == page, selected.equals(((ImageView) home.findViewById(icons[i])).getDrawable().getColorFilter()));
            }
        }
        // From a later page, back returns the pager to page 0 instead of leaving home.
        pager.setCurrentItem(2);
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        home.openDrawer();
        ViewGroup menus = home.findViewById(R.id.menusLinearLayout);
        // The drawer's menus load asynchronously, and three rows mark the load as done.
        waitFor(() -> menus.getChildCount() == 3);
        row(menus, "Ethnic Wear").performClick();
        settle();
        // A menu with sub-groups opens the expanding fragment with its three children, while
        // Sarees below opens the single-category list.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.navContainer) instanceof ExpandingMenuFragment);
        assertTrue(visibleTexts(home.findViewById(R.id.navContainer)).containsAll(java.util.Arrays.asList("Kurtas", "Lehengas", "Salwar Suits")));
        // Popped so that the next click starts again from the top-level menu.
        home.getSupportFragmentManager().popBackStackImmediate();
        row(menus, "Sarees").performClick();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.navContainer) instanceof SingleCategoryMenuFragment);
        RecyclerView items = home.findViewById(R.id.singleCategoryRecyclerView);
        row(items, "All Sarees").performClick();
        // Tapping All Sarees opens the landing screen with key landing_page, value 1 and source
        // Menu Item.
        Intent landing = started(SubCategoryActivity.class, null);
        assertEquals("landing_page", landing.getStringExtra("key"));
        assertEquals("1", landing.getStringExtra("value"));
        assertEquals("Menu Item", landing.getStringExtra("Source"));
    }

    /** The "target" and logout extras of an intent to the running home, and the Offers tab switch. */
    @Test
    public void targetsLogoutAndOffersTab() {
        TabbedHomeActivity home = launch(TabbedHomeActivity.class, new Intent());
        settle();
        ViewPager pager = home.findViewById(R.id.homeTabsViewPager);
        drain();
        // Each target goes through the app's own helper, and the home intent it starts is
        // delivered back, as a single-task home would receive it.
        for (String target : new String[]{"notifications", "Cart", "account"}) {
            Utils.startTabbedHomeActivityWithTarget(home, target);
            deliver(home, started(TabbedHomeActivity.class, "target"));
        }
        // notifications leaves the pager on page 3, Cart opens the cart with Source Home, and
        // account opens the profile.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Home", started(CartActivity.class, null).getStringExtra("Source"));
        started(UsersProfileActivity.class, null);
        // The home target with the thankyou source returns the pager to page 0.
        deliver(home, new Intent().putExtra("target", "home").putExtra("source", "thankyou"));
        assertEquals(0, pager.getCurrentItem());

        login("asha@example.com", "secret123");
        // The logout extra must clear the login made just before.
        deliver(home, new Intent().putExtra(LoginManager.LOGOUT_KEY, true));
        assertFalse(prefs().getLoggedIn());

        TabLayout tabs = home.findViewById(R.id.homeTabs);
        Bundle offers = new Bundle();
        // A bundle without data hides the Offers tab at index 1 and keeps the Category tab shown;
        // with data true the Offers tab shows again.
        home.offertabenable(offers);
        assertEquals(View.GONE, tabs.getTabAt(1).view.getVisibility());
        assertEquals(View.VISIBLE, tabs.getTabAt(2).view.getVisibility());
        offers.putBoolean("data", true);
        home.offertabenable(offers);
        assertEquals(View.VISIBLE, tabs.getTabAt(1).view.getVisibility());
    }
}
