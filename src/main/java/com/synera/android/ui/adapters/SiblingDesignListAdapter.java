/*
 * Shows sibling designs as circle-cropped images with their color names, marking the one whose id
 * equals the selectedId given at construction. Image taps hand the tapped SiblingDesigns to the
 * listener registered through setOnItemClickListener. That listener must be set before any tap,
 * since the click lambda calls it directly.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synera.android.R;
import com.synera.android.models.productDetail.SiblingDesigns;

import java.util.List;

public class SiblingDesignListAdapter extends RecyclerView.Adapter<SiblingDesignListAdapter.SiblingDesignListViewHolder> {
    private Context mContext;
    private List<SiblingDesigns> mSiblingDesignsList;
    /**
     * Id of the design shown as selected; it stays fixed for the adapter's life, as nothing here
     * changes it.
     */
    private long mSelectedId;
    private SiblingDesignItemClickListener mListener;

    SiblingDesignListAdapter(Context context, List<SiblingDesigns> siblingDesignsList, long selectedId) {
        this.mContext = context;
        this.mSiblingDesignsList = siblingDesignsList;
        this.mSelectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return mSiblingDesignsList.size();
    }


    interface SiblingDesignItemClickListener{
        void onItemClick(SiblingDesigns siblingDesigns);
    }

    public void setOnItemClickListener(SiblingDesignItemClickListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public SiblingDesignListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_product_detail_sibling_design, parent, false);
        return new SiblingDesignListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SiblingDesignListViewHolder holder, int position) {
        SiblingDesigns item = mSiblingDesignsList.get(position);
        // The image URL gets an https scheme prefixed, so the model's value must come without one;
        // circleCropTransform makes each thumbnail round.
        Glide.with(mContext)
                .load("https://" + item.getImageUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.mIvSiblingImage);

        // The marker is made INVISIBLE rather than GONE, so it keeps its space and selected and
        // unselected rows stay the same size.
        if (item.getId().intValue() == mSelectedId) {
            holder.mCvSelectedItem.setVisibility(View.VISIBLE);
        } else {
            holder.mCvSelectedItem.setVisibility(View.INVISIBLE);
        }
        holder.mTvSiblingColor.setText(item.getColor());

        // The position is looked up at click time through getAdapterPosition, so a row that has
        // moved since binding still reports the design it now shows.
        holder.mIvSiblingImage.setOnClickListener(v ->
                mListener.onItemClick(mSiblingDesignsList.get(holder.getAdapterPosition())));
    }

    public class SiblingDesignListViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvSiblingImage;
        TextView mTvSiblingColor;
        ConstraintLayout mCvSelectedItem;

        public SiblingDesignListViewHolder(View itemView) {
            super(itemView);
            mIvSiblingImage = itemView.findViewById(R.id.ivSiblingItemImage);
            mTvSiblingColor = itemView.findViewById(R.id.tvSiblingItemColor);
            mCvSelectedItem = itemView.findViewById(R.id.cvSiblingItemSelected);

        }
    }

}
