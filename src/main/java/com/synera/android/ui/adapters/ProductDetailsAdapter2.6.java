package com.synera.android.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        GetProductDetailTabAsync.ProductDetailsTabLoader,
        CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private final AnimationSet mAnimationSet;
    private final Context mContext;
    private final ProductDetail mProductDetail;

    private InfiniteViewPager mProductImageViewPager;
    private TextView mEstimatedDeliveryDate;
    private ImageView img4,mReadyToShip;
    private LinearLayout mInfiniteCirclePageIndicator, mSpecLL, mProgressWheelLLTabs, noInternetBottomLL, progressWheelBottomLL,li6;
    private RelativeLayout mConnectionContainerTabs;
    RelativeLayout re7;
    private Button mOutOfStockButton;
    private TextView addonTotalPrice;
    private RippleView mBuyNowRippleView, mAddToCartRippleView, mQuickCodRippleView, mQuickCodOrderButtonRippleView;
    SharedPreferences sharedPreferences;
    private ViewFlipper simpleViewFlipper;
    private ArrayList<Image> mImages;
    SharedPreferences.Editor editor;
    private float startX;
    private String size;
    private WebView webView;
    private boolean plusSizeEnable = false;
    private String fabricColorPriceStandardStitching =  "";

    private List<AddonOptionType> addonOptionTypes;
    /**
     * This holds the number of pager pages, counting the video page when there is one.
     */
    private int finalMsize = 0;
    /**
     * This holds the image index of the selected page, shifted up by one when a video is
     * available.
     */
    private int possize = 0;

    /**
     * inflates the standard stitching sizes view for the given addon type value
     *
     * @return the inflated view, or null when no standard stitching sizes are available
     */
    private View setupStandardStitching(final LinearLayout parentLayout, final AddonTypeValue addonTypeValue, final AddonType addonType) {
        // A missing addon value gives no view, and nothing is added to parentLayout here.
        if (addonTypeValue == null)
            return null;

        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        // Standard stitching is built only when the option types are non-empty and a standard
        // stitching addon is among them. Otherwise, or when there are no stitch sizes, the method
        // returns null.
        if (addonOptionTypes != null && !addonOptionTypes.isEmpty() && isStandartStitchingAddonPresent(addonOptionTypes)) {
            for (int i = 0; i < addonOptionTypes.size(); i++) {
                AddonOptionType optionType = addonOptionTypes.get(i);
                // Only the option titled "Select Fabric Color", ignoring surrounding spaces, sets
                // the price. If several match, the last one wins; if none match, the field keeps
                // its earlier value.
                if (optionType.getPName().trim().contentEquals("Select Fabric Color")) {
                    fabricColorPriceStandardStitching = optionType.getPrice();
                }
            }
            // The first option type is the one tied to the size listener and to restoring the
            // saved selection, whatever the other entries hold.
            final AddonOptionType addonOptionType = addonOptionTypes.get(0);
            List<StandardStitchSizes> standardStitchSizes = addonTypeValue.getStandard_stitch_sizes();
            if (standardStitchSizes != null && !standardStitchSizes.isEmpty()) {
                final View stitchingView = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.layout_standard_stitching, parentLayout, false);
                CheckBox doneCheckBox = (CheckBox) stitchingView.findViewById(R.id.is_done);
                Button sizeChartButton = (Button) stitchingView.findViewById(R.id.size_chart_button);
                RadioGroup sizesRadioGroup = (RadioGroup) stitchingView.findViewById(R.id.stitching_sizes_container);
                TextView optionTitleTextView = (TextView) stitchingView.findViewById(R.id.addon_type_option_title);
                final TextView fabricColorPriceTextView = (TextView) stitchingView.findViewById(R.id.fabricColorPriceStandard);
                Button infoButton = (Button) stitchingView.findViewById(R.id.info);

                //Show plus size info button
                if (addonType.getPlusSizeEnable() != null && addonType.getPlusSizeEnable()) {
                    infoButton.setVisibility(View.VISIBLE);
                } else {
                    infoButton.setVisibility(View.GONE);
                }
                infoButton.setTextColor(mContext.getResources().getColor(R.color.white));
                infoButton.setText("i");
                infoButton.setTransformationMethod(null);
                infoButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each info line is prefixed with a newline, so the message always
                                // starts with a blank line.
                                if (addonType.getPlusSizeInfo().size() > 0) {
                                    String message = "";
                                    for (int i = 0; i < addonType.getPlusSizeInfo().size(); i++) {
                                        message += "\n" + addonType.getPlusSizeInfo().get(i);
                                    }
                                    showAlertForInfo(message, "PLUS SIZE INFO");
                                }
                            }
                        }
                );

                // The bust message replaces the default option title.
                if (addonTypeValue.getShowStitchingBustMessage()) {
                    Log.d("changedSizeName", "Select bust size");
                    optionTitleTextView.setText("Select Bust size");
                }

                if (addonTypeValue.getSizeChart() != null) {
                    sizeChartButton.setVisibility(View.VISIBLE);
                    sizeChartButton.setOnClickListener(view -> onSizeChartClicked(addonTypeValue, view));
                } else {
                    sizeChartButton.setVisibility(View.GONE);
                }

                sizesRadioGroup.removeAllViews();
                for (StandardStitchSizes stitchSize : standardStitchSizes) {
                    RadioButton sizeRadioButton = addSize(stitchSize, "", sizesRadioGroup, parentLayout, standardStitchSizes.indexOf(stitchSize));
                    if (sizeRadioButton != null) {
                        sizesRadioGroup.addView(sizeRadioButton);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sizeRadioButton.getLayoutParams();
                        int leftMargin = DensityUtils.getPxFromDp(5.0F);
                        if (sizesRadioGroup.getChildCount() == 0) {
                            leftMargin = 0;
                        }
                        layoutParams.leftMargin = leftMargin;
                        sizeRadioButton.setLayoutParams(layoutParams);
                    }
                }

                //Plus size option is only offered for saree addons
                if (plusSizeEnable && mProductDetail.getDesignableType().trim().toLowerCase().contentEquals("saree")
                        && addonTypeValue.getDescription().trim().toLowerCase().contentEquals("addons_saree")) {
                    // The plus size button takes the index after the last standard size. With 4
                    // sizes it gets index 4.
                    RadioButton plusSizeRadioButton = addSize(null, "Plus Size", sizesRadioGroup, parentLayout, standardStitchSizes.size());
                    if (plusSizeRadioButton != null) {
                        sizesRadioGroup.addView(plusSizeRadioButton);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) plusSizeRadioButton.getLayoutParams();
                        int leftMargin = DensityUtils.getPxFromDp(5.0F);
                        layoutParams.leftMargin = sizesRadioGroup.getChildCount() == 0 ? 0 : leftMargin;
                        plusSizeRadioButton.setLayoutParams(layoutParams);
                    }
                }

                // The listener is attached before the previous size is restored. Checking the
                // restored button below therefore also runs onStitchingSizeChecked.
                sizesRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onStitchingSizeChecked(addonOptionType,
                        fabricColorPriceTextView, addonTypeValue, stitchingView, parentLayout, radioGroup, checkedId));

                //Restore the previously selected size
                if (addonOptionType != null && addonOptionType.getSelectedId() != null) {
                    // Child i of the radio group matches size i only when addSize returned a
                    // button for every earlier size. A null from addSize shifts the children and
                    // leaves the plus size button out of this search.
                    for (int i = 0; i < standardStitchSizes.size(); i++) {
                        if (standardStitchSizes.get(i).getSize_name().contentEquals(addonOptionType.getSelectedId())) {
                            ((RadioButton) sizesRadioGroup.getChildAt(i)).setChecked(true);
                            // Every branch returns the same view. Restoring a selection only
                            // changes which radio button starts out checked.
                            return stitchingView;
                        }
                    }
                    return stitchingView;
                }
                return stitchingView;
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showProductImages(ArrayList<Image> imageUrlList, ProductDetailHolder productDetailHolder) {
        mImages = imageUrlList;
        // The page count includes one extra page for the video. Four images with a video give 5;
        // without a video it stays at the image count.
        finalMsize = mImages.size();
        if (mProductDetail != null && mProductDetail.getVideo_available()) {
            finalMsize = finalMsize + 1;
            if (mProductDetail.getId() != null) {
                // The product id is kept under "proid" only while a video is available. Otherwise
                // the whole preference file is cleared, not just that key.
                editor = sharedPreferences.edit();
                editor.putInt("proid", mProductDetail.getId());
                editor.apply();
            }
        } else {
            finalMsize = mImages.size();
            editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
        }

        // A single page gets a non-looping adapter with auto-scroll stopped. More than one page
        // loops and starts at item 0 with a 16dp margin. With zero pages no adapter is set, and
        // the listener and indicator below still run.
        if (finalMsize == 1) {
            ProductImagePagerAdapter productImagePagerAdapter = new ProductImagePagerAdapter(mImages, false, mContext, mProductDetail.getSyneraCertified());
            mProductImageViewPager.stopAutoScroll();
            mProductImageViewPager.setAdapter(productImagePagerAdapter);
        } else if (finalMsize > 1) {
            ProductImagePagerAdapter productImagePagerAdapter = new ProductImagePagerAdapter(mImages, true, mContext, mProductDetail.getSyneraCertified());
            mProductImageViewPager.stopAutoScroll();
            mProductImageViewPager.setAdapter(productImagePagerAdapter);
            mProductImageViewPager.setCurrentItem(0);
            mProductImageViewPager.setPageMargin(DensityUtils.getPxFromDp(16));
        }
        mProductImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The pager wraps its position, so the modulo turns it into an image index; with a
                // video page the index is shifted up by one. With 3 images, position 7 gives 1, or
                // 2 when a video is available.
                possize = position % mImages.size();

               if(mProductDetail != null && mProductDetail.getVideo_available())
               {
                    possize = position % mImages.size() + 1;
               }
               else
               {
                   possize = position % mImages.size();
               }
                setIndicator(possize);
                if (mProductDetail != null && mProductDetail.getVideo_available())
                {

                    // With a video, possize is 1 only on positions that are a multiple of the
                    // image count (0, 3, 6 for three images). Those are the pages where the
                    // flipper advances and the video views are shown.
                    if (possize == 1) {
                        simpleViewFlipper.showNext();
                        img4.setImageResource(R.drawable.ic_vd2);
                        re7.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        li6.setVisibility(View.VISIBLE);
                       }
                    // This click listener is replaced each time a page is selected, so it only
                    // exists after the first selection of a video product.
                    mInfiniteCirclePageIndicator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            simpleViewFlipper.showPrevious();
                            img4.setImageResource(R.drawable.ic_videonew);
                        }
                    });

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        buildCircles();

        if (mProductDetail != null && mProductDetail.getVideo_available()) {
            img4.setVisibility(View.VISIBLE);
            li6.setVisibility(View.VISIBLE);

            Animation slide_in_left = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            Animation slide_out_right = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            simpleViewFlipper.setInAnimation(animation);
            Animation animation2 = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
            simpleViewFlipper.setOutAnimation(animation2);

            simpleViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Flipping stops once the last child has slid in, so automatic flipping never
                    // wraps back to the first child.
                    if (simpleViewFlipper.getDisplayedChild() == simpleViewFlipper.getChildCount() - 1)
                        simpleViewFlipper.stopFlipping();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

                    // A swipe is measured between the down and up x positions. Moving right shows
                    // the next flipper child and moving left shows the previous one; an unchanged
                    // x does nothing. Returning true consumes every event, so the web view gets no
                    // touches of its own.
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getActionMasked();

                            switch (action) {
                                case MotionEvent.ACTION_DOWN: {


                                    startX = event.getX();

                                    break;
                                }
                                case MotionEvent.ACTION_UP: {

                                    float currentX = event.getX();
                                    float currentY = event.getY();

                                    if (startX < currentX) {
                                        simpleViewFlipper.showNext();
                                        img4.setImageResource(R.drawable.ic_videonew);
                                    }

                                    if (startX > currentX) {

                                        simpleViewFlipper.showPrevious();
                                        img4.setImageResource(R.drawable.ic_videonew);
                                    }
                                }
                            }
                            return true;
                        }
                    });

            // This uses the same swipe rule as the web view and shares startX with it. A down on
            // one view followed by an up on the other is compared against the last recorded down.
            re7.setOnTouchListener(new View.OnTouchListener() {
                       @Override
                       public boolean onTouch(View v, MotionEvent event) {
                           int action = event.getActionMasked();

                           switch (action) {
                               case MotionEvent.ACTION_DOWN: {


                                   startX = event.getX();

                                   break;
                               }
                               case MotionEvent.ACTION_UP: {

                                   float currentX = event.getX();
                                   float currentY = event.getY();

                                   if (startX < currentX) {
                                       simpleViewFlipper.showNext();
                                       img4.setImageResource(R.drawable.ic_videonew);
                                   }

                                   if (startX > currentX) {

                                       simpleViewFlipper.showPrevious();
                                       img4.setImageResource(R.drawable.ic_videonew);
                                   }
                               }
                           }
                           return true;
                       }
                   });

            videoplay();
        } else {
            webView.loadUrl("");
        }

    }

    /**
     * shows bottom progress wheel
     */
    private void showBottomProgress() {
        // The shared animation set is reset so only this fade pair is applied.
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(noInternetBottomLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(progressWheelBottomLL));
    }

    /**
     * shows the out of stock button and hides the purchase buttons
     */
    private void showOutOfStockButton() {
        // The out of stock button replaces all four purchase actions.
        mOutOfStockButton.setVisibility(View.VISIBLE);
        mBuyNowRippleView.setVisibility(View.GONE);
        mAddToCartRippleView.setVisibility(View.GONE);
        mQuickCodRippleView.setVisibility(View.GONE);
        mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
    }

    /**
     * inflates the specification, shipping, payment, returns and stitching sections into mSpecLL
     *
     * @param productDetailHolder holder of the product detail tabs
     */
    private void setupViewPager(ProductDetailHolder productDetailHolder) {
        // Old sections are removed first, so repeated calls do not stack duplicate sections.
        mSpecLL.removeAllViews();
        // The specification section needs product data; the shipping, payment and returns sections
        // are always added.
        if (mProductDetail != null) {
            //Product Details tab
            View viewProductDetails = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_specification, mSpecLL, false);
            mSpecLL.addView(viewProductDetails);
        }

        //Shipping tab
        View viewShipping = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_shipping, mSpecLL, false);
        mSpecLL.addView(viewShipping);

        //Payment tab
        View viewPayment = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_payment, mSpecLL, false);
        mSpecLL.addView(viewPayment);

        //Returns tab
        View viewReturns = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_details_returns, mSpecLL, false);
        mSpecLL.addView(viewReturns);

        // The stitching section is added only when the product offers stitching.
        if (mProductDetail != null && mProductDetail.getStitchingAvailable()) {
            //Stitching tab
            View viewStitching = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_stitching, mSpecLL, false);
            mSpecLL.addView(viewStitching);
        }

        // reset clears the animations from earlier calls before the fade-in and fade-out pair is
        // added.
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mSpecLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mConnectionContainerTabs.setVisibility(View.GONE);

    }

    private void shareImageOnWhatsapp(final File file, final String message) {
        int item = mProductImageViewPager.getCurrentItem();
        // The page view is found by the tag matching its position. If that tag is not on an
        // ImageView itself, the image is looked up inside it as productImageView.
        View v = mProductImageViewPager.findViewWithTag(item);
        ImageView img;
        if ((v instanceof ImageView)) {
            img = (ImageView) v;
        } else
            img = (ImageView) v.findViewById(R.id.productImageView);

        // The pager position wraps, so it is reduced to an image index. Item 10 with 4 images uses
        // image 2.
        Uri bmpUri = Utils.getLocalBitmapUri(img, Uri.parse(Utils.addHttpSchemeIfMissing(mImages.get(item % mImages.size()).getSizes().getLarge())));
        final String pack = "com.whatsapp";
        Intent intent = new Intent();
        intent.setPackage(pack);

        String extension = file.getAbsolutePath();

        intent.setAction(Intent.ACTION_SEND);
        if (bmpUri != null)
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        if (extension.substring(extension.lastIndexOf(".") - 3, extension.lastIndexOf(".")).equalsIgnoreCase("jpg"))
            intent.setType("image/JPEG");
        else
            intent.setType("image/PNG");
        // WhatsApp needs read permission on the stream Uri to attach the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws when no activity in the WhatsApp package handles the intent. Any
        // exception here is reported as WhatsApp not being installed.
        try {
            mContext.startActivity(intent);
            Toast.makeText(mContext, "Search and select Stylora on Whatsapp to forward the message.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Whatsapp not installed.", Toast.LENGTH_LONG).show();
        }

    }

    private void showAddonOptionTypes(LinearLayout layoutView, int indexStart) {
        if (layoutView == null)
            return;

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.reset();

        int size = layoutView.getChildCount();

        // Only children from indexStart onward that are currently GONE are faded in; visible
        // children keep their state.
        for (int i = indexStart; i < size; i++) {
            View child = layoutView.getChildAt(i);
            if (child.getVisibility() == View.GONE)
                animationSet.addAnimation(AnimationUtil.createFadeInAnimation(child));

        }
        handleScreenChanges(layoutView);
    }

    private void showAlertForInfo(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_tnc, null);
        builder.setView(dialogLayout);

        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        TextView tnCTextView = (TextView) dialogLayout.findViewById(R.id.tnCTextView);
        tnCTextView.setText(message);

        final AlertDialog dialog = builder.create();
        Button okButton = (Button) dialogLayout.findViewById(R.id.okButton);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Cancel settings are applied after show; touching outside or pressing back closes the
        // dialog, as does the OK button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


    }

    private void showCustomizationPrice(Double totalPrice, Double customizationPrice, String currency) {
        // A customization price of zero or less hides the price line.
        if (customizationPrice > 0) {
            addonTotalPrice.setVisibility(View.VISIBLE);

            String addonPriceText = "";
            // Both prices are rounded to two places before display. The text puts a blank line
            // between the customization cost and the total.
            customizationPrice = Utils.round(customizationPrice, 2);
            totalPrice = Utils.round(totalPrice, 2);
            addonPriceText = addonPriceText + "Customization cost: " + currency + " " + customizationPrice;
            addonPriceText = addonPriceText + "\n";
            addonPriceText = addonPriceText + "\nTotal: " + currency + " " + totalPrice;
            addonTotalPrice.setText(addonPriceText);
        } else {
            addonTotalPrice.setVisibility(View.GONE);
        }
    }

    private void showEstimatedDeliveryDays(Integer estimatedDeliveryDays) {
        // A null day count hides the estimate line and leaves the ready-to-ship badge unchanged.
        if (estimatedDeliveryDays != null) {
            mEstimatedDeliveryDate.setVisibility(View.VISIBLE);
            Long deliveryMillis = Utils.getDeliveryMillis(estimatedDeliveryDays, 0);
            String deliveryDate = "Estimated Delivery: ";
            // Locale.US keeps the month abbreviation in English whatever the device locale is, and
            // the whole text is then uppercased.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            deliveryDate += formatter.format(new Date(deliveryMillis));
            mEstimatedDeliveryDate.setText(deliveryDate.toUpperCase());
            // The ready-to-ship badge shows only when the given days equal the product's own
            // estimated count and the product is ready to ship.
            if (mProductDetail.getEstimatedDeliveryDaysCount() == estimatedDeliveryDays && mProductDetail.getReadyToShip())
                mReadyToShip.setVisibility(View.VISIBLE);
            else
                mReadyToShip.setVisibility(View.GONE);
        } else
            mEstimatedDeliveryDate.setVisibility(View.GONE);

    }

}
