/*
 * RecyclerView adapter with one item_menu row per MenuItem of the current MenuColumn, where the
 * row's root view is used directly as a TextView. setColumns replaces the column and calls
 * notifyDataSetChanged, because the whole row set may differ.
 */
package com.synera.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.models.menus.MenuColumn;
import com.synera.android.models.menus.MenuItem;

/**
 * The items of one menu column; a tap hands the item's title, key and value to the listener.
 */
public class SingleCategoryMenuAdapter extends RecyclerView.Adapter<SingleCategoryMenuAdapter.MenuItemHolder> {

    public interface SingleCategoryMenuClickListener {
        void onMenuItemClicked(String title, String key, String value);
    }

    private MenuColumn mColumn;
    private final SingleCategoryMenuClickListener mListener;

    public SingleCategoryMenuAdapter(MenuColumn column, SingleCategoryMenuClickListener listener) {
        mColumn = column;
        mListener = listener;
    }

    public void setColumns(MenuColumn column) {
        mColumn = column;
        // A full refresh is used because the old and new columns can differ in both length and
        // content.
        notifyDataSetChanged();
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuItemHolder holder, int position) {
        // The holder keeps no child views; the cast on the next line relies on item_menu's root
        // being a TextView.
        MenuItem item = mColumn.getMenuItems().get(position);
        ((TextView) holder.itemView).setText(item.getTitle());
        // Title, key and value are captured from the item bound here, so a recycled row always
        // reports its current item.
        holder.itemView.setOnClickListener(v -> mListener.onMenuItemClicked(item.getTitle(), item.getKey(), item.getValue()));
    }

    @Override
    public int getItemCount() {
        // A null column or a null item list counts as zero rows, so the adapter can exist before
        // its data arrives.
        return mColumn == null || mColumn.getMenuItems() == null ? 0 : mColumn.getMenuItems().size();
    }

    static class MenuItemHolder extends RecyclerView.ViewHolder {
        MenuItemHolder(View itemView) {
            super(itemView);
        }
    }
}
