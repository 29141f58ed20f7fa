/*
 * RecyclerView adapter for product cards built from Design objects, followed by optional extra
 * rows and one footer. View types are chosen by position: indexes below the design count are
 * cards, the next getExtraCount positions are extra rows, and one final position is the footer
 * unless the last page was reached or cart mode is on. Subclasses change behavior through the
 * package-private hooks getExtraCount, onCreateExtraViewHolder and onBindCard. The footer view is
 * kept so that showProgress and hideProgress can switch between its progress and retry panels, and
 * its retry ripple calls back into onComplete.
 */
package com.synera.android.ui.adapters.userProfile;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.Utils;
import com.synera.android.models.Recents.Design;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Product cards of recently viewed designs: a two-column grid with a progress/retry footer, or a
 * horizontal strip without footer in cart mode. WishlistAdapter adds a share row and card actions.
 */
public class RecentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener {
    /**
     * The only three view types getItemViewType returns.
     */
    private static final int ITEM = 0, EXTRA = 1, FOOTER = 2;
    private final Activity mActivity;
    private final List<? extends Design> mDesigns;
    private RecentsClickListener mRecentsClickListener;
    /**
     * Resolved once from the three currency inputs, then reused by formatPrice for every card.
     */
    private final String mSymbol;
    private final boolean mCartMode;
    /**
     * Card image height in pixels. In cart mode the card width is also derived from it.
     */
    private final double mGridHeight;
    /**
     * Once true, the footer row is gone for good, because nothing here sets it back to false.
     */
    private boolean mAllPagesShown = false;
    /**
     * The most recently inflated footer view. It is null until a footer row is created, and the
     * progress methods do nothing until then.
     */
    private View mFooter;

    public RecentsAdapter(Activity activity, List<? extends Design> designs, RecentsClickListener recentsClickListener,
                          String hexSymbol, String symbol, String strSymbol, boolean cartMode, double gridHeight) {
        mActivity = activity;
        mDesigns = designs;
        mRecentsClickListener = recentsClickListener;
        mSymbol = Utils.getCurrencySymbol(hexSymbol, strSymbol, symbol);
        mCartMode = cartMode;
        mGridHeight = gridHeight;
    }

    /** Rows after the designs (before the footer); positions of the designs stay list indexes. */
    int getExtraCount() {
        // Zero by default, so the count is the designs plus an optional footer.
        return 0;
    }

    RecyclerView.ViewHolder onCreateExtraViewHolder(ViewGroup parent) {
        // Only reached for EXTRA positions, which cannot occur while getExtraCount is 0. A
        // subclass that returns a positive count must override this as well.
        return null;
    }

