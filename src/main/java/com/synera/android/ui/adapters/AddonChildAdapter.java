package com.synera.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synera.android.models.productDetail.AddonOptionValue;

import java.util.List;

/**
 * The values of one addon option type, by name, for a choice dialog or a spinner.
 */
public class AddonChildAdapter extends BaseAdapter {
    private final List<AddonOptionValue> mAddonOptionValues;

    public AddonChildAdapter(List<AddonOptionValue> addonOptionValues) {
        mAddonOptionValues = addonOptionValues;
    }

    @Override
    public int getCount() {
        return mAddonOptionValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mAddonOptionValues.get(position);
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
        ((TextView) convertView).setText(mAddonOptionValues.get(position).getPName());
        return convertView;
    }
}
