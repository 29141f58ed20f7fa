/*
 * Shows one order's dispatch details in a RecyclerView: row 0 is a summary header (state, courier,
 * tracking number, order date, discount, shipping, COD and total) and each later row is one design
 * from the order's design list. getItemCount adds one row for the header, and onBindViewHolder
 * maps adapter position p > 0 to design index p - 1 before filling title, designer, image, prices,
 * add-ons and variants. Design binding sets the shared strSymbol field before setLineItemAddons
 * reads it. Ripple taps on the header and on design rows go to the listener given to the
 * constructor, and binding errors are caught and logged to Crashlytics instead of being thrown.
 */
package com.synera.android.ui.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.interfaces.OrderDesignClickListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.ordernotifications.DesignAddOn;
import com.synera.android.models.ordernotifications.OptionTypeValue;
import com.synera.android.models.ordernotifications.OrderNotifications;
import com.synera.android.ui.widgets.WrapContentDraweeView;

import java.util.List;

public class DispatchOrderNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefix for every Crashlytics message here; also passed to each product image view as its
     * calling class.
     */
    private static final String TAG = "DispatchOrderNotificationAdapter";
    OrderNotifications mOrderNotifications;
    /**
     * Currency symbol shared between onBindViewHolder and setLineItemAddons. It is resolved again
     * on every design bind, before the add-on rows that print it are built.
     */
    String strSymbol;
    /**
     * Each adapter keeps the listener passed to its own constructor, and its holders call that
     * listener.
     */
    private OrderDesignClickListener mOrderDesignClickListener;
    /**
     * Crashlytics instance used by the catch blocks to log binding failures.
     */
    FirebaseCrashlytics crashlytics;

    /**
     * The notifications object and its design list must be non-null, because getItemCount reads
     * the list size with no null check.
     */
    public DispatchOrderNotificationAdapter(OrderNotifications orderNotifications, OrderDesignClickListener mOrderDesignClickListener) {
        this.mOrderNotifications = orderNotifications;
        this.mOrderDesignClickListener=mOrderDesignClickListener;
        crashlytics = FirebaseCrashlytics.getInstance();
    }

    /**
     * View type constants: 0 for the single header row, 1 for design rows.
     */
    class VIEW_TYPES {
        static final int HEADER = 0;
        static final int NORMAL = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header, so the adapter always shows exactly one header above
        // the designs.
        if (position == 0) {
            return VIEW_TYPES.HEADER;
        } else
            return VIEW_TYPES.NORMAL;
    }

    @Override
    public int getItemCount() {

        // One header plus one row per design. For example, 3 designs give 4 rows: position 0 is
        // the header and positions 1 to 3 show designs 0 to 2.
        return (1 + mOrderNotifications.getDesigns().size());
    }

    /**
     * Fills the header from order-level fields. Each text view gets a label and value, or is set
     * to GONE when its value is empty. Any exception is logged together with the whole order as
     * JSON.
     */
    private void setupHeader(RecyclerView.ViewHolder holder) {
        try {
            String currencySymbolEncode;
            String strDiscount;
            String strShipping;
            String strCod;
            String strTotal;
            try {
                // Parses the hex code in base 16 and turns it into a one-character string. For
                // example, "41" gives 65, which gives "A". The cast to char keeps only the low 16
                // bits of the parsed value.
                currencySymbolEncode = String.valueOf(Character.toChars((char) Integer.parseInt(mOrderNotifications.getHexCode(), 16)));//parse currency sumbol
            } catch (Exception excep) {
                // A null or non-hex code lands here and falls back first to the string symbol,
                // then to getCurrencySymbol.
                CrashReportManager.logException(1, TAG, "Currency Symbol Encode", excep);
                crashlytics.log(TAG + " Currency issue\n" + excep.toString());
                // check for string symbol if hex code fails to work
                if (mOrderNotifications.getStrCurrencySymbol() != null && !TextUtils.isEmpty(mOrderNotifications.getStrCurrencySymbol())) {
                    currencySymbolEncode = mOrderNotifications.getStrCurrencySymbol();
                } else {
                    currencySymbolEncode = mOrderNotifications.getCurrencySymbol();
                }
            }
            TextView txtState = ((HeaderViewHolder) holder).mState;
            TextView txtCourier = ((HeaderViewHolder) holder).mCourier;
            TextView txtTrackingNumber = ((HeaderViewHolder) holder).mTrackingNumber;
            // This view is the holder's mOrderDate (layout id txtItemTotal) and shows the order
            // date.
            TextView txtitemTotal = ((HeaderViewHolder) holder).mOrderDate;
            TextView txtDiscount = ((HeaderViewHolder) holder).mDiscount;
            TextView txtShipping = ((HeaderViewHolder) holder).mShipping;
            TextView txtCod = ((HeaderViewHolder) holder).mCod;
            TextView txtTotal = ((HeaderViewHolder) holder).mTotal;


            // Null fields become "" so the empty checks below hide their views instead of showing
            // "null".
            String strState = mOrderNotifications.getStatus() != null ? mOrderNotifications.getStatus() : "";
            final String strCourier = mOrderNotifications.getTrackingPartner() != null ? mOrderNotifications.getTrackingPartner() : "";
            final String strTrackingNumber = mOrderNotifications.getTrackingNumber() != null ? mOrderNotifications.getTrackingNumber() : "";
            String strOrderDate = String.valueOf(mOrderNotifications.getOrderDate());
            String strItemTotal = String.valueOf(mOrderNotifications.getOrderDate());
            // A discount of exactly "0.0" (ignoring case) counts as none and hides the row. A
            // value such as "0" or "0.00" is still shown.
            strDiscount = (mOrderNotifications.getDiscount() != null && !mOrderNotifications.getDiscount().equalsIgnoreCase("0.0")) ? mOrderNotifications.getDiscount() : "";
            String item = String.valueOf(mOrderNotifications.getShipping());
            strShipping = (mOrderNotifications.getShipping() != null && !mOrderNotifications.getShipping().equalsIgnoreCase("0.0")) ? mOrderNotifications.getShipping() : "";
            String cod = String.valueOf(mOrderNotifications.getCod());
            strCod = (mOrderNotifications.getCod() != null && !mOrderNotifications.getCod().equalsIgnoreCase("0.0")) ? mOrderNotifications.getCod() : "";
            strTotal = mOrderNotifications.getTotalPrice() != null ? mOrderNotifications.getTotalPrice() : "";

            if (!strState.equalsIgnoreCase("")) {
                txtState.setText("State: " + strState);
            } else {
                txtState.setVisibility(View.GONE);
            }
            if (!strCourier.equalsIgnoreCase("")) {
                txtCourier.setText("Courier company: " + strCourier);
            } else {
                txtCourier.setVisibility(View.GONE);
            }

            if (!strTrackingNumber.equalsIgnoreCase("")) {
                txtTrackingNumber.setText("Tracking number: " + strTrackingNumber);
            } else {
                txtTrackingNumber.setVisibility(View.GONE);
            }
            // Only the text before the first space is displayed. For example, a value "A B" shows
            // "Order date: A".
            final String orderDate[] = strOrderDate.split(" ");

            if (!strOrderDate.equalsIgnoreCase("")) {
                txtitemTotal.setText("Order date: " + orderDate[0]);
            } else {
                txtitemTotal.setVisibility(View.GONE);
            }
            if (!strDiscount.equalsIgnoreCase("")) {
                txtDiscount.setText("Discounts: " + currencySymbolEncode + " " + strDiscount);
            } else {
                txtDiscount.setVisibility(View.GONE);
            }
            if (!strShipping.equalsIgnoreCase("")) {
                txtShipping.setText("Shipping charges: " + currencySymbolEncode + " " + strShipping);
            } else {
                txtShipping.setVisibility(View.GONE);
            }
            if (!strCod.equalsIgnoreCase("")) {
                txtCod.setText("COD charges: " + currencySymbolEncode + " " + strCod);
            } else {
                txtCod.setVisibility(View.GONE);
            }
            if (!strTotal.equalsIgnoreCase("")) {
                txtTotal.setText("Total: " + currencySymbolEncode + " " + strTotal);
            } else {
                txtTotal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " " + (new Gson().toJson(mOrderNotifications)) + "\n" + e.toString());
        }
    }

    /**
     * Header row holder. The copy-tracking ripple is optional in the layout, so a click listener
     * is attached only when the view exists.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {

        TextView mOrderSummary, mState, mCourier,mTrackingNumber,mOrderDate,mDiscount,mShipping,mCod,mTotal;
        RippleView mCopyTraclinkgNumberRippleview;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderSummary = (TextView) itemView.findViewById(R.id.orderSummary);

            mState = (TextView) itemView.findViewById(R.id.txtState);
            mCourier = (TextView) itemView.findViewById(R.id.txtCourier);
            mTrackingNumber = (TextView) itemView.findViewById(R.id.txtTrackingNumber);
            mOrderDate = (TextView) itemView.findViewById(R.id.txtItemTotal);
            mDiscount = (TextView) itemView.findViewById(R.id.discountTextView);
            mShipping = (TextView) itemView.findViewById(R.id.txtShipping);
            mCod = (TextView) itemView.findViewById(R.id.txtCod);
            mTotal= (TextView) itemView.findViewById(R.id.txtTotal);

            mCopyTraclinkgNumberRippleview = (RippleView) itemView.findViewById(R.id.copyTrackingNumberRippleView);
            if (mCopyTraclinkgNumberRippleview != null) {
                mCopyTraclinkgNumberRippleview.setOnRippleCompleteListener(this);
            }
        }

        /**
         * Notifies the listener that the header was clicked.
         */
        @Override
        public void onComplete(RippleView rippleView) {
            // Called by RippleView once the tap ripple completes on the copy-tracking view.
            mOrderDesignClickListener.onHeaderClicked();
        }
    }


    /**
     * Design row holder. The ripple wrapping the row reports taps through onComplete.
     */
    class DesignViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {

        TextView mTitle, mDesigner, mQuantity, mSubTotal, mTotal, mAddons;
        WrapContentDraweeView mProductImage;
        RippleView mRippleView;
        LinearLayout mLineItemAddonLL, mVariantLL;

        public DesignViewHolder(View itemView) {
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
            mRippleView = (RippleView) itemView.findViewById(R.id.rippleView);
            if (mRippleView != null) {
                mRippleView.setOnRippleCompleteListener(this);
            }
        }

        /**
         * Notifies the listener that the design at this position was clicked.
         */
        @Override
        public void onComplete(RippleView rippleView) {

            // This is the adapter position, which counts the header, so design index 0 arrives as
            // 1. The listener gets this raw position, not position - 1.
            int position = getPosition();
            mOrderDesignClickListener.onOrderDesignClicked(position);
        }
    }

    /**
     * Takes a design index (adapter position already minus 1). It rebuilds one TextView per
     * add-on, each showing the name and then the currency symbol and snapshot price on the next
     * line. With no add-ons, both the label and the container are hidden.
     */
    private void setLineItemAddons(RecyclerView.ViewHolder holder, int position) {
        List<DesignAddOn> addOnsList = mOrderNotifications.getDesigns().get(position).getDesignAddOns();
        int size = addOnsList.size();
        if (size > 0) {
            LinearLayout mLineItemAddonLL = ((DesignViewHolder) holder).mLineItemAddonLL;
            mLineItemAddonLL.setVisibility(View.VISIBLE);
            ((DesignViewHolder) holder).mAddons.setVisibility(View.VISIBLE);
            // Clears rows left by an earlier bind of this recycled holder; without this, add-ons
            // would pile up on scroll.
            mLineItemAddonLL.removeAllViews();
            for (int i = 0; i < size; i++) {
                String addonName = addOnsList.get(i).getName();
                String addonSnapshotPrice = addOnsList.get(i).getSnapshotPrice();
                TextView txtView = new TextView(mLineItemAddonLL.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Puts a 5dp gap above each generated row; DensityUtils converts it to pixels.
                params.setMargins(0, DensityUtils.getPxFromDp(5), 0, 0);
                txtView.setLayoutParams(params);
                txtView.setText(addonName + ": \n" + strSymbol + " " + addonSnapshotPrice);
                mLineItemAddonLL.addView(txtView);
            }

        } else {
            ((DesignViewHolder) holder).mAddons.setVisibility(View.GONE);
            ((DesignViewHolder) holder).mLineItemAddonLL.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a design index and fills the variant container with one "optionType: name" row per
     * option value. Any exception, such as missing design variants, hides the container and is
     * logged instead of stopping the bind.
     */
    private void setLineItemVariants(RecyclerView.ViewHolder holder, int position) {
        try {
            List<OptionTypeValue> optionTypeValue = mOrderNotifications.getDesigns().get(position).getDesignVariants().getOptionTypeValues();
            int size = optionTypeValue.size();
            if (size > 0) {
                LinearLayout variantLL = ((DesignViewHolder) holder).mVariantLL;
                variantLL.setVisibility(View.VISIBLE);

                // Clears rows from any design previously bound to this holder before adding the
                // new ones.
                variantLL.removeAllViews();
                for (int i = 0; i < size; i++) {
                    String variantName = optionTypeValue.get(i).getPName();
                    String variantType = optionTypeValue.get(i).getOptionType();
                    TextView txtView = new TextView(variantLL.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, DensityUtils.getPxFromDp(5), 0, 0);
                    txtView.setLayoutParams(params);
                    txtView.setText(variantType + ": " + variantName);
                    variantLL.addView(txtView);
                }

            } else {
                ((DesignViewHolder) holder).mVariantLL.setVisibility(View.GONE);
            }
        } catch (Exception excep) {
            ((DesignViewHolder) holder).mVariantLL.setVisibility(View.GONE);
            // Only the exception text is logged here, not the order JSON.
            crashlytics.log(TAG + " Variant issue\n" + excep.toString());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            setupHeader(holder);
        } else {
            try {
                // Must run before setLineItemAddons below, which prints strSymbol.
                // Utils.getCurrencySymbol gets the same three currency fields the header uses.
                strSymbol = Utils.getCurrencySymbol(mOrderNotifications.getHexCode(), mOrderNotifications.getStrCurrencySymbol(), mOrderNotifications.getCurrencySymbol());
                String strTitle = mOrderNotifications.getDesigns().get(position - 1).getDesignTitle() != null ? mOrderNotifications.getDesigns().get(position - 1).getDesignTitle() : "";
                String strDesigner = mOrderNotifications.getDesigns().get(position - 1).getDesignerName() != null ? mOrderNotifications.getDesigns().get(position - 1).getDesignerName() : "";
                String quantity = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getQuantity());
                String quantityStr = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getQuantity());
                String price = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getPrice());
                String priceStr = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getPrice());
                String designTotal = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getTotal());
                String designTotalStr = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getTotal());

                WrapContentDraweeView draweeView = ((DesignViewHolder) holder).mProductImage;
                draweeView.getContext();
                // Adds an HTTP scheme when the stored image address has none, then parses it into
                // a Uri for the drawee view.
                Uri uri = Uri.parse(Utils.addHttpSchemeIfMissing(mOrderNotifications.getDesigns().get(position - 1).getDesignImage()));


                ((DesignViewHolder) holder).mProductImage.setCallingClass(TAG);
                ((DesignViewHolder) holder).mProductImage.setImageURI(uri);
                ((DesignViewHolder) holder).mProductImage.setConstantHeight(true);

                // Setting VISIBLE explicitly restores a title that a recycled holder hid for an
                // earlier empty design.
                if (!strTitle.equalsIgnoreCase("")) {
                    ((DesignViewHolder) holder).mTitle.setText(strTitle);
                    ((DesignViewHolder) holder).mTitle.setVisibility(View.VISIBLE);
                } else {
                    ((DesignViewHolder) holder).mTitle.setVisibility(View.GONE);
                }
                if (!strDesigner.equalsIgnoreCase("")) {
                    ((DesignViewHolder) holder).mDesigner.setText("By " + strDesigner);
                    ((DesignViewHolder) holder).mDesigner.setVisibility(View.VISIBLE);
                } else {
                    ((DesignViewHolder) holder).mDesigner.setVisibility(View.GONE);
                }
                if (!quantityStr.equalsIgnoreCase("")) {
                    ((DesignViewHolder) holder).mQuantity.setText("Quantity: " + quantityStr);
                } else {
                    ((DesignViewHolder) holder).mQuantity.setVisibility(View.GONE);
                }
                if (!priceStr.equalsIgnoreCase("")) {
                    ((DesignViewHolder) holder).mSubTotal.setText("Price: " + strSymbol + " " + priceStr);
                } else {
                    ((DesignViewHolder) holder).mSubTotal.setVisibility(View.GONE);
                }
                // Add-ons are built between the price and total so they use the strSymbol resolved
                // above.
                setLineItemAddons(holder, position - 1);
                if (!designTotalStr.equalsIgnoreCase("")) {
                    ((DesignViewHolder) holder).mTotal.setText("Amount: " + strSymbol + " " + designTotalStr);
                } else {
                    ((DesignViewHolder) holder).mTotal.setVisibility(View.GONE);
                }
                // Variants are filled only when the option values list exists. A null list hides
                // the variant block, so a recycled holder shows no rows of an earlier design.
                if (mOrderNotifications.getDesigns().get(position - 1).getDesignVariants().getOptionTypeValues() != null) {
                    setLineItemVariants(holder, position - 1);
                } else {
                    ((DesignViewHolder) holder).mVariantLL.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than HEADER falls through to the design row layout.
        switch (viewType) {
            case VIEW_TYPES.HEADER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_information_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case VIEW_TYPES.NORMAL:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_track_order_dispatched, parent, false);
                viewHolder = new DesignViewHolder(view);
                break;
        }
        return viewHolder;
    }
}
