package com.synera.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synera.android.models.productDetail.AddonTypeValue;

import java.util.List;

/**
 * The values of one addon type for the choice dialog: name and price with the currency symbol.
 */
public class AddonAdapter extends BaseAdapter {
    private final List<AddonTypeValue> mAddonTypeValues;
    private final String mSymbol;

    public AddonAdapter(List<AddonTypeValue> addonTypeValues, String symbol) {
        mAddonTypeValues = addonTypeValues;
        mSymbol = symbol;
    }

    @Override
    public int getCount() {
        return mAddonTypeValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddonTypeValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        AddonTypeValue addonTypeValue = mAddonTypeValues.get(position);
        ((TextView) convertView).setText(addonTypeValue.getPName() + " - " + mSymbol + " " + addonTypeValue.getPrice());
        return convertView;
    }
}
