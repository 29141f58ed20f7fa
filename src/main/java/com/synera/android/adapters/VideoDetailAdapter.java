/*
 * Lists the products featured in a video, each row showing a title and an image loaded with Glide.
 * Tapping a row first saves the product id to private preferences and then opens
 * ProductDetailActivity with the id, title and listing type as extras. Of the constructor's
 * arguments, only the activity and the data list are kept.
 */
package com.synera.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.models.Video.VideoDetailModel;
import com.synera.android.models.Video.YoutubeApis;
import com.synera.android.ui.activities.ProductDetailActivity;

import java.util.List;

/**
 * The products shown in a video; a tap opens the product and keeps its id in "Video_Product_ID"
 * (read by the order result to tag a purchase from a video).
 */
public class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity mActivity;
    private final List<VideoDetailModel> mData;

    public VideoDetailAdapter(Context context, Bundle bundle, List<VideoDetailModel> data, YoutubeApis youtubeApis, Activity activity,
                              String name, String firstName, String lastName, String tag, String url, String id, String videoId) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed because ViewHolder is abstract. The row's views
        // are looked up by id each time a row is bound.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_product, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoDetailModel product = mData.get(position);
        ((TextView) holder.itemView.findViewById(R.id.productTitleTextView)).setText(product.getTitle());
        // A missing image path skips the scheme fix-up and goes to Glide as null; the placeholder
        // is set for every load.
        Glide.with(mActivity).load(product.getImage() == null ? null : Utils.addHttpSchemeIfMissing(product.getImage()))
                .placeholder(R.drawable.placeholder_image_small).into((ImageView) holder.itemView.findViewById(R.id.productImageView));
        holder.itemView.setOnClickListener(v -> {
            // apply updates the in-memory preferences at once, so a reader in the same process
            // sees the id even before the disk write finishes.
            mActivity.getSharedPreferences("Video_Product_ID", Context.MODE_PRIVATE).edit()
                    .putString("ProductID", String.valueOf(product.getId())).apply();
            Intent intent = new Intent(mActivity, ProductDetailActivity.class);
            // The id is sent as a string, the same form that is stored in the preference.
            intent.putExtra("productId", String.valueOf(product.getId()));
            intent.putExtra("productTitle", product.getTitle());
            intent.putExtra("listingType", "Video Products");
            mActivity.startActivity(intent);
        });
    }
}
