package com.synera.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per designer of a new-uploads push ({"id","name","designs":[{"id","title","image"}]}):
 * the name opens the designer, "More" the designer's listing, a design its product page.
 */
public class DesignerProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<JSONObject> mDesigners;
    private final ProductsLoader mProductsLoader;

    public DesignerProductsAdapter(ArrayList<JSONObject> designers, ProductsLoader productsLoader) {
        mDesigners = designers;
        mProductsLoader = productsLoader;
    }

    @Override
    public int getItemCount() {
        return mDesigners.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followers_wishlist, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Context context = view.getContext();
        JSONObject designer = mDesigners.get(position);
        TextView nameTextView = view.findViewById(R.id.userNameTextView);
        nameTextView.setText(designer.optString("name"));
        nameTextView.setOnClickListener(v -> mProductsLoader.onDesignerClicked(holder.getAbsoluteAdapterPosition()));
        view.findViewById(R.id.moreTextView).setOnClickListener(v -> mProductsLoader.onMoreClicked(holder.getAbsoluteAdapterPosition()));
        LinearLayout designsLL = view.findViewById(R.id.designsLL);
        designsLL.removeAllViews();
        JSONArray designs = designer.optJSONArray("designs");
        int width = (int) (100 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; designs != null && i < designs.length(); i++) {
            JSONObject design = designs.optJSONObject(i);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 3 / 2);
            params.rightMargin = width / 12;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(design.optString("title"));
            Glide.with(context).load(Utils.addHttpSchemeIfMissing(design.optString("image")))
                    .placeholder(R.drawable.placeholder_image_small).into(imageView);
            imageView.setOnClickListener(v -> mProductsLoader.onProductClicked(design.optInt("id")));
            designsLL.addView(imageView);
        }
    }

    public interface ProductsLoader {
        void onProductClicked(int productId);

        void onMoreClicked(int designerPosition);

        void onDesignerClicked(int position);
    }
}
