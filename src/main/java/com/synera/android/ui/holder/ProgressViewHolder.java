package com.synera.android.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;

/**
 * Footer row of a paged list (R.layout.include_no_internet): progress wheel and the retry block.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout noInternetBottom;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        noInternetBottom = (LinearLayout) itemView.findViewById(R.id.noInternetLL);
    }
}
