/*
 * Feeds a RecyclerView with one card per design, followed by a single footer row until the last
 * page is reached. The footer shows either a progress wheel or a retry panel. The caller appends
 * pages with addFeedDesigns, switches the footer between loading and failed with showProgress and
 * hideProgress, and removes it for good with lastPage. Taps on a card's wishlist and share icons,
 * and on the footer's retry button, go to the listener, with the card's position where there is
 * one.
 */
package com.synera.android.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.feeds.FeedDesign;
import com.synera.android.models.productDetail.Image;
import com.synera.android.ui.adapters.ProductImagePagerAdapter;
import com.synera.android.ui.holder.ProgressViewHolder;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed cards (image pager, title, designer, price, wishlist heart with count, share) and a footer
 * with progress or retry until the last page.
 */
public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; FOOTER marks the one position just past the last
     * design.
     */
    private static final int DESIGN = 0;
    private static final int FOOTER = 1;
    private final List<FeedDesign> mDesigns;
    private final Activity mActivity;
    private final FeedItemClickListener mListener;
    /**
     * Once set it stays true: the footer drops out of the item count, and later progress calls no
     * longer refresh it.
     */
    private boolean mLastPage;
    /**
     * Picks which half of the footer is visible: false shows the progress wheel, true shows the
     * retry panel.
     */
    private boolean mLoadFailed;

    public interface FeedItemClickListener {
        void onShareProductClicked(int position, ImageView imageView, Integer imagePosition);

        void onWishlistIconClickListener(int position);

        void onRetryButtonClicked();
    }

    public FeedsAdapter(List<FeedDesign> designs, Activity activity, FeedItemClickListener listener) {
        // Copied, so the list changes only through addFeedDesigns, which also notifies the view.
        mDesigns = new ArrayList<>(designs);
        mActivity = activity;
        mListener = listener;
    }

    public void addFeedDesigns(List<FeedDesign> designs) {
        mDesigns.addAll(designs);
        notifyDataSetChanged();
    }

    public void lastPage() {
        if (!mLastPage) {
            mLastPage = true;
            notifyDataSetChanged();
        }
    }

    /**
     * The footer sits at index mDesigns.size(); with 10 designs, item 10 is refreshed. The refresh
     * is skipped after lastPage, because that row no longer exists.
     */
    public void showProgress() {
        mLoadFailed = false;
        if (!mLastPage) notifyItemChanged(mDesigns.size());
    }

    /**
     * Switches the footer to the retry panel; the loading wheel is hidden as a side effect.
     */
    public void hideProgress() {
        mLoadFailed = true;
        if (!mLastPage) notifyItemChanged(mDesigns.size());
    }

    @Override
    public int getItemCount() {
        // Ten designs give 11 items before the last page and 10 after it.
        return mDesigns.size() + (mLastPage ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDesigns.size() ? DESIGN : FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The footer reuses the no-internet layout. Its retry button reports through
        // onRetryButtonClicked once the ripple animation completes.
        if (viewType == FOOTER) {
            View v = inflater.inflate(R.layout.include_no_internet, parent, false);
            ((MaterialProgressBar) v.findViewById(R.id.progressWheel)).setColorSchemeResources(R.color.progress_wheel_color);
            ((RippleView) v.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(r -> mListener.onRetryButtonClicked());
            return new ProgressViewHolder(v);
        }
        return new FeedViewHolder(inflater.inflate(R.layout.list_item_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            // Exactly one of the wheel and the retry panel is visible, chosen by mLoadFailed.
            holder.itemView.findViewById(R.id.progressWheelLL).setVisibility(mLoadFailed ? View.GONE : View.VISIBLE);
            ((ProgressViewHolder) holder).noInternetBottom.setVisibility(mLoadFailed ? View.VISIBLE : View.GONE);
            return;
        }
        FeedViewHolder feed = (FeedViewHolder) holder;
        FeedDesign design = mDesigns.get(position);
        String symbol = Utils.getCurrencySymbol(design.getHexSymbol(), design.getStringSymbol(), design.getSymbol());
        feed.title.setText(design.getTitle());
        // A null designer leaves the line blank instead of printing "By null".
        feed.designer.setText(design.getDesigner() != null ? "By " + design.getDesigner() : "");
        feed.price.setText(symbol + " " + design.getDiscountPrice());
        // A card counts as discounted only when a list price exists and differs from the discount
        // price. With price 1200 and discount price 900, it shows 900 with a struck-through 1200
        // and the percent badge. With equal prices, both the old price and the badge are hidden.
        // Visibility is set on both branches because holders are recycled.
        boolean discounted = design.getPrice() != null && !design.getPrice().equals(design.getDiscountPrice());
        feed.originalPrice.setVisibility(discounted ? View.VISIBLE : View.GONE);
        feed.discount.setVisibility(discounted ? View.VISIBLE : View.GONE);
        if (discounted) {
            feed.originalPrice.setText(symbol + " " + design.getPrice());
            feed.discount.setText(design.getDiscountPercent() + "% Off");
        }
        // A non-null wishlist id marks the design as already wishlisted, which shows the filled
        // star.
        feed.wishlist.setImageResource(design.getWishlistId() != null ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off);
        feed.wishlistCount.setText(String.valueOf(design.getWishlistCount()));
        // A design with no images gets an empty list, so the prefetch loop and the pager both
        // handle the missing case without a null check.
        ArrayList<Image> images = design.getImages() != null ? new ArrayList<>(design.getImages()) : new ArrayList<>();
        // Sharing attaches the large image from Fresco's disk cache, so have it there.
        for (Image image : images) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Utils.addHttpSchemeIfMissing(image.getSizes().getLarge())), null);
        }
        // The second argument turns on looping only when there is more than one image.
        feed.imagePager.setAdapter(new ProductImagePagerAdapter(images, images.size() > 1, mActivity,
                String.valueOf(design.getId()), false));
    }

    class FeedViewHolder extends RecyclerView.ViewHolder {
        final InfiniteViewPager imagePager;
        final TextView title;
        final TextView designer;
        final TextView price;
        final TextView originalPrice;
        final TextView discount;
        final ImageView wishlist;
        final TextView wishlistCount;

        FeedViewHolder(View itemView) {
            super(itemView);
            imagePager = itemView.findViewById(R.id.feedImagePager);
            title = itemView.findViewById(R.id.feedTitleTextView);
            designer = itemView.findViewById(R.id.feedDesignerTextView);
            price = itemView.findViewById(R.id.feedPriceTextView);
            originalPrice = itemView.findViewById(R.id.feedOriginalPriceTextView);
            // Set once per holder, so every card it binds shows the original price struck through.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discount = itemView.findViewById(R.id.feedDiscountTextView);
            wishlist = itemView.findViewById(R.id.feedWishlistImageView);
            wishlistCount = itemView.findViewById(R.id.feedWishlistCountTextView);
            // The position is read at click time, so the listener gets the card's current place in
            // the list.
            wishlist.setOnClickListener(v -> mListener.onWishlistIconClickListener(getAdapterPosition()));
            itemView.findViewById(R.id.feedShareImageView).setOnClickListener(v -> {
                int position = getAdapterPosition();
                List<Image> images = mDesigns.get(position).getImages();
                // A design without images has nothing to share, so the click does nothing.
                if (images == null || images.isEmpty()) return;
                // The infinite pager's item index can exceed the image count. page % images.size()
                // maps it back: page 7 with 3 images gives image index 1.
                int page = imagePager.getCurrentItem();
                ImageView image = null;
                // The pager's image views carry their page as tag.
                for (int i = 0; i < imagePager.getChildCount(); i++) {
                    ImageView pageImage = imagePager.getChildAt(i).findViewById(R.id.productImageView);
                    // If no attached page carries the current page's tag, the listener receives a
                    // null image view.
                    if (Integer.valueOf(page).equals(pageImage.getTag())) image = pageImage;
                }
                mListener.onShareProductClicked(position, image, page % images.size());
            });
        }
    }
}
