/*
 * Binds a product detail page inside a RecyclerView: the image and video pager, prices, variant
 * sizes, stitching addons with their delivery times and price totals, offers, ratings and reviews,
 * the wishlist toggle, the pincode COD check, policy sections and complete-the-look cards. The
 * ProductDetailHolder constructor stores every view it finds in adapter fields, and
 * onBindViewHolder fills them once, guarded by mProductLoaded, which onTabDetailsLoaded clears to
 * force a full rebind. Network work runs in CodAsync, GetProductDetailTabAsync and
 * ModifyWishlistAsync, which call back into the loader methods implemented here. Taps and
 * selections go out through ProductDetailListener, the fragment and
 * BuyNowAddToCartDisplayListener. Addon choices share prodTimeArray and addonPriceArray:
 * newAddonTypes must allocate them before any selection handler writes to them, and updateProdTime
 * and updateTotalPrice read them back.
 */
package com.synera.android.ui.adapters;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.Utils.FrescoUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.CoreAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FabricManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.cart.ImpMessage;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonProduct;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.COD;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.OptionTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Property;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.models.productDetail.VariantSizeChart;
import com.synera.android.models.ratings.RatingsList;
import com.synera.android.models.ratings.Review;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TYPE_CAN_CAN = "can can";
    /**
     * Paused and restarted by pause() and resume(); both calls do nothing while this is null.
     */
    private MediaPlayer mp;

    private static final long MAX_TOUCH_DURATION = 100L;
    /**
     * Time at which the last COD request was started.
     */
    private long mStartTime;
    /**
     * Time at which the last COD response or failure was handled; subtracting mStartTime gives the
     * elapsed milliseconds that tagCodLoadSuccess and tagCodLoadFailed report.
     */
    private long mEndTime;

    private static final String TAG = "ProductDetailsAdapter2";
    /**
     * View type numbers. onCreateViewHolder matches on the literals 0 and 3 rather than on these
     * names, and the detail and header constants share the value 1.
     */
    private static final int SIMILAR_PRODUCTS_VIEW = 0;
    private static final int PRODUCT_DETAIL_VIEW = 1;
    private static final int PROGRESS_VIEW = 3;
    private static final int SIMILAR_PRODUCTS_HEADER_VIEW = 1;
    private static final int CLICK_ON_WEBVIEW = 1;
    /**
     * Receives buy now, quick COD, review scrolling, similar product loading and wishlist result
     * calls. Also used to log the product detail id when the price is missing.
     */
    private final ProductDetailWithSimilarProductsFragment mFragment;
    /**
     * Product Details for this Design.
     */
    private final ProductDetail mProductDetail;
    /**
     * Stored user preferences.
     */
    private final SharedPreferencesManager mAppSharedPrefs;
    /**
     * One animation set reused for every fade pair (tabs, bottom progress, size layout). Each
     * group of addAnimation calls is preceded by reset(), so callers must not expect an earlier
     * group to survive a later one.
     */
    private final AnimationSet mAnimationSet;
    /**
     * Told when to show the buy now / add to cart buttons and when to show the out-of-stock state.
     * After binding and after a tab load failure, showBuyNowAddToCartButtons is always called
     * last.
     */
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private final Context mContext;
    /**
     * An enhanced version of the SimpleChange Listener. We need this so we can return height changed from the parent.
     */
    private final ProductDetailListener mProductDetailListener;
    private final boolean mSimilarProductActive;
    /**
     * Feature flags read at construction (rating styles) and during binding (quick COD, sticky
     * button, campaign timer, customization dropdown, review block, designer rating, order
     * button).
     */
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Null until showSimilarProducts stores a result. While it is null, onCreateViewHolder makes
     * no similar product holder, and binding a progress holder at position 1 asks the fragment to
     * load the list.
     */
    private SimilarProducts mSimilarProductsList;
    /**
     * The single running promotion countdown. removeTimer cancels and clears it before a new one
     * starts and when the fragment is destroyed, so at most one timer updates the counter text.
     */
    private CountDownTimer mProductDetailTimer;
    private ProductDetailWithSimilarProductsFragment mProductDetailFragment;
    private ProductDetailWithSimilarProductsFragment mProductDetailWithSimilarProductsFragment;
    private ImageView mStarImageView;
    /**
     * Pincode input. The text is trimmed and must be exactly six characters before checkForCOD
     * sends a request.
     */
    private EditText mTxtCheckCod;
    private ImageView left_arrow;
    private ImageView right_arrow;
    /**
     * Production days per addon type, indexed by the addon row's position in addonLinearLayout.
     * updateProdTime takes the largest entry as the delivery estimate. Entries start at 0 and are
     * written only when the user picks a value, not by the default shown in each row.
     */
    private int[] prodTimeArray;
    /**
     * Price per addon type, with the same indexing as prodTimeArray. updateTotalPrice sums every
     * entry. A slot keeps 0 until a value is chosen from that addon's dialog.
     */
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
    /**
     * Currency symbol built in onBindViewHolder from the product's hex, string and plain symbols.
     * It is null before the first bind, so price text built earlier would read "null".
     */
    private String strSymbol;
    private TextView mCountDownTimerTextView,
            mCountDownTimerTextViewCounter;
    /**
     * Last formatted countdown text from Utils.getTimeRemaining, rewritten on every timer tick.
     */
    private String mTimeRemaining = "";
    private ImageView imagshare;
    private ImageView img4;
    /**
     * Complete-the-look selections sent to addAddonToCart. Keys are product ids (for products
     * without variants) or variant ids from addToLineItem; values are the quantity, or null when
     * the product was checked without choosing a variant. The same map object is passed every
     * time.
     */
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    private TextView mTxtAvailable;
    private TextView mShippingChargesInfoTextView;
    private TabDetails mTabDetail;
    private ViewSwitcher simpleViewSwitcher;
    private HorizontalScrollView mHorizontalScrollView;
    private float initialX;
    /**
     * X position of the last ACTION_DOWN on the video area. On ACTION_UP a larger x flips to the
     * next child and a smaller x flips back; equal x does nothing.
     */
    private float startX;
    private ImageView imageView4;
    private ViewFlipper simpleViewFlipper;
    private ImageView mReadyToShip;
    private TextView sizeText;
    //add Addon Data Member
    private List<AddonType> mAddOnType;
    /**
     * A holder for the product size.
     */
    private String size;
    /**
     * The two wishlist toggles mirror each other. Every state change sets both, and both share the
     * same animation and request logic.
     */
    private ToggleButton mWishlistToggleButton, mWishlistToggleButton2;
    /**
     * State requested by the latest modifyWishlist call. onModifyWishlistFailed reads it to decide
     * whether to roll the toggles back to checked or to unchecked.
     */
    private boolean mWishlistToggleButtonChecked;
    private TextView mWishListTextView;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private Boolean mDisplayNewRatings = true;
    //Ratings
    private RatingBar mRatingBar;
    /**
     * Remote config switch for showing any rating at all. Combined with mDisplayNewRatings it
     * picks between the badge style and the rating bar style.
     */
    private boolean mDisplayRatings = true;
    /**
     * Makes the detail part of onBindViewHolder run only once per data load. onTabDetailsLoaded
     * resets it to false before notifyDataSetChanged so that freshly cached tab data is rebound.
     */
    private boolean mProductLoaded = false;
    private TextView mDesignerRatingTextView;
    private TextView mRtsConditionalMsg;
    private TextView mProductSizeTextView;
    private TextView similarProductsHeaderTextView;
    private int mSelectedImagePostion;
    /**
     * Id of the last tapped variant circle, returned by getVarientId. It stays 0 until a circle is
     * selected.
     */
    private int mProductVariantId;
    /**
     * Product images. Pager positions are mapped into this list with a modulo, e.g. position 7
     * with three images gives index 1.
     */
    private ArrayList<Image> mImages;
    /**
     * Bottom Images ViewPager items
     */
    private InfiniteViewPager mProductImageViewPager;
    private ImageView mSemiStitchLabel;
    private ImageView mStitchLabel;
    private ImageView mUnStitchLabel;
    private ImageView mTopOnly;
    private WebView webView;
    //tnc
    private String mTnCString = "";
    /**
     * When true, the next wishlist toggle change is swallowed: no request is sent and the flag
     * resets to false, so it suppresses exactly one change.
     */
    private boolean mFromWishList = false;
    /**
     * True while the plus-size button of custom blouse stitching is selected. updateTotalPrice
     * then adds fabricColorPriceCustomStitching to the totals.
     */
    private boolean isCustomPlusSizeButtonClicked;
    /**
     * True while the plus-size radio button of regular blouse stitching is checked.
     * updateTotalPrice then adds fabricColorPriceStandardStitching to the totals.
     */
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    /**
     * Scroll offset written by the size, addon and top scroll helpers and by
     * calculateSizeLLHeight. The *AndAnimate variants scroll by the first child's top minus this
     * value when the detail holder is not yet the first visible child.
     */
    private int mSizeLinearLayout_Y = 0;
    /**
     * Offset stored by scrollToCodView. It is only used when the COD scroll has to run again from
     * a state where the detail holder was not the first child.
     */
    private int mCheckCodLinearLayout_Y = 0;
    /**
     * Set by hideSimilarProductsView. Binding the similar products header then hides its title.
     */
    private boolean mSimilarProductsEmpty = false;
    ImageView imz5;
    /**
     * Sum of checked checkbox option prices, rounded to two decimals after each change. Building
     * any checkbox option row in addAddonOptionType resets it to 0, so it counts only checks made
     * since the last rebuild.
     */
    private double mCanCanTotal = 0.0D;
    /**
     * Ids (as strings) of checked checkbox options, kept free of duplicates. It is sent to
     * addCanCanToLineItem only while it holds at least one id.
     */
    private final List<String> mCanCanOption = new ArrayList<>();
    /**
     * True when the product arrived without a price. The analytics methods then report the price
     * as "Error" instead of concatenating a null price.
     */
    private boolean priceNull = false;
    private View.OnTouchListener onTouchListener;
    private List<AddonOptionType> mAddonOptionTypes;
    private List<AddonOptionType> addonOptionTypes;
    private List<AddonOptionValue> mAddOnOptionValue;
    private ImageView mImageViewStandardStitchingMessage;
    private ArrayList<ArrayList<AddonTypeValue>> tempAddonTypeValues;
    /**
     * Name of the last standard stitching size chosen. While it is non-blank, picking the
     * plus-size button clears the standard option's selected id.
     */
    private String selectedStandardStitchingID = null;
    /**
     * Copied from the selected addon type when that type reports a non-null value. A later type
     * with a null value leaves the previous value in place.
     */
    private boolean plusSizeEnable = false;
    /**
     * Price string of the "Select Fabric Color" option under custom blouse stitching, captured
     * while building option rows. An empty string means no price and is skipped when totals are
     * parsed.
     */
    private String fabricColorPriceCustomStitching = "";
    /**
     * Price string of the "Select Fabric Color" option found next to standard stitching sizes. An
     * empty string means no price and is skipped in updateTotalPrice.
     */
    private String fabricColorPriceStandardStitching = "";
    /**
     * Selected addon type value id per addon row, exposed through getAddOnOptionIds. It is
     * recreated empty by newAddonTypes and filled by setAddOnOptionType.
     */
    private List<Integer> addOnOptionsIds;
    /**
     * Last Clicked Circle
     */
    private View lastClickCircleView = null;
    /**
     * Image index moved by the arrow buttons. It is separate from the pager's own position, so
     * swiping does not update it.
     */
    private int mCurrentItemIndex = 0;
    /**
     * Child layout of the addon row whose blouse stitching value was picked while plus size was
     * enabled. The plus-size buttons and the plus-size radio rebuild their option rows into it, so
     * it must be set before those handlers run.
     */
    LinearLayout layoutForStandardStitchingClick = null;
    /**
     * Last addon type value picked from any addon dialog. The custom stitching buttons rebuild
     * option rows for this value.
     */
    AddonTypeValue addonTypeValue = null;
    /**
     * Number of indicator dots: the image count, plus one when the product has a video.
     */
    private int finalMsize = 0;
    /**
     * Dot index derived from the selected pager page; it is shifted by one when a video occupies
     * the first dot.
     */
    private int possize = 0;
    FirebaseCrashlytics crashlytics;
    /**
     * Private preferences file "MySharedPref". showProductImages writes the product id under
     * "proid" when a video exists and clears the whole file otherwise.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private static final String TYPE_PLUS_SIZE_REGULAR_BLOUSE_STITCHING = "regular blouse stitching";
    private static final String TYPE_PLUS_SIZE_CUSTOM_BLOUSE_STITCHING = "custom blouse stitching";

    private ImageView mOfferInfoImageView;
    private TextView mProductOfferTextView;

    private View mOfferTextDivider;

    /**
     * Stores collaborators and reads the two rating flags once, so they stay fixed for the
     * adapter's lifetime. No views exist yet; every view field stays null until a
     * ProductDetailHolder is constructed.
     */
    public ProductDetailsAdapter2(ProductDetailWithSimilarProductsFragment fragment, ProductDetail
            productDetail, FragmentManager fragmentManager, BuyNowAddToCartDisplayListener
                                          buyNowAddToCartDisplayListener, ProductDetailListener mProductDetailListener, Context mContext,
                                  boolean mSimilarProductActive, FirebaseRemoteConfig mFirebaseRemoteConfig) {

        Logger.d(TAG, "ProductDetailsAdapter2 created");

        crashlytics = FirebaseCrashlytics.getInstance();

        this.mFragment = fragment;
        this.mProductDetailFragment = fragment;
        this.mProductDetail = productDetail;
        EventManager.log("Product detail id : " + productDetail.getId());

        mAppSharedPrefs = new SharedPreferencesManager(mContext);
        mAnimationSet = new AnimationSet(false);
        this.mBuyNowAddToCartDisplayListener = buyNowAddToCartDisplayListener;
        this.mContext = mContext;
        this.mProductDetailListener = mProductDetailListener;
        this.mSimilarProductActive = mSimilarProductActive;
        this.mFirebaseRemoteConfig = mFirebaseRemoteConfig;
        mDisplayRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_ratings"));
        mDisplayNewRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_new_rating"));
        sharedPreferences = mContext.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);

        Log.v("Track1", "adapter");

    }

    /**
     * Builds the row for one option type of the selected addon value and returns it for the caller
     * to add, or null. A checkbox type gives a priced check row; any other type gives a dropdown
     * row whose dialog lists the option values and writes the chosen name back into the option
     * type. Each call notifies the listener, so the most recently built row decides whether a
     * can-can option is active.
     */
    private View addAddonOptionType(LinearLayout parentLayout, AddonOptionType addonOptionType, AddonTypeValue addonTypeValue) {
        if (addonOptionType == null) {
            return null;
        }

        View view = null;

        // Checkbox rows reset the running can-can total and tell the listener a checkbox option
        // belongs to this addon value. addonTypeValue must be non-null on this path because its id
        // is read.
        if (addonOptionType.getOptionType().equals("checkbox")) {
            mCanCanTotal = 0D;
            int optionTypesId = addonTypeValue.getId();
            mProductDetailListener.onCanCanClicked(true, optionTypesId, addonTypeValue);
            view = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.custom_stitching_option, parentLayout, false);
            TextView value = (TextView) view.findViewById(R.id.cancan);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.canCanChecked);
            List<AddonOptionValue> addonOptionValues = addonOptionType.getAddonOptionValues();

            // A checkbox option with no values produces no row. The listener was already notified
            // and the total reset by the lines above.
            if (addonOptionValues == null || addonOptionValues.size() <= 0) {
                return null;
            }

            // Label is the first value's name followed by the currency symbol and the option
            // price, e.g. name "Can Can", symbol "$" and price "150" give "Can Can $150".
            value.setText(addonOptionValues.get(0).getPName() + " " + strSymbol + addonOptionType.getPrice());
            // Checking or unchecking adds or removes this option's price from mCanCanTotal and
            // refreshes the totals.
            checkBox.setOnCheckedChangeListener((compoundButton, onCheck) -> onCanCanOptionChanged(addonOptionType, compoundButton, onCheck));
        } else {
            // Building a non-checkbox row tells the listener no can-can option is active and
            // clears its can-can list.
            mProductDetailListener.onCanCanClicked(false, 0, null);
            mProductDetailListener.addCanCanToLineItem(null);
            view = LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.layout_addon_option_type, parentLayout, false);
            final CheckBox isDone = (CheckBox) view.findViewById(R.id.is_done);
            final TextView addonTypeTitle = (TextView) view.findViewById(R.id.addon_type_option_title);
            final LinearLayout spinnerContainer = (LinearLayout) view.findViewById(R.id.sub_addon_spinner_container);
            // These adapter fields are rebound to the row being built, so the stitching message
            // written by setAddonOptionType always lands in the most recently built dropdown row.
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
                // The selected id holds a value name, not a numeric id. It is matched
                // case-insensitively against the option values to restore the previous choice.
                if (!StringUtils.isBlank(addonOptionType.getSelectedId())) {
                    addonOptionType.setFirstTime(addonOptionType.isDefault());
                    pName = getAddonOptionValue(addonOptionType, addonOptionType.getSelectedId()).getPName();
                    fabric = pName;
                } else {
                    pName = null;
                }
                AddonChildAdapter addonChildAdapter = new AddonChildAdapter(addonOptionType.getAddonOptionValues());
                // Passes the restored name both as the selection to store and as the label text.
                // With no selection the label falls back to "Choose*".
                assignAddonOptionType(addonOptionType, pName, value, fabric, isDone);
                final int parentLayoutPosition = parentLayout.getChildCount();

                // The dialog lists the option values through AddonChildAdapter. A tap passes the
                // tapped index to onAddonOptionTypeSelected, which reads the value at that index
                // from the same list.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mainSpinner.getContext())
                        .setCancelable(true)
                        .setTitle(optionName)
                        .setAdapter(addonChildAdapter, getAddonOptionTypeListener(parentLayout, parentLayoutPosition, addonOptionType, value, isDone));
                // The dialog builder is kept, so every tap on the row opens a new dialog from the
                // same builder.
                spinnerContainer.setOnClickListener(view1 -> builder.show());
            }
        }
        return view;
    }

    /**
     * Builds one Spinner per option type into mainSpinner and inserts mainSpinner directly after
     * currentChild in addonLinearLayout. Picking an entry stores that value's name as the selected
     * id of the option type the spinner was tagged with.
     */
    private void addOnOptionValue(View currentChild, LinearLayout mainSpinner, List<AddonOptionType> addonOptionTypes, int i, int x, ArrayList mAddOnDialogStrings, ProductDetailHolder holder1) {
        mAddonOptionTypes = addonOptionTypes;

        int currentChildIndex = ((ViewGroup) currentChild.getParent()).indexOfChild(currentChild);

        // Previous spinners are discarded, so repeated calls replace rather than stack rows.
        mainSpinner.removeAllViews();
        List<Spinner> spinners = new ArrayList();

        for (int j = 0; j < mAddonOptionTypes.size(); j++) {
            View add = LayoutInflater.from(addonLinearLayout.getContext())
                    .inflate(R.layout.spiner_item_layout, addonLinearLayout, false);
            Spinner mAddonSpinner = (Spinner) add.findViewById(R.id.main_addon_spinner);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(50, 0, 0, 0);

            mAddonSpinner.setLayoutParams(params);
            TextView addonStichingInfoTitle = (TextView) add.findViewById(R.id.stitching_size);
            addonStichingInfoTitle.setVisibility(View.VISIBLE);
            addonStichingInfoTitle.setText(mAddonOptionTypes.get(j).getPName());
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
                    // The tag set to j when the spinner was built identifies which option type
                    // this spinner edits.
                    int index = (int) parent.getTag();
                    // Looks the option types up again through mAddOnType with the addon and value
                    // indexes captured at build time, so the change is written to the model list
                    // rather than to a copy.
                    mAddonOptionTypes = mAddOnType.get(i).getAddonTypeValues().get(x).getAddonOptionTypes();
                    String pName = mAddonOptionTypes.get(index).getAddonOptionValues().get(pos).getPName();
                    mAddonOptionTypes.get(index).setSelectedId(pName);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mainSpinner.addView(add, j);
        }
        // Placed right after the row that opened it. Adding a view that already has a parent
        // throws IllegalStateException, so mainSpinner must be detached before this call.
        addonLinearLayout.addView(mainSpinner, currentChildIndex + 1);
    }

    /**
     * Work to run once a scroll toward a target view has had its delay, used to start the sideways
     * shake of an unselected option.
     */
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

        // Chooses the currency text from the design's hex code, string symbol and plain symbol.
        String currencySymbol = Utils.getCurrencySymbol(design.getHexSymbol(), design.getStrCurrencySymbol(), design.getSymbol());
        String imageUrl = getImageUrl(design);

        String owner = design.getTitle();
        String designer = design.getDesigner();

        Double price = design.getPrice();
        Double discountPrice = design.getDiscountPrice();

        // A scheme is prefixed when the URL lacks one, so the parsed Uri is loadable by the drawee
        // view.
        Uri uri = Uri.parse(Utils.addHttpSchemeIfMissing(imageUrl));
        blockViewHolder.blockImageview.setCallingClass(TAG);
        blockViewHolder.blockImageview.setImageURI(uri);
        blockViewHolder.blockImageview.setConstantHeight(true);

        blockViewHolder.cardView.setOnClickListener(view -> onSimilarProductItemClicked(design, view));

        // Picks which rating widget is shown: the badge when new ratings are on, otherwise the
        // star bar. The visibility calls below refine this.
        if (mDisplayNewRatings) {
            blockViewHolder.mProductRatingContainer.setVisibility(View.VISIBLE);
            blockViewHolder.ratingBar.setVisibility(View.GONE);
        } else {
            blockViewHolder.ratingBar.setVisibility(View.VISIBLE);
            blockViewHolder.mProductRatingContainer.setVisibility(View.GONE);
        }

        // Fills the badge text and colour from the rating and review count even when the badge
        // ends up hidden.
        showRatings(design.getRating(), blockViewHolder, design.getTotalReview());

        if (design.getRating() != null && design.getRating() > 0 && !mDisplayNewRatings) {
            blockViewHolder.ratingBar.setVisibility(View.VISIBLE);
            blockViewHolder.ratingBar.setRating(design.getRating());
        } else {
            blockViewHolder.ratingBar.setVisibility(View.GONE);
        }
        // These two calls run last and decide the final visibility. The badge shows only when both
        // flags are on; the bar shows whenever ratings are on in old style, overriding the rating
        // > 0 check just above.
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
        if ("20B9".equalsIgnoreCase(design.getHexSymbol())) {
            blockViewHolder.txtPrice.setText(currencySymbol.concat(" " + (discountPrice).intValue()));
        } else
            blockViewHolder.txtPrice.setText(currencySymbol.concat(" " + discountPrice));

        final Double discountPercent = design.getDiscountPercent();

        //discount
        if (Double.compare(price, discountPrice) != 0) {
            String discountPraticeStr = String.valueOf(discountPrice);
            blockViewHolder.txtPriceDiscounted.setVisibility(View.VISIBLE);
            blockViewHolder.txtDiscount.setVisibility(View.VISIBLE);

            if ("20B9".equalsIgnoreCase(design.getHexSymbol())) {
                blockViewHolder.txtPriceDiscounted.setText(currencySymbol.concat(" " + price.intValue()));
                // The percentage is truncated, not rounded, e.g. 33.7 shows as "33% Off".
                blockViewHolder.txtDiscount.setText("".concat(discountPercent.intValue() + "% Off"));
            } else {
                blockViewHolder.txtPriceDiscounted.setText(currencySymbol.concat(" " + price));
                blockViewHolder.txtDiscount.setText("".concat(discountPercent.intValue() + "% Off"));
            }

            // This call replaces all paint flags with strike-through only.
            blockViewHolder.txtPriceDiscounted.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            blockViewHolder.txtPriceDiscounted.setVisibility(View.GONE);
            blockViewHolder.txtDiscount.setVisibility(View.GONE);
        }

    }

    /**
     * Creates one size radio button. The id is position * 2 + 1 (position 0 gives 1, position 3
     * gives 7), and the group listener maps it back with (id - 1) / 2. Callers pass "" as sizeText
     * to use the size's own name, or a label such as "Plus Size" with a null size. parentLayout
     * only supplies the Context.
     */
    private RadioButton addSize(StandardStitchSizes size, String sizeText, LinearLayout parentLayout, LinearLayout childLayout, int position) {
        // Returns null only when there is neither a size nor a label to show.
        if (size == null && sizeText == "") {
            return null;
        }
        Context parentContext = parentLayout.getContext();
        int padding = DensityUtils.getPxFromDp(10.0f);

        mProductDetailListener.onCanCanClicked(false, 0, null);

        RadioButton rdbtn = new RadioButton(parentContext);

        // Each id is odd and distinct for distinct positions, which keeps the index recoverable in
        // the RadioGroup listener.
        rdbtn.setId(position * 2 + 1);
        rdbtn.setButtonDrawable(ContextCompat.getDrawable(parentContext, android.R.color.transparent));
        rdbtn.setBackground(ContextCompat.getDrawable(parentContext, R.drawable.radio_bg_green));
        rdbtn.setPadding(padding, padding, padding, padding);
        rdbtn.setTextColor(ContextCompat.getColor(parentContext, R.color.colorPrimary));
        rdbtn.setGravity(Gravity.CENTER);
        // The empty label means "use the size's own name"; a label passed with a null size is used
        // as is.
        if (sizeText == "") {
            sizeText = size.getSize_name();
        }
        rdbtn.setText(sizeText);
        return rdbtn;
    }

    /**
     * Inserts a synthetic "Standard Stitching Options" option type at index 0 of the value's
     * option types when the value has standard stitch sizes. setupStandardStitching reads that
     * first entry as the standard size option.
     */
    private void addStitchingAddonOptionType(AddonTypeValue addonTypeValue) {
        if (addonTypeValue == null) {
            return;
        }

        List<StandardStitchSizes> standardStitchSizes = addonTypeValue.getStandard_stitch_sizes();
        if (standardStitchSizes == null || standardStitchSizes.isEmpty()) {
            return;
        }

        // A missing option list is replaced by an empty one stored back on the value, so later
        // code can add to it.
        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        if (addonOptionTypes == null) {
            addonOptionTypes = new ArrayList<>();
            addonTypeValue.setAddonOptionTypes(addonOptionTypes);
        }

        // The name check keeps repeated selections from inserting a second synthetic entry.
        if (isStandartStitchingAddonPresent(addonOptionTypes)) {
            return;
        }

        AddonOptionType standardStitching = createAddonOptionType(standardStitchSizes);

        // Index 0 is required: the standard size view is added as the first child, and option rows
        // start at index 1 after it.
        if (standardStitching != null)
            addonOptionTypes.add(0, standardStitching);
    }

    /**
     * Scrolls until targetView is centred, then runs the callback. When the detail holder is
     * already the first visible child it scrolls once; otherwise scrollToAddonViewAndAnimate
     * scrolls by the stored offset and calls back here. Each round waits 100 ms, repeating until
     * the detail holder is first.
     */
    private void animateAddonView(RecyclerView addonRv, View targetView, CustomAnimationCallback customAnimationCallback) {
        View firstChild = addonRv.getChildAt(0);
        if (firstChild != null) {
            // getChildViewHolder tells whether the top child is the product detail item or a later
            // item.
            if (addonRv.getChildViewHolder(firstChild) instanceof ProductDetailHolder) {
                addonRv.postDelayed(() -> scrollToAddonView(firstChild, targetView, addonRv, customAnimationCallback), 100);
            } else {
                addonRv.postDelayed(() -> scrollToAddonViewAndAnimate(addonRv, firstChild, targetView, customAnimationCallback), 100);
            }
        }
    }

    /**
     * Plays the wishlist feedback: true for an add, false for a removal. Both toggles scale 1.0 →
     * 1.3 → 1.0 over one second, and the colour animator adjusts the first toggle's tint each
     * frame.
     */
    private void animateWishListButton(boolean flag) {
        int colorRed = mContext.getResources().getColor(R.color.red_wishlist);

        ValueAnimator colorAnimator = ObjectAnimator.ofFloat(0, 1);
        ValueAnimator colorAnimator1 = ObjectAnimator.ofFloat(1, 0);
        // Add: starts from a grey tint, and the 0 → 1 animator turns the toggle red.
        if (flag) {
            mWishlistToggleButton.getBackground().setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.SRC_ATOP));
            colorAnimator.addUpdateListener(animation -> onWishlistAnimationUpdate(animation));
            colorAnimator.setDuration(1000);
            colorAnimator.start();
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mWishlistToggleButton,
                    "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mWishlistToggleButton,
                    "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000);

            animatorSet.playTogether(scaleYAnimator, scaleXAnimator);
            // playTogether adds to the same set, so all four scale animators start together when
            // the set starts.
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton2,
                    "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton2,
                            "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();
        } else {
            // Removal: starts red; the 1 → 0 animator clears both tints on its final frame.
            mWishlistToggleButton.getBackground().setColorFilter(new
                    PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));
            colorAnimator1.addUpdateListener(animation -> onWishlistFadeUpdate(colorRed, animation));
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

    /**
     * Records the chosen value id for the addon row at parentPosition, then writes the value name
     * and price into the row's labels.
     */
    private void assignAddOnTypeValue(int parentPosition, int position, TextView parentTxt, TextView valueTxt,
                                      String pName, Double priceUsd, String strCurrencySymbol) {
        setAddOnOptionType(parentPosition, position);
        setAddOnTypeValueText(parentTxt, valueTxt, pName, priceUsd, strCurrencySymbol);
    }

    /**
     * The second argument is stored as the option's selected id and can trigger the stitching
     * message in setAddonOptionType. The fourth argument becomes the label text, or "Choose*" when
     * blank. The check box is not touched.
     */
    private void assignAddonOptionType(AddonOptionType optionType, String currencySymbol, TextView parentTxt,
                                       String pName, CheckBox ckb) {
        setAddonOptionType(optionType, currencySymbol);
        setAddOnOptionTypeValueText(parentTxt, pName);
    }

    /**
     * Recreates finalMsize indicator dots and highlights the first. Padding is 5 dp rounded to
     * pixels, e.g. density 2.0 gives (int) 10.5 = 10 px.
     */
    private void buildCircles() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density + 0.5f);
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
     * Selects a variant circle. The previously selected circle gets its neutral background and
     * black text back, the new one gets green with white text, and the variant id and size text
     * are stored. The listener then hears about the selection, and delivery and ready-to-ship
     * indicators follow the variant.
     */
    private void changeVariantSizeColorLL(View circleView, int variantId, Variant variant) {
        //This is to show only the Selected Product's Size and Color
        TextView sizeTextView = circleView.findViewById(R.id.sizeTextView);
        // The previous circle is reset only if both it and its text view are known, i.e. from the
        // second selection on.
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

        // Prices are forwarded only when the variant has both a price and a discount price, so a
        // variant missing either keeps the current price display.
        if (variant.getDiscountPrice() != null && variant.getPrice() != null) {
            mProductDetailListener.onVariantSelected(variant);
        }
        showEstimatedDeliveryDays(variant.getVariantEstimatedDeliveryDays());
        // Runs after showEstimatedDeliveryDays, so this warehouse check decides the final
        // ready-to-ship visibility.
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
        // Example: "400001" passes the check, while "4000" or "4000011" hides the result and shows
        // the invalid pincode snackbar.
        String pincode = mTxtCheckCod.getText().toString().trim();
        if (!(pincode.trim().equalsIgnoreCase("")) && pincode.trim().length() == 6) {
            // A request still running is cancelled, so only the latest pincode's response updates
            // the view.
            if (mCodAsync != null) {
                mCodAsync.cancel(true);
            }
            // The pincode is saved before the request so it is restored on the next bind even if
            // the request fails.
            mAppSharedPrefs.setPincode(pincode);
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mProgressWheelCod.setVisibility(View.VISIBLE);
            mTxtAvailable.setVisibility(View.GONE);
            mCodAsync = new CodAsync(this);
            // The address is built from the product id and the URL-encoded pincode, with device,
            // token, source and version headers.
            String codUrl = "https://api.store.example/api/v1//designs/" + mProductDetail.getId() + "/cod?pincode=" + Uri.encode(pincode);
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
            // The start time is taken after executeTask returns. mEndTime is set when the response
            // or failure is handled, and the difference is logged.
            mStartTime = System.currentTimeMillis();
        } else {
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mTxtAvailable.setVisibility(View.GONE);
            // Casting requires the adapter's Context to be a ProductDetailActivity.
            Utils.showSnackbar(mContext.getString(R.string.invalid_pincode), ((ProductDetailActivity) mContext));
        }
    }

    /**
     * Turns the stitch sizes into one synthetic option type. The name "Standard Stitching Options"
     * is what isStandartStitchingAddonPresent looks for, and position 0 keeps it first.
     */
    private AddonOptionType createAddonOptionType(List<StandardStitchSizes> standardStitchSizes) {
        Logger.d("stdstitching", "std stitching time");
        AddonOptionType addonOptionType = new AddonOptionType();
        addonOptionType.setId(123456);
        addonOptionType.setPName("Standard Stitching Options");
        addonOptionType.setPosition(0);

        List<AddonOptionValue> addonOptionValues = new ArrayList<>();
        // Each size becomes a value with the size's id and name and its list index as position, so
        // value i always matches size i, which the radio button index relies on.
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

    /**
     * Wraps dialog taps so the tapped index and the row's label and check box reach
     * onAddonOptionTypeSelected.
     */
    private DialogInterface.OnClickListener getAddonOptionTypeListener(LinearLayout parentLayout, int parentPosition,
                                                                       AddonOptionType optionType, TextView parentTxt,
                                                                       CheckBox ckb) {
        return (dialog, which) -> onAddonOptionTypeSelected(optionType, parentTxt, ckb, dialog, which);
    }

    /**
     * Case-insensitive search by value name. Returns null for a null option type, a missing value
     * list or no match; with duplicate names the first one wins.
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

    /**
     * Returns the cached file of the currently shown large image, or null when it is not in
     * Fresco's main disk cache. A null result means the image has not finished downloading.
     */
    private File getCurrentImageFile() {
        // Maps the pager position into the image list, e.g. position 5 with 3 images gives index
        // 2.
        int position = mProductImageViewPager.getCurrentItem() % mImages.size();
        String bitmapUrl = Utils.addHttpSchemeIfMissing(mImages.get(position).getSizes().getLarge());

        // Looks up the cached file of the current large image
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(bitmapUrl));
        // The encoded cache key of the same Uri the image was requested with finds the stored
        // file.
        CacheKey imageKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        com.facebook.binaryresource.BinaryResource resource = ImagePipelineFactory.getInstance()
                .getMainFileCache()
                .getResource(imageKey);

        // The cast assumes the main file cache stores resources as files.
        if (resource != null) {
            FileBinaryResource fileResource = (FileBinaryResource) resource;
            return fileResource.getFile();
        }

        return null;
    }

    /**
     * Returns the design's small_m image URL. If the sizes are missing, the design is serialised
     * to JSON and logged, and an empty URL is returned so the card still binds.
     */
    private String getImageUrl(Design design) {

        DensityUtils dm = new DensityUtils();
        String imageUrl;
        try {
            imageUrl = design.getSizes().getSmallM();
        } catch (Exception e) {
            String designData = new Gson().toJson(design);
            CrashReportManager.logException(1, TAG, designData, e);
            crashlytics.log(TAG + " " + designData + "\n" + e.toString());
            imageUrl = "";
        }

        return imageUrl;
    }

    /**
     * Parameter names do not match their roles. Traced from setAddonTypeView: parentLayout is the
     * option child layout, textView2 the price label, mOuterTextViewForTotalItems the message
     * label, currencySymbol the symbol, childLayout the plus-size row, decrementBtn the
     * regular-size button and incrementBtn the plus-size button.
     */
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

        return (dialog, which) -> onAddonTypeValueSelected(addonType, relationsPosition, parentTxt, textView2, currencySymbol, mOuterTextViewForTotalItems, parentLayout, decrementBtn, incrementBtn, childLayout, dialog, which);
    }

    /**
     * Index of the first size equal to sizeToFind ignoring case, or -1 for a blank query or no
     * match, e.g. "M" in ["s", "m", "L"] gives 1.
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
     * Registers a one-shot global layout listener. After the next layout pass the listener hears
     * onHeightChanged, then the listener removes itself so each call produces one notification.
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
     * Hides every child from index maxOptions on, e.g. four children with maxOptions 1 hide
     * children 1 to 3. showAddonOptionTypes fades them back in.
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
     * The progress views belong to a ProgressViewHolder and stay null until one is created.
     */
    private void hideProgressView() {
        if (progressWheelBottomLL != null) {
            progressWheelBottomLL.setVisibility(View.GONE);
        }
    }

    /**
     * The order button is reacted to only when the remote flag is on, and it is also hidden when
     * no contacts JSON has been saved.
     */
    private void initOrderOnWhatsappRippleContainer() {
        boolean showOrderOnWhatsApp = mFirebaseRemoteConfig.getBoolean(EventManager.ORDER_ON_WHATSAPP);

        if(showOrderOnWhatsApp) {
            mOrderOnWhatsAppRippleContainer.setOnRippleCompleteListener(this);
            if(TextUtils.isEmpty(mAppSharedPrefs.getSyneraContactsJSON()))
                mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);
        }
        else
            mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);

    }

    /**
     * Draws the badge rating. The average is rounded to one decimal with US symbols, so the
     * decimal point is always '.', e.g. 3.46 becomes 3.5. The badge is red for (0, 2], orange for
     * (2, 3.5] and green for (3.5, 5]. A product without reviews shows "New" on green with an
     * invitation to review.
     */
    private void initRatingsContainer(){
        double avgReviewCount = mProductDetail.getAverageRating() == null ? 0.0 : Double.parseDouble(mProductDetail.getAverageRating().toString());
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        Float Avgrating = Float.valueOf(df.format(avgReviewCount));
        mProductRating.setText(String.valueOf(Avgrating));
        Drawable background = mProductRatingContainer.getBackground();
        // A rating of exactly 0 matches no band and keeps the current tint.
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
        // A null or zero review count takes the "New" path, whatever the average says.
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
        // The click handler captures the rating rounded during this call; calling this method
        // again replaces the handler with the new value.
        mRatingsRL.setOnClickListener(v -> {
            EventManager.log("Ratings clicked " + mProductDetail.getId().toString());
            // Scrolls to the review list only when the review block is enabled and the product has
            // latest reviews; otherwise the listener opens the ratings screen.
            if(mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block")) && mProductDetail.getLatestReviews() != null && mProductDetail.getLatestReviews().size()!=0){
                mFragment.scrollToReviews();
            }else {
                mProductDetailListener.onRatingContainerClicked(mProductDetail, Avgrating);
            }
        });
    }

    /**
     * Draws the old-style bar. The bar gets the average rounded to two decimals (4.256 becomes
     * 4.26), while the stats text prints the unrounded double, e.g. "4.256/5.0 based on 12
     * ratings".
     */
    private void initReviewsContainer(){
        Double avgReviewCount = mProductDetail.getAverageRating()==null ? 0.0 : (Double) mProductDetail.getAverageRating();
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

    /**
     * Binds the tab loading views; the retry button reloads tab details through loadTabDetails.
     */
    private void initTabViews(RelativeLayout rlLayout, ProductDetailHolder holder) {
        mConnectionContainerTabs = (RelativeLayout) rlLayout.findViewById(R.id.connectionContainerTabs);
        mNoInternetLLTabs = (LinearLayout) rlLayout.findViewById(R.id.noInternetLL);
        ((RippleView) mTabsRLL.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(rippleView -> loadTabDetails());

        mProgressWheelLLTabs = (LinearLayout) rlLayout.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) rlLayout.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    /**
     * The check is an exact, case-sensitive name match against the synthetic option's name.
     */
    private boolean isStandartStitchingAddonPresent(List<AddonOptionType> addonOptionTypeList) {

        if (addonOptionTypeList != null && !addonOptionTypeList.isEmpty())
            for (AddonOptionType optionType : addonOptionTypeList) {
                if ("Standard Stitching Options".equals(optionType.getPName()))
                    return true;
            }
        return false;
    }

    /**
     * Applies a checkbox option change to the running can-can total and id list, then refreshes
     * the displayed totals with the can-can total as the extra price.
     */
    private void onCanCanOptionChanged(AddonOptionType addonOptionType, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The price is a string parsed per change. Check then uncheck cancels out, e.g. 0 +
            // 150 + 99.5 = 249.5, then unchecking 150 leaves 99.5.
            double rph = Double.parseDouble(addonOptionType.getPrice());
            mCanCanTotal += rph;
            mCanCanTotal = Utils.round(mCanCanTotal, 2);

            // Adding the id only when absent keeps repeated checks from duplicating it.
            if (addonOptionType.getId() != null && !mCanCanOption.contains(addonOptionType.getId().toString())) {
                mCanCanOption.add(addonOptionType.getId().toString());
            }

            // The listener is called only while ids remain, so unchecking the last option sends no
            // list.
            if (mCanCanOption != null && mCanCanOption.size() > 0)
                mProductDetailListener.addCanCanToLineItem(mCanCanOption);
            // The symbol travels in the addonName slot and ends up as the currency in
            // showCustomizationPrice.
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

    /**
     * Listener exceptions are logged instead of propagating into the click dispatch.
     */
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
        // Screen coordinates of the first child and the target let the scroll distance be computed
        // regardless of where the RecyclerView sits.
        int[] parent_location = new int[2];
        int[] child_location = new int[2];

        parent.getLocationOnScreen(parent_location);
        child.getLocationOnScreen(child_location);

        Logger.d("Scrollby params", "" + (parent.getTop() + child.getBottom() + DimensionUtil.getScreenHeight() / 2));

        // Stored so scrollToAddonViewAndAnimate can scroll by top minus this value on a later
        // round.
        mSizeLinearLayout_Y = parent.getHeight() - (parent_location[1] + child_location[1] + DimensionUtil.getScreenHeight() / 2);

        // Scrolls by the target's screen y minus half the screen height, e.g. a target at 1800 on
        // a 2000 px screen scrolls 800 px and lands near the middle.
        pLayout.smoothScrollBy(0, child_location[1] - DimensionUtil.getScreenHeight() / 2);
        // The 300 ms delay lets the smooth scroll move before the callback starts its shake.
        pLayout.postDelayed(() -> {
            if (callback != null) {
                callback.performAnimation();
            }
        }, 300);
    }

    /**
     * Used while the detail holder is not the first visible child; after scrolling,
     * animateAddonView checks again.
     */
    private void scrollToAddonViewAndAnimate(RecyclerView pLayout, View child_target, View parent, CustomAnimationCallback callback) {
        pLayout.smoothScrollBy(0, child_target.getTop() - mSizeLinearLayout_Y);

        animateAddonView(pLayout, parent, callback);
    }

    // Shakes the COD check layout horizontally.
    private void startCodAnimation() {
        // Decaying horizontal shake: 0, 20, -20, 15, -15, 6, -6, 0 px over 1.5 s, ending at rest.
        float translationX = 20;
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mCheckCodLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
    }

    /**
     * Scrolls by the first child's top plus the pincode field's bottom plus 800 px, stores the
     * matching offset, then shakes the pincode layout after 300 ms.
     */
    private void scrollToCodView(View child_target, RecyclerView pLayout) {
        mCheckCodLinearLayout_Y = child_target.getHeight() - (child_target.getTop() + mTxtCheckCod.getBottom()
                + 800);
        pLayout.smoothScrollBy(0, child_target.getTop() + mTxtCheckCod.getBottom() + 800);
        pLayout.postDelayed(() -> {
            startCodAnimation();
        }, 300);
    }

    /**
     * Scrolls by the stored offset, shakes the pincode layout at once, then starts the size row
     * scroll and shake through animateHorizontalScrollView.
     */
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
        // Same decaying shake as the COD layout, applied to the size row.
        float translationX = 20;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mSizeLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
    }

    /**
     * Like scrollToCodView, but measured to the bottom of the size scroll view with 600 px added.
     */
    private void scrollToSizeView(View child_target, RecyclerView pLayout) {
        mSizeLinearLayout_Y = child_target.getHeight() - (child_target.getTop() + mHorizontalScrollView.getBottom() + 600);
        pLayout.smoothScrollBy(0, child_target.getTop() + mHorizontalScrollView.getBottom() + 600);
        pLayout.postDelayed(() -> {
            startSizeAnimation();
        }, 300);
    }

    /**
     * Scrolls by the stored offset, shakes the size row, then calls animateHorizontalScrollView,
     * which schedules another scroll and shake on the next round.
     */
    private void scrollToSizeViewAndAnimate(RecyclerView pLayout, View child_target) {
        pLayout.smoothScrollBy(0, child_target.getTop() - mSizeLinearLayout_Y);


        float translationX = 20;

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(mSizeLinearLayout,
                "translationX", 0, translationX, -translationX, 15, -15, 6, -6, 0).setDuration(1500));
        mAnimatorSet.start();
        animateHorizontalScrollView(pLayout);
    }

    /**
     * Scrolls by the first child's top plus the target's top plus 500 px and runs the callback
     * after 300 ms. The stored offset uses 800 dp converted to pixels, so it is measured
     * differently from the scroll itself.
     */
    private void scrollToTopView(View parent, View child, RecyclerView pLayout, CustomAnimationCallback callback) {
        Logger.d("Scrollby params", "" + (parent.getTop() + child.getTop() + 800));

        mSizeLinearLayout_Y = parent.getHeight() - (parent.getTop() + child.getBottom() + DensityUtils.getPxFromDp(800));

        pLayout.smoothScrollBy(0, parent.getTop() + child.getTop() + 500);
        pLayout.postDelayed(() -> {
            if (callback != null) {
                callback.performAnimation();
            }
        }, 300);
    }

    /**
     * Scrolls by the stored offset, then repeats the top check through animateViewToTop until the
     * detail holder is first.
     */
    private void scrollToTopViewAndAnimate(RecyclerView pLayout, View child_target, View parent, CustomAnimationCallback callback) {

        pLayout.smoothScrollBy(0, child_target.getTop() - mSizeLinearLayout_Y);

        animateViewToTop(pLayout, parent, callback);
    }

    /**
     * Runs every frame of the 0 → 1 animator and sets the red tint. Only a frame whose value is
     * exactly 0.0 clears both toggles' tints, and the next frame sets red again.
     */
    private void onWishlistAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();

        mWishlistToggleButton.getBackground().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new),
                        PorterDuff.Mode.SRC_ATOP));
        if (animatedValue == 0.0) {
            mWishlistToggleButton.getBackground().setColorFilter(null);
            mWishlistToggleButton2.getBackground().setColorFilter(null);
        }
    }

    /**
     * Runs every frame of the 1 → 0 animator. Each frame reapplies the red tint; the final frame
     * at exactly 0.0 clears both toggles, so they end without a tint.
     */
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

    /**
     * Handles a tap in an option type dialog. The option is marked as no longer first-time or
     * default, and the tapped value's name is stored as its selection and shown as the label.
     */
    private void onAddonOptionTypeSelected(AddonOptionType addonOptionType, TextView sizeTextView, CheckBox sizeChartCheckBox, DialogInterface dialog, int pos) {

        addonOptionType.setFirstTime(false);
        addonOptionType.setDefault(false);

        // The dialog adapter was built on this same value list, so the tapped index addresses the
        // matching value.
        AddonOptionValue newOptionValue = addonOptionType.getAddonOptionValues().get(pos);

        assignAddonOptionType(
                addonOptionType,
                newOptionValue.getPName(),
                sizeTextView,
                newOptionValue.getPName(),
                sizeChartCheckBox);
    }

    /**
     * Applies a value picked from an addon type dialog. It fills that addon's time and price
     * slots, updates the labels and message, sets up plus-size state, rebuilds the option rows
     * below it, then refreshes the delivery estimate and price totals. Any exception is caught and
     * printed, which can leave the step sequence half applied.
     */
    private void onAddonTypeValueSelected(AddonType addonType, int mProdTimeIndex, TextView mProdTimeTextView,
                                          TextView mShowIncreaseCostTextView, String strSymbol,
                                          final TextView tagTextview, LinearLayout mSizeLinearLayout_SpecialIn,
                                          Button mButtonRegular, Button mButtonCustom,LinearLayout mSizeLinearLayout_Set, DialogInterface dialog, int pos) {
        try {

            // Values are taken from the addon's list at the tapped index, which matches the
            // AddonAdapter order.
            AddonTypeValue newTypeValue = addonType.getAddonTypeValues().get(pos);


            // Rts is a string; only exactly "true" uses the ready-to-ship production time,
            // anything else uses the delivery days.
            if (newTypeValue.getRts().contentEquals("true")) {
                prodTimeArray[mProdTimeIndex] = newTypeValue.getRts_prod_time();
            } else {
                prodTimeArray[mProdTimeIndex] = newTypeValue.getDelivery_days();
            }

            // The price goes into the slot of this addon row; updateTotalPrice sums all slots.
            addonPriceArray[mProdTimeIndex] = newTypeValue.getPrice();


            assignAddOnTypeValue(mProdTimeIndex,
                    newTypeValue.getId(),
                    mProdTimeTextView,
                    mShowIncreaseCostTextView,
                    newTypeValue.getPName(),
                    newTypeValue.getPrice(),
                    strSymbol);

            // A non-blank message is shown under the row; otherwise the message view is hidden.
            String msg = newTypeValue.getMsg();
            if (!StringUtils.isBlank(msg)) {
                tagTextview.setVisibility(View.VISIBLE);
                tagTextview.setText(msg);
            } else {
                tagTextview.setVisibility(View.GONE);
            }

            // A null plus-size flag keeps whatever the previous addon type set.
            if(addonType.getPlusSizeEnable()!=null){
                plusSizeEnable = addonType.getPlusSizeEnable();
            }

            // Only blouse stitching values with plus size enabled remember this row's child layout
            // for the plus-size handlers.
            if((newTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")
                    || newTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) && plusSizeEnable==true ) {
                layoutForStandardStitchingClick=mSizeLinearLayout_SpecialIn;
            }

            addonTypeValue=newTypeValue;
            // Custom blouse stitching with plus size labels the two buttons with their ranges,
            // e.g. "Regular Size (28-40)" and "Plus Size (42-50)". If any bound is null the labels
            // stay as they were.
            if(newTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching") && plusSizeEnable==true ){
                Integer regularMin=addonType.getPlusSizeRange().getRegular().getMin();
                Integer regularMax=addonType.getPlusSizeRange().getRegular().getMax();
                Integer customMin=addonType.getPlusSizeRange().getCustom().getMin();
                Integer customMax=addonType.getPlusSizeRange().getCustom().getMax();


                if(regularMin!=null && regularMax!=null && customMin!=null && customMax!=null){
                    mButtonRegular.setText("Regular Size (" + regularMin + "-" + regularMax + ")");
                    mButtonCustom.setText("Plus Size (" + customMin + "-" + customMax + ")");
                }
            }
            // Rebuilds the option rows under this addon; for custom stitching with plus size it
            // also clicks the regular button.
            setupAddonTypeValues(addonType,newTypeValue,mSizeLinearLayout_SpecialIn,mSizeLinearLayout_Set,mButtonRegular);
            handleScreenChanges(mSizeLinearLayout_SpecialIn);



            // Recomputes the delivery estimate from the largest slot now that this slot changed.
            updateProdTime(null);

            // Picking custom stitching clears the regular plus-size flag, so its fabric price is
            // no longer added.
            if(newTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")){
                isRegularBlouseStitchingPlusSizeButtonClicked=false;
            }

            // Picking regular stitching clears both plus-size flags.
            if(newTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")){
                isCustomPlusSizeButtonClicked=false;
                isRegularBlouseStitchingPlusSizeButtonClicked=false;
            }

            // The three-argument overload passes blouse stitching names through and maps every
            // other name to "can can".
            updateTotalPrice(null, strSymbol, newTypeValue.getPName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the listener call and the analytics event need a listener; without one neither happens.
     */
    private void onStitchingInfoIconClicked(View view) {
        if (mProductDetailListener != null) {
            mProductDetailListener.onStitchingInfoClicked();
            tagStitchingInfoClicked();
        }
    }

    /**
     * Opens the offer terms dialog: the title is the product offer message and the body is the
     * bullet list collected into mTnCString during binding.
     */
    private void _lambda$onBindViewHolder$1(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.dialog_tnc, null);
        alertDialog.setView(dialogLayout);
        TextView title = dialogLayout.findViewById(R.id.titleTextView);
        // Requires a product offer, which the caller ensures by registering this handler only
        // inside the offer check.
        title.setText(mProductDetail
                .getProductOffer()
                .getMsg());
        TextView tnc = dialogLayout.findViewById(R.id.tnCTextView);
        tnc.setText(mTnCString);
        AlertDialog alert = alertDialog.create();
        Button ok = dialogLayout.findViewById(R.id.okButton);
        ok.setOnClickListener(view1 -> alert.dismiss());
        alert.show();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Opens the variant size chart through the listener.
     */
    private void _lambda$onBindViewHolder$2(View view) {
        mProductDetailListener.onVariantSizeChartClicked(mProductDetail.getVariantSizeChart());
    }

    /**
     * The wishlist task is created lazily before the first request because modifyWishlist reads
     * its status.
     */
    private void _lambda$onBindViewHolder$3(CompoundButton buttonView, boolean isChecked) {
        if (mModifyWishlistAsync == null) {
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
        }
        // The first argument is false, so updateWishlistButton always handles the change.
        updateWishlistButton(false, isChecked);
    }

    /**
     * Same handling as the first toggle; both toggles drive one request path.
     */
    private void _lambda$onBindViewHolder$4(CompoundButton buttonView, boolean isChecked) {
        if (mModifyWishlistAsync == null) {
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
        }
        updateWishlistButton(false, isChecked);
    }

    /**
     * Runs 900 ms after a COD failure. It hides the spinner, then shows "no internet" for response
     * code 0 and "Server error" for 500; other codes only hide the spinner.
     */
    private void _lambda$onCodLoadingFailed$25(Response response) {
        if (mProgressWheelCod != null && mProgressWheelCod.isShown()) {
            mProgressWheelCod.setVisibility(View.GONE);
        }
        int responseCode = response.getResponseCode();
        if (responseCode == 0) {
            Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), mContext.getString(R.string.no_internet),
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else if (responseCode == 500) {
            Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), "Server error",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    /**
     * Scrolls by the item's top plus the reviews container's top plus one screen height, read from
     * the activity's display metrics.
     */
    private void _lambda$scrollToReviews$37(RecyclerView recyclerView, View itemView) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((ProductDetailActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        recyclerView.smoothScrollBy(0, itemView.getTop() + mReviewsContainer.getTop() + heightPixels);
    }

    /**
     * The info icon reopens the stitching image without a timer, so it stays until dismissed.
     */
    private void _lambda$setAddonOptionType$18(AddonOptionType addonOptionType, int index, View view) {
        setUpImagePopUp(0L, 0L, addonOptionType, index);
    }

    /**
     * Complete-the-look check handler. A product without variants is added with a null quantity
     * and the whole map is sent to the listener; unchecking removes the product id from the map
     * without a listener call.
     */
    private void _lambda$setUpCompleteLook$6(AddonProduct addonProduct, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (addonProduct.getVariants() != null && addonProduct.getVariants().size() > 0) {
                new Gson();
            } else {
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

    /**
     * Opens the size chart for this addon value and tags the event; neither happens without a
     * listener.
     */
    private void _lambda$setupStandardStitching$15(AddonTypeValue addonTypeValue, View view) {
        if (mProductDetailListener != null) {
            mProductDetailListener.onSizeChartClicked(addonTypeValue);
            tagSizeChartClicked();
        }
    }

    /**
     * Handles a size radio button change. It recolours every button, then either switches to plus
     * size (extra option rows, fabric price) or applies a standard size (bust message, delivery
     * days, price, option rows) and refreshes the totals under "regular blouse stitching".
     */
    private void _lambda$setupStandardStitching$16(AddonOptionType addonOptionType, TextView fabricColorText,
                                                   AddonTypeValue addonTypeValue, View stitchingView,
                                                   LinearLayout optionLayout, RadioGroup group, int checkedId) {
        // Every button is recoloured, so exactly the checked one shows white text.
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            setButtonColor((RadioButton) group.getChildAt(i), checkedId);
        }
        // the checked id is mapped back to the index of the selected size option
        int optionIndex = (checkedId - 1) / 2;
        // The plus-size button was built with position equal to the size count, so with 4 sizes
        // its id is 9 and its index 4. The branch also needs layoutForStandardStitchingClick from
        // a plus-size-enabled selection.
        if (optionIndex == addonOptionType.getAddonOptionValues().size() && layoutForStandardStitchingClick != null) {
            // the extra button after the sizes is the plus size button
            fabricColorText.setVisibility(View.VISIBLE);
            fabricColorText.setText("Select Fabric Color - " + strSymbol + fabricColorPriceStandardStitching);
            // Rebuilds the child rows with the plus-size options shown, starting after the
            // standard size view.
            setAddonOptionTypes(layoutForStandardStitchingClick, addonTypeValue, 1, Boolean.TRUE, Boolean.FALSE);
            // A previously chosen standard size is cleared from the option type so it is not
            // carried along with plus size.
            if (selectedStandardStitchingID != null && !selectedStandardStitchingID.trim().isEmpty()) {
                addonOptionType.setSelectedId(null);
            }
            isRegularBlouseStitchingPlusSizeButtonClicked = true;
            mProductDetailListener.onPlusSizeButtonClicked(true);
            try {
                // The regular plus-size flag is set first, so updateTotalPrice adds the standard
                // fabric colour price.
                updateTotalPrice(null, strSymbol, 0.0, "regular blouse stitching");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Rebuilds without plus-size rows and clears their selections.
            if (layoutForStandardStitchingClick != null) {
                setAddonOptionTypes(layoutForStandardStitchingClick, addonTypeValue, 1, Boolean.FALSE, Boolean.TRUE);
            }
            Log.d(TAG, "setupStandardStitching: ");
            Logger.d("RadioButton", "checkId" + checkedId);
            // Values mirror the sizes one-to-one (createAddonOptionType), so the index found from
            // the radio id picks the matching name.
            String pName = addonOptionType.getAddonOptionValues().get(optionIndex).getPName();
            Logger.d("RadioButtonID", "" + pName);
            TextView stitchingSizeMsg = stitchingView.findViewById(R.id.stitchingSizeMsg);
            if (addonTypeValue.getShowStitchingBustMessage()) {
                stitchingSizeMsg.setVisibility(View.VISIBLE);
                // The size name must parse as an integer here, e.g. "34" gives "36 to 37 inches";
                // a non-numeric name throws NumberFormatException.
                stitchingSizeMsg.setText("The garment that will be made will have a bust size of " + (Integer.parseInt(pName) + 2)
                        + " to " + (Integer.parseInt(pName) + 3)
                        + " inches as 2-3 inches loosing will be provided pertaining to the body measurement you selected.");
            }
            addonTypeValue.getStandard_stitch_sizes().get(optionIndex);
            // Delivery days and price always go into slot 0, so this relies on the stitching addon
            // being the first addon row.
            prodTimeArray[0] = addonTypeValue.getStandard_stitch_sizes().get(optionIndex).getDelivery_days();
            addonPriceArray[0] = addonTypeValue.getPrice();
            updateProdTime(null);
            // Stores the chosen name and may show the stitching message and image for it.
            setAddonOptionType(addonOptionType, pName);
            // Fades in the option rows hidden until a size was chosen, starting after the size
            // view at index 0.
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

    /**
     * Shows the terms dialog for the tapped offer.
     */
    private void _lambda$showProductOffers$7(CurrentOffer offer, View view) {
        setTnc(offer);
    }

    /**
     * The tapped circle's view, the variant id and the variant are captured per row.
     */
    private void _lambda$showProductSizeInfo$23(int productVariantId, Variant variant, View view) {
        changeVariantSizeColorLL(view, productVariantId, variant);
    }

    /**
     * Rounds the average to one decimal with US symbols before passing it on, e.g. 4.26 becomes
     * 4.3.
     */
    private void _lambda$showReviews$24(View view) {
        float rating = Float.parseFloat(new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US))
                .format(mProductDetail.getAverageRating()));
        mProductDetailListener.onRatingContainerClicked(mProductDetail, rating);
    }

    /**
     * Rebuilds the addon section. With no addon types it is hidden; otherwise the per-type arrays
     * are allocated, one row is built per type, and the stitching info link is enabled.
     */
    private void newAddonTypes(List<AddonType> addonTypes, ProductDetailHolder holder, String symbol) {
        if (addonTypes == null || addonTypes.isEmpty()) {
            addonHeaderLayout.setVisibility(View.GONE);
            mInfoLink.setVisibility(View.GONE);
            addonLinearLayout.setVisibility(View.GONE);
        } else {
            // Stored so the spinner handlers and setAddOnOptionType can read the addon count and
            // values.
            mAddOnType = addonTypes;
            addOnOptionsIds = new ArrayList<>();
            addonHeaderLayout.setVisibility(View.VISIBLE);
            mInfoLink.setPaintFlags(mInfoLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mInfoLink.setVisibility(View.VISIBLE);
            addonLinearLayout.setVisibility(View.VISIBLE);
            mInfoLink.setOnClickListener(view -> onStitchingInfoIconClicked(view));

            // Both arrays start as zeros, one slot per addon type; any slot not yet chosen
            // contributes 0 days and 0 price.
            prodTimeArray = new int[mAddOnType.size()];
            addonPriceArray = new double[mAddOnType.size()];
            // Clearing the rows first makes each row's index, taken from the child count at build
            // time, equal its slot index.
            addonLinearLayout.removeAllViews();
            for (AddonType addonType : addonTypes) {

                // The third argument is the currency symbol, received by setAddonTypeView under
                // the name planId.
                View view = setAddonTypeView(addonType, symbol);
                if (view != null)
                    addonLinearLayout.addView(view);
            }
        }
    }

    /**
     * Cancels the countdown and clears the field so a later startTimer starts fresh.
     */
    private void removeTimer() {
        if (mProductDetailTimer != null) {
            mProductDetailTimer.cancel();
            mProductDetailTimer = null;
        }
    }

    /**
     * Shares at once when contacts are already saved, otherwise asks the listener to write them.
     * The click is tagged either way.
     */
    private void onOrderOnWhatsappClicked() {
        if (mAppSharedPrefs.syneraContactsAdded())
            shareProductInfoOnWhatsapp();
        else
            mProductDetailListener.writeSyneraContacts();
        tagOrderOnWhatsappClicked();
    }

    /**
     * Keeps the chosen value id per addon row. While the list holds fewer entries than there are
     * addon types the id is inserted at the index; once it is full, the entry at the index is
     * replaced.
     */
    private void setAddOnOptionType(int addOnIndex, int addOnOptionValueId) {
        if (addOnOptionsIds != null) {
            if (addOnOptionsIds.size() < mAddOnType.size()) {
                addOnOptionsIds.add(addOnIndex, addOnOptionValueId);
            }
            else {
                addOnOptionsIds.set(addOnIndex, addOnOptionValueId);
            }
        }
    }

    /**
     * Writes the selected option name, using the placeholder "Choose*" for a blank or null name.
     */
    private void setAddOnOptionTypeValueText(TextView addOnOptionTypeText, String name) {
        if (addOnOptionTypeText == null)
            return;

        if (StringUtils.isBlank(name)) {
            name = "Choose*";
        }

        addOnOptionTypeText.setText(name);
    }

    /**
     * Writes the value name with a trailing " -" and the price after the symbol, e.g. "Custom
     * Stitching -" and "$ 12.5". Nothing changes when either view is null or the name is blank.
     */
    private void setAddOnTypeValueText(TextView addOnTypeText, TextView addOnTypePriceText, String addOnTypeName,
                                       Double discountPrice, String strSymbol) {
        if (addOnTypeText == null || StringUtils.isBlank(addOnTypeName) || addOnTypePriceText == null)
            return;

        addOnTypeText.setText(addOnTypeName + " -");
        addOnTypePriceText.setText(strSymbol + " " + discountPrice);
    }

    /**
     * Stores the selection and, for options with image ranges, shows the matching stitching
     * message. The image popup appears automatically only when the selection differs from the last
     * one shown.
     */
    private void setAddonOptionType(AddonOptionType addonOptionType, String id) {
        // A blank id leaves the previous selection in place.
        if (!StringUtils.isBlank(id)) {
            addonOptionType.setSelectedId(id);
        }

        if (addonOptionType.getImageSelectingRange() != null && id != null) {
            String inch = id;
            int totalInch = 0;
            int count = 0;
            // Numbers in the selection are read as feet then inches: "5'4\"" gives 5 * 12 + 4 =
            // 64, and a single number such as "34" gives 34 * 12 = 408.
            Matcher m = Pattern.compile("-?\\d+").matcher(inch);
            while (m.find()) {
                ++count;
                //if there are two elements in the list then consider them feet and inches
                if (count > 1)
                    totalInch += Integer.parseInt(m.group());
                else
                    totalInch = (Integer.parseInt(m.group()) * 12);
            }
            // Picks the last range entry whose threshold is at most the total, e.g. thresholds [0,
            // 60, 66] with 64 give index 1; if none match, index stays 0.
            int index = 0;
            for (int i = 0; i < addonOptionType.getImageSelectingRange().size(); i++){
                if(totalInch>=addonOptionType.getImageSelectingRange().get(i)){
                    index=i;
                }
            }

            // The message view is the one most recently bound by addAddonOptionType.
            mStandardStitchingMessageLL.setVisibility(View.VISIBLE);
            Log.d("StitchingMessage", id+" "+ addonOptionType.getStitchingMessages().get(index) + " " + totalInch + " INDEX " + index);
            mStandardStitchingMessage.setText(addonOptionType.getStitchingMessages().get(index));
            // A final copy of the index is captured for the click handler.
            int finalIndex = index;
            mImageViewStandardStitchingMessage.setOnClickListener(v -> _lambda$setAddonOptionType$18(addonOptionType, finalIndex, v));
            // The check field remembers the selection whose popup was last shown; the popup shows
            // for 3 s only when it is empty or different.
            if(addonOptionType.getCheck().equals("") || !addonOptionType.getCheck().equals(id)){
                addonOptionType.setCheck(id);
                setUpImagePopUp(3000, 1000, addonOptionType, index);
            }
        }
    }

    /**
     * Rebuilds option rows for an addon value into optionLayout. Custom blouse stitching clears
     * the layout and walks every option type; other values keep the first child and walk from
     * startIndex. The plus-size and fabric-colour rows are added only when showPlusSizeOptions is
     * true, and clearPlusSizeSelection with plus size enabled first resets their selections.
     */
    private void setAddonOptionTypes(LinearLayout optionLayout, AddonTypeValue addonTypeValue, int startIndex,
                                     Boolean showPlusSizeOptions, Boolean clearPlusSizeSelection) {
        if (addonTypeValue == null) {
            return;
        }
        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        int index = 0;
        // Clearing matches names ignoring case and surrounding spaces.
        if (plusSizeEnable && clearPlusSizeSelection) {
            for (int i = 0; i < addonOptionTypes.size(); i++) {
                if (addonOptionTypes.get(i).getPName().trim().toLowerCase().contentEquals("select plus size")
                        || addonOptionTypes.get(i).getPName().trim().toLowerCase().contentEquals("select fabric color")) {
                    addonOptionTypes.get(i).setSelectedId(null);
                }
            }
        }
        if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
            optionLayout.removeAllViews();
        } else if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")) {
            // For regular stitching with plus options requested, every child after the first (the
            // standard size view) is removed before the rows are added.
            for (int i = optionLayout.getChildCount() - 1; i >= 1; i--) {
                if (showPlusSizeOptions) {
                    optionLayout.removeViewAt(i);
                }
            }
        }
        // With no option types, only the removals above happen.
        if (addonOptionTypes != null && !addonOptionTypes.isEmpty()) {
            int size = addonOptionTypes.size();
            // The custom path starts at index 0 because custom stitching has no standard size view
            // in front.
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                for (; index < size; index++) {
                    AddonOptionType addonOptionType = addonOptionTypes.get(index);
                    // Records the custom fabric colour price while walking the list, whether or
                    // not its row is shown.
                    if (addonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
                        fabricColorPriceCustomStitching = addonOptionType.getPrice();
                    }
                    // Rows are added in list order after whatever children remain.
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
                // startIndex is advanced in place, so it points past the last option type after
                // the loop.
                for (; startIndex < size; startIndex++) {
                    AddonOptionType addonOptionType = addonOptionTypes.get(startIndex);
                    if (showPlusSizeOptions) {
                        View view = addAddonOptionType(optionLayout, addonOptionType, addonTypeValue);
                        if (view != null) {
                            optionLayout.addView(view);
                        }
                    } else {
                        // Without plus options, rows after the first child are cleared before each
                        // option type, and only types that are neither plus size nor fabric colour
                        // are added.
                        for (int i = optionLayout.getChildCount() - 1; i >= 1; i--) {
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

    /**
     * Inflates the row for one addon type, wires its info, plus-size, regular and share buttons,
     * and shows the first value as the default label. The planId argument is the currency symbol.
     */
    private View setAddonTypeView(final AddonType addonType, String planId) {
        if (addonType == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(addonLinearLayout.getContext());
        View convertView = inflater.inflate(R.layout.layout_addon_type, addonLinearLayout, false);
        TextView addonTypeTitle = (TextView) convertView.findViewById(R.id.addon_type_title);
        LinearLayout mainAddonSpinnerContainer = (LinearLayout) convertView.findViewById(R.id.main_addon_spinner_container);
        RelativeLayout mainAddonSpinner = (RelativeLayout) convertView.findViewById(R.id.main_addon_spinner);
        final LinearLayout mChildLinearLayout = (LinearLayout) convertView.findViewById(R.id.childLinearLayout);
        final TextView addonTypeValueTitle = (TextView) convertView.findViewById(R.id.addon_type_value_title);
        final TextView addonPrice = (TextView) convertView.findViewById(R.id.addon_price);
        final TextView addonTypeMessage = (TextView) convertView.findViewById(R.id.addon_type_message);
        addonTypeMessage.setVisibility(View.GONE);
        final String title = addonType.getName();
        addonTypeTitle.setText(title);
        // The title is also set as the spinner's tag.
        mainAddonSpinner.setTag(title);

        final LinearLayout plusSizeLinearLayout = (LinearLayout) convertView.findViewById(R.id.plusSizeLL);
        final Button customPlusSizeButton = (Button) convertView.findViewById(R.id.customPlusSizeButton);
        final Button customRegularButton = (Button) convertView.findViewById(R.id.customRegularButton);
        final TextView fabricColorMessage = (TextView) convertView.findViewById(R.id.fabricColorPrice);

        // The info button joins the plus-size info lines with leading newlines and shows them in a
        // dialog; with no lines, nothing happens.
        Button info = (Button) convertView.findViewById(R.id.info);
        info.setTextColor(mContext.getResources().getColor(R.color.white));
        info.setText("i");
        info.setTransformationMethod(null);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String infoMessage = "";
                if(addonType.getPlusSizeInfo().size()>0) {
                    for (int i = 0; i < addonType.getPlusSizeInfo().size(); i++) {
                        infoMessage = infoMessage + "\n" + addonType.getPlusSizeInfo().get(i);
                    }
                    showAlertForInfo(infoMessage,"PLUS SIZE INFO");
                }
            }
        });

        //////On Custom Stitching Plus Size Button Clicked /////////
        customPlusSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRegularButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                customRegularButton.setBackgroundResource(R.drawable.border_custom_stitching_button);
                customPlusSizeButton.setTextColor(mContext.getResources().getColor(R.color.white));
                customPlusSizeButton.setBackgroundResource(R.drawable.custom_stitching_button);
                // Selecting plus size for custom stitching sets the flag that makes
                // updateTotalPrice add the custom fabric colour price.
                isCustomPlusSizeButtonClicked = true;
                mProductDetailListener.onCustomStitchingPlusSizeButtonClicked(isCustomPlusSizeButtonClicked);
                // Rebuilds the option rows of the last selected value with plus-size rows shown,
                // keeping current selections.
                setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue,1,true,false);

                fabricColorMessage.setVisibility(View.VISIBLE);
                fabricColorMessage.setText("Select Fabric Color - "+strSymbol + fabricColorPriceCustomStitching);

                // Passing "custom blouse stitching" routes the totals through the custom branch.
                updateTotalPrice(null, strSymbol,0.0,"custom blouse stitching");
            }
        });

        // The share button's listener is set once per addon row; the last row's listener stays
        // attached.
        imagshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logged text is a fixed string.
                EventManager.log("Share product clicked. 2131364276");
                if (mProductDetailFragment != null) {
                    // With storage permission, or when the stored preference asks for it, the
                    // product is shared with its image; otherwise without the image.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        mProductDetailFragment.shareProduct();
                    } else if (mAppSharedPrefs.getAskForStoragePermission()) {
                        mProductDetailFragment.shareProduct();
                    } else {
                        mProductDetailFragment.shareProductWithoutImage();
                    }
                } else {
                    if (mAppSharedPrefs != null) {
                        mProductDetailWithSimilarProductsFragment.shareProductWithoutImage();
                    }
                }
            }
        });

        ////////On Custom Stitching Regular Button Clicked ////////
        customRegularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regular button reverses the plus-size styling, clears the flag, and removes
                // plus-size rows and their selections.
                customRegularButton.setTextColor(mContext.getResources().getColor(R.color.white));
                customRegularButton.setBackgroundResource(R.drawable.custom_stitching_button);
                customPlusSizeButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                customPlusSizeButton.setBackgroundResource(R.drawable.border_custom_stitching_button);
                isCustomPlusSizeButtonClicked = false;
                mProductDetailListener.onCustomStitchingPlusSizeButtonClicked(isCustomPlusSizeButtonClicked);
                setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue,1,false,true);
                fabricColorMessage.setVisibility(View.GONE);
                // Recomputed without the fabric colour price because the plus-size flag is now
                // false.
                updateTotalPrice(null, strSymbol,0.0,"custom blouse stitching");
            }
        });

        // The number of rows already present is this row's index, i.e. its slot in the price and
        // time arrays.
        int childCount = addonLinearLayout.getChildCount();
        if (addonType.getAddonTypeValues() != null && !addonType.getAddonTypeValues().isEmpty()) {
            // Shows the first value as the default label and records its id, but writes nothing to
            // the price or time slots; those change only when a value is chosen in the dialog.
            AddonTypeValue addonTypeValueObj = addonType.getAddonTypeValues().get(0);
            assignAddOnTypeValue(childCount, addonTypeValueObj.getId(), addonTypeValueTitle, addonPrice, addonTypeValueObj.getPName(), addonTypeValueObj.getPrice(), planId);
            AddonAdapter addonAdapter = new AddonAdapter(addonType.getAddonTypeValues(), planId);
            // The dialog builder is kept and shown on every tap of the row.
            AlertDialog.Builder builder = new AlertDialog.Builder(mainAddonSpinner.getContext())
                    .setCancelable(true)
                    .setTitle(title).setAdapter(addonAdapter, getItemListener(childCount, addonType, mChildLinearLayout, addonTypeValueTitle, addonPrice, addonTypeMessage, planId, plusSizeLinearLayout, customRegularButton, customPlusSizeButton));
            mainAddonSpinnerContainer.setOnClickListener(v -> builder.show());
        }
        return convertView;
    }

    /**
     * Only the checked state matters; the position argument is not used.
     */
    private void setButtonColor(RadioButton optionRB, int position) {
        if (optionRB.isChecked()) {
            optionRB.setTextColor(Color.WHITE);
        } else {
            optionRB.setTextColor(ContextCompat.getColor(optionRB.getContext(), R.color.colorPrimary));
        }
    }

    /**
     * Shows the badge-style ratings row only when the flag passed is true.
     */
    private void setDisplayNewRating(Boolean displayNewRating) {
        mRatingsRL.setVisibility(displayNewRating ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the old-style rating bar container only when the flag passed is true.
     */
    private void setDisplayOldRating(Boolean displayOldRating) {
        mRatingContainerRippleView.setVisibility(displayOldRating ? View.VISIBLE : View.GONE);
    }

    /**
     * Despite the parameter name, this is a plain visibility switch for any view.
     */
    private void setDisplayRating(Boolean isRatingCountGreaterThanZero, View ratingsLayout) {
        ratingsLayout.setVisibility(isRatingCountGreaterThanZero ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights dot pos and greys the rest. A position at or beyond finalMsize changes nothing,
     * and the dots must already exist, e.g. 4 dots with pos 2 colour only the third.
     */
    private void setIndicator(int pos) {
        if (pos < finalMsize) {
            for (int i = 0; i < finalMsize; i++) {
                ImageView child = (ImageView) mInfiniteCirclePageIndicator.getChildAt(i);
                if (i == pos) {
                    child.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.sort_color));
                } else {
                    child.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.black2));
                }
            }
        }
    }

    /**
     * Shows an offer's terms as bullets, each "•  term" followed by a blank line, under the offer
     * title.
     */
    private void setTnc(CurrentOffer currentOffer) {
        String[] array = currentOffer.getTnc();
        String tnc = "";
        for (String aTnc : array) {
            tnc += "\u2022  " + aTnc + "\n\n";
        }
        // Trimming removes the blank line after the last term.
        tnc = tnc.trim();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_tnc, null);
        builder.setView(dialogLayout);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.titleTextView);
        titleTextView.setText(currentOffer.getTitle());
        TextView tnCTextView = (TextView) dialogLayout.findViewById(R.id.tnCTextView);
        tnCTextView.setText(tnc);
        final AlertDialog alertDialog = builder.create();
        Button okButton = (Button) dialogLayout.findViewById(R.id.okButton);
        okButton.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Adds one complete-the-look card with image, prices, a link to the product page and a check
     * box bound to addonHashMap. Any exception is logged and the card is skipped.
     */
    private void setUpCompleteLook(final AddonProduct addonProduct, int position) {
        try {
            // Inflating with a null parent means the card's layout params come from addView below.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.addon_products_layout, null);
            TextView title, price, discount, percentOff;
            LinearLayout completeLookLL;
            ImageView imageView;
            CheckBox addonCheckBox;
            addonCheckBox = (CheckBox) convertView.findViewById(R.id.addonCheckBox);
            imageView = (ImageView) convertView.findViewById(R.id.imgProduct);
            title = (TextView) convertView.findViewById(R.id.completeLookAddonTxtTitle);
            price = (TextView) convertView.findViewById(R.id.completeLookAddonPrice);
            discount = (TextView) convertView.findViewById(R.id.completeLookDiscountPrice);
            percentOff = (TextView) convertView.findViewById(R.id.completeLookPercentOff);
            completeLookLL = (LinearLayout) convertView.findViewById(R.id.completeLookLL);
            // Tapping the card opens the product page with the id, title and listing type
            // "Complete The Look".
            completeLookLL.setOnClickListener(view -> {
                Long productId = (long) addonProduct.getId().intValue();
                String productTitle = addonProduct.getTitle();
                String listingType = "Complete The Look";
                Bundle bundle = new Bundle();
                bundle.putString("productId", String.valueOf(productId));
                bundle.putString("productTitle", productTitle);
                bundle.putString("listingType", listingType);
                Intent intent = new Intent(convertView.getContext(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                convertView.getContext().startActivity(intent);
            });
            String completeLookAddonImage;
            // Without a master image the load target is not a URL, and the error drawable covers a
            // failed load.
            if (addonProduct.getMasterImage() != null) {
                completeLookAddonImage = Utils.addHttpSchemeIfMissing(addonProduct.getMasterImage());
            } else {
                completeLookAddonImage = "R.drawable.placeholder_image_small";
            }

            title.setText(addonProduct.getTitle());
            // The discount price is the main price; the original price is struck through below it
            // when present.
            price.setText(strSymbol.concat(" ").concat(addonProduct.getDiscountPrice().toString()));

            if (addonProduct.getPrice() != null) {
                String priceString = strSymbol.concat(" ").concat(addonProduct.getPrice().toString());
                SpannableString spannableString = new SpannableString(priceString);
                spannableString.setSpan(new StrikethroughSpan(), 0, priceString.length(), 0);
                discount.setText(spannableString);
            }

            // The discount percent is shown as given, followed by "% OFF".
            percentOff.setText(addonProduct.getDiscountPercent().toString().concat("% OFF"));
            ((RequestBuilder) Glide.with(mContext).load(completeLookAddonImage).error(R.drawable.placeholder_image_small)).into(imageView);

            // Restores the check from the map so rebinding keeps earlier selections.
            if (addonHashMap != null && addonHashMap.containsKey(addonProduct.getId().toString())) {
                addonCheckBox.setChecked(true);
            }
            addonCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> _lambda$setUpCompleteLook$6(addonProduct, buttonView, isChecked));

            // Cards are appended only for in-stock products, so a card's child index counts
            // in-stock products only. addToLineItem and uncheckCheckBoxAddonDesign look cards up
            // by that index.
            mAddCompleteLookLL.addView(convertView);
        } catch (Exception e) {
            CrashReportManager.logException(TAG + " Addon Products Failed" + e.toString());
        }

    }

    /**
     * Shows the stitching height image at index i. With both times non-zero a CountDownTimer shows
     * it on each tick and dismisses it when the time runs out, e.g. 3000/1000 keeps it up about 3
     * s. Otherwise it stays until dismissed.
     */
    private void setUpImagePopUp(long timeOutTime, long timeOutInterval,AddonOptionType addonOptionType,final int i) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.image_popup, null);
        builder.setView(dialogLayout);
        final WrapContentDraweeView wrapContentDraweeView = (WrapContentDraweeView) dialogLayout.findViewById(R.id.wrapimageView);
        Log.d("standard stitching URL","https:"+addonOptionType.getStitchingHeightImages().get(i));
        // The stored image paths lack a scheme, so "https:" is prefixed.
        wrapContentDraweeView.setImageURI("https:"+addonOptionType.getStitchingHeightImages().get(i));
        final AlertDialog alertDialog =  builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        if(timeOutTime != 0&& timeOutInterval != 0)
        {
            new CountDownTimer(timeOutTime, timeOutInterval) {

                public void onTick(long millisUntilFinished) {
                    alertDialog.show();
                }

                public void onFinish() {
                    alertDialog.dismiss();
                }
            }.start();
        }
        else
        {alertDialog.show();}
    }

    /**
     * Positions the count under the wishlist icon, moving it left as it gains digits: above 9999
     * gets -7 dp, above 999 -5 dp, above 99 0 dp, above 9 5 dp, else 7 dp, e.g. 250 uses 0 dp.
     */
    private void setWishlistCountLayoutParams() {
        // The count is unboxed, so callers must check it for null first, as the bind code does.
        if (mProductDetail.getWishlistCount() > 9999) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(-7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else if (mProductDetail.getWishlistCount() > 999) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(-5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else if (mProductDetail.getWishlistCount() > 99) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(0), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else if (mProductDetail.getWishlistCount() > 9) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            layoutParams.setMargins(DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the option rows for a selected addon value. It adds the synthetic standard size
     * option, inserts the size view first when there is one, shows the plus-size row for custom
     * stitching with plus size, then adds the remaining option rows.
     */
    private void setupAddonTypeValues(AddonType addonType, AddonTypeValue selectedValue, LinearLayout childLinearLayout,
            LinearLayout plusSizeLinearLayout, Button defaultButton) {
        if (selectedValue == null) {
            return;
        }
        // Old rows of the previous value are removed before anything is added.
        childLinearLayout.removeAllViews();
        // Must run before setupStandardStitching, which looks for the synthetic option at index 0.
        addStitchingAddonOptionType(selectedValue);
        View standardStitchingView = setupStandardStitching(childLinearLayout, selectedValue, addonType);
        // option types start after the standard stitching view when one is present
        int startIndex = standardStitchingView != null ? 1 : 0;
        // Adding the size view first makes it child 0, which the startIndex of 1 skips.
        if (startIndex != 0) {
            childLinearLayout.addView(standardStitchingView);
        }
        if (selectedValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching") && plusSizeEnable) {
            Log.d(TAG, "setupAddonTypeValues: Entered in Custom Stitching");
            plusSizeLinearLayout.setVisibility(View.VISIBLE);
            // Clicking the regular button applies the non-plus state and rebuilds rows into
            // layoutForStandardStitchingClick.
            defaultButton.performClick();
        } else {
            plusSizeLinearLayout.setVisibility(View.GONE);
        }
        setAddonOptionTypes(childLinearLayout, selectedValue, startIndex, false, false);
        // hasChild records whether the value has option rows at all.
        if (selectedValue.getAddonOptionTypes().size() > 0) {
            selectedValue.setHasChild(true);
        } else {
            selectedValue.setHasChild(false);
        }
        // Until a standard size is chosen, every row after the size view is hidden; choosing a
        // size fades them in.
        if (startIndex != 0 && StringUtils.isBlank(((AddonOptionType) selectedValue.getAddonOptionTypes().get(0)).getSelectedId())) {
            hideAddponOptionsTypes(childLinearLayout, 1);
        }
    }

    /**
     * inflates the standard stitching sizes view for the given addon type value
     *
     * @return the inflated view, or null when no standard stitching sizes are available
     */
    private View setupStandardStitching(final LinearLayout parentLayout, final AddonTypeValue addonTypeValue, final AddonType addonType) {
        // Returns null for a null value. Otherwise the size view is built only when the value has
        // a standard stitching option and at least one size.
        if (addonTypeValue == null)
            return null;

        // Option types come from the value, where addStitchingAddonOptionType placed the standard
        // option first.
        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        if (addonOptionTypes != null && !addonOptionTypes.isEmpty() && isStandartStitchingAddonPresent(addonOptionTypes)) {
            for (int i = 0; i < addonOptionTypes.size(); i++) {
                AddonOptionType optionType = addonOptionTypes.get(i);
                // Records the standard fabric colour price for the plus-size total.
                if (optionType.getPName().trim().contentEquals("Select Fabric Color")) {
                    fabricColorPriceStandardStitching = optionType.getPrice();
                }
            }
            // Index 0 is the synthetic standard size option whose selection the radio group edits.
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
                // The info button joins plus-size info lines and shows them in a dialog; with no
                // lines, nothing happens.
                infoButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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

                // Bust-size values get the title "Select Bust size".
                if (addonTypeValue.getShowStitchingBustMessage()) {
                    Log.d("changedSizeName", "Select bust size");
                    optionTitleTextView.setText("Select Bust size");
                }

                // The size chart button shows only when the value has a size chart.
                if (addonTypeValue.getSizeChart() != null) {
                    sizeChartButton.setVisibility(View.VISIBLE);
                    sizeChartButton.setOnClickListener(view -> _lambda$setupStandardStitching$15(addonTypeValue, view));
                } else {
                    sizeChartButton.setVisibility(View.GONE);
                }

                // Buttons from a previous build are removed so sizes are not duplicated.
                sizesRadioGroup.removeAllViews();
                for (StandardStitchSizes stitchSize : standardStitchSizes) {
                    // indexOf gives the button's position, which sets its id as position * 2 + 1.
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
                    // The plus-size button takes position equal to the size count, so its index is
                    // one past the last size.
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
                // restored button below therefore also runs _lambda$setupStandardStitching$16.
                sizesRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> _lambda$setupStandardStitching$16(addonOptionType,
                        fabricColorPriceTextView, addonTypeValue, stitchingView, parentLayout, radioGroup, checkedId));

                //Restore the previously selected size
                if (addonOptionType != null && addonOptionType.getSelectedId() != null) {
                    // Restores the earlier choice by size name; the first match is checked and
                    // returned at once.
                    for (int i = 0; i < standardStitchSizes.size(); i++) {
                        if (standardStitchSizes.get(i).getSize_name().contentEquals(addonOptionType.getSelectedId())) {
                            ((RadioButton) sizesRadioGroup.getChildAt(i)).setChecked(true);
                            return stitchingView;
                        }
                    }
                    // No matching name leaves every button unchecked.
                    return stitchingView;
                }
                return stitchingView;
            }
        }
        return null;
    }

    /**
     * Sets up the image pager, indicator dots and, for products with a video, the video flipper,
     * swipe handling and playback. The dot count is the image count plus one when a video exists,
     * and the page listener maps infinite positions onto dots.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showProductImages(ArrayList<Image> imageUrlList, ProductDetailHolder productDetailHolder) {
        mImages = imageUrlList;
        // finalMsize starts at the image count and gains one for the video.
        finalMsize = mImages.size();
        if (mProductDetail != null && mProductDetail.getVideo_available()) {
            finalMsize = finalMsize + 1;
            if (mProductDetail.getId() != null) {
                // The product id is saved under "proid" only when a video exists; otherwise the
                // whole preference file is cleared.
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

        // One page gets an adapter built with false, several pages with true and a 16 dp page
        // margin. With zero images no adapter is set.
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
        // Replaces any earlier page listener.
        mProductImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Maps the page to a dot, e.g. 3 images at position 5 give 2, or 3 with a video
                // because the video takes the first dot.
                possize = position % mImages.size();

               if(mProductDetail != null && mProductDetail.getVideo_available())
               {
                    possize = position % mImages.size() + 1;
               }
               else
               {
                   possize = position % mImages.size();
               }
                // Dots follow the mapped index.
                setIndicator(possize);
                if (mProductDetail != null && mProductDetail.getVideo_available())
                {

                    // With a video, dot 1 flips to the video child and shows the video views.
                    if (possize == 1) {
                        simpleViewFlipper.showNext();
                        img4.setImageResource(R.drawable.ic_vd2);
                        re7.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        li6.setVisibility(View.VISIBLE);
                       }
                    // The indicator click handler is set on every selected page and always flips
                    // back to the previous child.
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

        // Dots are built after the listener is set, and the first dot starts highlighted.
        buildCircles();

        if (mProductDetail != null && mProductDetail.getVideo_available()) {
            img4.setVisibility(View.VISIBLE);
            li6.setVisibility(View.VISIBLE);

            Animation slide_in_left = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            Animation slide_out_right = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            // Standard slide animations are used for both flip directions.
            simpleViewFlipper.setInAnimation(animation);
            Animation animation2 = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
            simpleViewFlipper.setOutAnimation(animation2);

            simpleViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Flipping stops once the last child is reached.
                    if (simpleViewFlipper.getDisplayedChild() == simpleViewFlipper.getChildCount() - 1)
                        simpleViewFlipper.stopFlipping();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

                    // Returning true consumes every touch, so the WebView itself never receives
                    // them.
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getActionMasked();

                            switch (action) {
                                case MotionEvent.ACTION_DOWN: {


                                    startX = event.getX();

                                    break;
                                }
                                // ACTION_UP compares with the stored down x: a rightward swipe
                                // shows the next child, a leftward one the previous; equal x does
                                // nothing.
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

            // The container gets the same swipe handling as the video view.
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

            // Starts loading the product video into the WebView.
            videoplay();
        } else {
            webView.loadUrl("");
        }

    }

    /**
     * shows bottom progress wheel
     */
    private void showBottomProgress() {
        // Swaps the bottom error layout for the progress wheel with fade animations.
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(noInternetBottomLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(progressWheelBottomLL));
    }

    /**
     * shows the out of stock button and hides the purchase buttons
     */
    private void showOutOfStockButton() {
        // Replaces every purchase button with the out-of-stock button.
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
        // Sections are rebuilt in fixed order: details (when a product exists), shipping, payment,
        // returns, then stitching when available.
        mSpecLL.removeAllViews();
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

        if (mProductDetail != null && mProductDetail.getStitchingAvailable()) {
            //Stitching tab
            View viewStitching = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_stitching, mSpecLL, false);
            mSpecLL.addView(viewStitching);
        }

        // Shows the sections and removes the loading and error layouts.
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mSpecLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mConnectionContainerTabs.setVisibility(View.GONE);

    }

    /**
     * Shares the shown image and message with the package named below through ACTION_SEND. The
     * current page view is found by its position tag, so pages must be tagged with their pager
     * position.
     */
    private void shareImageOnWhatsapp(final File file, final String message) {
        int item = mProductImageViewPager.getCurrentItem();
        View v = mProductImageViewPager.findViewWithTag(item);
        ImageView img;
        // The tagged page may be the image itself or a container holding productImageView.
        if ((v instanceof ImageView)) {
            img = (ImageView) v;
        } else
            img = (ImageView) v.findViewById(R.id.productImageView);

        // The URI comes from the displayed ImageView; the large image URL is chosen with the same
        // modulo mapping.
        Uri bmpUri = Utils.getLocalBitmapUri(img, Uri.parse(Utils.addHttpSchemeIfMissing(mImages.get(item % mImages.size()).getSizes().getLarge())));
        final String pack = "com.whatsapp";
        Intent intent = new Intent();
        intent.setPackage(pack);

        String extension = file.getAbsolutePath();

        // The stream is added only when a URI was produced; the text is always sent.
        intent.setAction(Intent.ACTION_SEND);
        if (bmpUri != null)
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // The type comes from the file extension: "jpg" gives image/JPEG, and anything else,
        // including "jpeg", gives image/PNG.
        if (extension.substring(extension.lastIndexOf(".") + 1).equalsIgnoreCase("jpg"))
            intent.setType("image/JPEG");
        else
            intent.setType("image/PNG");
        // Lets the receiving app read the shared content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With the package absent, startActivity throws and the not-installed toast is shown.
        try {
            mContext.startActivity(intent);
            Toast.makeText(mContext, "Search and select Stylora on Whatsapp to forward the message.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Whatsapp not installed.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Gives a fade-in animation to each child from indexStart that is still GONE, then reports the
     * height change once layout settles.
     */
    private void showAddonOptionTypes(LinearLayout layoutView, int indexStart) {
        if (layoutView == null)
            return;

        // A local set is used, so the shared mAnimationSet is not reset here.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.reset();

        int size = layoutView.getChildCount();

        for (int i = indexStart; i < size; i++) {
            View child = layoutView.getChildAt(i);
            if (child.getVisibility() == View.GONE)
                animationSet.addAnimation(AnimationUtil.createFadeInAnimation(child));

        }
        handleScreenChanges(layoutView);
    }

    /**
     * Reuses the terms dialog layout for any titled message, with an OK button that dismisses it.
     */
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
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


    }

    /**
     * Shows customization and total prices only when customization is above zero, both rounded to
     * two decimals, e.g. 249.5 and 1749.5 give "Customization cost: $ 249.5", a blank line and
     * "Total: $ 1749.5".
     */
    private void showCustomizationPrice(Double totalPrice, Double customizationPrice, String currency) {
        if (customizationPrice > 0) {
            addonTotalPrice.setVisibility(View.VISIBLE);

            String addonPriceText = "";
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

    /**
     * Shows the estimated delivery date for the given number of days, or hides it for null. The
     * date is formatted "dd MMM yyyy" in US English and upper-cased.
     */
    private void showEstimatedDeliveryDays(Integer estimatedDeliveryDays) {
        if (estimatedDeliveryDays != null) {
            mEstimatedDeliveryDate.setVisibility(View.VISIBLE);
            Long deliveryMillis = Utils.getDeliveryMillis(estimatedDeliveryDays, 0);
            String deliveryDate = "Estimated Delivery: ";
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            deliveryDate += formatter.format(new Date(deliveryMillis));
            mEstimatedDeliveryDate.setText(deliveryDate.toUpperCase());
            // Ready-to-ship shows only when these days equal the product's own estimate and the
            // product is ready to ship.
            if (mProductDetail.getEstimatedDeliveryDaysCount() == estimatedDeliveryDays && mProductDetail.getReadyToShip())
                mReadyToShip.setVisibility(View.VISIBLE);
            else
                mReadyToShip.setVisibility(View.GONE);
        } else
            mEstimatedDeliveryDate.setVisibility(View.GONE);

    }

    /**
     * Rebuilds the offer list with two parallel columns: a bold title row in mOffersLL and a "T&C"
     * row in mTncLL for each offer, so rows pair up by index. Exceptions are logged with the
     * product id instead of propagating.
     */
    private void showProductOffers() {
        try {
            // No offers hides the whole offers section.
            if (mProductDetail.getCurrentOffers() != null && mProductDetail.getCurrentOffers().size() > 0) {
                final List<CurrentOffer> currentOffers = mProductDetail.getCurrentOffers();
                Integer size = currentOffers.size();
                // Old rows are removed first so rebinding does not duplicate offers.
                mOffersLL.removeAllViews();
                mTncLL.removeAllViews();
                LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                for (Integer i = 0; i < size; i++) {
                    LinearLayout offerLL = new LinearLayout(mContext);
                    offerLL.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout tncRL = new RelativeLayout(mContext);
                    tncRL.setGravity(Gravity.END);
                    CurrentOffer offer = currentOffers.get(i);
                    Log.d("CurrentOffer", " " + offer.getTitle());
                    TextView offerTextView = new TextView(mContext);
                    TextView tnc = new TextView(mContext);
                    tnc.setText("T&C");
                    offerTextView.setText(offer.getTitle());
                    offerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    offerTextView.setTypeface(offerTextView.getTypeface(), Typeface.BOLD);

                    final LinearLayout.LayoutParams offerLLLP = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    final RelativeLayout.LayoutParams tncRLLP = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    final RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(5, DensityUtils.getPxFromDp(20));
                    offerTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    View divider = new View(mContext);
                    // Only offers with terms get a visible divider, styled T&C text and a click
                    // that opens their terms.
                    if (offer.getTnc() != null && offer.getTnc().length > 0) {
                        Log.d("TNC", "" + Arrays.toString(new String[]{Arrays.toString(offer.getTnc())}));
                        divider.setBackgroundColor(Color.parseColor("#000000"));
                        int height = (int) (20.0f * mContext.getResources().getDisplayMetrics().density);
                        int width = (int) (2.0f * mContext.getResources().getDisplayMetrics().density);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, height);
                        divider.setLayoutParams(lparams);
                        tnc.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        tnc.setTypeface(offerTextView.getTypeface(), Typeface.BOLD);
                        tnc.setOnClickListener(view -> _lambda$showProductOffers$7(offer, view));

                    }
                    // Rows after the first get a 15 dp top margin; the first only gets the T&C
                    // left margin.
                    if (i != 0) {
                        offerLLLP.setMargins(0, DensityUtils.getPxFromDp(15), 0, 0);
                        offerTextView.setLayoutParams(offerLLLP);
                        tncRLLP.setMargins(DensityUtils.getPxFromDp(10), DensityUtils.getPxFromDp(15), 0, 0);
                        tnc.setLayoutParams(tncRLLP);
                        dividerLP.setMargins(0, DensityUtils.getPxFromDp(15), 0, 0);
                        divider.setLayoutParams(dividerLP);
                        llLP.setMargins(0, 0, 0, DensityUtils.getPxFromDp(5));

                        offerLL.addView(offerTextView);
                        tncRL.addView(divider);
                        tncRL.addView(tnc);
                    } else {
                        tncRLLP.setMargins(DensityUtils.getPxFromDp(10), 0, 0, 0);
                        tnc.setLayoutParams(tncRLLP);
                        offerLL.addView(offerTextView);
                        tncRL.addView(divider);
                        tncRL.addView(tnc);
                    }
                    mOffersLL.addView(offerLL);
                    mTncLL.addView(tncRL);
                    rlLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                }

            } else {
                mOffersRL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The log falls back to "No Design ID" when the id is null.
            String productId = (mProductDetail.getId() != null) ? String.valueOf(mProductDetail.getId()) : "No Design ID";
            crashlytics.log(TAG + "Set Current Offers " + productId + " \n " + e.toString());
        }

    }

    /**
     * Rebuilds the variant circles for in-stock variants and selects the one whose id equals
     * mProductVariantId. Binding passes 0, and changeSizeVariantViewColor passes the caller's
     * value, which is compared against variant ids.
     */
    private void showProductSizeInfo(List<Variant> productSize, ProductDetailHolder holder, int mProductVariantId) {
        mSizeLinearLayout.removeAllViews();
        Logger.d(TAG, "ProductSize size: " + productSize.size());

        // Out-of-stock variants get no circle, so circle order differs from variant order when any
        // are skipped.
        for (int i = 0; i < productSize.size(); ++i) {
            View itemView = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.select_size_layout, mSizeLinearLayout, false);

            // Only variants in stock are shown
            if (productSize.get(i).getQuantity() > 0) {
                mHorizontalCircleLayout = (LinearLayout) itemView.findViewById(R.id.horizentol_main_layout);
                Variant mProductVariant = productSize.get(i);
                int mProductVariantId1 = productSize.get(i).getId();

                mProductSizeTextView = (TextView) itemView.findViewById(R.id.sizeTextView);

                List<OptionTypeValue> optionTypeValues = productSize.get(i).getOptionTypeValues();
                // The loop overwrites the label, so the last option value's name is what shows.
                for (int j = 0; j < optionTypeValues.size(); j++) {

                    mProductSizeTextView.setText(String.valueOf(optionTypeValues.get(j).getName()));
                    Logger.d(TAG, "name size: " + optionTypeValues.get(j).getName());
                }

                mSizeLinearLayout.addView(itemView);
                // Selecting here runs the same path as a tap, including the listener calls.
                if (mProductVariantId == mProductVariantId1) {
                    LinearLayout lastClickCircleView = mHorizontalCircleLayout;
                    changeVariantSizeColorLL(lastClickCircleView, mProductVariantId1, mProductVariant);
                    mSizeLinearLayout.requestChildFocus(itemView, lastClickCircleView);
                }

                // The field is reassigned per row, so it ends up holding the last row's circle.
                mHorizontalCircleLayout.setOnClickListener(view ->
                        _lambda$showProductSizeInfo$23(mProductVariantId1, mProductVariant, view));
            }
        }
    }

    /**
     * Fills a similar product's badge: "New" on green when there are no reviews or no rating,
     * otherwise the rating rounded to one decimal with the same colour bands as the main badge.
     */
    private void showRatings(Float productRating, SimilarProductsHolder holder, Integer mReviewCount) {

        if (mReviewCount == null || mReviewCount == 0 || productRating == null) {
            holder.mProductRating.setText("New");
            holder.mStarImageViewSimilar.setVisibility(View.GONE);
            Drawable rating_green = holder.mProductRatingContainer.getBackground();
            rating_green.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        } else {
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            Float productRatingnew = Float.valueOf(df.format(productRating));
            holder.mProductRating.setText(String.valueOf(productRatingnew));
            holder.mStarImageViewSimilar.setVisibility(View.VISIBLE);
            Drawable rating_color = holder.mProductRatingContainer.getBackground();
            if (productRatingnew > 0 && productRatingnew <= 2) {
                rating_color.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
            } else if (productRatingnew > 2 && productRatingnew <= 3.5) {
                rating_color.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
            } else if (productRatingnew > 3.5 && productRatingnew <= 5) {
                rating_color.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    /**
     * Shows ready-to-ship and the conditional message but never hides them; a non-ready product
     * keeps the layout's default visibility.
     */
    private void showReadyToship(Boolean mIsReady) {

        if (mIsReady && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
            if (mProductDetail.getRtsConditionalMsg() != null && !mProductDetail.getRtsConditionalMsg().equals("")) {
                mRtsConditionalMsg.setVisibility(View.VISIBLE);
                mRtsConditionalMsg.setText("".concat(mProductDetail.getRtsConditionalMsg()));
            }
        }
    }

    private void showReviews(List<Review> reviewList, ProductDetailHolder holder) {
        // The container click opens ratings even when the review block is hidden.
        mReviewsContainer.setOnClickListener(v -> _lambda$showReviews$24(v));
        // Reviews show only when the list is non-empty and the remote review block flag is on.
        if (reviewList != null && reviewList.size() > 0 && mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block"))) {
            mReviewsContainer.setVisibility(View.VISIBLE);
            mReviewsLL.removeAllViews();
            Logger.d(TAG, "Reviews Size: " + reviewList.size());

            // Each review row shows the name or "Guest Review", the time text, the rating
            // truncated to whole stars (4.6 shows 4), the text and a round avatar.
            for (int i = 0; i < reviewList.size(); i++) {
                Review review = reviewList.get(i);
                View itemView = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.grid_review, mReviewsLL, false);

                RippleView rippleView = (RippleView) itemView.findViewById(R.id.user_ripple_container);
                TextView nameTV = (TextView) itemView.findViewById(R.id.user_name);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
                TextView ageTV = (TextView) itemView.findViewById(R.id.time_ago);
                RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
                TextView reviewTV = (TextView) itemView.findViewById(R.id.user_review);
                rippleView.setClickable(false);

                if (review.getReviewersName() != null) {
                    nameTV.setText(review.getReviewersName());
                } else {
                    nameTV.setText("Guest Review");
                }
                ageTV.setText(review.getTimeAgo());
                ratingBar.setRating(review.getRating().intValue());
                reviewTV.setText(review.getReview());
                String profileURLNew = Utils.addHttpSchemeIfMissing(String.valueOf(review.getUserImage()));
                Uri profileURL = Uri.parse(profileURLNew);
                simpleDraweeView.getHierarchy().setRoundingParams(FrescoUtils.getRoundingParams());
                simpleDraweeView.setController(FrescoUtils.getDraweeController(simpleDraweeView, profileURL, TAG));
                mReviewsLL.addView(itemView);
            }
        } else {
            mReviewsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the promotion countdown when the campaign flag is on and the offer end time is in the
     * future; otherwise both countdown views are hidden.
     */
    private void startTimer(ProductDetail mProductDetail) {
        if (mFirebaseRemoteConfig.getBoolean(EventManager.CAMPAIGN_TIMER)) {
            Long mPromotionOfferEndTime = mProductDetail.getPromotionOfferEndTime();
            if (mPromotionOfferEndTime != null) {
                Long millis = System.currentTimeMillis();
                mCountDownTimerTextView.setText(FirebaseRemoteConfigSingleton.getInstance().getString(EventManager.PROMOTION_MESSAGE));
                // Remaining time is end minus now; zero or negative hides the countdown.
                if ((mPromotionOfferEndTime - millis) > 0) {
                    Logger.d(TAG, "Promotion Offer ends: " + (mPromotionOfferEndTime - millis));
                    Long seconds = (((mPromotionOfferEndTime - millis) / 1000));
                    Long minutes = (((seconds / 60)));
                    Long days = (((minutes / 60) / 24));
                    Logger.d(TAG, "Time remaining: " + mTimeRemaining);
                    // Any earlier timer is cancelled so two timers never write the same text.
                    removeTimer();
                    // Ticks every second for the remaining milliseconds; on finish the text says
                    // the deal ended and the listener is told.
                    mProductDetailTimer = new CountDownTimer(mPromotionOfferEndTime - millis, 1000) {
                        @Override
                        public void onFinish() {
                            mCountDownTimerTextViewCounter.setText(mCountDownTimerTextViewCounter.getContext().getString(R.string.deal_ended));
                            mProductDetailListener.onTimerEnds();
                        }

                        @Override
                        public void onTick(long millis) {
                            long seconds = millis / 1000;
                            long minutes = seconds / 60;
                            long hours = (minutes) / 60;
                            mTimeRemaining = Utils.getTimeRemaining(millis);
                            mCountDownTimerTextViewCounter.setText(" " + mTimeRemaining);
                            // Hours come from integer division, so 1 h 59 min gives 1 and the text
                            // turns red; only 2 hours or more stays in the primary colour.
                            if (hours > 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.colorPrimary));
                            } else if (hours <= 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.red_wishlist));
                            }
                        }
                    }.start();
                } else {
                    mCountDownTimerTextViewCounter.setVisibility(View.GONE);
                    mCountDownTimerTextView.setVisibility(View.GONE);
                }
            } else {
                mCountDownTimerTextViewCounter.setVisibility(View.GONE);
                mCountDownTimerTextView.setVisibility(View.GONE);
            }
        } else {
            mCountDownTimerTextViewCounter.setVisibility(View.GONE);
            mCountDownTimerTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Reports a failed add with product fields plus the response body and code. The price is
     * reported as "Error" when it was missing at bind.
     */
    private void tagAddtoWishListFailed(Response response) {
        EventManager.log("Wishlist Add " + response.getResponseCode() + " " + mProductDetail.getId().toString());

        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mProductDetail.getId()));
        properties.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (priceNull == false) {
            properties.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", null);
        }
        properties.put("Product Category", mProductDetail.getCategoryName());
        // Reading the response body is wrapped so a failure there still sends the event without
        // it.
        try {
            properties.put("Response", response.getBody());
            properties.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }

        EventManager.tagEvent("Add to WishList Failed", properties);
    }

    /**
     * Reports a COD failure with elapsed milliseconds, e.g. end 1530 ms after start gives
     * "1530.0", plus body, code and request URL.
     */
    private void tagCodLoadFailed(Response response) {
        double millis = mEndTime - mStartTime;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(millis));
        properties.put("Response", response.getBody());
        properties.put("Response Code", String.valueOf(response.getResponseCode()));
        properties.put("Request URL", response.getRequest().getUrl());
        EventManager.tagEvent("Check COD Load Failure", properties);
    }

    /**
     * Reports a COD success with elapsed milliseconds and the pincode text in the field at that
     * moment.
     */
    private void tagCodLoadSuccess(Response response) {
        String txt_checkCOD = mTxtCheckCod.getText().toString();
        double millis = mEndTime - mStartTime;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(millis));
        properties.put("COD Pincode", txt_checkCOD);
        EventManager.tagEvent("Check COD Load Success", properties);
    }

    /**
     * Reports a designer click with the designer's id and name, using TAG as the source.
     */
    private void tagDesignerClicked() {
        int designerId = mProductDetail.getDesigner().getId();
        String designerName = mProductDetail.getDesigner().getName();
        EventManager.log("Designer Clicked. " + mProductDetail.getId().toString() + " " + designerName);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Designer Id", String.valueOf(designerId));
        properties.put("Designer Name", designerName);
        properties.put("Source", TAG);
        EventManager.tagEvent("Designers List Designer Clicked", properties);
    }

    /**
     * Reports a successful add with the product fields shared by the wishlist events.
     */
    private void tagEventForWishListAdd() {
        EventManager.log("Wishlist Add Success " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mProductDetail.getId()));
        properties.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (priceNull == false) {
            properties.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", null);
        }
        properties.put("Product Category", mProductDetail.getCategoryName());
        EventManager.tagEvent("Add to WishList", properties);
    }

    /**
     * Reports a successful removal with the same product fields as an add.
     */
    private void tagEventForWishListRemove() {
        EventManager.log("Wishlist Removed Success " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mProductDetail.getId()));
        properties.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (priceNull == false) {
            properties.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", null);
        }
        properties.put("Product Category", mProductDetail.getCategoryName());
        EventManager.tagEvent("Remove from WishList", properties);
    }

    /**
     * Reports a failed tab load with the product id, body, code and request URL.
     */
    private void tagEventTabsLoadFailed(Response response) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("productId", String.valueOf(mProductDetail.getId()));
        properties.put("Response", response.getBody());
        properties.put("Response Code", String.valueOf(response.getResponseCode()));
        properties.put("Request URL", response.getRequest().getUrl());
        EventManager.tagEvent("Product Detail Specifications Tabs Load Failure", properties);
    }

    ///////////////////////////////Tag functions


    private void tagEventTabsLoaded()
    {
        // Reports a successful tab load with the product id.
        HashMap<String,String> props=new HashMap<>();
        props.put(EventManager.getEmailIdKey(),EventManager.getEmailIdValue());
        props.put("productId",String.valueOf(mProductDetail.getId()));
        EventManager.tagEvent("Product Detail Specifications Tabs Load Success",props);
    }

    /**
     * Reports the order button with product, designer and price fields. The image URL uses the
     * current pager page mapped into the image list.
     */
    private void tagOrderOnWhatsappClicked() {
        EventManager.log("Order on whatsapp clicked "+mProductDetail.getId().toString());
        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(),EventManager.getEmailIdValue());
        props.put("Product Id",mProductDetail.getId().toString());
        props.put("Product Title",mProductDetail.getTitle());
        if(mProductDetail.getType()!=null)
            props.put("Product Type",mProductDetail.getType());
        else
            props.put("Product Type",null);
        // Needs at least one image; the modulo keeps the infinite pager position inside the list.
        props.put("Product Image Url",mImages.get(mProductImageViewPager.getCurrentItem()%mImages.size()).getSizes().getLarge());
        if(!priceNull)
            props.put("Product Price",strSymbol.concat(mProductDetail.getPrice().toString()));
        else
            props.put("Product Price","Error");

        props.put("Product Discount Price",strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        props.put("Product Discount Percent", mProductDetail.getDiscountPercent().toString());
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        props.put("Product Category", mProductDetail.getCategoryName());
        props.put("Designer Id", String.valueOf(mProductDetail.getDesigner().getId()));
        EventManager.tagEvent("Order on whatsapp in product detail clicked", props);
    }

    /**
     * Reports a failed removal; reading the response body is wrapped so a failure still sends the
     * event.
     */
    private void tagRemoveFromWishListFailed(Response response) {
        EventManager.log("Wishlist Remove "+response.getResponseCode()+" "+mProductDetail.getId().toString());
        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(),EventManager.getEmailIdValue());
        props.put("Product Id",String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if(!priceNull)
            props.put("Product Price",strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        else
            props.put("Product Price","Error");

        props.put("Product Discount Price",strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if(mProductDetail.getType()!=null)
            props.put("Product Type",mProductDetail.getType());
        else
            props.put("Product Type",null);
        props.put("Product Category", mProductDetail.getCategoryName());

        try
        {
            props.put("Response",response.getBody());
            props.put("Response Code",String.valueOf(response.getResponseCode()));
        }
        catch(Exception e)
        {
            crashlytics.log(TAG+" \n"+e.toString());
        }

        EventManager.tagEvent("Remove from Wishlist Failed", props);
    }

    /**
     * Sends the size chart event to both analytics services, with null-checked id and category.
     */
    private void tagSizeChartClicked() {
        if (mProductDetail == null)
            return;
        HashMap<String, Object> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        EventManager.setClevertapEvents("Size Chart Clicked", props);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Size Chart Clicked", props);
    }

    /**
     * Sends the stitching info event, with null-checked id and category.
     */
    private void tagStitchingInfoClicked() {
        if (mProductDetail == null)
            return;
        HashMap<String, String> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        FabricManager.tagFabricAnswersEvent("Stitching Info Clicked", props);
    }

    /**
     * Sets the delivery estimate from the largest production time across addon slots. When it
     * equals the product's own estimate the extra note is hidden; otherwise the note shows the
     * absolute difference, e.g. slots [12, 0] and product 7 give "increase by 5 days" with the
     * date for 12 days.
     */
    private void updateProdTime(ProductDetailHolder holder) {

        if (addonOptionTypes!=null)
        {
            Log.e("AOT",""+addonOptionTypes.get(0).getPName());
        }
        if (mAddOnOptionValue!=null)
            Log.e("AOT",""+mAddOnOptionValue.get(0).getPName());

        // prodTimeArray must hold at least one slot, which newAddonTypes guarantees whenever addon
        // rows exist.
        int max = prodTimeArray[0];
        for (int i : prodTimeArray)
        {
            if (i > max)
            max = i;
        }
        // The product's estimate is unboxed here, so it must be non-null.
        int diff = max - mProductDetail.getEstimatedDeliveryDaysCount();
        if (Math.abs(diff) == 0)
        {
            addonProdTime.setVisibility(View.GONE);
            showEstimatedDeliveryDays(mProductDetail.getEstimatedDeliveryDaysCount());
        }
        else
        {
            addonProdTime.setVisibility(View.VISIBLE);
            diff = Math.abs(diff);
            String addOnText = "Estimated delivery time will increase by "+diff+" days";
            addonProdTime.setText(addOnText);
            showEstimatedDeliveryDays(max);
        }

    }

    /**
     * Dispatches to the full price update with no extra price: blouse stitching names pass
     * through, and every other name is treated as "can can".
     */
    private void updateTotalPrice(ProductDetailHolder holder, String price, String type) {
        if (type.trim().toLowerCase().contentEquals("regular blouse stitching")||type.trim().toLowerCase().contentEquals("custom blouse stitching"))
        {
            updateTotalPrice(holder,price,0.0,type);
        }
        else
        {
            updateTotalPrice(holder,price,0.0,"can can");
        }
    }

    /**
     * The first argument is false from every caller here, so the change is always handled.
     * Logged-in users send a request unless mFromWishList swallows this change once; logged-out
     * users get both toggles unchecked and the login dialog.
     */
    private void updateWishlistButton(boolean isChecked, boolean checked)
    {
        if (!isChecked)
        {
            if (mAppSharedPrefs.getLoggedIn())
            {
                // Both toggles are disabled until the response arrives, so a second tap cannot
                // start another request.
                if (!mFromWishList)
                {
                    mWishlistToggleButton.setEnabled(false);
                    mWishlistToggleButton2.setEnabled(false);
                    modifyWishlist(checked);
                    animateWishListButton(checked);
                }
                else
                {
                    mFromWishList = false;
                }
            }
            else
            {
                // Unchecking both toggles undoes the tap for logged-out users before the login
                // dialog shows.
                mWishlistToggleButton.setChecked(false);
                mWishlistToggleButton2.setChecked(false);
                mAppSharedPrefs.setLoginFragmentShown(false);
                mProductDetailListener.showLoginDialog();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void videoplay() {

        // Nothing is set up when the product has no id.
        if (mProductDetail.getId()!=null) {

        String videopath = "https://assets0.fashionstore.example/product-video/" + mProductDetail.getId() + ".mp4";

        // After the page loads, a script starts the first video element, so JavaScript must be
        // enabled below.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                //injecting a javascript function to the player
                webView.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.WHITE);
        webView.requestFocus();


        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The cache is bypassed so each load fetches the video again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The load waits 200 ms after the WebView is configured.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(videopath);
            }
        }, 200L);

    }
    }

    /**
     * Hides the pincode COD section for currencies other than hex symbol 20B9; a null symbol keeps
     * it visible.
     */
    private void viewCheckCodLayout() {
        if (mProductDetail  != null && mProductDetail.getHexSymbol() != null && !mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
            mCheckCodLinearLayout.setVisibility(View.GONE);
        }
    }

    ////////////////////////////AddOn Product Variant To lineItem

    @Override
    public void addToLineItem(String productVid, String quantity, int designId , String addonPrice,String discountPrice) {
        // designId is the card's child index among the in-stock cards added by setUpCompleteLook,
        // not a product id.
        View completeLookView = mAddCompleteLookLL.getChildAt(designId);
        TextView addonPriceView = (TextView)completeLookView.findViewById(R.id.completeLookAddonPrice);
        TextView addonDiscountPriceView = (TextView)completeLookView.findViewById(R.id.completeLookDiscountPrice);
        addonPriceView.setText(addonPrice);
        //Strike through text
        if(addonPrice!=null) {
            // The strike-through text is built from the discountPrice argument.
            String addOnDescriptionPriceStrikethrough = strSymbol.concat(" ".concat(discountPrice));
            Spannable spannable = new SpannableString(addOnDescriptionPriceStrikethrough);
            spannable.setSpan(new StrikethroughSpan(), 0, addOnDescriptionPriceStrikethrough.length(), 0);
            addonDiscountPriceView.setText(spannable);
        }
        else
         addonDiscountPriceView.setVisibility(View.GONE);
        // Every branch ends with productVid mapped to the new quantity, so choosing a variant
        // again just updates its quantity.
        if(addonHashMap!=null && !addonHashMap.containsKey(productVid))
            addonHashMap.put(productVid,quantity);
        else if(addonHashMap==null)
            addonHashMap.put(productVid,quantity);
        else if(addonHashMap.containsKey(productVid)){
            addonHashMap.remove(productVid);
            addonHashMap.put(productVid,quantity);
        }
        // The whole map, including earlier selections, is sent each time.
        mProductDetailListener.addAddonToCart(addonHashMap);
        Logger.d("addonHashMap" ,""+ addonHashMap);

    }

    /**
     * Shows the tab progress, hides the error layout, and starts a GET for the policy sections.
     * The result arrives in onTabDetailsLoaded or onTabDetailsLoadingFailed.
     */
    @Override
    public void loadTabDetails()
    {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLLTabs));

        // A new task is created per call, so retries never reuse a finished task.
        CoreAsync<Request, Void, Response> tabDetailsAsync = new GetProductDetailTabAsync(this);
        HashMap<String,String> headers=new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(mContext));
        headers.put("Token", mContext.getString(R.string.token));
        headers.put("app_source",NetworkUtil.getSource());
        headers.put("app_version",NetworkUtil.getAppVersion());
        String url="https://api.fashionstore.example/api/v1/design_policies/";

            tabDetailsAsync.executeTask(new Request[]{new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build()});

    }

    /**
     * Sends the add or remove request for the wishlist. A request still running makes this return
     * at once, so that tap produces no request. mModifyWishlistAsync must already exist, which the
     * toggle listeners ensure.
     */
    @Override
    public void modifyWishlist(boolean isChecked) {
        if (mModifyWishlistAsync.getStatus() == AsyncTask.Status.RUNNING)
            return;
        // A finished task cannot be executed again, so a fresh one replaces it.
        mModifyWishlistAsync.cancel(true);
        mModifyWishlistAsync = new ModifyWishlistAsync(this,mContext);

        // Remembered so onModifyWishlistFailed knows which way to roll the toggles back.
        mWishlistToggleButtonChecked = isChecked;
        HashMap<String,String> headers=new HashMap<>();
        try {

            headers.put("Device-ID",NetworkUtil.getDeviceId(mContext));
            headers.put("Token",mContext.getString(R.string.token));
            // Auth headers come from the first element of each array under "mHeaders" in the
            // stored login response. A parse failure is logged and the request still goes out with
            // the headers gathered so far.
            JSONObject jsonObject = new JSONObject(mAppSharedPrefs.getLoginResponse()).getJSONObject("mHeaders");
            headers.put("access-token",jsonObject.getJSONArray("access-token").get(0).toString());
            headers.put("client",jsonObject.getJSONArray("client").get(0).toString());
            headers.put("token-type",jsonObject.getJSONArray("token-type").get(0).toString());
            headers.put("uid",jsonObject.getJSONArray("uid").get(0).toString());
            headers.put("app_source",NetworkUtil.getSource());
            headers.put("app_version",NetworkUtil.getAppVersion());

        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG+" \n"+e.toString());
        }
        // Checked sends a POST to add; unchecked sends a DELETE to remove, both keyed by the
        // specification's product id.
        if (mProductDetail != null) {
            if (isChecked) {
                String url = "https://api.fashionstore.example/api/v1/user/wishlists?design_id=" + mProductDetail.getSpecifications().getProductId();
                mModifyWishlistAsync.executeTask(new Request[]{
                        new Request.RequestBuilder(url, Request.RequestTypeEnum.POST)
                                .setHeaders(headers)
                                .build()});
            } else {
                String url = "https://api.fashionstore.example/api/v1//designs/" + mProductDetail.getSpecifications().getProductId() + "/remove_wishlist";
                mModifyWishlistAsync.executeTask(new Request[]{
                        new Request.RequestBuilder(url, Request.RequestTypeEnum.DELETE)
                                .setHeaders(headers)
                                .build()});
            }
        }

    }

    /**
     * Brings the pincode section into view and shakes it, using the same first-child check as the
     * other scroll helpers.
     */
    public void animateCodView(RecyclerView mRecyclerView)
    {
        View topView = mRecyclerView.getChildAt(0);

        if (topView != null) {
            if (mRecyclerView.getChildViewHolder(topView) instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> scrollToCodView(topView, mRecyclerView), 100);
            } else {
                mRecyclerView.postDelayed(() -> scrollToCodViewAndAnimate(mRecyclerView, topView), 100);
            }
        }
    }

    /**
     * Brings the size row into view and shakes it. The bundle built afterwards is not passed on
     * anywhere here.
     */
    public void animateHorizontalScrollView(RecyclerView mRecyclerView) {
        View topView = mRecyclerView.getChildAt(0);
        if (topView != null) {
            if (mRecyclerView.getChildViewHolder(topView) instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> scrollToSizeView(topView, mRecyclerView), 100);
            } else {
                mRecyclerView.postDelayed(() -> scrollToSizeViewAndAnimate(mRecyclerView, topView), 100);
            }

            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String productData = gson.toJson(mProductDetail, ProductDetail.class);
            bundle.putString("DesignVariant", "DesignVariant");
            bundle.putString("designSizes", productData);
        }
    }

    /**
     * Scrolls the target toward the top and runs the callback, repeating through
     * scrollToTopViewAndAnimate until the detail holder is first.
     */
    public void animateViewToTop(RecyclerView mRecyclerView, View view, CustomAnimationCallback callback) {

        View topView = mRecyclerView.getChildAt(0);
        if (topView != null) {
            if (mRecyclerView.getChildViewHolder(topView) instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> scrollToTopView(topView, view, mRecyclerView, callback), 100);
            } else {
                mRecyclerView.postDelayed(() -> scrollToTopViewAndAnimate(mRecyclerView, topView, view, callback), 100);
            }
        }
    }

    /**
     * Precomputes the size scroll offset, e.g. parent 2400, image 1000 and scroll view bottom 300
     * give 2400 - (1000 + 300 + 600) = 500.
     */
    public void calculateSizeLLHeight( int imgParentLLHeight, int imgLLHeight) {
        mSizeLinearLayout_Y = imgParentLLHeight - (imgLLHeight + mHorizontalScrollView.getBottom()+600);

    }

    /**
     * Rebuilds the size circles and selects the variant whose id equals the value passed.
     */
    @Override
    public void changeSizeVariantViewColor(int position) {
        showProductSizeInfo(mProductDetail.getVariants(), null,
                position);
    }

    /**
     * The list is null until newAddonTypes has run.
     */
    public List<Integer> getAddOnOptionIds() {
        return addOnOptionsIds;
    }

    public int getCurrentItemInViewPager() {
        return mProductImageViewPager.getCurrentItem();
    }

    /**
     * Every position reports type 0. onCreateViewHolder builds a similar product holder for type 0
     * only once similar products have been stored.
     */
    @Override
         public int getItemViewType(int position) {
        super.getItemViewType(position);
        return 0;
    }

    public View getNewPriceView() {
        return mNewPriceIndicator;
    }

    /**
     * Returns the price text view, which is the view the caller positions against.
     */
    public View getPricingLL() {
        return mProductPrice;
    }

    /**
     * Returns the tapped size text only once a size text view has been bound; before a tap the
     * size itself may still be null.
     */
    public String getProductSize() {
        if (mProductSizeTextView != null) {
            return size;
        } else {
            return null;
        }
    }

    public int getSizeLinearHeight() {
        return mSizeLinearLayout_Y;
    }

    /**
     * Returns the scroll container of the detail view.
     */
    public View getTabsRL() {
        return mScrollLL;
    }

    public int getVarientId() {
        return mProductVariantId;
    }

    /**
     * Finds a pager page by its position tag.
     */
    public View getViewPagerViewAt(int pos) {
        return mProductImageViewPager.findViewWithTag(pos);
    }

    /**
     * Hides the similar products title and rebinds position 1 so the header state is applied.
     */
    public void hideSimilarProductsView()
    {
        mSimilarProductsEmpty = true;
        if (similarProductsHeaderTextView!=null)
            similarProductsHeaderTextView.setVisibility(View.GONE);

        notifyItemChanged(1);
    }

    /**
     * Points the user at an unselected addon option. aoPosition gives the addon row under
     * "addonType" and the option row under "addonOptionType"; the option title is toasted, the
     * view is scrolled into view and shaken. An index out of range shows "Please Choose All
     * Options".
     */
    public void notifyUnSelectedView(RecyclerView recyclerView, HashMap<String, Integer> aoPosition, Activity activity)
    {
        if (addonLinearLayout!=null)
        {
            // Unboxes the addon row index, so the key must be present.
            int aop = aoPosition.get("addonType");
            if(aop < addonLinearLayout.getChildCount()){
                View addonView = addonLinearLayout.getChildAt(aop);
                LinearLayout linearLayout = addonView.findViewById(R.id.childLinearLayout);
                if (linearLayout!=null)
                {
                    int aopt = aoPosition.get("addonOptionType");
                    if (aopt<linearLayout.getChildCount())
                    {
                        addonView = linearLayout.getChildAt(aopt);
                        if (addonView==null)
                            return;
                        // The option's title is shown as a toast when it is not blank.
                        TextView typeInfo = addonView.findViewById(R.id.addon_type_option_title);
                        if (typeInfo!=null)
                        {

                            CharSequence addonTitle = typeInfo.getText();
                            if (addonTitle!=null&&!StringUtils.isBlank(String.valueOf(addonTitle)))
                                Toast.makeText(activity, addonTitle, Toast.LENGTH_LONG).show();
                        }


                        // For the standard size row, the radio group is shaken instead of the
                        // whole row.
                        View stitchingContainer =  addonView.findViewById(R.id.stitching_sizes_container);
                        if (stitchingContainer!=null)
                            addonView = stitchingContainer;

                        // A final copy is captured because the shake callback runs after the
                        // scroll delay.
                        final View animatedView = addonView;

                        // shake the unselected option sideways once it is scrolled into view
                        animateAddonView(recyclerView, addonView, () -> {
                            AnimatorSet animatorSet = new AnimatorSet();
                            ObjectAnimator mover = ObjectAnimator.ofFloat(animatedView, "translationX",
                                    0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500);
                            animatorSet.playSequentially(mover);
                            animatorSet.start();
                        });

                    }else
                        Toast.makeText(activity, "Please Choose All Options", Toast.LENGTH_LONG).show();
                }
            }
            else
                Toast.makeText(activity, "Please Choose All Options", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No extra setup runs on attach.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);



    }

    /**
     * Holds the bottom loading and retry views. Its constructor stores them in adapter fields, so
     * only the most recently created progress holder is reachable.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressWheelBottomLL = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            noInternetBottomLL = (LinearLayout) itemView.findViewById(R.id.noInternetLL);
            retryButtonRippleView = (RippleView) itemView.findViewById(R.id.retry_button_ripple_container);
        }
    }

    /**
     * Binds by holder type. The detail holder is filled once per load; the progress holder shows
     * loading and may trigger the similar products fetch; a similar product holder shows the
     * design at position - 1; the header shows the "view more" links. Stitching labels and
     * complete-the-look cards are then refreshed for the product on every bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.d(TAG,"onBindViewHolder");
        // The guard keeps rebinding from re-running heavy setup and re-appending terms;
        // onTabDetailsLoaded resets it.
        if (holder instanceof ProductDetailHolder && !mProductLoaded) {
            Logger.d(TAG,"onBindViewHolder ProductDetailHolder");
            mProductLoaded = true;
            ProductDetailHolder viewHolder = ((ProductDetailHolder) holder);
            // Runs before anything else so the COD section's visibility depends only on the
            // currency.
            viewCheckCodLayout();

            initOrderOnWhatsappRippleContainer();
            // Images are bound before strSymbol is computed, which is fine because the image code
            // uses no prices.
            showProductImages(mProductDetail.getImages(), viewHolder);


            // Every price text below depends on this symbol.
            strSymbol = Utils.getCurrencySymbol(mProductDetail.getHexSymbol(), mProductDetail.getStrCurrencySymbol(), mProductDetail.getSymbol());
            // set product details
            mProductName.setText(mProductDetail.getTitle());


            // The terms are collected only for a product offer with a non-empty message and at
            // least one term; the info icon is then given the dialog handler.
            if (mProductDetail.getProductOffer() != null) {
                if (mProductDetail.getProductOffer().getMsg()!=null)
                if (!mProductDetail.getProductOffer().getMsg().equals("") ) {
                    if (mProductDetail.getProductOffer().getTnc() != null) {
                        if (mProductDetail.getProductOffer().getTnc().length > 0) {
                            mOfferInfoImageView.setVisibility(View.GONE);
                            for (String tnc : mProductDetail.getProductOffer().getTnc()) {
                                // mTnCString is a field that is appended to here and reset when tab
                                // details reload; this relies on the one-time guard above. For tnc ["A", "B"] it builds
                                // "•  A\n\n•  B\n\n" before trimming.
                                mTnCString += "\u2022  " + tnc + "\n\n";
                            }
                            // remove last \n after last tnc
                            mTnCString = mTnCString.trim();

                            mOfferInfoImageView.setOnClickListener(view -> _lambda$onBindViewHolder$1(view));

                        }
                    }
                }
            }

            // The left arrow stops at index 0 instead of wrapping.
            left_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentItemIndex > 0) {
                        mCurrentItemIndex--;
                        mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                    }
                }
            });

            // The right arrow wraps: with 3 images, index 2 becomes 3, that page is shown, then
            // index and page reset to 0.
            right_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentItemIndex < mImages.size()) {
                        mCurrentItemIndex++;
                        mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                        if (mCurrentItemIndex == mImages.size()) {
                            mCurrentItemIndex = 0;
                            mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                        }
                    }
                }
            });

            // Display rules: a discount shows the discount price, the percent and the
            // struck-through original; equal prices show one price. Hex symbol 20B9 uses whole
            // numbers, e.g. 1999.0 and 1499.0 give "1499" with "1999" struck out.
            if (mProductDetail.getPrice() != null) {
                priceNull = false;
                if (!mProductDetail.getPrice().equals(mProductDetail.getDiscountPrice())) {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getDiscountPrice().intValue()));
                        mProductDiscountRate.setText("".concat(mProductDetail.getDiscountPercent() + "% OFF"));
                        mProductOriginalPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice().intValue()));
                    } else {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getDiscountPrice()));
                        mProductDiscountRate.setText("".concat(mProductDetail.getDiscountPercent() + "% OFF"));
                        mProductOriginalPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice()));
                    }
                    // OR-ing keeps existing paint flags and adds strike-through.
                    mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice().intValue()));
                    } else {
                        mProductPrice.setText(strSymbol.concat(" " + mProductDetail.getPrice()));
                    }
                    mProductOriginalPrice.setText("");
                }
            } else {
                // A missing price shows "Error" and sets priceNull so analytics report "Error"
                // too.
                EventManager.log("Price null " + mProductDetail.getId());
                crashlytics.log(TAG + " Price Null\n" + mFragment.getProductDetailId() + mProductDetail.getId());
                priceNull = true;
                mProductPrice.setText("Error");
                mProductOriginalPrice.setText("");
            }
            final ImpMessage priceMessage = mProductDetail.getPriceMessage();
            if (priceMessage != null && !StringUtils.isBlank(priceMessage.getMsgText())) {
                mVariantPriceMessage.setVisibility(View.VISIBLE);
                mVariantPriceMessage.setText(priceMessage.getMsgText());
                // The message colour defaults to #FF773E when blank. A non-blank colour must be a
                // valid colour string, or parseColor throws IllegalArgumentException.
                String msgColor = !StringUtils.isBlank(priceMessage.getMsgColor()) ? priceMessage.getMsgColor() : "#FF773E";
                mVariantPriceMessage.setTextColor(Color.parseColor(msgColor));
            } else {
                mVariantPriceMessage.setVisibility(View.GONE);
            }
            // Starts or hides the promotion countdown.
            startTimer(mProductDetail);
            // hide select size layout if product variants do not exist or the product is out of stock
            if (mProductDetail.getVariants().size() == 0 || !mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                mainSelectSizeLayout.setVisibility(View.GONE);
            } else {
                // The size layout fades in and the circles are built, with no variant preselected
                // because no variant id matches 0.
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mainSelectSizeLayout));
                showProductSizeInfo(mProductDetail.getVariants(), viewHolder, 0);
            }
            // The saved promotion message is shown unless it equals "Deal is live now", ignoring
            // case.
            if (!mAppSharedPrefs.getPromotionMessage().equalsIgnoreCase("Deal is live now")) {
                mOfferMessage.setVisibility(View.VISIBLE);
                mOfferTextDivider.setVisibility(View.VISIBLE);
                mOfferMessage.setText(mAppSharedPrefs.getPromotionMessage());
            }
            // Rebuilds the offer rows and their terms.
            showProductOffers();
            if (mProductDetail.getReadyToShip() != null) {
                showReadyToship(mProductDetail.getReadyToShip());
            }
            // Shows the product's own delivery estimate; selecting addons or variants may change
            // it later.
            showEstimatedDeliveryDays(mProductDetail.getEstimatedDeliveryDaysCount());
            initRatingsContainer();
            initReviewsContainer();
            // Exactly one rating style is visible when ratings are on, and neither when they are
            // off.
            setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
            setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);


            // The initial checked state is set before the change listeners are attached below, so
            // restoring it sends no request.
            if (mProductDetail.getWishlistId() != null) {
                mWishlistToggleButton2.setChecked(true);
                mWishlistToggleButton.setChecked(true);
                mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(mContext, R.color.red_wishlist), PorterDuff.Mode.MULTIPLY));
            } else {
                mWishlistToggleButton2.setChecked(false);
                mWishlistToggleButton.setChecked(false);
                mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(mContext, R.color.wishlist_color), PorterDuff.Mode.MULTIPLY));
            }


            // The count is shown in parentheses and positioned by digit count.
            if (mProductDetail.getWishlistCount() != null) {
                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
                setWishlistCountLayoutParams();
            }
            // Addon rows are built only when the customization dropdown flag is on; without them
            // the price and time arrays stay null.
            if (mFirebaseRemoteConfig.getBoolean(EventManager.CUSTOMIZATION_DROPDOWN)) {
                Logger.d(TAG,"Calling product details getAddonTypes()");
                newAddonTypes(mProductDetail.getAddonTypes(), viewHolder, strSymbol);
            }
            // "Sold by: " is 9 characters, so the underline and bold spans start at index 9 and
            // cover only the designer name.
            String string = "Sold by: " + mProductDetail.getDesigner().getName().trim();
            SpannableString spanString = new SpannableString(string);
            spanString.setSpan(new UnderlineSpan(), 9, spanString.length(), 0);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 9, spanString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mDesigerName.setText(spanString);

            if (mProductDetail.getShippingChargesInfo() != null) {
                mShippingChargesInfoTextView.setText(mProductDetail.getShippingChargesInfo());
            } else {
                mShippingChargesInfoTextView.setVisibility(View.GONE);
            }
            // Designer name clicks are handled except in the designer app.
            if (!Utils.isDesignerApp(mContext)) {
                mDesignerNameRippleContainer.setOnRippleCompleteListener(this);
            }
            if (mProductDetail.getVariantSizeChart() != null) {
                mVariantSizeChart.setVisibility(View.VISIBLE);
            } else {
                mVariantSizeChart.setVisibility(View.GONE);
            }
            mAddToCartRippleView.setOnRippleCompleteListener(this);
            mBuyNowRippleView.setOnRippleCompleteListener(this);
            mQuickCodRippleView.setOnRippleCompleteListener(this);
            mQuickCodOrderButtonRippleView.setOnRippleCompleteListener(this);
            Spannable wordToSpan = new SpannableString(mContext.getResources().getString(R.string.size_chart));
            wordToSpan.setSpan(new UnderlineSpan(), 0, wordToSpan.length(), 0);

            mVariantSizeChart.setText(wordToSpan);
            mVariantSizeChart.setTextColor(mContext.getResources().getColor(R.color.sort_color));
            mVariantSizeChart.setOnClickListener(view -> _lambda$onBindViewHolder$2(view));

            // Prefills the pincode saved by a previous check.
            String pincode = mAppSharedPrefs.getPincode();
            if (pincode != null && !pincode.equalsIgnoreCase("")) {
                mTxtCheckCod.setText(pincode);
            }
            // Quick COD needs the remote flag, the saved preference and hex symbol 20B9; the
            // sticky flag chooses which of the two quick COD buttons shows.
            if (mFirebaseRemoteConfig.getBoolean(EventManager.QUICK_COD) && mAppSharedPrefs.getQuickCodEnabled() && mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                if (mFirebaseRemoteConfig.getBoolean(EventManager.STICKY_BUTTON)) {
                    mQuickCodRippleView.setVisibility(View.VISIBLE);
                    mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
                } else {
                    mQuickCodOrderButtonRippleView.setVisibility(View.VISIBLE);
                    mQuickCodRippleView.setVisibility(View.GONE);
                }
            } else {
                mQuickCodRippleView.setVisibility(View.GONE);
                mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
            }
            if (mProductDetail.getDesignerRating() != null && mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_designer_rating"))) {
                // Formats with "#.0", so 4.26 gives "4.3" and 0.8 gives ".8"; parseFloat accepts
                // both.
                String ratingValues = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(mProductDetail.getDesignerRating());
                Float ratingStringValues = (Float.parseFloat(ratingValues));
                mDesignerRatingTextView.setText(ratingValues);
                if (mProductDetail.getDesigner().getPositiveReviews() != null && !mProductDetail.getDesigner().getPositiveReviews().equalsIgnoreCase("")) {
                    mDesignerReviewCount.setVisibility(View.VISIBLE);
                    mDesignerReviewCount.setText(mProductDetail.getDesigner().getPositiveReviews());
                } else {
                    mDesignerReviewCount.setVisibility(View.GONE);
                }
                Drawable drawable = mDesignerRatingContainer.getBackground();
                // The colour follows the truncated rating: 1 to 3 map to their own colours, and
                // both 4 and 5 use the rating_4 colour.
                if (ratingStringValues.intValue() == 1) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_1), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 2) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_2), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 3) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_3), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 4) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                } else if (ratingStringValues.intValue() == 5) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                }
                // A rating that truncates to 0, e.g. 0.8, hides the designer rating and review
                // count.
                if (ratingStringValues.intValue() == 0) {
                    mDesignerRatingContainer.setVisibility(View.GONE);
                    mDesignerReviewCount.setVisibility(View.GONE);
                }
            } else {
                mDesignerRatingContainer.setVisibility(View.GONE);
                mDesignerReviewCount.setVisibility(View.GONE);
            }

            // The tab views must be bound before the tab sections load below.
            initTabViews(mTabsRLL, viewHolder);
            // Out-of-stock products switch both the host and this view to the out-of-stock state;
            // the call that follows still tells the host to show the buy buttons.
            if(!mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                mBuyNowAddToCartDisplayListener.showOutOfStockButton();
                showOutOfStockButton();
            }
            mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();
            // Cached tab JSON in preferences builds the sections at once; otherwise they are
            // fetched and the cache filled in onTabDetailsLoaded.
            if (!mAppSharedPrefs.getTabDetails().equals("")) {
                Logger.d(TAG,"loading tabs from sharedpreference");
                mTabDetail = new Gson().fromJson(mAppSharedPrefs.getTabDetails(), TabDetails.class);
                setupViewPager(viewHolder);

            } else {
                Logger.d(TAG,"loading tabs from api");
                loadTabDetails();
            }

            mCheckCodRippleView.setOnRippleCompleteListener(this);
            mRatingContainerRippleView.setOnRippleCompleteListener(this);

            // A product with a rating and reviews reports its rating back to the calling screen.
            if ((mRatingBar.getRating() > 0) && (mProductDetail.getTotalReview() != null && mProductDetail.getTotalReview() > 0)) {
                refreshRatingValueOfSourceListing();
            }

            // Attached after the initial state is set, so only user or later programmatic changes
            // trigger requests.
            mWishlistToggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> _lambda$onBindViewHolder$3(buttonView, isChecked));
            mWishlistToggleButton2.setOnCheckedChangeListener((buttonView, isChecked) -> _lambda$onBindViewHolder$4(buttonView, isChecked));
            showReviews(mProductDetail.getLatestReviews(),viewHolder);


        } else if (holder instanceof ProgressViewHolder) {
            // The progress holder starts in loading state with retry and error hidden.
            retryButtonRippleView.setVisibility(View.GONE);
            noInternetBottomLL.setVisibility(View.GONE);
            progressWheelBottomLL.setVisibility(View.VISIBLE);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            // Only position 1 with no stored list triggers the load, so each bind of that position
            // asks the fragment again until data arrives.
            if (position == 1 && mSimilarProductsList == null) {
                mFragment.loadSimilarProducts();
            }
        } else if (holder instanceof SimilarProductsHolder) {

            // An empty or missing list hides the header title and the bottom progress.
            if (mSimilarProductsList == null || mSimilarProductsList.getDesigns().size() <= 0) {
                similarProductsHeaderTextView.setVisibility(View.GONE);
                hideProgressView();
            } else {
                // Designs start at position 1, so position - 1 indexes the list.
                Design design = mSimilarProductsList.getDesigns().get(position - 1);
                addSimilarProducts(design, (SimilarProductsHolder) holder);
            }

        } else if (holder instanceof SimilarProductHeader) {
            // The header cannot be bound without a product.
            if (mProductDetail == null) {
                return;
            }
            // A header bound after hideSimilarProductsView keeps its title hidden.
            if (mSimilarProductsEmpty) {
                similarProductsHeaderTextView.setVisibility(View.GONE);
            }
            // The offer link shows only for an offer with a non-empty message and a key; otherwise
            // it is hidden.
            if (mProductDetail.getProductOffer() != null) {
                if (mProductDetail.getProductOffer().getMsg()!=null && !mProductDetail.getProductOffer().getMsg().equals("") && mProductDetail.getProductOffer().getKey()!=null) {
                    if (mProductDetail.getProductOffer().getKey() != null) {
                        ((SimilarProductHeader) holder).productsByOfferTV.setText("View More ".concat(mProductDetail.getProductOffer().getMsg() + " Products"));
                        ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setVisibility(View.VISIBLE);
                        ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setOnRippleCompleteListener(this);
                    }
                } else {
                    ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setVisibility(View.GONE);
                }
            } else {
                ((SimilarProductHeader) holder).similarProductsByOfferRippleView.setVisibility(View.GONE);
            }
            ((SimilarProductHeader) holder).productsByDesignerTV.setText("View More Products By " + mProductDetail.getDesigner().getName());
            /*
                * getType() may have a null value
                * */
            try {
                ((SimilarProductHeader) holder).productsByCategoryTV.setText("View More " + mProductDetail.getType());
            } catch (Exception e) {
                // A failure while setting the category text is only logged.
                crashlytics.log("getType() is Having Null value" + e.toString());
            }

            ((SimilarProductHeader) holder).similarProductsByDesignerRippleView.setOnRippleCompleteListener(this);
            ((SimilarProductHeader) holder).similarProductsByCategoryRippleView.setOnRippleCompleteListener(this);
        }

        // SalwarKameez products get stitched, semi-stitched or unstitched labels. Within each
        // property's values the first recognised value shows its label and stops that property's
        // scan; other properties are still scanned.
        if (mProductDetail != null) {
            if (mProductDetail.getDesignableType() != null && mProductDetail.getDesignableType().equalsIgnoreCase("SalwarKameez")) {
                List<Property> property = mProductDetail.getSpecifications().getProperties();
                for (
                        int i = 0; i < property.size(); i++) {
                    List<String> list = property.get(i).getValue();
                    int listSize = list.size();
                    for (int j = 0; j < listSize; j++) {
                        String value = list.get(j);
                        if (value.equals("unstitched")) {
                            //show Unstitch Label - un-stitch
                            mUnStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        } else if (value.equals("semi_stitched")) {
                            //show Semi-Stitch Label - Semi-stitch
                            mSemiStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        } else if (value.equals("stitched")) {
                            //show Stitch Label - Stitch
                            mStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }

                    }
                }
            }
            // The digits found in Kurti package details are matched but not stored or shown.
            if (mProductDetail.getDesignableType() != null && mProductDetail.getDesignableType().equals("Kurti")) {
                if(mProductDetail.getPackageDetails()!=null){
                    String pack =  mProductDetail.getPackageDetails();
                    Pattern p = Pattern.compile("-?\\d+");
                    Matcher m = p.matcher(pack);
                    while (m.find()) {
                        m.group();
                    }
                }

            }
        }
        // Complete-the-look cards are rebuilt on every bind from the in-stock addon products.
        if(mProductDetail!=null){
            if(mProductDetail.getAddonProducts()!=null){
                if(mProductDetail.getAddonProducts().size()>0){

                    Logger.d("getAddonProducts","" + mProductDetail.getAddonProducts().size());
                    mAddCompleteLookLL.removeAllViews();

                    // Only products whose state is exactly "in_stock" get a card, and the section
                    // is made visible on the first one added.
                    ArrayList<AddonProduct> addonProductArrayList = mProductDetail.getAddonProducts();

                    for(int i = 0; i < mProductDetail.getAddonProducts().size(); i++){
                        AddonProduct addonProduct = addonProductArrayList.get(i);
                        if(!addonProduct.getState().equals("")){
                            if(addonProduct.getState().equals("in_stock")){
                                setUpCompleteLook(addonProduct,i);
                                mCompleteTheLook.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Hides the spinner, then for response code 200 parses the body and shows COD as available
     * (green) or unavailable (red) and tags the success. Any other code goes to
     * onCodLoadingFailed.
     */
    @Override
    public void onCodLoaded(Response response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();

        if (mProgressWheelCod != null && mProgressWheelCod.isShown())
            mProgressWheelCod.setVisibility(View.GONE);

        if (response.getResponseCode() == 200) {
            COD cod = gson.fromJson(responseBody, COD.class);
            boolean canCod = cod.getCod();
            mTxtAvailable.setVisibility(View.VISIBLE);

            if (canCod) {
                mTxtAvailable.setText(mContext.getString(R.string.cod_available2));
                mTxtAvailable.setTextColor(mContext.getResources().getColor(R.color.green_color));
            } else {
                mTxtAvailable.setText(mContext.getString(R.string.cod_unavailable2));
                mTxtAvailable.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            // The end time is taken after the text is set and before the success is tagged.
            mEndTime = System.currentTimeMillis();
            tagCodLoadSuccess(response);
        } else {
            onCodLoadingFailed(response);
        }
    }

    /**
     * Logs the failure at once but shows the snackbar 900 ms later on the calling thread's Looper.
     */
    @Override
    public void onCodLoadingFailed(Response response) {
        new Handler().postDelayed(() -> _lambda$onCodLoadingFailed$25(response), 900);
        mEndTime = System.currentTimeMillis();
        tagCodLoadFailed(response);
    }

    /**
     * Dispatches ripple completions by view id to the matching action. Designer and category links
     * start activities with bundles of listing parameters.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        Bundle bundle = new Bundle();
        Intent intent;
        switch (rippleView.getId()) {
            case R.id.check_cod_ripple_view:
                checkForCOD();
                break;

            // Both quick COD buttons run the same fragment action.
            case R.id.quickCodRippleView:
            case R.id.quickCodOrderButtonRippleView:
                /*
                * Quick COD order
                * */
                EventManager.log("Quick Cod clicked");
                mFragment.onQuickCodClicked();
                break;

            case R.id.buyNowRippleView:
                mFragment.onBuyNowClicked();
                break;


            // Opens the designer page with the designer's id and name and "Product Detail" as
            // source, then tags the click.
            case R.id.similarProductsByDesignerRippleView:
                bundle.putString("designer_id", String.valueOf(mProductDetail.getDesigner().getId()));
                bundle.putString("designer_name", mProductDetail.getDesigner().getName());
                bundle.putString("Source",  "Product Detail");

                intent = new Intent(mContext, DesignerActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                tagDesignerClicked();
                break;

            // Passes the current page's large image URL, mapped with the usual modulo, to the
            // listener.
            case R.id.designerNameRippleContainer:
                mProductDetailListener.onDesignerNameClicked(mImages.get(mProductImageViewPager.getCurrentItem() % mImages.size()).getSizes().getLarge());
                break;

            // Opens a listing filtered by the product offer's key and value, titled with the offer
            // type or "".
            case R.id.similarProductsByOfferRippleView:
                intent = new Intent(mContext, ProductListingActivity.class);
                bundle.putString("key", mProductDetail.getProductOffer().getKey());
                bundle.putString("value", mProductDetail.getProductOffer().getValue() + "");
                if (mProductDetail.getProductOffer().getType() != null) {
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                } else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");

                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            // Opens a listing for the first category's parent id; the title again comes from the
            // product offer's type.
            case R.id.similarProductsByCategoryRippleView:
                EventManager.log("Similar Products by Category Clicked " + mProductDetail.getCategories().get(0).getName());
                intent = new Intent(mContext, ProductListingActivity.class);

                bundle.putString("key", "category_parent_id");
                bundle.putString("value", mProductDetail.getCategories().get(0).getId() + "");
                Log.v("BBB1", "" + mProductDetail.getCategories().get(0).getId());
                if (mProductDetail.getProductOffer().getType() != null) {
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                    Log.v("BBB2", mProductDetail.getProductOffer().getType());
                } else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");

                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;

            // The old-style rating container passes the bar's current rating.
            case R.id.rating_ripple_container:
                mProductDetailListener.onRatingContainerClicked(mProductDetail, mRatingBar.getRating());
                break;

            // Shows the bottom progress and asks the listener to reload similar products.
            case R.id.retry_button_ripple_container:
                showBottomProgress();
                mProductDetailListener.loadSimilarProducts();
                break;

            // Shares the product when contacts exist, otherwise asks for them.
            case R.id.orderOnWhatsappRippleContainer:
                onOrderOnWhatsappClicked();
                break;

        }

    }

    /**
     * Applies a just-submitted review locally: the count goes up by one (a null count counts as
     * 0), the rating is stored, and the active rating widget is redrawn.
     */
    public void onReviewSubmitted(int newRating, String reviewText) {
        if (mProductDetail != null) {
            if (mProductDetail.getTotalReview() == null)
                mProductDetail.setTotalReview(0);
            mProductDetail.setTotalReview(mProductDetail.getTotalReview() + 1);
            mProductDetail.setAverageRating(newRating);
        }

        // The badge path recomputes from the product; the old path writes the bar and text
        // directly and reports a positive rating back to the calling screen.
        if (mDisplayNewRatings)
            initRatingsContainer();
        else {
            mRatingBar.setRating(newRating);
            mRatingStats.setText(newRating + ".0" + "/5.0 based on 1 ratings");
            if (mRatingBar.getRating() > 0)
                refreshRatingValueOfSourceListing();
        }

        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);
    }

    /**
     * Type 0 yields a similar product holder only after the list is stored, hiding the bottom
     * progress; type 3 yields a progress holder; any other case returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {
            case 0:
                if (mSimilarProductsList != null) {
                    hideProgressView();
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.grid_item_search_result
                                    , parent, false);
                    return new SimilarProductsHolder(v);
                }
                break;

            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);
                return new ProgressViewHolder(v);
            default:
        }

        return null;
    }

    /**
     * Stores fresh rating totals on the product and redraws the active rating style. The old style
     * text uses "#.0", e.g. 3.456 gives "3.5/5.0 based on 12 ratings", and a zero count shows the
     * no-reviews prompt.
     */
    public void refreshRatings(RatingsList ratings) {
        Double averageValue = ratings.getDesignAvgRating();
        Integer ratingCount = ratings.getTotalRatings();
        String tempRating = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(averageValue);

        if (mProductDetail != null) {
            mProductDetail.setTotalReview(ratingCount);
            mProductDetail.setAverageRating(averageValue);
        }

        if (mDisplayNewRatings)
            initRatingsContainer();
        else {
            mRatingBar.setRating(Float.parseFloat(averageValue.toString()));
            if (ratingCount > 0)
                mRatingStats.setText(tempRating + "/5.0 based on " + ratingCount + " ratings");
            else
                mRatingStats.setText("No reviews yet. Be the first one to review!");
        }

        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);
    }

    /**
     * Puts the bar's rating under "product_rating" as the activity result, so the Context must be
     * a ProductDetailActivity.
     */
    public void refreshRatingValueOfSourceListing() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putFloat("product_rating", mRatingBar.getRating());
        i.putExtras(bundle);
        ((ProductDetailActivity) mContext).setResult(Activity.RESULT_OK, i);
    }

    /**
     * Scrolls to the reviews 100 ms later, measured from the first visible child.
     */
    public void scrollToReviews(RecyclerView recyclerView) {

        View toScroll = recyclerView.getChildAt(0);
        if (toScroll != null) {
            recyclerView.postDelayed(() -> _lambda$scrollToReviews$37(recyclerView, toScroll), 100);
        }

    }

    /**
     * Stops the countdown and cancels a pending wishlist request so neither updates views after
     * the fragment is gone.
     */
    public void onFragmentDestroy() {

        removeTimer();

        // A task already cancelled is left alone.
        if (mModifyWishlistAsync != null && !mModifyWishlistAsync.isCancelled()) {
            mModifyWishlistAsync.cancel(true);
            mModifyWishlistAsync = null;
        }
    }

    /**
     * Re-enables both toggles, shows a snackbar for codes 0 and 500, tags the failure, and
     * restores the toggles to the state before the failed request.
     */
    @Override
    public void onModifyWishlistFailed(Response response) {
        mWishlistToggleButton.setEnabled(true);
        mWishlistToggleButton2.setEnabled(true);
        if(response.getResponseCode()==0){
            mProductDetailListener.showSnackbar(mContext.getString(R.string.no_internet));
        }else if(response.getResponseCode() == 500){
            mProductDetailListener.showSnackbar("Server error");
        }

        // A failed add returns the toggles to unchecked with a grey tint.
        if (mWishlistToggleButtonChecked) {
            tagAddtoWishListFailed(response);
            mWishlistToggleButton.setChecked(false);
            mWishlistToggleButton2.setChecked(false);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.MULTIPLY));
        }
        else {
            // A failed removal returns the toggles to checked with a red tint.
            tagRemoveFromWishListFailed(response);
            mWishlistToggleButton.setChecked(true);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));
            mWishlistToggleButton2.setChecked(true);
        }
    }

    /**
     * Handles a wishlist response. 200 means added and 201 means removed; each broadcasts its
     * event, adjusts the count, hands a result to the fragment and tags analytics. Any other code
     * goes to onModifyWishlistFailed.
     */
    @Override
    public void onModifyWishlistSuccess(Response response) {
        //WishListCountUpdate
        Intent wishUpdateCountIntent= new Intent("new_wishlist");
        // The generic count update broadcast is sent for every response, including failures.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(wishUpdateCountIntent);
        //WishListCountUpdate finished
        mWishlistToggleButton.setEnabled(true);
        mWishlistToggleButton2.setEnabled(true);
        // Toggles are re-enabled before the code is inspected, so failures also unlock them.
        if (response.getResponseCode() == 200) {
            /*
             * get wishlist_id, broadcast it with "wishlist_added",
             * then update mWishListTextView
             * */
            try {
                Bundle bundle = new Bundle();
                JSONObject response_body = new JSONObject(response.getBody());
                bundle.putString("id", String.valueOf(mProductDetail.getId()));
                // The new wishlist id is read from the "id" field of the response body; a parse
                // failure skips the broadcast, count update and fragment result.
                bundle.putString("wishlist_id", response_body.getString("id"));
                Intent wishlistAddedIntent = new Intent("wishlist_added");
                wishlistAddedIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(wishlistAddedIntent);

                // A null count becomes 1; otherwise it grows by one.
                if (mProductDetail.getWishlistCount() != null)
                    mProductDetail.setWishlistCount(mProductDetail.getWishlistCount() + 1);
                else
                    mProductDetail.setWishlistCount(1);

                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
                setWishlistCountLayoutParams();

                // Hand the wishlist result to the fragment.
                Intent wishlistResult = new Intent();
                wishlistResult.putExtras(bundle);
                mFragment.setWishlistResult(wishlistResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Analytics receive the discount price as both price arguments and a quantity of 1.
            FirebaseAnalyticsManager.tagFirebaseAddToWishlist(String.valueOf(mProductDetail.getId()),
                    mProductDetail.getTitle(), mProductDetail.getCategoryName(), 1L,
                    mProductDetail.getDiscountPrice(), mProductDetail.getDiscountPrice(),
                    Utils.getCurrency(response.getHeaders(), mContext));
            tagEventForWishListAdd();
        }

        else if (response.getResponseCode() == 201) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(mProductDetail.getId()));
            Intent wishlistRemovedIntent = new Intent("wishlist_removed");
            wishlistRemovedIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(wishlistRemovedIntent);

            // The count is unboxed, so a removal expects a non-null count.
            mProductDetail.setWishlistCount(mProductDetail.getWishlistCount() - 1);
            mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
            setWishlistCountLayoutParams();

            // Hand the wishlist result to the fragment.
            Intent wishlistResult = new Intent();
            wishlistResult.putExtras(bundle);
            mFragment.setWishlistResult(wishlistResult);

            tagEventForWishListRemove();
        }

        if (response.getResponseCode() == 200)
            mProductDetailListener.showSnackbar("Added to your Wishlist");
        else if (response.getResponseCode() == 201)
            mProductDetailListener.showSnackbar("Removed from your Wishlist");
        else
            onModifyWishlistFailed(response);
    }

    /**
     * Parses and caches the tab data, then forces a full rebind. The terms string is cleared so
     * the rebind does not append the terms a second time. A parsing failure is logged with the
     * body and nothing else changes.
     */
    @Override
    public void onTabDetailsLoaded(Response response) {
        try {
            mTabDetail = new Gson().fromJson(response.getBody(), TabDetails.class);
            // Clearing the guard lets onBindViewHolder run the detail setup again.
            mProductLoaded = false;
            mTnCString = "";
            mAppSharedPrefs.setTabDetails(response.getBody());
            // The rebind finds the cached JSON and builds the sections from it.
            notifyDataSetChanged();
            tagEventTabsLoaded();
        } catch (Exception e) {
            crashlytics.log(TAG + " Parsing Tab Details issue\n" + response.getBody() + "\n" + e.toString());
        }
    }

    /**
     * Shows a toast and the retry layout, and still tells the host to show the buy buttons.
     */
    @Override
    public void onTabDetailsLoadingFailed(Response response) {
        mAnimationSet.reset();
        Toast.makeText(mContext, mContext.getString(R.string.details_load_failure), Toast.LENGTH_LONG).show();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLLTabs));
        mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();
        tagEventTabsLoadFailed(response);
    }

    public void pause() {
        if (mp != null) {
            mp.pause();
        }
    }

    public void resume() {
        if (mp != null) {
            mp.start();
        }
    }

    /**
     * Updates the price views for a chosen variant; nothing changes unless both prices are
     * non-null. The discount check compares the product's base price with the new discount price,
     * e.g. base 1999 and discount 1499 show 1499 with the passed price struck out.
     */
    public void setProductPrice(Double price, Double discountPrice) {
        if (price != null && discountPrice != null) {
            if (!mProductDetail.getPrice().equals(discountPrice)) {
                if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                    mProductPrice.setText(strSymbol + " " + discountPrice.intValue());
                    mProductDiscountRate.setText(mProductDetail.getDiscountPercent() + "% OFF");
                    mProductOriginalPrice.setText(strSymbol + " " + price.intValue());
                } else {
                    mProductPrice.setText(strSymbol + " " + discountPrice);
                    mProductDiscountRate.setText(mProductDetail.getDiscountPercent() + "% OFF");
                    mProductOriginalPrice.setText(strSymbol + " " + price);
                }
                mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                    mProductPrice.setText(strSymbol + " " + price.intValue());
                } else {
                    mProductPrice.setText(strSymbol + " " + price);
                }
                mProductOriginalPrice.setText("");
            }
        }
    }

    public void shareProductInfoOnWhatsapp() {
        // A cached image file is required; without one the user is asked to wait.
        File currentImageFile = getCurrentImageFile();
        if (currentImageFile != null) {
            // The message includes the plain symbol, the discount price as a whole number and the
            // share URL.
            shareImageOnWhatsapp(currentImageFile, "Hi, I'm looking to buy this product for " + mProductDetail.getSymbol() +
                    " " + mProductDetail.getDiscountPrice().intValue() + ". " + mProductDetail.getDesignShareUrl());
        } else {
            Toast.makeText(mContext, "Wait for the image to load", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only resets the shared animation set.
     */
    public void showNoIntenetForSimilarProducts() {
        mAnimationSet.reset();
    }

    /**
     * Stores the list and rebinds position 1.
     */
    public void showSimilarProducts(SimilarProducts similarProducts) {
        mSimilarProductsList = similarProducts;
        notifyItemChanged(1);
    }

    // Fades the view in (repeating when asked), then fades it out and hides it.
    public void startPulse(final View view, int totalCycleTime) {
        // Fades in over one second. With totalCycleTime above 1 it repeats that many extra times,
        // reversing each pass, e.g. 3 gives four passes.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        if (totalCycleTime > 1) {
            anim.setRepeatCount(totalCycleTime);
            anim.setRepeatMode(Animation.REVERSE);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the pulse ends, a one-second fade out runs and the view is set to GONE.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    @Override
    public void uncheckCheckBoxAddonDesign(int position, String id) {
        // Unchecks the card at this child index only when the id is not in the selection map.
        if (addonHashMap != null && !addonHashMap.containsKey(id)) {
            CheckBox addonCheckBox = (CheckBox) mAddCompleteLookLL.getChildAt(position).findViewById(R.id.addonCheckBox);
            addonCheckBox.setChecked(false);
        }
    }

    /**
     * Recomputes the customization and total prices. The slot sum is the customization cost, and
     * the total is the product discount price plus that sum plus firstPrice, e.g. discount 1500,
     * slots [200, 0] and firstPrice 49.5 give customization 200 and total 1749.5. The
     * addonNameForOpenDialog mode decides which plus-size fabric price is added. addonName carries
     * the currency symbol.
     */
    private void updateTotalPrice(ProductDetailHolder productDetailHolder, String addonName, double firstPrice, String addonNameForOpenDialog) {

        // addonPriceArray must be allocated; it exists only after newAddonTypes built rows.
        int nosOfAddon = addonPriceArray.length;
        double addonsPrice = 0.0;
        double fabricColorPriceCustomStitchingDouble = 0.0;
        double fabricColorPriceStandardStitchingDouble = 0.0;
        // Empty price strings stay 0; any other string must parse as a double.
        if (!fabricColorPriceCustomStitching.equals(""))
            fabricColorPriceCustomStitchingDouble = Double.parseDouble(fabricColorPriceCustomStitching);
        if (!fabricColorPriceStandardStitching.equals(""))
            fabricColorPriceStandardStitchingDouble = Double.parseDouble(fabricColorPriceStandardStitching);
        for (double addonPrice : addonPriceArray)
            addonsPrice += addonPrice;

        // firstPrice is added to the total but not to the customization cost.
        double finalTotal = mProductDetail.getDiscountPrice() + addonsPrice + firstPrice;
        finalTotal = Utils.round(finalTotal, 2);

        double addonsTotal = Utils.round(addonsPrice, 2);

        // "can can" mode adds at most one fabric price, checking the custom plus-size flag before
        // the regular one.
        if (addonNameForOpenDialog.contentEquals("can can")) {
            if (isCustomPlusSizeButtonClicked) {
                addonsTotal += fabricColorPriceCustomStitchingDouble;
                finalTotal += fabricColorPriceCustomStitchingDouble;
            } else if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                addonsTotal += fabricColorPriceStandardStitchingDouble;
                finalTotal += fabricColorPriceStandardStitchingDouble;
            }
            showCustomizationPrice(finalTotal, addonsTotal, addonName);
        } else if (addonNameForOpenDialog.trim().toLowerCase().contentEquals("custom blouse stitching")) {
            // In custom mode with plus size on but no fabric price string, nothing is shown or
            // updated.
            if (isCustomPlusSizeButtonClicked) {
                try {
                    if (!fabricColorPriceCustomStitching.equals("")) {
                        addonsTotal = Utils.round(addonsTotal + fabricColorPriceCustomStitchingDouble, 2);
                        finalTotal = Utils.round(finalTotal + fabricColorPriceCustomStitchingDouble, 2);
                        showCustomizationPrice(finalTotal, addonsTotal, addonName);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "updateTotalPrice: " + ex);
                }
            } else {
                showCustomizationPrice(finalTotal, addonsTotal, addonName);
            }

        } else if (addonNameForOpenDialog.trim().toLowerCase().contentEquals("regular blouse stitching")) {
            // Regular mode mirrors the custom branch using the standard fabric price and the
            // regular plus-size flag; any other mode name shows nothing.
            if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                try {
                    if (!fabricColorPriceStandardStitching.equals("")) {
                        addonsTotal = Utils.round(addonsTotal + fabricColorPriceStandardStitchingDouble, 2);
                        finalTotal = Utils.round(finalTotal + fabricColorPriceStandardStitchingDouble, 2);
                        showCustomizationPrice(finalTotal, addonsTotal, addonName);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "updateTotalPrice: " + ex);
                }
            } else {
                showCustomizationPrice(finalTotal, addonsTotal, addonName);
            }

        }
    }

    /**
     * Reports one item, so only position 0 is bound.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    public boolean performClick() {
        return true;
    }

    /**
     * Holds the "view more" links under the similar products section.
     */
    private class SimilarProductHeader extends RecyclerView.ViewHolder {

        private final TextView productsByOfferTV;
        private final RippleView similarProductsByOfferRippleView;
        private final RippleView similarProductsByCategoryRippleView;
        private final RippleView similarProductsByDesignerRippleView;
        private final TextView productsByCategoryTV;
        private final TextView productsByDesignerTV;

        SimilarProductHeader(View itemView) {
            super(itemView);

            productsByOfferTV = (TextView) itemView.findViewById(R.id.similarProductsByOfferTV);
            similarProductsByOfferRippleView = (RippleView) itemView.findViewById(R.id.similarProductsByOfferRippleView);
            // Assigns the adapter's header title field, so the hide methods reach the most
            // recently created header.
            similarProductsHeaderTextView = (TextView) itemView.findViewById(R.id.similarProductsHeaderTV);
            similarProductsByCategoryRippleView = (RippleView) itemView.findViewById(R.id.similarProductsByCategoryRippleView);
            similarProductsByDesignerRippleView = (RippleView) itemView.findViewById(R.id.similarProductsByDesignerRippleView);
            productsByCategoryTV = (TextView) itemView.findViewById(R.id.similarProductsByCategoryTV);
            productsByDesignerTV = (TextView) itemView.findViewById(R.id.similarProductsByDesignerTV);
        }
    }

    /**
     * Holds one similar product card's views, filled by addSimilarProducts.
     */
    private class SimilarProductsHolder extends RecyclerView.ViewHolder {
        private final TextView mBuy1Get1FreeTextView;
        private final TextView blockTextView;
        private final WrapContentDraweeView blockImageview;
        private final TextView blockDesignerTextView;
        private final TextView txtPrice;
        private final TextView txtPriceDiscounted;
        private final TextView txtDiscount;
        final TextView mProductRating;
        private final RatingBar ratingBar;
        private final LinearLayout cardView;
        final LinearLayout mProductRatingContainer;
        final ImageView mSyneraCertifiedImageView;
        final ImageView mStarImageViewSimilar;

        SimilarProductsHolder(View itemView) {
            super(itemView);
            mBuy1Get1FreeTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            blockTextView = (TextView) itemView.findViewById(R.id.searchResultTextView);
            blockImageview = (WrapContentDraweeView) itemView.findViewById(R.id.searchResultImageView);
            blockDesignerTextView = (TextView) itemView.findViewById(R.id.searchResultDesignerTextView);
            txtPrice = (TextView) itemView.findViewById(R.id.currentPriceTextView);
            txtPriceDiscounted = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            txtDiscount = (TextView) itemView.findViewById(R.id.discountTextView);
            // The discount label starts visible; addSimilarProducts hides it when the prices are
            // equal.
            txtDiscount.setVisibility(View.VISIBLE);
            mProductRatingContainer = (LinearLayout) itemView.findViewById(R.id.productRatingContainer);
            mProductRating = (TextView) itemView.findViewById(R.id.productRating);
            ratingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
            cardView = (LinearLayout) itemView.findViewById(R.id.gridCardRelativeLayout);
            mSyneraCertifiedImageView = (ImageView) itemView.findViewById(R.id.syneraCertifiedImageView);
            mStarImageViewSimilar = (ImageView) itemView.findViewById(R.id.starImageView);
        }
    }

    /**
     * Looks up every view of the detail page and stores it in adapter fields, so the adapter works
     * with one detail view tree at a time and every binding method depends on this constructor
     * having run.
     */
    public class ProductDetailHolder extends RecyclerView.ViewHolder {
        ProductDetailHolder(View itemView) {
            super(itemView);

            mProductOfferTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            mOfferInfoImageView = (ImageView) itemView.findViewById(R.id.offerInfoImageView);
            mCheckCodLinearLayout = (LinearLayout) itemView.findViewById(R.id.pincodeLL);
            mWishlistToggleButton = (ToggleButton) itemView.findViewById(R.id.wishlistIcon);
            mWishlistToggleButton2 = (ToggleButton)itemView.findViewById(R.id.img8);
            mWishListTextView = (TextView) itemView.findViewById(R.id.wishlistTextView);
            // The wishlist count and COD result start hidden; binding and the COD response reveal
            // them.
            mWishListTextView.setVisibility(View.GONE);
            mScrollLL = (LinearLayout) itemView.findViewById(R.id.scroll_ll);
            mRatingContainerRippleView = (RippleView) itemView.findViewById(R.id.rating_ripple_container);

            RelativeLayout designerRL = (RelativeLayout) itemView.findViewById(R.id.designerRL);

            mDesignerRatingContainer = (RelativeLayout) itemView.findViewById(R.id.designerRatingContainer);
            mDesignerReviewCount = (TextView) itemView.findViewById(R.id.designerReviewCount);
            mOrderOnWhatsAppRippleContainer = (RippleView) itemView.findViewById(R.id.orderOnWhatsappRippleContainer);
            mQuickCodOrderButtonRippleView=(RippleView)itemView.findViewById(R.id.quickCodOrderButtonRippleView);

            mProductName = (TextView) itemView.findViewById(R.id.productNameTextView);
            mDesignerRatingTextView = (TextView) itemView.findViewById(R.id.designerRating);
            mDesigerName = (TextView) itemView.findViewById(R.id.designerNameTextView);
            mCheckCodRippleView = (RippleView) itemView.findViewById(R.id.check_cod_ripple_view);

            mainSelectSizeLayout = (RelativeLayout) itemView.findViewById(R.id.main_select_sizeLinearLayout);

            mProductPrice = (TextView) itemView.findViewById(R.id.priceTextView);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            mProductDiscountRate = (TextView) itemView.findViewById(R.id.priceDiscountTextView);
            mVariantPriceMessage = (TextView) itemView.findViewById(R.id.variantPriceMessage);
            mNewPriceIndicator = (LinearLayout) itemView.findViewById(R.id.newPriceIndicator);
            mShippingChargesInfoTextView = (TextView) itemView.findViewById(R.id.shippingChargesInfoTextView);
            mTxtCheckCod = (EditText) itemView.findViewById(R.id.txtCheckCod);
            mTxtAvailable = (TextView) itemView.findViewById(R.id.txtAvailable);
            mTxtAvailable.setVisibility(View.GONE);

            mProgressWheelCod = (RelativeLayout) itemView.findViewById(R.id.progressWheelCod);
            mSizeLinearLayout = (LinearLayout) itemView.findViewById(R.id.select_sizeLinearLayout);
            mHorizontalCircleLayout = (LinearLayout) itemView.findViewById(R.id.horizentol_main_layout);
            mProductSizeTextView = (TextView) itemView.findViewById(R.id.sizeTextView);
            addonHeaderLayout = (LinearLayout) itemView.findViewById(R.id.stitching_header);
            mInfoLink = (TextView) itemView.findViewById(R.id.info_link);
            addonLinearLayout = (LinearLayout) itemView.findViewById(R.id.main_addon_layout);
            addonProdTime = (TextView) itemView.findViewById(R.id.addon_prod_time);
            addonTotalPrice = (TextView) itemView.findViewById(R.id.addon_total_price);

            TabLayout tabsLayout = (TabLayout) itemView.findViewById(R.id.tabs);

            RelativeLayout connectionContainer = (RelativeLayout) itemView.findViewById(R.id.connectionContainer);
            LinearLayout progressWheelLayout = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);

            mProgressWheel = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);

            mProductImageViewPager = (InfiniteViewPager) itemView.findViewById(R.id.productImageViewPager);

            mInfiniteCirclePageIndicator = (LinearLayout) itemView.findViewById(R.id.indicator);

            webView=(WebView) itemView.findViewById(R.id.webview11);


            simpleViewFlipper = (ViewFlipper)itemView.findViewById(R.id.simpleViewFlipper);

            img4=(ImageView)itemView.findViewById(R.id.img4);
            li6=(LinearLayout)itemView.findViewById(R.id.li6);
            re7=(RelativeLayout)itemView.findViewById(R.id.re7);


            imagshare=(ImageView)itemView.findViewById(R.id.share1);

            left_arrow = (ImageView) itemView.findViewById(R.id.left_arrow);
            right_arrow = (ImageView) itemView.findViewById(R.id.right_arrow);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
            mRatingStats = (TextView) itemView.findViewById(R.id.rating_stats);
            mVariantSizeChart = (TextView) itemView.findViewById(R.id.size_chart);
            mHorizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScrollView);

            mHorizontalScrollView.setHorizontalScrollBarEnabled(false);

            mTabsRLL = (RelativeLayout) itemView.findViewById(R.id.tabsRL);

            mDesignerNameRippleContainer = (RippleView) itemView.findViewById(R.id.designerNameRippleContainer);
            RelativeLayout optionButtonsLayout = (RelativeLayout) itemView.findViewById(R.id.optionButtonsRL);
            mAddToCartRippleView = (RippleView) itemView.findViewById(R.id.addToCartRippleView);
            mBuyNowRippleView = (RippleView) itemView.findViewById(R.id.buyNowRippleView);
            mQuickCodRippleView = (RippleView) itemView.findViewById(R.id.quickCodRippleView);
            mOutOfStockButton = (Button) itemView.findViewById(R.id.outOfStockButton);

            mCountDownTimerTextView=(TextView)itemView.findViewById(R.id.countDownTimerTextView);
            mCountDownTimerTextViewCounter=(TextView)itemView.findViewById(R.id.countDownTimerTextViewCounter);
            mEstimatedDeliveryDate=(TextView)itemView.findViewById(R.id.estimatedDeliveryDate);


            mOffersRL = (RelativeLayout) itemView.findViewById(R.id.offersRL);

            RelativeLayout availableOffersLayout = (RelativeLayout) itemView.findViewById(R.id.availableOffersRL);
            mOffersLL = (LinearLayout) itemView.findViewById(R.id.offersLL);
            mTncLL = (LinearLayout) itemView.findViewById(R.id.tncLL);

            mRatingsRL = (RelativeLayout) itemView.findViewById(R.id.ratingsRL);
            mProductRatingContainer = (LinearLayout) itemView.findViewById(R.id.productRatingContainer);
            mProductRating = (TextView) itemView.findViewById(R.id.productRating);
            mStarImageView = (ImageView) itemView.findViewById(R.id.starImageView);
            mBasedOnText = (TextView) itemView.findViewById(R.id.based_on_textview);
            mReviewOpinion = (TextView) itemView.findViewById(R.id.review_opinion);
            mReviewsContainer = (RelativeLayout) itemView.findViewById(R.id.reviews_container);
            mReviewsLL = (LinearLayout) itemView.findViewById(R.id.part_reviews_LL);
            final TextView moreReviewsView = (TextView) itemView.findViewById(R.id.more_reviews);


            mOfferMessage = (TextView) itemView.findViewById(R.id.available_offer_text);
            mOfferTextDivider = (View) itemView.findViewById(R.id.offer_text_view);


            mStitchLabel = (ImageView) itemView.findViewById(R.id.stitchedLabel);
            mSemiStitchLabel = (ImageView) itemView.findViewById(R.id.semiStitchLabel);
            mUnStitchLabel = (ImageView) itemView.findViewById(R.id.unStitchedLabel);
            mTopOnly = (ImageView) itemView.findViewById(R.id.topOnly);
            mReadyToShip = (ImageView) itemView.findViewById(R.id.readyToShipImageViewPDP);
            mRtsConditionalMsg = (TextView) itemView.findViewById(R.id.rts_conditional_msg);


            mSpecLL = (LinearLayout) itemView.findViewById(R.id.specLL);

            mCompleteTheLook = (RelativeLayout)itemView.findViewById(R.id.completeLookRL);
            mAddCompleteLookLL = (LinearLayout) itemView.findViewById(R.id.addCompleteLookLL);


            // Any keyboard action in the pincode field hides the keyboard and checks COD.
            // Returning false leaves the event unconsumed, so default handling still runs.
            mTxtCheckCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Keyboard action on the pincode field: hide the keyboard and check COD availability
                    Utils.hideSoftKeyboard(mContext, v);
                    checkForCOD();
                    return false;
                }
            });

        }
    }

    /**
     * Callbacks from the adapter to its host for selections, dialogs, cart additions, layout
     * changes and messages.
     */
    public interface ProductDetailListener {
        void onSizeChartClicked(AddonTypeValue image);

        void onVariantSizeChartClicked(VariantSizeChart snapshot);

        void onStitchingInfoClicked();

        void addAddonToCart(HashMap<String, String> additionalOptions);

        void onSimilarProductClicked(Design design);

        void loadSimilarProducts();

        /**
         * Called with true whenever a variant circle is selected.
         */
        void setProductSizeSelected(boolean isSet);

        void onShowDialog(long productId, long abstractVariant, AddonOptionType addonOptionType, int quantity);

        /**
         * Called once after the next layout pass for each handleScreenChanges call.
         */
        void onHeightChanged();

        void onVariantSelected(Variant variant);

        void forproductdetailupdate(ProductDetail productDetail);

        void onPlusSizeButtonClicked(Boolean buttonStatus);

        void onCustomStitchingPlusSizeButtonClicked(Boolean buttonStatus);

        void showLoginDialog();

        void showSnackbar(String message);

        void writeSyneraContacts();

        void onRatingContainerClicked(ProductDetail productDetail, float mProductRatingFloat);

        void onDesignerNameClicked(String designerName);

        void onTimerEnds();

        /**
         * Called with true, the addon value's id and the value when a checkbox option row is
         * built; called with false, 0 and null when a dropdown row or a size button is built.
         */
        void onCanCanClicked(boolean checked, int canId, AddonTypeValue addonTypeValue);

        /**
         * Receives the checked checkbox option ids, or null when a dropdown row is built.
         */
        void addCanCanToLineItem(List<String> selectedCanCanIdList);
    }
}
