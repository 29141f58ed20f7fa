/*
 * Shows a list of Design items as images in a RecyclerView, loaded with Glide. Each bind picks one
 * image size per design from a remote config value. A tap passes the design at the holder's
 * current position to the listener given by setOnItemClickListener. setData swaps the whole list
 * and redraws every row, and a null list counts as empty.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.ui.widgets.TopCropImageView;

import java.util.List;

public class SearchRecentProductListAdapter extends RecyclerView.Adapter<SearchRecentProductListAdapter.SearchRecentProductListAdapterViewHolder> {

    private static final String TAG = "SearchRecentProductList";
    private final Context context;
    private List<Design> productList;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public SearchRecentProductListAdapter(Context context, List<Design> productList) {
        this.context = context;
        this.productList = productList;
        this.mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getInstance();
    }

    // Picks the image size configured in remote config, defaulting to the medium one
    private String getImageUrl(int position) {
        // Stays at this initial value when an exception is thrown below, for example when a design
        // has no sizes, so the caller still gets a string to parse.
        String imageUrl = "";
        try {
            // The config string is matched case-insensitively, so "LARGE" selects getLarge;
            // "medium" and any unmatched value both end at getSmallM.
            if (mFirebaseRemoteConfig.
                    getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("large")) {
                imageUrl = productList.get(position).getSizes().getLarge();
            } else if (mFirebaseRemoteConfig.
                    getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("small")) {
                imageUrl = productList.get(position).getSizes().getSmall();
            } else if (mFirebaseRemoteConfig.
                    getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("original")) {
                imageUrl = productList.get(position).getSizes().getOriginal();
            } else if (mFirebaseRemoteConfig.
                    getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("medium")) {
                imageUrl = productList.get(position).getSizes().getSmallM();
            } else {
                imageUrl = productList.get(position).getSizes().getSmallM();
            }
        } catch (Exception e) {
            // The failing design is serialised with Gson and sent to both CrashReportManager and
            // the Crashlytics log, then the unchanged initial URL is returned.
            Design design = productList.get(position);
            String gsonString = new Gson().toJson(design);
            CrashReportManager.logException(1, TAG, gsonString, e);
            FirebaseCrashlytics.getInstance().log(TAG + " Image url issue" + '\n' + gsonString + "\n" + e.toString());
        }
        return imageUrl;
    }

    /**
     * Same count as getItemCount, zero for a null list.
     */
    public int getCollection() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public int getItemCount() {
        return productList != null ? productList.size() : 0;
    }

    public void setData(List<Design> productList) {
        this.productList = productList;
        // Rebinds every row, since no per-item change is worked out for the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchRecentProductListAdapterViewHolder holder, int position) {
        Uri imageUri = Uri.parse(Utils.addHttpSchemeIfMissing(getImageUrl(position)));
        Glide.with(context)
                .load(imageUri)
                .into(holder.imageView);
        // The listener is read at click time, so one set after binding still receives clicks, and
        // with none set taps are ignored.
        holder.imageView.setOnClickListener(v -> {
            if(mListener != null){
                // The absolute position is read when the row is tapped rather than taken from the
                // bind, so the design is looked up where the row sits at that moment.
                mListener.onProductItemClick(productList.get(holder.getAbsoluteAdapterPosition()));
            }
        });
    }

    @NonNull
    @Override
    public SearchRecentProductListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context; attachToRoot is false because RecyclerView attaches
        // the row.
        return new SearchRecentProductListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_search_recent_product_item, parent, false));
    }

    public void setOnItemClickListener(SearchRecentProductFragmentListener listener){
        this.mListener = listener;
    }

    class SearchRecentProductListAdapterViewHolder extends RecyclerView.ViewHolder {
        TopCropImageView imageView;
        public SearchRecentProductListAdapterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivSearchRecentProductItemImage);
        }
    }

    public interface SearchRecentProductFragmentListener {
        void onProductItemClick(Design design);
    }
    /**
     * Null until setOnItemClickListener is called.
     */
    private SearchRecentProductFragmentListener mListener;

}
