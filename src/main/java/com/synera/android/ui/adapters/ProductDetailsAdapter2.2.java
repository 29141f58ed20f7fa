package com.synera.android.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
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
import com.synera.android.models.Recents.Design;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;

    /**
     * An enhanced version of the SimpleChange Listener. We need this so we can return height changed from the parent.
     */
    private final ProductDetailListener mProductDetailListener;

    /**
     * A reference to the Activity context.
     */
    private final Context mContext;
    /**
     * Stored user preferences.
     */
    private final SharedPreferencesManager mAppSharedPrefs;
    /**
     * Product Details for this Design.
     */
    private final ProductDetail mProductDetail;
    private List<AddonOptionType> addonOptionTypes;
    private CodAsync mCodAsync;
    private EditText mTxtCheckCod;
    private TextView mTxtAvailable;
    private RelativeLayout mProgressWheelCod;
    private TextView mProductDiscountRate;
    /**
     * Set to the id of the most recently chosen variant.
     */
    private int mProductVariantId;
    private ImageView mReadyToShip;
    private ToggleButton mWishlistToggleButton;
    private ToggleButton mWishlistToggleButton2;
    /**
     * A holder for the product size.
     */
    private String size;
    /**
     * Last Clicked Circle
     */
    private View lastClickCircleView = null;
    private TextView sizeText;
    private Boolean mDisplayNewRatings = true;
    private boolean mDisplayRatings = true;
    private LinearLayout progressWheelBottomLL;
    /**
     * Bottom Images ViewPager items
     */
    private InfiniteViewPager mProductImageViewPager;
    private ArrayList<Image> mImages;
    private LinearLayout mInfiniteCirclePageIndicator;
    /**
     * Number of indicator circles built by buildCircles.
     */
    private int finalMsize = 0;
    private String strSymbol;
    /**
     * Time at which the last COD request was started.
     */
    private long mStartTime;
    FirebaseCrashlytics crashlytics;

    public interface CustomAnimationCallback {
        void performAnimation();
    }

    /**
     * Binds the similar products to the holder
     *
     * @param design          the similar design to show
     * @param blockViewHolder a similar products holder
     */
    private void addSimilarProducts(final Design design, final SimilarProductsHolder blockViewHolder) {

        String currencySymbol = Utils.getCurrencySymbol(design.getHexSymbol(), design.getStrCurrencySymbol(), design.getSymbol());
        String imageUrl = getImageUrl(design);

        String owner = design.getTitle();
        String designer = design.getDesigner();

        Double price = design.getPrice();
        Double discountPrice = design.getDiscountPrice();

        Uri uri = Uri.parse(Utils.addHttpSchemeIfMissing(imageUrl));
        blockViewHolder.blockImageview.setCallingClass(TAG);
        blockViewHolder.blockImageview.setImageURI(uri);
        blockViewHolder.blockImageview.setConstantHeight(true);

        blockViewHolder.cardView.setOnClickListener(view -> _lambda$addSimilarProducts$26(design, view));

        if (mDisplayNewRatings) {
            blockViewHolder.mProductRatingContainer.setVisibility(View.VISIBLE);
            blockViewHolder.ratingBar.setVisibility(View.GONE);
        } else {
            blockViewHolder.ratingBar.setVisibility(View.VISIBLE);
            blockViewHolder.mProductRatingContainer.setVisibility(View.GONE);
        }

        showRatings(design.getRating(), blockViewHolder, design.getTotalReview());

        if (design.getRating() != null && design.getRating() > 0 && !mDisplayNewRatings) {
            blockViewHolder.ratingBar.setVisibility(View.VISIBLE);
            blockViewHolder.ratingBar.setRating(design.getRating());
        } else {
            blockViewHolder.ratingBar.setVisibility(View.GONE);
        }
        setDisplayRating(mDisplayRatings && mDisplayNewRatings, blockViewHolder.mProductRatingContainer);

        setDisplayRating((mDisplayRatings && !mDisplayNewRatings), blockViewHolder.ratingBar);

        // Buy 1 Get 1 offer
        if (design.getProductOffer() != null && design.getProductOffer().getMsg() != null && !design.getProductOffer().getMsg().equals("")) {
            blockViewHolder.mBuy1Get1FreeTextView.setText(design.getProductOffer().getMsg());
            blockViewHolder.mBuy1Get1FreeTextView.setVisibility(View.VISIBLE);
        } else {
            blockViewHolder.mBuy1Get1FreeTextView.setVisibility(View.GONE);
        }

        //synera certified
        if (design.getSyneraCertified()) {
            blockViewHolder.mSyneraCertifiedImageView.setVisibility(View.VISIBLE);
            blockViewHolder.mSyneraCertifiedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.synera_certified));
        } else {
            blockViewHolder.mSyneraCertifiedImageView.setVisibility(View.GONE);
        }

        if (owner == null) {
            blockViewHolder.blockTextView.setText("");
        } else {
            blockViewHolder.blockTextView.setText(owner);
        }

        //designer name
        if (designer == null) {
            blockViewHolder.blockDesignerTextView.setText("");
        } else {
            blockViewHolder.blockDesignerTextView.setText("By " + designer);
        }

        //price
        if (currencySymbol.equalsIgnoreCase("20B9")) {
            blockViewHolder.txtPrice.setText(strSymbol.concat(" " + (discountPrice).intValue()));
        } else
            blockViewHolder.txtPrice.setText(strSymbol.concat(" " + discountPrice));

        final Double discountPercent = design.getDiscountPercent();

        //discount
        if (Double.compare(price, discountPrice) != 0) {
            String discountPraticeStr = String.valueOf(discountPrice);
            blockViewHolder.txtPriceDiscounted.setVisibility(View.VISIBLE);
            blockViewHolder.txtDiscount.setVisibility(View.VISIBLE);

            if (currencySymbol.equalsIgnoreCase("20B9")) {
                blockViewHolder.txtPriceDiscounted.setText(strSymbol.concat(" " + price.intValue()));
                // The percentage is truncated, so 33.9 shows as "33% Off".
                blockViewHolder.txtDiscount.setText("".concat(discountPercent.intValue() + "% Off"));
            } else {
                blockViewHolder.txtPriceDiscounted.setText(strSymbol.concat(" " + price));
                blockViewHolder.txtDiscount.setText("".concat(discountPercent.intValue() + "% Off"));
            }

            blockViewHolder.txtPriceDiscounted.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            blockViewHolder.txtPriceDiscounted.setVisibility(View.GONE);
            blockViewHolder.txtDiscount.setVisibility(View.VISIBLE);
        }

    }

    private RadioButton addSize(StandardStitchSizes size, String sizeText, LinearLayout parentLayout, LinearLayout childLayout, int position) {
        // Returns null only when there is neither a size nor a label. When the label is empty, the
        // size name is used as the text instead.
        if (size == null && sizeText == "") {
            return null;
        }
        Context parentContext = parentLayout.getContext();
        int padding = DensityUtils.getPxFromDp(10.0f);

        mProductDetailListener.onCanCanClicked(false, 0, null);

        RadioButton rdbtn = new RadioButton(parentContext);

        // Gives each size button a distinct odd id. Position 0 gets 1 and position 3 gets 7.
        rdbtn.setId(position * 2 + 1);
        rdbtn.setButtonDrawable(ContextCompat.getDrawable(parentContext, android.R.color.transparent));
        rdbtn.setBackground(ContextCompat.getDrawable(parentContext, R.drawable.radio_bg_green));
        rdbtn.setPadding(padding, padding, padding, padding);
        rdbtn.setTextColor(ContextCompat.getColor(parentContext, R.color.colorPrimary));
        rdbtn.setGravity(Gravity.CENTER);
        if (sizeText == "") {
            sizeText = size.getSize_name();
        }
        rdbtn.setText(sizeText);
        return rdbtn;
    }

    /**
     * Prepends one synthetic standard-stitching option type to the value's option list. It does
     * nothing when the value is null, has no standard sizes, or already holds that option, so
     * repeated calls add it at most once.
     */
    private void addStitchingAddonOptionType(AddonTypeValue addonTypeValue) {
        if (addonTypeValue == null) {
            return;
        }

        List<StandardStitchSizes> standardStitchSizes = addonTypeValue.getStandard_stitch_sizes();
        if (standardStitchSizes == null || standardStitchSizes.isEmpty()) {
            return;
        }

        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        // Creates the list on the value itself so the inserted option persists on addonTypeValue,
        // not just in a local copy.
        if (addonOptionTypes == null) {
            addonOptionTypes = new ArrayList<>();
            addonTypeValue.setAddonOptionTypes(addonOptionTypes);
        }

        if (isStandartStitchingAddonPresent(addonOptionTypes)) {
            return;
        }

        AddonOptionType standardStitching = createAddonOptionType(standardStitchSizes);

        if (standardStitching != null)
            addonOptionTypes.add(0, standardStitching);
    }

    /**
     * Does nothing when the list has no children. Otherwise it waits 100 ms and animates
     * differently depending on whether the first child is a ProductDetailHolder.
     */
    private void animateAddonView(RecyclerView addonRv, View targetView, CustomAnimationCallback customAnimationCallback) {
        View firstChild = addonRv.getChildAt(0);
        if (firstChild != null) {
            if (addonRv.getChildViewHolder(firstChild) instanceof ProductDetailHolder) {
                addonRv.postDelayed(() -> _lambda$animateAddonView$31(firstChild, targetView, addonRv, customAnimationCallback), 100);
            } else {
                addonRv.postDelayed(() -> _lambda$animateAddonView$32(addonRv, firstChild, targetView, customAnimationCallback), 100);
            }
        }
    }

    private void animateWishListButton(boolean flag) {
        int colorRed = mContext.getResources().getColor(R.color.red_wishlist);

        ValueAnimator colorAnimator = ObjectAnimator.ofFloat(0, 1);
        ValueAnimator colorAnimator1 = ObjectAnimator.ofFloat(1, 0);
        // true tints the button gray and runs the color animator 0 to 1. false tints it red and
        // runs it 1 to 0. Either way, both wishlist toggles pulse 1.0 to 1.3 to 1.0 in scale over
        // one second.
        if (flag) {
            mWishlistToggleButton.getBackground().setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.SRC_ATOP));
            colorAnimator.addUpdateListener(animation -> _lambda$animateWishListButton$10(animation));
            colorAnimator.setDuration(1000);
            colorAnimator.start();
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mWishlistToggleButton,
                    "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mWishlistToggleButton,
                    "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000);

            animatorSet.playTogether(scaleYAnimator, scaleXAnimator);
            // Both playTogether calls add to the same set, so all four scale animations start
            // together.
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton2,
                    "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton2,
                            "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();
        } else {
            mWishlistToggleButton.getBackground().setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));
            colorAnimator1.addUpdateListener(animation -> _lambda$animateWishListButton$11(colorRed, animation));
            colorAnimator1.setDuration(1000);
            colorAnimator1.start();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton,
                    "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton,
                            "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton2,
                    "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000), ObjectAnimator.ofFloat(mWishlistToggleButton2,
                    "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();

        }
    }

    private void assignAddOnTypeValue(int parentPosition, int position, TextView parentTxt, TextView valueTxt,
                                      String pName, Double priceUsd, String strCurrencySymbol) {
        // The option is selected first, then its label text is updated.
        setAddOnOptionType(parentPosition, position);
        setAddOnTypeValueText(parentTxt, valueTxt, pName, priceUsd, strCurrencySymbol);
    }

    private void assignAddonOptionType(AddonOptionType optionType, String currencySymbol, TextView parentTxt,
                                       String pName, CheckBox ckb) {
        setAddonOptionType(optionType, currencySymbol);
        setAddOnOptionTypeValueText(parentTxt, pName);
    }

    private void buildCircles() {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Converts 5dp to pixels, rounding to nearest. A density of 2.0 gives 10.5, which
        // truncates to 10 px.
        int padding = (int) (5 * density + 0.5f);
        // Clears old circles first so rebuilding does not stack a second set. One circle is added
        // per finalMsize and the first is selected.
        mInfiniteCirclePageIndicator.removeAllViews();
        for (int i = 0; i < finalMsize; i++) {
            ImageView circle = new ImageView(mContext);
            circle.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            circle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            circle.setAdjustViewBounds(true);
            circle.setPadding(padding, 0, padding, 0);
            mInfiniteCirclePageIndicator.addView(circle);
        }
        setIndicator(0);
    }

    /**
     * Keeps exactly one variant circle highlighted. The previous circle and text are reset before
     * the new ones are marked and stored.
     */
    private void changeVariantSizeColorLL(View circleView, int variantId, Variant variant) {
        //This is to show only the Selected Product's Size and Color
        TextView sizeTextView = circleView.findViewById(R.id.sizeTextView);
        if (lastClickCircleView != null && sizeText != null) {
            lastClickCircleView.setBackgroundResource(R.drawable.circle_layout_selector);
            sizeText.setTextColor(mProductDiscountRate.getContext().getResources().getColor(R.color.black));
        }
        mProductVariantId = variantId;
        lastClickCircleView = circleView;
        sizeText = sizeTextView;
        lastClickCircleView.setBackgroundResource(R.drawable.circle_green_shape);
        mProductDetailListener.setProductSizeSelected(true);
        sizeTextView.setTextColor(mProductDiscountRate.getContext().getResources().getColor(R.color.white));
        size = sizeTextView.getText().toString();

        EventManager.log("Variant Selected: " + mProductDetail.getId() + " : " + size);

        // The listener is told about the variant only when both its prices are present.
        if (variant.getDiscountPrice() != null && variant.getPrice() != null) {
            mProductDetailListener.onVariantSelected(variant);
        }
        showEstimatedDeliveryDays(variant.getVariantEstimatedDeliveryDays());
        // Ready-to-ship shows only when the variant is in the warehouse and the product has an
        // estimated delivery count.
        if (variant.getInWarehouse() && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
        } else {
            mReadyToShip.setVisibility(View.GONE);
        }
    }


    /**
     * Checks for the COD api request
     */
    private void checkForCOD() {
        String pincode = mTxtCheckCod.getText().toString();
        // Only a pincode that is exactly 6 characters after trimming is sent. Anything else,
        // including blank input, shows the invalid-pincode snackbar instead.
        if (!(pincode.trim().equalsIgnoreCase("")) && pincode.trim().length() == 6) {
            // Cancels any request still running so only the latest pincode check can update the
            // availability views.
            if (mCodAsync != null) {
                mCodAsync.cancel(true);
            }
            mAppSharedPrefs.setPincode(pincode);
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mProgressWheelCod.setVisibility(View.VISIBLE);
            mTxtAvailable.setVisibility(View.GONE);
            mCodAsync = new CodAsync(this);
            String codUrl = "https://api.store.example/api/v1//designs/" + mProductDetail.getId() + "/cod?pincode=" + pincode;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Device-ID", NetworkUtil.getDeviceId(mContext));
            headers.put("Token", mContext.getString(R.string.token));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());

            // Build the request
            Request request = new Request.RequestBuilder(codUrl, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();
            mCodAsync.executeTask(request);
            mAppSharedPrefs.setUserPincode(pincode);
            // Marks the start time just after the request is handed to CodAsync.
            mStartTime = System.currentTimeMillis();
        } else {
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mTxtAvailable.setVisibility(View.GONE);
            // This cast requires mContext to be a ProductDetailActivity.
            Utils.showSnackbar(mContext.getString(R.string.invalid_pincode), ((ProductDetailActivity) mContext));
        }
    }

    /**
     * The synthetic type always gets id 123456 and position 0. Its values keep the order of the
     * size list. For example, sizes [S, M] give values named S and M at positions 0 and 1, each
     * with its size's id.
     */
    private AddonOptionType createAddonOptionType(List<StandardStitchSizes> standardStitchSizes) {
        Logger.d("stdstitching", "std stitching time");
        AddonOptionType addonOptionType = new AddonOptionType();
        addonOptionType.setId(123456);
        addonOptionType.setPName("Standard Stitching Options");
        addonOptionType.setPosition(0);

        List<AddonOptionValue> addonOptionValues = new ArrayList<>();
        for (int i = 0; i < standardStitchSizes.size(); i++) {
            AddonOptionValue stitchOpValue = new AddonOptionValue();
            stitchOpValue.setId(standardStitchSizes.get(i).getId());
            stitchOpValue.setPName(standardStitchSizes.get(i).getSize_name());
            stitchOpValue.setPosition(i);
            addonOptionValues.add(stitchOpValue);
        }

        addonOptionType.setAddonOptionValues(addonOptionValues);
        return addonOptionType;
    }

    private DialogInterface.OnClickListener getAddonOptionTypeListener(LinearLayout parentLayout, int parentPosition,
                                                                       AddonOptionType optionType, TextView parentTxt,
                                                                       CheckBox ckb) {
        return (dialog, which) -> _lambda$getAddonOptionTypeListener$22(optionType, parentTxt, ckb, dialog, which);
    }

    /**
     * Returns the first value whose name matches ignoring case. Returns null when the type, its
     * value list or a match is missing.
     */
    private AddonOptionValue getAddonOptionValue(AddonOptionType optionType, String name) {
        if (optionType == null) {
            return null;
        }

        List<AddonOptionValue> addonOptionValuesList = optionType.getAddonOptionValues();
        if (addonOptionValuesList == null) {
            return null;
        }

        for (AddonOptionValue addOnValue : addonOptionValuesList) {
            if (addOnValue.getPName().equalsIgnoreCase(name)) {
                return addOnValue;
            }
        }

        return null;
    }

    private File getCurrentImageFile() {
        // The pager index keeps growing as the user swipes, so it is reduced modulo the image
        // count. For example, item 7 with 3 images gives position 1. mImages must be non-empty
        // here.
        int position = mProductImageViewPager.getCurrentItem() % mImages.size();
        String bitmapUrl = Utils.addHttpSchemeIfMissing(mImages.get(position).getSizes().getLarge());

        // Looks up the cached file of the current large image
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(bitmapUrl));
        CacheKey imageKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        com.facebook.binaryresource.BinaryResource resource = ImagePipelineFactory.getInstance()
                .getMainFileCache()
                .getResource(imageKey);

        // Returns null when no cached entry exists for the current image's large URL, so callers
        // must handle a missing file.
        if (resource != null) {
            FileBinaryResource fileResource = (FileBinaryResource) resource;
            return fileResource.getFile();
        }

        return null;
    }

    /**
     * Any failure reading the small image size is logged with the design as JSON, and an empty URL
     * is returned instead of throwing.
     */
    private String getImageUrl(Design design) {

        DensityUtils dm = new DensityUtils();
        String imageUrl;
        try {
            imageUrl = design.getSizes().getSmallM();
        } catch (Exception e) {
            String designData = new Gson().toJson(design);
            CrashReportManager.logException(1, TAG, designData, e);
            // crashlytics must be assigned before this fallback runs.
            crashlytics.log(TAG + " " + designData + "\n" + e.toString());
            imageUrl = "";
        }

        return imageUrl;
    }

    private DialogInterface.OnClickListener getItemListener(int relationsPosition,
                                                            AddonType addonType,
                                                            LinearLayout parentLayout,
                                                            TextView parentTxt,
                                                            TextView textView2,
                                                            TextView mOuterTextViewForTotalItems,
                                                            String currencySymbol,
                                                            LinearLayout childLayout,
                                                            Button decrementBtn,
                                                            Button incrementBtn) {

        return (dialog, which) -> _lambda$getItemListener$21(addonType, relationsPosition, parentTxt, textView2, currencySymbol, mOuterTextViewForTotalItems, parentLayout, decrementBtn, incrementBtn, childLayout, dialog, which);
    }

    /**
     * Returns the index of the first size equal to sizeToFind ignoring case, or -1 when sizeToFind
     * is blank or absent. For example, "m" in [S, M] gives 1.
     */
    private int getSizePos(String sizeToFind, List<String> availabeSizes) {
        if (StringUtils.isBlank(sizeToFind)) {
            return -1;
        }

        int indx = -1;
        for (int index = 0; index < availabeSizes.size(); index++) {
            if (sizeToFind.equalsIgnoreCase(availabeSizes.get(index))) {
                return index;
            }
        }

        return indx;
    }

    /**
     * The listener removes itself after the first layout pass, so each call reports at most one
     * height change.
     */
    private void handleScreenChanges(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mProductDetailListener != null) {
                    mProductDetailListener.onHeightChanged();
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hides children from index maxOptions onward and leaves earlier ones unchanged. For example,
     * 5 children with maxOptions 3 hide indexes 3 and 4. A maxOptions at or above the child count
     * hides nothing.
     */
    private void hideAddponOptionsTypes(LinearLayout flexboxChildrenLayout, int maxOptions) {
        if (flexboxChildrenLayout == null) {
            return;
        }

        int numChildren = flexboxChildrenLayout.getChildCount();

        for (int count = maxOptions; count < numChildren; count++) {
            flexboxChildrenLayout.getChildAt(count).setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing until progressWheelBottomLL has been assigned.
     */
    private void hideProgressView() {
        if (progressWheelBottomLL != null) {
            progressWheelBottomLL.setVisibility(View.GONE);
        }
    }
}
