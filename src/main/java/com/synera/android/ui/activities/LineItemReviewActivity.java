/*
 * Takes a customer through reviewing an order's line items one at a time. onCreate deserializes a
 * FeedBack from the RESPONSE extra and fixes the total count, then showNextLineItem removes the
 * first line item, serializes it and the shared review questions into a bundle, and swaps in a new
 * LineItemReviewFragment. The fragment is constructed with this activity as its LineItemListener,
 * so it can call showNextLineItem to advance. The activity finishes once no line items remain.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.models.surveys.FeedBack;
import com.synera.android.models.surveys.LineItem;
import com.synera.android.models.surveys.Question;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.LineItemReviewFragment;

import java.lang.reflect.Type;
import java.util.List;

public class LineItemReviewActivity extends BaseMenuActivity implements LineItemReviewFragment.LineItemListener {


    static final String TAG = LineItemReviewActivity.class.getSimpleName();

    LineItemReviewFragment mFragment;
    private FeedBack mFeedBack;
    /**
     * mCount is the total taken before any item is removed; mCounter is the 1-based position of
     * the item being shown.
     */
    private Integer mCount, mCounter = 0;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_item_review);
        initToolbar();
        Bundle mExtras = getIntent().getExtras();

        Gson gson = new Gson();

        if (mExtras.getString("RESPONSE") != null) {
            mFeedBack = gson.fromJson(mExtras.getString("RESPONSE"), FeedBack.class);
        }

        mToolbar.setLogo(null);
        setTitle("Product Review");
        setupActionBarBackButton();
        // Captured before showNextLineItem starts removing items, so it stays the original total:
        // with 3 items the fragments see 1 of 3, 2 of 3 and 3 of 3, and a fourth call finds the
        // list empty and finishes.
        mCount = mFeedBack.getLineItems().size();
        showNextLineItem();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        setupActionBarBackButton();
        return true;
    }

    @Override
    public void showNextLineItem() {


        /**
         * If mFeedBack is Not null & LineItems in the mFeedBack is NOT Empty perform the below Task
         */
        if (mFeedBack != null && !mFeedBack.getLineItems().isEmpty()) {


            /**
             * Select the First LineItem from the LineItems
             */
            LineItem mLineItem = mFeedBack.getLineItems().get(0);


            /**
             * Remove the first Element as it will no longer be required after getting it's value.
             */
            mFeedBack.getLineItems().remove(0);

            List<Question> mQuestion = mFeedBack.getReviewQuestions();

            Type mQuestionToken = new TypeToken<List<Question>>() {
            }.getType();


            Gson gson = new Gson();

            String mLineData = gson.toJson(mLineItem, LineItem.class);
            String mQuestionRes = gson.toJson(mQuestion, mQuestionToken);

            /**
             * Bundle to be passed to fragment.
             */
            Bundle bundle = new Bundle();
            bundle.putString("lineitem_header", mFeedBack.getHeadings().getLineitemHeading());
            bundle.putString("order_id", String.valueOf(mFeedBack.getOrderId()));
            bundle.putString("line_item", mLineData);
            bundle.putString("review_question", mQuestionRes);
            bundle.putString("line_item_count", String.valueOf(++mCounter));
            bundle.putString("total_line_item", String.valueOf(mCount));

            Logger.d(TAG, bundle.toString());

            // The previous fragment is removed before the replace; both transactions use
            // commitAllowingStateLoss, so they go ahead even after the state is saved, though they
            // can be lost on restore.
            if (mFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            }
            /**
             * Get SupportFragmentManager
             */
            mFragment = new LineItemReviewFragment(this);
            FragmentManager mFragmentManager = getSupportFragmentManager();

            /**
             * Beginning Fragment transaction.
             */
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            /**
             * Passing the bundle to the review fragment.
             */
            mFragment.setArguments(bundle);

            mFragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_left,
                    R.anim.fragment_slide_out_left);
            // Each fragment gets a distinct tag from the counter, for example LineItemFragment2
            // for the second item.
            mFragmentTransaction.replace(R.id.container, mFragment, "LineItemFragment" + mCounter);

            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            // Feedback that is null or has no line items left ends the activity.
            finish();
        }


    }

}
