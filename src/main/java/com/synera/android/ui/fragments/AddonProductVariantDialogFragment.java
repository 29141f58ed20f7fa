/*
 * Shows a bottom-anchored dialog in one of two modes, chosen by which JSON string argument is
 * present. With "addonProduct", it shows the add-on's image, title, prices and a horizontal
 * variant list. That list's adapter calls back into addonDesignToLineItem, and Select then hands
 * the pick to the listener. With "designSizes", it inflates one button per in-stock variant, and
 * Select reports the chosen variant id. In both modes, a confirmed Select dismisses the dialog and
 * then calls an action on the owning page fragment. Selection state lives in fields shared between
 * the click lambdas and the adapter callback.
 */
package com.synera.android.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.OptionTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.AddonProductVariantAdapter;
import com.synera.android.ui.adapters.ProductDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with two modes, picked by the arguments: an add-on product with its variants, or a
 * row of size buttons for the product. After a confirmed pick, the caller fragment's
 * onAddToCartClicked runs (in size mode, the buy now or Quick COD that asked for the size).
 */
public class AddonProductVariantDialogFragment extends DialogFragment implements AddonProductVariantAdapter.AddonProductVariant{
    /**
     * Page fragment whose buy and cart actions run after a confirmed pick; null only when the
     * framework recreated the dialog through the no-argument constructor.
     */
    private final ProductDetailWithSimilarProductsFragment mFragment;
    public static final String TAG = LoginDialogFragment.class.getSimpleName();

    //UI CONTENT
    View view;
    /**
     * In add-on mode this holds the "viewIndex" argument that is passed back to the listener. In
     * size mode it is reused as the loop counter, so afterwards it equals the variant count.
     */
    int viewIndex=0;
    private AddonProduct mAddonProduct;
    /**
     * Starts empty, but it is replaced by the "strSymbol" argument, which may be null. That is why
     * every price line checks it for null before prefixing.
     */
    private String strSymbol = "";
    private String id;
    private String value;
    private String price;
    private String discountPrice;
    private TextView mAddonDialogDesignPrice;
    private TextView mAddonDialogDiscountPrice;
    private TextView mAddonDialogPercentOff;
    private Button mAddonDialogSelect;
    private LinearLayout mAddonProductVariantSizeLL;
    private TextView sizeText;
    /**
     * Id of the last tapped size button, reported through changeSizeVariantViewColor when Select
     * is pressed.
     */
    private int variantID;
    /**
     * The previously highlighted size button and its label (sizeText), kept so the next tap can
     * restore their unselected colors.
     */
    private View lastClickView = null;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * yet both Select handlers and onDismiss call it.
     */
    private addonProdctVariantToLineItem addonProdctVariantToLineItem;
    /**
     * Guards both Select buttons. It is set by a size tap or by the adapter callback, and reset to
     * false when add-on mode is set up.
     */
    boolean isVariantSelected = false;
    boolean isForAddOn = false;

    public AddonProductVariantDialogFragment(ProductDetailWithSimilarProductsFragment mFragment, ProductDetailsAdapter addonDesignSelectedListener) {
        this.mFragment = mFragment;
        // ProductDetailsAdapter is assigned to the listener interface type, so it receives
        // addToLineItem, uncheckCheckBoxAddonDesign and changeSizeVariantViewColor.
        this.addonProdctVariantToLineItem = addonDesignSelectedListener;
    }

