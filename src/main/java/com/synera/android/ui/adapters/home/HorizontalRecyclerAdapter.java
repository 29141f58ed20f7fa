/*
 * RecyclerView adapter for a horizontal home strip. The row type is fixed for the whole adapter by
 * its orientation code rather than by getItemViewType. DESIGN makes DesignItemWidget cards from
 * Design objects. STORY makes StoryBlockWidget circles tied to the outer scroll container and the
 * shared story id list. Any other code makes BlockWidget banners, which become round with a fixed
 * width for CIRCULAR. Items are stored in an untyped list and cast at bind time to match the
 * orientation.
 */
package com.synera.android.ui.adapters.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.models.searchResults.Design;
import com.synera.android.ui.widgets.home.BlockWidget;
import com.synera.android.ui.widgets.home.BoardItemViewHolder;
import com.synera.android.ui.widgets.home.DesignItemWidget;
import com.synera.android.ui.widgets.home.StoryBlockWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a horizontal home strip. orientation: 0 banner blocks, 1 round tag blocks,
 * 3 design cards, 4 story circles.
 */
public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<BoardItemViewHolder> {

    private static final int CIRCULAR = 1;
    private static final int DESIGN = 3;
    private static final int STORY = 4;
    private final int mOrientation;
    /**
     * Holds BoardItem or Design objects depending on which constructor ran. The orientation passed
     * in has to match, or the casts in onBindViewHolder throw ClassCastException.
     */
    private final List<?> mItems;
    private final HomepageWidget mWidget;
    private final ArrayList<String> mStoryIds;
    private final RecyclerView mScrollContainer;
    private final String mSource;
    /**
     * Stays 0f until setSize is called, and that value is what non-circular blocks receive.
     */
    private float mAspectRatio;

    public HorizontalRecyclerAdapter(int orientation, List<BoardItem> boardItems, HomepageWidget widget,
                                     ArrayList<String> storyIds, RecyclerView scrollContainer, String source) {
        mOrientation = orientation;
        mItems = boardItems;
        mWidget = widget;
        mStoryIds = storyIds;
        mScrollContainer = scrollContainer;
        mSource = source;
    }

    /**
     * Used for design cards: the items are Design objects, and mScrollContainer is left null.
     */
    public HorizontalRecyclerAdapter(int orientation, List<Design> designItems, HomepageWidget widget,
                                     ArrayList<String> storyIds, String source) {
        mOrientation = orientation;
        mItems = designItems;
        mWidget = widget;
        mStoryIds = storyIds;
        mScrollContainer = null;
        mSource = source;
    }

    /** aspectRatio (width / height) of the block images. */
    public void setSize(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    @Override
    public BoardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mOrientation) {
            case DESIGN:
                return DesignItemWidget.viewInflate(parent);
            case STORY:
                return StoryBlockWidget.viewInflate(parent, mScrollContainer);
            default:
                BlockWidget block = BlockWidget.viewInflate(parent);
                // Circular blocks get a fixed pixel width from R.dimen.circular_block_width, which
                // replaces the inflated width.
                if (mOrientation == CIRCULAR) {
                    block.setCircular();
                    block.itemView.getLayoutParams().width = parent.getResources().getDimensionPixelSize(R.dimen.circular_block_width);
                }
                return block;
        }
    }

    @Override
    public void onBindViewHolder(BoardItemViewHolder holder, int position) {
        // The board is set on every holder before the type-specific setup below.
        holder.setBoard(mWidget);
        switch (mOrientation) {
            case DESIGN:
                ((DesignItemWidget) holder).setupDesignItem((Design) mItems.get(position), mSource);
                break;
            // Story blocks also get the widget id, their own position and the shared story id
            // list.
            case STORY:
                ((StoryBlockWidget) holder).setupBlocks((BoardItem) mItems.get(position), mWidget.getId(), position, mStoryIds, mSource);
                break;
            default:
                BlockWidget block = (BlockWidget) holder;
                // Circular blocks are forced to ratio 1, which makes them square so they can be
                // round. Banners use the ratio from setSize; for example, 2f gives a block twice
                // as wide as it is tall.
                block.setBlockSize(mOrientation == CIRCULAR ? 1f : mAspectRatio);
                block.setupBlocks((BoardItem) mItems.get(position), mSource);
        }
    }

    @Override
    public int getItemCount() {
        // A null item list shows no rows.
        return mItems != null ? mItems.size() : 0;
    }
}
