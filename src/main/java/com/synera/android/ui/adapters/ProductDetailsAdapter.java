package com.synera.android.ui.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// RecyclerView adapter for the product detail screen and its similar products.
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader,
        RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader,
        WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    // region Constants
    private static final String TAG = "ProductDetailsAdapter";
    /**
     * View type ids for RecyclerView rows. Each value must stay distinct, because RecyclerView
     * picks the holder type by this number.
     */
    private static final int PROGRESS_VIEW = 3;
    private static final int PRODUCT_DETAIL_VIEW = 0;
    private static final int SIMILAR_PRODUCTS_HEADER_VIEW = 1;
    private static final int SIMILAR_PRODUCTS_VIEW = 2;

    private static final String TYPE_CAN_CAN = "can can";
    private static final String TYPE_PLUS_SIZE_REGULAR_BLOUSE_STITCHING = "regular blouse stitching";
    private static final String TYPE_PLUS_SIZE_CUSTOM_BLOUSE_STITCHING = "custom blouse stitching";

    // endregion

    RelativeLayout re7;
    public BroadcastReceiver mMessageReceiver;
    private double[] addonPriceArray;
    private int[] prodTimeArray;
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private List<Integer> addOnOptionsIds;
    private List<AddonType> mAddOnType;
    private ArrayList<ArrayList<AddonTypeValue>> tempAddonTypeValues;
    private List<AddonOptionType> mAddonOptionTypes, addonOptionTypes;
    private ProductDetailFragment mProductDetailFragment;
    private ProductDetailWithSimilarProductsFragment mProductDetailWithSimilarProductsFragment;
    private List<AddonOptionValue> mAddOnOptionValue;
    private double mCanCanTotal = 0.0;
    private final List<String> mCanCanOption = new ArrayList<>();
    private String selectedStandardStitchingID = null;
    private CountDownTimer mProductDetailTimer;
    private boolean plusSizeEnable = true;
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    private ArrayList<Image> mImages;

    private Boolean mDisplayNewRatings = true;

    private LinearLayout LL7;
    private LinearLayout addonHeaderLayout;
    private LinearLayout addonLinearLayout;
    private TextView addonProdTime;
    private TextView addonTotalPrice;
    Button btnCheckCod;
    private ImageView imagshare;
    private ImageView img4;
    private ImageView imgShareProductDetail;
    private ImageView imgwishlist;
    private float initialX;
    private ImageView left_arrow;
    private LinearLayout li6;
    private LinearLayout ll5;
    private LinearLayout mAddCompleteLookLL;
    private RippleView mAddToCartRippleView;
    private TextView mBasedOnText;
    private RippleView mBuyNowRippleView;
    private RelativeLayout mCheckCodLinearLayout;
    private RippleView mCheckCodRippleView;
    private CodAsync mCodAsync;
    private RelativeLayout mCompleteTheLook;
    private RelativeLayout mConnectionContainerTabs;
    private TextView mCountDownTimerTextView;
    private TextView mCountDownTimerTextViewCounter;
    private TextView mDesigerName;
    private RippleView mDesignerNameRippleContainer;
    private RelativeLayout mDesignerRatingContainer;
    private TextView mDesignerRatingTextView;
    private TextView mDesignerReviewCount;
    private long mEndTime;
    private TextView mEstimatedDeliveryDate;
    private LinearLayout mHorizontalCircleLayout;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageViewStandardStitchingMessage;
    private TextView mInclusiveTax;
    private LinearLayout mInfiniteCirclePageIndicator;
    private TextView mInfoLink;
    private TextView mMRPText;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private LinearLayout mNewPriceIndicator;
    private LinearLayout mNoInternetLLTabs;
    private ImageView mOfferInfoImageView;
    private TextView mOfferMessage;
    private View mOfferTextDivider;
    private LinearLayout mOffersLL;
    private RelativeLayout mOffersRL;
    private RippleView mOrderOnWhatsAppRippleContainer;
    private Button mOutOfStockButton;
    private TextView mProductDiscountRate;
    private InfiniteViewPager mProductImageViewPager;
    private TextView mProductName;
    private TextView mProductOfferTextView;
    private TextView mProductOriginalPrice;
    private TextView mProductPrice;
    private TextView mProductRating;
    private LinearLayout mProductRatingContainer;
    private TextView mProductSizeTextView;
    private int mProductVariantId;
    private MaterialProgressBar mProgressWheel;
    private RelativeLayout mProgressWheelCod;
    private LinearLayout mProgressWheelLLTabs;
    private RippleView mQuickCodOrderButtonRippleView;
    private RippleView mQuickCodRippleView;
    private RatingBar mRatingBar;
    private RippleView mRatingContainerRippleView;
    private TextView mRatingStats;
    private RelativeLayout mRatingsRL;
    private ImageView mReadyToShip;
    private TextView mReviewOpinion;
    private RelativeLayout mReviewsContainer;
    private LinearLayout mReviewsLL;
    private TextView mRtsConditionalMsg;
    private LinearLayout mScrollLL;
    private int mSelectedImagePostion;
    private ImageView mSemiStitchLabel;
    private TextView mShippingChargesInfoTextView;
    private RecyclerView mSiblingList;
    private SimilarProducts mSimilarProductsList;
    private LinearLayout mSizeLinearLayout;
    private LinearLayout mSpecLL;
    private TextView mStandardStitchingMessage;
    private LinearLayout mStandardStitchingMessageLL;
    private ImageView mStarImageView;
    private long mStartTime;
    private ImageView mStitchLabel;
    private TabDetails mTabDetail;
    private RelativeLayout mTabsRLL;
    private LinearLayout mTncLL;
    private ImageView mTopOnly;
    private TextView mTvColorText;
    private TextView mTxtAvailable;
    private EditText mTxtCheckCod;
    private TextInputLayout mTxtHint;
    private ImageView mUnStitchLabel;
    private TextView mVariantPriceMessage;
    private TextView mVariantSizeChart;
    private TextView mWishListTextView;
    private ToggleButton mWishlistToggleButton;
    private boolean mWishlistToggleButtonChecked;
    private RelativeLayout mainSelectSizeLayout;
    private ImageView mute;
    private LinearLayout noInternetBottomLL;
    private View.OnTouchListener onTouchListener;
    private PlayerView playerView1;
    private MaterialProgressBar progressWheelBottom;
    private LinearLayout progressWheelBottomLL;
    private RippleView retryButtonRippleView;
    private ImageView right_arrow;
    private TextView similarProductsHeaderTextView;
    private ViewFlipper simpleViewFlipper;
    private TextView sizeText;
    private float startX;
    private ImageView unmute;
    private View view6;
    private String mTimeRemaining = "";
    private boolean mProductLoaded = false;
    private String mTnCString = "";
    private boolean mFromWishList = false;
    private int mSizeLinearLayout_Y = 0;
    private int mCheckCodLinearLayout_Y = 0;
    private boolean mSimilarProductsEmpty = false;
    private boolean priceNull = false;
    private View lastClickCircleView = null;
    private int mCurrentItemIndex = 0;
    private boolean exoplayer_status = false;
    private boolean exoplayer_control = false;
    LinearLayout layoutForStandardStitchingClick = null;
    AddonTypeValue addonTypeValue = null;
    private int finalMsize = 0;
    private int possize = 0;

    // region Constructor
    private final ProductDetailWithSimilarProductsFragment mFragment;
    private final ProductDetail mProductDetail;
    private String size;
    private final SharedPreferencesManager mAppSharedPrefs;
    private final AnimationSet mAnimationSet;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private final boolean mSimilarProductActive;
    private final ProductDetailListener mProductDetailListener;
    private final Context mContext;
    private String strSymbol;
    int imageHeight;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private boolean mDisplayRatings = true;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FirebaseCrashlytics crashlytics;
    private SimpleExoPlayer simpleExoPlayer;

    public ProductDetailsAdapter(ProductDetailWithSimilarProductsFragment fragment, ProductDetail productDetail,
                                 FragmentManager fragmentManager,
                                 BuyNowAddToCartDisplayListener buyNowAddToCartDisplayListener,
                                 ProductDetailListener productDetailListener,
                                 Context context, boolean similarProductActive, FirebaseRemoteConfig firebaseRemoteConfig, double dimenPXFromDP) {
        // The cast drops the fraction, so 240.7 px becomes 240.
        imageHeight = (int) dimenPXFromDP;
        Logger.d(TAG, "ProductDetailsAdapter created");

        crashlytics = FirebaseCrashlytics.getInstance();
        mFragment = fragment;
        mProductDetail = productDetail;

        EventManager.log("Product detail id : " + productDetail.getId());
        mAppSharedPrefs = new SharedPreferencesManager(context);
        mAnimationSet = new AnimationSet(false);
        mBuyNowAddToCartDisplayListener = buyNowAddToCartDisplayListener;
        mContext = context;
        mProductDetailListener = productDetailListener;
        mSimilarProductActive = similarProductActive;
        this.mFirebaseRemoteConfig = firebaseRemoteConfig;
        // Both rating flags are read once here. Remote config values fetched later do not affect
        // this adapter instance.
        mDisplayRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_ratings"));
        mDisplayNewRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_new_rating"));

        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);


        // Each adapter instance builds its own player when it is created.
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();

    }
    // endregion

    private View addAddonOptionType(LinearLayout addonSpinner, AddonOptionType addonOptionType, AddonTypeValue addon) {
        // A null option type yields a null view, and callers must handle that.
        if (addonOptionType == null) {
            return null;
        }
        // The option type must be non-null here. Only the exact string "checkbox" takes the
        // can-can path.
        if (addonOptionType.getOptionType().equals("checkbox")) {
            // The can-can total resets each time a checkbox row is built. The listener is told a
            // can-can addon is active, using this addon's id, so addon must be non-null.
            mCanCanTotal = 0.0;
            int temp_can_can_addon_id = addon.getId();
            mProductDetailListener.onCanCanClicked(true, temp_can_can_addon_id, addon);
            View spinnerItem = LayoutInflater.from(addonSpinner.getContext())
                    .inflate(R.layout.custom_stitching_option, addonSpinner, false);
            TextView canCanTextCheckBox = (TextView) spinnerItem.findViewById(R.id.cancan);
            CheckBox canCanChecked = (CheckBox) spinnerItem.findViewById(R.id.canCanChecked);
            List<AddonOptionValue> canCanOptionValueList = addonOptionType.getAddonOptionValues();
            // The label uses only the first option value's name, followed by the currency symbol
            // and the type's price. With no values, no row is built.
            if (canCanOptionValueList != null && canCanOptionValueList.size() > 0) {
                canCanTextCheckBox.setText(canCanOptionValueList.get(0).getPName() + " " + strSymbol + addonOptionType.getPrice());
                canCanChecked.setOnCheckedChangeListener((compoundButton, b) ->
                        onCanCanCheckedChanged(addonOptionType, compoundButton, b));
            } else {
                return null;
            }
            return spinnerItem;
        } else {
            // Any other option type tells the listener that no can-can addon is active and clears
            // its can-can line item.
            mProductDetailListener.onCanCanClicked(false, 0, null);
            mProductDetailListener.addCanCanToLineItem(null);
            View spinnerItem = LayoutInflater.from(addonSpinner.getContext())
                    .inflate(R.layout.layout_addon_option_type, addonSpinner, false);
            CheckBox isDoneCheckBox = (CheckBox) spinnerItem.findViewById(R.id.is_done);
            TextView mTextViewAddOnOptionTypePosition1 = (TextView) spinnerItem.findViewById(R.id.addon_type_option_title);
            LinearLayout linearLayoutSpinner = (LinearLayout) spinnerItem.findViewById(R.id.sub_addon_spinner_container);
            // These fields are reassigned on every non-checkbox call, so they always point at the
            // most recently built option row.
            mStandardStitchingMessageLL = (LinearLayout) spinnerItem.findViewById(R.id.standardStitchingMessageLL);
            mStandardStitchingMessage = (TextView) spinnerItem.findViewById(R.id.standardStitchingMessage);
            mImageViewStandardStitchingMessage = (ImageView) spinnerItem.findViewById(R.id.imageViewStandardStitchingMessage);
            RelativeLayout mSubAddOnSpinnerPosition1 = (RelativeLayout) spinnerItem.findViewById(R.id.sub_addon_spinner);
            TextView textViewPrice = (TextView) spinnerItem.findViewById(R.id.addon_option_value_price);

            final String name = addonOptionType.getPName();
            mTextViewAddOnOptionTypePosition1.setText(name);
            String selectedAddonOptionValue = null;
            // A type with a null or empty value list gets no click handler. Its row is shown with
            // no picker.
            if (addonOptionType.getAddonOptionValues() != null && !addonOptionType.getAddonOptionValues().isEmpty()) {
                List<AddonOptionValue> spinnerItems = addonOptionType.getAddonOptionValues();
                // A selection is resolved only when a selected id is set, and that id must match
                // one of this type's values. The first-time flag then mirrors the type's default
                // flag.
                if (!StringUtils.isBlank(addonOptionType.getSelectedId())) {
                    addonOptionType.setFirstTime(addonOptionType.isDefault());
                    selectedAddonOptionValue = getAddonOptionValue(addonOptionType, addonOptionType.getSelectedId()).getPName();
                }
                AddonChildAdapter adapter = new AddonChildAdapter(spinnerItems);
                assignAddonOptionType(addonOptionType, selectedAddonOptionValue, textViewPrice, selectedAddonOptionValue, isDoneCheckBox);
                // The child count is captured before the returned view is attached. The dialog
                // listener keeps this fixed position even if rows are added later.
                int count = addonSpinner.getChildCount();
                // The builder is made once and shown again on every tap. Its list comes from the
                // same values used to resolve the current selection.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mSubAddOnSpinnerPosition1.getContext())
                        .setCancelable(true)
                        .setTitle(name)
                        .setAdapter(adapter, getAddonOptionTypeListener(addonSpinner, count, addonOptionType, textViewPrice, isDoneCheckBox));
                linearLayoutSpinner.setOnClickListener(v -> {
                    builder.show();
                });
            }
            return spinnerItem;
        }
    }

    /**
     * Rebuilds one labelled spinner per option type of the chosen addon value, replacing the
     * previous set.
     */
    private void addOnOptionValue(View addOnSpinnerTypeValue, LinearLayout addonSpinner, List<AddonOptionType> mAddOnOptionType, int addOnTypePosition, int addonOptionPosition, ArrayList addOnTypeValues, ProductDetailHolder viewHolder) {
        mAddonOptionTypes = mAddOnOptionType;
        // The row must already be attached to a ViewGroup, or getParent() is null. Its index
        // places the rebuilt sub-spinners directly below it.
        int index = ((ViewGroup) addOnSpinnerTypeValue.getParent()).indexOfChild(addOnSpinnerTypeValue);
        // Clearing first keeps a repeated selection from stacking a second set of sub-spinners.
        addonSpinner.removeAllViews();
        ArrayList<String> finalAddonOptionId = new ArrayList<>();
        for (int innerType = 0; innerType < mAddonOptionTypes.size(); innerType++) {
            View spinnerItemAddOnOptionType = LayoutInflater.from(addonLinearLayout.getContext())
                    .inflate(R.layout.spiner_item_layout, addonLinearLayout, false);

            Spinner mSubAddOnSpinnerPosition1 = (Spinner) spinnerItemAddOnOptionType.findViewById(R.id.main_addon_spinner);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so this 50px indent is not scaled by screen density.
            relativeLayoutParams.setMargins(50, 0, 0, 0);
            mSubAddOnSpinnerPosition1.setLayoutParams(relativeLayoutParams);
            TextView stitching_size = (TextView) spinnerItemAddOnOptionType.findViewById(R.id.stitching_size);
            stitching_size.setVisibility(View.VISIBLE);
            stitching_size.setText(mAddonOptionTypes.get(innerType).getPName());

            mAddOnOptionValue = mAddonOptionTypes.get(innerType).getAddonOptionValues();

            AddonChildAdapter adapter = new AddonChildAdapter(mAddOnOptionValue);
            mSubAddOnSpinnerPosition1.setPrompt(mAddonOptionTypes.get(innerType).getPName());
            mSubAddOnSpinnerPosition1.setGravity(Gravity.CENTER_HORIZONTAL);
            // The loop index cannot be captured by the listener because it is not effectively
            // final. The tag carries it, and onItemSelected reads it back as real_index.
            mSubAddOnSpinnerPosition1.setTag(innerType);
            mSubAddOnSpinnerPosition1.setAdapter(adapter);
            mSubAddOnSpinnerPosition1.setVisibility(View.VISIBLE);
            mSubAddOnSpinnerPosition1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner's tag holds the index of its option type
                    int real_index = (int) adapterView.getTag();
                    // Option types are fetched again from mAddOnType at the captured positions,
                    // not from the list this method received, so the stored selection lands on the
                    // model held by mAddOnType. The mAddonOptionTypes field is overwritten on each
                    // selection.
                    mAddonOptionTypes = ((AddonTypeValue) (mAddOnType.get(addOnTypePosition).getAddonTypeValues().get(addonOptionPosition))).getAddonOptionTypes();
                    // Spinner reports an initial selection of position 0 once it is laid out, so
                    // the first value is stored as selected even if the user never touches the
                    // spinner.
                    String addonManipulationTypeValue = ((AddonOptionValue) mAddonOptionTypes.get(real_index).getAddonOptionValues().get(i)).getPName();

                    // The value's display name, not a numeric id, is what gets stored as the
                    // selected id.
                    mAddonOptionTypes.get(real_index).setSelectedId(addonManipulationTypeValue);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            addonSpinner.addView(spinnerItemAddOnOptionType, innerType);
        }

        // Android throws IllegalStateException if addonSpinner still has a parent, so it must be
        // detached before this call.
        addonLinearLayout.addView(addonSpinner, index + 1);
    }

    /**
     * Binds one similar-product card. Every field is reset on each call because holders are
     * recycled.
     */
    private void addSimilarProducts(Design productDetail, SimilarProductsHolder holder) {
        imgwishlist.setVisibility(View.GONE);
        String currencySymbol = Utils.getCurrencySymbol(productDetail.getHexSymbol(), productDetail.getStrCurrencySymbol(), productDetail.getSymbol());
        String designImageURL = getImageUrl(productDetail);
        String title = productDetail.getTitle();
        String designer = productDetail.getDesigner();
        Double price = productDetail.getPrice();
        Double discountPrice = productDetail.getDiscountPrice();


        // A scheme is added when missing so Uri.parse yields an absolute URI Glide can load.
        Uri image = Uri.parse(Utils.addHttpSchemeIfMissing(designImageURL));
        Glide.with(mContext).load(image).into(holder.blockImageview);

        holder.cardView.setOnClickListener(view -> onSimilarProductClicked(productDetail, view));
        if (mDisplayNewRatings) {
            holder.mProductRatingContainer.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.mProductRatingContainer.setVisibility(View.GONE);

        }
        showRatings(productDetail.getRating(), holder, productDetail.getTotalReview());
        // The star bar is used only for a positive rating in the old rating style.
        if (productDetail.getRating() != null && productDetail.getRating() > 0 && !mDisplayNewRatings) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(productDetail.getRating());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // These calls run after the visibility set above, so the remote config flags always decide
        // the final state. The new container shows only when both flags are on. The old bar shows
        // only when ratings are on and new ratings are off.
        setDisplayRating(mDisplayRatings && mDisplayNewRatings, holder.mProductRatingContainer);
        setDisplayRating(mDisplayRatings && !mDisplayNewRatings, holder.ratingBar);
        // The offer line shows only for a non-null, non-empty message. Otherwise it is hidden, so
        // a recycled card does not keep an old offer.
        if (productDetail.getProductOffer() != null &&
                productDetail.getProductOffer().getMsg() != null &&
                !productDetail.getProductOffer().getMsg().equals("")) {
            holder.mBuy1Get1FreeTextView.setText(productDetail.getProductOffer().getMsg());
            holder.mBuy1Get1FreeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mBuy1Get1FreeTextView.setVisibility(View.GONE);
        }

        if (productDetail.getSyneraCertified()) {
            holder.mSyneraCertifiedImageView.setVisibility(View.VISIBLE);
            holder.mSyneraCertifiedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.synera_certified));
        } else {
            holder.mSyneraCertifiedImageView.setVisibility(View.GONE);
        }

        // A null title or designer is written as an empty string, so a recycled card does not keep
        // the previous product's text.
        if (title == null)
            holder.blockTextView.setText("");
        else
            holder.blockTextView.setText(title);

        if (designer == null)
            holder.blockDesignerTextView.setText("");
        else
            holder.blockDesignerTextView.setText("By " + designer);

        String pricestr = String.valueOf(price);
        // Rupee prices are shown without decimals
        if (currencySymbol.equalsIgnoreCase("20B9")) {
            // The discount price must be non-null because it is unboxed. intValue truncates, so
            // 1499.99 shows as 1499.
            holder.txtPrice.setText(strSymbol.concat(String.valueOf(discountPrice.intValue())));
        } else {
            holder.txtPrice.setText(strSymbol.concat(String.valueOf(discountPrice)));
        }

        Double discountPercent = productDetail.getDiscountPercent();
        // Both prices are unboxed for the comparison and must be non-null. For example, price
        // 2000, discount price 1500 and discount percent 25.0 show "1500", a struck-out "2000" and
        // "(25% Off)".
        if (Double.compare(price, discountPrice) != 0) {
            String ifDiff = String.valueOf(discountPrice);

            holder.txtPriceDiscounted.setVisibility(View.VISIBLE);
            holder.txtDiscount.setVisibility(View.VISIBLE);

            if (currencySymbol.equalsIgnoreCase("20B9")) {
                holder.txtPriceDiscounted.setText(strSymbol.concat(String.valueOf(price.intValue())));
                // intValue truncates the percentage, so 33.9 shows as "33% Off".
                holder.txtDiscount.setText("".concat("(" + discountPercent.intValue() + "% Off)"));
            } else {
                holder.txtPriceDiscounted.setText(strSymbol.concat(String.valueOf(price)));
                holder.txtDiscount.setText("".concat("(" + discountPercent.intValue() + "% Off)"));
            }

            // This sets the paint flags to strike-through alone, replacing any other flags on the
            // view.
            holder.txtPriceDiscounted.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtPriceDiscounted.setVisibility(View.GONE);
            holder.txtDiscount.setVisibility(View.VISIBLE);
        }

    }
}
