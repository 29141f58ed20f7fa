/*
 * RecyclerView adapter that creates one BlockWidget per board item of a single HomepageWidget.
 * Each block gets the widget, the widget's aspect ratio, its own board item and a source string.
 */
package com.synera.android.ui.adapters.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.ui.widgets.home.BlockWidget;

/**
 * Blocks of a frontpage board, shown in its two-column grid.
 */
public class FrontpageBlockAdapter extends RecyclerView.Adapter<BlockWidget> {

    private final HomepageWidget mWidget;
    private final String mSource;

    public FrontpageBlockAdapter(HomepageWidget widget, String source) {
        mWidget = widget;
        mSource = source;
    }

    @Override
    public BlockWidget onCreateViewHolder(ViewGroup parent, int viewType) {
        return BlockWidget.viewInflate(parent);
    }

    @Override
    public void onBindViewHolder(BlockWidget holder, int position) {
        // Board and size are applied again on every bind because BlockWidget holders are recycled
        // across positions.
        holder.setBoard(mWidget);
        holder.setBlockSize(mWidget.getAspectRatio());
        holder.setupBlocks(mWidget.getBoardItems().get(position), mSource);
    }

    @Override
    public int getItemCount() {
        // A widget whose board items are null shows no rows instead of failing.
        return mWidget.getBoardItems() != null ? mWidget.getBoardItems().size() : 0;
    }
}
