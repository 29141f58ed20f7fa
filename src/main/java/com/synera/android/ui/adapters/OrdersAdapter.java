/*
 * RecyclerView adapter that shows each Order of an Orders wrapper as text lines: number, payment
 * type, payment state, a reformatted creation date, and a total prefixed by the resolved currency
 * symbol. Taps come through the RippleView in each row. Once the ripple finishes, they go to the
 * shared ConfirmedOrdersAdapter.OrdersClickListener with the holder's adapter position.
 */
package com.synera.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.orders.Order;
import com.synera.android.models.orders.Orders;

import java.text.SimpleDateFormat;

/**
 * Rows of pending or cancelled orders; the listener is per instance.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

    private Orders mOrders;
    private ConfirmedOrdersAdapter.OrdersClickListener mOrdersClickListener;

    public OrdersAdapter(Orders orders, ConfirmedOrdersAdapter.OrdersClickListener ordersClickListener) {
        mOrders = orders;
        mOrdersClickListener = ordersClickListener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_number, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // The list is read from mOrders on every bind and every count, so the rows follow the
        // wrapper's current list.
        Order order = mOrders.getOrders().get(position);
        String created = order.getCreatedAt();
        try {
            // Parses createdAt with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, where Z reads a
            // numeric offset such as +0530. It then writes the value as two-digit day, short month
            // name and four-digit year, using the default locale.
            created = new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(created));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mOrderNumber.setText("Order number: " + order.getNumber());
        holder.mPaymentType.setText("Payment type: " + order.getPayType());
        holder.mPaymentState.setText("Payment state: " + order.getPaymentState());
        holder.mCreated.setText("Created on: " + created);
        // The symbol comes from Utils.getCurrencySymbol given the hex, string and plain forms, and
        // is followed by a space and the raw total.
        holder.mTotal.setText("Order total: " + Utils.getCurrencySymbol(order.getHexSymbol(), order.getStrCurrencySymbol(), order.getCurrencySymbol()) + " " + order.getTotal());
    }

    @Override
    public int getItemCount() {
        return mOrders.getOrders().size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        TextView mOrderNumber, mPaymentType, mPaymentState, mCreated, mTotal;

        OrderViewHolder(View itemView) {
            super(itemView);
            mOrderNumber = itemView.findViewById(R.id.txtOrderNumber);
            mPaymentType = itemView.findViewById(R.id.txtPaymentType);
            mPaymentState = itemView.findViewById(R.id.txtPaymentState);
            mCreated = itemView.findViewById(R.id.txtCreated);
            mTotal = itemView.findViewById(R.id.txtTotal);
            ((RippleView) itemView.findViewById(R.id.rippleView)).setOnRippleCompleteListener(this);
        }

        @Override
        public void onComplete(RippleView rippleView) {
            // Runs only after the ripple animation completes. The position is read at that moment,
            // not when the row was bound.
            mOrdersClickListener.onOrdersClicked(rippleView, getAdapterPosition());
        }
    }
}
