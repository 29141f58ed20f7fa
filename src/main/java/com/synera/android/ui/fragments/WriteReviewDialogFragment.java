/*
 * Collects a star rating and written review for one design and sends it to the server, as a new
 * review or as an edit of an existing one. newInstance packs the caller's values into the
 * arguments, and onCreateView prefills the rating bar and text box from them. The submit button
 * calls addReview, which builds a JSON body and hands the request to AddReviewAsync. That task
 * reports back through onAddReviewSuccess, which notifies the target fragment and closes the
 * dialog, or onAddReviewFailed, which re-enables the button and shows an error.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.synera.android.R;
import com.synera.android.async.AddReviewAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rating (1-5) and review of a design, sent to the reviews endpoint (PUT to the review's own
 * URL when a reviewId is given). On success the target fragment gets onReviewSubmitted.
 */
public class WriteReviewDialogFragment extends DialogFragment implements AddReviewAsync.ReviewLoader {
    private RatingBar mRatingBar;
    private EditText mReviewEditText;
    private Button mSubmitButton;

    /**
     * designId is unboxed by putInt, so it must be non-null. A null rating or reviewId leaves its
     * key out: no key for rating means an empty bar, and no key for reviewId means a new review.
     */
    public static WriteReviewDialogFragment newInstance(String userName, Integer designId, Integer rating, String review, Integer reviewId) {
        WriteReviewDialogFragment fragment = new WriteReviewDialogFragment();
        Bundle args = new Bundle();
        args.putString("userName", userName);
        args.putInt("designId", designId);
        if (rating != null) args.putInt("rating", rating);
        args.putString("review", review);
        if (reviewId != null) args.putInt("reviewId", reviewId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_write_review, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.reviewerNameTextView)).setText(args.getString("userName", ""));
        mRatingBar = view.findViewById(R.id.reviewRatingBar);
        // With no "rating" key, getInt falls back to 0, so the bar starts empty and addReview
        // refuses to send until the user picks a star.
        mRatingBar.setRating(args.getInt("rating", 0));
        mReviewEditText = view.findViewById(R.id.reviewEditText);
        mReviewEditText.setText(args.getString("review"));
        mSubmitButton = view.findViewById(R.id.submitReviewButton);
        mSubmitButton.setOnClickListener(v -> addReview());
        return view;
    }

    @Override
    public void addReview() {
        // The cast drops any fraction, so 3.5 is sent as 3, and 0.5 becomes 0, which the check
        // below treats as unrated.
        int rating = (int) mRatingBar.getRating();
        if (rating < 1) {
            Toast.makeText(getActivity(), "Please rate the product", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("design_id", getArguments().getInt("designId"));
            body.put("rating", rating);
            body.put("review", mReviewEditText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A "reviewId" key exists only when newInstance got a non-null reviewId. For example,
        // reviewId 42 gives REVIEWS + "/42" and a PUT; without it the request is a POST to REVIEWS
        // itself.
        boolean edit = getArguments().containsKey("reviewId");
        String url = edit ? ApiUrls.REVIEWS + "/" + getArguments().getInt("reviewId") : ApiUrls.REVIEWS;
        // The button is disabled before sending so repeated taps cannot send the review twice.
        // Only the failure callback turns it back on, because success closes the dialog.
        mSubmitButton.setEnabled(false);
        new AddReviewAsync(this, getActivity()).executeTask(new Request.RequestBuilder(url,
                edit ? Request.RequestTypeEnum.PUT : Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders())
                .setBodyJson(body)
                .build());
    }

    @Override
    public void onAddReviewSuccess(Response addReviewResponse) {
        // The response can arrive after the dialog has been closed. When the fragment is detached,
        // getActivity() and the views are no longer usable, so the callback stops here.
        if (!isAdded()) return;
        Toast.makeText(getActivity(), "Thank you for your review", Toast.LENGTH_SHORT).show();
        // Only a target fragment of this type is told. The values are read again from the views,
        // so they match what was sent unless the user changed them while the request ran.
        if (getTargetFragment() instanceof ProductDetailWithSimilarProductsFragment) {
            ((ProductDetailWithSimilarProductsFragment) getTargetFragment())
                    .onReviewSubmitted((int) mRatingBar.getRating(), mReviewEditText.getText().toString().trim());
        }
        dismiss();
    }

    @Override
    public void onAddReviewFailed(Response addReviewResponse) {
        if (!isAdded()) return;
        mSubmitButton.setEnabled(true);
        // A response code of 0 is shown as no connection and any other code as a generic error. A
        // JSON body with an "errors" string replaces either message; a body that fails to parse
        // keeps the default.
        String message = getString(addReviewResponse.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong);
        try {
            message = new JSONObject(addReviewResponse.getBody()).getString("errors");
        } catch (JSONException ignored) {
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
