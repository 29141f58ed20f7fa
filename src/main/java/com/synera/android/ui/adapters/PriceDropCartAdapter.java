/*
 * Binds a list of PushCart items into cart-style rows for price-drop and quantity-drop listings.
 * It reuses CartAdapterRecycler's view holder and the list_item_cart layout, and hides the remove
 * and wishlist controls. onBindViewHolder loads the item image through getImageUrl and Glide, and
 * picks a stock or savings message from the listing type. It also shows the struck-through
 * original price, the unit price, the subtotal, variant options and add-ons. Taps on the image,
 * title and designer all go to navigateToProductDetailScreen. The stored DataChanged callback is
 * never invoked in this class, and outOfStockItems is shared by every instance.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.models.cart.Cart;
import com.synera.android.models.cart.LineItem;
import com.synera.android.models.cart.LineItemAddons;
import com.synera.android.models.cart.OptionTypeValue;
import com.synera.android.models.cart.PushCart;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ProductDetailActivity;

import java.util.List;

public class PriceDropCartAdapter extends RecyclerView.Adapter<CartAdapterRecycler.CartViewHolder> {

    private static final String TAG = PriceDropCartAdapter.class.getSimpleName();
    public DataChanged mDataChanged;
    /**
     * Static, so one count is shared by all instances; each constructor call writes zero to it,
     * and each bind of an unavailable zero-stock row adds one, so binding the same row again adds
     * one again.
     */
    public static int outOfStockItems;
    private Context mContext;
    private PushCart mNotificationCart;
    /**
     * Compared in onBindViewHolder against "Quantity_Dropped_Cart" and "Price_Dropped_Cart"; any
     * other value skips every branch of the drop-message choice.
     */
    private String mType;
    private List<PushCart> mCartItemList;

    /**
     * The list is kept by reference, not copied, so changes the caller makes appear only after the
     * adapter is notified; the assignment through this still writes the static counter.
     */
    public PriceDropCartAdapter(List<PushCart> cartItemList, Context context,
                                DataChanged dataChanged, String listingType) {
        this.mCartItemList = cartItemList;
        this.mContext = context;
        this.mDataChanged = dataChanged;
        this.outOfStockItems = 0;
        this.mType = listingType;
    }

    @Override
    public CartAdapterRecycler.CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_cart, parent, false);
        return new CartAdapterRecycler.CartViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mCartItemList.size();
    }

    @Override
    public void onBindViewHolder(final CartAdapterRecycler.CartViewHolder holder, final int position) {
        final PushCart productDetail = mCartItemList.get(position);
        // Resolved once per row from the item's three currency fields and prefixed to every price
        // text below.
        final String symbol = Utils.getCurrencySymbol(productDetail.getHexSymbol(), productDetail.getStrCurrencySymbol(), productDetail.getCurrencySymbol());


        String imageUrl = getImageUrl(productDetail);
        imageUrl = Utils.addHttpSchemeIfMissing(imageUrl);
        Uri imageUrlUri = Uri.parse(imageUrl);

        // Holders are recycled, so every visibility here is set on each bind; a view left
        // untouched would keep the state of whichever item used this holder before.
        holder.lay_remove_wishlist.setVisibility(View.GONE);

        Glide.with(mContext)
                .load(imageUrlUri)
                .into(holder.productImageView);

        // Both are reset to visible first, so the branches below only ever need to hide them.
        holder.previousPriceRL.setVisibility(View.VISIBLE);
        holder.stockCountTextView.setVisibility(View.VISIBLE);

        // Example: type "Quantity_Dropped_Cart" with stock 3 shows "Only 3 items left"; with stock
        // 0 it falls to the third branch and is hidden; any other type leaves the view visible
        // from the reset above with its text unchanged.
        if(mType.equals("Quantity_Dropped_Cart") && productDetail.getStock() > 0)
        {
            holder.stockCountTextView.setText("Only "+ productDetail.getStock() + " items left");
        }
        else if(mType.equals("Price_Dropped_Cart"))
        {
            // Prices are strings parsed as doubles, and getPrice must parse too or parseDouble
            // throws; with actual price "1200" and price "999" the saving line shows. The amount
            // in it comes from getReducedAmount, not from this difference.
            if( productDetail.getActualPrice() != null && Double.parseDouble(productDetail.getActualPrice()) > Double.parseDouble(productDetail.getPrice())) {
                holder.stockCountTextView.setText("You save " + symbol + productDetail.getReducedAmount() + " on this item");
            }
            else
            {
                holder.stockCountTextView.setVisibility(View.GONE);
            }
        }
        else if(mType.equals("Quantity_Dropped_Cart"))
        {
            holder.stockCountTextView.setVisibility(View.GONE);
        }


        // All three tap targets hide the soft keyboard and then open the same product detail
        // screen for this row's item.
        holder.productImageRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Utils.hideSoftKeyboard(mContext, rippleView);
                navigateToProductDetailScreen(productDetail);
            }
        });

        holder.productTitleTextView.setText(productDetail.getTitle());
        holder.productTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyboard(mContext, view);
                navigateToProductDetailScreen(productDetail);
            }
        });
        holder.designerTextView.setText("by " + productDetail.getDesigner());
        holder.designerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyboard(mContext, view);
                navigateToProductDetailScreen(productDetail);
            }
        });


        holder.availableItemTextView.setVisibility(View.GONE);
        // parseBoolean is true only for the text "true" in any letter case, so a null or any other
        // state is treated as unavailable.
        if (Boolean.parseBoolean(productDetail.getState())) {
            holder.outOfOrderTextView.setVisibility(View.GONE);
        } else {
            if (productDetail.getStock() > 0) {
                holder.availableItemTextView.setVisibility(View.VISIBLE);
                String available = productDetail.getStock() == 1 ? "Only " + productDetail.getStock() + " item available." : "Only " + productDetail.getStock() + " items available.";
                holder.availableItemTextView.setText(available);
                holder.outOfOrderTextView.setVisibility(View.GONE);
                // Writes back to the model; the quantity text and the quantity check below read
                // this value. Example: stock 1 shows "Only 1 item available.", sets quantity to 1,
                // and the subtotal stays hidden.
                productDetail.setQuantity(productDetail.getStock());
            }else {
                // Zero or negative stock hides the drop message even if a branch above filled it,
                // and shows the out-of-stock label instead.
                holder.stockCountTextView.setVisibility(View.GONE);
                holder.outOfOrderTextView.setVisibility(View.VISIBLE);
                outOfStockItems++;
            }
        }



        if (productDetail.getActualPrice() != null) {
            holder.previousPriceTextView.setText(symbol +productDetail.getActualPrice());
            // The OR keeps the view's other paint flags while adding strike-through.
            holder.previousPriceTextView.setPaintFlags(holder.previousPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.previousPriceRL.setVisibility(View.GONE);
        }

        Logger.v(TAG, "Discount Price : "+productDetail.getDiscountPrice()+" -- > " +
                " And server price : "+productDetail.getPrice());

        holder.totalPriceTextView.setText(symbol + productDetail.getPrice());
        holder.subtotalPriceTextView.setText(symbol + productDetail.getTotal());
        // The subtotal rules run in order and later ones win. It shows when quantity exceeds 1, is
        // forced on again when variants or add-ons exist, and is hidden at the end when price
        // equals total.
        if (productDetail.getQuantity() > 1) {
            holder.subTotalText.setVisibility(View.VISIBLE);
            holder.subtotalPriceTextView.setVisibility(View.VISIBLE);
        } else {
            holder.subTotalText.setVisibility(View.GONE);
            holder.subtotalPriceTextView.setVisibility(View.GONE);
        }

        holder.quantitySpinnerText.setText(productDetail.getQuantity() + "");

        holder.removeImageButton.setVisibility(View.GONE);
        if (productDetail.getVariant() != null) {
            if (productDetail.getVariant().getOptionTypeValues().size() > 0) {
                holder.variantLayout.setVisibility(View.VISIBLE);
                // Clearing first matters on a recycled holder; without it the previous item's
                // option rows would stay and the new ones would stack beneath them.
                holder.variantLayout.removeAllViews();
                for (int i = 0; i < productDetail.getVariant().getOptionTypeValues().size(); i++) {
                    View variantView = LayoutInflater.from(mContext).inflate(R.layout.addon_item, null);
                    TextView variantKey = (TextView) variantView.findViewById(R.id.addon_key_textview);
                    // Each option gets one addon_item row: the key is the option type followed by
                    // ": ", and the value is its name.
                    variantKey.setText(((OptionTypeValue) productDetail.getVariant().getOptionTypeValues().get(i)).getOptionType() + ": ");
                    TextView variantValue = (TextView) variantView.findViewById(R.id.addon_value_textview);
                    variantValue.setText(((OptionTypeValue) productDetail.getVariant().getOptionTypeValues().get(i)).getPName());
                    holder.variantLayout.addView(variantView);
                }
                holder.subTotalText.setVisibility(View.VISIBLE);
                holder.subtotalPriceTextView.setVisibility(View.VISIBLE);
            } else {
                holder.variantLayout.setVisibility(View.GONE);
            }
        } else {
            holder.variantLayout.setVisibility(View.GONE);
        }
        if (productDetail.getLineItemAddons() != null) {
            if (productDetail.getLineItemAddons().size() > 0) {
                holder.addonLayout.setVisibility(View.VISIBLE);
                // Same clearing as for variants; each add-on row shows its name beside its price
                // with the currency symbol prefixed.
                holder.addonLayout.removeAllViews();
                for (int i = 0; i < productDetail.getLineItemAddons().size(); i++) {
                    View addonView = LayoutInflater.from(mContext).inflate(R.layout.addon_item, null);
                    TextView addonKey = (TextView) addonView.findViewById(R.id.addon_key_textview);
                    addonKey.setText(((LineItemAddons) productDetail.getLineItemAddons().get(i)).getName());
                    TextView addonValue = (TextView) addonView.findViewById(R.id.addon_value_textview);
                    addonValue.setText(symbol + ((LineItemAddons) productDetail.getLineItemAddons().get(i)).getPrice());
                    holder.addonLayout.addView(addonView);
                }
                holder.subTotalText.setVisibility(View.VISIBLE);
                holder.subtotalPriceTextView.setVisibility(View.VISIBLE);
            } else {
                holder.addonLayout.setVisibility(View.GONE);
            }
        } else {
            holder.addonLayout.setVisibility(View.GONE);
        }
        // Compared as strings, so "100" and "100.00" count as different. When they match, the row
        // shows a single price and drops the subtotal, variant and add-on sections even if they
        // were filled above.
        if (productDetail.getPrice().equals(productDetail.getTotal())) {
            holder.subTotalText.setVisibility(View.GONE);
            holder.subtotalPriceTextView.setVisibility(View.GONE);
            holder.addonLayout.setVisibility(View.GONE);
            holder.variantLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Always sends listingType "Price_Dropped_Listing", whatever mType this adapter was built
     * with; getDesignId must be non-null for toString.
     */
    private void navigateToProductDetailScreen(PushCart productDetail) {

        Bundle extras = new Bundle();
        extras.putString("productId", productDetail.getDesignId().toString());
        extras.putString("productTitle", productDetail.getTitle());
        extras.putString("listingType", "Price_Dropped_Listing");

        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtras(extras);
        mContext.startActivity(intent);
    }

    /**
     * Any exception from getImage is logged to Crashlytics with the item serialized by Gson, then
     * replaced by an empty string so binding carries on.
     */
    private String getImageUrl(PushCart productDetail) {
        String imageUrl;
        DensityUtils densityUtils = new DensityUtils();
        densityUtils.getDensity();
        try {
            imageUrl = productDetail.getImage();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG + " Image url issue\n" +
                    new Gson().toJson(productDetail) + "\n" + e.toString());
            imageUrl = "";
        }
        return imageUrl;
    }

    /**
     * Callbacks a host implements; removeItem is overloaded for a LineItem and for a PushCart.
     */
    public interface DataChanged {
        public void updateFooterData(Cart cart);

        public void couponApply(String couponCode);

        public void removeItem(LineItem lineItem);

        public void removeItem(PushCart lineItem);

        public void updateQuantity(int position, int quantity);

        public void moveItemToWishList(int cartItemId);
    }



}
