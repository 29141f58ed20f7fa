/*
 * Lists the line items of an order, one card each with image, certified badge, title, quantity,
 * price, add-ons, variant options, amount, discount and refund amount. Most labels are shown only
 * when their value is present and hidden otherwise, since holders are recycled between items.
 * Add-on and variant rows are built as TextViews at bind time inside containers that are cleared
 * first. A finished ripple on a card reports the holder's position to the ProductClickListener.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.OrderReturns.LineItem;
import com.synera.android.models.OrderReturns.LineItemAddon;
import com.synera.android.models.OrderReturns.OptionTypeValue;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.widgets.WrapContentDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ProductViewHolder> {

    private final String TAG = ProductsListAdapter.class.getSimpleName();
    private ArrayList<LineItem> mProductsList;
    private ProductClickListener mProductClickListener;


    public ProductsListAdapter(ArrayList<LineItem> productsList, ProductClickListener productClickListener) {
        // productsList must be non-null, because size() is called on it before it is stored.
        Logger.d("debuglogging", TAG+" : ProductsListAdapter() : products list size : "+productsList.size());
        mProductsList = productsList;
        mProductClickListener = productClickListener;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_track_orders, viewGroup, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int i) {
        // The whole bind runs in one try; any failure is logged and the card is left as far as it
        // got.
        try {
            LineItem lineItem = mProductsList.get(i);
            String title;
            String designer;
            String quantity;
            String price;
            String currencySymbol = lineItem.getCurrencySymbol();
            String hexSymbol = lineItem.getHexSymbol();
            // This single symbol prefixes every amount shown on the card.
            String finalCurrencySymbol = Utils.getCurrencySymbol(hexSymbol, currencySymbol, null);
            String totalPrice;
            String discount;
            String netPrice;
            if (null != lineItem.getTitle()) {
                title = lineItem.getTitle();
            } else {
                title = "";
            }
            if (null != lineItem.getDesignerName() && !lineItem.getDesignerName().trim().isEmpty()) {
                designer = lineItem.getDesignerName();
                holder.mDesigner.setText(designer);
            }
            quantity = String.valueOf(lineItem.getQuantity());
            price = String.valueOf(lineItem.getPrice());
            // Null total, net price and discount become "", so the isEmpty checks below hide their
            // labels; net price and discount are trimmed so whitespace-only values hide too.
            if (null != lineItem.getTotal()) {
                totalPrice = lineItem.getTotal();
            } else {
                totalPrice = "";
            }
            if (null != lineItem.getNetPrice()) {
                netPrice = lineItem.getNetPrice().trim();
            } else {
                netPrice = "";
            }
            if (null != lineItem.getDiscount()) {
                discount = lineItem.getDiscount().trim();
            } else {
                discount = "";
            }

            Context context = holder.mProductImage.getContext();
            // The small image URL is logged and then, after a scheme is added where missing,
            // parsed into the Uri the image view loads.
            String smallM = mProductsList.get(i).getSizes().getSmallM();
            FirebaseCrashlytics.getInstance().log(TAG + " " + Utils.addHttpSchemeIfMissing(smallM));
            // The badge is shown or hidden on every bind so a recycled card does not keep an
            // earlier item's badge.
            if (lineItem.getSyneraCertified()) {
                holder.mSyneraCertifiedImageView.setVisibility(View.VISIBLE);
                holder.mSyneraCertifiedImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.synera_certified));
            } else {
                holder.mSyneraCertifiedImageView.setVisibility(View.GONE);

            }
            Uri payImageUri = Uri.parse(Utils.addHttpSchemeIfMissing(smallM));
            holder.mProductImage.setCallingClass(TAG);
            holder.mProductImage.setImageURI(payImageUri);
            // Tells the image view to keep a constant height while the image loads.
            holder.mProductImage.setConstantHeight(true);
            if (!title.isEmpty()) {
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(title);
            } else {
                holder.mTitle.setVisibility(View.GONE);
            }
            holder.mDesigner.setVisibility(View.GONE);
            if (!quantity.isEmpty()) {
                holder.mQuantity.setVisibility(View.VISIBLE);
                holder.mQuantity.setText("Quantity: " + quantity);
            } else {
                holder.mQuantity.setVisibility(View.GONE);
            }
            // Example: price 499.0 with symbol "$" shows "Price: $ 499.0".
            if (!price.equalsIgnoreCase("")) {
                holder.mSubTotal.setVisibility(View.VISIBLE);
                holder.mSubTotal.setText("Price: " + finalCurrencySymbol + " " + price);
            } else {
                holder.mSubTotal.setVisibility(View.GONE);
            }
            //line item addons
            setLineItemAddons(holder, i, finalCurrencySymbol);
            if (!totalPrice.isEmpty()) {
                holder.mTotal.setVisibility(View.VISIBLE);
                holder.mTotal.setText("Amount: " + finalCurrencySymbol + " " + totalPrice);
            } else {
                holder.mTotal.setVisibility(View.GONE);
            }

            // The variant container is made visible before filling; setLineItemVariants hides it
            // again when there are no options or it fails.
            if (lineItem.getVariant() != null) {
                //for variants
                holder.mVariantLL.setVisibility(View.VISIBLE);
                setLineItemVariants(holder, i);
            } else
                holder.mVariantLL.setVisibility(View.GONE);

            if (!discount.isEmpty()) {
                // Example: discount "100" with symbol "$" shows "Discount: $ 100".
                String discount_text = "Discount: " + finalCurrencySymbol + " " + discount;
                holder.mDiscount.setVisibility(View.VISIBLE);
                holder.mDiscount.setText(discount_text);
            } else {
                holder.mDiscount.setVisibility(View.GONE);
            }

            // The refund line shows the trimmed net price, e.g. "Refund Amount: $ 350".
            if (!netPrice.isEmpty()) {
                holder.mRefundAmount.setVisibility(View.VISIBLE);
                holder.mRefundAmount.setText("Refund Amount: " + finalCurrencySymbol + " " + netPrice);
            } else {
                holder.mRefundAmount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.d("debuglogging", TAG + " : onBindViewHolder() : exception : " + e.toString());
            CrashReportManager.logException(TAG + " : onBindViewHolder() : exception\n" + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mProductsList.size();
    }

    /**
     * Non-static so each holder can reach the adapter's click listener.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        WrapContentDraweeView mProductImage;
        TextView mTitle, mDesigner, mQuantity, mSubTotal, mTotal;
        LinearLayout mLineItemAddonLL;
        TextView mAddons;
        LinearLayout mVariantLL;
        RippleView mProductRippleView;
        ImageView mSyneraCertifiedImageView;
        TextView mDiscount;
        TextView mRefundAmount;

        public ProductViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            mDesigner = (TextView) itemView.findViewById(R.id.txtDesigner);
            mQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            mSubTotal = (TextView) itemView.findViewById(R.id.currentPriceTextView);
            mTotal = (TextView) itemView.findViewById(R.id.txtTotal);
            mProductImage = (WrapContentDraweeView) itemView.findViewById(R.id.imgProduct);
            mLineItemAddonLL = (LinearLayout) itemView.findViewById(R.id.lineItemAddonsLL);
            mAddons = (TextView) itemView.findViewById(R.id.txtAddons);
            mVariantLL = (LinearLayout) itemView.findViewById(R.id.variantsLL);
            mProductRippleView = itemView.findViewById(R.id.productRippleView);
            mSyneraCertifiedImageView = (ImageView) itemView.findViewById(R.id.syneraCertifiedImageView);
            mDiscount= (TextView) itemView.findViewById(R.id.txtDiscount);
            mRefundAmount = (TextView) itemView.findViewById(R.id.txtNetPrice);

            if (null != mProductRippleView)
            mProductRippleView.setOnRippleCompleteListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Reports the holder's current position in the list, not an item id.
            mProductClickListener.onProductClicked(getPosition());
        }
    }

    /**
     * Receives the tapped card's position, which indexes the list given to the constructor.
     */
    public interface ProductClickListener {
        void onProductClicked(int position);
    }

    /**
     * Renders one row per add-on and shows the add-ons heading, or hides both when the list is
     * empty; a null list throws, and onBindViewHolder's catch handles it.
     */
    private void setLineItemAddons(ProductViewHolder holder, int i,String currency) {
        String str;
        Logger.d("debuglogging", TAG+" : setLineItemAddons()");
        List<LineItemAddon> lineItemAddons = mProductsList.get(i).getLineItemAddons();
        int l = lineItemAddons.size();
        if (l > 0) {
            //first we remove all the views from the LL and then add each item of the list to it

            LinearLayout lineItemAddonLL = holder.mLineItemAddonLL;
            holder.mAddons.setVisibility(View.VISIBLE);
            lineItemAddonLL.setVisibility(View.VISIBLE);
            // Cleared first because a recycled holder still holds the rows of its previous item;
            // without this, rows would pile up.
            lineItemAddonLL.removeAllViews();

            for (int j = 0; j < l; j ++) {
                String itemAName = lineItemAddons.get(j).getName();
                String itemAPrice = lineItemAddons.get(j).getSnapshotPrice();
                TextView myTextView = new TextView(lineItemAddonLL.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 5dp top margin, converted to pixels, between rows.
                layoutParams.setMargins(0, DensityUtils.getPxFromDp(5), 0, 0);
                myTextView.setLayoutParams(layoutParams);
                // Example: add-on "Gift wrap" at "50" with symbol "$" shows "Gift wrap: " on one
                // line and "$ 50" on the next.
                str = itemAName + ": " + "\n" +currency+ " " +itemAPrice;
                myTextView.setText(str);
                lineItemAddonLL.addView(myTextView);

            }

        } else {
            holder.mAddons.setVisibility(View.GONE);
            holder.mLineItemAddonLL.setVisibility(View.GONE);
        }
    }

    /**
     * Renders one row per option value as "type: value", e.g. "Size: M"; an empty list or any
     * exception hides the container.
     */
    private void setLineItemVariants(ProductViewHolder holder, int i) {
        try {
            String str;
            List<OptionTypeValue> optionTypeValues = mProductsList.get(i).getVariant().getOptionTypeValues();
            int l = optionTypeValues.size();
            if (l > 0) {
                //first we remove all the views from the LL and then add each item of the list to it
                LinearLayout variantLL = holder.mVariantLL;
                // Cleared for the same reason as the add-on rows, since the container is reused
                // across items.
                variantLL.removeAllViews();
                for (int j = 0; j < l; j ++) {
                    // The value name is displayed after the option type label.
                    String itemAName = optionTypeValues.get(j).getPName();
                    String itemAPrice = optionTypeValues.get(j).getOptionType();
                    TextView myTextView = new TextView(variantLL.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, DensityUtils.getPxFromDp(5), 0, 0);
                    myTextView.setLayoutParams(layoutParams);
                    str = itemAPrice + ":" + " " + itemAName;
                    myTextView.setText(str);
                    variantLL.addView(myTextView);

                }

            } else {
                holder.mVariantLL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.d("debuglogging", TAG+" : setLineItemVariants() : exception : "+e.toString());
            holder.mVariantLL.setVisibility(View.GONE);
            FirebaseCrashlytics.getInstance().log(TAG + " Variant issue\n" + e.toString());
        }
    }
}
