/*
 * Exercises designer screens through the community harness. It opens a designer from a product
 * page, shares it and unfollows it, and it opens the designers list and the new uploads screen
 * from tapped push intents. product and push give the two entry points, next and nextIntent take
 * the screens and intents the app starts, and waitFor polls until the asynchronous loads show.
 * After the unfollow, the follow flag is read back from the server.
 */
package com.synera.android.designers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.videos.CommunityHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A designer's page from a product (products, share, unfollow), and the designers list and new uploads pushes. */
public class DesignersTest extends CommunityHarness {

    /** A product page as a listing opens it. */
    private static Activity product(String id) {
        // waitFor holds until the designer row exists, so callers can tap it at once.
        Activity page = launch(ProductDetailActivity.class, new Intent().putExtra("productId", id).putExtra("listingType", "Home Page"));
        waitFor(() -> page.findViewById(R.id.designerNameRippleContainer) != null);
        return page;
    }

    /** A tapped push as it reaches the start. */
    private static Activity push(Intent data) {
        // drain is called first, so next below reads what this push starts rather than an earlier
        // start.
        drain();
        // The bundleFrom extra marks the intent as a push before the splash screen passes it on.
        follow(launch(SplashActivity.class, data.putExtra("bundleFrom", "firebase")));
        return next();
    }

    @Test
    public void designerPageFromAProduct() throws Exception {
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        login("asha@example.com", "secret123");
        Activity product = product("1001");
        // Drained after the product page opens, so next yields the designer screen.
        drain();
        tap(product.findViewById(R.id.designerNameRippleContainer));
        Activity designer = next();
        View unfollow = designer.findViewById(R.id.unfollowDesignerButton);
        // The designer's own designs must show and another designer's saree must not; the unfollow
        // button shows because the account follows this designer.
        waitFor(() -> texts(designer).containsAll(asList("Meera Looms", "Kanchipuram Silk Saree", "Bridal Lehenga")) && unfollow.isShown());
        assertFalse(texts(designer).contains("Banarasi Silk Saree"));

        tap(designer.findViewById(R.id.share_ripple_container));
        // The share sheet wraps the share intent in EXTRA_INTENT, so the text is read from the
        // inner intent.
        String shared = nextIntent().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Check out Meera Looms https://"));

        // Offline, the unfollow only shows a toast and the button stays.
        offline(true);
        unfollow.performClick();
        waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unfollow.isShown());
        offline(false);
        unfollow.performClick();
        waitFor(() -> !unfollow.isShown());
        assertEquals("You unfollowed Meera Looms", ShadowToast.getTextOfLatestToast());
        // The server's flag for designer 11 is checked as well, not just the button.
        assertFalse(call("designers/11", Request.RequestTypeEnum.GET, null).getBoolean("following"));
    }

    @Test
    public void designersListAndNewUploadsPushes() throws Exception {
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        product("1001");
        product("1002");
        Activity list = push(new Intent().putExtra("type", "Designers List"));
        waitFor(() -> texts(list).containsAll(asList("Designers", "Meera Looms", "Varanasi Weaves")));
        RecyclerView designers = list.findViewById(R.id.designersRecyclerView);
        // Taps the second row; the expected name and id are read from the list's texts, so either
        // row order passes.
        designers.getChildAt(1).performClick();
        Intent designer = nextIntent();
        assertEquals(DesignerActivity.class.getName(), designer.getComponent().getClassName());
        // Text index 2 is taken as the second row's name, after the screen title and the first
        // row.
        assertEquals(texts(list).get(2), designer.getStringExtra("designer_name"));
        // The id must match the tapped name, 11 or 12, the same pairing the uploads payload below
        // uses.
        assertEquals(texts(list).get(2).equals("Meera Looms") ? 11L : 12L, designer.getLongExtra("designer_id", 0));

        // Each designer id maps to a JSON string rather than an object: one designer with a single
        // design, one with none.
        JSONObject designs = new JSONObject()
                .put("11", new JSONObject().put("id", 11).put("name", "Meera Looms").put("designs", new org.json.JSONArray()
                        .put(new JSONObject().put("id", 1004).put("title", "Bridal Lehenga").put("image", "assets0.storefront.example/designs/1004/1/small.jpg"))).toString())
                .put("12", new JSONObject().put("id", 12).put("name", "Varanasi Weaves").toString());
        Activity uploads = push(new Intent().putExtra("type", "new_uploads").putExtra("designer_ids", designs.toString()));
        waitFor(() -> texts(uploads).containsAll(asList("Meera Looms", "More", "Varanasi Weaves")));
        RecyclerView rows = uploads.findViewById(R.id.designerRecyclerView);
        ((LinearLayout) rows.getChildAt(0).findViewById(R.id.designsLL)).getChildAt(0).performClick();
        assertEquals("1004", nextIntent().getStringExtra("productId"));
        // More on the second row, the designer without designs, opens a listing.
        rows.getChildAt(1).findViewById(R.id.moreTextView).performClick();
        Intent listing = nextIntent();
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());
        // The listing is filtered by designer_id and carries the designer's id and name as value
        // and title.
        assertEquals(asList("designer_id", "12", "Varanasi Weaves"), asList(listing.getStringExtra("key"), listing.getStringExtra("value"), listing.getStringExtra("title")));
        rows.getChildAt(0).findViewById(R.id.userNameTextView).performClick();
        // Tapping the first row's name opens that designer by id.
        assertEquals(11L, nextIntent().getLongExtra("designer_id", 0));
    }
}