    public AddonProductVariantDialogFragment(ProductDetailWithSimilarProductsFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * Used when the framework recreates the dialog, after a rotation for example. The page and its
     * adapter are not handed back then, so onCreate closes the dialog.
     */
    public AddonProductVariantDialogFragment() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the page fragment, no Select action could run, so a recreated instance is closed
        // at once; dismissAllowingStateLoss avoids a state-loss exception this early in the
        // lifecycle.
        if (mFragment == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Refreshes both price lines for a chosen variant. The first argument goes to the plain line
     * with no space after the symbol, and the second is struck through with a space. With symbol
     * "Rs", "499" and "599", this gives "Rs499" and a struck "Rs 599".
     */
    private void setPrice(String designPrice, String discountPrice){
        if(strSymbol != null){
            mAddonDialogDesignPrice.setText(strSymbol.concat(designPrice));
        }else{
            mAddonDialogDesignPrice.setText(designPrice);
        }
        String designPriceWithHash;
        if(strSymbol != null){
            designPriceWithHash = strSymbol.concat(" ".concat(discountPrice));
        }else{
            designPriceWithHash = String.valueOf(discountPrice);
        }
        Spannable designPriceWithStrike = new SpannableString(designPriceWithHash);
        // The span covers the whole string, symbol included, from 0 to its length.
        designPriceWithStrike.setSpan(new StrikethroughSpan(), 0, designPriceWithHash.length(),
                0);
        mAddonDialogDiscountPrice.setText(designPriceWithStrike);
    }

    private void setupAddOnVariant(){
        // The add-on variant is handed over first, then the dialog is dismissed, then the page's
        // add-to-cart runs. Dismissing also triggers onDismiss, which calls
        // uncheckCheckBoxAddonDesign for this add-on.
        mAddonDialogSelect.setOnClickListener(v->{
            if(isVariantSelected){
                addonProdctVariantToLineItem.addToLineItem(id,value,viewIndex,price,discountPrice);
                dismiss();
                mFragment.onAddToCartClicked();
            }else {
                Toast.makeText(getContext(), "Select Size to Proceed...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupSizeVariant(){
        ArrayList<Variant> variants = null;

        TextView sizeTextView = (TextView) view.findViewById(R.id.sizeTextView);
        // The heading is hidden in size mode; only the row of buttons is shown.
        sizeTextView.setVisibility(View.GONE);
        if (getArguments() != null) {
            // The whole product detail is parsed, but only its variants are used. onCreateView
            // calls this only when "designSizes" is present, so the parsed object is expected to
            // be non-null.
            ProductDetail conversation = new Gson().fromJson(getArguments().getString("designSizes"), ProductDetail.class);
            Logger.d("KurtiSize", "" + conversation.getHexSymbol());

            variants = (ArrayList<Variant>) conversation.getVariants();

        }

        // Cleared before inflating, so calling this again does not duplicate buttons.
        mAddonProductVariantSizeLL.removeAllViews();
        if (variants != null) {
            for (viewIndex = 0; viewIndex < variants.size(); viewIndex++) {
                View variantView = LayoutInflater.from(getContext()).inflate(R.layout.addon_products_button_layout, mAddonProductVariantSizeLL, false);
                TextView variantText = (TextView) variantView.findViewById(R.id.variantButton);
                LinearLayout mainLayout = (LinearLayout) variantView.findViewById(R.id.horizentol_main_layout);

                Variant variant = variants.get(viewIndex);
                List<OptionTypeValue> optionTypeValues = variant.getOptionTypeValues();
                // Variants with quantity 0 or less get no button at all, so they cannot be picked.
                if (variant.getQuantity() > 0) {
                    // Each option value overwrites the label, so the button shows the last value's
                    // name. The click listener is set again on each pass, and all passes register
                    // the same action.
                    for (int j = 0; j < optionTypeValues.size(); j++) {
                        variantText.setText((optionTypeValues.get(j).getName()));
                        Logger.d("optionTypeValues", "" + variant.getOptionTypeValues().get(j).getName());

                        mainLayout.setOnClickListener(view -> {


                            // The lambda parameter shadows the fragment's view field, so lookups
                            // here search the tapped button's layout, not the dialog.
                            variantID = variant.getId();
                            isVariantSelected = true;
                            TextView sizeText1 = (TextView) view.findViewById(R.id.variantButton);

                            // Reset the previously selected size before highlighting the new one
                            if (lastClickView != null && sizeText != null) {
                                lastClickView.setBackgroundResource(R.drawable.square_light_white_layout);
                                sizeText.setTextColor(getContext().getResources().getColor(R.color.sizecolor));
                                sizeText.setBackgroundColor(getContext().getResources().getColor(R.color.sizecolor2));
                            }
                            // The tapped button becomes the one to reset on the next tap, so only
                            // one size stays highlighted.
                            lastClickView = view;
                            sizeText = sizeText1;
                            view.setBackgroundResource(R.drawable.square_layout);
                            sizeText.setTextColor(getContext().getResources().getColor(R.color.white));
                            sizeText.setBackgroundColor(getContext().getResources().getColor(R.color.textcolor2));
                        });


                    }
                    mAddonProductVariantSizeLL.addView(variantView);
                }
            }

            // Size mode reports only the variant id, then picks the page action from its flags in
            // order: buy now, then Quick COD, then add to cart as the fallback.
            mAddonDialogSelect.setOnClickListener(v -> {
                if (isVariantSelected) {
                    addonProdctVariantToLineItem.changeSizeVariantViewColor(variantID);
                    dismiss();
                    if (mFragment.mPlaceOrderClicked) mFragment.onBuyNowClicked();
                    else if (mFragment.mQuickCodClicked) mFragment.onQuickCodClicked();
                    else mFragment.onAddToCartClicked();
                } else {
                    Toast.makeText(getContext(), "Select Size to Proceed...", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Adapter callback for a tapped add-on variant. It stores the pick for the Select handler and
     * rewrites the shown prices with the variant's price and discount price.
     */
    @Override
    public void addonDesignToLineItem(String id, String value, String price, String discountPrice) {
        this.id =id;
        this.value =value;
        isVariantSelected = true;
        this.price = price;
        this.discountPrice = discountPrice;
        setPrice(price,discountPrice);
        isVariantSelected = true;
    }

    /**
     * Implemented by the listener. addToLineItem receives an add-on pick,
     * uncheckCheckBoxAddonDesign runs when an add-on dialog closes, and changeSizeVariantViewColor
     * receives the chosen size variant id.
     */
    public interface addonProdctVariantToLineItem{
        void addToLineItem(String id, String name, int viewIndex, String price, String discountPrice);
        void uncheckCheckBoxAddonDesign(int viewIndex, String addonDesignId);
        void changeSizeVariantViewColor(int sizeVariantKey);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window has no title, resizes for the soft keyboard, wraps its width, sits at the
        // bottom and slides in with the SlideUpDownDialog animation; onStart later sets the final
        // size.
        Dialog dialog = new Dialog(getActivity(), R.style.LoginDialogFragment2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(dialog.getWindow().getAttributes());
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        p.windowAnimations = R.style.SlideUpDownDialog;
        dialog.getWindow().setAttributes(p);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception during setup is only logged, and the view field is still returned,
        // possibly half set up, or null if inflation itself failed.
        try {
            view = inflater.inflate(R.layout.addon_product_variant_popup_dialog, container, false);

            getDialog().setCanceledOnTouchOutside(true);
            ImageView addonProductImageView = (ImageView) view.findViewById(R.id.addonDialogImageView);
            RelativeLayout addonProductRL = (RelativeLayout) view.findViewById(R.id.addonProductDialogRL);
            mAddonProductVariantSizeLL = (LinearLayout) view.findViewById(R.id.addonProductVariantSizeLL);
            mAddonDialogSelect = (Button) view.findViewById(R.id.addonDialogSelect);

            // The "addonProduct" argument takes precedence; "designSizes" is only checked when it
            // is absent, and with neither present just the bare layout is shown.
            if (getArguments() != null && getArguments().getString("addonProduct") != null) {
                isForAddOn = false;
                isVariantSelected = false;
                mAddonProduct = new Gson().fromJson(getArguments().getString("addonProduct"), AddonProduct.class);

                // Without a master image, a fixed string is given to Glide instead of a URL; the
                // error drawable set on the request covers a failed load.
                String imageUrl = (mAddonProduct != null ? mAddonProduct.getMasterImage() : null) != null ? Utils.addHttpSchemeIfMissing(mAddonProduct.getMasterImage()) : "R.drawable.placeholder_image_small";
                strSymbol = getArguments().getString("strSymbol");
                this.viewIndex = getArguments().getInt("viewIndex");

                ((RequestBuilder) Glide.with(getContext()).load(imageUrl).error(R.drawable.placeholder_image_small)).into(addonProductImageView);

                TextView addonDialogDesingTitle = (TextView) view.findViewById(R.id.addonDialogDesingTitle);
                addonDialogDesingTitle.setText(mAddonProduct.getTitle());

                mAddonDialogSelect = (Button) view.findViewById(R.id.addonDialogSelect);

                mAddonDialogDesignPrice = (TextView) view.findViewById(R.id.addonDialogDesignPrice);
                mAddonDialogDiscountPrice = (TextView) view.findViewById(R.id.addonDialogDiscountPrice);
                // In this initial display, the plain line shows the discount price and the struck
                // line shows the regular price; setPrice replaces both once a variant is tapped.
                if (mAddonProduct.getDiscountPrice() != null) {
                    mAddonDialogDesignPrice = (TextView) view.findViewById(R.id.addonDialogDesignPrice);
                    if (strSymbol != null) {
                        mAddonDialogDesignPrice.setText(strSymbol.concat(mAddonProduct.getDiscountPrice().toString()));
                    } else {
                        mAddonDialogDesignPrice.setText(mAddonProduct.getDiscountPrice().toString());
                    }
                    mAddonDialogDesignPrice.setVisibility(View.VISIBLE);
                }

                if (mAddonProduct.getPrice() != null) {
                    mAddonDialogDiscountPrice = (TextView) view.findViewById(R.id.addonDialogDiscountPrice);
                    mAddonDialogDiscountPrice.setVisibility(View.VISIBLE);
                    String designPriceWithHash;
                    if (strSymbol != null) {
                        designPriceWithHash = strSymbol.concat(" ".concat(mAddonProduct.getPrice().toString()));
                    } else {
                        designPriceWithHash = String.valueOf(mAddonProduct.getPrice());
                    }
                    Spannable designPriceWithStrike = new SpannableString(designPriceWithHash);
                    designPriceWithStrike.setSpan(new StrikethroughSpan(), 0, designPriceWithHash.length(),
                            0);
                    mAddonDialogDiscountPrice.setText(designPriceWithStrike);
                }

                if (mAddonProduct.getDiscountPercent() != null) {
                    mAddonDialogPercentOff = (TextView) view.findViewById(R.id.addonDialogPercentOff);
                    // A percent of 30 is shown as "(30% OFF)"; without a percent, the label is
                    // hidden.
                    String discountWithParenthesis = "(".concat(mAddonProduct.getDiscountPercent().toString());
                    discountWithParenthesis = discountWithParenthesis.concat("% OFF)");
                    mAddonDialogPercentOff.setText(discountWithParenthesis);
                    mAddonDialogPercentOff.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.addonDialogPercentOff).setVisibility(View.GONE);
                }
                //recycler View for button of different size

                RecyclerView variantRecyclerView = (RecyclerView) view.findViewById(R.id.adoonProductVariantRecyclerView);
                variantRecyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                variantRecyclerView.setLayoutManager(linearLayoutManager);
                // The adapter gets this dialog as its AddonProductVariant callback, which is how
                // addonDesignToLineItem is reached.
                variantRecyclerView.setAdapter(new AddonProductVariantAdapter(mAddonProduct, getActivity(), getContext(), this));


                addonProductRL.setVisibility(View.VISIBLE);
                setupAddOnVariant();
            } else if(getArguments() != null && getArguments().getString("designSizes") != null){
                addonProductRL.setVisibility(View.GONE);
                setupSizeVariant();
            }
        } catch (Exception e) {
            CrashReportManager.logException(TAG + " AddonProDialogFragment" + e.toString());
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal in add-on mode, whether by Select, back or outside touch, and
        // passes the stored index and add-on id to the listener.
        if(getArguments() != null && getArguments().getString("addonProduct") != null) {
            addonProdctVariantToLineItem.uncheckCheckBoxAddonDesign(viewIndex, mAddonProduct.getId().toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();


        Activity activity = getActivity();

        // The display size is read each time the dialog starts. Add-on mode takes half the height
        // and size mode a third, each 10 pixels narrower than the screen. On a 1080 by 2340
        // display, that is 1070 by 1170 or 1070 by 780.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (dialog != null) {
            // This full-height layout is overwritten straight after by one of the two sizes below.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);

            if(getArguments() != null && getArguments().getString("addonProduct") != null) {
                dialog.getWindow().setLayout(size.x - 10, size.y / 2);
            } else{
                dialog.getWindow().setLayout(size.x - 10, size.y / 3);
            }
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
