/*
 * RecentsAdapter subclass that turns a WishlistProductClickListener into a RecentsClickListener.
 * It turns cart mode off, so the footer stays until lastPage, and takes its grid height from
 * DimensionUtil. It adds one full-width text row after the cards that opens sharing. In each card
 * it shows the action row: delete goes to the listener, and Move to Cart goes to the
 * UpdateInterface with the design id.
 */
package com.synera.android.ui.adapters.userProfile;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.synera.android.R;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.models.Wishlist.Design;

import java.util.List;

/**
 * The user's wishlist cards with "Move to Cart" and delete, and a row to share the wishlist or
 * change its privacy.
 */
public class WishlistAdapter extends RecentsAdapter {
    /**
     * The same list the superclass holds, kept here with the wishlist Design type so that ids can
     * be read.
     */
    private final List<Design> mWishlistDesigns;
    private final WishlistProductClickListener mWishlistProductClickListener;
    private final UpdateInterface mUpdateInterface;

    public WishlistAdapter(Activity activity, List<Design> designs, String hexSymbol,
                           final WishlistProductClickListener listener, String strSymbol, String symbol,
                           UpdateInterface updateInterface) {
        // The anonymous listener passes card taps on as the position only, and passes retries on
        // unchanged.
        super(activity, designs, new RecentsClickListener() {
            @Override
            public void onRecentProductClicked(View view, int position) {
                listener.onWishlistProductClicked(position);
            }

            @Override
            public void onRetryButton() {
                listener.onRetryButton();
            }
        }, hexSymbol, symbol, strSymbol, false, DimensionUtil.calculateGridHeight(activity));
        mWishlistDesigns = designs;
        mWishlistProductClickListener = listener;
        mUpdateInterface = updateInterface;
    }

    @Override
    int getExtraCount() {
        // Exactly one extra row. With 6 designs, positions 0 to 5 are cards, 6 is the share row
        // and 7 is the footer.
        return 1;
    }

    @Override
    RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent) {
        TextView shareTextView = new TextView(parent.getContext());
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full span places the share row across every grid column instead of inside one column.
        params.setFullSpan(true);
        shareTextView.setLayoutParams(params);
        shareTextView.setGravity(Gravity.CENTER);
        // The padding values are raw pixels, not dp.
        shareTextView.setPadding(0, 40, 0, 40);
        shareTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
        shareTextView.setText("Share Wishlist / Privacy");
        // Sharing goes straight to the wishlist listener without any position.
        shareTextView.setOnClickListener(v -> mWishlistProductClickListener.onShareButton());
        return new RecyclerView.ViewHolder(shareTextView) {
        };
    }

    @Override
    void onBindCard(CardViewHolder holder) {
        // Shown on every card bind; the base class never changes this row.
        holder.wishlistActionsLL.setVisibility(View.VISIBLE);
        // Passes the position read at tap time to the listener's delete callback.
        holder.deleteImageView.setOnClickListener(v ->
                mWishlistProductClickListener.onWishlistProductDeleteClicked(holder.getAbsoluteAdapterPosition()));
        holder.moveToCartTextView.setOnClickListener(v -> {
            int position = holder.getAbsoluteAdapterPosition();
            // Skips taps on a row that is being removed or not yet laid out, where the position
            // would be -1.
            if (position == RecyclerView.NO_POSITION) return;
            // Quantity 1 and the source "Wishlist" are fixed. Because the cards come first, the
            // adapter position indexes mWishlistDesigns directly.
            mUpdateInterface.recyclerviewOnUpdate2(position, mWishlistDesigns.get(position).getId(), 1, "Wishlist");
        });
    }

    public void onFragmentdestroy() {
        // Delegates to the superclass, which clears only the adapted click listener. The wishlist
        // listener and the update interface stay referenced.
        onFragmentDestroy();
    }

    public interface WishlistProductClickListener {
        void onWishlistProductClicked(int position);

        void onWishlistProductDeleteClicked(int position);

        void onShareButton();

        void onRetryButton();
    }

    /**
     * Of these three methods, this adapter calls only recyclerviewOnUpdate2.
     */
    public interface UpdateInterface {
        void recyclerviewOnUpdate(int position, int designId, int variantId, int quantity, String name, String source);

        void recyclerviewOnUpdate2(int position, int designId, int quantity, String source);

        void removeItem(int wishlistId);
    }
}
