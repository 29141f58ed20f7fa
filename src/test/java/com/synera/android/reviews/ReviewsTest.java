/*
 * Runs the reviews screens end to end against the store API of the harness. Each test first signs
 * in through the splash screen with start. Orders are placed straight through the API with order,
 * so that the app sees a purchase history. The screens are read back through texts and
 * visibleTexts, and waitFor polls until each asynchronous load has landed. The tests cover writing
 * a review from the product page, the reviews list offline with its add-to-cart result, the survey
 * deep link with its per-item review steps, and the push that lists followed users' ratings.
 */
package com.synera.android.reviews;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.synera.android.R;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ReviewsListActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.UsersProfileActivity;
import com.synera.android.videos.CommunityHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A product's reviews and writing one (buyers only), the survey link with its line-item review, the followed users' ratings push. */
public class ReviewsTest extends CommunityHarness {

    /**
     * Every test calls this first, so each screen under test runs with a signed-in session.
     */
    private void start() {
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        login("asha@example.com", "secret123");
        drain();
    }

    /** A cash-on-delivery order of the designs, through the store's API; its number. */
    private static String order(int... designs) throws Exception {
        // Each design becomes one line item with quantity 1 and the same fixed variant id. With no
        // designs, the cart post carries an empty list.
        JSONArray items = new JSONArray();
        for (int design : designs) items.put(new JSONObject().put("design_id", design).put("quantity", 1).put("variant_id", 10031));
        call("user/cart/line_item", Request.RequestTypeEnum.POST, new JSONObject().put("line_items", items));
        // The account's first saved address serves as both billing and shipping address. The
        // account must already hold at least one address, or getJSONObject(0) throws.
        String address = call("user/addresses", Request.RequestTypeEnum.GET, null).getJSONArray("addresses").getJSONObject(0).getString("id");
        // Pay type COD places the order with no payment step. The order number returned is what
        // the survey link in surveyLinkAndLineItemReview needs.
        return call("user/orders", Request.RequestTypeEnum.POST, new JSONObject().put("order", new JSONObject()
                .put("billing_address", address).put("shipping_address", address).put("pay_type", "COD"))).getString("number");
    }

    /**
     * Opens the write-review dialog and returns the root view of its window. The dialog is a child
     * fragment of the fragment in fragment_container, so the child fragment manager is searched.
     * waitFor polls until that manager holds a fragment, and the first fragment is taken as the
     * dialog.
     */
    private static View writeDialog(Activity reviews) {
        reviews.findViewById(R.id.writeReviewButton).performClick();
        FragmentManager list = ((FragmentActivity) reviews).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
        waitFor(() -> !list.getFragments().isEmpty());
        return ((DialogFragment) list.getFragments().get(0)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void writeAReviewAfterAPurchase() throws Exception {
        start();
        // Product 1001 is the design ordered later in this test, so the first try at writing, made
        // before any order, is refused.
        Activity product = launch(ProductDetailActivity.class, new Intent().putExtra("productId", "1001").putExtra("listingType", "Home Page"));
        waitFor(() -> product.findViewById(R.id.reviews_container) != null);
        product.findViewById(R.id.reviews_container).performClick();
        Activity reviews = next();
        // The seeded reviews list holds one 5-star rating by another user.
        waitFor(() -> texts(reviews).containsAll(asList("5.0/5.0 based on 1 ratings", "Ravi Kumar", "Beautiful weave and the zari is rich.")));
        reviews.findViewById(R.id.writeReviewButton).performClick();
        // With no purchase, the button shows the purchase-history message instead of the dialog.
        waitFor(() -> texts(reviews).contains("You need to have successful purchase history before you can review this product."));

        // After this order the same button opens the dialog, so purchase history is checked on the
        // click and not only when the list opened.
        order(1001);
        View dialog = writeDialog(reviews);
        // The dialog shows the signed-in user's name.
        assertTrue(visibleTexts(dialog).contains("Asha Rao"));
        dialog.findViewById(R.id.submitReviewButton).performClick();
        // A submit with no rating is refused with a toast.
        assertEquals("Please rate the product", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.reviewRatingBar)).setRating(3);
        ((EditText) dialog.findViewById(R.id.reviewEditText)).setText("Lovely colour, thin blouse");
        dialog.findViewById(R.id.submitReviewButton).performClick();
        // The new average is (5 + 3) / 2 = 4.0 over 2 ratings, and the new review is listed with
        // its text.
        waitFor(() -> texts(reviews).containsAll(asList("4.0/5.0 based on 2 ratings", "Asha Rao", "Lovely colour, thin blouse")));
        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast());

        // back on the product page, with the list's result
        shadowOf(product).receiveResult(reviews.getIntent(), shadowOf(reviews).getResultCode(), shadowOf(reviews).getResultIntent());
        // The product page takes its summary from the list's result intent, shown as the average
        // and a separate count label.
        assertTrue(texts(product).containsAll(asList("4.0", "based on 2 ratings")));
    }

