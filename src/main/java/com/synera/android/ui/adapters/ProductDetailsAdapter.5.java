package com.synera.android.ui.adapters;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.productDetailSpec.ProductDetailSeller;
import com.synera.android.ui.productDetailSpec.ProductDetailShipping;
import com.synera.android.ui.productDetailSpec.ProductDetailSpecification;
import com.synera.android.ui.productDetailSpec.ProductDetailSpecification2;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the product detail screen; it also receives the tab loader, COD, ripple, wishlist
 * and addon-variant callbacks.
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;
    private final ProductDetail mProductDetail;
    private final Context mContext;
    private final SharedPreferencesManager mAppSharedPrefs;
    private final AnimationSet mAnimationSet;
    private  LinearLayout mSpecLL;
    private TabDetails mTabDetail;
    private InfiniteViewPager mProductImageViewPager;
    private ArrayList<Image> mImages;
    private LinearLayout mInfiniteCirclePageIndicator;

    private LinearLayout mAddCompleteLookLL;
    private TextView mWishListTextView;
    private String size;
    private RelativeLayout mConnectionContainerTabs;
    private LinearLayout mProgressWheelLLTabs;
    private LinearLayout progressWheelBottomLL;
    private String strSymbol;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Keys are addon product ids as strings. A key being present means that addon is ticked when
     * its row is built.
     */
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private LinearLayout noInternetBottomLL;
    /**
     * Starts true. While true, a "Plus Size" option can be added for sarees, and choosing custom
     * blouse stitching opens the size flow at once.
     */
    private boolean plusSizeEnable = true;
    private List<AddonOptionType> addonOptionTypes;
    /**
     * Holds the price of the last "Select Fabric Color" option seen in setupStandardStitching. It
     * stays "" until one is found.
     */
    private String fabricColorPriceStandardStitching = "";
    /**
     * Number of indicator dots that setIndicator recolours.
     */
    private int finalMsize = 0;




    /**
     * Positions at or beyond finalMsize are ignored. The indicator must hold at least finalMsize
     * children, each an ImageView.
     */
    private void setIndicator(int position) {
        if (position < finalMsize) {
            for (int i = 0; i < finalMsize; i++) {
                ImageView circle = (ImageView) mInfiniteCirclePageIndicator.getChildAt(i);
                if (i == position)
                    circle.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.sort_color3));
                else
                    circle.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.black3));
            }
        }
    }




    private void setTnc(CurrentOffer currentOffer) {
        String tnc[] = currentOffer.getTnc();
        String tnCNew = "";
        for (String line : tnc) {
            // Each term becomes a bullet followed by a blank line. For example, ["A", "B"] becomes
            // "• A\n\n• B" once trimmed.
            tnCNew += "\u2022  " + line + "\n\n";
        }
        // trim drops the trailing blank line left by the last entry.
        tnCNew = tnCNew.trim();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.dialog_tnc, null);
        builder1.setView(popup);

        TextView mTitleTextView = (TextView) popup.findViewById(R.id.titleTextView);
        mTitleTextView.setText(currentOffer.getTitle());
        TextView mTnCTextView = (TextView) popup.findViewById(R.id.tnCTextView);
        mTnCTextView.setText(tnCNew);

        final AlertDialog alert = builder1.create();

        Button mButton = (Button) popup.findViewById(R.id.okButton);
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
        // The dialog closes on the OK button, the back key or a tap outside it.
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    private void setUpCompleteLook(final AddonProduct addonProduct, final int position) {
        try {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.addon_products_layout, null);
            CheckBox addonCheckbox = view.findViewById(R.id.addonCheckBox);
            ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            TextView tvProductTitle = (TextView) view.findViewById(R.id.completeLookAddonTxtTitle);
            TextView tvPrice = (TextView) view.findViewById(R.id.completeLookAddonPrice);
            TextView tvDiscountPrice = (TextView) view.findViewById(R.id.completeLookDiscountPrice);
            TextView tvAddonPercentOff = (TextView) view.findViewById(R.id.completeLookPercentOff);
            LinearLayout completeLookLL = (LinearLayout) view.findViewById(R.id.completeLookLL);


            completeLookLL.setOnClickListener(v -> {
                long productId = (long) addonProduct.getId().intValue();
                String productTitle = addonProduct.getTitle();
                Bundle sendDate = new Bundle();
                // The id is passed as a string. ProductDetailActivity reads it from the
                // "productId" extra.
                sendDate.putString("productId", String.valueOf(productId));
                sendDate.putString("productTitle", productTitle);
                sendDate.putString("listingType", "Complete The Look");
                Intent intent = new Intent(view.getContext(), ProductDetailActivity.class);
                intent.putExtras(sendDate);
                view.getContext().startActivity(intent);
            });
            final String completeLookIv = ((addonProduct.getMasterImage() == null)) ? "R.drawable.placeholder_image_small" : Utils.addHttpSchemeIfMissing(addonProduct.getMasterImage());
            tvProductTitle.setText(addonProduct.getTitle());
            // tvPrice shows the discounted price. tvDiscountPrice, below, shows the original price
            // struck through.
            tvPrice.setText(strSymbol.concat(addonProduct.getDiscountPrice().toString()));
            if (addonProduct.getPrice() != null) {
                String costPrice = strSymbol.concat(addonProduct.getPrice().toString());
                Spannable spanText = new SpannableString(costPrice);
                // The strike covers the whole text, currency symbol included.
                spanText.setSpan(new StrikethroughSpan(), 0, costPrice.length(), 0);
                tvDiscountPrice.setText(spanText);
            }
            tvAddonPercentOff.setText("(" + addonProduct.getDiscountPercent().toString().concat("% OFF)"));
            ((RequestBuilder) Glide.with(mContext).load(completeLookIv).error(R.drawable.placeholder_image_small)).into(imgProduct);
            // Restoring the tick happens before the listener is attached, so restoring it does not
            // fire the toggle handler.
            if (addonHashMap != null && addonHashMap.containsKey(addonProduct.getId().toString())) {
                addonCheckbox.setChecked(true);
            }
            addonCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                _lambda$setUpCompleteLook$4(addonProduct, position, buttonView, isChecked);
            });

            // The row is added last, so a failure anywhere above leaves no half-built row in the
            // list.
            mAddCompleteLookLL.addView(view);
        } catch (Exception e) {
            // A failing addon is logged and skipped; the other addons still render.
            CrashReportManager.logException(TAG + " Addon Products Failed" + e.toString());
        }
    }



    private void setUpImagePopUp(long milliSeconds, long stepTime, AddonOptionType addonOptionType, int tempPosition) {
        AlertDialog.Builder imgBuilder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_popup, null);
        imgBuilder.setView(view);
        SimpleDraweeView imageView = ((WrapContentDraweeView) view.findViewById(R.id.wrapimageView));
        Log.d("standard stitching URL", "https:" + addonOptionType.getStitchingHeightImages().get(tempPosition));
        // Stored URLs are expected without a scheme (starting with "//"), because only "https:" is
        // prefixed.
        imageView.setImageURI("https:" + addonOptionType.getStitchingHeightImages().get(tempPosition));
        final AlertDialog alert = imgBuilder.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        // A zero duration or zero step shows the popup with no auto-dismiss.
        if (milliSeconds == 0 || stepTime == 0) {
            alert.show();
        } else {
            // Keep the popup shown for the given duration, then dismiss it
            new CountDownTimer(milliSeconds, stepTime) {
                public void onTick(long millisUntilFinished) {
                    alert.show();
                }

                public void onFinish() {
                    alert.dismiss();
                }
            }.start();
        }
    }

    private void setWishlistCountLayoutParams() {
        // The left margin shrinks as the count gains digits: 0–9 uses 7dp, 10–99 uses 5dp, 100–999
        // uses 0dp, 1000–9999 uses -5dp, and above 9999 uses -7dp. The top margin is always 5dp.
        if (mProductDetail.getWishlistCount() > 9999) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(-7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else if (mProductDetail.getWishlistCount() > 999) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(-5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else if (mProductDetail.getWishlistCount() > 99) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(0), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else if (mProductDetail.getWishlistCount() > 9) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);
        }
    }

    private void setupAddonTypeValues(@NonNull AddonType addonType, @Nullable AddonTypeValue addonTypeValue, @NonNull LinearLayout layout, @NonNull LinearLayout errorLayout, Button addSize) {
        // A null value leaves the existing views in place.
        if (addonTypeValue == null) {
            return;
        }

        // The container is rebuilt from scratch, so calling this again does not duplicate rows.
        layout.removeAllViews();
        addStitchingAddonOptionType(addonTypeValue);

        View standardStitchView = setupStandardStitching(layout, addonTypeValue, addonType);
        boolean hasStandardStitching = standardStitchView != null;
        if (hasStandardStitching) {
            // The standard stitching view, when present, sits at index 0. Option rows therefore
            // start at index 1, which is the offset passed below.
            layout.addView(standardStitchView);
        }
        if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching") && plusSizeEnable) {
            Log.d(TAG, "setupAddonTypeValues: Entered in Custom Stitching");
            errorLayout.setVisibility(View.VISIBLE);
            // This simulates a tap on the add-size button so the size flow opens at once for
            // custom blouse stitching.
            addSize.performClick();
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        setAddonOptionTypes(layout, addonTypeValue, hasStandardStitching ? 1 : 0, false, false);
        if (addonTypeValue.getAddonOptionTypes().size() > 0) {
            addonTypeValue.setHasChild(true);
        } else {
            addonTypeValue.setHasChild(false);
        }

        // setupStandardStitching returns a view only when the option list is non-empty, so get(0)
        // is safe here.
        if (hasStandardStitching) {
            final List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
            if (StringUtils.isBlank(addonOptionTypes.get(0).getSelectedId())) {
                // Until a standard size is chosen, every option row after the stitching view stays
                // hidden.
                hideAddponOptionsTypes(layout, 1);
            }
        }


    }



    /**
     * Returns null when there is no value, no option types, no standard stitching addon or no
     * sizes. The caller treats null as "no standard stitching".
     */
    private View setupStandardStitching(@NonNull LinearLayout container, @Nullable AddonTypeValue addonTypeValue, @NonNull AddonType addonType) {
        if (addonTypeValue == null) {
            return null;
        }

        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        if (addonOptionTypes == null || addonOptionTypes.isEmpty() || !isStandartStitchingAddonPresent(addonOptionTypes)) {
            return null;
        }

        // If several options are named "Select Fabric Color", the last one's price is kept.
        for (int i = 0; i < addonOptionTypes.size(); i++) {
            AddonOptionType addonOptionType2 = addonOptionTypes.get(i);
            if (addonOptionType2.getPName().trim().contentEquals("Select Fabric Color"))
                fabricColorPriceStandardStitching = addonOptionType2.getPrice();
        }

        // The chosen size is read from and compared against the first option type.
        AddonOptionType addonOptionType = addonOptionTypes.get(0);
        List<StandardStitchSizes> stitchSizes = addonTypeValue.getStandard_stitch_sizes();
        if (stitchSizes == null || stitchSizes.isEmpty()) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View standartStitchingView = inflater.inflate(R.layout.layout_standard_stitching, container, false);
        CheckBox isDone = (CheckBox) standartStitchingView.findViewById(R.id.is_done);
        Button sizeChartButton = (Button) standartStitchingView.findViewById(R.id.size_chart_button);
        RadioGroup radioSizes = (RadioGroup) standartStitchingView.findViewById(R.id.stitching_sizes_container);
        TextView changedSizeName = (TextView) standartStitchingView.findViewById(R.id.addon_type_option_title);
        // This TextView shadows the field of the same name. The listener below receives this view,
        // not the stored price string.
        TextView fabricColorPriceStandardStitching = (TextView) standartStitchingView.findViewById(R.id.fabricColorPriceStandard);
        Button mPlusSizeInfoButton = (Button) standartStitchingView.findViewById(R.id.info);

        if (addonType.getPlusSizeEnable() != null && addonType.getPlusSizeEnable())
            mPlusSizeInfoButton.setVisibility(View.VISIBLE);
        else
            mPlusSizeInfoButton.setVisibility(View.GONE);

        mPlusSizeInfoButton.setTextColor(mContext.getResources().getColor(R.color.white));
        mPlusSizeInfoButton.setText("i");
        mPlusSizeInfoButton.setTransformationMethod(null);
        mPlusSizeInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = "";
                // The info dialog opens only when there is at least one entry. Each entry goes on
                // its own line.
                if (addonType.getPlusSizeInfo().size() > 0) {
                    for (int i = 0; i < addonType.getPlusSizeInfo().size(); i++) {
                        s += "\n" + addonType.getPlusSizeInfo().get(i);
                    }
                    showAlertForInfo(s, "PLUS SIZE INFO");
                }
            }
        });
        if (addonTypeValue.getShowStitchingBustMessage()) {
            Log.d("changedSizeName", "Select bust size");
            changedSizeName.setText("Select Bust size");
        }
        if (addonTypeValue.getSizeChart() != null) {
            sizeChartButton.setVisibility(View.VISIBLE);
            sizeChartButton.setOnClickListener(v -> _lambda$setupStandardStitching$13(addonTypeValue, v));
        } else {
            sizeChartButton.setVisibility(View.GONE);
        }

        radioSizes.removeAllViews();
        for (StandardStitchSizes stitchSize : stitchSizes) {
            // indexOf returns the first equal element, so duplicate sizes share an index.
            RadioButton radio = addSize(stitchSize, "", radioSizes, container, stitchSizes.indexOf(stitchSize));
            if (radio != null) {
                radioSizes.addView(radio);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) radio.getLayoutParams();
                int leftMargin = DensityUtils.getPxFromDp(5);
                if (radioSizes.getChildCount() == 0) {
                    leftMargin = 0;
                }
                lp.leftMargin = leftMargin;
                radio.setLayoutParams(lp);
            }
        }
        // The "Plus Size" option is added only for sarees whose addon description is
        // "addons_saree". Its index, stitchSizes.size(), places it after the last real size.
        if (plusSizeEnable) {
            if (mProductDetail.getDesignableType().trim().toLowerCase().contentEquals("saree")) {
                if (addonTypeValue.getDescription().trim().toLowerCase().contentEquals("addons_saree")) {
                    RadioButton radio = addSize(null, "Plus Size", radioSizes, container, stitchSizes.size());
                    if (radio != null) {
                        radioSizes.addView(radio);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) radio.getLayoutParams();
                        int leftMargin = DensityUtils.getPxFromDp(5);
                        if (radioSizes.getChildCount() == 0) {
                            leftMargin = 0;
                        }
                        lp.leftMargin = leftMargin;
                        radio.setLayoutParams(lp);

                    }
                }
            }
        }
        // The listener is attached before the saved selection is restored, so setChecked below
        // runs the same handling as a user tap.
        radioSizes.setOnCheckedChangeListener((group, checkedId) -> _lambda$setupStandardStitching$14(addonOptionType, fabricColorPriceStandardStitching, addonTypeValue, standartStitchingView, container, group, checkedId));
        if (addonOptionType != null && addonOptionType.getSelectedId() != null) {
            // Child i is assumed to be the button for size i. This holds only while addSize
            // returns a button for every size.
            for (int i = 0; i < stitchSizes.size(); i++) {
                StandardStitchSizes size = stitchSizes.get(i);
                if (size.getSize_name().contentEquals(addonOptionType.getSelectedId())) {
                    ((RadioButton) radioSizes.getChildAt(i)).setChecked(true);
                    break;
                }
            }
        }

        return standartStitchingView;
    }

    private void setupViewPager(ProductDetailHolder holder) {
        // Cleared first so repeated calls do not stack the spec sections.
        mSpecLL.removeAllViews();
        if (mProductDetail != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_specification2,mSpecLL,false);
            ProductDetailSpecification spec1 = (ProductDetailSpecification) new ProductDetailSpecification(view,mContext,this, mProductDetail);
            spec1.initViews();
            mSpecLL.addView(view);

            View view1 = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_specification,mSpecLL,false);
            ProductDetailSpecification2 spec2 = (ProductDetailSpecification2) new ProductDetailSpecification2(view1,mContext,this, mProductDetail);
            spec2.initViews();
            mSpecLL.addView(view1);
            // The seller section appears only when the remote "seller_info_ui" flag is on and the
            // stored country code is "IN".
            if (mFirebaseRemoteConfig.getBoolean("seller_info_ui")) {
                if (mAppSharedPrefs.getCountryCodeNew() != null && mAppSharedPrefs.getCountryCodeNew().equals("IN")) {
                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_seller, mSpecLL, false);
                    ProductDetailSeller spec3 = (ProductDetailSeller) new ProductDetailSeller(view2, mContext, this, mProductDetail);
                    spec3.initViews();
                    mSpecLL.addView(view2);
                }
            }
        }

        // The shipping section is always added, even without product details. It is built from the
        // tab details.
        View view3 = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_shipping,mSpecLL,false);
        ProductDetailShipping spec4 = (ProductDetailShipping) new ProductDetailShipping(view3,mContext,this, mTabDetail);
        spec4.initViews();
        mSpecLL.addView(view3);

        // The shared set is reset so fades from earlier calls are not kept alongside the new ones.
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mSpecLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mConnectionContainerTabs.setVisibility(View.GONE);

    }

    private void shareImageOnWhatsapp(File dest, String copyCodeAndDetailsWhatsapp) {
        int currentPostion = mProductImageViewPager.getCurrentItem();
        // Pages are found by a tag equal to their adapter position.
        View currentView = mProductImageViewPager.findViewWithTag(currentPostion);
        ImageView productImageView = (currentView instanceof ImageView) ? (ImageView) currentView : (ImageView) currentView.findViewById(R.id.productImageView);
        // The infinite pager's positions run past the image count and wrap around it. For example,
        // with 3 images, position 7 maps to image 1.
        int index = currentPostion % mImages.size();
        String imageUrlString = mImages.get(index).getSizes().getLarge();
        Uri uri = Utils.getLocalBitmapUri(productImageView, Uri.parse(Utils.addHttpSchemeIfMissing(imageUrlString)));
        Intent sharingIntent = new Intent();
        // Setting the package limits the share to WhatsApp. If it is not installed, startActivity
        // throws, and the catch below shows a toast.
        sharingIntent.setPackage("com.whatsapp");
        String imagePath = dest.getAbsolutePath();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The image is attached only when a local URI could be made. The text is always sent.
        if (uri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, copyCodeAndDetailsWhatsapp);
        String filetype = imagePath.substring(imagePath.lastIndexOf(".") - 3, imagePath.lastIndexOf("."));

        if (filetype.equalsIgnoreCase("jpg")) {
            sharingIntent.setType("image/JPEG");
        } else {
            sharingIntent.setType("image/PNG");
        }
        // Lets WhatsApp read the content URI of the shared image.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(sharingIntent);
            Toast.makeText(mContext, "Search and select Examplestore on Whatsapp to forward the message.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Whatsapp not installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null container is ignored. Only hidden children from startIndex onward get a fade-in.
     */
    private void showAddonOptionTypes(@Nullable LinearLayout container, int startIndex) {
        if (container == null) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.reset();

        int nViews = container.getChildCount();
        for (int i = startIndex; i < nViews; i++) {
            View view = container.getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                Animation fadeInAnimation = AnimationUtil.createFadeInAnimation(view);
                animationSet.addAnimation(fadeInAnimation);
            }
        }

        handleScreenChanges(container);
    }

    private void showAlertForInfo(String s, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This reuses the terms dialog layout, so the title and body fields are the same ones used
        // by setTnc.
        View popup = inflater.inflate(R.layout.dialog_tnc, null);
        builder1.setView(popup);

        TextView mTitleTextView = (TextView) popup.findViewById(R.id.titleTextView);
        mTitleTextView.setText(title);
        TextView mTnCTextView = (TextView) popup.findViewById(R.id.tnCTextView);
        mTnCTextView.setText(s);

        final AlertDialog alert = builder1.create();

        Button mOkButton = (Button) popup.findViewById(R.id.okButton);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Swaps the no-internet footer for the progress footer, using the shared animation set.
     */
    private void showBottomProgress() {

        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(noInternetBottomLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(progressWheelBottomLL));
    }
}
