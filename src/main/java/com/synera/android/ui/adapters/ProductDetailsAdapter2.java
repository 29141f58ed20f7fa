package com.synera.android.ui.adapters;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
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
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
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
import com.synera.android.managers.EventManager;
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
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment2;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds the product detail screen. It also serves as the callback target for the tab, COD and
 * wishlist loaders, for ripple clicks and for the addon variant dialog, so those results arrive
 * here.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TYPE_CAN_CAN = "can can";
    private MediaPlayer mp;

    private static final long MAX_TOUCH_DURATION = 100L;
    private long mStartTime;
    private long mEndTime;

    private static final String TAG = "ProductDetailsAdapter2";
    private static final int SIMILAR_PRODUCTS_VIEW = 0;
    private static final int PRODUCT_DETAIL_VIEW = 1;
    private static final int PROGRESS_VIEW = 3;
    private static final int SIMILAR_PRODUCTS_HEADER_VIEW = 1;
    private static final int CLICK_ON_WEBVIEW = 1;
    private final ProductDetailWithSimilarProductsFragment2 mFragment;
    private final ProductDetail mProductDetail;
    private final SharedPreferencesManager mAppSharedPrefs;
    private final AnimationSet mAnimationSet;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private final Context mContext;
    private final ProductDetailListener mProductDetailListener;
    private final boolean mSimilarProductActive;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private SimilarProducts mSimilarProductsList;
    private CountDownTimer mProductDetailTimer;
    private ProductDetailFragment mProductDetailFragment;
    private ProductDetailWithSimilarProductsFragment mProductDetailWithSimilarProductsFragment;
    private ImageView mStarImageView;
    private EditText mTxtCheckCod;
    private ImageView left_arrow;
    private ImageView right_arrow;
    private int[] prodTimeArray;
    private double[] addonPriceArray;
    private TextView addonProdTime;
    private TextView addonTotalPrice;
    private LinearLayout mScrollLL, mAddCompleteLookLL, mReviewsLL, mInfiniteCirclePageIndicator, mNewPriceIndicator, noInternetBottomLL,
            mHorizontalCircleLayout, addonLinearLayout, mNoInternetLLTabs, mProgressWheelLLTabs, mSpecLL, mCheckCodLinearLayout, mTncLL, linearLayout4, view11, li6, mStandardStitchingMessageLL, mOffersLL;
    private RelativeLayout mTabsRLL, mDesignerRatingContainer,
            mRatingsRL, mProgressWheelCod, mConnectionContainerTabs,
            mCompleteTheLook, mainSelectSizeLayout, mReviewsContainer, mOffersRL;
    RelativeLayout re7;
    private TextView mDesigerName, mProductName, mInfoLink, mProductRating, mRatingStats, mProductPrice,
            mProductOriginalPrice, mProductDiscountRate, mEstimatedDeliveryDate, mBasedOnText, mVariantSizeChart, mVariantPriceMessage,
            mReviewOpinion, mDesignerReviewCount, mStandardStitchingMessage, mOfferMessage;
    private MaterialProgressBar mProgressWheel, progressWheelBottom;
    private CodAsync mCodAsync;
    private LinearLayout progressWheelBottomLL,
            mSizeLinearLayout;
    private LinearLayout addonHeaderLayout;
    private LinearLayout mProductRatingContainer;
    private Button mOutOfStockButton;
    private RippleView mCheckCodRippleView, mQuickCodRippleView, mOrderOnWhatsAppRippleContainer, mQuickCodOrderButtonRippleView, mDesignerNameRippleContainer,
            mAddToCartRippleView, mBuyNowRippleView, retryButtonRippleView, mRatingContainerRippleView;
    private String strSymbol;
    private TextView mCountDownTimerTextView,
            mCountDownTimerTextViewCounter;
    private String mTimeRemaining = "";
    private ImageView imagshare;
    private ImageView img4;
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private TextView mTxtAvailable;
    private TextView mShippingChargesInfoTextView;
    private TabDetails mTabDetail;
    private ViewSwitcher simpleViewSwitcher;
    private HorizontalScrollView mHorizontalScrollView;
    private float initialX;
    private float startX;
    private ImageView imageView4;
    private ViewFlipper simpleViewFlipper;
    private ImageView mReadyToShip;
    private TextView sizeText;
    private List<AddonType> mAddOnType;
    private String size;
    private ToggleButton mWishlistToggleButton, mWishlistToggleButton2;
    private boolean mWishlistToggleButtonChecked;
    private TextView mWishListTextView;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private Boolean mDisplayNewRatings = true;
    private RatingBar mRatingBar;
    private boolean mDisplayRatings = true;
    private boolean mProductLoaded = false;
    private TextView mDesignerRatingTextView;
    private TextView mRtsConditionalMsg;
    private TextView mProductSizeTextView;
    private TextView similarProductsHeaderTextView;
    private int mSelectedImagePostion;
    private int mProductVariantId;
    private ArrayList<Image> mImages;
    private InfiniteViewPager mProductImageViewPager;
    private ImageView mSemiStitchLabel;
    private ImageView mStitchLabel;
    private ImageView mUnStitchLabel;
    private ImageView mTopOnly;
    private WebView webView;
    private String mTnCString = "";
    private boolean mFromWishList = false;
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    private int mSizeLinearLayout_Y = 0;
    private int mCheckCodLinearLayout_Y = 0;
    private boolean mSimilarProductsEmpty = false;
    ImageView imz5;
    private double mCanCanTotal = 0.0D;
    private final List<String> mCanCanOption = new ArrayList<>();
    private boolean priceNull = false;
    private View.OnTouchListener onTouchListener;
    private List<AddonOptionType> mAddonOptionTypes;
    private List<AddonOptionType> addonOptionTypes;
    private List<AddonOptionValue> mAddOnOptionValue;
    private ImageView mImageViewStandardStitchingMessage;
    private ArrayList<ArrayList<AddonTypeValue>> tempAddonTypeValues;
    private String selectedStandardStitchingID = null;
    private boolean plusSizeEnable = false;
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    private List<Integer> addOnOptionsIds;
    private View lastClickCircleView = null;
    private int mCurrentItemIndex = 0;
    LinearLayout layoutForStandardStitchingClick = null;
    AddonTypeValue addonTypeValue = null;
    private int finalMsize = 0;
    private int possize = 0;
    FirebaseCrashlytics crashlytics;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private static final String TYPE_PLUS_SIZE_REGULAR_BLOUSE_STITCHING = "regular blouse stitching";
    private static final String TYPE_PLUS_SIZE_CUSTOM_BLOUSE_STITCHING = "custom blouse stitching";

    private ImageView mOfferInfoImageView;
    private TextView mProductOfferTextView;

    private View mOfferTextDivider;

    public ProductDetailsAdapter2(ProductDetailWithSimilarProductsFragment2 fragment, ProductDetail
            productDetail, FragmentManager fragmentManager, BuyNowAddToCartDisplayListener
                                          buyNowAddToCartDisplayListener, ProductDetailListener mProductDetailListener, Context mContext,
                                  boolean mSimilarProductActive, FirebaseRemoteConfig mFirebaseRemoteConfig) {

        Logger.d(TAG, "ProductDetailsAdapter2 created");

        crashlytics = FirebaseCrashlytics.getInstance();

        this.mFragment = fragment;
        this.mProductDetail = productDetail;
        // productDetail must be non-null, since its id is read immediately.
        EventManager.log("Product detail id : " + productDetail.getId());

        mAppSharedPrefs = new SharedPreferencesManager(mContext);
        mAnimationSet = new AnimationSet(false);
        this.mBuyNowAddToCartDisplayListener = buyNowAddToCartDisplayListener;
        this.mContext = mContext;
        this.mProductDetailListener = mProductDetailListener;
        this.mSimilarProductActive = mSimilarProductActive;
        this.mFirebaseRemoteConfig = mFirebaseRemoteConfig;
        // Both rating flags are read once here; later remote-config fetches do not affect an
        // adapter that already exists.
        mDisplayRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_ratings"));
        mDisplayNewRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_new_rating"));
        sharedPreferences = mContext.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

        Log.v("Track1", "adapter");

    }


    /**
     * Builds one row for an addon option type: a checkbox row for can-can style types, otherwise a
     * title, price and tap-to-choose dialog. Returns null for a null type, or for a checkbox type
     * with no values. A non-checkbox type with no values gets a titled row with no click handling.
     */
    private View addAddonOptionType(LinearLayout parentLayout, AddonOptionType addonOptionType, AddonTypeValue addonTypeValue) {
        if (addonOptionType == null) {
            return null;
        }

        View view = null;

        // getOptionType() must not be null here. Only "checkbox" takes the can-can path; every
        // other type gets the dialog-backed option row.
        if (addonOptionType.getOptionType().equals("checkbox")) {
            mCanCanTotal = 0D;
            // For checkbox types addonTypeValue must be non-null, since its id is read
            // unconditionally.
            int optionTypesId = addonTypeValue.getId();
            // The listener is told the can-can option is active before the option values are
            // checked, so this call has already been made even when the method then returns null
            // for an empty value list.
            mProductDetailListener.onCanCanClicked(true, optionTypesId, addonTypeValue);
            view = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.custom_stitching_option, parentLayout, false);
            TextView value = (TextView) view.findViewById(R.id.cancan);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.canCanChecked);
            List<AddonOptionValue> addonOptionValues = addonOptionType.getAddonOptionValues();

            if (addonOptionValues == null || addonOptionValues.size() <= 0) {
                return null;
            }

            // Label is the first value's name, a space, the currency symbol and the option type's
            // price; with strSymbol "$" and price 5 it reads "Net $5" for a value named "Net".
            value.setText(addonOptionValues.get(0).getPName() + " " + strSymbol + addonOptionType.getPrice());
            checkBox.setOnCheckedChangeListener((compoundButton, onCheck) -> onCanCanCheckedChanged(addonOptionType, compoundButton, onCheck));
        } else {
            // Non-checkbox types clear any can-can state on the listener, both the active flag and
            // the line item.
            mProductDetailListener.onCanCanClicked(false, 0, null);
            mProductDetailListener.addCanCanToLineItem(null);
            view = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.layout_addon_option_type, parentLayout, false);
            final CheckBox isDone = (CheckBox) view.findViewById(R.id.is_done);
            final TextView addonTypeTitle = (TextView) view.findViewById(R.id.addon_type_option_title);
            final LinearLayout spinnerContainer = (LinearLayout) view.findViewById(R.id.sub_addon_spinner_container);
            // These fields are reassigned on every call, so they always refer to the most recently
            // built option row.
            mStandardStitchingMessageLL = (LinearLayout) view.findViewById(R.id.standardStitchingMessageLL);
            mStandardStitchingMessage = (TextView) view.findViewById(R.id.standardStitchingMessage);
            mImageViewStandardStitchingMessage = (ImageView) view.findViewById(R.id.imageViewStandardStitchingMessage);
            RelativeLayout mainSpinner = (RelativeLayout) view.findViewById(R.id.sub_addon_spinner);
            final TextView value = (TextView) view.findViewById(R.id.addon_option_value_price);


            String optionName = addonOptionType.getPName();
            String fabric = null;
            addonTypeTitle.setText(optionName);
            final String pName;
            if (addonOptionType.getAddonOptionValues() != null && !addonOptionType.getAddonOptionValues().isEmpty()) {
                if (!StringUtils.isBlank(addonOptionType.getSelectedId())) {
                    // First-time state follows the type's default flag only when a selection
                    // already exists.
                    addonOptionType.setFirstTime(addonOptionType.isDefault());
                    pName = getAddonOptionValue(addonOptionType, addonOptionType.getSelectedId()).getPName();
                    fabric = pName;
                } else {
                    pName = null;
                }
                AddonChildAdapter addonChildAdapter = new AddonChildAdapter(addonOptionType.getAddonOptionValues());
                assignAddonOptionType(addonOptionType, pName, value, fabric, isDone);
                // Child count before the returned view is added, i.e. the index that view takes if
                // it is appended next.
                final int parentLayoutPosition = parentLayout.getChildCount();

                // The builder is created once per row; every tap on the container shows a fresh
                // dialog from it, titled with the option name.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mainSpinner.getContext())
                        .setCancelable(true)
                        .setTitle(optionName)
                        .setAdapter(addonChildAdapter, getAddonOptionTypeListener(parentLayout, parentLayoutPosition, addonOptionType, value, isDone));
                spinnerContainer.setOnClickListener(view1 -> builder.show());
            }
        }
        return view;
    }


    /**
     * Rebuilds mainSpinner with one labelled Spinner per option type and inserts it into
     * addonLinearLayout just after currentChild. i and x select the addon type and its value whose
     * option types the selections are written to.
     */
    private void addOnOptionValue(View currentChild, LinearLayout mainSpinner, List<AddonOptionType> addonOptionTypes, int i, int x, ArrayList mAddOnDialogStrings, ProductDetailHolder holder1) {
        mAddonOptionTypes = addonOptionTypes;

        // Read before anything is added, so the rebuilt spinner block lands directly after
        // currentChild. currentChild must already be attached to a ViewGroup or this throws.
        int currentChildIndex = ((ViewGroup) currentChild.getParent()).indexOfChild(currentChild);

        // Clears the block so repeated calls rebuild one spinner per option type instead of
        // stacking duplicates.
        mainSpinner.removeAllViews();
        List<Spinner> spinners = new ArrayList();

        for (int j = 0; j < mAddonOptionTypes.size(); j++) {
            View add = LayoutInflater.from(addonLinearLayout.getContext())
                    .inflate(R.layout.spiner_item_layout, addonLinearLayout, false);
            Spinner mAddonSpinner = (Spinner) add.findViewById(R.id.main_addon_spinner);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins here are raw pixels, so the 50 px left indent looks narrower on denser
            // screens.
            params.setMargins(50, 0, 0, 0);

            mAddonSpinner.setLayoutParams(params);
            TextView addonStichingInfoTitle = (TextView) add.findViewById(R.id.stitching_size);
            addonStichingInfoTitle.setVisibility(View.VISIBLE);
            addonStichingInfoTitle.setText(mAddonOptionTypes.get(j).getPName());
            // Overwritten on every pass, so after the loop this holds only the last option type's
            // values.
            mAddOnOptionValue = mAddonOptionTypes.get(j).getAddonOptionValues();
            AddonChildAdapter addonChildAdapter = new AddonChildAdapter(mAddOnOptionValue);
            mAddonSpinner.setPrompt(mAddonOptionTypes.get(j).getPName());
            mAddonSpinner.setGravity(Gravity.CENTER_HORIZONTAL);
            mAddonSpinner.setTag(j);
            mAddonSpinner.setAdapter(addonChildAdapter);
            mAddonSpinner.setVisibility(View.VISIBLE);

            mAddonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(
                        AdapterView<?> parent, View view, int pos, long l) {
                    // The tag set on the spinner below is the option-type index j; it comes back
                    // boxed as an Integer and is unboxed here.
                    int index = (int) parent.getTag();
                    // Re-reads the option types from mAddOnType through the captured i and x, not
                    // the list passed in, so the selection is written to the model entry and the
                    // shared mAddonOptionTypes field is pointed back at it.
                    mAddonOptionTypes = mAddOnType.get(i).getAddonTypeValues().get(x).getAddonOptionTypes();
                    // The chosen value's name, not a numeric id, is what gets stored through
                    // setSelectedId. Since a Spinner normally reports its first item as selected
                    // once laid out, each type ends up with its first value stored even before the
                    // user picks one.
                    String pName = mAddonOptionTypes.get(index).getAddonOptionValues().get(pos).getPName();
                    mAddonOptionTypes.get(index).setSelectedId(pName);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Adding at index j keeps the spinners in the same order as mAddonOptionTypes.
            mainSpinner.addView(add, j);
        }
        // Inserts the block just below currentChild. mainSpinner must not already have a parent,
        // since Android's addView throws IllegalStateException for a child that is attached
        // elsewhere.
        addonLinearLayout.addView(mainSpinner, currentChildIndex + 1);
    }

}
