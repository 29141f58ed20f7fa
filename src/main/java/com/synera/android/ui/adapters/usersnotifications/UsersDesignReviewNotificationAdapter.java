/*
 * Binds a list of rating-review records into rows and appends one footer row. The footer view is
 * kept so that showProgress and hideProgress can cross-fade its progress wheel and its
 * no-connection panel. Taps go out through UserReviewItemClickListener: the user block reports the
 * row position and the footer's retry ripple calls onRetryButtonClicked. The design image starts
 * ProductDetailActivity directly. The caller owns the list and notifies the adapter when it grows,
 * and lastPage removes the footer for good.
 */
package com.synera.android.ui.adapters.usersnotifications;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.Utils;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.reviewsnotifications.RatingReviewData;
import com.synera.android.ui.activities.ProductDetailActivity;

import java.util.List;

/**
 * One row per rating by a followed user: the user (opens their profile), the design (opens its
 * product page), the rating and review. A progress/retry footer stays until lastPage().
 */
public class UsersDesignReviewNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener {
    /**
     * View type of the trailing footer row; every data row uses type 0.
     */
    private static final int FOOTER = 1;
    private final Context mContext;
    private final List<RatingReviewData> mRatingReviewData;
    private final UserReviewItemClickListener mListener;
    /**
     * Once true, the footer row is dropped from the count and nothing here sets it back to false.
     */
    private boolean mAllPagesShown = false;
    /**
     * The most recently inflated footer view. It is null until the footer is first created, so
     * progress calls before that do nothing.
     */
    private View mFooter;

    public UsersDesignReviewNotificationAdapter(Context context, List<RatingReviewData> ratingReviewData, UserReviewItemClickListener listener) {
        mContext = context;
        mRatingReviewData = ratingReviewData;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer while more pages may follow: 10 records give 11 rows, or
        // 10 after lastPage().
        return mRatingReviewData.size() + (mAllPagesShown ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer, e.g. position 10 of a 10-record
        // list.
        return position < mRatingReviewData.size() ? 0 : FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            // Each footer inflation replaces the stored view, so showProgress and hideProgress
            // always act on the latest footer.
            mFooter = LayoutInflater.from(mContext).inflate(R.layout.include_no_internet, parent, false);
            ((RippleView) mFooter.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(this);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the view; binding looks
            // up child views by id every time.
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_design_review, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer takes no data from the list; only showProgress and hideProgress change its
        // state.
        if (getItemViewType(position) == FOOTER) {
            return;
        }
        View view = holder.itemView;
        RatingReviewData data = mRatingReviewData.get(position);
        // Rows are recycled, so each branch sets every user field. Without a user, the name is
        // cleared and the default avatar placeholder is loaded.
        if (data.getUser() != null) {
            ((TextView) view.findViewById(R.id.userNameTextView)).setText(data.getUser().getName() + " rated");
            Glide.with(mContext).load(Utils.addHttpSchemeIfMissing(data.getUser().getImage())).circleCrop()
                    .placeholder(R.drawable.default_avatar_circular).into((ImageView) view.findViewById(R.id.userImageView));
        } else {
            ((TextView) view.findViewById(R.id.userNameTextView)).setText(null);
            // A null model replaces whatever avatar request was left on this recycled view, so a
            // stale picture is not kept.
            Glide.with(mContext).load((String) null)
                    .placeholder(R.drawable.default_avatar_circular).into((ImageView) view.findViewById(R.id.userImageView));
        }
        // The position is read when the tap happens, not at bind time, so it still matches the row
        // after items move. The listener receives the position, not the record.
        view.findViewById(R.id.userLL).setOnClickListener(v -> mListener.onUserProfileClickListener(holder.getAbsoluteAdapterPosition()));
        ((RatingBar) view.findViewById(R.id.designRatingBar)).setRating(data.getRating() == null ? 0 : data.getRating().floatValue());
        ((TextView) view.findViewById(R.id.reviewTextView)).setText(data.getReview());
        Design design = data.getDesign();
        // Without a design, the image's click listener is removed so that a recycled row cannot
        // open the product from an earlier binding.
        if (design == null) {
            ((TextView) view.findViewById(R.id.designTitleTextView)).setText(null);
            Glide.with(mContext).load((String) null)
                    .placeholder(R.drawable.placeholder_image_small).into((ImageView) view.findViewById(R.id.designImageView));
            view.findViewById(R.id.designImageView).setOnClickListener(null);
            return;
        }
        ((TextView) view.findViewById(R.id.designTitleTextView)).setText(design.getTitle());
        ImageView designImageView = view.findViewById(R.id.designImageView);
        // Loads the small_m image when sizes exist; otherwise it passes a null model, which leaves
        // the placeholder.
        Glide.with(mContext).load(design.getSizes() == null ? null : Utils.addHttpSchemeIfMissing(design.getSizes().getSmallM()))
                .placeholder(R.drawable.placeholder_image_small).into(designImageView);
        // The lambda captures this binding's design, and each rebind installs a new listener for
        // the new record.
        designImageView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            // The numeric id is sent as text, e.g. 42 becomes "42"; listingType carries a fixed
            // label for this list.
            intent.putExtra("productId", String.valueOf(design.getId()));
            intent.putExtra("productTitle", design.getTitle());
            intent.putExtra("listingType", "Followers Ratings Listing");
            mContext.startActivity(intent);
        });
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Retry is reported when the ripple animation completes, not on the touch itself.
        mListener.onRetryButtonClicked();
    }

    /**
     * Fades the progress wheel in and the no-connection panel out; it does nothing before the
     * footer exists.
     */
    public void showProgress() {
        if (mFooter != null) {
            AnimationUtil.createFadeInAnimation(mFooter.findViewById(R.id.progressWheelLL));
            AnimationUtil.createFadeOutAnimation(mFooter.findViewById(R.id.noInternetLL));
        }
    }

    /**
     * The reverse of showProgress: it brings the retry panel back, e.g. after a page load fails.
     */
    public void hideProgress() {
        if (mFooter != null) {
            AnimationUtil.createFadeOutAnimation(mFooter.findViewById(R.id.progressWheelLL));
            AnimationUtil.createFadeInAnimation(mFooter.findViewById(R.id.noInternetLL));
        }
    }

    /**
     * The guard keeps repeated calls from refreshing the whole list again.
     */
    public void lastPage() {
        if (!mAllPagesShown) {
            mAllPagesShown = true;
            notifyDataSetChanged();
        }
    }

    /**
     * The host implements this to retry a page load and to open a user's profile by row position.
     */
    public interface UserReviewItemClickListener {
        void onRetryButtonClicked();

        void onUserProfileClickListener(int position);
    }
}
