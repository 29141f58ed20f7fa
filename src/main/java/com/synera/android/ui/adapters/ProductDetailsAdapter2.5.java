package com.synera.android.ui.adapters;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import java.util.HashMap;

/**
 * Adapter for the product detail screen. Besides binding rows, it receives results from the tab,
 * COD and wishlist async loaders, handles ripple callbacks, and takes the variants chosen in the
 * addon product variant dialog.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;
    private final ProductDetail mProductDetail;
    private final SharedPreferencesManager mAppSharedPrefs;
    private ProductDetailFragment mProductDetailFragment;
    private ProductDetailWithSimilarProductsFragment mProductDetailWithSimilarProductsFragment;
    private final ProductDetailListener mProductDetailListener;
    private final Context mContext;
    /**
     * Keyed by addon product id as a string. setUpCompleteLook pre-checks a complete-the-look row
     * when its id is already a key here.
     */
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private LinearLayout addonLinearLayout;
    private LinearLayout mAddCompleteLookLL;
    private String strSymbol;
    private String size;
    private ImageView imagshare;
    private LinearLayout mInfiniteCirclePageIndicator;
    private RelativeLayout mRatingsRL;
    private RippleView mRatingContainerRippleView;
    private TextView mWishListTextView;
    private boolean plusSizeEnable = false;
    private String fabricColorPriceCustomStitching = "";
    /**
     * Read by the custom stitching plus-size and regular buttons. Both are passed to
     * setAddonOptionTypes when a button is clicked, so they must be set before either button can
     * be pressed.
     */
    LinearLayout layoutForStandardStitchingClick = null;
    AddonTypeValue addonTypeValue = null;


    private boolean isCustomPlusSizeButtonClicked;


    /**
     * Builds the row for one addon type and returns it unattached, because it is inflated with
     * attachToRoot false. The caller adds it to addonLinearLayout. Returns null for a null
     * addonType.
     */
    private View setAddonTypeView(final AddonType addonType, String planId) {
        if (addonType == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(addonLinearLayout.getContext());
        View convertView = inflater.inflate(R.layout.layout_addon_type, addonLinearLayout, false);
        TextView addonTypeTitle = (TextView) convertView.findViewById(R.id.addon_type_title);
        LinearLayout mainAddonSpinnerContainer = (LinearLayout) convertView.findViewById(R.id.main_addon_spinner_container);
        RelativeLayout mainAddonSpinner = (RelativeLayout) convertView.findViewById(R.id.main_addon_spinner);
        final LinearLayout mChildLinearLayout = (LinearLayout) convertView.findViewById(R.id.childLinearLayout);
        final TextView addonTypeValueTitle = (TextView) convertView.findViewById(R.id.addon_type_value_title);
        final TextView addonPrice = (TextView) convertView.findViewById(R.id.addon_price);
        final TextView addonTypeMessage = (TextView) convertView.findViewById(R.id.addon_type_message);
        addonTypeMessage.setVisibility(View.GONE);
        final String title = addonType.getName();
        addonTypeTitle.setText(title);
        mainAddonSpinner.setTag(title);

        final LinearLayout plusSizeLinearLayout = (LinearLayout) convertView.findViewById(R.id.plusSizeLL);
        final Button customPlusSizeButton = (Button) convertView.findViewById(R.id.customPlusSizeButton);
        final Button customRegularButton = (Button) convertView.findViewById(R.id.customRegularButton);
        final TextView fabricColorMessage = (TextView) convertView.findViewById(R.id.fabricColorPrice);

        Button info = (Button) convertView.findViewById(R.id.info);
        info.setTextColor(mContext.getResources().getColor(R.color.white));
        // The null transformation method keeps the label a lowercase "i" even when the button
        // style applies all-caps.
        info.setText("i");
        info.setTransformationMethod(null);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each plus-size line is prefixed with a newline, so the message starts with a
                // blank line. No alert is shown when the list is empty.
                String infoMessage = "";
                if(addonType.getPlusSizeInfo().size()>0) {
                    for (int i = 0; i < addonType.getPlusSizeInfo().size(); i++) {
                        infoMessage = infoMessage + "\n" + addonType.getPlusSizeInfo().get(i);
                    }
                    showAlertForInfo(infoMessage,"PLUS SIZE INFO");
                }
            }
        });

        //////On Custom Stitching Plus Size Button Clicked /////////
        customPlusSizeButton.setOnClickListener(new View.OnClickListener() {
            // Marks plus size as selected and tells the listener. It then rebuilds the option
            // types from child index 1 in plus-size mode and shows the fabric colour surcharge.
            @Override
            public void onClick(View v) {
                customRegularButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                customRegularButton.setBackgroundResource(R.drawable.border_custom_stitching_button);
                customPlusSizeButton.setTextColor(mContext.getResources().getColor(R.color.white));
                customPlusSizeButton.setBackgroundResource(R.drawable.custom_stitching_button);
                isCustomPlusSizeButtonClicked = true;
                mProductDetailListener.onCustomStitchingPlusSizeButtonClicked(isCustomPlusSizeButtonClicked);
                setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue,1,true,false);

                fabricColorMessage.setVisibility(View.VISIBLE);
                fabricColorMessage.setText("Select Fabric Color - "+strSymbol + fabricColorPriceCustomStitching);

                updateTotalPrice(null, strSymbol,0.0,"custom blouse stitching");
            }
        });

        imagshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventManager.log("Share product clicked. 2131364276");
                // The image is shared when storage write permission is granted, or when the stored
                // preference says the permission should still be asked for. Otherwise only the
                // text is shared.
                if (mProductDetailFragment != null) {
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        mProductDetailFragment.shareProduct();
                    } else if (mAppSharedPrefs.getAskForStoragePermission()) {
                        mProductDetailFragment.shareProduct();
                    } else {
                        mProductDetailFragment.shareProductWithoutImage();
                    }
                } else {
                    if (mAppSharedPrefs != null) {
                        mProductDetailWithSimilarProductsFragment.shareProductWithoutImage();
                    }
                }
            }
        });

        ////////On Custom Stitching Regular Button Clicked ////////
        customRegularButton.setOnClickListener(new View.OnClickListener() {
            // Mirror of the plus-size handler. It swaps the button styles, clears the flag,
            // rebuilds the option types in regular mode and hides the fabric colour line.
            @Override
            public void onClick(View v) {
                customRegularButton.setTextColor(mContext.getResources().getColor(R.color.white));
                customRegularButton.setBackgroundResource(R.drawable.custom_stitching_button);
                customPlusSizeButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                customPlusSizeButton.setBackgroundResource(R.drawable.border_custom_stitching_button);
                isCustomPlusSizeButtonClicked = false;
                mProductDetailListener.onCustomStitchingPlusSizeButtonClicked(isCustomPlusSizeButtonClicked);
                setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue,1,false,true);
                fabricColorMessage.setVisibility(View.GONE);
                updateTotalPrice(null, strSymbol,0.0,"custom blouse stitching");
            }
        });

        // This is read before the returned view is attached, so it equals the number of addon type
        // rows already present. It is then passed on as this row's position.
        int childCount = addonLinearLayout.getChildCount();
        if (addonType.getAddonTypeValues() != null && !addonType.getAddonTypeValues().isEmpty()) {
            // The first value is shown as the default selection. When there are no values, the
            // spinner container gets no click listener and the picker can never open.
            AddonTypeValue addonTypeValueObj = addonType.getAddonTypeValues().get(0);
            assignAddOnTypeValue(childCount, addonTypeValueObj.getId(), addonTypeValueTitle, addonPrice, addonTypeValueObj.getPName(), addonTypeValueObj.getPrice(), planId);
            AddonAdapter addonAdapter = new AddonAdapter(addonType.getAddonTypeValues(), planId);
            AlertDialog.Builder builder = new AlertDialog.Builder(mainAddonSpinner.getContext())
                    .setCancelable(true)
                    .setTitle(title).setAdapter(addonAdapter, getItemListener(childCount, addonType, mChildLinearLayout, addonTypeValueTitle, addonPrice, addonTypeMessage, planId, plusSizeLinearLayout, customRegularButton, customPlusSizeButton));
            mainAddonSpinnerContainer.setOnClickListener(v -> builder.show());
        }
        return convertView;
    }

    private void setButtonColor(RadioButton optionRB, int position) {
        if (optionRB.isChecked()) {
            optionRB.setTextColor(Color.WHITE);
        } else {
            optionRB.setTextColor(ContextCompat.getColor(optionRB.getContext(), R.color.colorPrimary));
        }
    }

    private void setDisplayNewRating(Boolean displayNewRating) {
        mRatingsRL.setVisibility(displayNewRating ? View.VISIBLE : View.GONE);
    }

    private void setDisplayOldRating(Boolean displayOldRating) {
        mRatingContainerRippleView.setVisibility(displayOldRating ? View.VISIBLE : View.GONE);
    }

    private void setDisplayRating(Boolean isRatingCountGreaterThanZero, View ratingsLayout) {
        ratingsLayout.setVisibility(isRatingCountGreaterThanZero ? View.VISIBLE : View.GONE);
    }


    /**
     * Highlights dot pos and greys the others. It does nothing when pos is not below finalMsize.
     * The indicator must hold at least finalMsize ImageView children, since each one is cast.
     */
    private void setIndicator(int pos) {
        if (pos < finalMsize) {
            for (int i = 0; i < finalMsize; i++) {
                ImageView child = (ImageView) mInfiniteCirclePageIndicator.getChildAt(i);
                if (i == pos) {
                    child.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.sort_color));
                } else {
                    child.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.black2));
                }
            }
        }
    }

    /**
     * getTnc() must be non-null. Each term becomes a bullet followed by a blank line, and trim
     * drops the final blank line. For example, ["A", "B"] gives "•  A\n\n•  B".
     */
    private void setTnc(CurrentOffer currentOffer) {
        String[] array = currentOffer.getTnc();
        String tnc = "";
        for (String aTnc : array) {
            tnc += "\u2022  " + aTnc + "\n\n";
        }
        tnc = tnc.trim();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_tnc, null);
        builder.setView(dialogLayout);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.titleTextView);
        titleTextView.setText(currentOffer.getTitle());
        TextView tnCTextView = (TextView) dialogLayout.findViewById(R.id.tnCTextView);
        tnCTextView.setText(tnc);
        final AlertDialog alertDialog = builder.create();
        Button okButton = (Button) dialogLayout.findViewById(R.id.okButton);
        okButton.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Any failure while binding one addon product is logged and skipped. addView is the last step,
     * so a failing product adds no half-built row.
     */
    private void setUpCompleteLook(final AddonProduct addonProduct, int position) {
        try {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.addon_products_layout, null);
            TextView title, price, discount, percentOff;
            LinearLayout completeLookLL;
            ImageView imageView;
            CheckBox addonCheckBox;
            addonCheckBox = (CheckBox) convertView.findViewById(R.id.addonCheckBox);
            imageView = (ImageView) convertView.findViewById(R.id.imgProduct);
            title = (TextView) convertView.findViewById(R.id.completeLookAddonTxtTitle);
            price = (TextView) convertView.findViewById(R.id.completeLookAddonPrice);
            discount = (TextView) convertView.findViewById(R.id.completeLookDiscountPrice);
            percentOff = (TextView) convertView.findViewById(R.id.completeLookPercentOff);
            completeLookLL = (LinearLayout) convertView.findViewById(R.id.completeLookLL);
            completeLookLL.setOnClickListener(view -> {
                Long productId = (long) addonProduct.getId().intValue();
                String productTitle = addonProduct.getTitle();
                String listingType = "Complete The Look";
                Bundle bundle = new Bundle();
                bundle.putString("productId", String.valueOf(productId));
                bundle.putString("productTitle", productTitle);
                bundle.putString("listingType", listingType);
                Intent intent = new Intent(convertView.getContext(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                convertView.getContext().startActivity(intent);
            });
            String completeLookAddonImage;
            if (addonProduct.getMasterImage() != null) {
                completeLookAddonImage = Utils.addHttpSchemeIfMissing(addonProduct.getMasterImage());
            } else {
                completeLookAddonImage = "R.drawable.placeholder_image_small";
            }

            title.setText(addonProduct.getTitle());
            // The discounted price is the headline price. The full price, when present, is struck
            // through in the discount view.
            price.setText(strSymbol.concat(" ").concat(addonProduct.getDiscountPrice().toString()));

            if (addonProduct.getPrice() != null) {
                String priceString = strSymbol.concat(" ").concat(addonProduct.getPrice().toString());
                SpannableString spannableString = new SpannableString(priceString);
                spannableString.setSpan(new StrikethroughSpan(), 0, priceString.length(), 0);
                discount.setText(spannableString);
            }

            percentOff.setText(addonProduct.getDiscountPercent().toString().concat("% OFF"));
            ((RequestBuilder) Glide.with(mContext).load(completeLookAddonImage).error(R.drawable.placeholder_image_small)).into(imageView);

            // The saved checked state is applied before the listener is attached. This way
            // restoring a selection does not fire the change handler.
            if (addonHashMap != null && addonHashMap.containsKey(addonProduct.getId().toString())) {
                addonCheckBox.setChecked(true);
            }
            addonCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> _lambda$setUpCompleteLook$6(addonProduct, buttonView, isChecked));

            mAddCompleteLookLL.addView(convertView);
        } catch (Exception e) {
            CrashReportManager.logException(TAG + " Addon Products Failed" + e.toString());
        }

    }


    /**
     * i indexes getStitchingHeightImages(), and "https:" is prefixed to that entry. When both
     * timeout values are non-zero, show() is called on every tick and the dialog is dismissed
     * after timeOutTime ms. When either value is zero, it stays until cancelled.
     */
    private void setUpImagePopUp(long timeOutTime, long timeOutInterval,AddonOptionType addonOptionType,final int i) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.image_popup, null);
        builder.setView(dialogLayout);
        final WrapContentDraweeView wrapContentDraweeView = (WrapContentDraweeView) dialogLayout.findViewById(R.id.wrapimageView);
        Log.d("standard stitching URL","https:"+addonOptionType.getStitchingHeightImages().get(i));
        wrapContentDraweeView.setImageURI("https:"+addonOptionType.getStitchingHeightImages().get(i));
        final AlertDialog alertDialog =  builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        if(timeOutTime != 0&& timeOutInterval != 0)
        {
            new CountDownTimer(timeOutTime, timeOutInterval) {

                public void onTick(long millisUntilFinished) {
                    alertDialog.show();
                }

                public void onFinish() {
                    alertDialog.dismiss();
                }
            }.start();
        }
        else
        {alertDialog.show();}
    }

    /**
     * The more digits the wishlist count has, the smaller the left margin under the icon. The top
     * margin is always 5dp. For example, 1500 gets -5dp, 50 gets 5dp and 7 gets 7dp.
     */
    private void setWishlistCountLayoutParams() {
        if (mProductDetail.getWishlistCount() > 9999) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(-7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else if (mProductDetail.getWishlistCount() > 999) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(-5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else if (mProductDetail.getWishlistCount() > 99) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(0), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else if (mProductDetail.getWishlistCount() > 9) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the child options for the value picked in an addon type. It does nothing when
     * selectedValue is null.
     */
    private void setupAddonTypeValues(AddonType addonType, AddonTypeValue selectedValue, LinearLayout childLinearLayout,
            LinearLayout plusSizeLinearLayout, Button defaultButton) {
        if (selectedValue == null) {
            return;
        }
        // Clearing first stops views from repeated selections stacking up in the child layout.
        childLinearLayout.removeAllViews();
        addStitchingAddonOptionType(selectedValue);
        View standardStitchingView = setupStandardStitching(childLinearLayout, selectedValue, addonType);
        // option types start after the standard stitching view when one is present
        int startIndex = standardStitchingView != null ? 1 : 0;
        if (startIndex != 0) {
            childLinearLayout.addView(standardStitchingView);
        }
        // The name is trimmed and lowercased before the exact match. Plus-size buttons appear only
        // when plusSizeEnable is also true.
        if (selectedValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching") && plusSizeEnable) {
            Log.d(TAG, "setupAddonTypeValues: Entered in Custom Stitching");
            plusSizeLinearLayout.setVisibility(View.VISIBLE);
            // Clicking the default button runs its listener, which restyles both buttons, notifies
            // the listener and rebuilds the option types.
            defaultButton.performClick();
        } else {
            plusSizeLinearLayout.setVisibility(View.GONE);
        }
        setAddonOptionTypes(childLinearLayout, selectedValue, startIndex, false, false);
        if (selectedValue.getAddonOptionTypes().size() > 0) {
            selectedValue.setHasChild(true);
        } else {
            selectedValue.setHasChild(false);
        }
        // Only checked when a standard stitching view was added, which is the only case where
        // option type 0 is read. While that first option has no selected id, the option types from
        // child 1 onwards are hidden.
        if (startIndex != 0 && StringUtils.isBlank(((AddonOptionType) selectedValue.getAddonOptionTypes().get(0)).getSelectedId())) {
            hideAddponOptionsTypes(childLinearLayout, 1);
        }
    }

    /**
     * Number of page indicator dots. It is 0 until set, and while it is 0 setIndicator changes
     * nothing.
     */
    private int finalMsize = 0;
}
