/*
 * Shows a paged list of confirmed orders in a RecyclerView: one row per entry of the Orders object
 * and, until lastPage is called, a trailing footer row that holds a progress wheel and a
 * no-internet panel with a retry button. Binding the footer stores its views in adapter fields.
 * showProgress, hideProgress and lastPage then add fade animations for those stored views to one
 * shared AnimationSet. Row taps, completed row ripples and the footer's retry ripple all go to the
 * single OrdersClickListener passed to the constructor. The Orders reference is read on every
 * count, type and bind call, so changes to its list show after a notify call.
 */
package com.synera.android.ui.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.orders.Order;
import com.synera.android.models.orders.Orders;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;

import java.text.SimpleDateFormat;

/**
 * Also serves as the ripple listener for the footer's retry button, and is registered each time
 * the footer is bound.
 */
public class ConfirmedOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener {

    String TAG = OrdersAdapter.class.getSimpleName();
    /**
     * These footer fields stay null until the footer row is bound once. showProgress, hideProgress
     * and lastPage check two of them and do nothing before that.
     */
    RippleView retryButtonRippleView;
    LinearLayout mNoInternetBottom;
    MaterialProgressBar mProgressWheelBottom;
    LinearLayout mProgressWheelBottomLL;
    /**
     * Once true, the footer row is dropped from the count and never comes back, since nothing here
     * sets it to false again.
     */
    Boolean mAllPageShown = false;
    Orders mOrders;
    /**
     * Belongs to this adapter instance and is handed to each OrdersViewHolder it creates.
     */
    private OrdersClickListener mOrdersClickListener;
    /**
     * Shared by showProgress, hideProgress and lastPage. The first two reset it before adding
     * animations, while lastPage only adds to what is already there.
     */
    AnimationSet mAnimationSet;
    public ConfirmedOrdersAdapter(Orders orders, OrdersClickListener ordersClickListener) {
        mOrders = orders;
        mOrdersClickListener = ordersClickListener;
        mAnimationSet = new AnimationSet(false);

    }

