package com.synera.android.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private static final String TAG;
    private final Context mContext;
    private final ProductDetail mProductDetail;
    private final ProductDetailWithSimilarProductsFragment mFragment;
    private final ProductDetailListener mProductDetailListener;
    FirebaseCrashlytics crashlytics;

    private MaterialProgressBar mProgressWheel;
    private RelativeLayout mConnectionContainerTabs;
    private LinearLayout mNoInternetLLTabs;
    private LinearLayout mProgressWheelLLTabs;
    private LinearLayout mSizeLinearLayout;
    private RelativeLayout mCheckCodLinearLayout;
    private RelativeLayout mReviewsContainer;
    private HorizontalScrollView mHorizontalScrollView;
    private String strSymbol;
    private ToggleButton mWishlistToggleButton;
    private RelativeLayout mTabsRLL;
    private RelativeLayout mProgressWheelCod;
    private EditText mTxtCheckCod;
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private double[] addonPriceArray;
    private int[] prodTimeArray;
    private String mTnCString = "";
    private int mSizeLinearLayout_Y = 0;
    private int mCheckCodLinearLayout_Y = 0;
    private double mCanCanTotal = 0;
    private final List<String> mCanCanOption = new ArrayList<>();
    private boolean plusSizeEnable = true;
    LinearLayout layoutForStandardStitchingClick = null;
    AddonTypeValue addonTypeValue = null;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;

    /**
     * Initializes UI elements for the tabs layout in the product detail screen.
     *
     * @param view   the root view of the RelativeLayout
     * @param holder the ProductDetailHolder for this view
     */
    private void initTabViews(RelativeLayout view, ProductDetailHolder holder) {
        mConnectionContainerTabs = (RelativeLayout) view.findViewById(R.id.connectionContainerTabs);
        mNoInternetLLTabs = (LinearLayout) view.findViewById(R.id.noInternetLL);
        // The retry ripple is looked up under mTabsRLL, not view, so mTabsRLL must be set before
        // this runs.
        RippleView rippleView = (RippleView) mTabsRLL.findViewById(R.id.retry_button_ripple_container);

        rippleView.setOnRippleCompleteListener(rippleView1 -> _lambda$initTabViews$10(rippleView1));

        mProgressWheelLLTabs = (LinearLayout) view.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    /**
     * Matching is exact and case-sensitive on the option name. A null or empty list gives false.
     */
    private boolean isStandartStitchingAddonPresent(List<AddonOptionType> check) {
        boolean result = false;
        if (check != null && !check.isEmpty()) {
            for (AddonOptionType eachOne : check
            ) {
                if ("Standard Stitching Options".equals(eachOne.getPName())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Handles the addition or removal of canCanOptions from lineitems
     *
     * @param checkedItem the Checkbox in canCan option box
     */
    private void _lambda$addAddonOptionType$17(AddonOptionType addonOptionType, CompoundButton checkedItem, boolean isChecked) {
        if (isChecked) {
            // A non-numeric price throws NumberFormatException, and a null price throws
            // NullPointerException; nothing here catches either.
            double price = Double.parseDouble(addonOptionType.getPrice());
            // The compound assignment writes the raw sum into mCanCanTotal, and the next line
            // replaces it with the value rounded to two places. Rounding after every toggle keeps
            // float error from building up. For example, 0.1 + 0.2 gives 0.30000000000000004,
            // which is stored as 0.3.
            double sum = mCanCanTotal += price;
            mCanCanTotal = Utils.round(sum, 2);
            // The contains check keeps each option id in the list at most once, even if the same
            // box fires twice.
            if (addonOptionType.getId() != null && !mCanCanOption.contains(addonOptionType.getId().toString())) {
                mCanCanOption.add(addonOptionType.getId().toString());
            }
            // When the last option is unchecked the list is empty, so the listener is not called
            // and only the displayed total changes.
            if (mCanCanOption != null && mCanCanOption.size() > 0) {
                mProductDetailListener.addCanCanToLineItem(mCanCanOption);
            }
            updateTotalPrice(null, strSymbol, mCanCanTotal, "can can");

        } else {
            double price = Double.parseDouble(addonOptionType.getPrice());
            double sum = mCanCanTotal -= price;
            mCanCanTotal = Utils.round(sum, 2);
            if (addonOptionType.getId() != null) {
                mCanCanOption.remove(addonOptionType.getId().toString());
            }
            if (mCanCanOption != null && mCanCanOption.size() > 0) {
                mProductDetailListener.addCanCanToLineItem(mCanCanOption);
            }
            updateTotalPrice(null, strSymbol, mCanCanTotal, "can can");
        }
    }

    /**
     * Notifies the listener about the selected similar product.
     *
     * @param design selected similar product
     */
    private void _lambda$addSimilarProducts$24(Design design, View view) {
        try {
            mProductDetailListener.onSimilarProductClicked(design);
        } catch (Exception e) {
            e.printStackTrace();
            // crashlytics must be set before this runs, or the catch itself throws.
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    /**
     * Scroll to Addon View
     *
     * @param addonLinearLayout the addonlayout
     * @param linearLayout      the anchorlayout
     * @param view              the recycler view
     * @param callback          the Callback to provide animation
     */
    private void _lambda$animateAddonView$29(final View addonLinearLayout, final View linearLayout, final RecyclerView view, final CustomAnimationCallback callback) {

        int[] locationAddon = new int[2];
        int[] locationLinear = new int[2];

        addonLinearLayout.getLocationOnScreen(locationAddon);
        linearLayout.getLocationOnScreen(locationLinear);

        // Get the y position of the view
        Logger.d("Scrollby params", "" + (addonLinearLayout.getTop() + linearLayout.getBottom() + (DimensionUtil.getScreenHeight()) / 2));
        // mSizeLinearLayout_Y is also written by the size-chart and view-to-top scrolls. Whichever
        // of them ran last sets the offset used by the follow-up scroll in
        // _lambda$animateAddonView$30 or _lambda$animateViewToTop$34.
        mSizeLinearLayout_Y = addonLinearLayout.getHeight() - (locationAddon[1] + locationLinear[1] + (DimensionUtil.getScreenHeight()) / 2);
        // Scrolls so the anchor's on-screen y lands at mid-screen. For example, an anchor at
        // y=1800 on a 2000px screen gives a scroll of 1800 - 1000 = 800px.
        view.smoothScrollBy(0, locationLinear[1] - (DimensionUtil.getScreenHeight()) / 2);
        // Delay the animation until the scroll has started
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.performAnimation();
                }

            }
        }, 300L);
    }

    /**
     * Scroll then animate the addon
     *
     * @param view           the recycler view
     * @param linearLayout   the linear layout
     * @param child          the child view for animation
     * @param callback       the callback for animation
     */
    private void _lambda$animateAddonView$30(final RecyclerView view, View linearLayout, final View child, CustomAnimationCallback callback) {
        view.smoothScrollBy(0, (linearLayout.getTop() - mSizeLinearLayout_Y));
        // The follow-up call runs the scroll-and-animate sequence again from the child view.
        animateAddonView(view, child, callback);
    }

    /**
     * Shakes the view that has Check COD.
     */
    private void _lambda$animateCodView$36() {
        AnimatorSet set = new AnimatorSet();
        // The translationX keyframes swing right and left with shrinking amplitude (20, 15, 6 px)
        // over 1500 ms. They end at 0, so the view settles back where it started.
        set.playSequentially(
                ObjectAnimator.ofFloat(mCheckCodLinearLayout, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500)
        );

        set.start();
    }

    /**
     * Scrolls to view that has Check COD,
     * <p>
     * After scrolling to the view shake animation is performed on the view.
     *
     * @param CODLinearLayout the view that contains the Check COD layout
     * @param view            the recycler view
     */
    private void _lambda$animateCodView$37(final View CODLinearLayout, final RecyclerView view) {
        // Get the y position of the View
        mCheckCodLinearLayout_Y = CODLinearLayout.getHeight() - (CODLinearLayout.getTop() + mTxtCheckCod.getBottom() + 800);

        // The extra 800 is in raw pixels, so the scroll distance varies with screen density. For
        // example, top 1200 plus EditText bottom 150 scrolls 2150px.
        view.smoothScrollBy(0, CODLinearLayout.getTop() + mTxtCheckCod.getBottom() + 800);
        // The 300 ms delay lets the smooth scroll get under way before the shake starts.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                _lambda$animateCodView$36();
            }
        }, 300L);

    }

    /**
     * Scrolls the recycler view and animates the view that has Check COD,
     *
     * @param view the recycler view
     */
    private void _lambda$animateCodView$38(final RecyclerView view, View CODLinearLayout) {
        view.smoothScrollBy(0, (CODLinearLayout.getTop() - mCheckCodLinearLayout_Y));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                ObjectAnimator.ofFloat(mCheckCodLinearLayout, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500)
        );

        set.start();
        // After the shake starts, control passes on to the size-chart scroll sequence.
        animateHorizontalScrollView(view);
    }

    /**
     * Shakes the view that has size chart info.
     */
    private void _lambda$animateHorizontalScrollView$25() {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                ObjectAnimator.ofFloat(mSizeLinearLayout, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500)
        );
        set.start();
    }

    /**
     * Scrolls to view that has size chart info,
     * <p>
     * After scrolling to the view shake animation is performed on the view.
     *
     * @param CODLinearLayout the view that contains the size chart layout
     * @param view            the recycler view
     */
    private void _lambda$animateHorizontalScrollView$26(final View CODLinearLayout, final RecyclerView view) {
        // Get the y position of the view
        mSizeLinearLayout_Y = CODLinearLayout.getHeight() - (CODLinearLayout.getTop() + mHorizontalScrollView.getBottom() + 600);
        // The size-chart scroll adds a fixed 600 raw pixels below the HorizontalScrollView's
        // bottom.
        view.smoothScrollBy(0, (CODLinearLayout.getTop() + mHorizontalScrollView.getBottom() + 600));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                _lambda$animateHorizontalScrollView$25();
            }
        }, 300L);
    }

    /**
     * Scrolls the recycler view and animates the view that has size chart info,
     *
     * @param view the recycler view
     */
    private void _lambda$animateHorizontalScrollView$27(final RecyclerView view, View linearLayout) {
        // Scrolls by the anchor's top minus the offset stored by the last scroll-and-shake call.
        view.smoothScrollBy(0, (linearLayout.getTop() - mSizeLinearLayout_Y));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                ObjectAnimator.ofFloat(mSizeLinearLayout, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500)
        );
        set.start();
        animateHorizontalScrollView(view);
    }

    /**
     * Scrolls the recycler view towards the given view, then runs the animation callback.
     *
     * @param viewSpecialOffer the linear layout
     * @param rippleContainer  the anchor view inside it
     * @param view             the recycer view
     * @param callback         the callback for animator
     */
    private void _lambda$animateViewToTop$33(final View viewSpecialOffer, View rippleContainer, final RecyclerView view, CustomAnimationCallback callback) {
        // Get the y position of the view
        Logger.d("Scrollby params", "" + (viewSpecialOffer.getTop() + rippleContainer.getTop() + 800));
        // The stored offset is read later by _lambda$animateViewToTop$34 for its follow-up scroll.
        mSizeLinearLayout_Y = viewSpecialOffer.getHeight() - (viewSpecialOffer.getTop() + rippleContainer.getBottom() + DensityUtils.getPxFromDp(800.0F));
        view.smoothScrollBy(0, (viewSpecialOffer.getTop() + rippleContainer.getTop() + 500));
        // Delay the animation until the scroll has started
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.performAnimation();
                }
            }
        }, 300L);
    }

    /**
     * Scroll then animate the view to top
     *
     * @param view           the recycle view
     * @param linearLayout   the linear layout
     * @param child          the child to be animated
     * @param callback       the animation callback
     */
    private void _lambda$animateViewToTop$34(final RecyclerView view, View linearLayout, final View child, CustomAnimationCallback callback) {
        view.smoothScrollBy(0, (linearLayout.getTop() - mSizeLinearLayout_Y));
        animateViewToTop(view, child, callback);
    }

    /**
     * Tints the wishlist ToggleButton background
     *
     * @param animation value animator
     */
    private void _lambda$animateWishListButton$8(ValueAnimator animation) {
        float state = (Float) animation.getAnimatedValue();
        mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Update the wishlist ToggleButton tint, clearing it when the animation reaches zero
     *
     * @param animation value animator
     */
    private void _lambda$animateWishListButton$9(int i, ValueAnimator animation) {
        float state = (Float) animation.getAnimatedValue();
        Utils.adjustAlpha(i, state);
        mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.SRC_ATOP));
        // The tint is only cleared when the animated value reaches exactly 0. Until then the
        // background keeps the red filter.
        if (state == 0) {
            mWishlistToggleButton.getBackground().setColorFilter(null);
        }
    }


    /**
     * Assigns user selected Size from Dialog and update Size field in addonArray
     */
    private void _lambda$getAddonOptionTypeListener$20(AddonOptionType addonOptionType, TextView addOnOptionNameTextView, CheckBox messageTextView, DialogInterface dialog, int item) {
        // Both flags are cleared before assigning, which marks this value as chosen by the user
        // rather than the preset.
        addonOptionType.setFirstTime(false);
        addonOptionType.setDefault(false);
        // item is the index chosen in the dialog and must follow the order of
        // getAddonOptionValues().
        AddonOptionValue addonOptionValue = addonOptionType.getAddonOptionValues().get(item);

        assignAddonOptionType(addonOptionType, addonOptionValue.getPName(), addOnOptionNameTextView, addonOptionValue.getPName(), messageTextView);
    }

    /**
     * Assign the AddonTypeValue selected in the dialog to the view accordingly
     */
    private void _lambda$getItemListener$19(AddonType addonType, int position, TextView addonTypTextView, TextView addonTypePriceTextView, String symbol, TextView infoTextView, LinearLayout linearLayout, Button regularStitching, Button customStitching, LinearLayout linearLayoutSelectSizeButton, DialogInterface dialogInterface, int item) {

        try {
            AddonTypeValue addonTypeValue = addonType.getAddonTypeValues().get(item);
            // Ready-to-ship values use their own production time, and all others use delivery
            // days. A null getRts() throws, and the exception lands in the catch below.
            if (addonTypeValue.getRts().contentEquals("true"))
                prodTimeArray[position] = addonTypeValue.getRts_prod_time();
            else
                prodTimeArray[position] = addonTypeValue.getDelivery_days();
            // prodTimeArray and addonPriceArray are indexed by the addon type's position. A
            // position past either array's length throws, and the catch below then skips every
            // later step, including the price update.
            addonPriceArray[position] = addonTypeValue.getPrice();


            assignAddOnTypeValue(position, addonTypeValue.getId(), addonTypTextView, addonTypePriceTextView, addonTypeValue.getPName(), addonTypeValue.getPrice(), symbol);

            String message = addonTypeValue.getMsg();

            if (!StringUtils.isBlank(message)) {
                infoTextView.setVisibility(View.VISIBLE);
                infoTextView.setText(message);
            } else {
                infoTextView.setVisibility(View.GONE);
            }
            // plusSizeEnable is a field shared by all addon types. It is only overwritten when
            // this type supplies a value, so otherwise it keeps the last type's setting, starting
            // from true.
            if (addonType.getPlusSizeEnable() != null) {
                plusSizeEnable = addonType.getPlusSizeEnable();
            }
            // Names are trimmed and lower-cased before comparing, so "Custom Blouse Stitching "
            // matches too.
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")
                    || addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                if (plusSizeEnable) {
                    layoutForStandardStitchingClick = linearLayout;
                }
            }
            this.addonTypeValue = addonTypeValue;
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                if (plusSizeEnable) {
                    // If the plus size range or either of its parts is null, this throws into the
                    // catch below. The rest of the method, including handleScreenChanges and
                    // updateTotalPrice, is then skipped.
                    Integer regularMin = addonType.getPlusSizeRange().getRegular().getMin();
                    Integer regularMax = addonType.getPlusSizeRange().getRegular().getMax();
                    Integer customMin = addonType.getPlusSizeRange().getCustom().getMin();
                    Integer customMax = addonType.getPlusSizeRange().getCustom().getMax();
                    // Labels are only rewritten when all four bounds are present. For example, 28,
                    // 40, 42 and 52 give "Regular Size (28-40)" and "Plus Size (42-52)".
                    if (regularMin != null && regularMax != null && customMin != null && customMax != null) {
                        regularStitching.setText("Regular Size (" + regularMin + "-" + regularMax + ")");
                        customStitching.setText("Plus Size (" + customMin + "-" + customMax + ")");
                    }
                }
            }
            setupAddonTypeValues(addonType, addonTypeValue, linearLayout, linearLayoutSelectSizeButton, regularStitching);
            handleScreenChanges(linearLayout);
            updateProdTime(null);
            // Choosing custom stitching clears only the regular-stitching plus-size flag. Choosing
            // regular stitching clears both flags.
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                isRegularBlouseStitchingPlusSizeButtonClicked = false;
            }
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")) {
                isCustomPlusSizeButtonClicked = false;
                isRegularBlouseStitchingPlusSizeButtonClicked = false;
            }
            // The total is updated last, so it reflects the price stored in addonPriceArray above.
            updateTotalPrice(null, symbol, addonTypeValue.getPName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scrolls to the reviews when the review block is enabled and reviews exist,
     * otherwise notifies the listener that the ratings container was clicked.
     *
     * @param ratings the product rating
     */
    private void _lambda$initRatingsContainer$7(Float ratings, View view) {
        EventManager.log("Ratings clicked " + mProductDetail.getId().toString());
        // Scrolling to the reviews needs the remote config flag on and at least one latest review.
        // Otherwise the listener handles the click.
        if (mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block")) && mProductDetail.getLatestReviews() != null && mProductDetail.getLatestReviews().size() != 0) {
            mFragment.scrollToReviews();
        } else {
            mProductDetailListener.onRatingContainerClicked(mProductDetail, ratings);
        }
    }

    /**
     * Reloads the tab details when retry is clicked
     */
    private void _lambda$initTabViews$10(RippleView view) {
        loadTabDetails();
    }

    /**
     * Notifies the listener that stitching info was clicked
     */
    private void _lambda$newAddonTypes$11(View view) {
        // Both the callback and the analytics tag are skipped when there is no listener.
        if (mProductDetailListener != null) {
            mProductDetailListener.onStitchingInfoClicked();
            tagStitchingInfoClicked();
        }
    }

    /**
     * Invoked when terms and conditions clicked
     */
    private void _lambda$onBindViewHolder$1(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tncAlertView = inflater.inflate(R.layout.dialog_tnc, null);
        builder.setView(tncAlertView);

        ((TextView) tncAlertView.findViewById(R.id.titleTextView)).setText(mProductDetail.getProductOffer().getMsg());
        ((TextView) tncAlertView.findViewById(R.id.tnCTextView)).setText(mTnCString);
        final AlertDialog alert = builder.create();

        Button okButton = (Button) tncAlertView.findViewById(R.id.okButton);
        okButton.setOnClickListener(v -> {
            alert.dismiss();
        });

        // Cancelable and outside-touch flags are set after show and still take effect. The dialog
        // can then be closed by back, an outside tap, or OK.
        alert.show();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Invoked when size chart clicked
     */
    private void _lambda$onBindViewHolder$2(View view) {
        mProductDetailListener.onVariantSizeChartClicked(mProductDetail.getVariantSizeChart());
    }

    /**
     * Indicate an error occurred using Snackbar.
     *
     * @param response the response
     */
    private void _lambda$onCodLoadingFailed$23(Response response) {
        if (mProgressWheelCod != null && mProgressWheelCod.isShown()) {
            mProgressWheelCod.setVisibility(View.GONE);
        }
        switch (response.getResponseCode()) {
            // A response code of 0 is shown as no internet, and 500 as a server error. Any other
            // code only hides the progress wheel.
            case 0:
                // mContext must be a ProductDetailActivity, or the cast throws ClassCastException.
                Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), mContext.getString(R.string.no_internet), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;

            case 500:
                Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), "Server error", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
        }

    }

    /**
     * Scroll to reviews view
     *
     * @param view the recycler view
     */
    private void _lambda$scrollToReviews$35(RecyclerView view, View unitContainer) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((ProductDetailActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;

        // The scroll adds a full screen height in pixels past the reviews container's top.
        view.smoothScrollBy(0, (unitContainer.getTop() + mReviewsContainer.getTop() + height));
    }

    /**
     * Shows the image pop-up for the selected addon option
     *
     * @param addonOption selected addon option
     */
    private void _lambda$setAddonOptionType$16(AddonOptionType addonOption, int pos, View v) {
        // Both leading arguments of setUpImagePopUp are passed as 0 here.
        setUpImagePopUp(0, 0, addonOption, pos);
    }

    /**
     * When checked, opens a dialog with the addon product's variants if it has any,
     * otherwise adds the addon product to the cart. When unchecked, removes it from the addon map.
     */
    private void _lambda$setUpCompleteLook$4(AddonProduct addonProduct, int index, CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            if (addonProduct.getVariants() != null && addonProduct.getVariants().size() > 0) {
                // The addon product travels to the dialog as Gson JSON in its arguments. viewIndex
                // lets the variant callback find the matching row.
                String addonProductString = new Gson().toJson(addonProduct, AddonProduct.class);
                Bundle bundle = new Bundle();
                bundle.putString("addonProduct", addonProductString);
                bundle.putString("strSymbol", strSymbol);
                bundle.putInt("viewIndex", index);
                // mContext must be an AppCompatActivity to get the support FragmentManager.
                FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                AddonProductVariantDialogFragment addonProductVariantDialogFragment = new AddonProductVariantDialogFragment(this.mFragment, this);
                addonProductVariantDialogFragment.setArguments(bundle);
                addonProductVariantDialogFragment.show(fm, AddonProductVariantDialogFragment.TAG);
            } else {
                // Keys are product ids, so each addon appears once. A null value means no variant
                // was picked.
                addonHashMap.put(addonProduct.getId().toString(), null);
                mProductDetailListener.addAddonToCart(addonHashMap);
            }
        } else {
            // Unchecking only removes the entry from the map; the listener is not called with the
            // smaller map.
            if (addonHashMap != null && addonHashMap.containsKey(addonProduct.getId().toString())) {
                addonHashMap.remove(addonProduct.getId().toString());
                Logger.d("addonHashMap", "" + addonHashMap);
            }
        }
    }

    /**
     * Notifies the listener that the standard stitching size chart was clicked
     */
    private void _lambda$setupStandardStitching$13(AddonTypeValue addonTypeValue, View view) {
        if (mProductDetailListener != null) {
            mProductDetailListener.onSizeChartClicked(addonTypeValue);
            tagSizeChartClicked();
        }
    }

    public interface CustomAnimationCallback {
        void performAnimation();
    }


}
