/*
 * Checks what the splash screen hands to home. Extras from a notification tap are passed on, and
 * home then turns them into a product screen. Links go on under webDeepLink, except those from the
 * short-link host and relaunches from history.
 */
package com.synera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;

import org.junit.Test;

/** The launcher screen hands the launch extras and links on to home. */
public class StartTest extends ShellHarness {
    @Test
    public void pushTapExtrasReachHomeWhichRoutesThem() {
        // Extras of a tapped notification; rowId is an int and has to arrive as one.
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("bundleFrom", "Clevertap")
                .putExtra("type", "ProductDetail").putExtra("productId", "1002").putExtra("rowId", 3));
        Intent home = started(TabbedHomeActivity.class, null);
        assertEquals("1002", home.getStringExtra("productId"));
        assertEquals(3, home.getIntExtra("rowId", 0));
        // Launching home with the forwarded intent makes it route the ProductDetail type to the
        // product screen with a notification source and listing type.
        launch(TabbedHomeActivity.class, home);
        Intent product = started(ProductDetailActivity.class, null);
        assertEquals("1002", product.getStringExtra("productId"));
        assertEquals("Notification", product.getStringExtra("Source"));
        assertEquals("Product Notification Listing", product.getStringExtra("listingType"));
    }

    /** The app's scheme and web links go on as webDeepLink; a Branch link or a relaunch from Recents starts home plainly. */
    @Test
    public void linksAreHandedOnAsWebDeepLink() {
        for (String link : new String[]{"synera://product?id=1001", "https://m.examplestore.example/designers/meera-looms/designs/1002"}) {
            launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertEquals(link, started(TabbedHomeActivity.class, "webDeepLink").getStringExtra("webDeepLink"));
        }
        // Two settles and a drain clear the delayed home starts of the launches above before the
        // next check begins.
        settle();
        settle();
        drain();
        launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://bnc.lt/a1")));
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY marks a relaunch from Recents, whose old link must
        // not be routed again.
        launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("synera://cart")).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        settle();
        settle();
        java.util.List<Intent> homes = drain();
        // Home must still be started, but none of these intents may carry a link.
        assertFalse(homes.isEmpty());
        assertTrue(homes.stream().noneMatch(i -> i.hasExtra("webDeepLink")));
    }

    /** A link of the app's scheme without a host goes on to home as well. */
    @Test
    public void linkWithoutHostIsHandedOn() {
        // The single slash leaves the URI with no host, and the splash screen must still forward
        // it unchanged.
        String link = "synera:/search?term=silk";
        launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, started(TabbedHomeActivity.class, "webDeepLink").getStringExtra("webDeepLink"));
    }
}