    /**
     * Adds one slot for the footer while more pages may come. With 3 orders this returns 4, and
     * position 3 becomes the footer; after lastPage it returns 3.
     */
    @Override
    public int getItemCount() {

        if (!mAllPageShown)
            return mOrders.getOrders().size()+1;
        else
            return mOrders.getOrders().size();
    }
    /**
     * Any position at or past the list size is the footer, which matches the extra slot counted in
     * getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mOrders.getOrders().size()){
            return VIEW_TYPES.Normal;
        }else {
            return VIEW_TYPES.Footer;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is caught and logged together with the whole Orders object
        // serialised to JSON. An order row's texts are cleared first, so it never shows a previous order.
        try {
            if (holder instanceof OrdersViewHolder) {
                // Same bound as getItemViewType. A position at or past the list size leaves the
                // holder with its old texts.
                if (position <= mOrders.getOrders().size() - 1) {
                    ((OrdersViewHolder) holder).mOrderNumber.setText("");
                    ((OrdersViewHolder) holder).mPaymentType.setText("");
                    ((OrdersViewHolder) holder).mPaymentState.setText("");
                    ((OrdersViewHolder) holder).mCreated.setText("");
                    ((OrdersViewHolder) holder).mTotal.setText("");
                    String orderNumber = mOrders.getOrders().get(position).getNumber();
                    String paymentType = mOrders.getOrders().get(position).getPayType();
                    String paymentState = mOrders.getOrders().get(position).getPaymentState();
                    String created = mOrders.getOrders().get(position).getCreatedAt();
                    String total = mOrders.getOrders().get(position).getTotal();
                    String orderSymbol;
                    // The hex code is decoded only when the order's symbol equals its currency
                    // symbol; otherwise the currency symbol is used as is. A null symbol throws
                    // here and is caught by the outer handler, which leaves the row blank.
                    if(mOrders.getOrders().get(position).getSymbol().equals(mOrders.getOrders().get(position).getCurrencySymbol())) {
                        try {

                            // The symbol is sent as a hexadecimal character code
                            int code = (char) Integer.parseInt(mOrders.getOrders().get(position).getHexSymbol(), 16);
                            orderSymbol = String.valueOf(Character.toChars(code));
                        } catch (Exception e) {
                            CrashReportManager.logException(1, TAG, "Currency Symbol Encode", e);
                            FirebaseCrashlytics.getInstance().log(TAG + " Currency issue\n" + e.toString());
                            // Fallback order: first the string currency symbol, then the plain
                            // currency symbol when the first is null or empty.
                            orderSymbol = mOrders.getOrders().get(position).getStrCurrencySymbol();
                            if (orderSymbol == null || TextUtils.isEmpty(orderSymbol))
                                orderSymbol = mOrders.getOrders().get(position).getCurrencySymbol();

                        }
                    }else {
                        orderSymbol= mOrders.getOrders().get(position).getCurrencySymbol();
                    }
                    // The Z pattern needs a numeric offset such as +0530. Any other shape throws
                    // before the setText calls below, so this row's texts stay cleared.
                    SimpleDateFormat parseformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    SimpleDateFormat changedFormat = new SimpleDateFormat("dd MMM yyyy");
                    // Both formats use the device's default locale, so the abbreviated month name
                    // in the output follows it.
                    String finalCreatedDate = changedFormat.format(parseformat.parse(created));

                    ((OrdersViewHolder) holder).mOrderNumber.setText("Order number: " + orderNumber);
                    ((OrdersViewHolder) holder).mPaymentType.setText("Payment type: " + paymentType);
                    ((OrdersViewHolder) holder).mPaymentState.setText("Payment state: " + paymentState);
                    ((OrdersViewHolder) holder).mCreated.setText("Created on: " + finalCreatedDate);
                    ((OrdersViewHolder) holder).mTotal.setText("Order total: "+orderSymbol +" "+total);
                    // Runs after all the texts are set, so an exception from a missing cashgram
                    // config is caught and logged below without blanking the row.
                    Log.e("CASHGRAM",""+mOrders.getOrders().get(position).getCashgram_config().getMax_refund_amount());
                }
            } else if (holder instanceof ProgressViewHolder) {
                // The footer's views are kept in adapter fields so that showProgress, hideProgress
                // and lastPage can reach them later, outside of binding.
                retryButtonRippleView = ((ProgressViewHolder) holder).retryButtonRippleView;
                mNoInternetBottom = ((ProgressViewHolder) holder).mNoInterNetLL;
                // Each bind of the footer starts it in the progress state by hiding the
                // no-internet panel.
                mNoInternetBottom.setVisibility(View.GONE);
                mProgressWheelBottomLL = ((ProgressViewHolder) holder).progressWheelBottomLL;
                mProgressWheelBottom = ((ProgressViewHolder) holder).progressWheelBottom;

                // A new drawable is built on every footer bind and sized against the wheel's
                // container.
                MaterialProgressDrawable d = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
                mProgressWheelBottom.setImageDrawable(d);
                retryButtonRippleView.setOnRippleCompleteListener(this);
            }
        } catch (Exception e) {
            // The whole Orders object is serialised to JSON twice, once for each logger, so the
            // report carries the data that failed to bind.
            e.printStackTrace();
            Gson gson=new Gson();
            CrashReportManager.logException(1, TAG, gson.toJson(mOrders), e);
            FirebaseCrashlytics.getInstance().log(TAG + " "+gson.toJson(mOrders)+"\n" + e.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null, and the null is what gets returned.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPES.Normal:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_number, parent, false);
                viewHolder = new OrdersViewHolder(v1);
                ((OrdersViewHolder) viewHolder).mClickListener = mOrdersClickListener;
                break;
            case VIEW_TYPES.Footer:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);
                viewHolder = new ProgressViewHolder(v2);
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only the footer's retry container triggers a retry; a ripple from any other view is
        // ignored.
        if (rippleView.getId() == R.id.retry_button_ripple_container) {
            mOrdersClickListener.onRetryButtonClickedBottom();
        }

    }
    /**
     * Does nothing until the footer has been bound. The no-internet fade-out is added only when
     * that panel is visible, so a progress-to-progress call adds just the fade-in.
     */
    public void showProgress() {
        if (mProgressWheelBottomLL != null && mNoInternetBottom != null) {
            mAnimationSet.reset();

            if (mNoInternetBottom.getVisibility() == View.VISIBLE)
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelBottomLL));
        }
    }
    /**
     * The reverse of showProgress: the progress container fades out and the no-internet panel
     * fades in. Neither step depends on current visibility.
     */
    public void hideProgress() {
        if (mProgressWheelBottomLL != null && mNoInternetBottom != null) {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetBottom));
        }
    }

    /**
     * notifyDataSetChanged is called after the flag is set, so the list redraws without the footer
     * slot. The fades below are added without a reset, so they sit next to any animations already
     * in the set.
     */
    public void lastPage() {
        mAllPageShown = true;
        notifyDataSetChanged();
        if (mProgressWheelBottomLL != null && mNoInternetBottom != null) {
            if (mNoInternetBottom.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
            }
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
        }
    }
    /**
     * A tap on the row and a completed ripple both report the same holder position through the
     * listener of the adapter that created the holder.
     */
    public static class OrdersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, RippleView.OnRippleCompleteListener {
        public TextView mOrderNumber;
        public TextView mPaymentType;
        public TextView mPaymentState;
        public TextView mCreated;
        public TextView mTotal;
        RippleView rippleView;
        /**
         * Set by onCreateViewHolder right after construction, not by this constructor.
         */
        OrdersClickListener mClickListener;

        public OrdersViewHolder(View itemView) {
            super(itemView);

            mOrderNumber = (TextView) itemView.findViewById(R.id.txtOrderNumber);
            mPaymentType = (TextView) itemView.findViewById(R.id.txtPaymentType);
            mPaymentState = (TextView) itemView.findViewById(R.id.txtPaymentState);
            mCreated = (TextView) itemView.findViewById(R.id.txtCreated);
            mTotal = (TextView) itemView.findViewById(R.id.txtTotal);
            rippleView=itemView.findViewById(R.id.rippleView);
            // A row tap and a completed ripple both end in onOrdersClicked with the holder's
            // position at that moment.
            rippleView.setOnRippleCompleteListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mClickListener.onOrdersClicked(v, getPosition());
        }

        @Override
        public void onComplete(RippleView rippleView) {
            mClickListener.onOrdersClicked(rippleView, getPosition());
        }
    }
    /**
     * Holds the footer's views, which onBindViewHolder copies into the adapter fields.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout progressWheelBottomLL;
        public MaterialProgressBar progressWheelBottom;
        public RippleView retryButtonRippleView;
        public LinearLayout mNoInterNetLL;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressWheelBottomLL = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            // The wheel colour is set once, when the holder is created, not on each bind.
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            retryButtonRippleView = (RippleView) itemView.findViewById(R.id.retry_button_ripple_container);
            mNoInterNetLL = (LinearLayout) itemView.findViewById(R.id.noInternetLL);
        }
    }
    /**
     * The two values only need to differ from each other. They serve both as getItemViewType
     * results and as the switch cases in onCreateViewHolder.
     */
    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Footer = 3;
    }
    /**
     * onRetryButtonClickedBottom comes from the footer's retry ripple. onOrdersClicked comes from
     * order rows, with the tapped view and its position.
     */
    public interface OrdersClickListener {
        void onRetryButtonClickedBottom();

        void onOrdersClicked(View view, int position);
    }

}
