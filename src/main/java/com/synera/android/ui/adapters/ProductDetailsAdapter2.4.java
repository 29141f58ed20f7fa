package com.synera.android.ui.adapters;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements
        GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader,
        RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;

    private final SharedPreferencesManager mAppSharedPrefs;
    private CountDownTimer mProductDetailTimer;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    private LinearLayout addonLinearLayout;
    private LinearLayout addonHeaderLayout;
    private final ProductDetailListener mProductDetailListener;
    private RelativeLayout mProgressWheelCod;
    private final Context mContext;
    private final ProductDetail mProductDetail;

    //add Addon Data Member
    private List<AddonType> mAddOnType;
    private List<Integer> addOnOptionsIds;
    private List<AddonOptionType> addonOptionTypes;
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private TextView mInfoLink;

    //tnc
    private String mTnCString = "";
    private int[] prodTimeArray;
    private double[] addonPriceArray;
    private String selectedStandardStitchingID = null;
    private ImageView mImageViewStandardStitchingMessage;
    private TextView mStandardStitchingMessage;
    private LinearLayout mStandardStitchingMessageLL;

    private boolean plusSizeEnable = false;
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    private String size;
    private String strSymbol;
    private RelativeLayout mReviewsContainer;
    LinearLayout layoutForStandardStitchingClick = null;

    private void _lambda$onBindViewHolder$1(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.dialog_tnc, null);
        alertDialog.setView(dialogLayout);
        TextView title = dialogLayout.findViewById(R.id.titleTextView);
        title.setText(mProductDetail
                .getProductOffer()
                .getMsg());
        TextView tnc = dialogLayout.findViewById(R.id.tnCTextView);
        tnc.setText(mTnCString);
        AlertDialog alert = alertDialog.create();
        Button ok = dialogLayout.findViewById(R.id.okButton);
        ok.setOnClickListener(view1 -> alert.dismiss());
        alert.show();
        // Cancel behaviour is set after show(). Tapping outside or pressing back closes the
        // dialog, as does the OK button.
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    private void _lambda$onBindViewHolder$2(View view) {
        mProductDetailListener.onVariantSizeChartClicked(mProductDetail.getVariantSizeChart());
    }

    private void _lambda$onBindViewHolder$3(CompoundButton buttonView, boolean isChecked) {
        if (mModifyWishlistAsync == null) {
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
        }
        // The wishlist task is created on first toggle and reused afterwards.
        updateWishlistButton(false, isChecked);
    }

    private void _lambda$onBindViewHolder$4(CompoundButton buttonView, boolean isChecked) {
        if (mModifyWishlistAsync == null) {
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
        }
        updateWishlistButton(false, isChecked);
    }

    private void _lambda$onCodLoadingFailed$25(Response response) {
        if (mProgressWheelCod != null && mProgressWheelCod.isShown()) {
            mProgressWheelCod.setVisibility(View.GONE);
        }
        int responseCode = response.getResponseCode();
        // A response code of 0 is treated as no connection. Codes other than 0 and 500 only hide
        // the progress wheel.
        if (responseCode == 0) {
            Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), mContext.getString(R.string.no_internet),
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else if (responseCode == 500) {
            Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), "Server error",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    private void _lambda$scrollToReviews$37(RecyclerView recyclerView, View itemView) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((ProductDetailActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // Scrolls by the item's top plus the reviews container's top, plus one full screen height.
        recyclerView.smoothScrollBy(0, itemView.getTop() + mReviewsContainer.getTop() + heightPixels);
    }

    private void _lambda$setAddonOptionType$18(AddonOptionType addonOptionType, int index, View view) {
        setUpImagePopUp(0L, 0L, addonOptionType, index);
    }

    private void _lambda$setUpCompleteLook$6(AddonProduct addonProduct, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (addonProduct.getVariants() != null && addonProduct.getVariants().size() > 0) {
                new Gson();
            } else {
                // Addons without variants are stored with a null value. The whole map is passed to
                // the listener on each check.
                addonHashMap.put(addonProduct.getId().toString(), null);
                mProductDetailListener.addAddonToCart(addonHashMap);
            }
        } else {
            if (addonHashMap != null && addonHashMap.containsKey(addonProduct.getId().toString())) {
                addonHashMap.remove(addonProduct.getId().toString());
                Logger.d("addonHashMap", "" + addonHashMap);
            }
        }
    }

    private void _lambda$setupStandardStitching$15(AddonTypeValue addonTypeValue, View view) {
        if (mProductDetailListener != null) {
            mProductDetailListener.onSizeChartClicked(addonTypeValue);
            tagSizeChartClicked();
        }
    }

    private void _lambda$setupStandardStitching$16(AddonOptionType addonOptionType, TextView fabricColorText,
                                                   AddonTypeValue addonTypeValue, View stitchingView,
                                                   LinearLayout optionLayout, RadioGroup group, int checkedId) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            setButtonColor((RadioButton) group.getChildAt(i), checkedId);
        }
        // the checked id is mapped back to the index of the selected size option
        int optionIndex = (checkedId - 1) / 2;
        // Each radio button's id maps to an option index, so ids 1, 3, 5 give 0, 1, 2. With two
        // size values, id 5 gives index 2, which is past the sizes.
        if (optionIndex == addonOptionType.getAddonOptionValues().size() && layoutForStandardStitchingClick != null) {
            // the extra button after the sizes is the plus size button
            fabricColorText.setVisibility(View.VISIBLE);
            fabricColorText.setText("Select Fabric Color - " + strSymbol + fabricColorPriceStandardStitching);
            // Choosing plus size shows the extra option rows without clearing them. Choosing a
            // standard size below hides them and clears their selections.
            setAddonOptionTypes(layoutForStandardStitchingClick, addonTypeValue, 1, Boolean.TRUE, Boolean.FALSE);
            // The option's selection is cleared only if a standard size was picked earlier.
            if (selectedStandardStitchingID != null && !selectedStandardStitchingID.trim().isEmpty()) {
                addonOptionType.setSelectedId(null);
            }
            isRegularBlouseStitchingPlusSizeButtonClicked = true;
            mProductDetailListener.onPlusSizeButtonClicked(true);
            try {
                updateTotalPrice(null, strSymbol, 0.0, "regular blouse stitching");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (layoutForStandardStitchingClick != null) {
                setAddonOptionTypes(layoutForStandardStitchingClick, addonTypeValue, 1, Boolean.FALSE, Boolean.TRUE);
            }
            Log.d(TAG, "setupStandardStitching: ");
            Logger.d("RadioButton", "checkId" + checkedId);
            String pName = addonOptionType.getAddonOptionValues().get(optionIndex).getPName();
            Logger.d("RadioButtonID", "" + pName);
            TextView stitchingSizeMsg = stitchingView.findViewById(R.id.stitchingSizeMsg);
            if (addonTypeValue.getShowStitchingBustMessage()) {
                stitchingSizeMsg.setVisibility(View.VISIBLE);
                // pName must be a plain integer or parseInt throws. A selected 34 shows "36 to 37
                // inches".
                stitchingSizeMsg.setText("The garment that will be made will have a bust size of " + (Integer.parseInt(pName) + 2)
                        + " to " + (Integer.parseInt(pName) + 3)
                        + " inches as 2-3 inches loosing will be provided pertaining to the body measurement you selected.");
            }
            // Standard stitching always writes its delivery days and price into slot 0 of the
            // per-addon arrays.
            addonTypeValue.getStandard_stitch_sizes().get(optionIndex);
            prodTimeArray[0] = addonTypeValue.getStandard_stitch_sizes().get(optionIndex).getDelivery_days();
            addonPriceArray[0] = addonTypeValue.getPrice();
            updateProdTime(null);
            setAddonOptionType(addonOptionType, pName);
            showAddonOptionTypes(optionLayout, 1);
            selectedStandardStitchingID = pName;
            isRegularBlouseStitchingPlusSizeButtonClicked = false;
            mProductDetailListener.onPlusSizeButtonClicked(false);
            fabricColorText.setVisibility(View.GONE);
            try {
                updateTotalPrice(null, strSymbol, 0.0, "regular blouse stitching");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void _lambda$showProductOffers$7(CurrentOffer offer, View view) {
        setTnc(offer);
    }

    private void _lambda$showProductSizeInfo$23(int productVariantId, Variant variant, View view) {
        changeVariantSizeColorLL(view, productVariantId, variant);
    }

    private void _lambda$showReviews$24(View view) {
        // Rounds to one decimal using US symbols, so parseFloat always sees a dot whatever the
        // device locale. For example, 4.26 becomes 4.3.
        float rating = Float.parseFloat(new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US))
                .format(mProductDetail.getAverageRating()));
        mProductDetailListener.onRatingContainerClicked(mProductDetail, rating);
    }

    private void newAddonTypes(List<AddonType> addonTypes, ProductDetailHolder holder, String symbol) {
        // A null or empty list hides the header, the info link and the container together.
        if (addonTypes == null || addonTypes.isEmpty()) {
            addonHeaderLayout.setVisibility(View.GONE);
            mInfoLink.setVisibility(View.GONE);
            addonLinearLayout.setVisibility(View.GONE);
        } else {
            mAddOnType = addonTypes;
            // Selected option ids are reset every time the addon list is rebound.
            addOnOptionsIds = new ArrayList<>();
            addonHeaderLayout.setVisibility(View.VISIBLE);
            mInfoLink.setPaintFlags(mInfoLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mInfoLink.setVisibility(View.VISIBLE);
            addonLinearLayout.setVisibility(View.VISIBLE);
            mInfoLink.setOnClickListener(view -> _lambda$newAddonTypes$13(view));

            // The arrays hold one slot per addon type, indexed in the same order as mAddOnType.
            prodTimeArray = new int[mAddOnType.size()];
            addonPriceArray = new double[mAddOnType.size()];
            // Cleared before re-adding so a rebind does not duplicate the addon rows.
            addonLinearLayout.removeAllViews();
            for (AddonType addonType : addonTypes) {

                View view = setAddonTypeView(addonType, symbol);
                if (view != null)
                    addonLinearLayout.addView(view);
            }
        }
    }

    /**
     * Nulling the field after cancel lets later null checks treat the timer as gone.
     */
    private void removeTimer() {
        if (mProductDetailTimer != null) {
            mProductDetailTimer.cancel();
            mProductDetailTimer = null;
        }
    }

    private void onOrderOnWhatsappClicked() {
        if (mAppSharedPrefs.syneraContactsAdded())
            shareProductInfoOnWhatsapp();
        else
            mProductDetailListener.writeSyneraContacts();
        tagOrderOnWhatsappClicked();
    }

    private void setAddOnOptionType(int addOnIndex, int addOnOptionValueId) {
        if (addOnOptionsIds != null) {
            // Inserts while fewer ids than addon types are stored, then overwrites. add() throws
            // if addOnIndex is beyond the current size.
            if (addOnOptionsIds.size() < mAddOnType.size()) {
                addOnOptionsIds.add(addOnIndex, addOnOptionValueId);
            }
            else {
                addOnOptionsIds.set(addOnIndex, addOnOptionValueId);
            }
        }
    }

    private void setAddOnOptionTypeValueText(TextView addOnOptionTypeText, String name) {
        if (addOnOptionTypeText == null)
            return;

        // A blank name shows the "Choose*" placeholder instead.
        if (StringUtils.isBlank(name)) {
            name = "Choose*";
        }

        addOnOptionTypeText.setText(name);
    }

    private void setAddOnTypeValueText(TextView addOnTypeText, TextView addOnTypePriceText, String addOnTypeName,
                                       Double discountPrice, String strSymbol) {
        // Nothing is set if either view is missing or the addon name is blank.
        if (addOnTypeText == null || StringUtils.isBlank(addOnTypeName) || addOnTypePriceText == null)
            return;

        addOnTypeText.setText(addOnTypeName + " -");
        addOnTypePriceText.setText(strSymbol + " " + discountPrice);
    }

    private void setAddonOptionType(AddonOptionType addonOptionType, String id) {
        // A blank id leaves any earlier selection in place.
        if (!StringUtils.isBlank(id)) {
            addonOptionType.setSelectedId(id);
        }

        if (addonOptionType.getImageSelectingRange() != null && id != null) {
            String inch = id;
            int totalInch = 0;
            int count = 0;
            // The first number is taken as feet and any later numbers are added as inches, so "5
            // ft 4 in" gives 5 * 12 + 4 = 64. A lone number is also read as feet, and a blank id
            // matches nothing and leaves 0.
            Matcher m = Pattern.compile("-?\\d+").matcher(inch);
            while (m.find()) {
                ++count;
                //if there are two elements in the list then consider them feet and inches
                if (count > 1)
                    totalInch += Integer.parseInt(m.group());
                else
                    totalInch = (Integer.parseInt(m.group()) * 12);
            }
            // Ends on the last range entry whose threshold totalInch reaches, or stays at 0 if
            // none does. The stitching messages are read with the same index, so that list needs
            // at least as many entries as the range list.
            int index = 0;
            for (int i = 0; i < addonOptionType.getImageSelectingRange().size(); i++){
                if(totalInch>=addonOptionType.getImageSelectingRange().get(i)){
                    index=i;
                }
            }

            mStandardStitchingMessageLL.setVisibility(View.VISIBLE);
            Log.d("StitchingMessage", id+" "+ addonOptionType.getStitchingMessages().get(index) + " " + totalInch + " INDEX " + index);
            mStandardStitchingMessage.setText(addonOptionType.getStitchingMessages().get(index));
            int finalIndex = index;
            mImageViewStandardStitchingMessage.setOnClickListener(v -> _lambda$setAddonOptionType$18(addonOptionType, finalIndex, v));
            // The popup only shows when the chosen id differs from the stored check value.
            // getCheck() must not be null here.
            if(addonOptionType.getCheck().equals("") || !addonOptionType.getCheck().equals(id)){
                addonOptionType.setCheck(id);
                setUpImagePopUp(3000, 1000, addonOptionType, index);
            }
        }
    }

    private void setAddonOptionTypes(LinearLayout optionLayout, AddonTypeValue addonTypeValue, int startIndex,
                                     Boolean showPlusSizeOptions, Boolean clearPlusSizeSelection) {
        if (addonTypeValue == null) {
            return;
        }
        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        int index = 0;
        // Plus-size and fabric-colour selections are cleared only when both plus size is enabled
        // and clearing was asked for.
        if (plusSizeEnable && clearPlusSizeSelection) {
            for (int i = 0; i < addonOptionTypes.size(); i++) {
                // Names are matched after trimming and lowercasing here. The loops below compare
                // the exact trimmed text instead.
                if (addonOptionTypes.get(i).getPName().trim().toLowerCase().contentEquals("select plus size")
                        || addonOptionTypes.get(i).getPName().trim().toLowerCase().contentEquals("select fabric color")) {
                    addonOptionTypes.get(i).setSelectedId(null);
                }
            }
        }
        // Custom stitching rebuilds the whole option layout. Regular stitching keeps child 0 and
        // removes later rows only when plus-size options are shown.
        if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
            optionLayout.removeAllViews();
        } else if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")) {
            for (int i = 1; i < optionLayout.getChildCount(); i++) {
                if (showPlusSizeOptions) {
                    optionLayout.removeViewAt(i);
                }
            }
        }
        if (addonOptionTypes != null && !addonOptionTypes.isEmpty()) {
            int size = addonOptionTypes.size();
            // Custom stitching walks every option type from 0. Other addons start at startIndex,
            // so a start of 1 skips the first option type.
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                for (; index < size; index++) {
                    AddonOptionType addonOptionType = addonOptionTypes.get(index);
                    if (addonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                        // Remembers the fabric colour price for custom stitching while building
                        // the rows.
                        fabricColorPriceCustomStitching = addonOptionType.getPrice();
                    }
                    // The plus-size and fabric-colour rows are added only when showPlusSizeOptions
                    // is true. Every other row is always added.
                    if (showPlusSizeOptions) {
                        View view = addAddonOptionType(optionLayout, addonOptionType, addonTypeValue);
                        if (view != null) {
                            optionLayout.addView(view);
                        }
                    } else if (!addonOptionType.getPName().trim().contentEquals("Select Plus Size")
                            && !addonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                        View view = addAddonOptionType(optionLayout, addonOptionType, addonTypeValue);
                        if (view != null) {
                            optionLayout.addView(view);
                        }
                    }
                }
            } else {
                for (; startIndex < size; startIndex++) {
                    AddonOptionType addonOptionType = addonOptionTypes.get(startIndex);
                    if (showPlusSizeOptions) {
                        View view = addAddonOptionType(optionLayout, addonOptionType, addonTypeValue);
                        if (view != null) {
                            optionLayout.addView(view);
                        }
                    } else {
                        for (int i = 1; i < optionLayout.getChildCount(); i++) {
                            optionLayout.removeViewAt(i);
                        }
                        if (!addonOptionType.getPName().trim().contentEquals("Select Plus Size")
                                && !addonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                            View view = addAddonOptionType(optionLayout, addonOptionType, addonTypeValue);
                            if (view != null) {
                                optionLayout.addView(view);
                            }
                        }
                    }
                }
            }
        }
    }
}
