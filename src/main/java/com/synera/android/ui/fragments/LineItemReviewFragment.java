/*
 * Builds a review form for one order line item from its arguments: the item JSON, a JSON list of
 * questions, header and counter texts, and the order id. One five-star rating bar is added per
 * question, and mRatingBars keeps the same order as mQuestions, so index i pairs a bar with its
 * question. Submit checks that every bar has at least one star, posts the ratings and comment, and
 * moves to the next item on success; skip moves on without posting. The next-item listener is the
 * one given to the constructor, or else a parent fragment or activity that implements
 * LineItemListener.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.SubmitLineItemReviewAsync;
import com.synera.android.models.surveys.LineItem;
import com.synera.android.models.surveys.Question;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line item of an order to review: a 1-5 rating per review question and a comment, submitted
 * to the line item reviews endpoint; submit (when done) or skip moves on to the next item.
 */
public class LineItemReviewFragment extends Fragment implements SubmitLineItemReviewAsync.LineItemLoader {
    /**
     * The no-argument constructor passes null, and so would a recreation through it;
     * notifyNextLineItem then looks the listener up at call time.
     */
    private final LineItemListener mListener;
    private final List<RatingBar> mRatingBars = new ArrayList<>();
    private LineItem mLineItem;
    private List<Question> mQuestions;
    private EditText mReviewEditText;
    private Button mSubmitButton;

    public LineItemReviewFragment() {
        this(null);
    }

    public LineItemReviewFragment(LineItemListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_line_item_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        mLineItem = new Gson().fromJson(args.getString("line_item"), LineItem.class);
        mQuestions = new Gson().fromJson(args.getString("review_question"), new TypeToken<List<Question>>() {
        }.getType());
        ((TextView) view.findViewById(R.id.lineItemHeaderTextView)).setText(args.getString("lineitem_header"));
        ((TextView) view.findViewById(R.id.lineItemCountTextView)).setText(args.getString("line_item_count") + " of " + args.getString("total_line_item"));
        ((TextView) view.findViewById(R.id.lineItemTitleTextView)).setText(mLineItem.getTitle());
        // A scheme is added to the image URL when it lacks one, before Glide loads it with a small
        // placeholder.
        Glide.with(this).load(Utils.addHttpSchemeIfMissing(mLineItem.getImage())).placeholder(R.drawable.placeholder_image_small)
                .into((ImageView) view.findViewById(R.id.lineItemImageView));
        LinearLayout questionsLL = view.findViewById(R.id.questionsLL);
        // A missing question list leaves mQuestions null and adds no rating bars, so submit then
        // posts an empty answers array.
        for (int i = 0; mQuestions != null && i < mQuestions.size(); i++) {
            TextView questionTextView = new TextView(getActivity());
            questionTextView.setText(mQuestions.get(i).getQuestion());
            questionsLL.addView(questionTextView);
            RatingBar ratingBar = new RatingBar(getActivity());
            ratingBar.setNumStars(5);
            // A step of 1 keeps ratings to whole stars, so the int cast below loses nothing.
            ratingBar.setStepSize(1);
            ratingBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            questionsLL.addView(ratingBar);
            mRatingBars.add(ratingBar);
        }
        mReviewEditText = view.findViewById(R.id.lineItemReviewEditText);
        mSubmitButton = view.findViewById(R.id.submitLineItemButton);
        mSubmitButton.setOnClickListener(v -> submitLineItemFeedback());
        view.findViewById(R.id.skipLineItemButton).setOnClickListener(v -> notifyNextLineItem());
    }

    // Body {"order_id","line_item_id","review","answers":[{"question_id","rating"}]}
    @Override
    public void submitLineItemFeedback() {
        JSONObject body = new JSONObject();
        try {
            JSONArray answers = new JSONArray();
            for (int i = 0; i < mRatingBars.size(); i++) {
                // A rating below 1 means the question was left unanswered. The first such question
                // is named in a toast and nothing is sent.
                if (mRatingBars.get(i).getRating() < 1) {
                    Toast.makeText(getActivity(), "Please rate: " + mQuestions.get(i).getQuestion(), Toast.LENGTH_SHORT).show();
                    return;
                }
                answers.put(new JSONObject().put("question_id", mQuestions.get(i).getId()).put("rating", (int) mRatingBars.get(i).getRating()));
            }
            // order_id comes from the arguments as a string, while line_item_id comes from the
            // parsed item; the comment is trimmed.
            body.put("order_id", getArguments().getString("order_id")).put("line_item_id", mLineItem.getId())
                    .put("review", mReviewEditText.getText().toString().trim()).put("answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled while the request is in flight so a second tap cannot send it twice. Only the
        // failure path enables it again, since success moves to the next item.
        mSubmitButton.setEnabled(false);
        new SubmitLineItemReviewAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_LINE_ITEMS_REVIEWS, Request.RequestTypeEnum.POST)
                .setHeaders(Headers.getRequestHeaders()).setBodyJson(body).build());
    }

    @Override
    public void submitFeedbackSuccess(Response response) {
        // The response can arrive after the fragment has gone, when getActivity is no longer
        // usable.
        if (!isAdded()) return;
        Toast.makeText(getActivity(), "Thank you for your review", Toast.LENGTH_SHORT).show();
        notifyNextLineItem();
    }

    @Override
    public void submitFeedbackFailed(Response response) {
        if (!isAdded()) return;
        mSubmitButton.setEnabled(true);
        // A code of 0 shows the no-internet message; any other code shows a generic error.
        Toast.makeText(getActivity(), response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong, Toast.LENGTH_LONG).show();
    }

    private void notifyNextLineItem() {
        LineItemListener listener = mListener;
        // The listener is searched in order: constructor, then parent fragment, then activity. If
        // none is found, skip and a successful submit stop at this item.
        if (listener == null && getParentFragment() instanceof LineItemListener) listener = (LineItemListener) getParentFragment();
        if (listener == null && getActivity() instanceof LineItemListener) listener = (LineItemListener) getActivity();
        if (listener != null) listener.showNextLineItem();
    }

    public interface LineItemListener {
        void showNextLineItem();
    }
}
