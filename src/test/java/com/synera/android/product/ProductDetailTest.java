/*
 * Checks the product page, reached from a home card or opened directly by product id. card()
 * searches the home screen's view tree for a card by title, and checkCod() enters a pincode and
 * taps the check. Tests read prices, sizes, specifications and similar products, the COD and
 * delivery answers, the image pager, stitching options and outgoing links, and the wishlist heart
 * for a guest and a signed-in user. The last test covers the video page and the order-on-chat
 * flow, enabled through remote config.
 */
package com.synera.android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputLayout;
import com.synera.android.R;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ReviewsListActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.fragments.LoginDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The product page from a home card: price, sizes, sections, similar products, COD check, wishlist, links. */
public class ProductDetailTest extends ProductHarness {

    /** The ripple of the home card whose title is the text. */
    private static View card(View view, String title) {
        // Searches depth first. On a TextView whose text equals the title, it climbs parents until
        // it reaches a RippleView and returns that card container.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(title)) {
            while (!(view instanceof RippleView)) view = (View) view.getParent();
            return view;
        }
        // A view that is not a group ends the loop at once. The first match in child order wins,
        // and null means none under this view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = card(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void productPageFromHome() {
        // follow() gives the screen the splash started, the home screen.
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        View[] kurta = new View[1];
        // Assigning inside the condition keeps the card found by the last, successful poll.
        waitFor(() -> (kurta[0] = card(home.getWindow().getDecorView(), "Cotton Anarkali Kurta")) != null);
        tap(kurta[0]);
        ProductDetailActivity page = (ProductDetailActivity) follow(home);
        // Waits for the similar-products list to hold more than two rows, since the third is
        // tapped below.
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() > 2);

        List<String> texts = visibleTexts(page.getWindow().getDecorView());
        // The 25.0% follows from the prices: (2400 - 1800) / 2400 = 0.25.
        assertTrue(texts.containsAll(Arrays.asList("Cotton Anarkali Kurta", "₹1800", "₹2400", "(25.0% OFF)", "S", "M", "L",
                "Sold by: Varanasi Weaves", "We ship to all serviceable pincodes in India.", "Bridal Lehenga", "Chanderi Salwar Suit")));
        assertFalse(texts.contains("XL")); // sold out
        // a similar product opens its own page
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.gridCardRelativeLayout).performClick();
        // Tapping the third similar card starts another product page, with that product's id as
        // productId.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("productId"));
    }

    /** Both specification sections show what the package contains. */
    @Test
    public void specificationsShowThePackage() {
        ProductDetailActivity page = open("1003");
        List<String> texts = visibleTexts(page.findViewById(R.id.specLL));
        // The package entry must appear exactly twice across the specification views.
        assertEquals(texts.toString(), 2, texts.stream().filter("1 kurta"::equals).count());
    }

    private static void checkCod(ProductDetailActivity page, String pincode) {
        ((EditText) page.findViewById(R.id.txtCheckCod)).setText(pincode);
        tap(page.findViewById(R.id.check_cod_ripple_view));
    }

    @Test
    public void codCheckAnswers() {
        ProductDetailActivity page = open("1003");
        TextView delivery = page.findViewById(R.id.estimatedDeliveryDate);
        // A five-digit pincode is rejected on the field itself as invalid.
        checkCod(page, "56000");
        assertEquals("Please enter valid pincode", ((TextInputLayout) page.findViewById(R.id.hintTextView)).getError().toString());
        // product 3 days + Bengaluru 2 days
        String eta = LocalDate.now(ZoneId.of("Asia/Kolkata")).plusDays(5).format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH));
        checkCod(page, "560001");
        waitFor(() -> delivery.getText().toString().equals("Estimated Delivery: " + eta));
        checkCod(page, "999999");
        waitFor(() -> "Delivery is not available at 999999".equals(snackbar(page)));
        // An undeliverable pincode also hides the earlier estimate.
        assertFalse(delivery.isShown());
        // Stopping the server turns the same valid check into a no-internet snackbar.
        server.stop();
        checkCod(page, "560001");
        waitFor(() -> page.getString(R.string.no_internet).equals(snackbar(page)));
    }

    @Test
    public void priceImagesStitchingAndLinks() {
        ProductDetailActivity plain = open("1006");
        assertEquals("₹1200", text(plain, R.id.priceTextView));
        // Without a discount both views are empty, so their joined text is empty too.
        assertEquals("", text(plain, R.id.originalPriceTextView) + text(plain, R.id.priceDiscountTextView));

        ProductDetailActivity page = open("1001");
        // after a swipe to the last of 3 images the right arrow wraps to the first
        ViewPager pager = page.findViewById(R.id.productImageViewPager);
        // Item 2 is the third image. The modulo lets the wrap land on any page index that shows
        // the first image.
        pager.setCurrentItem(2);
        page.findViewById(R.id.right_arrow).performClick();
        assertEquals(0, pager.getCurrentItem() % 3);

        // regular blouse stitching: a bust size opens all its option rows
        page.findViewById(R.id.main_addon_spinner_container).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The second radio button is a bust size, and choosing it shows the stitching price and
        // the sleeve row.
        RadioGroup sizes = page.findViewById(R.id.stitching_sizes_container);
        ((RadioButton) sizes.getChildAt(1)).setChecked(true);
        assertTrue(visibleTexts(page.findViewById(R.id.main_addon_layout)).containsAll(Arrays.asList(
                "Regular Blouse Stitching -", "₹ 650.0", "Select Sleeve", "Yes ₹150")));

        tap(page.findViewById(R.id.designerNameRippleContainer));
        Intent designer = shadowOf(page).getNextStartedActivity();
        assertEquals(DesignerActivity.class.getName(), designer.getComponent().getClassName());
        // The designer id travels as a long, while the design id below travels as an int.
        assertEquals(11L, designer.getLongExtra("designer_id", 0));
        page.findViewById(R.id.reviews_container).performClick();
        Intent reviews = shadowOf(page).getNextStartedActivity();
        assertEquals(ReviewsListActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(1001, reviews.getIntExtra("design_id", 0));
        page.findViewById(R.id.imgShareProductDetail).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The share goes through a chooser, so the ACTION_SEND intent is the one wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Kanchipuram Silk Saree"));
    }

    @Test
    public void wishlistHeart() throws Exception {
        ProductDetailActivity guest = open("1003");
        guest.findViewById(R.id.wishlistToggleButton).performClick();
        // A guest's tap opens the login dialog instead of saving.
        waitFor(() -> guest.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG) != null);

        logIn();
        // A fresh page after logIn loads in the signed-in state.
        ProductDetailActivity page = open("1003");
        page.findViewById(R.id.wishlistToggleButton).performClick();
        waitFor(() -> "Added to your Wishlist".equals(snackbar(page)));
        assertTrue(get("user/wishlists").contains("\"id\":1003"));
        // The count next to the heart reads (1) after this add.
        assertEquals("(1)", text(page, R.id.wishlistTextView));
        page.findViewById(R.id.wishlistToggleButton).performClick();
        waitFor(() -> "Removed from your Wishlist".equals(snackbar(page)));
        assertFalse(get("user/wishlists").contains("\"id\":1003"));
    }

    /** From the start: a product's video page plays the served video, a product without one has none; Order on WhatsApp. */
    @Test
    public void videoPageAndOrderOnWhatsapp() throws Exception {
        // Turning the remote flag on makes the order-on-chat button appear, which is checked
        // further down.
        server.remoteConfig().put("order_on_whatsapp", "true");
        Activity home = follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        View[] kurta = new View[1];
        waitFor(() -> (kurta[0] = card(home.getWindow().getDecorView(), "Cotton Anarkali Kurta")) != null);
        tap(kurta[0]);
        ProductDetailActivity plain = (ProductDetailActivity) follow(home);
        waitFor(() -> ((RecyclerView) plain.findViewById(R.id.recyclerView)).getChildCount() > 2);
        // no video: 2 images, no video icon, the first page stays an image
        assertEquals(2, ((ViewGroup) plain.findViewById(R.id.indicator)).getChildCount());
        // img4 is the video icon, hidden for a product with no video.
        assertFalse(plain.findViewById(R.id.img4).isShown());
        plain.findViewById(R.id.right_arrow).performClick();
        plain.findViewById(R.id.left_arrow).performClick();
        // Right then left returns to the first page, where the flipper stays on child 0, the
        // image.
        assertEquals(0, ((ViewFlipper) plain.findViewById(R.id.simpleViewFlipper)).getDisplayedChild());

        // its similar Bridal Lehenga has a video
        ((RecyclerView) plain.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.gridCardRelativeLayout).performClick();
        ProductDetailActivity page = (ProductDetailActivity) follow(plain);
        // Waits as on the first page before the indicator is read.
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() > 2);

        // 4 images and the video page; back on the first page the video shows and plays
        assertEquals(5, ((ViewGroup) page.findViewById(R.id.indicator)).getChildCount());
        // Here the indicator has one dot per image plus one for the video, 4 + 1 = 5, and the
        // video icon shows.
        assertTrue(page.findViewById(R.id.img4).isShown());
        page.findViewById(R.id.right_arrow).performClick();
        page.findViewById(R.id.left_arrow).performClick();
        // After the same arrows the flipper shows child 1, the video, on the first page.
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.simpleViewFlipper)).getDisplayedChild());
        Player player = ((PlayerView) page.findViewById(R.id.pv_main)).getPlayer();
        String video = player.getCurrentMediaItem().playbackProperties.uri.toString();
        assertEquals(server.url() + "/product-video/1004.mp4", video);
        // Opening the URL checks that the server really serves it as video/mp4.
        assertEquals("video/mp4", new URL(video).openConnection().getContentType());
        // playWhenReady being true means the player was told to play.
        assertTrue(player.getPlayWhenReady());

        assertTrue(page.findViewById(R.id.orderOnWhatsappRippleContainer).isShown());
        // the contact choice; adding the number by hand copies the env vars' number and asks to save it
        tap(page.findViewById(R.id.orderOnWhatsappRippleContainer));
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(visibleTexts(choice.getWindow().getDecorView()).contains(page.getString(R.string.order_on_whatsapp_permission_text)));
        // The negative button is the add-by-hand path: it copies the number and toasts a request
        // to save it.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> page.getString(R.string.add_whatsapp_number_manually_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("+919800012345", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // then the chat, once the image it carries is loaded
        tap(page.findViewById(R.id.orderOnWhatsappRippleContainer));
        // The first tap, before the image has loaded, only gives this toast.
        assertEquals("Wait for the image to load", ShadowToast.getTextOfLatestToast());
        while (shadowOf(page).getNextStartedActivity() != null) ; // the start's own (the notification permission)
        Intent[] chat = new Intent[1];
        // Tapping is repeated until a start is recorded, that is, until the image is ready.
        waitFor(() -> {
            tap(page.findViewById(R.id.orderOnWhatsappRippleContainer));
            return (chat[0] = shadowOf(page).getNextStartedActivity()) != null;
        });
        assertEquals("com.whatsapp", chat[0].getPackage());
        // the image goes to the other app as a content link it is granted to read
        assertEquals("content", ((android.net.Uri) chat[0].getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The message carries the price and the product link with id 1004, the product opened from
        // the similar list.
        assertEquals("Hi, I'm looking to buy this product for \u20B9 38250. https://www.storefront.example/designs/1004", chat[0].getStringExtra(Intent.EXTRA_TEXT));
    }
}