    /** Called for each bound card; WishlistAdapter shows its actions here. */
    void onBindCard(CardViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        // Example: 10 designs, one extra row and more pages pending give 12 positions. In cart
        // mode or after lastPage the footer term is 0, giving 11.
        return mDesigns.size() + getExtraCount() + (mAllPagesShown || mCartMode ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 designs and one extra row, positions 0 to 9 are ITEM, 10 is EXTRA and 11 is
        // FOOTER.
        return position < mDesigns.size() ? ITEM : position < mDesigns.size() + getExtraCount() ? EXTRA : FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM) {
            return new CardViewHolder(inflater.inflate(R.layout.grid_item_recent, parent, false));
        } else if (viewType == FOOTER) {
            // Each footer inflation replaces mFooter, so the progress methods act on the footer
            // created last.
            mFooter = inflater.inflate(R.layout.include_no_internet, parent, false);
            ((RippleView) mFooter.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(this);
            // In a staggered grid the footer spans every column; under other layout managers its
            // params are left as inflated.
            if (mFooter.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) mFooter.getLayoutParams()).setFullSpan(true);
            }
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        // Every type other than ITEM and FOOTER, which here means EXTRA, goes to the subclass
        // hook.
        return onCreateExtraViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Extra and footer rows need no per-position binding here.
        if (!(viewHolder instanceof CardViewHolder)) {
            return;
        }
        CardViewHolder holder = (CardViewHolder) viewHolder;
        Design design = mDesigns.get(position);
        // Sizes are set on every bind because a recycled holder may come from a row of a different
        // size.
        holder.productImageView.getLayoutParams().height = (int) mGridHeight;
        if (mCartMode) {
            // In cart mode the card width is two thirds of the image height; for example, a height
            // of 300 px gives a width of 200 px.
            holder.itemView.getLayoutParams().width = (int) (mGridHeight / 1.5);
        }
        // Loads the small image URL after adding a scheme when one is missing. With no sizes
        // object, the request gets a null model.
        Glide.with(mActivity).load(design.getSizes() == null ? null : Utils.addHttpSchemeIfMissing(design.getSizes().getSmallM()))
                .placeholder(R.drawable.placeholder_image_small).into(holder.productImageView);
        holder.titleTextView.setText(design.getTitle());
        holder.designerTextView.setText(design.getDesigner() == null ? "" : "By " + design.getDesigner());
        holder.priceTextView.setText(formatPrice(design.getDiscountPrice()));
        // A card counts as discounted when the list price is known and differs from the discount
        // price, for example 1000 against 799. equals compares the Double values.
        boolean discounted = design.getPrice() != null && !design.getPrice().equals(design.getDiscountPrice());
        holder.originalPriceTextView.setVisibility(discounted ? View.VISIBLE : View.GONE);
        // The percent badge needs both a discount and a known percent.
        holder.discountTextView.setVisibility(discounted && design.getDiscountPercent() != null ? View.VISIBLE : View.GONE);
        if (discounted) {
            holder.originalPriceTextView.setText(formatPrice(design.getPrice()));
            // The OR keeps the view's other paint flags and adds strike-through.
            holder.originalPriceTextView.setPaintFlags(holder.originalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (design.getDiscountPercent() != null) {
                // Math.round gives the nearest whole percent; for example, 20.5 becomes 21 and
                // shows as 21% Off.
                holder.discountTextView.setText(Math.round(design.getDiscountPercent()) + "% Off");
            }
        }
        // A null or zero rating counts as unrated, and the rating line is hidden.
        boolean rated = design.getRating() != null && design.getRating() > 0;
        holder.ratingTextView.setVisibility(rated ? View.VISIBLE : View.GONE);
        if (rated) {
            // Locale.US keeps a dot as the decimal separator. A rating of 4.25 with 12 reviews
            // shows as 4.3 ★ (12), and a null review count shows as 0.
            holder.ratingTextView.setText(String.format(Locale.US, "%.1f \u2605 (%d)", design.getRating(),
                    design.getTotalReview() == null ? 0 : design.getTotalReview()));
        }
        holder.itemView.setOnClickListener(v -> {
            if (mRecentsClickListener != null) {
                // The position is read at tap time, so it follows any moves made since binding.
                mRecentsClickListener.onRecentProductClicked(v, holder.getAbsoluteAdapterPosition());
            }
        });
        // Called last so that the subclass sees, and can override, the visibility and listeners
        // set above.
        onBindCard(holder);
    }

    private String formatPrice(Double price) {
        // The pattern 0.## drops trailing zeros and keeps at most two decimals: 1299.0 gives 1299
        // and 12.5 gives 12.5. A null price gives only the symbol and a space.
        return mSymbol + " " + (price == null ? "" : new DecimalFormat("0.##").format(price));
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (mRecentsClickListener != null) {
            mRecentsClickListener.onRetryButton();
        }
    }

    public void showProgress() {
        if (mFooter != null) {
            AnimationUtil.createFadeInAnimation(mFooter.findViewById(R.id.progressWheelLL));
            AnimationUtil.createFadeOutAnimation(mFooter.findViewById(R.id.noInternetLL));
        }
    }

    /** Swaps the footer's progress for the retry button. */
    public void hideProgress() {
        if (mFooter != null) {
            AnimationUtil.createFadeOutAnimation(mFooter.findViewById(R.id.progressWheelLL));
            AnimationUtil.createFadeInAnimation(mFooter.findViewById(R.id.noInternetLL));
        }
    }

    /** Drops the footer once every page is shown. */
    public void lastPage() {
        // The guard makes repeated calls do nothing after the first.
        if (!mAllPagesShown) {
            mAllPagesShown = true;
            // A full refresh is used because the footer position at the end goes away and the
            // count drops by one.
            notifyDataSetChanged();
        }
    }

    public void onFragmentDestroy() {
        // After this, taps and retries are ignored, because each callback path checks the listener
        // for null first.
        mRecentsClickListener = null;
    }

    /**
     * wishlistActionsLL, moveToCartTextView and deleteImageView are never touched in this class;
     * WishlistAdapter's onBindCard uses them.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView productImageView, deleteImageView;
        final TextView titleTextView, designerTextView, priceTextView, originalPriceTextView, discountTextView,
                ratingTextView, moveToCartTextView;
        final View wishlistActionsLL;

        CardViewHolder(View view) {
            super(view);
            productImageView = view.findViewById(R.id.productImageView);
            titleTextView = view.findViewById(R.id.productTitleTextView);
            designerTextView = view.findViewById(R.id.designerTextView);
            priceTextView = view.findViewById(R.id.priceTextView);
            originalPriceTextView = view.findViewById(R.id.originalPriceTextView);
            discountTextView = view.findViewById(R.id.discountTextView);
            ratingTextView = view.findViewById(R.id.ratingTextView);
            wishlistActionsLL = view.findViewById(R.id.wishlistActionsLL);
            moveToCartTextView = view.findViewById(R.id.moveToCartTextView);
            deleteImageView = view.findViewById(R.id.deleteImageView);
        }
    }

    /**
     * Positions passed to these callbacks are adapter positions, and for cards they equal design
     * indexes.
     */
    public interface RecentsClickListener {
        void onRecentProductClicked(View view, int position);

        void onRetryButton();
    }
}
