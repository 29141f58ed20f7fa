package com.synera.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.OptionTypeValue;
import com.synera.android.models.productDetail.Variant;

import java.util.ArrayList;
import java.util.List;

/**
 * One size button per in-stock variant of a complete-the-look product. A tap selects the variant
 * and hands its id and prices to the listener.
 */
public class AddonProductVariantAdapter extends RecyclerView.Adapter<AddonProductVariantAdapter.VariantViewHolder> {

    public interface AddonProductVariant {
        void addonDesignToLineItem(String id, String value, String price, String discountPrice);
    }

    private final AddonProduct mAddonProduct;
    private final Activity mActivity;
    private final Context mContext;
    private final AddonProductVariant mListener;
    private final List<Variant> mVariants = new ArrayList<>();
    private int mSelectedPosition = -1;

    public AddonProductVariantAdapter(AddonProduct addonProduct, Activity activity, Context context, AddonProductVariant listener) {
        mAddonProduct = addonProduct;
        mActivity = activity;
        mContext = context;
        mListener = listener;
        if (addonProduct.getVariants() != null) {
            for (Variant variant : addonProduct.getVariants()) {
                if (variant.getQuantity() > 0) mVariants.add(variant);
            }
        }
    }

    @NonNull
    @Override
    public VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VariantViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.addon_products_button_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VariantViewHolder holder, int position) {
        Variant variant = mVariants.get(position);
        List<OptionTypeValue> optionTypeValues = variant.getOptionTypeValues();
        holder.mVariantText.setText(optionTypeValues != null && !optionTypeValues.isEmpty()
                ? optionTypeValues.get(optionTypeValues.size() - 1).getName() : "");
        boolean selected = position == mSelectedPosition;
        holder.itemView.setBackgroundResource(selected ? R.drawable.square_layout : R.drawable.square_light_white_layout);
        holder.mVariantText.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.sizecolor));
        holder.mVariantText.setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.textcolor2 : R.color.sizecolor2));
        holder.itemView.setOnClickListener(v -> {
            mSelectedPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
            Double price = variant.getDiscountPrice() != null ? variant.getDiscountPrice() : mAddonProduct.getDiscountPrice();
            Double strikePrice = variant.getPrice() != null ? variant.getPrice() : mAddonProduct.getPrice();
            mListener.addonDesignToLineItem(String.valueOf(mAddonProduct.getId()), String.valueOf(variant.getId()),
                    String.valueOf(price), String.valueOf(strikePrice));
        });
    }

    @Override
    public int getItemCount() {
        return mVariants.size();
    }

    static class VariantViewHolder extends RecyclerView.ViewHolder {
        final TextView mVariantText;

        VariantViewHolder(View itemView) {
            super(itemView);
            mVariantText = itemView.findViewById(R.id.variantButton);
        }
    }
}
