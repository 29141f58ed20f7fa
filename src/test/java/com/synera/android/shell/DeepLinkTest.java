/*
 * Drives the home screen's link routing through the shared harness. Each test launches or reaches
 * TabbedHomeActivity and hands it a link under the webDeepLink or deepLinkPath extra. It then
 * takes the resulting screen intent from the harness's record of started activities. Links reach a
 * running home through onNewIntent, as a single-task activity would receive them, and drain is
 * called between steps so that each check sees only what its own step started. The
 * synera.store.url property switches the backend between the harness's server and a closed local
 * port.
 */
package com.synera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.InfluencerWallActivity;
import com.synera.android.ui.activities.NpsFeedbackActivity;
import com.synera.android.ui.activities.OffersActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.RewardsInformationActivity;
import com.synera.android.ui.activities.SearchResultsActivity;
import com.synera.android.ui.activities.SharedWishlistActivity;
import com.synera.android.ui.activities.SubCategoryActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.activities.VideoDetailActivity;
import com.synera.android.ui.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The links home routes (checkIfIntentIsFromDeepLink). */
public class DeepLinkTest extends ShellHarness {
    /**
     * Prefix of the store's web links; rows append a path to it so every web form uses the same
     * host.
     */
    private static final String WEB = "https://m.examplestore.example/";
    /**
     * Marker compared by reference in routingTable: a row whose expected value is this very object
     * expects the checked extra to equal the delivered link itself, since that text differs per
     * row.
     */
    private static final String LINK = "=link";

    /** A link of the start waits for env_vars: stored first, then routed; with env_vars failing it is routed all the same. */
    @Test
    public void coldStartLinkIsRoutedAfterEnvVars() {
        // Cold start: the link arrives on the launch intent, so home has to store it and route it
        // only after its env_vars request, and the cart screen then carries Source Home.
        launch(TabbedHomeActivity.class, new Intent().putExtra("webDeepLink", "synera://cart"));
        assertEquals("Home", started(CartActivity.class, null).getStringExtra("Source"));
        // A positive story validation period shows that env_vars was fetched and stored before the
        // link was routed.
        assertTrue(prefs().getStoryValidationPeriod() > 0);
        // The closed local port makes the env_vars call fail, and the second link must still reach
        // the search screen.
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        launch(TabbedHomeActivity.class, new Intent().putExtra("webDeepLink", "synera://search?term=silk"));
        assertEquals("synera://search?term=silk", started(SearchResultsActivity.class, null).getStringExtra("webDeepLink"));
    }

