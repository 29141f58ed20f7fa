/*
 * Shows the line items of a push notification as a vertical list, titled from the "type" extra.
 * onCreate reads both extras once, parses the JSON array with Gson and hands the list and the raw
 * type to PriceDropCartAdapter; the toolbar's up arrow only triggers back navigation.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.models.cart.PushCart;
import com.synera.android.ui.adapters.PriceDropCartAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a price-drop / quantity-drop push: extra "type" and "line_items" (JSON array of
 * PushCart).
 */
public class PriceDropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_drop);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String type = getIntent().getStringExtra("type");
        // The check is case-sensitive: "Quantity Drop" gives "Few Items Left", while "quantity
        // drop", any other type or a missing extra gives "Price Dropped".
        setTitle(type != null && type.startsWith("Quantity") ? "Few Items Left" : "Price Dropped");
        // With no "line_items" extra Gson returns null rather than throwing, which the adapter
        // call below replaces with an empty list.
        List<PushCart> items = new Gson().fromJson(getIntent().getStringExtra("line_items"), new TypeToken<List<PushCart>>() {
        }.getType());
        RecyclerView recyclerView = findViewById(R.id.priceDropRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // String.valueOf turns a missing type into the text "null", so the adapter never receives
        // a null type.
        recyclerView.setAdapter(new PriceDropCartAdapter(items == null ? new ArrayList<>() : items, this, null, String.valueOf(type)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
