package com.synera.android.ui.widgets.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.models.homepage.HomepageWidget;

/**
 * Holder of one item of a home board; remembers the board for the click events.
 */
public abstract class BoardItemViewHolder extends RecyclerView.ViewHolder {

    HomepageWidget mBoard;

    BoardItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setBoard(HomepageWidget board) {
        mBoard = board;
    }

    public Integer getBoardId() {
        return mBoard != null ? mBoard.getId() : null;
    }

    public String getBoardType() {
        return mBoard != null ? mBoard.getType() : null;
    }
}
