/*
 * The filters arrive as Gson text in the "filters" extra; the activity lists their names, shows
 * one filter's values as checkboxes at a time, and records each choice in the selected flags of
 * those same objects. Applying turns the flags into query parameters and sends the modified
 * filters back as JSON, so reopening the screen with them restores the choices. The currency
 * extras give the symbol used in range labels.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.searchResults.Filter;
import com.synera.android.models.searchResults.Filters;
import com.synera.android.ui.adapters.FiltersTitleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks filter values; returns (RESULT_OK) "filterQueryParams" ("&key=..." pairs), the updated
 * "filters" JSON and "apply" (some filter is set). COD filter, then range filters (one value each),
 * then id filters (any values).
 */
public class FiltersActivity extends AppCompatActivity implements FiltersTitleAdapter.FiltersTitleClickListener {

    private Filters mFilters;
    /**
     * Order matches the title list: the COD filter if any, then range, then id filters; one
     * position indexes both.
     */
    private final List<Filter> mFilterList = new ArrayList<>();
    private FiltersTitleAdapter mFiltersTitleAdapter;
    private LinearLayout mFilterValuesLL;
    private String mSymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        Bundle extras = getIntent().getExtras();
        mFilters = new Gson().fromJson(extras.getString("filters"), Filters.class);
        mSymbol = Utils.getCurrencySymbol(extras.getString("KEY_HEX_VALUE"),
                extras.getString("STR_CURRENCY_SYMBOL"), extras.getString("CURRENCY_SYMBOL"));
        // Empty lists keep the loops and contains checks below free of null handling.
        if (mFilters.getRangeFilters() == null) mFilters.setRangeFilters(new ArrayList<>());
        if (mFilters.getIdFilters() == null) mFilters.setIdFilters(new ArrayList<>());
        if (mFilters.getCodFilter() != null) mFilterList.add(mFilters.getCodFilter());
        mFilterList.addAll(mFilters.getRangeFilters());
        mFilterList.addAll(mFilters.getIdFilters());
        ArrayList<String> titles = new ArrayList<>();
        for (Filter filter : mFilterList) {
            // Each title is name and key joined by "~", such as "Price~price".
            titles.add(filter.getName() + "~" + filter.getKey());
        }
        RecyclerView titlesRecyclerView = (RecyclerView) findViewById(R.id.filterTitlesRecyclerView);
        titlesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFiltersTitleAdapter = new FiltersTitleAdapter(titles, mFilters, this);
        titlesRecyclerView.setAdapter(mFiltersTitleAdapter);
        mFilterValuesLL = (LinearLayout) findViewById(R.id.filterValuesLL);
        // Clears every flag, the COD filter's included since it is in the list, then redraws the
        // first filter's values.
        findViewById(R.id.clearFiltersTextView).setOnClickListener(v -> {
            for (Filter filter : mFilterList) {
                filter.setSelected(false);
                if (filter.getValues() != null) {
                    for (Filter value : filter.getValues()) value.setSelected(false);
                }
            }
            mFiltersTitleAdapter.notifyDataSetChanged();
            if (!mFilterList.isEmpty()) onFilterTitleClicked(0);
        });
        findViewById(R.id.applyFiltersButton).setOnClickListener(v -> applyFilters());
        if (!mFilterList.isEmpty()) onFilterTitleClicked(0);
    }

    @Override
    public void onFilterTitleClicked(Integer position) {
        mFilterValuesLL.removeAllViews();
        final Filter filter = mFilterList.get(position);
        // Filter defines no equals, so contains matches this exact object.
        final boolean range = mFilters.getRangeFilters().contains(filter);
        // The COD filter has no values, so it is shown as a single checkbox for itself; its flag
        // is then both the value's and the filter's.
        final List<Filter> values = filter == mFilters.getCodFilter() ? Collections.singletonList(filter) : filter.getValues();
        if (values == null) return;
        for (final Filter value : values) {
            CheckBox checkBox = new CheckBox(this);
            // Range values have no name: min 500, max 999 and symbol S give "S 500 - S 999", as
            // %.0f drops the decimals.
            checkBox.setText(value.getName() != null ? value.getName()
                    : String.format("%s %.0f - %s %.0f", mSymbol, value.getMin(), mSymbol, value.getMax()));
            checkBox.setChecked(value.getSelected());
            checkBox.setOnCheckedChangeListener((buttonView, checked) -> {
                // Range filters allow one value: checking one clears the rest, unchecking leaves
                // none.
                if (range && checked) {
                    for (Filter other : values) other.setSelected(false);
                }
                value.setSelected(checked);
                boolean selected = false;
                // The filter counts as selected when any value is.
                for (Filter other : values) selected |= other.getSelected();
                filter.setSelected(selected);
                mFiltersTitleAdapter.notifyDataSetChanged();
                // Rebuilds the checkboxes so values cleared above show unchecked.
                onFilterTitleClicked(position);
            });
            mFilterValuesLL.addView(checkBox);
        }
    }

    private void applyFilters() {
        StringBuilder params = new StringBuilder();
        Filter cod = mFilters.getCodFilter();
        if (cod != null && cod.getSelected()) {
            // A key "cod" gives "&cod=true".
            params.append("&").append(cod.getKey()).append("=true");
        }
        for (Filter filter : mFilters.getRangeFilters()) {
            if (filter.getValues() == null) continue;
            for (Filter value : filter.getValues()) {
                if (value.getSelected()) {
                    // Doubles print with a decimal: key price with 500 and 999 gives
                    // "&min_price=500.0&max_price=999.0".
                    params.append("&min_").append(filter.getKey()).append("=").append(value.getMin())
                            .append("&max_").append(filter.getKey()).append("=").append(value.getMax());
                }
            }
        }
        for (Filter filter : mFilters.getIdFilters()) {
            if (filter.getValues() == null) continue;
            StringBuilder ids = new StringBuilder();
            for (Filter value : filter.getValues()) {
                // Ids gather with a leading comma that substring(1) drops: ids 3 and 7 of key
                // brand give "&brand=3,7"; with none, the key is left out.
                if (value.getSelected()) ids.append(",").append(value.getId());
            }
            if (ids.length() > 0) {
                params.append("&").append(filter.getKey()).append("=").append(ids.substring(1));
            }
        }
        Intent data = new Intent();
        data.putExtra("filterQueryParams", params.toString());
        data.putExtra("filters", new Gson().toJson(mFilters));
        // apply is false when nothing is selected, though the filters JSON is still returned.
        data.putExtra("apply", params.length() > 0);
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
