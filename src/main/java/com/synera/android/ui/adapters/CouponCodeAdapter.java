/*
 * Shows a list of coupons in a RecyclerView and reports the code of the coupon whose apply button
 * is tapped to a CouponClickCode callback. Each bind first makes the texts visible again, reads
 * the model's fields into local strings that default to empty, and then fills or hides each text.
 * Which discount texts appear depends on the coupon type and on whether the coupon carries its own
 * currency symbol; otherwise the symbol passed to the constructor is used. The designer image or a
 * default picture always fills the image area. Binding errors are logged, and the apply listener
 * is attached even after a failure.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.interfaces.CouponClickCode;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.cart.CouponApplyModel;
import com.synera.android.sharedresources.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CouponCodeAdapter extends RecyclerView.Adapter<CouponCodeAdapter.CouponCodeViewHolder>{

    private final String TAG = CouponCodeAdapter.class.getSimpleName();
    private Context context;
    private List<CouponApplyModel> mCouponCodeList;
    String currecySymbol;
    int lastPosition = -1;
    String currencyCode;
    CouponClickCode couponClickCode;
    AnimationSet mAnimationSet;

    /**
     * The list is stored by reference, so changes to it show only after a notify call on this
     * adapter.
     */
    public CouponCodeAdapter(Context context, List<CouponApplyModel> mCouponCodeList, String currecySymbol, CouponClickCode couponClickCode) {
        this.context = context;
        this.mCouponCodeList = mCouponCodeList;
        this.currecySymbol = currecySymbol;
        this.couponClickCode = couponClickCode;
        mAnimationSet = new AnimationSet(false);
    }

    @NonNull
    @Override
    public CouponCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_coupon_code_activity, parent, false);
        return new CouponCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponCodeViewHolder holder, int position) {

        try {
            // Every later step reads from this one model. If any step throws, the remaining texts
            // keep whatever the recycled holder last showed.
            CouponApplyModel couponApplyModel = mCouponCodeList.get(position);
            Log.d("COUPON_CODE", couponApplyModel.getCode());
            // Reset to visible first because a recycled holder may carry GONE from an earlier
            // coupon. The branches below hide them again where needed.
            holder.couponNameText.setVisibility(View.VISIBLE);
            holder.mainPriceSaveText.setVisibility(View.VISIBLE);
            holder.showPriceSaveText.setVisibility(View.VISIBLE);
            holder.uptoPurchaseText.setVisibility(View.VISIBLE);
            holder.expiredText.setVisibility(View.VISIBLE);
            // These defaults let the isEmpty and equalsIgnoreCase checks below run without null
            // checks.
            String couponName = "";
            String percent_off = "";
            String min_amount = "";
            String fromDate = "";
            String couponType = "";
            String designerID = "";
            String designerPhotoId = "";
            String designerName = "";
            String currency_symbol = "";

            if (couponApplyModel.getCode() != null) {
                couponName = couponApplyModel.getCode();
            }

            // The percent is taken only when an end date exists, so a coupon without an end date
            // keeps percent_off empty and hides its POFF texts.
            if (couponApplyModel.getEnd_date() != null) {
                percent_off = String.valueOf(couponApplyModel.getPercent_off());
            }

            min_amount = String.valueOf(couponApplyModel.getMin_amount());

            if (couponApplyModel.getEnd_date() != null) {
                fromDate = couponApplyModel.getEnd_date();
            }
            fromDate.replaceAll("T", "");
            if (couponApplyModel.getCoupon_type() != null) {
                couponType = couponApplyModel.getCoupon_type();
            }

            if (couponApplyModel.getDesigner_id() != null){
                designerID = couponApplyModel.getDesigner_id();
            }

            if (couponApplyModel.getDesigner_photo() != null){
                designerPhotoId = couponApplyModel.getDesigner_photo();
            }

            if (couponApplyModel.getDesigner_name() != null){
                designerName = couponApplyModel.getDesigner_name();
            }

            if (couponApplyModel.getCurrency_symbol() != null){
                currency_symbol = couponApplyModel.getCurrency_symbol();
            }

            // With a designer id, the image comes from the designer's photo. Both branches show
            // the image area and hide the text area.
            if (!designerID.equalsIgnoreCase("") && !designerID.equalsIgnoreCase(null) && !designerID.equalsIgnoreCase("null")) {
                holder.lylImage.setVisibility(View.VISIBLE);
                holder.lylText.setVisibility(View.GONE);

                String url = designerPhotoId;
                // Inserts "_small" before the last dot, so "abc.jpg" becomes "abc_small.jpg". A
                // photo name with no dot makes substring(0, -1) throw, and the catch logs it.
                String square_photo_url = url.substring(0, url.lastIndexOf('.')) + "_small" + url.substring(url.lastIndexOf('.'));
                Uri uri = Uri.parse(Utils.addHttpSchemeIfMissing("https://assets0.shop-assets.example/designers/" + designerID + "/" + square_photo_url));

                Glide.with(context)
                        .load(uri)
                        .into(holder.profile_image);

            }else {
                holder.lylImage.setVisibility(View.VISIBLE);
                holder.lylText.setVisibility(View.GONE);
                holder.profile_image.setImageResource(R.drawable.coupon_default_image);
            }

            // For POFF coupons, the main text names the coupon and its percent, and the short
            // badge shows only the percent.
            if (couponType.equalsIgnoreCase("POFF")) {
                if (!percent_off.isEmpty()) {
                    holder.mainPriceSaveText.setText(couponName+" : You'll get "+percent_off+"% off");
                    holder.showPriceSaveText.setText(percent_off+"% OFF");
                } else {
                    holder.mainPriceSaveText.setVisibility(View.GONE);
                    holder.showPriceSaveText.setVisibility(View.GONE);
                }
            } else {
                holder.mainPriceSaveText.setText(couponName);
                // For coupons of any other type, the main text shows the code. A coupon with its
                // own symbol hides both price texts, and one without hides only the badge.
                if (!currency_symbol.equalsIgnoreCase("") && !currency_symbol.equalsIgnoreCase(null) && !currency_symbol.equalsIgnoreCase("null")) {
                    holder.mainPriceSaveText.setVisibility(View.GONE);
                    holder.showPriceSaveText.setVisibility(View.GONE);
                } else {
                    holder.showPriceSaveText.setVisibility(View.GONE);
                }
            }

            // An empty code hides the name text instead of showing a blank line.
            if (!couponName.isEmpty()) {
                holder.couponNameText.setText(couponName);
            } else {
                holder.couponNameText.setVisibility(View.GONE);
            }

            // With a coupon-level symbol, the text shows percent_off followed by that symbol and
            // the minimum amount.
            if (!currency_symbol.equalsIgnoreCase("") && !currency_symbol.equalsIgnoreCase(null) && !currency_symbol.equalsIgnoreCase("null")) {
                if (!min_amount.isEmpty()) {
                    holder.uptoPurchaseText.setText(percent_off + " On minimum purchase of " + currency_symbol + min_amount);
                } else {
                    holder.uptoPurchaseText.setVisibility(View.GONE);
                }
            }else {
                // Without a coupon-level symbol, the symbol passed to the constructor is used. For
                // example, percent "0", flat "100", minimum "500" and symbol "$" give "100$ On
                // minimum purchase of $500".
                if (!min_amount.isEmpty()) {
                    String discount = "";
                    // A percent of "0" marks a flat-amount coupon. Any other value is shown as a
                    // percentage.
                    if (couponApplyModel.getPercent_off().equals("0")){
                        discount = couponApplyModel.getFlat_off()+currecySymbol;
                    }else {
                        discount = percent_off+ "%";
                    }
                    holder.uptoPurchaseText.setText(discount + " On minimum purchase of " + currecySymbol + min_amount);
                } else {
                    holder.uptoPurchaseText.setVisibility(View.GONE);
                }
            }

            // The end date string is shown as received, with no date parsing.
            if (!fromDate.isEmpty()) {
                holder.expiredText.setText("Expires on " + fromDate);
            } else {
                holder.expiredText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logged both to the debug logger and to the crash report. The exception is not
            // rethrown, so the row stays on screen in a partly bound state.
            Logger.d("debuglogging", TAG + " : onBindViewHolder() : exception : " + e.toString());
            CrashReportManager.logException(TAG + " : onBindViewHolder() : exception\n" + e.toString());
        }

        // Attached outside the try, so the button works even when binding failed. A new listener
        // replaces the old one on every bind.
        holder.applyButton.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind argument, so a row
            // that has moved reports the coupon now at its place.
            int adapterPosition = holder.getAdapterPosition();
            CouponApplyModel couponApplyModel = mCouponCodeList.get(adapterPosition);

            // A null callback turns the tap into a no-op.
            if (couponClickCode != null) {
                couponClickCode.couponApply(couponApplyModel.getCode());
            }

        });
    }

    @Override
    public int getItemCount() {
        return mCouponCodeList.size();
    }

    /**
     * Each view is looked up once, when the holder is created. Binding only changes their text and
     * visibility.
     */
    public class CouponCodeViewHolder extends RecyclerView.ViewHolder {

        TextView couponNameText,mainPriceSaveText,uptoPurchaseText,expiredText,showPriceSaveText;
        LinearLayout mainCouponlyl,lylImage,lylText;
        CircleImageView profile_image;
        TextView applyButton;

        public CouponCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            couponNameText = itemView.findViewById(R.id.couponNameText);
            mainPriceSaveText = itemView.findViewById(R.id.mainPriceSaveText);
            uptoPurchaseText = itemView.findViewById(R.id.uptoPurchaseText);
            expiredText = itemView.findViewById(R.id.expiredText);
            showPriceSaveText = itemView.findViewById(R.id.showPriceSaveText);
            mainCouponlyl = itemView.findViewById(R.id.mainCouponlyl);
            lylImage = itemView.findViewById(R.id.lylImage);
            lylText = itemView.findViewById(R.id.lylText);
            profile_image = itemView.findViewById(R.id.profile_image);
            applyButton = itemView.findViewById(R.id.applyButtonItem);
        }
    }
}
