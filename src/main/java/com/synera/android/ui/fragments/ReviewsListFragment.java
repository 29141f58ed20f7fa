/*
 * Shows one design's reviews and lets a signed-in buyer write one. onViewCreated wires the buttons
 * and starts the GET of the reviews. onResponseSuccess renders a row per review, and
 * onResponseFailure swaps the spinner for a retry message inside the connection container. Writing
 * a review first checks login, then asks the server whether the user may review. A 200 opens
 * WriteReviewDialogFragment, whose destruction triggers loadRequest again. Every result goes back
 * through the one shared mResult intent, so extras set by an earlier action stay on it when a
 * later action sets the result.
 */
package com.synera.android.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.andexert.library.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.ValidateReviewerAsync;
import com.synera.android.models.ratings.RatingsList;
import com.synera.android.models.ratings.Review;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.BaseMenuActivity;

import java.util.Locale;

/**
 * A design's reviews (args design_id, in_stock). Writing one needs a purchase of the design. The
 * result tells the product screen the new ratings ("reviews_loaded", "ratings_list") or that add to
 * cart was tapped ("add_to_cart_clicked").
 */
public class ReviewsListFragment extends Fragment implements CustomRequestAsync.CustomReqestListener, ValidateReviewerAsync.ValidateReviewerLoader {
    /**
     * One intent is reused for every setResult call, so after a successful load it still carries
     * the ratings extras when add to cart finishes the activity.
     */
    private final Intent mResult = new Intent();
    private int mDesignId;
    private View mConnectionContainer;
    private TextView mSummaryTextView;
    private LinearLayout mReviewsLL;
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reviews_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bundle.getInt returns 0 when "design_id" is absent, and that 0 then goes into the
        // reviews URL.
        mDesignId = getArguments().getInt("design_id");
        mConnectionContainer = view.findViewById(R.id.connectionContainer);
        mSummaryTextView = view.findViewById(R.id.ratingSummaryTextView);
        mReviewsLL = view.findViewById(R.id.reviewsLL);
        view.findViewById(R.id.writeReviewButton).setOnClickListener(v -> validateReview(mDesignId));
        View addToCart = view.findViewById(R.id.addToCartButton);
        // A missing "in_stock" reads as false and hides the button.
        addToCart.setVisibility(getArguments().getBoolean("in_stock") ? View.VISIBLE : View.GONE);
        addToCart.setOnClickListener(v -> {
            // Records the tap on the shared result intent, then closes the screen.
            mResult.putExtra("add_to_cart_clicked", true);
            getActivity().setResult(Activity.RESULT_OK, mResult);
            getActivity().finish();
        });
        ((RippleView) view.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(r -> loadRequest());
        loadRequest();
    }

    @Override
    public void loadRequest() {
        // Shows the spinner and hides any earlier error, so a retry starts from the loading state.
        mConnectionContainer.setVisibility(View.VISIBLE);
        mConnectionContainer.findViewById(R.id.progressWheelLL).setVisibility(View.VISIBLE);
        mConnectionContainer.findViewById(R.id.noInternetLL).setVisibility(View.GONE);
        // This fragment receives both outcomes. The URL is BASE_URL + "designs/<id>/reviews", for
        // example designs/42/reviews.
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.BASE_URL + "designs/" + mDesignId + "/reviews",
                Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
    }