    /** The routing table: each form opens its screen with the extras the code passes (LINK: the link itself; null: none). */
    @Test
    public void routingTable() {
        // Each row holds the extra name, the link, the expected screen, the extra to check (null
        // expects no extras at all) and its value or LINK; the two survey rows show that a survey
        // link with token and email opens the feedback screen while one without them falls back to
        // a web view titled Survey.
        Object[][] table = {
                {"webDeepLink", "synera://cart", CartActivity.class, "Source", "Home"},
                {"webDeepLink", "synera://search?term=silk", SearchResultsActivity.class, "webDeepLink", LINK},
                {"webDeepLink", "synera://product?id=1001", ProductDetailActivity.class, "webDeepLink", LINK},
                {"webDeepLink", "synera://sarees?key=category&value=1", ProductListingActivity.class, "webDeepLink", LINK},
                {"webDeepLink", WEB + "designers/meera-looms/designs/1001", ProductDetailActivity.class, "webDeepLink", LINK},
                {"webDeepLink", WEB + "offers", OffersActivity.class, "webDeepLink", LINK},
                {"webDeepLink", WEB + "cart", CartActivity.class, "Source", "Home"},
                {"webDeepLink", WEB + "surveys/new?order_number=R5001&token=t1&user_email=asha@example.com", NpsFeedbackActivity.class, "order_number", "R5001"},
                {"webDeepLink", WEB + "surveys/new?order_number=R5001", WebViewActivity.class, "title", "Survey"},
                {"webDeepLink", WEB + "stitching_form?line_item=7", WebViewActivity.class, "url", LINK},
                {"webDeepLink", WEB + "sarees/silk", ProductListingActivity.class, "webDeepLink", LINK},
                {"deepLinkPath", "listing?key=category&value=1", ProductListingActivity.class, null, null},
                {"deepLinkPath", "search?term=silk", SearchResultsActivity.class, "Source", "Home"},
                {"deepLinkPath", "cart", CartActivity.class, "Source", "Home"},
                {"deepLinkPath", "product?id=1001", ProductDetailActivity.class, "deepLinkPath", LINK},
                {"deepLinkPath", "rewards/", RewardsInformationActivity.class, null, null},
                {"deepLinkPath", "shared_wishlist?user_id=101", SharedWishlistActivity.class, null, null},
                {"deepLinkPath", "shared_designer?designer_id=11", DesignerActivity.class, null, null},
                {"deepLinkPath", "landing?landing_page=1", SubCategoryActivity.class, null, null},
                {"deepLinkPath", "Videoproduct/1", VideoDetailActivity.class, null, null},
                {"deepLinkPath", "Videoprofile/102", InfluencerWallActivity.class, null, null},
        };
        // The ignore_links value makes web links under /clearance open nothing, which the second
        // loop checks.
        server.remoteConfig().put("ignore_links", "/clearance");
        TabbedHomeActivity home = launch(TabbedHomeActivity.class, new Intent());
        // Home is settled and drained first, so the first row's check does not pick up screens
        // that home's own start opened.
        settle();
        drain();
        for (Object[] row : table) {
            deliver(home, new Intent().putExtra((String) row[0], (String) row[1]));
            // started waits until a screen of the row's type appears and removes that intent from
            // the record; the cast is needed because the table holds Object.
            Intent opened = started((Class<? extends Activity>) row[2], null);
            if (row[3] == null) {
                // A null Bundle means the screen got no extras at all; the link is passed as the
                // failure message.
                assertNull(row[1].toString(), opened.getExtras());
            } else {
                // The identity test row[4] == LINK decides the expected value: for the offers row
                // it is WEB + "offers" itself, while for the cart row it is the literal "Home".
                assertEquals(row[1].toString(), row[4] == LINK ? row[1] : row[4], opened.getStringExtra((String) row[3]));
            }
            // Nothing else may remain started after the expected intent, so each link opens
            // exactly one screen.
            assertTrue(drain().isEmpty());
        }
        // forms that open nothing: home, a designer's page, 404, a link the remote config ignores, accounts when logged out
        for (String link : new String[]{"home", WEB + "designers/meera-looms", WEB + "404", WEB + "clearance/sarees", WEB + "accounts/password/edit"}) {
            // Only the bare word home is sent as deepLinkPath; the other four go as web links.
            deliver(home, new Intent().putExtra(link.equals("home") ? "deepLinkPath" : "webDeepLink", link));
            assertTrue(link, drain().isEmpty());
        }
        // The password-edit link, sent while logged out, leaves this toast instead of opening a
        // screen.
        assertEquals("Reset Password from Examplestore Website", ShadowToast.getTextOfLatestToast());
    }

    /** App links of one path part land on their content: the product, the category's products, or the listing's own message. */
    @Test
    public void appLinksLandOnTheirContent() {
        // Each row holds an app link, the screen it opens, a text to wait for, and a text that
        // must then be shown.
        Object[][] table = {
                {"synera://product?productId=1003", ProductDetailActivity.class, "Cotton Anarkali Kurta", "\u20B91800"},
                {"synera://bridal?key=category&value=4", ProductListingActivity.class, "Bridal Lehenga", "\u20B9 38250"},
                {"synera://nosuchpage", ProductListingActivity.class, "No products found", "No products found"},
        };
        TabbedHomeActivity home = launch(TabbedHomeActivity.class, new Intent());
        settle();
        drain();
        for (Object[] row : table) {
            deliver(home, new Intent().putExtra("webDeepLink", (String) row[0]));
            // The routed intent is launched for real so that the screen loads its content from the
            // server.
            Activity screen = launch((Class<Activity>) row[1], started((Class<Activity>) row[1], null));
            // Content arrives asynchronously from the network, so the test polls for row[2] rather
            // than checking once.
            waitFor(() -> visibleTexts(screen.getWindow().getDecorView()).contains(row[2]));
            List<String> texts = visibleTexts(screen.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains(row[3]));
            // That title must be absent, so a screen showing another product or an unfiltered
            // listing fails.
            assertFalse(texts.toString(), texts.contains("Kanchipuram Silk Saree"));
        }
    }
}
