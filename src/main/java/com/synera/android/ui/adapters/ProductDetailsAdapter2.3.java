package com.synera.android.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment2;
import com.synera.android.ui.widgets.MaterialProgressBar;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener , ModifyWishlistAsync.ModifyWishlistLoader , AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG = ProductDetailsAdapter2.class.getSimpleName();

    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private final SharedPreferencesManager mAppSharedPrefs;

    private final ProductDetail mProductDetail;
    private final ProductDetailListener mProductDetailListener;

    private final Context mContext;

    private final ProductDetailWithSimilarProductsFragment2 mFragment;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mSizeLinearLayout;
    private EditText mTxtCheckCod;
    private LinearLayout mCheckCodLinearLayout;
    private TextView mProductRating;
    private LinearLayout mProductRatingContainer;
    private RatingBar mRatingBar;
    private RelativeLayout mRatingsRL,mTabsRLL;
    private TextView mReviewOpinion;
    private TextView mBasedOnText;
    private TextView mRatingStats;
    private ImageView mStarImageView;

    private ToggleButton mWishlistToggleButton;
    private ToggleButton mWishlistToggleButton2;
    private RippleView mOrderOnWhatsAppRippleContainer;

    private final List<String> mCanCanOption = new ArrayList<>();

    private MaterialProgressBar mProgressWheel;
    private RelativeLayout  mConnectionContainerTabs;
    private LinearLayout mProgressWheelLLTabs, mNoInternetLLTabs;

    private int[] prodTimeArray;
    private double[] addonPriceArray;

    private String strSymbol;

    private int mSizeLinearLayout_Y = 0, mCheckCodLinearLayout_Y = 0;

    FirebaseCrashlytics crashlytics;

    private double mCanCanTotal = 0;
    private boolean plusSizeEnable = false;

    private void initOrderOnWhatsappRippleContainer() {
        // The listener is attached whenever the remote flag is on, but the button stays hidden
        // without stored contacts JSON.
        boolean showOrderOnWhatsApp = mFirebaseRemoteConfig.getBoolean(EventManager.ORDER_ON_WHATSAPP);

        if(showOrderOnWhatsApp) {
            mOrderOnWhatsAppRippleContainer.setOnRippleCompleteListener(this);
            if(TextUtils.isEmpty(mAppSharedPrefs.getSyneraContactsJSON()))
                mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);
        }
        else
            mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);

    }
    private void initRatingsContainer(){
        // A null average is treated as 0.0.
        double avgReviewCount = mProductDetail.getAverageRating() == null ? 0.0 : Double.parseDouble(mProductDetail.getAverageRating().toString());
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // Formatting with Locale.US guarantees a '.' separator, which Float.valueOf needs; the
        // average is rounded to one decimal first, so 3.46 becomes "3.5" and then 3.5f.
        Float Avgrating = Float.valueOf(df.format(avgReviewCount));
        mProductRating.setText(String.valueOf(Avgrating));
        Drawable background = mProductRatingContainer.getBackground();
        // Colour bands are (0, 2] red, (2, 3.5] orange and (3.5, 5] green. An average of 0 gets no
        // filter here.
        if (Avgrating > 0 && Avgrating <= 2) {
            background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
        } else if (Avgrating > 2 && Avgrating <= 3.5) {
            background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
        } else if (Avgrating > 3.5 && Avgrating <= 5) {
            background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        }
        if (mProductDetail.getReviewOpinion() != null && !mProductDetail.getReviewOpinion().equalsIgnoreCase("")) {
            mReviewOpinion.setText(mProductDetail.getReviewOpinion());
        } else {
            mReviewOpinion.setVisibility(View.GONE);
        }
        // With no reviews (null or 0), the average is ignored: the badge turns green and reads
        // "New", and the opinion line is shown as a prompt to review.
        if (mProductDetail.getTotalReview() != null && mProductDetail.getTotalReview() != 0) {
            mBasedOnText.setVisibility(View.VISIBLE);
            mStarImageView.setVisibility(View.VISIBLE);
            String ss = "based on " + mProductDetail.getTotalReview() + " ratings";
            Spannable sp = new SpannableString(ss);
            sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
            mBasedOnText.setText(sp);
        } else {
            background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            mProductRating.setText("New");
            mStarImageView.setVisibility(View.GONE);
            mBasedOnText.setVisibility(View.GONE);
            mReviewOpinion.setVisibility(View.VISIBLE);
            mReviewOpinion.setText("Be the first one to review");
        }
        mRatingsRL.setOnClickListener(v -> {
            EventManager.log("Ratings clicked " + mProductDetail.getId().toString());
            // Scrolls to the in-page review block only when the remote flag is on and at least one
            // latest review exists; otherwise the listener gets the rounded rating.
            if(mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block")) && mProductDetail.getLatestReviews() != null && mProductDetail.getLatestReviews().size()!=0){
                mFragment.scrollToReviews();
            }else {
                mProductDetailListener.onRatingContainerClicked(mProductDetail, Avgrating);
            }
        });
    }

    private void initReviewsContainer(){
        Double avgReviewCount = mProductDetail.getAverageRating()==null ? 0.0 : (Double) mProductDetail.getAverageRating();
        // Uses two decimals for the rating bar, so 4.256 becomes 4.26.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        Float Avgrating = Float.valueOf(df.format(avgReviewCount));
        mRatingBar.setRating(Avgrating);
        int totalRatings = mProductDetail.getTotalReview()==null ? 0 : mProductDetail.getTotalReview();
        if(totalRatings>0) {
            mRatingStats.setText(""+avgReviewCount+"/"+"5.0"+" based on "+totalRatings+" ratings");
        } else {
            mRatingStats.setText("No reviews yet. Be the first one to review!");
        }
    }

    private void initTabViews(RelativeLayout rlLayout, ProductDetailHolder holder) {
        mConnectionContainerTabs = (RelativeLayout) rlLayout.findViewById(R.id.connectionContainerTabs);
        mNoInternetLLTabs = (LinearLayout) rlLayout.findViewById(R.id.noInternetLL);
        ((RippleView) mTabsRLL.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(rippleView -> loadTabDetails());

        mProgressWheelLLTabs = (LinearLayout) rlLayout.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) rlLayout.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    private boolean isStandartStitchingAddonPresent(List<AddonOptionType> addonOptionTypeList) {

        // A null or empty list yields false. The name match is exact and case-sensitive.
        if (addonOptionTypeList != null && !addonOptionTypeList.isEmpty())
            for (AddonOptionType optionType : addonOptionTypeList) {
                if ("Standard Stitching Options".equals(optionType.getPName()))
                    return true;
            }
        return false;
    }

    private void onCanCanOptionChanged(AddonOptionType addonOptionType, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Double.parseDouble throws on a null or non-numeric price. The running total is
            // rounded to 2 places on each change so repeated add/subtract does not drift, e.g. 0.1
            // + 0.2 stays 0.3.
            double rph = Double.parseDouble(addonOptionType.getPrice());
            mCanCanTotal += rph;
            mCanCanTotal = Utils.round(mCanCanTotal, 2);

            // The id list never holds duplicates. A null id still adds the price but records no
            // option.
            if (addonOptionType.getId() != null && !mCanCanOption.contains(addonOptionType.getId().toString())) {
                mCanCanOption.add(addonOptionType.getId().toString());
            }

            // The listener is only called while at least one option remains selected; unchecking
            // the last one updates only the price.
            if (mCanCanOption != null && mCanCanOption.size() > 0)
                mProductDetailListener.addCanCanToLineItem(mCanCanOption);
            updateTotalPrice(null, strSymbol, mCanCanTotal, "can can");

        } else {
            double rph = Double.parseDouble(addonOptionType.getPrice());
            mCanCanTotal -= rph;
            mCanCanTotal = Utils.round(mCanCanTotal, 2);

            if (addonOptionType.getId() != null) {
                mCanCanOption.remove(addonOptionType.getId().toString());
            }

            if (mCanCanOption != null && mCanCanOption.size() > 0)
                mProductDetailListener.addCanCanToLineItem(mCanCanOption);
            updateTotalPrice(null, strSymbol, mCanCanTotal, "can can");
        }
    }

    private void onSimilarProductItemClicked(Design design, View v) {
        try {
            mProductDetailListener.onSimilarProductClicked(design);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    // Scrolls the child towards the middle of the screen, then runs the callback.
    private void scrollToAddonView(View parent,
                                   View child,
                                   RecyclerView pLayout, CustomAnimationCallback callback) {
        int[] parent_location = new int[2];
        int[] child_location = new int[2];

        parent.getLocationOnScreen(parent_location);
        child.getLocationOnScreen(child_location);

        Logger.d("Scrollby params", "" + (parent.getTop() + child.getBottom() + DimensionUtil.getScreenHeight() / 2));

        // Stores an offset that scrollToAddonViewAndAnimate later subtracts from the target's top
        // for a second scroll.
        mSizeLinearLayout_Y = parent.getHeight() - (parent_location[1] + child_location[1] + DimensionUtil.getScreenHeight() / 2);

        // Scrolling by the child's screen Y minus half the screen height puts it at mid-screen: a
        // child at 1800 px on a 1600 px screen scrolls by 1000, landing at 800.
        pLayout.smoothScrollBy(0, child_location[1] - DimensionUtil.getScreenHeight() / 2);
        // The 300 ms delay lets the smooth scroll run before the animation; a null callback just
        // scrolls.
        pLayout.postDelayed(() -> {
            if (callback != null) {
                callback.performAnimation();
            }
        }, 300);
    }

    private void scrollToAddonViewAndAnimate(RecyclerView pLayout, View child_target, View parent, CustomAnimationCallback callback) {
        pLayout.smoothScrollBy(0, child_target.getTop() - mSizeLinearLayout_Y);

        animateAddonView(pLayout, parent, callback);
    }

    // Shakes the COD check layout horizontally.
    private void startCodAnimation() {
        float translationX = 20;
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mCheckCodLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
    }

    private void scrollToCodView(View child_target, RecyclerView pLayout) {
        // Read later by scrollToCodViewAndAnimate; the 800 here is in raw pixels.
        mCheckCodLinearLayout_Y = child_target.getHeight() - (child_target.getTop() + mTxtCheckCod.getBottom()
                + 800);
        pLayout.smoothScrollBy(0, child_target.getTop() + mTxtCheckCod.getBottom() + 800);
        pLayout.postDelayed(() -> {
            startCodAnimation();
        }, 300);
    }

    private void scrollToCodViewAndAnimate(RecyclerView pLayout, View child_target) {
        pLayout.smoothScrollBy(0, child_target.getTop() - mCheckCodLinearLayout_Y);

        float translationX = 20;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mCheckCodLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
        animateHorizontalScrollView(pLayout);

    }

    // Shakes the size layout horizontally.
    private void startSizeAnimation() {
        float translationX = 20;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mSizeLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
    }

    private void scrollToSizeView(View child_target, RecyclerView pLayout) {
        // Read later by scrollToSizeViewAndAnimate; the 600 here is in raw pixels.
        mSizeLinearLayout_Y = child_target.getHeight() - (child_target.getTop() + mHorizontalScrollView.getBottom() + 600);
        pLayout.smoothScrollBy(0, child_target.getTop() + mHorizontalScrollView.getBottom() + 600);
        pLayout.postDelayed(() -> {
            startSizeAnimation();
        }, 300);
    }


    private void scrollToSizeViewAndAnimate(RecyclerView pLayout, View child_target) {
        pLayout.smoothScrollBy(0, child_target.getTop() - mSizeLinearLayout_Y);


        float translationX = 20;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mSizeLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
        animateHorizontalScrollView(pLayout);
    }

    private void scrollToTopView(View parent, View child, RecyclerView pLayout, CustomAnimationCallback callback) {
        Logger.d("Scrollby params", "" + (parent.getTop() + child.getTop() + 800));

        // The stored offset converts 800 dp to pixels, while the scroll below adds 500 raw pixels.
        mSizeLinearLayout_Y = parent.getHeight() - (parent.getTop() + child.getBottom() + DensityUtils.getPxFromDp(800));

        pLayout.smoothScrollBy(0, parent.getTop() + child.getTop() + 500);
        pLayout.postDelayed(() -> {
            if (callback != null) {
                callback.performAnimation();
            }
        }, 300);
    }

    private void scrollToTopViewAndAnimate(RecyclerView pLayout, View child_target, View parent, CustomAnimationCallback callback) {

        pLayout.smoothScrollBy(0, child_target.getTop() - mSizeLinearLayout_Y);

        animateViewToTop(pLayout, parent, callback);
    }


    private void onWishlistAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();

        mWishlistToggleButton.getBackground().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new),
                        PorterDuff.Mode.SRC_ATOP));
        // Every frame re-applies red to the first button; only the frame with a value of exactly 0
        // clears the filter from both buttons.
        if (animatedValue == 0.0) {
            mWishlistToggleButton.getBackground().setColorFilter(null);
            mWishlistToggleButton2.getBackground().setColorFilter(null);
        }
    }

    private void onWishlistFadeUpdate(int targetColor, ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        Utils.adjustAlpha(targetColor, animatedValue);

        mWishlistToggleButton.getBackground().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new),
                        PorterDuff.Mode.SRC_ATOP));
        if (animatedValue == 0.0) {
            mWishlistToggleButton.getBackground().setColorFilter(null);
        }
        if (animatedValue == 0.0) {
            mWishlistToggleButton2.getBackground().setColorFilter(null);
        }
    }

    private void onAddonOptionTypeSelected(AddonOptionType addonOptionType, TextView sizeTextView, CheckBox sizeChartCheckBox, DialogInterface dialog, int pos) {

        // Clears the first-time and default flags before assigning the chosen value.
        addonOptionType.setFirstTime(false);
        addonOptionType.setDefault(false);

        // pos indexes the option values directly; an out-of-range pos throws.
        AddonOptionValue newOptionValue = addonOptionType.getAddonOptionValues().get(pos);

        assignAddonOptionType(
                addonOptionType,
                newOptionValue.getPName(),
                sizeTextView,
                newOptionValue.getPName(),
                sizeChartCheckBox);
    }

    /**
     * Holds the last value picked in onAddonTypeValueSelected.
     */
    AddonTypeValue addonTypeValue = null;
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;

    LinearLayout layoutForStandardStitchingClick = null;
    private void onAddonTypeValueSelected(AddonType addonType, int mProdTimeIndex, TextView mProdTimeTextView,
                                          TextView mShowIncreaseCostTextView, String strSymbol,
                                          final TextView tagTextview, LinearLayout mSizeLinearLayout_SpecialIn,
                                          Button mButtonRegular, Button mButtonCustom,LinearLayout mSizeLinearLayout_Set, DialogInterface dialog, int pos) {
        // Any exception (null rts, bad index, missing plus-size range) is printed and the rest of
        // the update is skipped, leaving earlier array writes in place.
        try {

            AddonTypeValue newTypeValue = addonType.getAddonTypeValues().get(pos);


            // Ready-to-ship values use their RTS production time, the others their delivery days.
            // The time and price arrays share mProdTimeIndex, so each index holds one addon type's
            // pair.
            if (newTypeValue.getRts().contentEquals("true")) {
                prodTimeArray[mProdTimeIndex] = newTypeValue.getRts_prod_time();
            } else {
                prodTimeArray[mProdTimeIndex] = newTypeValue.getDelivery_days();
            }

            addonPriceArray[mProdTimeIndex] = newTypeValue.getPrice();


            assignAddOnTypeValue(mProdTimeIndex,
                    newTypeValue.getId(),
                    mProdTimeTextView,
                    mShowIncreaseCostTextView,
                    newTypeValue.getPName(),
                    newTypeValue.getPrice(),
                    strSymbol);

            String msg = newTypeValue.getMsg();
            if (!StringUtils.isBlank(msg)) {
                tagTextview.setVisibility(View.VISIBLE);
                tagTextview.setText(msg);
            } else {
                tagTextview.setVisibility(View.GONE);
            }

            // plusSizeEnable is only overwritten when this addon type supplies a value; otherwise
            // it keeps the value from an earlier selection.
            if(addonType.getPlusSizeEnable()!=null){
                plusSizeEnable = addonType.getPlusSizeEnable();
            }

            // Value names are compared trimmed and lower-cased, so " Regular Blouse Stitching "
            // matches.
            if((newTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")
                    || newTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) && plusSizeEnable==true ) {
                // Remembered so a later standard-stitching click can act on this layout.
                layoutForStandardStitchingClick=mSizeLinearLayout_SpecialIn;
            }

            addonTypeValue=newTypeValue;
            if(newTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching") && plusSizeEnable==true ){
                // getPlusSizeRange, getRegular and getCustom must be non-null here, or the catch
                // below swallows the failure. Labels change only when all four bounds are present,
                // e.g. "Regular Size (28-40)".
                Integer regularMin=addonType.getPlusSizeRange().getRegular().getMin();
                Integer regularMax=addonType.getPlusSizeRange().getRegular().getMax();
                Integer customMin=addonType.getPlusSizeRange().getCustom().getMin();
                Integer customMax=addonType.getPlusSizeRange().getCustom().getMax();


                if(regularMin!=null && regularMax!=null && customMin!=null && customMax!=null){
                    mButtonRegular.setText("Regular Size (" + regularMin + "-" + regularMax + ")");
                    mButtonCustom.setText("Plus Size (" + customMin + "-" + customMax + ")");
                }
            }
            setupAddonTypeValues(addonType,newTypeValue,mSizeLinearLayout_SpecialIn,mSizeLinearLayout_Set,mButtonRegular);
            handleScreenChanges(mSizeLinearLayout_SpecialIn);



            // Production time is refreshed before the total price, after both arrays hold the new
            // value.
            updateProdTime(null);

            // Switching to custom clears the regular-stitching plus-size flag; switching to
            // regular clears both flags.
            if(newTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")){
                isRegularBlouseStitchingPlusSizeButtonClicked=false;
            }

            if(newTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")){
                isCustomPlusSizeButtonClicked=false;
                isRegularBlouseStitchingPlusSizeButtonClicked=false;
            }

            updateTotalPrice(null, strSymbol, newTypeValue.getPName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStitchingInfoIconClicked(View view) {
        // The info click is only tagged when a listener exists.
        if (mProductDetailListener != null) {
            mProductDetailListener.onStitchingInfoClicked();
            tagStitchingInfoClicked();
        }
    }

    /**
     * Run once the scroll delay ends, to animate the view scrolled to.
     */
    public interface CustomAnimationCallback {
        void performAnimation();
    }

}
