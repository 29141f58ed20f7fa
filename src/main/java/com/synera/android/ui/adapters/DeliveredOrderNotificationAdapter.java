/*
 * Binds one delivered order's notification model into a RecyclerView list made of a summary header
 * row, one row per ordered design, and a footer row. Positions are offset by the header: position
 * 0 is the header, positions 1 to n map to designs at index position minus one, and n plus 1 is
 * the footer. The currency symbol is resolved once in the constructor for design rows and again in
 * setupHeader for the header lines. A design row reads a JSON object of line item ids to booleans
 * to decide whether to show its return button, then fills text, image, add-ons and variants,
 * hiding views whose values are empty. Taps inside the holders are passed to the two listeners
 * given to the constructor, and binding errors are logged to Crashlytics rather than thrown.
 */
package com.synera.android.ui.adapters;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.synera.android.models.ordernotifications.Design;
import com.synera.android.models.ordernotifications.DesignAddOn;
import com.synera.android.models.ordernotifications.OptionTypeValue;
import com.synera.android.models.ordernotifications.OrderNotifications;
import com.synera.android.ui.widgets.WrapContentDraweeView;

import java.util.List;

import org.json.JSONObject;

/**
 * Every count and position check calls getDesigns().size() afresh, so the designs list must be
 * non-null, and a change in its size is seen on the next count.
 */
