/*
 * Binds follower records into rows, each with a user header and a horizontal strip of design
 * thumbnails built at bind time. One extra footer row is kept so that showProgress and
 * hideProgress can cross-fade it. A thumbnail tap opens ProductDetailActivity and then reports the
 * row position to onFollowerListItemClicked. The "more" label and the footer's retry ripple also
 * report through that listener. The caller owns the list and notifies the adapter of new pages,
 * and lastPage removes the footer permanently.
 */
package com.synera.android.ui.adapters.usersnotifications;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.Utils;
import com.synera.android.models.Wishlist.Design;
import com.synera.android.models.Wishlist.FollowersData;
import com.synera.android.ui.activities.ProductDetailActivity;

import java.util.List;

/**
 * One row per followed user: the user and a strip of the designs they wished for; a design opens
 * its product page. A progress/retry footer stays until lastPage().
 */
public class UsersWishListNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener {
    /**
     * View type of the trailing footer row; follower rows use type 0.
     */
    private static final int FOOTER = 1;
    private final Context mContext;
    private final onFollowerListItemClicked mListener;
    private final List<FollowersData> mFollowersList;
    /**
     * Set once by lastPage; nothing here clears it again.
     */
    private boolean mAllPagesShown = false;
    /**
     * The most recently inflated footer view, null until the footer is first created.
     */
    private View mFooter;

    public UsersWishListNotificationAdapter(Context context, onFollowerListItemClicked listener, List<FollowersData> followersList) {
        mContext = context;
        mListener = listener;
        mFollowersList = followersList;
    }

    @Override
    public int getItemCount() {
        // Counts the followers plus a footer slot until lastPage: 5 followers show 6 rows.
        return mFollowersList.size() + (mAllPagesShown ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the last follower is the footer.
        return position < mFollowersList.size() ? 0 : FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            // A later inflation overwrites this reference, so progress changes follow the newest
            // footer.
            mFooter = LayoutInflater.from(mContext).inflate(R.layout.include_no_internet, parent, false);
            ((RippleView) mFooter.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(this);
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_followers_wishlist, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer binds nothing from the list.
        if (getItemViewType(position) == FOOTER) {
            return;
        }
        View view = holder.itemView;
        FollowersData data = mFollowersList.get(position);
        // Both branches set the name and the avatar, because a recycled row still shows its
        // previous user.
        if (data.getUser() != null) {
            ((TextView) view.findViewById(R.id.userNameTextView)).setText(data.getUser().getName() + "'s Wishlist");
            Glide.with(mContext).load(Utils.addHttpSchemeIfMissing(data.getUser().getImage())).circleCrop()
                    .placeholder(R.drawable.default_avatar_circular).into((ImageView) view.findViewById(R.id.userImageView));
        } else {
            ((TextView) view.findViewById(R.id.userNameTextView)).setText("");
            ImageView userImageView = view.findViewById(R.id.userImageView);
            // Clearing cancels any avatar load left from an earlier binding before the default
            // avatar is set directly.
            Glide.with(mContext).clear(userImageView);
            userImageView.setImageResource(R.drawable.default_avatar_circular);
        }
        // The position is read at tap time, so it matches the row even after inserts or moves.
        view.findViewById(R.id.moreTextView).setOnClickListener(v -> mListener.onWishListMoreButtonClicked(holder.getAbsoluteAdapterPosition()));
        LinearLayout designsLL = view.findViewById(R.id.designsLL);
        // A recycled row still holds the thumbnails of its earlier binding, so the strip is
        // emptied before it is rebuilt. A null designs list leaves the strip empty.
        designsLL.removeAllViews();
        if (data.getDesigns() == null) {
            return;
        }
        // Converts 100 dp to pixels: at density 3.0 this is 300 px.
        int width = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        for (Design design : data.getDesigns()) {
            ImageView imageView = new ImageView(mContext);
            // Thumbnails are 2:3. At 300 px wide, the height is 450 px and the right margin is 25
            // px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 3 / 2);
            params.rightMargin = width / 12;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the small_m image when sizes are present; otherwise a null model leaves the
            // placeholder.
            Glide.with(mContext).load(design.getSizes() == null ? null : Utils.addHttpSchemeIfMissing(design.getSizes().getSmallM()))
                    .placeholder(R.drawable.placeholder_image_small).into(imageView);
            // Each thumbnail captures its own design. The listener hears about the row only after
            // the product page has been started.
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("productId", String.valueOf(design.getId()));
                intent.putExtra("productTitle", design.getTitle());
                intent.putExtra("listingType", "Followers Wishlist Listing");
                mContext.startActivity(intent);
                mListener.onWishListItmesClicked(holder.getAbsoluteAdapterPosition());
            });
            designsLL.addView(imageView);
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Retry is reported when the ripple animation finishes.
        mListener.onRetryButtonClicked();
    }

    /**
     * Shows the progress wheel and hides the no-connection panel; it does nothing until a footer
     * exists.
     */
    public void showProgress() {
        if (mFooter != null) {
            AnimationUtil.createFadeInAnimation(mFooter.findViewById(R.id.progressWheelLL));
            AnimationUtil.createFadeOutAnimation(mFooter.findViewById(R.id.noInternetLL));
        }
    }

    /**
     * Brings the retry panel back and hides the wheel, e.g. after a failed page load.
     */
    public void hideProgress() {
        if (mFooter != null) {
            AnimationUtil.createFadeOutAnimation(mFooter.findViewById(R.id.progressWheelLL));
            AnimationUtil.createFadeInAnimation(mFooter.findViewById(R.id.noInternetLL));
        }
    }

    /**
     * The guard stops repeated calls from refreshing the whole list again.
     */
    public void lastPage() {
        if (!mAllPagesShown) {
            mAllPagesShown = true;
            notifyDataSetChanged();
        }
    }

    /**
     * The host implements this to retry loading, to react after a thumbnail opened a product, and
     * to handle the "more" label.
     */
    public interface onFollowerListItemClicked {
        void onRetryButtonClicked();

        void onWishListItmesClicked(int position);

        void onWishListMoreButtonClicked(int position);
    }
}
