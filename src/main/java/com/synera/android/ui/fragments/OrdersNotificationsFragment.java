/*
 * Parses the "response" argument once in onViewCreated, both as a JSONObject and through Gson as
 * OrderNotifications. The "type" field picks the adapter: Rate&Review gets the delivered adapter
 * with per-line-item returnable flags, and any other type gets the dispatch adapter. No request is
 * made, so the layout's progress bar is hidden at once. The design callbacks subtract one from the
 * adapter position to index getDesigns().
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.interfaces.OrderDesignClickListener;
import com.synera.android.models.ordernotifications.Design;
import com.synera.android.models.ordernotifications.OrderNotifications;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ReturnReasonsActivity;
import com.synera.android.ui.activities.ReviewsListActivity;
import com.synera.android.ui.adapters.DeliveredOrderNotificationAdapter;
import com.synera.android.ui.adapters.DispatchOrderNotificationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order of an "OrderDispatched" or "Rate&Review" push (argument "response": the push data as
 * JSON, "line_items" an array): tracking details and the ordered designs; delivered lines can be
 * rated or returned.
 */
public class OrdersNotificationsFragment extends Fragment implements OrderDesignClickListener, DeliveredOrderNotificationAdapter.RateButtonClickListener {

    /**
     * Assigned before the adapters are built. Callbacks come only from an attached adapter, so
     * they find it set.
     */
    private OrderNotifications mOrderNotifications;

    public static OrdersNotificationsFragment newInstance(Bundle bundle) {
        OrdersNotificationsFragment fragment = new OrdersNotificationsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ordersProgressBar).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.ordersRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            // A missing argument, missing key or malformed JSON throws into the catch, which shows
            // the generic error instead of a list.
            JSONObject response = new JSONObject(getArguments().getString("response"));
            mOrderNotifications = new Gson().fromJson(response.toString(), OrderNotifications.class);
            if ("Rate&Review".equalsIgnoreCase(response.optString("type"))) {
                // line item id -> whether its return button shows
                JSONObject returnable = new JSONObject();
                // For Rate&Review the "line_items" array is required, and its absence throws. Each
                // "lineItemId" maps to its "returnable" flag, which is false when absent. For
                // example, [{"lineItemId":"7","returnable":true}] gives {"7":true}.
                JSONArray lineItems = response.getJSONArray("line_items");
                for (int i = 0; i < lineItems.length(); i++) {
                    returnable.put(lineItems.getJSONObject(i).getString("lineItemId"), lineItems.getJSONObject(i).optBoolean("returnable"));
                }
                recyclerView.setAdapter(new DeliveredOrderNotificationAdapter(mOrderNotifications, this, this, returnable));
            } else {
                recyclerView.setAdapter(new DispatchOrderNotificationAdapter(mOrderNotifications, this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            TextView message = view.findViewById(R.id.ordersMessageTextView);
            message.setText(R.string.something_went_wrong);
            message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderClicked() {
        // Copies the tracking number with the clipboard label "Tracking number".
        Utils.copyToClipboard(getActivity(), "Tracking number", mOrderNotifications.getTrackingNumber());
    }

    @Override
    public void onOrderDesignClicked(int position) {
        // Adapter position 1 is designs index 0.
        Design design = mOrderNotifications.getDesigns().get(position - 1);
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("productId", design.getDesignId());
        intent.putExtra("productTitle", design.getDesignTitle());
        intent.putExtra("listingType", "Order Notification");
        startActivity(intent);
    }

    @Override
    public void onRateButtonClicked(int position) {
        Intent intent = new Intent(getActivity(), ReviewsListActivity.class);
        // The design id string is parsed into the int extra that ReviewsListActivity receives.
        // in_stock is always true from this screen.
        intent.putExtra("design_id", Integer.parseInt(mOrderNotifications.getDesigns().get(position - 1).getDesignId()));
        intent.putExtra("in_stock", true);
        startActivity(intent);
    }

    @Override
    public void onReturnButtonClicked(int position) {
        Design design = mOrderNotifications.getDesigns().get(position - 1);
        Intent intent = new Intent(getActivity(), ReturnReasonsActivity.class);
        // A return is identified by the order number together with the line item's id.
        intent.putExtra("order_number", mOrderNotifications.getNumber());
        intent.putExtra("line_item_id", design.getLineItemId());
        startActivity(intent);
    }

    @Override
    public void onRateTheAppButtonClicked() {
        Utils.rateTheApp(getActivity());
    }
}