public class DeliveredOrderNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Model for a single order; its designs list supplies the middle rows and its top-level fields
     * fill the header.
     */
    OrderNotifications mOrderNotifications;
    /**
     * These belong to this adapter instance, so its holders call the listeners given to their own
     * adapter.
     */
    private OrderDesignClickListener mOrderDesignClickListener;
    private RateButtonClickListener mRateButtonClickListener;
    /**
     * Maps each design's line item id to a boolean that decides whether that row shows the return
     * button.
     */
    private JSONObject mLineItemIdsJson;
    /**
     * Currency symbol placed before every price in design rows and add-on lines; fixed once in the
     * constructor.
     */
    String strSymbol;

    private static final String TAG = DeliveredOrderNotificationAdapter.class.getSimpleName();
    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor's catch logs a currency failure.
     */
    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    public DeliveredOrderNotificationAdapter(OrderNotifications orderNotifications, OrderDesignClickListener orderDesignClickListener, RateButtonClickListener rateButtonClickListener, JSONObject jsonObject) {
        mOrderNotifications = orderNotifications;
        mOrderDesignClickListener = orderDesignClickListener;
        mRateButtonClickListener = rateButtonClickListener;
        mLineItemIdsJson = jsonObject;

        try{
            // Reads the hex code as a base-16 number and turns it into one character; for example
            // "41" parses to 65 and gives "A". The cast to char keeps only the low 16 bits of the
            // parsed value.
            strSymbol = String.valueOf(Character.toChars((char) Integer.parseInt(orderNotifications.getHexCode(), 16)));
        }catch (Exception e){
            // Any failure, such as a null or non-hex code, falls back to the plain-text symbol
            // when it is non-empty, otherwise to getCurrencySymbol.
            CrashReportManager.logException(1, TAG, "Currency Symbol Encode", e);
            crashlytics.log(TAG + " Currency issue\n" + e.toString());
            if (mOrderNotifications.getStrCurrencySymbol() != null && !TextUtils.isEmpty(mOrderNotifications.getStrCurrencySymbol())) {
                strSymbol = mOrderNotifications.getStrCurrencySymbol();
            } else {
                strSymbol = mOrderNotifications.getCurrencySymbol();
            }
        }
    }


    @Override
    public int getItemCount() {
        // Example: three designs give five rows, with the header at 0, designs at 1 to 3 and the
        // footer at 4; with no designs the list still has header and footer.
        return mOrderNotifications.getDesigns().size() + 2; // +2 For footer and header
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPES.HEADER;
        } else if (position == mOrderNotifications.getDesigns().size() + 1) { //+1 is for header because we already accounted for header at 0
            return VIEW_TYPES.FOOTER;
        } else {
            return VIEW_TYPES.NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These position checks mirror getItemViewType, so the holder cast below matches what
        // onCreateViewHolder built for that position. The footer has no data to bind.
        if (position == 0) {
            setupHeader(holder);
            return;
        } else if (position == mOrderNotifications.getDesigns().size() + 1) { // footer
            return;
        }

        // Everything below sits in one try; an exception at any step logs and leaves the remaining
        // fields of this row as they were in the reused holder.
        try {
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The design index is position minus one because of the header. JSONObject.getBoolean
            // throws when the id is missing or not a boolean, which jumps to the catch before any
            // text is set.
            if (mLineItemIdsJson.getBoolean(mOrderNotifications.getDesigns().get(position - 1).getLineItemId())) {
                ((DesignViewHolder) holder).mReturnButtonRippleView.setVisibility(View.VISIBLE);
                // Reserves 70dp on the title's right while the return button is shown, and the
                // other branch resets the margin to zero so a reused holder does not keep the old
                // one.
                params.setMargins(0, 0, DensityUtils.getPxFromDp(70), 0);
            } else {
                ((DesignViewHolder) holder).mReturnButtonRippleView.setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 0);
            }

            ((DesignViewHolder) holder).mTitle.setLayoutParams(params);
            ((DesignViewHolder) holder).mTitle.setPadding(DensityUtils.getPxFromDp(10), DensityUtils.getPxFromDp(10), DensityUtils.getPxFromDp(10), DensityUtils.getPxFromDp(10));
            // Null title and designer become empty strings so the checks below can hide those
            // views.
            final String title, designerName, quantity, price, total;

            if (mOrderNotifications.getDesigns().get(position - 1).getDesignTitle() != null) {
                title = mOrderNotifications.getDesigns().get(position - 1).getDesignTitle();
            } else {
                title = "";
            }
            if (mOrderNotifications.getDesigns().get(position - 1).getDesignerName() != null) {
                designerName = mOrderNotifications.getDesigns().get(position - 1).getDesignerName();
            } else {
                designerName = "";
            }
            // Quantity, price and total pass through String.valueOf, so they show whatever text
            // their values print as.
            quantity = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getQuantity());
            price = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getPrice());
            total = String.valueOf(mOrderNotifications.getDesigns().get(position - 1).getTotal());

            ((DesignViewHolder) holder).mProductImage.getContext();
            // The design image address passes through Utils.addHttpSchemeIfMissing before it is
            // parsed into a Uri for the drawee view.
            Uri uri = Uri.parse(Utils.addHttpSchemeIfMissing(mOrderNotifications.getDesigns().get(position - 1).getDesignImage()));
            ((DesignViewHolder) holder).mProductImage.setCallingClass(TAG);
            ((DesignViewHolder) holder).mProductImage.setImageURI(uri);
            ((DesignViewHolder) holder).mProductImage.setConstantHeight(true);

            // Title and designer are set back to VISIBLE when present, since a reused holder may
            // have hidden them for an earlier design.
            if (!title.equalsIgnoreCase("")) {
                ((DesignViewHolder) holder).mTitle.setText(title);
                ((DesignViewHolder) holder).mTitle.setVisibility(View.VISIBLE);
            } else {
                ((DesignViewHolder) holder).mTitle.setVisibility(View.GONE);
            }
            if (!designerName.equalsIgnoreCase("")) {
                ((DesignViewHolder) holder).mDesigner.setText("By " + designerName);
                ((DesignViewHolder) holder).mDesigner.setVisibility(View.VISIBLE);
            } else {
                ((DesignViewHolder) holder).mDesigner.setVisibility(View.GONE);
            }
            if (!quantity.equalsIgnoreCase("")) {
                ((DesignViewHolder) holder).mQuantity.setText("Quantity: " + quantity);
            } else {
                ((DesignViewHolder) holder).mQuantity.setVisibility(View.GONE);
            }
            // The price line reads "Price: " then the symbol, a space and the value; for example
            // symbol S and price 250 give "Price: S 250".
            if (!price.equalsIgnoreCase("")) {
                ((DesignViewHolder) holder).mSubTotal.setText("Price: " + strSymbol + " " + price);
            } else {
                ((DesignViewHolder) holder).mSubTotal.setVisibility(View.GONE);
            }
            // Runs before the total is set, so an exception in the add-on code, such as a null
            // add-on list, skips both the total and the variants.
            setLineItemAddons(holder, position);

            if (!total.equalsIgnoreCase("")) {
                ((DesignViewHolder) holder).mTotal.setText("Amount: " + strSymbol + " " + total);
            } else {
                ((DesignViewHolder) holder).mTotal.setVisibility(View.GONE);
            }

            // Variants are built only when the design has a variants object; the option values
            // inside it are handled in setLineItemVariants.
            if (mOrderNotifications.getDesigns().get(position - 1).getDesignVariants() != null) {
                setLineItemVariants(holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged, never rethrown, so one bad design does not stop the other
            // rows from binding.
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    // Sets up line item addons
    private void setLineItemAddons(RecyclerView.ViewHolder holder, int position) {
        // Add-ons of the design at position minus one; nothing here is caught, so failures reach
        // the catch in onBindViewHolder.
        List<DesignAddOn> addOnList = mOrderNotifications.getDesigns().get(position - 1).getDesignAddOns();
        int size = addOnList.size();
        if (size > 0) {
            LinearLayout linearLayout = ((DesignViewHolder) holder).mLineItemAddonLL;
            ((DesignViewHolder) holder).mAddons.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            // Holders are reused, so old add-on views are cleared before one TextView per add-on
            // is added; without this, lines from earlier binds would pile up.
            linearLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                String name = addOnList.get(i).getName();
                String price = addOnList.get(i).getSnapshotPrice();
                TextView textView = new TextView(linearLayout.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Top margin of 5dp, converted to pixels, between stacked add-on lines.
                layoutParams.setMargins(0, DensityUtils.getPxFromDp(5), 0, 0); //px
                textView.setLayoutParams(layoutParams);
                // Each line is the name, then on a new line the symbol and snapshot price; for
                // example name "Gift wrap", symbol S and price 50 give "Gift wrap: " above "S 50".
                textView.setText(name + ": \n" + strSymbol + " " + price);
                linearLayout.addView(textView);
            }
        } else {
            ((DesignViewHolder) holder).mAddons.setVisibility(View.GONE);
            ((DesignViewHolder) holder).mLineItemAddonLL.setVisibility(View.GONE);
        }
    }

    // Sets up line item variants
    private void setLineItemVariants(RecyclerView.ViewHolder holder, int position) {
        try{
            // Raw list; each element is cast to OptionTypeValue below, and a failed cast or a null
            // list lands in the catch, which hides the variant layout.
            List optionTypeList = mOrderNotifications.getDesigns().get(position - 1).getDesignVariants().getOptionTypeValues();
            int size = optionTypeList.size();
            if (size > 0) {
                LinearLayout linearLayout = ((DesignViewHolder) holder).mVariantLL;
                linearLayout.setVisibility(View.VISIBLE);
                // Cleared for the same reuse reason as the add-on layout.
                linearLayout.removeAllViews();
                for (int i = 0; i < size; i++) {
                    String optionValue = ((OptionTypeValue) optionTypeList.get(i)).getPName();
                    String key = ((OptionTypeValue) optionTypeList.get(i)).getOptionType();
                    TextView textView = new TextView(linearLayout.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, DensityUtils.getPxFromDp(5), 0, 0);
                    textView.setLayoutParams(layoutParams);
                    // Uses the option type as the label and the value after it; for example type
                    // "Size" and value "M" give "Size: M".
                    textView.setText(key + ": " + optionValue);
                    linearLayout.addView(textView);
                }
            } else {
                ((DesignViewHolder) holder).mVariantLL.setVisibility(View.GONE);
            }
        }catch (Exception e){
            ((DesignViewHolder) holder).mVariantLL.setVisibility(View.GONE);
            crashlytics.log(TAG + " Variant issue\n" + e.toString());
        }
    }

    // Sets up header
    private void setupHeader(RecyclerView.ViewHolder holder) {
        // Recomputes the currency symbol into a local, then fills each summary line or hides it
        // when its value is empty.
        TextView txtState, txtCourier, txtTrackingNumber, txtOrderDate, txtDiscount, txtShipping, txtCod, txtTotal;
        String state, courier, trackingNumber, orderDate, discount, shipping, cod, total, symbol;
        try {
            try{
                // Same parse and fallback as the constructor, with the result kept only in the
                // local symbol for the header lines.
                symbol = String.valueOf(Character.toChars((char) Integer.parseInt(mOrderNotifications.getHexCode(), 16)));
            }catch (Exception e){
                CrashReportManager.logException(1, TAG, "Currency Symbol Encode", e);
                crashlytics.log(TAG + " Currency issue\n" + e.toString());
                if (mOrderNotifications.getStrCurrencySymbol() != null && !TextUtils.isEmpty(mOrderNotifications.getStrCurrencySymbol())) {
                    symbol = mOrderNotifications.getStrCurrencySymbol();
                } else {
                    symbol = mOrderNotifications.getCurrencySymbol();
                }
            }

            txtState = ((HeaderViewHolder) holder).mState;
            txtCourier = ((HeaderViewHolder) holder).mCourier;
            txtTrackingNumber = ((HeaderViewHolder) holder).mTrackingNumber;
            txtOrderDate = ((HeaderViewHolder) holder).mOrderDate;
            txtDiscount = ((HeaderViewHolder) holder).mDiscount;
            txtShipping = ((HeaderViewHolder) holder).mShipping;
            txtCod = ((HeaderViewHolder) holder).mCod;
            txtTotal = ((HeaderViewHolder) holder).mTotal;
            if (mOrderNotifications.getStatus() != null) {
                state = mOrderNotifications.getStatus();
            } else {
                state = "";
            }
            if (mOrderNotifications.getTrackingPartner() != null) {
                courier = mOrderNotifications.getTrackingPartner();
            } else {
                courier = "";
            }
            if (mOrderNotifications.getTrackingNumber() != null) {
                trackingNumber = mOrderNotifications.getTrackingNumber();
            } else {
                trackingNumber = "";
            }
            orderDate = String.valueOf(mOrderNotifications.getOrderDate());
            // Discount is hidden when null or exactly "0.0"; the comparison is on text, so "0" or
            // "0.00" would still be shown.
            if (mOrderNotifications.getDiscount() != null && !mOrderNotifications.getDiscount().equalsIgnoreCase("0.0")) {
                discount = mOrderNotifications.getDiscount();
            } else {
                discount = "";
            }
            // The String.valueOf result is replaced right after; shipping and COD are not
            // null-checked, so a null there throws into the outer catch and the lines after it
            // stay unset.
            shipping = String.valueOf(mOrderNotifications.getShipping());
            if (!mOrderNotifications.getShipping().equalsIgnoreCase("0.0")) {
                shipping = mOrderNotifications.getShipping();
            } else {
                shipping = "";
            }
            cod = String.valueOf(mOrderNotifications.getCod());
            if (!mOrderNotifications.getCod().equalsIgnoreCase("0.0")) {
                cod = mOrderNotifications.getCod();
            } else {
                cod = "";
            }
            if (mOrderNotifications.getTotalPrice() != null) {
                total = mOrderNotifications.getTotalPrice();
            } else {
                total = "";
            }
            if (!state.equalsIgnoreCase("")) {
                txtState.setText("State: " + state);
            } else {
                txtState.setVisibility(View.GONE);
            }
            if (!courier.equalsIgnoreCase("")) {
                txtCourier.setText("Courier company: " + courier);
            } else {
                txtCourier.setVisibility(View.GONE);
            }
            if (!trackingNumber.equalsIgnoreCase("")) {
                txtTrackingNumber.setText("Tracking number: " + trackingNumber);
            } else {
                txtTrackingNumber.setVisibility(View.GONE);
            }

            // Keeps only the text before the first space of the order date; for example a value "A
            // B" shows "Order date: A".
            String[] res = String.valueOf(mOrderNotifications.getOrderDate()).split(" ");
            if (!orderDate.equalsIgnoreCase("")) {
                txtOrderDate.setText("Order date: " + res[0]);
            } else {
                txtOrderDate.setVisibility(View.GONE);
            }
            if (!discount.equalsIgnoreCase("")) {
                txtDiscount.setText("Discounts: " + symbol + " " + discount);
            } else {
                txtDiscount.setVisibility(View.GONE);
            }
            if (!shipping.equalsIgnoreCase("")) {
                txtShipping.setText("Shipping charges: " + symbol + " " + shipping);
            } else {
                txtShipping.setVisibility(View.GONE);
            }
            if (!cod.equalsIgnoreCase("")) {
                txtCod.setText("COD charges: " + symbol + " " + cod);
            } else {
                txtCod.setVisibility(View.GONE);
            }
            if (!total.equalsIgnoreCase("")) {
                txtTotal.setText("Total: " + symbol + " " + total);
            } else {
                txtTotal.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Logs the whole model serialised by Gson together with the error, so the data that
            // failed can be seen beside the message.
            crashlytics.log(TAG + " " + new Gson().toJson(mOrderNotifications) + "\n" + e.toString());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Cases match VIEW_TYPES.HEADER, VIEW_TYPES.NORMAL and VIEW_TYPES.FOOTER
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_information_header, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_delivered_footer, parent, false);
                viewHolder = new FooterViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_track_orders_delivered, parent, false);
                viewHolder = new DesignViewHolder(v);
                break;
            // Any other view type falls back to a design row.
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_track_orders_delivered, parent, false);
                viewHolder = new DesignViewHolder(v);

        }
        return viewHolder;
    }

    /**
     * View type ids returned by getItemViewType and matched by onCreateViewHolder.
     */
    static class VIEW_TYPES {
        static int HEADER = 0;
        static int NORMAL = 1;
        static int FOOTER = 2;
    }


    /**
     * Holder for row 0; its text views are filled by the adapter's setupHeader, not by the holder
     * itself.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {

        TextView mOrderSummary;
        TextView mState, mCourier, mTrackingNumber, mOrderDate, mShipping, mDiscount, mCod, mTotal;
        RippleView mCopyTraclinkgNumberRippleview;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderSummary = (TextView) itemView.findViewById(R.id.orderSummary);
            mState = (TextView) itemView.findViewById(R.id.txtState);
            mCourier = (TextView) itemView.findViewById(R.id.txtCourier);
            mTrackingNumber = (TextView) itemView.findViewById(R.id.txtTrackingNumber);
            // The order date view is looked up under the id txtItemTotal.
            mOrderDate = (TextView) itemView.findViewById(R.id.txtItemTotal);
            mDiscount = (TextView) itemView.findViewById(R.id.discountTextView);
            mShipping = (TextView) itemView.findViewById(R.id.txtShipping);
            mCod = (TextView) itemView.findViewById(R.id.txtCod);
            mTotal = (TextView) itemView.findViewById(R.id.txtTotal);
            mCopyTraclinkgNumberRippleview = (RippleView) itemView.findViewById(R.id.copyTrackingNumberRippleView);
            // The listener is attached only when the layout has the copy view.
            if (mCopyTraclinkgNumberRippleview != null) {
                mCopyTraclinkgNumberRippleview.setOnRippleCompleteListener(this);
            }
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Tapping the copy-tracking view only reports onHeaderClicked; what happens next is up
            // to the listener.
            mOrderDesignClickListener.onHeaderClicked();
        }
    }

    /**
     * Holder for one design row; four ripple views share this listener, and the view id decides
     * which callback runs.
     */
    class DesignViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        TextView mTitle, mDesigner, mQuantity, mSubTotal, mTotal;
        WrapContentDraweeView mProductImage;
        RippleView mRippleView;
        RippleView mContentRippleView;
        RippleView mRateButtonRippleView, mReturnButtonRippleView;
        LinearLayout mLineItemAddonLL, mVariantLL;
        TextView mAddons;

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
            mContentRippleView = (RippleView) itemView.findViewById(R.id.contentRippleView);
            mRateButtonRippleView = (RippleView) itemView.findViewById(R.id.rateButtonRippleView);
            mReturnButtonRippleView = (RippleView) itemView.findViewById(R.id.returnButtonRippleView);

            // Each ripple view is optional in the layout, so only the ones found get this
            // listener.
            if (mRippleView != null) {
                mRippleView.setOnRippleCompleteListener(this);
            }
            if (mContentRippleView != null) {
                mContentRippleView.setOnRippleCompleteListener(this);
            }
            if (mRateButtonRippleView != null) {
                mRateButtonRippleView.setOnRippleCompleteListener(this);
            }
            if (mReturnButtonRippleView != null) {
                mReturnButtonRippleView.setOnRippleCompleteListener(this);
            }
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Both the row ripple and the content ripple open the design, while rate and return go
            // to the rate listener. getPosition counts the header row, so the first design reports
            // 1.
            switch (rippleView.getId()) {
                case R.id.rippleView:
                    mOrderDesignClickListener.onOrderDesignClicked(getPosition());
                    break;
                case R.id.contentRippleView:
                    mOrderDesignClickListener.onOrderDesignClicked(getPosition());
                    break;
                case R.id.rateButtonRippleView:
                    mRateButtonClickListener.onRateButtonClicked(getPosition());
                    break;
                case R.id.returnButtonRippleView:
                    mRateButtonClickListener.onReturnButtonClicked(getPosition());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Footer holder with a single rate-the-app action.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        RippleView mRateTheAppRippleView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mRateTheAppRippleView = (RippleView) itemView.findViewById(R.id.rateTheAppRippleView);
            // No null check here, so the footer layout must contain rateTheAppRippleView or
            // construction throws.
            mRateTheAppRippleView.setOnRippleCompleteListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            mRateButtonClickListener.onRateTheAppButtonClicked();
        }
    }

    /**
     * Callbacks for actions in design rows and the footer; the positions are those passed by
     * DesignViewHolder, which count the header row.
     */
    public interface RateButtonClickListener {
        void onRateButtonClicked(int position);

        void onReturnButtonClicked(int position);

        void onRateTheAppButtonClicked();
    }
}