    @Test
    public void reviewsOfflineAndAddToCart() {
        start();
        // Going offline before the launch makes the first load fail, which shows the error view
        // with Retry.
        offline(true);
        Activity reviews = launch(ReviewsListActivity.class, new Intent().putExtra("design_id", 1003).putExtra("in_stock", true));
        waitFor(() -> texts(reviews).containsAll(asList("No internet connection", "Retry")));
        reviews.findViewById(R.id.writeReviewButton).performClick();
        // A write click while offline keeps the error view and adds a snackbar; no dialog opens.
        waitFor(() -> texts(reviews).contains("No internet connection") && reviews.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        offline(false);
        // Retry is tapped only after going back online, so the reload succeeds and the Retry view
        // is gone.
        tap(reviews.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> texts(reviews).contains("4.0/5.0 based on 1 ratings"));
        assertFalse(texts(reviews).contains("Retry"));
        reviews.findViewById(R.id.addToCartButton).performClick();
        // Add to cart closes the list and reports the click to the caller through the boolean
        // result extra add_to_cart_clicked.
        assertTrue(reviews.isFinishing());
        assertTrue(shadowOf(reviews).getResultIntent().getBooleanExtra("add_to_cart_clicked", false));
    }

    @Test
    public void surveyLinkAndLineItemReview() throws Exception {
        start();
        // Two designs in one order give two line items, which the review steps walk through one at
        // a time.
        String number = order(1001, 1003);
        drain();
        // This link carries a fixed order number, not the one just placed. The survey still opens,
        // but its submit ends in the generic error toast.
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://m.examplestore.example/surveys/new?order_number=SY1&user_email=asha@example.com&token=t1"))));
        Activity survey = next();
        survey.findViewById(R.id.submitNpsButton).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        drain();
        // This link carries the number of the order just placed.
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://m.examplestore.example/surveys/new?order_number=" + number + "&user_email=asha@example.com&token=t1"))));
        Activity nps = next();
        ((SeekBar) nps.findViewById(R.id.npsSeekBar)).setProgress(9);
        // Seek bar progress 9 is shown as the label 9.
        assertTrue(texts(nps).contains("9"));
        nps.findViewById(R.id.submitNpsButton).performClick();
        Activity lines = next();
        // Submitting the score opens the line-item screen and finishes the score screen.
        assertTrue(nps.isFinishing());
        // Items are shown with a counter. Item 1 of 2 is the first design ordered, followed by its
        // rating questions.
        waitFor(() -> texts(lines).containsAll(asList("1 of 2", "Kanchipuram Silk Saree", "Quality of the product", "Value for money")));
        lines.findViewById(R.id.submitLineItemButton).performClick();
        // An incomplete submit names the first unrated question in the toast.
        assertEquals("Please rate: Quality of the product", ShadowToast.getTextOfLatestToast());
        ViewGroup questions = lines.findViewById(R.id.questionsLL);
        // questionsLL alternates question labels and rating bars. The odd children from index 1
        // are therefore the bars, and each is given 2 stars.
        for (int i = 1; i < questions.getChildCount(); i += 2) ((RatingBar) questions.getChildAt(i)).setRating(2);
        lines.findViewById(R.id.submitLineItemButton).performClick();
        // A complete submit moves on to item 2 of 2.
        waitFor(() -> texts(lines).containsAll(asList("2 of 2", "Cotton Anarkali Kurta")));
        lines.findViewById(R.id.skipLineItemButton).performClick();
        // Skipping the last item closes the screen, so the second design gets no review.
        assertTrue(lines.isFinishing());
        JSONObject ratings = call("designs/1001/reviews", Request.RequestTypeEnum.GET, null);
        // Reading design 1001 back through the API shows the line-item rating stored as a review.
        // The total of 2 counts it together with the seeded rating, and the first listed review
        // holds the 2 given here.
        assertEquals(asList(2, 2), asList(ratings.getInt("totalRatings"), ratings.getJSONArray("reviews").getJSONObject(0).getInt("rating")));
    }

    @Test
    public void followedUsersRatingsPush() throws Exception {
        start();
        order(1001, 1005);
        // Reviewing needs a purchase, so both designs are ordered before the two reviews are
        // posted through the API. Their ids are then put into the push payload.
        String first = call("user/reviews", Request.RequestTypeEnum.POST, new JSONObject().put("design_id", 1001).put("rating", 4).put("review", "Rich zari")).getString("id");
        String second = call("user/reviews", Request.RequestTypeEnum.POST, new JSONObject().put("design_id", 1005).put("rating", 2).put("review", "Thin dupatta")).getString("id");
        // Going offline before the push opens the screen makes the screen's first load fail.
        offline(true);
        drain();
        // The extras stand for a push: bundleFrom and type send the splash to the ratings screen,
        // and review_ids is a JSON array string holding the two ids.
        follow(launch(SplashActivity.class, new Intent().putExtra("bundleFrom", "firebase").putExtra("type", "followers_ratings")
                .putExtra("review_ids", "[" + first + "," + second + "]").putExtra("rowId", 1)));
        Activity ratings = next();
        offline(false);
        // Going back online right after the launch still leaves the failure shown, so a Retry is
        // needed to load.
        waitFor(() -> texts(ratings).containsAll(asList("Please check your internet connection", "Retry")));
        tap(ratings.findViewById(R.id.retry_button_ripple_container));
        waitFor(() -> texts(ratings).containsAll(asList("Asha Rao rated", "Kanchipuram Silk Saree", "Rich zari", "Chanderi Salwar Suit", "Thin dupatta")));
        // Both rows are the signed-in user's, so the second row's click opens that user's profile,
        // with id 101.
        views(ratings, R.id.userLL).get(1).performClick();
        Intent profile = nextIntent();
        assertEquals(UsersProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(asList("Asha Rao", 101), asList(profile.getStringExtra("userName"), profile.getIntExtra("id", 0)));
    }
}
