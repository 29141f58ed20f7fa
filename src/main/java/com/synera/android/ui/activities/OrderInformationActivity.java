package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.orders.DesignerOrder;
import com.synera.android.models.orders.LineItem;
import com.synera.android.models.orders.OrderDetails;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.adapters.ProductsListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One order (extra "orderId", else "orderNumber") with its lines grouped per designer order; a
 * designer order with returnable lines can be returned through ReturnSelectionActivity.
 */
public class OrderInformationActivity extends AnimationActivity implements CustomRequestAsync.CustomReqestListener {

    private ProgressBar mProgressBar;
    private TextView mOrderInfoTextView;
    private LinearLayout mDesignerOrdersLL;
    private String mOrderId;
    private String mBody;
    private OrderDetails mOrderDetails;
    private HashMap<String, Boolean> mReturnReasons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_information);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBar = findViewById(R.id.orderInfoProgressBar);
        mOrderInfoTextView = findViewById(R.id.orderInfoTextView);
        mOrderInfoTextView.setOnClickListener(v -> {
            if (mOrderDetails == null && mProgressBar.getVisibility() != View.VISIBLE) loadOrder();
        });
        mDesignerOrdersLL = findViewById(R.id.designerOrdersLL);
        mOrderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(mOrderId)) mOrderId = getIntent().getStringExtra("orderNumber");
        loadOrder();
    }

    private void loadOrder() {
        mProgressBar.setVisibility(View.VISIBLE);
        mOrderInfoTextView.setText("");
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_CREATE_ORDER + "/" + mOrderId, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
        loadReturnReasons();
    }

    private void loadReturnReasons() {
        new CustomRequestAsync(new CustomRequestAsync.CustomReqestListener() {
            @Override
            public void loadRequest() {
            }

            @Override
            public void onResponseSuccess(Response response) {
                mReturnReasons = new Gson().fromJson(response.getBody(), new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            }

            @Override
            public void onResponseFailure(Response response) {
            }
        }).executeTask(new Request.RequestBuilder(ApiUrls.API_RETURN_REASONS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (isFinishing()) return;
        mProgressBar.setVisibility(View.GONE);
        try {
            mBody = response.getBody();
            mOrderDetails = new Gson().fromJson(mBody, OrderDetails.class);
            mOrderInfoTextView.setText("Order number: " + mOrderDetails.getNumber() + "\nState: " + mOrderDetails.getState()
                    + "\nOrder total: " + mOrderDetails.getSymbol() + " " + mOrderDetails.getTotal());
            for (int i = 0; i < mOrderDetails.getDesignerOrders().size(); i++) addDesignerOrder(i);
        } catch (Exception e) {
            e.printStackTrace();
            mOrderInfoTextView.setText(R.string.something_went_wrong);
        }
    }

    private void addDesignerOrder(final int position) throws Exception {
        DesignerOrder designerOrder = mOrderDetails.getDesignerOrders().get(position);
        View view = getLayoutInflater().inflate(R.layout.item_designer_order, mDesignerOrdersLL, false);
        ((TextView) view.findViewById(R.id.designerOrderTextView)).setText(designerOrder.getDesignerName() + " : " + designerOrder.getState());
        // The same lines read as return lines, for the list rows
        final ArrayList<com.synera.android.models.OrderReturns.LineItem> rows = new Gson().fromJson(new JSONObject(mBody)
                .getJSONArray("designerOrders").getJSONObject(position).getJSONArray("lineItems").toString(),
                new TypeToken<ArrayList<com.synera.android.models.OrderReturns.LineItem>>() {
                }.getType());
        RecyclerView recyclerView = view.findViewById(R.id.lineItemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new ProductsListAdapter(rows, i -> {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("productId", String.valueOf(rows.get(i).getDesignId()));
            intent.putExtra("productTitle", rows.get(i).getTitle());
            intent.putExtra("listingType", "Order Details Listing");
            startActivity(intent);
        }));
        int returnable = 0;
        for (LineItem lineItem : designerOrder.getLineItems()) {
            if (Boolean.TRUE.equals(lineItem.getReturnable())) returnable++;
        }
        View returnButton = view.findViewById(R.id.returnButton);
        returnButton.setVisibility(returnable > 0 ? View.VISIBLE : View.GONE);
        final int returnableCount = returnable;
        returnButton.setOnClickListener(v -> startReturn(position, returnableCount));
        mDesignerOrdersLL.addView(view);
    }

    private void startReturn(int position, int returnableCount) {
        if (mReturnReasons == null) {
            Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
            loadReturnReasons();
            return;
        }
        DesignerOrder designerOrder = mOrderDetails.getDesignerOrders().get(position);
        Intent intent = new Intent(this, ReturnSelectionActivity.class);
        intent.putParcelableArrayListExtra("Returnable Products List", new ArrayList<>(designerOrder.getLineItems()));
        intent.putExtra("Return Reasons", mReturnReasons);
        intent.putExtra("Require Bank Info", !Boolean.FALSE.equals(mOrderDetails.getRequireBankInfo()));
        intent.putExtra("Returns Policy", mOrderDetails.getReturnsPolicy());
        intent.putExtra("position", position);
        intent.putExtra("designerOrder", new Gson().toJson(designerOrder));
        intent.putExtra("orderDetails", mBody);
        intent.putExtra("Order ID", mOrderDetails.getId());
        intent.putExtra("orderId", mOrderDetails.getId());
        intent.putExtra("designerId", designerOrder.getDesignerId());
        intent.putExtra("Orders", mBody);
        intent.putExtra("Returnable Products Count", returnableCount);
        startActivity(intent);
    }

    @Override
    public void onResponseFailure(Response response) {
        if (isFinishing()) return;
        mProgressBar.setVisibility(View.GONE);
        mOrderInfoTextView.setText(getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong) + "\nTap to retry");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