    // {"designAvgRating","totalRatings","reviews":[{"reviewersName","userImage","rating","review","timeAgo"}]}
    @Override
    public void onResponseSuccess(Response response) {
        // Network callbacks can arrive after the fragment is detached, when getActivity() would be
        // null.
        if (!isAdded()) return;
        RatingsList ratingsList = new Gson().fromJson(response.getBody(), RatingsList.class);
        mConnectionContainer.setVisibility(View.GONE);
        // The raw body goes back as well, so the caller can parse the fresh ratings itself. The
        // result is set before rendering, and even when the list is empty.
        mResult.putExtra("reviews_loaded", true);
        mResult.putExtra("ratings_list", response.getBody());
        getActivity().setResult(Activity.RESULT_OK, mResult);
        // Clears rows from an earlier load, because retries and the reload after writing a review
        // call this again.
        mReviewsLL.removeAllViews();
        if (ratingsList.getReviews() == null || ratingsList.getReviews().isEmpty()) {
            mSummaryTextView.setText("No reviews yet. Be the first one to review!");
            return;
        }
        // Locale.US keeps the decimal point fixed: an average of 4.26 over 12 ratings reads
        // "4.3/5.0 based on 12 ratings".
        mSummaryTextView.setText(String.format(Locale.US, "%.1f/5.0 based on %d ratings",
                ratingsList.getDesignAvgRating(), ratingsList.getTotalRatings()));
        for (Review review : ratingsList.getReviews()) {
            // The row is inflated with the parent for its layout params but not attached, and it
            // is added below once filled.
            View row = getLayoutInflater().inflate(R.layout.grid_review, mReviewsLL, false);
            ((TextView) row.findViewById(R.id.user_name)).setText(review.getReviewersName() != null ? review.getReviewersName() : "Guest Review");
            ((TextView) row.findViewById(R.id.time_ago)).setText(review.getTimeAgo());
            ((RatingBar) row.findViewById(R.id.product_rating)).setRating(review.getRating() == null ? 0 : review.getRating().floatValue());
            ((TextView) row.findViewById(R.id.user_review)).setText(review.getReview());
            // Rows without an image keep the layout's default picture. The URL passes through
            // addHttpSchemeIfMissing first.
            if (review.getUserImage() != null) {
                ((SimpleDraweeView) row.findViewById(R.id.user_image)).setImageURI(Utils.addHttpSchemeIfMissing(review.getUserImage()));
            }
            mReviewsLL.addView(row);
        }
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mConnectionContainer.findViewById(R.id.progressWheelLL).setVisibility(View.GONE);
        // A response code of 0 is treated as no connection; any other failure shows the generic
        // error.
        mConnectionContainer.findViewById(R.id.noInternetLL).setVisibility(View.VISIBLE);
        ((TextView) mConnectionContainer.findViewById(R.id.error_message_text)).setText(
                response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong);
    }

    @Override
    public void validateReview(Integer designId) {
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
        // Signed-out users get the login fragment instead, titled with the reason. The login-shown
        // flag is cleared first.
        if (!preferences.getLoggedIn()) {
            preferences.clearLoginFragmentShown();
            Bundle bundle = new Bundle();
            bundle.putString("title", "You need to Log in to rate this product\n\nConnect using");
            ((BaseMenuActivity) getActivity()).showLoginFragment(bundle);
            return;
        }
        // A cancelable spinner runs while the eligibility check is in flight; onValidateReview
        // dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), null, "Verifying...", true, true);
        // The design id travels with the task, so the callback knows which design to open the
        // dialog for.
        new ValidateReviewerAsync(this, designId).executeTask(new Request.RequestBuilder(ApiUrls.API_VALIDATE_REVIEWER + "?design_id=" + designId,
                Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
    }

    /**
     * 200 opens the review dialog (the list reloads when it closes), 403 means no purchase of the design.
     */
    @Override
    public void onValidateReview(Response response, Integer designId) {
        if (!isAdded()) return;
        // Dismissed before branching, so the spinner closes on every outcome.
        mProgressDialog.dismiss();
        // Code 0 means the check never got a response from the server.
        if (response.getResponseCode() == 0) {
            Utils.showSnackbar(getString(R.string.no_internet), getActivity());
        } else if (response.getResponseCode() == 200) {
            WriteReviewDialogFragment dialog = WriteReviewDialogFragment.newInstance(SharedPreferencesManager.getInstance().getUserName(), designId, null, null, null);
            dialog.show(getChildFragmentManager(), "");
            // ON_DESTROY fires however the dialog goes away. The isAdded check skips the reload
            // when this fragment is already gone.
            dialog.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && isAdded()) loadRequest();
            });
        } else if (response.getResponseCode() == 403) {
            Utils.showSnackbar("You need to have successful purchase history before you can review this product.", getActivity());
        } else {
            Utils.showSnackbar("Some Error Occurred", getActivity());
        }
    }
}
