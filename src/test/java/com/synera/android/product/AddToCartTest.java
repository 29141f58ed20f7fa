/*
 * Drives add to cart and buy now on product pages opened with open(), and checks the result in the
 * store's cart read back through get("user/cart"). dialog() waits for a pick dialog to show,
 * chooseSize() picks in the size dialog, and lines() and size() read the cart. Tests cover the
 * size dialog and size chips, stitching options with a complete-the-look addon, pick dialogs
 * closed by a rotation, and moving wishlist items to the cart.
 */
package com.synera.android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.synera.android.R;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.WishlistActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.CustomizationDialogFragment;
import com.synera.android.ui.fragments.CustomizationOptionsDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Add to cart and buy now from the product page; the store's cart holds the lines, the badge counts them. */
public class AddToCartTest extends ProductHarness {

    /**
     * The one-element array lets the lambda hand back what it found. The cast is unchecked, but
     * the array only ever holds a type.cast result.
     */
    private static <T extends Fragment> T dialog(ProductDetailActivity page, Class<T> type) {
        T[] found = (T[]) new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists; with several matches, the last one
                // in the manager's list is kept.
                if (type.isInstance(fragment) && fragment.getView() != null) found[0] = type.cast(fragment);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The size dialog's button for the i-th size in stock, then Select. */
    private static void chooseSize(ProductDetailActivity page, int i) {
        // i indexes the sizes listed in the dialog, which leave out sold-out ones, so on product
        // 1003 index 0 is S and index 1 is M.
        View view = dialog(page, AddonProductVariantDialogFragment.class).getView();
        ((ViewGroup) view.findViewById(R.id.addonProductVariantSizeLL)).getChildAt(i).findViewById(R.id.horizentol_main_layout).performClick();
        view.findViewById(R.id.addonDialogSelect).performClick();
    }

    private static JSONArray lines() throws Exception {
        // Reads the cart from the store rather than from the screen.
        return new JSONObject(get("user/cart")).getJSONObject("cart").getJSONArray("lineItems");
    }

    private static String size(JSONObject line) throws Exception {
        // The first option type value of the line's variant holds the size name, such as M.
        return line.getJSONObject("variant").getJSONArray("optionTypeValues").getJSONObject(0).getString("pName");
    }

    @Test
    public void addToCartAsksSizeFirst() throws Exception {
        ProductDetailActivity page = open("1003");
        tap(page.findViewById(R.id.stickyAddToCartRippleView));
        View sizes = dialog(page, AddonProductVariantDialogFragment.class).getView();
        assertEquals(3, ((ViewGroup) sizes.findViewById(R.id.addonProductVariantSizeLL)).getChildCount()); // XL sold out
        sizes.findViewById(R.id.addonDialogSelect).performClick();
        // Select with no size chosen gives this toast.
        assertEquals("Select Size to Proceed...", ShadowToast.getTextOfLatestToast());
        chooseSize(page, 1);
        waitFor(() -> "Added to cart".equals(snackbar(page)));
        assertEquals("M", size(lines().getJSONObject(0)));
        // The badge counts the one line just added.
        waitFor(() -> "1".equals(text(page, R.id.cartCountTextView)));

        // a size chip on the page, then buy now: straight to the cart
        ((ViewGroup) page.findViewById(R.id.select_sizeLinearLayout)).getChildAt(2).performClick();
        // With a size chip already chosen, buy now skips the dialog and starts the cart. Chip 2 is
        // L, so the second line is L.
        tap(page.findViewById(R.id.stickyBuyNowRippleView));
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("L", size(lines().getJSONObject(1)));

        // With the server stopped, the add request fails and the page reports no internet in its
        // snackbar.
        server.stop();
        tap(page.findViewById(R.id.stickyAddToCartRippleView));
        waitFor(() -> page.getString(R.string.no_internet).equals(snackbar(page)));
    }

    @Test
    public void buyNowAfterSizeDialogOpensCart() throws Exception {
        ProductDetailActivity page = open("1003");
        tap(page.findViewById(R.id.stickyBuyNowRippleView));
        chooseSize(page, 0);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart is told which screen it was opened from.
        assertEquals("Product Detail", cart.getStringExtra("Source"));
        assertEquals("S", size(lines().getJSONObject(0)));
    }

    @Test
    public void stitchingAndCompleteTheLook() throws Exception {
        ProductDetailActivity page = open("1001");
        ViewGroup look = page.findViewById(R.id.addCompleteLookLL);
        // Product 1001 offers the earrings as its complete-the-look addon, and checking the box
        // adds them next to the main line.
        assertEquals("Silver Jhumka Earrings", text(look, R.id.completeLookAddonTxtTitle));
        ((CheckBox) look.findViewById(R.id.addonCheckBox)).performClick();
        tap(page.findViewById(R.id.stickyAddToCartRippleView));

        View blouse = dialog(page, CustomizationDialogFragment.class).getView();
        ((ViewGroup) blouse.findViewById(R.id.stitchingOptionsLL)).getChildAt(1).performClick(); // Regular Blouse Stitching
        // Choosing a stitching option opens the options dialog on top of the blouse dialog.
        CustomizationOptionsDialogFragment optionsDialog = dialog(page, CustomizationOptionsDialogFragment.class);
        View options = optionsDialog.getView();
        tap(options.findViewById(R.id.doneRippleView)); // no standard size yet: stays open
        settle();
        // isAdded still being true shows that Done without a standard size left the dialog open.
        assertTrue(optionsDialog.isAdded());
        ViewGroup rows = options.findViewById(R.id.customizationLL);
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.stitchingOptionsLL)).getChildAt(1).performClick(); // size 36
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.stitchingOptionsLL)).getChildAt(1).performClick(); // Elbow sleeve
        tap(options.findViewById(R.id.doneRippleView));
        tap(blouse.findViewById(R.id.doneRippleView));
        // Done on the options dialog, then on the blouse dialog, adds both lines.
        waitFor(() -> "Added to cart".equals(snackbar(page)));

        JSONArray lines = lines();
        assertEquals(2, lines.length());
        // The stitching is an addon of the first line, the product itself, priced 650 with one
        // note per chosen row, in row order.
        JSONObject addon = lines.getJSONObject(0).getJSONArray("lineItemAddons").getJSONObject(0);
        assertEquals("Blouse: Regular Blouse Stitching", addon.getString("name"));
        assertEquals("650", addon.getString("price"));
        assertEquals("[\"Standard Stitching Size:size-36\",\"Sleeve:Elbow\"]", addon.getJSONArray("addon_notes").toString());
        // The second line is the earrings, design 1006.
        assertEquals(1006, lines.getJSONObject(1).getInt("designId"));
    }

    /** The page as a rotation recreates it; the pick dialogs it had open are gone, none left empty. */
    private static ProductDetailActivity turn(ProductDetailActivity page) {
        ProductDetailActivity turned = rotate(page);
        settle();
        // Any DialogFragment still attached after the rotation fails the test, named by its
        // toString.
        for (Fragment fragment : turned.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment.toString(), fragment instanceof androidx.fragment.app.DialogFragment);
        }
        return turned;
    }

    @Test
    public void pickDialogsCloseOnARotationAndAreAskedAgain() throws Exception {
        ProductDetailActivity page = open("1003");
        tap(page.findViewById(R.id.stickyAddToCartRippleView));
        dialog(page, AddonProductVariantDialogFragment.class);
        ProductDetailActivity turned = turn(page);
        // The recreated page is awaited before its button is tapped.
        waitFor(() -> turned.findViewById(R.id.stickyAddToCartRippleView) != null);
        tap(turned.findViewById(R.id.stickyAddToCartRippleView));
        chooseSize(turned, 1);
        waitFor(() -> "Added to cart".equals(snackbar(turned)));

        ProductDetailActivity blousePage = open("1001");
        tap(blousePage.findViewById(R.id.stickyAddToCartRippleView));
        View blouse = dialog(blousePage, CustomizationDialogFragment.class).getView();
        ((ViewGroup) blouse.findViewById(R.id.stitchingOptionsLL)).getChildAt(1).performClick();
        dialog(blousePage, CustomizationOptionsDialogFragment.class);
        // The same holds with both stitching dialogs open at the turn.
        turn(blousePage);
    }

    @Test
    public void moveToCartFromWishlist() throws Exception {
        logIn();
        call(Request.RequestTypeEnum.POST, "user/wishlists?design_id=1003"); // asha's list: 1003, 1002
        WishlistActivity wishlist = launch(WishlistActivity.class, new Intent(RuntimeEnvironment.getApplication(), WishlistActivity.class)
                .putExtra("Source", "Product Detail"));
        // Waits for the list to exist and hold more than two rows before rows 0 and 1 are read.
        waitFor(() -> wishlist.findViewById(R.id.recyclerViewWishlist) != null
                && ((ViewGroup) wishlist.findViewById(R.id.recyclerViewWishlist)).getChildCount() > 2);
        ViewGroup list = wishlist.findViewById(R.id.recyclerViewWishlist);
        list.getChildAt(0).findViewById(R.id.moveToCartTextView).performClick(); // 1003 has sizes: the store asks for one
        // The store's size error comes back as the snackbar text.
        waitFor(() -> "size please select a size".equals(snackbar(wishlist)));
        list.getChildAt(1).findViewById(R.id.moveToCartTextView).performClick();
        waitFor(() -> "Successfully added to cart".equals(snackbar(wishlist)));
        assertEquals(1002, lines().getJSONObject(0).getInt("designId"));
        // A moved item leaves the wishlist, and the wait checks this in the store.
        waitFor(() -> !get("user/wishlists").contains("\"id\":1002"));
    }
}
