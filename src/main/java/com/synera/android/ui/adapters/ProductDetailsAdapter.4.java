package com.synera.android.ui.adapters;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.EventManager;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the product detail screen, and the callback target for the detail tab, COD, wishlist
 * and addon variant loaders.
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader,
        CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private static final String TAG;

    private final ProductDetail mProductDetail;
    private final ProductDetailListener mProductDetailListener;
    private final Context mContext;
    private final SharedPreferencesManager mAppSharedPrefs;
    private TextView mInfoLink;
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    private String size;
    private String selectedStandardStitchingID = null;
    private ProductDetailWithSimilarProductsFragment mProductDetailWithSimilarProductsFragment;
    private ProductDetailFragment mProductDetailFragment;
    private ImageView imagshare;
    private boolean plusSizeEnable = true;
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    private String strSymbol;
    private LinearLayout addonLinearLayout;
    private LinearLayout addonHeaderLayout;
    private ImageView mImageViewStandardStitchingMessage;
    private TextView mStandardStitchingMessage;
    private LinearLayout mStandardStitchingMessageLL;
    private CountDownTimer mProductDetailTimer;
    private List<AddonType> mAddOnType;
    private List<Integer> addOnOptionsIds;
    private List<AddonOptionType> addonOptionTypes;
    /**
     * One slot per addon type, reallocated in newAddonTypes. Standard stitching always writes slot
     * 0.
     */
    private int[] prodTimeArray;
    private double[] addonPriceArray;
    private RelativeLayout mRatingsRL;
    private RippleView mRatingContainerRippleView;
    /**
     * Null until assigned elsewhere. The standard stitching handler checks it before rebuilding
     * option rows.
     */
    LinearLayout layoutForStandardStitchingClick = null;
    AddonTypeValue addonTypeValue = null;
    /**
     * Handles a checked change in the standard stitching size group. Selecting the entry past the
     * listed sizes switches to plus size; any other entry picks that size.
     */
    private void _lambda$setupStandardStitching$14(AddonOptionType parentAddonOptionType,
                                             TextView bustMessageView, AddonTypeValue addonTypeValue,
                                             View view, LinearLayout parentLayout, RadioGroup radioGroup, int checkId) {
        // Recolours every button so only the checked one shows white text.
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            setButtonColor(radioButton, checkId);
        }

        // Maps the checked id to a list index: ids 1, 3, 5 give 0, 1, 2. An index equal to the
        // value count is the plus size entry.
        int id = (checkId - 1) / 2;

        // The last option (past the listed sizes) is the plus size choice
        if (id == parentAddonOptionType.getAddonOptionValues().size() && layoutForStandardStitchingClick != null) {
            bustMessageView.setVisibility(View.VISIBLE);
            bustMessageView.setText("Select Fabric Color - " + strSymbol + fabricColorPriceStandardStitching);
            setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue, 1,true, false);
            // Drops the option's selection only if a standard size was picked before switching to
            // plus size.
            if (selectedStandardStitchingID != null && !selectedStandardStitchingID.trim().isEmpty()) {
                parentAddonOptionType.setSelectedId(null);
            }
            isRegularBlouseStitchingPlusSizeButtonClicked = true;
            mProductDetailListener.onPlusSizeButtonClicked(isRegularBlouseStitchingPlusSizeButtonClicked);
            // Price update failures are logged and swallowed so the plus size switch still
            // completes.
            try {
                updateTotalPrice(null,strSymbol, 0, "regular blouse stitching");
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            if (layoutForStandardStitchingClick != null) {
                setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue, 1,false, true);
            }

            Log.d(TAG, "setupStandardStitching: ");
            Logger.d("RadioButton","checkId"+checkId + "");
            String radioButtonText = parentAddonOptionType.getAddonOptionValues().get(id).getPName();
            Logger.d("RadioButtonID",radioButtonText+"");

            TextView standardStitchingSizeMsg = (TextView) view.findViewById(R.id.stitchingSizeMsg);
            // The size text must be an integer or parseInt throws. For "34" the message reads "36
            // to 37" inches.
            if(addonTypeValue.getShowStitchingBustMessage()) {
                standardStitchingSizeMsg.setVisibility(View.VISIBLE);
                standardStitchingSizeMsg.setText("The garment that will be made will have a " +
                        "bust size of " +
                        (Integer.parseInt(radioButtonText) + 2) +
                        " to " +
                        (Integer.parseInt(radioButtonText) + 3) +
                        " inches as 2-3 inches loosing will be provided pertaining to " +
                        "the body measurement you selected.");
            }
            StandardStitchSizes standardStitchSizes = addonTypeValue.getStandard_stitch_sizes().get(id);
            // Requires prodTimeArray and addonPriceArray to already exist, which newAddonTypes
            // ensures.
            prodTimeArray[0] = addonTypeValue.getStandard_stitch_sizes().get(id).getDelivery_days();
            addonPriceArray[0] = addonTypeValue.getPrice();
            updateProdTime(null);
            setAddonOptionType(parentAddonOptionType, radioButtonText);
            showAddonOptionTypes(parentLayout, 1);
            // Remembered so a later plus size switch knows a standard size had been chosen.
            selectedStandardStitchingID = radioButtonText;
            isRegularBlouseStitchingPlusSizeButtonClicked = false;
            mProductDetailListener.onPlusSizeButtonClicked(isRegularBlouseStitchingPlusSizeButtonClicked);
            bustMessageView.setVisibility(View.GONE);
            try {
                updateTotalPrice(null,strSymbol, 0, "regular blouse stitching");
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }


    private void _lambda$showProductOffers$5(CurrentOffer currentOffer, View v) {
        setTnc(currentOffer);
    }


    private void _lambda$showProductSizeInfo$21(int selectedColorId, Variant selectedVariant, View v) {
        changeVariantSizeColorLL(v, selectedColorId, selectedVariant);

    }

    private void _lambda$showReviews$22(View view) {
        DecimalFormat oneDecimalFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // Locale.US keeps '.' as the decimal separator so Float.parseFloat can read it back. For
        // example, 4.26 becomes "4.3", then 4.3f.
        float averageRating = Float.parseFloat(oneDecimalFormat.format(mProductDetail.getAverageRating()));
        mProductDetailListener.onRatingContainerClicked(mProductDetail, averageRating);
    }

    /**
     * Rebuilds the addon section from the product's addon types, or hides it when there are none.
     */
    private void newAddonTypes(List<AddonType> addonTypeList, ProductDetailHolder holder
            , String imageUrl) {
        // Null or empty list hides the header, info link and container, and leaves the previous
        // addon state untouched.
        if (addonTypeList == null || addonTypeList.isEmpty()) {
            addonHeaderLayout.setVisibility(View.GONE);
            mInfoLink.setVisibility(View.GONE);
            addonLinearLayout.setVisibility(View.GONE);
            return;
        }
        mAddOnType = addonTypeList;
        addOnOptionsIds = new ArrayList<>();
        addonHeaderLayout.setVisibility(View.VISIBLE);
        mInfoLink.setPaintFlags(mInfoLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mInfoLink.setVisibility(View.VISIBLE);
        addonLinearLayout.setVisibility(View.VISIBLE);
        mInfoLink.setOnClickListener(v -> _lambda$newAddonTypes$11(v));
        // Fresh zero-filled arrays, one entry per addon type, so stale times and prices from an
        // earlier bind are dropped.
        prodTimeArray = new int[mAddOnType.size()];
        addonPriceArray = new double[mAddOnType.size()];
        // Cleared first so re-binding does not duplicate addon views.
        addonLinearLayout.removeAllViews();
        for (AddonType addonType : mAddOnType) {
            View addonTypeView = setAddonTypeView(addonType, imageUrl);
            if (addonTypeView != null)
                addonLinearLayout.addView(addonTypeView);
        }
    }

    private void onOrderOnWhatsappClicked() {
        // Without saved contacts the listener writes them instead of sharing. The click is tagged
        // in both cases.
        if (mAppSharedPrefs.syneraContactsAdded()) {
            shareProductInfoOnWhatsapp();
        } else {
            mProductDetailListener.writeSyneraContacts();
        }
        tagOrderOnWhatsappClicked();
    }

    /**
     * Null-safe. Only toggles play-when-ready and does not release the player.
     */
    private void pausePlayer(SimpleExoPlayer player) {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    private void playPlayer(SimpleExoPlayer player) {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Nulling after cancel makes repeated calls a no-op.
     */
    private void removeTimer() {
        if (mProductDetailTimer != null) {
            mProductDetailTimer.cancel();
            mProductDetailTimer = null;
        }
    }

    /**
     * Appends until one id exists per addon type, then overwrites. add(index, …) needs index to be
     * no greater than the current size.
     */
    private void setAddOnOptionType(int index, int result) {
        if (addOnOptionsIds != null) {
            if (addOnOptionsIds.size() < mAddOnType.size()) {
                addOnOptionsIds.add(index, result);
            } else {
                addOnOptionsIds.set(index, result);
            }
        }
    }

    private void setAddOnOptionTypeValueText(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        // A blank value shows the "Choose*" placeholder.
        String txt = "Choose*";
        if (!StringUtils.isBlank(text)) {
            txt = text;
        }
        tv.setText(txt);
    }

    private void setAddOnTypeValueText(TextView txtTitle, TextView txtPrice,
                                       String title, Double price, String symbol) {
        // Nothing is set when the title is blank or either view is null. The price prints via
        // Double's string form, e.g. 1500.0.
        if (txtTitle == null || StringUtils.isBlank(title)) {
            return;
        }
        if (txtPrice == null) {
            return;
        }
        txtTitle.setText(title + " -");
        txtPrice.setText(symbol + " " + price);
    }

    /**
     * Stores the chosen name as the selected id, then, if the option has height ranges, shows the
     * matching stitching message.
     */
    private void setAddonOptionType(AddonOptionType addonType, String pname){
        if (!StringUtils.isBlank(pname)) {
            addonType.setSelectedId(pname);

        }

        // For "5 ft 4 in": ft = 60, in = 4, total 64. A third number would also count as inches.
        if(addonType.getImageSelectingRange()!=null && pname!=null ){
            // First number is feet, any following numbers are inches
            int ft = 0;
            int in = 0;
            Pattern numberPattern = Pattern.compile("-?\\d+");
            Matcher m = numberPattern.matcher(pname);
            int i = 0;
            while (m.find()) {
                int needed = i + 1;
                // .group() returns the latest found match
                if (needed > 1) {
                    in = in + Integer.parseInt(m.group());
                } else {
                    ft = Integer.parseInt(m.group()) * 12;
                }
                i = needed;
            }

            int totalLength = ft + in;
            int index = 0;

            // Keeps the last range entry the total reaches; 0 if none. With ranges [0, 60, 66] and
            // 64, index is 1. getStitchingMessages must have an entry at that index.
            for(int i1 =0 ; i1 < addonType.getImageSelectingRange().size(); i1++){
                if(totalLength >= addonType.getImageSelectingRange().get(i1))
                    index = i1;
            }

            mStandardStitchingMessageLL.setVisibility(View.VISIBLE);
            Log.d("StitchingMessage",pname+" "+addonType.getStitchingMessages().get(index)+ " "+totalLength+" INDEX "+index);

            mStandardStitchingMessage.setText(addonType.getStitchingMessages().get(index));

            // Effectively final copy for the click lambda.
            final int selectedInde = index;
            mImageViewStandardStitchingMessage.setOnClickListener(v -> _lambda$setAddonOptionType$16(addonType,selectedInde,v));
            // The popup is shown only when the chosen name differs from the stored check, so
            // reselecting the same value does not reopen it.
            if(addonType.getCheck().equals("") || !addonType.getCheck().equals(pname))
            {
                addonType.setCheck(pname);
                setUpImagePopUp(3000,1000,addonType,index);
            }

        }

    }


    /**
     * Rebuilds option rows for an addon value. With removeType true every option type is added.
     * With false, "Select Plus Size" and "Select Fabric Color" are left out.
     */
    private void setAddonOptionTypes(LinearLayout parentLayout, AddonTypeValue addonTypeValue, int i, Boolean removeType, Boolean onlyCustomStitching)
    {
        if(addonTypeValue == null ){
            return;
        }
        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();

        // Switching back to regular sizing clears any plus size or fabric colour selection.
        if(plusSizeEnable && onlyCustomStitching){
            for(int i2=0; i2<addonOptionTypes.size();i2++){
                // Lowercased comparison here; the later name checks are exact and case-sensitive.
                if(addonOptionTypes.get(i2).getPName().trim().toLowerCase().contentEquals("select plus size")
                        || addonOptionTypes.get(i2).getPName().trim().toLowerCase().contentEquals("select fabric color")){
                    addonOptionTypes.get(i2).setSelectedId(null);
                }
            }
        }

        // Custom stitching rebuilds from scratch. Regular stitching keeps child 0, the size
        // picker.
        if(addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
            parentLayout.removeAllViews();
        }else if(addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")) {
            for (int i1 = 1; i1 < parentLayout.getChildCount(); i1++) {
                if(removeType) {
                    parentLayout.removeViewAt(i1);
                }
            }
        }

        if (addonOptionTypes != null && !addonOptionTypes.isEmpty()) {
            int addonOptionTypeSize = addonOptionTypes.size();
            if(addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")){
                for(int i1 = 0; i1<addonOptionTypeSize;i1++){
                    AddonOptionType tempAddonOptionType = addonOptionTypes.get(i1);
                    if (tempAddonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                        // Cached for the "Select Fabric Color - " message shown when plus size is
                        // picked.
                        fabricColorPriceCustomStitching = tempAddonOptionType.getPrice();
                    }
                   if(removeType){
                       View addonOptionTypeView = addAddonOptionType(parentLayout, tempAddonOptionType,addonTypeValue);
                       if (addonOptionTypeView != null){
                           parentLayout.addView(addonOptionTypeView);
                       }
                   }else{
                       if (!tempAddonOptionType.getPName().trim().contentEquals("Select Plus Size") &&
                            !tempAddonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                           View addonOptionTypeView = addAddonOptionType(parentLayout, tempAddonOptionType,addonTypeValue);
                           if (addonOptionTypeView != null){
                               parentLayout.addView(addonOptionTypeView);
                           }
                       }
                   }
                }
            }else{
                // Starts at the caller's i rather than 0. Callers pass 1, so the first option type
                // is not re-added here.
                for(; i < addonOptionTypeSize;i++){
                    AddonOptionType tempAddonOptionType = addonOptionTypes.get(i);
                    if(removeType) {
                        View addonOptionTypeView = addAddonOptionType(parentLayout, tempAddonOptionType,addonTypeValue);
                        if (addonOptionTypeView != null){
                            parentLayout.addView(addonOptionTypeView);
                        }
                    }else{
                        for (int i1 = 1; i1 < parentLayout.getChildCount(); i1++) {
                            parentLayout.removeViewAt(i1);
                        }
                        if (!tempAddonOptionType.getPName().trim().contentEquals("Select Plus Size") &&
                                !tempAddonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                            View addonOptionTypeView = addAddonOptionType(parentLayout, tempAddonOptionType,addonTypeValue);
                            if (addonOptionTypeView != null){
                                parentLayout.addView(addonOptionTypeView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one addon type row and its value picker dialog. Returns null for a null type.
     */
    private View setAddonTypeView(AddonType addonType, String imageUrl) {
        if (addonType == null) {
            return null;
        }
        View addonTypeView = LayoutInflater.from(addonLinearLayout.getContext())
                .inflate(R.layout.layout_addon_type, addonLinearLayout, false);
        TextView addonTypeTitle = (TextView) addonTypeView.findViewById(R.id.addon_type_title);
        LinearLayout addonSpinner = (LinearLayout) addonTypeView.findViewById(R.id.main_addon_spinner_container);
        RelativeLayout addonMainSpinner = (RelativeLayout) addonTypeView.findViewById(R.id.main_addon_spinner);
        LinearLayout childLinearLayout = addonTypeView.findViewById(R.id.childLinearLayout);
        TextView addonTypeValueTitle = (TextView) addonTypeView.findViewById(R.id.addon_type_value_title);
        TextView addonPriceTextView = (TextView) addonTypeView.findViewById(R.id.addon_price);
        TextView stitchingMessageToChooseCustomFabric = (TextView) addonTypeView.findViewById(R.id.addon_type_message);
        stitchingMessageToChooseCustomFabric.setVisibility(View.GONE);

        String addonTypeName = addonType.getName();

        addonTypeTitle.setText(addonTypeName);
        addonMainSpinner.setTag(addonTypeName);


        LinearLayout plusSizeLL = (LinearLayout) addonTypeView.findViewById(R.id.plusSizeLL);
        Button customPlusSizeButton = (Button) addonTypeView.findViewById(R.id.customPlusSizeButton);
        Button customRegularButton = (Button) addonTypeView.findViewById(R.id.customRegularButton);
        TextView stitching_message_to_choose_custom_fabric = (TextView) addonTypeView.findViewById(R.id.fabricColorPrice);
        Button info = (Button) addonTypeView.findViewById(R.id.info);
        info.setTextColor(mContext.getResources().getColor(R.color.white));
        info.setText("i");
        info.setTransformationMethod(null);
        // Shows the plus size info only when it has entries, each on its own line.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addonType.getPlusSizeInfo().size()>0) {
                    String alertMessage = "";
                    for (int n = 0; n < addonType.getPlusSizeInfo().size(); n++) {
                        alertMessage = alertMessage + "\n" + addonType.getPlusSizeInfo().get(n);
                    }
                    showAlertForInfo(alertMessage,"PLUS SIZE INFO" );
                }
            }
        });

        // Plus size: highlights this button, then re-adds all option types including fabric
        // colour. addonTypeValue here is the field, read at click time.
        customPlusSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRegularButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));
                customRegularButton.setBackgroundResource(R.drawable.border_custom_stitching_button);
                customPlusSizeButton.setTextColor(mContext.getResources().getColor(R.color.white));
                customPlusSizeButton.setBackgroundResource(R.drawable.custom_stitching_button);
                isCustomPlusSizeButtonClicked = true;
                mProductDetailListener.onCustomStitchingPlusSizeButtonClicked(isCustomPlusSizeButtonClicked);
                setAddonOptionTypes(layoutForStandardStitchingClick, addonTypeValue, 1,true, false);
                stitching_message_to_choose_custom_fabric.setVisibility(View.VISIBLE);
                stitching_message_to_choose_custom_fabric.setText("Select Fabric Color - " + strSymbol + fabricColorPriceCustomStitching);
                updateTotalPrice(null,strSymbol, 0, "custom blouse stitching");
            }
        });

        // Full share when storage permission is granted or the stored preference allows asking.
        // Otherwise shares without the image.
        imagshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventManager.log("Share product clicked. " + R.id.share);
                if (mProductDetailFragment != null) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mProductDetailFragment.shareProduct();
                    } else {
                        if (mAppSharedPrefs.getAskForStoragePermission()) {
                            mProductDetailFragment.shareProduct();
                        } else {
                            mProductDetailFragment.shareProductWithoutImage();
                        }
                    }
                } else {
                    if (mAppSharedPrefs != null) {
                        mProductDetailWithSimilarProductsFragment.shareProductWithoutImage();
                    }
                }
            }

        });

        // Regular: restores the other highlight, drops plus size and fabric colour rows, and hides
        // the fabric price.
        customRegularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRegularButton.setTextColor(mContext.getResources().getColor(R.color.white));
                customRegularButton.setBackgroundResource(R.drawable.custom_stitching_button);
                customPlusSizeButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));
                customPlusSizeButton.setBackgroundResource(R.drawable.border_custom_stitching_button);
                isCustomPlusSizeButtonClicked = false;
                mProductDetailListener.onCustomStitchingPlusSizeButtonClicked(isCustomPlusSizeButtonClicked);
                setAddonOptionTypes(layoutForStandardStitchingClick, addonTypeValue, 1,false, true);
                stitching_message_to_choose_custom_fabric.setVisibility(View.GONE);
                updateTotalPrice(null,strSymbol, 0, "custom blouse stitching");
            }
        });

        // Position this view will take in addonLinearLayout. It matches the addon type's index
        // only while every earlier type produced a view.
        int index = addonLinearLayout.getChildCount();

        if (addonType.getAddonTypeValues() != null && !addonType.getAddonTypeValues().isEmpty()) {

            // The first value is applied as the default selection.
            final AddonTypeValue addonTypeValue = addonType.getAddonTypeValues().get(0);

            assignAddOnTypeValue(index, addonTypeValue.getId(), addonTypeValueTitle, addonPriceTextView
                    , addonTypeValue.getPName(), addonTypeValue.getPrice(), imageUrl);

            AddonAdapter addonAdapter = new AddonAdapter(addonType.getAddonTypeValues(), imageUrl);
            AlertDialog.Builder builder = new AlertDialog.Builder(addonMainSpinner.getContext())
                    .setCancelable(true)
                    .setTitle(addonTypeName)
                    .setAdapter(addonAdapter, getItemListener(index, addonType, childLinearLayout
                            , addonTypeValueTitle, addonPriceTextView, stitchingMessageToChooseCustomFabric, imageUrl, plusSizeLL, customRegularButton, customPlusSizeButton));

            // The dialog is built once and shown again on every tap.
            addonSpinner.setOnClickListener((v) -> builder.show());
        }
        return addonTypeView;
    }

    private void setButtonColor(RadioButton radioButton, int checkId) {
        if (radioButton.isChecked()) {
            radioButton.setTextColor(Color.WHITE);
        } else {
            radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(),R.color.colorPrimary2));
        }
    }

    private void setDisplayNewRating(Boolean canDisplay) {
        mRatingsRL.setVisibility(canDisplay ? View.VISIBLE : View.GONE);
    }

    private void setDisplayOldRating(Boolean canDisplay) {
        mRatingContainerRippleView.setVisibility(canDisplay ? View.VISIBLE : View.GONE);
    }

    private void setDisplayRating(Boolean canDisplay, View view) {
        view.setVisibility(canDisplay ? View.VISIBLE : View.GONE);
    }
}
