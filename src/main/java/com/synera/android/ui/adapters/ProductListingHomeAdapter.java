/*
 * Shows product designs in a staggered grid: a search header at position 0, one product card per
 * design after it and, while more pages may follow, a full-width footer with a progress wheel and
 * a no-internet prompt with a retry button. showProgress, hideProgress and lastPage act on footer
 * views that the adapter caches when the footer is created or bound, and each skips that work
 * until then. lastPage removes the footer slot from the count and notifies the list once. Clicks
 * go to listeners held in static fields, so the most recently constructed adapter's listeners
 * serve every holder.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.searchResults.Design;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;

import java.util.List;

public class ProductListingHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RippleView.OnRippleCompleteListener {

    private static final String TAG = ProductListingHomeAdapter.class.getSimpleName();
    /**
     * Static so the static nested holders can reach them; constructing any new adapter replaces
     * them for holders of every existing instance too.
     */
    private static SearchClickListener sSearchClickListener;
    private static ProductListingAdapter.ProductListingClickListener sProductListingClickListener;
    List<Design> mProductListing;
    /**
     * Once true, getItemCount stops reserving the footer slot; only lastPage sets it.
     */
    Boolean mAllPagesShown = false;
    /**
     * Makes lastPage call notifyDataSetChanged at most once per adapter.
     */
    Boolean mLastPageNotified = false;
    /**
     * These footer views stay null until the footer holder is created, which is why the progress
     * methods check them first.
     */
    LinearLayout mProgressWheelBottomLL;
    LinearLayout mNoInternetBottom;
    MaterialProgressBar mProgressWheelBottom;
    String strCurrencyCode;
    String strSymbol;
    String strCurrencySymbol;

    Tracker mTracker;
    /**
     * Reused by showProgress, hideProgress and lastPage; each resets it before adding animations
     * so earlier ones are not carried over.
     */
    AnimationSet mAnimationSet;
    RippleView retryButtonRippleView;

    public ProductListingHomeAdapter(String currencyCode, List<Design> productListing, ProductListingAdapter.ProductListingClickListener productListingClickListener,
                                     SearchClickListener searchClickListener, String symbol, String altSymbol) {
        mProductListing = productListing;
        sProductListingClickListener = productListingClickListener;
        sSearchClickListener = searchClickListener;
        strCurrencyCode = currencyCode;

        try {
            // Reads currencyCode as a hexadecimal code point and turns it into a one-character
            // symbol; a null code or one that does not parse as hex, such as "ZZ", ends in the
            // catch below.
            strSymbol = String.valueOf(Character.toChars((char) Integer.parseInt(currencyCode, 16)));
        } catch (Exception ex) {
            CrashReportManager.logException(1, TAG, "Currency Symbol Encode", ex);
            FirebaseCrashlytics.getInstance().log(TAG + " Currency issue\n" + ex.toString());
            // Fallback order: altSymbol if it is non-empty, otherwise symbol, which may itself be
            // null.
            if (altSymbol != null && !TextUtils.isEmpty(altSymbol))
                strSymbol = altSymbol;
            else
                strSymbol = symbol;
        }

        // Keeps the caller's plain symbol whatever the hex parse produced.
        strCurrencySymbol = symbol;

        mAnimationSet = new AnimationSet(false);
    }

    /**
     * Returns the small image URL for the design at index, or "" when its sizes cannot be read; in
     * that case the whole design is serialized with Gson and logged with the exception so the bad
     * record can be inspected.
     */
    private String getImageUrl(int index) {
        new DensityUtils();
        String smallM = "";
        try {
            smallM = mProductListing.get(index).getSizes().getSmallM();
        } catch (Exception ex) {
            Design design = mProductListing.get(index);
            String design_data = new Gson().toJson(design);
            CrashReportManager.logException(1, TAG, design_data, ex);
            FirebaseCrashlytics.getInstance().log(TAG + " " + design_data + "\n" + ex.toString());
        }
        return smallM;
    }

    @Override
    public int getItemCount() {
        // Example: with 10 designs the count is 12 (header, items at 1..10, footer at 11); after
        // lastPage it is 11 and position 11 no longer exists.
        if (!mAllPagesShown) {
            // header + items + footer
            return mProductListing.size() + 2;
        } else {
            return mProductListing.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position p in 1..size maps to list index p - 1; anything past the list is the footer.
        if (position == 0) {
            return VIEW_TYPES.HEADER;
        } else if (position > mProductListing.size()) {
            return VIEW_TYPES.Footer;
        }
        return VIEW_TYPES.Normal;
    }


    /**
     * Queues a fade-in of the no-internet prompt and a fade-out of the progress wheel.
     */
    public void hideProgress() {
        if (null == mProgressWheelBottomLL || null == mNoInternetBottom) {
            //progress bar not initialized yet.
        } else {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetBottom));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
        }
    }

    public void lastPage() {
        // Set before notifying so the rebind already sees the shorter count without a footer.
        mAllPagesShown = true;
        if (!mLastPageNotified) {
            notifyDataSetChanged();
            mLastPageNotified = true;
        }
        if (null == mProgressWheelBottomLL || null == mNoInternetBottom) {
            //progress bar not initialized yet.
        } else {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
            // The prompt is faded out only if it is showing, so a hidden prompt gets no animation.
            if (mNoInternetBottom.getVisibility() == View.VISIBLE)
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Re-captures the footer views from the holder being bound, since RecyclerView may bind a
        // different footer view than the one cached at creation; full span stretches it across
        // every grid column.
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
            mProgressWheelBottomLL = viewHolder.progressWheelBottomLL;
            mProgressWheelBottom = viewHolder.progressWheelBottom;
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);

            // A fresh indeterminate drawable is attached on every bind of the footer.
            MaterialProgressDrawable indeterminateDrawable =
                    new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
            mProgressWheelBottom.setImageDrawable(indeterminateDrawable);
            retryButtonRippleView = ((ProgressViewHolder) holder).retryButtonRippleView;

        } else if (holder instanceof ViewHolder) {
            // position 0 is the header
            if (position - 1 <= mProductListing.size() - 1) {
                ViewHolder productHolder = (ViewHolder) holder;

                // The tag stores the list index so the click listener can find the design from the
                // ripple view alone.
                productHolder.rippleView.setTag(position - 1);


                Design design = mProductListing.get(position - 1);

                String smallM = getImageUrl(position - 1);

                String title = design.getTitle();
                String designer = design.getDesigner();
                Double price = design.getPrice();
                Double discountPrice = design.getDiscountPrice();
                Context context = productHolder.blockImageview.getContext();
                Glide.with(context).load(Utils.addHttpSchemeIfMissing(smallM)).into(productHolder.blockImageview);

                // The offer label shows only when the offer and its message are non-null and the
                // message is not ""; otherwise it is hidden so a recycled card drops an earlier
                // offer.
                if(!(design.getProductOffer() == null || design.getProductOffer().getMsg() == null) && !(design.getProductOffer().getMsg().equals(""))){
                    productHolder.mProductOfferTextView.setText(design.getProductOffer().getMsg());
                    productHolder.mProductOfferTextView.setVisibility(View.VISIBLE);

                }else{
                    productHolder.mProductOfferTextView.setVisibility(View.GONE);

                }


                // Null text fields are set to "" rather than skipped, so recycled cards do not
                // keep a previous design's text.
                if (title == null)
                    productHolder.blockTextView.setText("");
                else
                    productHolder.blockTextView.setText(title);

                if (designer == null)
                    productHolder.blockDesignerTextView.setText("");
                else
                    productHolder.blockDesignerTextView.setText("By " + designer);


                String formattedPrice = String.valueOf(price);

                // For currency code 20B9 (any case) the price is cut to a whole number by an int
                // cast, e.g. 899.99 shows as "899"; other codes print the Double as is, e.g.
                // "899.5".
                if ("20B9".equalsIgnoreCase(strCurrencyCode)) {
                    productHolder.txtPrice.setText(strSymbol + " " + (int) Double.parseDouble(String.valueOf(discountPrice)));
                } else {
                    productHolder.txtPrice.setText(strSymbol + " " + discountPrice);
                }


                Double discountPercent = (design.getDiscountPercent());
                // The original price is struck through and shown only when it differs from the
                // discounted price, and so is the discount label.
                if (Double.compare(price, discountPrice) != 0) {

                    String formattedDiscountedPrice = String.valueOf(discountPrice);
                    productHolder.txtPriceDiscounted.setVisibility(View.VISIBLE);
                    productHolder.txtDiscount.setVisibility(View.VISIBLE);
                    if ("20B9".equalsIgnoreCase(strCurrencyCode)) {
                        productHolder.txtPriceDiscounted.setText(strSymbol + " " + (int) Double.parseDouble(String.valueOf(price)));
                        // The percentage is truncated the same way, e.g. 25.7 becomes "25% Off".
                        productHolder.txtDiscount.setText("" + (int) Double.parseDouble(String.valueOf(discountPercent)) + "% Off");
                    } else {
                        productHolder.txtPriceDiscounted.setText(strSymbol + " " + price);
                        productHolder.txtDiscount.setText(discountPercent + "% Off");
                    }
                    productHolder.txtPriceDiscounted.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    productHolder.txtPriceDiscounted.setVisibility(View.GONE);
                    productHolder.txtDiscount.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof SearchViewHolder) {
            // The header also spans all columns so it sits above the grid instead of in one
            // column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }


    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only the footer's retry ripple is handled; completions from any other id are ignored.
        switch (rippleView.getId()) {
            case R.id.retry_button_ripple_container:
                sProductListingClickListener.onRetryButton();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        // Maps each view type to a layout; unknown types fall back to the product card.
        switch (viewType) {
            case VIEW_TYPES.Normal:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.grid_item_search_result, viewGroup, false);

                viewHolder = new ViewHolder(v);
                break;
            case VIEW_TYPES.HEADER:

                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_header_search, viewGroup, false);

                viewHolder = new SearchViewHolder(v);
                break;
            case VIEW_TYPES.Footer: {
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.include_no_internet, viewGroup, false);
                // Caches the footer views on the adapter for the progress methods, hides the
                // no-internet prompt at first, and makes the adapter the retry button's listener.
                mNoInternetBottom = (LinearLayout) v.findViewById(R.id.noInternetLL);
                mNoInternetBottom.setVisibility(View.GONE);
                mProgressWheelBottomLL = (LinearLayout) v.findViewById(R.id.progressWheelLL);
                mProgressWheelBottom = (MaterialProgressBar) v.findViewById(R.id.progressWheel);
                mProgressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
                retryButtonRippleView = (RippleView) v.findViewById(R.id.retry_button_ripple_container);
                retryButtonRippleView.setOnRippleCompleteListener(this);
                // Inflating with the parent gives grid layout params, so the cast holds and full
                // span applies from the first layout.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
                layoutParams.setFullSpan(true);
                v.setLayoutParams(layoutParams);
                viewHolder = new ProgressViewHolder(v);
            }
            break;
            default: {
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.grid_item_search_result, viewGroup, false);
                viewHolder = new ViewHolder(v);
            }
            break;
        }
        return viewHolder;
    }

    /**
     * Attaches a new spinning drawable, queues the wheel to fade in and fades out the no-internet
     * prompt if it is visible.
     */
    public void showProgress() {
        if (null == mProgressWheelBottomLL || null == mNoInternetBottom) {
            //progress bar not initialized yet.
        } else {
            mAnimationSet.reset();
            MaterialProgressDrawable indeterminateDrawable =
                    new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
            mProgressWheelBottom.setImageDrawable(indeterminateDrawable);
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelBottomLL));
            if (mNoInternetBottom.getVisibility() == View.VISIBLE)
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
        }
    }

    public interface SearchClickListener {
        void onSearchClicked();

        void onMenuClicked();
    }

    /**
     * Values are returned by getItemViewType and switched on in onCreateViewHolder, so they must
     * stay distinct.
     */
    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Footer = 3;
        public static final int HEADER = 0;
    }

    /**
     * A completed menu ripple calls onMenuClicked and a tap on the search text calls
     * onSearchClicked.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder implements
            RippleView.OnRippleCompleteListener, View.OnClickListener {
        public RippleView mMenuRippleView;
        public TextView mSearchTextView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            mMenuRippleView = (RippleView) itemView.findViewById(R.id.menuRippleView);
            mSearchTextView = (TextView) itemView.findViewById(R.id.searchTextView);
            mMenuRippleView.setOnRippleCompleteListener(this);
            mSearchTextView.setOnClickListener(this);

        }

        @Override
        public void onComplete(RippleView rippleView) {
            sSearchClickListener.onMenuClicked();

        }

        @Override
        public void onClick(View v) {
            sSearchClickListener.onSearchClicked();
        }


    }

    /**
     * Passes the ripple view itself to the listener; its tag holds the list index set during
     * binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            RippleView.OnRippleCompleteListener{

        public TextView blockTextView;
        public ImageView blockImageview;
        public TextView blockDesignerTextView;
        public TextView txtPrice;
        public TextView txtPriceDiscounted;
        public TextView txtDiscount;
        public RippleView rippleView;
        public TextView mProductOfferTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            mProductOfferTextView = itemView.findViewById(R.id.productOfferTextView);
            blockTextView = itemView.findViewById(R.id.searchResultTextView);
            blockImageview = (ImageView) itemView.findViewById(R.id.searchResultImageView);
            blockDesignerTextView = (TextView) itemView.findViewById(R.id.searchResultDesignerTextView);
            txtPrice = (TextView) itemView.findViewById(R.id.currentPriceTextView);
            txtPriceDiscounted = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            txtDiscount = (TextView) itemView.findViewById(R.id.discountTextView);
            rippleView = (RippleView) itemView.findViewById(R.id.rippleView);

            // The ripple may be missing from the layout, so the listener is attached only when it
            // was found.
            if (null != rippleView)
                rippleView.setOnRippleCompleteListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            sProductListingClickListener.onProductListingClicked(rippleView);
        }

    }

    /**
     * Looks up the same footer views the adapter caches, so onBindViewHolder can refresh its
     * references from a recycled footer.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressWheelBottom;
        public LinearLayout progressWheelBottomLL;
        public RippleView retryButtonRippleView;

        public ProgressViewHolder(View view) {
            super(view);
            progressWheelBottomLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            retryButtonRippleView = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        }
    }
}
