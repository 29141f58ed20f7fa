/*
 * Binds one design product into a home board card. viewInflate builds the holder from
 * layout_design_item, and setupDesignItem then fills it: it sets a click that opens the product
 * page and logs an event, loads the large image with Glide, and resolves the currency symbol that
 * the price helpers use. Each helper hides its own TextView when its value is null or zero, so a
 * recycled holder never keeps the previous item's price or offer. The discount price is the main
 * price, and the regular price shows struck through only when it differs from it.
 */
package com.synera.android.ui.widgets.home;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.searchResults.Design;
import com.synera.android.models.searchResults.ProductOffer;
import com.synera.android.ui.widgets.TopCropImageView;

public class DesignItemWidget extends BoardItemViewHolder {

    private TextView itemTitle;
    private TextView itemDisplayPrice;
    private TextView itemActualPrice;
    private TextView percentOff;
    private TopCropImageView itemImage;
    private TextView productOffer;


    /**
     * Private, so holders are made only through viewInflate; child views are looked up once here
     * rather than on every bind.
     */
    private DesignItemWidget(View itemView) {
        super(itemView);
        itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        itemDisplayPrice = (TextView) itemView.findViewById(R.id.display_price);
        itemActualPrice = (TextView) itemView.findViewById(R.id.actual_price);
        percentOff = (TextView) itemView.findViewById(R.id.percent_off);
        itemImage = (TopCropImageView) itemView.findViewById(R.id.item_image);
        productOffer = (TextView) itemView.findViewById(R.id.product_offer);
    }

    private String getPriceText(Double price, String symbol) {
        // Plain string concatenation of the Double with no rounding or locale formatting, so
        // symbol "$" with 12.5 gives "$ 12.5" and with 12.0 gives "$ 12.0".
        return symbol + " " + price;
    }

    private void setActualPrice(Double displayPrice, Double actualPrice, String symbol) {
        // The null test comes first so the unboxing in actualPrice == 0 cannot fail. Example:
        // display 399.0 and actual 499.0 shows "499.0" struck through, while display 499.0 and
        // actual 499.0 hides the view because the two Double values are equal.
        if (actualPrice == null || actualPrice == 0 || actualPrice.equals(displayPrice)) {
            itemActualPrice.setVisibility(View.GONE);

        } else {
            itemActualPrice.setVisibility(View.VISIBLE);

            String price = getPriceText(actualPrice, symbol);
            Spannable spannable = new SpannableString(price);
            // The strikethrough covers the whole text, currency symbol included, from index 0 to
            // its length.
            spannable.setSpan(
                    new StrikethroughSpan(),
                    0,
                    spannable.length(),
                    0
            );
            itemActualPrice.setText(spannable);
        }
    }

    private void setDisplayPrice(Double displayPrice, String symbol) {
        // A null or zero discount price hides the main price entirely, and no other price takes
        // its place.
        if (displayPrice == null || displayPrice == 0) {
            itemDisplayPrice.setVisibility(View.GONE);
        } else {
            itemDisplayPrice.setVisibility(View.VISIBLE);
            String text = getPriceText(displayPrice, symbol);
            itemDisplayPrice.setText(text);
        }
    }

    private void setPercentOff(Double percent) {
        if (percent == null || percent == 0) {
            percentOff.setVisibility(View.GONE);
        } else {
            percentOff.setVisibility(View.VISIBLE);
            // intValue truncates instead of rounding, so 33.7 is shown as "-33%".
            String text = "-" + percent.intValue() + "%";
            percentOff.setText(text);
        }
    }

    private void setProductOffer(ProductOffer offer) {
        // The offer line appears only when an offer exists and its message is not blank; in every
        // other case it is hidden.
        if (offer != null && !StringUtils.isBlank(offer.getMsg())) {
            productOffer.setVisibility(View.VISIBLE);
            productOffer.setText(offer.getMsg());
        } else {
            productOffer.setVisibility(View.GONE);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    public static DesignItemWidget viewInflate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_design_item, parent, false);
        return new DesignItemWidget(v);
    }

    public void setupDesignItem(final Design designItem, String source) {
        // The listener is replaced on every bind, and the lambda captures this designItem and
        // source, so a click always acts on the item bound last.
        itemView.setOnClickListener(v -> {
            HomePageRedirectionUtil.redirectProduct(v.getContext(),
                    String.valueOf(designItem.getId()), designItem.getTitle());
            HomePageEvents.tagDesignItemClicked(designItem, getBoardId(), getBoardType(), source);
        });
        itemTitle.setText(designItem.getTitle());
        Uri designUri = Uri.parse(Utils.addHttpSchemeIfMissing(designItem.getSizes().getLarge()));
        Glide.with(itemImage.getContext())
                .load(designUri)
                .into(itemImage);
        String currency = Utils.getCurrencySymbol(designItem.getHexSymbol(),
                designItem.getSymbol(), designItem.getStringSymbol());
        setProductOffer(designItem.getProductOffer());
        // The discount price is the displayed price, and it is passed again below as the value the
        // regular price is compared against.
        setDisplayPrice(designItem.getDiscountPrice(), currency);
        setActualPrice(designItem.getDiscountPrice(), designItem.getPrice(), currency);
        setPercentOff(designItem.getDiscountPercent());
    }
}
