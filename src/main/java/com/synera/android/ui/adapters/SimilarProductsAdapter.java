/*
 * Binds a grid of recommended product designs, each with an image, title, designer, current price,
 * an optional struck-through original price, an optional offer message, and a rating shown only
 * when the display_ratings remote config flag is on. The currency code and symbol are read once in
 * the constructor from the first design and used for every row. getImageUrl picks each thumbnail
 * and reports designs without one to crash logging. Tapping a card opens ProductDetailActivity for
 * that design, tagged as a cart recommendation.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.ui.activities.ProductDetailActivity;

import java.util.List;

public class SimilarProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SimilarProductsAdapter.class.getSimpleName();
    private final List<Design> mDesignsList;
    private final Context mContext;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private final String strCurrencyHexSymbol;
    private final String strSymbol;

    /**
     * The list must hold at least one design, because the currency fields are read from element 0
     * here; every row is then priced with that design's currency.
     */
    public SimilarProductsAdapter(List<Design> designsList, Context context, FirebaseRemoteConfig FirebaseRemoteConfig) {
        mDesignsList = designsList;
        mContext = context;
        mFirebaseRemoteConfig = FirebaseRemoteConfig;
        // The result is later compared with the rupee code to decide whether prices drop their
        // decimals.
        strCurrencyHexSymbol = Utils.getCurrencySymbol(mDesignsList.get(0).getHexSymbol(),
                mDesignsList.get(0).getStrCurrencySymbol(), mDesignsList.get(0).getSymbol());
        strSymbol = mDesignsList.get(0).getSymbol();
    }

    /**
     * Returns the design's small-M size URL. Any exception while reading it is caught, the whole
     * design is logged as JSON to both CrashReportManager and Crashlytics, and the blank fallback
     * is returned so that binding continues.
     */
    private String getImageUrl(int position) {
        DensityUtils densityUtils = new DensityUtils();
        densityUtils.getDensity();

        String imageUrl;

        try {
            imageUrl = mDesignsList.get(position).getSizes().getSmallM();
        } catch (Exception e) {
            String BLANK_IMAGE_URL = "";
            imageUrl = BLANK_IMAGE_URL;
            String stringFromPojo = new Gson().toJson(mDesignsList.get(position));
            CrashReportManager.logException(1, TAG, stringFromPojo, e);
            FirebaseCrashlytics.getInstance().log(TAG + " " + stringFromPojo + "\n" + e.toString());
        }

        return imageUrl;
    }

    @Override
    public int getItemCount() {
        return mDesignsList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Positions past the end of the list leave the row unbound.
        if (position <= mDesignsList.size() - 1) {
            // A rating shows only when the remote flag is on and the rating is non-null and
            // non-zero; otherwise the bar is set to GONE, which also clears a rating left on a
            // recycled row.
            if (mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_ratings"))) {
                if (mDesignsList.get(position).getRating() != null && mDesignsList.get(position).getRating().floatValue() != 0.0F) {
                    ((ViewHolder) holder).mRatingBar.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mRatingBar.setRating(Float.parseFloat(mDesignsList.get(position).getRating().toString()));
                } else {
                    ((ViewHolder) holder).mRatingBar.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).mRatingBar.setVisibility(View.GONE);
            }

            // OBJ_DESIGN is final so the click listener can capture the design bound to this row.
            final Design OBJ_DESIGN = mDesignsList.get(position);
            String IMAGE_URL = getImageUrl(position);
            final String TITLE = OBJ_DESIGN.getTitle();
            String DESIGNER = OBJ_DESIGN.getDesigner();
            Double PRICE = OBJ_DESIGN.getPrice();
            Double DISCOUNTED_PRICE = OBJ_DESIGN.getDiscountPrice();

            // A missing http scheme is added before parsing, and the small placeholder is shown
            // when Glide fails to load the image.
            Uri mUri = Uri.parse(Utils.addHttpSchemeIfMissing(IMAGE_URL));

            GlideApp.with(mContext)
                    .load(mUri)
                    .error(R.drawable.placeholder_image_small)
                    .into(((ViewHolder) holder).blockImageview);

            // Each view is set in both branches so a recycled row never keeps the previous
            // design's offer, title or designer.
            if ((OBJ_DESIGN.getProductOffer() != null) && (OBJ_DESIGN.getProductOffer().getMsg() != null && !OBJ_DESIGN.getProductOffer().getMsg().equals(""))) {
                ((ViewHolder) holder).mProductOfferTextView.setText(OBJ_DESIGN.getProductOffer().getMsg());
                ((ViewHolder) holder).mProductOfferTextView.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mProductOfferTextView.setVisibility(View.GONE);
            }

            if (TITLE == null) {
                ((ViewHolder) holder).blockTextView.setText("");
            } else {
                ((ViewHolder) holder).blockTextView.setText(TITLE);
            }
            if (DESIGNER == null) {
                ((ViewHolder) holder).blockDesignerTextView.setText("");
            } else {
                ((ViewHolder) holder).blockDesignerTextView.setText("By " + DESIGNER);
            }
            // The current-price view always shows the discounted price, so every design needs a
            // non-null discount price.
            String PRICE_STR = String.valueOf(PRICE);
            // 20B9 is the rupee sign; rupee prices are shown without decimals
            if (strCurrencyHexSymbol.equalsIgnoreCase("20B9"))
                ((ViewHolder) holder).txtPrice.setText("".concat(strSymbol + " " + DISCOUNTED_PRICE.intValue()));
            else
                ((ViewHolder) holder).txtPrice.setText("".concat(strSymbol + " " + DISCOUNTED_PRICE));

            OBJ_DESIGN.getDiscountPercent();

            // The original price appears, struck through, only when it differs from the discounted
            // one. With the rupee code, PRICE 1999.0 and DISCOUNTED_PRICE 1499.0 show as the
            // symbol with 1499 beside a struck symbol with 1999, while other currencies keep the
            // decimals, as in 1499.0.
            if (Double.compare(PRICE, DISCOUNTED_PRICE) != 0) {
                String DISCOUNTED_AMOUNT_STR = String.valueOf(DISCOUNTED_PRICE);
                ((ViewHolder) holder).txtPriceDiscounted.setVisibility(View.VISIBLE);
                if (strCurrencyHexSymbol.equalsIgnoreCase("20B9"))
                    ((ViewHolder) holder).txtPriceDiscounted.setText("".concat(strSymbol + " " + PRICE.intValue()));
                else
                    ((ViewHolder) holder).txtPriceDiscounted.setText("".concat(strSymbol + " " + PRICE));
                ((ViewHolder) holder).txtPriceDiscounted.setPaintFlags(((ViewHolder) holder).txtPriceDiscounted.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ((ViewHolder) holder).txtPriceDiscounted.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).mGridCardRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ProductDetailActivity receives the id as a string, the title, and a fixed
                    // listing type marking the Cart Recommendation source.
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", OBJ_DESIGN.getId().toString());
                    bundle.putString("productTitle", OBJ_DESIGN.getTitle());
                    bundle.putString("listingType", "Cart Recommendation");
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_grid_item_search_result, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds the grid-card views; the ripple listener is registered only when the inflated layout
     * contains a rippleView.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        final TextView blockTextView;
        final TextView blockDesignerTextView;
        final ImageView blockImageview;
        final TextView txtPrice;
        final TextView txtPriceDiscounted;
        final TextView txtDiscount;
        final RatingBar mRatingBar;
        final RippleView rippleView;
        final LinearLayout mGridCardRelativeLayout;
        final TextView mProductOfferTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mProductOfferTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            blockTextView = (TextView) itemView.findViewById(R.id.searchResultTextView);
            blockImageview = (ImageView) itemView.findViewById(R.id.searchResultImageView);
            blockDesignerTextView = (TextView) itemView.findViewById(R.id.searchResultDesignerTextView);
            txtPrice = (TextView) itemView.findViewById(R.id.currentPriceTextView);
            txtPriceDiscounted = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            txtDiscount = (TextView) itemView.findViewById(R.id.discountTextView);
            mRatingBar = itemView.findViewById(R.id.product_rating);
            rippleView = (RippleView) itemView.findViewById(R.id.rippleView);
            mGridCardRelativeLayout = (LinearLayout) itemView.findViewById(R.id.gridCardRelativeLayout);

            if (rippleView != null) {
                rippleView.setOnRippleCompleteListener(this);
            }
        }

        @Override
        public void onComplete(RippleView rippleView) {
        }
    }
}
