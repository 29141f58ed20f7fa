/*
 * Drives the product detail screen as one RecyclerView adapter: position 0 is a large product row,
 * position 1 is a progress row or a similar-products header, and later positions are similar
 * product cards. Creating the product holder stores its child views in adapter fields, and most
 * helpers read and write those shared fields, so they expect that holder to exist. Addon and
 * stitching choices made in dialogs and radio groups flow into per-type price and production-time
 * arrays, which updateTotalPrice and updateProdTime sum into totals. Network callbacks for COD,
 * tab details and wishlist changes then update the same shared views.
 */
package com.synera.android.ui.adapters;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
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
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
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
import com.synera.android.interfaces.WishlistStateListener;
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
import com.synera.android.models.productDetail.SiblingDesigns;
import com.synera.android.models.productDetail.StandardStitchSizes;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.models.productDetail.VariantSizeChart;
import com.synera.android.models.ratings.RatingsList;
import com.synera.android.models.ratings.Review;
import com.synera.android.network.ApiClient;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.synera.android.ui.productDetailSpec.ProductDetailSeller;
import com.synera.android.ui.productDetailSpec.ProductDetailShipping;
import com.synera.android.ui.productDetailSpec.ProductDetailSpecification;
import com.synera.android.ui.productDetailSpec.ProductDetailSpecification2;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.TopCropImageView;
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

// RecyclerView adapter for the product detail screen and its similar products.
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader,
        RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader,
        WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    // region Constants
    private static final String TAG = "ProductDetailsAdapter";
    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on the same
     * numbers written as literals. Position 0 gives the product row and positions above 1 give
     * similar cards. Position 1 gives the header once designs exist or the list is known to be
     * empty, and the progress row while designs are still awaited.
     */
    private static final int PROGRESS_VIEW = 3;
    private static final int PRODUCT_DETAIL_VIEW = 0;
    private static final int SIMILAR_PRODUCTS_HEADER_VIEW = 1;
    private static final int SIMILAR_PRODUCTS_VIEW = 2;

    /**
     * Lower-case addon names. The price and option code compares trimmed, lower-cased value names
     * against these same strings, which it writes out inline.
     */
    private static final String TYPE_CAN_CAN = "can can";
    private static final String TYPE_PLUS_SIZE_REGULAR_BLOUSE_STITCHING = "regular blouse stitching";
    private static final String TYPE_PLUS_SIZE_CUSTOM_BLOUSE_STITCHING = "custom blouse stitching";

    // endregion

    RelativeLayout re7;
    public BroadcastReceiver mMessageReceiver;
    /**
     * Price and production days for each addon type, indexed by the type's position in mAddOnType.
     * newAddonTypes reallocates both arrays zero-filled, and the dialog and size handlers write
     * single slots. updateTotalPrice then sums every price slot, and updateProdTime takes the
     * largest day slot.
     */
    private double[] addonPriceArray;
    private int[] prodTimeArray;
    /**
     * Complete-the-look selections keyed by addon product id. The value is the chosen variant id,
     * or null for a product without variants. The whole map goes to addAddonToCart after each add.
     */
    private final HashMap<String, String> addonHashMap = new HashMap<>();
    /**
     * Chosen addon type value id for each addon type position, filled through setAddOnOptionType
     * and returned by getAddOnOptionIds. newAddonTypes recreates it empty whenever the addon
     * section is rebuilt.
     */
    private List<Integer> addOnOptionsIds;
    private List<AddonType> mAddOnType;
    private ArrayList<ArrayList<AddonTypeValue>> tempAddonTypeValues;
    /**
     * mAddonOptionTypes holds the option types last handed to addOnOptionValue. addonOptionTypes
     * is only read by the logging in updateProdTime.
     */
    private List<AddonOptionType> mAddonOptionTypes, addonOptionTypes;
    /**
     * Same fragment as mFragment, set in the constructor. The share button in the addon block
     * calls it to share with or without the image.
     */
    private ProductDetailWithSimilarProductsFragment mProductDetailFragment;
    private ProductDetailWithSimilarProductsFragment mProductDetailWithSimilarProductsFragment;
    private List<AddonOptionValue> mAddOnOptionValue;
    /**
     * Running sum of the prices of checked checkbox-type options, rounded to two decimals after
     * each change. Each time a checkbox option row is built the sum restarts from zero.
     */
    private double mCanCanTotal = 0.0;
    /**
     * Ids of the checked checkbox-type options, as strings. The check handler adds an id only when
     * it is absent, so the list holds no duplicates.
     */
    private final List<String> mCanCanOption = new ArrayList<>();
    /**
     * Name of the last standard size picked from the radio group. When it is not blank, choosing
     * Plus Size clears the stitching type's stored selection.
     */
    private String selectedStandardStitchingID = null;
    /**
     * Countdown to the promotion end. removeTimer cancels it before a new one starts and when the
     * fragment is destroyed, so at most one countdown is active at a time.
     */
    private CountDownTimer mProductDetailTimer;
    /**
     * Copied from the chosen addon type when it carries a flag. It gates the plus size buttons,
     * the fabric-colour handling and the extra Plus Size radio. It starts true, so plus size
     * handling is on before any choice is made.
     */
    private boolean plusSizeEnable = true;
    /**
     * Price strings of the Select Fabric Color option for custom and standard stitching. They are
     * captured while option rows are built, and updateTotalPrice parses them only when they are
     * not empty.
     */
    private String fabricColorPriceCustomStitching = "";
    private String fabricColorPriceStandardStitching = "";
    /**
     * Which plus size path the user last took. updateTotalPrice adds the matching fabric-colour
     * price only while its own flag is set, and the blouse value handlers reset the flags when the
     * stitching type changes.
     */
    private boolean isCustomPlusSizeButtonClicked;
    private boolean isRegularBlouseStitchingPlusSizeButtonClicked;
    /**
     * Images shown in the pager. The pager is infinite, so every lookup reduces the pager position
     * modulo this list's size.
     */
    private ArrayList<Image> mImages;

    /**
     * Remote config switch between the new rating badge and the older RatingBar layout. It is read
     * once in the constructor.
     */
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
    /**
     * Bracket the COD request: mStartTime is set when the request is sent and mEndTime in either
     * callback. Their difference is reported as the duration in the load events.
     */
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
    /**
     * Id of the variant whose size circle was selected last. getVarientId returns it.
     */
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
    /**
     * State requested by the wishlist call in flight. onModifyWishlistFailed uses it to decide
     * whether to revert an add or a remove.
     */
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
    /**
     * X position of the last ACTION_DOWN on the player or its overlay. ACTION_UP compares it with
     * its own x to tell a right swipe from a left one.
     */
    private float startX;
    private ImageView unmute;
    private View view6;
    private String mTimeRemaining = "";
    /**
     * Guards onBindViewHolder so the product row is filled only once. onTabDetailsLoaded clears it
     * just before notifyDataSetChanged, so that single rebind fills the row again with the tab
     * data.
     */
    private boolean mProductLoaded = false;
    /**
     * Bulleted terms of the product offer, built during binding and shown by the offer info
     * dialog.
     */
    private String mTnCString = "";
    /**
     * When set, the next wishlist state change is absorbed without a request and the flag is
     * cleared.
     */
    private boolean mFromWishList = false;
    /**
     * Offsets saved by the first scroll-and-shake pass. The second pass reuses them when the
     * product row is no longer the RecyclerView's first child.
     */
    private int mSizeLinearLayout_Y = 0;
    private int mCheckCodLinearLayout_Y = 0;
    /**
     * Set by hideSimilarProductsView. It makes position 1 a header row and hides that header when
     * it binds.
     */
    private boolean mSimilarProductsEmpty = false;
    /**
     * True when the bound product had no price. The wishlist and chat events then report the price
     * as "Error" instead of reading it.
     */
    private boolean priceNull = false;
    /**
     * Previously selected size circle and its label. changeVariantSizeColorLL restores their
     * default look before it highlights the new one.
     */
    private View lastClickCircleView = null;
    /**
     * Image index driven by the page listener and the arrow buttons, always reduced modulo the
     * image count by the listener.
     */
    private int mCurrentItemIndex = 0;
    /**
     * exoplayer_status records that videoplay has run once, so later visits resume instead of
     * preparing again. exoplayer_control records that playback is considered active, and swipes
     * toggle it.
     */
    private boolean exoplayer_status = false;
    private boolean exoplayer_control = false;
    /**
     * Option container of the last blouse stitching value chosen while plus size was on. The plus
     * size buttons and the Plus Size radio rebuild the rows inside it.
     */
    LinearLayout layoutForStandardStitchingClick = null;
    /**
     * Addon value chosen last in a type dialog. The plus and regular size button handlers rebuild
     * its options.
     */
    AddonTypeValue addonTypeValue = null;
    /**
     * Page count for the indicator: the number of images, plus one when the product has a video.
     */
    private int finalMsize = 0;
    /**
     * Indicator index of the page just selected. With video it is the image index plus one.
     */
    private int possize = 0;

    // region Constructor
    private final ProductDetailWithSimilarProductsFragment mFragment;
    private final ProductDetail mProductDetail;
    private String size;
    /**
     * Wrapper over the app's preferences. It holds the pin code, login data, cached tab details,
     * country code and several flags read here.
     */
    private final SharedPreferencesManager mAppSharedPrefs;
    /**
     * One shared AnimationSet that is reset and refilled by the tab, progress and size sections in
     * turn.
     */
    private final AnimationSet mAnimationSet;
    private final BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    /**
     * When false, the adapter shows only the product row and never asks for similar products.
     */
    private final boolean mSimilarProductActive;
    private final ProductDetailListener mProductDetailListener;
    private final Context mContext;
    /**
     * Currency symbol computed when the product row binds. All price strings built after that use
     * it.
     */
    private String strSymbol;
    /**
     * Pixel height given to the view flipper in ProductDetailHolder.
     */
    int imageHeight;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote config switch for showing any rating at all. The display helpers combine it with
     * mDisplayNewRatings.
     */
    private boolean mDisplayRatings = true;
    /**
     * Private preferences file that stores the id of a product with a video. showProductImages
     * clears it for products without one.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FirebaseCrashlytics crashlytics;
    /**
     * Built in the constructor. stopPlayer and onFragmentDestroy release it and set it to null,
     * and nothing here builds it again.
     */
    private SimpleExoPlayer simpleExoPlayer;

    /**
     * Stores the collaborators and reads both rating flags from remote config once, so later
     * config fetches do not change this adapter. The video player is built here even for products
     * without a video.
     */
    public ProductDetailsAdapter(ProductDetailWithSimilarProductsFragment fragment, ProductDetail productDetail,
                                 FragmentManager fragmentManager,
                                 BuyNowAddToCartDisplayListener buyNowAddToCartDisplayListener,
                                 ProductDetailListener productDetailListener,
                                 Context context, boolean similarProductActive, FirebaseRemoteConfig firebaseRemoteConfig, double dimenPXFromDP) {
        // The height arrives as a double of pixels and is truncated, e.g. 412.8 becomes 412.
        imageHeight = (int) dimenPXFromDP;
        Logger.d(TAG, "ProductDetailsAdapter created");

        crashlytics = FirebaseCrashlytics.getInstance();
        mFragment = fragment;
        mProductDetailFragment = fragment;
        mProductDetail = productDetail;

        EventManager.log("Product detail id : " + productDetail.getId());
        mAppSharedPrefs = new SharedPreferencesManager(context);
        mAnimationSet = new AnimationSet(false);
        mBuyNowAddToCartDisplayListener = buyNowAddToCartDisplayListener;
        mContext = context;
        mProductDetailListener = productDetailListener;
        mSimilarProductActive = similarProductActive;
        this.mFirebaseRemoteConfig = firebaseRemoteConfig;
        // Both keys go through Utils.getFirebaseRemoteConfigKey before lookup. The result is fixed
        // for the adapter's lifetime.
        mDisplayRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_ratings"));
        mDisplayNewRatings = mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_new_rating"));

        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);


        // One player per adapter, shared by every visit to the video page.
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();

    }
    // endregion

    private View addAddonOptionType(LinearLayout addonSpinner, AddonOptionType addonOptionType, AddonTypeValue addon) {
        if (addonOptionType == null) {
            return null;
        }
        if (addonOptionType.getOptionType().equals("checkbox")) {
            // The checkbox total restarts from zero each time this row is rebuilt.
            mCanCanTotal = 0.0;
            int temp_can_can_addon_id = addon.getId();
            // Tells the listener that a checkbox option exists for this addon value, passing the
            // value's id and the value itself.
            mProductDetailListener.onCanCanClicked(true, temp_can_can_addon_id, addon);
            View spinnerItem = LayoutInflater.from(addonSpinner.getContext())
                    .inflate(R.layout.custom_stitching_option, addonSpinner, false);
            TextView canCanTextCheckBox = (TextView) spinnerItem.findViewById(R.id.cancan);
            CheckBox canCanChecked = (CheckBox) spinnerItem.findViewById(R.id.canCanChecked);
            List<AddonOptionValue> canCanOptionValueList = addonOptionType.getAddonOptionValues();
            if (canCanOptionValueList != null && canCanOptionValueList.size() > 0) {
                // The label joins the first value's name, the currency symbol and the type's
                // price, e.g. name Net, symbol $ and price 150 give "Net $150".
                canCanTextCheckBox.setText(canCanOptionValueList.get(0).getPName() + " " + strSymbol + addonOptionType.getPrice());
                canCanChecked.setOnCheckedChangeListener((compoundButton, b) ->
                        _lambda$addAddonOptionType$17(addonOptionType, compoundButton, b));
            } else {
                return null;
            }
            return spinnerItem;
        } else {
            // Non-checkbox rows reset the listener's checkbox state: the flag goes to false and
            // the line-item ids to null.
            mProductDetailListener.onCanCanClicked(false, 0, null);
            mProductDetailListener.addCanCanToLineItem(null);
            View spinnerItem = LayoutInflater.from(addonSpinner.getContext())
                    .inflate(R.layout.layout_addon_option_type, addonSpinner, false);
            CheckBox isDoneCheckBox = (CheckBox) spinnerItem.findViewById(R.id.is_done);
            TextView mTextViewAddOnOptionTypePosition1 = (TextView) spinnerItem.findViewById(R.id.addon_type_option_title);
            LinearLayout linearLayoutSpinner = (LinearLayout) spinnerItem.findViewById(R.id.sub_addon_spinner_container);
            // These shared fields are repointed to this row's message views. setAddonOptionType
            // later writes its stitching message into whichever row was built last.
            mStandardStitchingMessageLL = (LinearLayout) spinnerItem.findViewById(R.id.standardStitchingMessageLL);
            mStandardStitchingMessage = (TextView) spinnerItem.findViewById(R.id.standardStitchingMessage);
            mImageViewStandardStitchingMessage = (ImageView) spinnerItem.findViewById(R.id.imageViewStandardStitchingMessage);
            RelativeLayout mSubAddOnSpinnerPosition1 = (RelativeLayout) spinnerItem.findViewById(R.id.sub_addon_spinner);
            TextView textViewPrice = (TextView) spinnerItem.findViewById(R.id.addon_option_value_price);

            final String name = addonOptionType.getPName();
            mTextViewAddOnOptionTypePosition1.setText(name);
            String selectedAddonOptionValue = null;
            if (addonOptionType.getAddonOptionValues() != null && !addonOptionType.getAddonOptionValues().isEmpty()) {
                List<AddonOptionValue> spinnerItems = addonOptionType.getAddonOptionValues();
                // A saved selection is restored by name: the value with that name is looked up,
                // and its name is shown.
                if (!StringUtils.isBlank(addonOptionType.getSelectedId())) {
                    addonOptionType.setFirstTime(addonOptionType.isDefault());
                    selectedAddonOptionValue = getAddonOptionValue(addonOptionType, addonOptionType.getSelectedId()).getPName();
                }
                AddonChildAdapter adapter = new AddonChildAdapter(spinnerItems);
                // Shows the restored name, or "Choose*" when nothing was selected.
                assignAddonOptionType(addonOptionType, selectedAddonOptionValue, textViewPrice, selectedAddonOptionValue, isDoneCheckBox);
                // count is this row's index among the rows already in the container. It is handed
                // on to the dialog listener.
                int count = addonSpinner.getChildCount();
                final AlertDialog.Builder builder = new AlertDialog.Builder(mSubAddOnSpinnerPosition1.getContext())
                        .setCancelable(true)
                        .setTitle(name)
                        .setAdapter(adapter, getAddonOptionTypeListener(addonSpinner, count, addonOptionType, textViewPrice, isDoneCheckBox));
                // The dialog builder is made once per row, and each tap shows a new dialog from
                // it.
                linearLayoutSpinner.setOnClickListener(v -> {
                    builder.show();
                });
            }
            return spinnerItem;
        }
    }

    /**
     * Replaces addonSpinner's children with one Spinner per option type, then inserts addonSpinner
     * into addonLinearLayout just after addOnSpinnerTypeValue. Each spinner's tag is its option
     * type index, so the shared selection listener knows which type changed. A selection stores
     * the chosen value's name as that type's selected id.
     */
    private void addOnOptionValue(View addOnSpinnerTypeValue, LinearLayout addonSpinner, List<AddonOptionType> mAddOnOptionType, int addOnTypePosition, int addonOptionPosition, ArrayList addOnTypeValues, ProductDetailHolder viewHolder) {
        mAddonOptionTypes = mAddOnOptionType;
        // The index is read before the container is cleared, and the filled container goes in at
        // index + 1.
        int index = ((ViewGroup) addOnSpinnerTypeValue.getParent()).indexOfChild(addOnSpinnerTypeValue);
        addonSpinner.removeAllViews();
        ArrayList<String> finalAddonOptionId = new ArrayList<>();
        for (int innerType = 0; innerType < mAddonOptionTypes.size(); innerType++) {
            View spinnerItemAddOnOptionType = LayoutInflater.from(addonLinearLayout.getContext())
                    .inflate(R.layout.spiner_item_layout, addonLinearLayout, false);

            Spinner mSubAddOnSpinnerPosition1 = (Spinner) spinnerItemAddOnOptionType.findViewById(R.id.main_addon_spinner);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A fixed 50 px left margin indents each sub-spinner under its parent row.
            relativeLayoutParams.setMargins(50, 0, 0, 0);
            mSubAddOnSpinnerPosition1.setLayoutParams(relativeLayoutParams);
            TextView stitching_size = (TextView) spinnerItemAddOnOptionType.findViewById(R.id.stitching_size);
            stitching_size.setVisibility(View.VISIBLE);
            stitching_size.setText(mAddonOptionTypes.get(innerType).getPName());

            mAddOnOptionValue = mAddonOptionTypes.get(innerType).getAddonOptionValues();

            AddonChildAdapter adapter = new AddonChildAdapter(mAddOnOptionValue);
            mSubAddOnSpinnerPosition1.setPrompt(mAddonOptionTypes.get(innerType).getPName());
            mSubAddOnSpinnerPosition1.setGravity(Gravity.CENTER_HORIZONTAL);
            mSubAddOnSpinnerPosition1.setTag(innerType);
            mSubAddOnSpinnerPosition1.setAdapter(adapter);
            mSubAddOnSpinnerPosition1.setVisibility(View.VISIBLE);
            mSubAddOnSpinnerPosition1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner's tag holds the index of its option type
                    int real_index = (int) adapterView.getTag();
                    // Re-reads the option types from mAddOnType at the captured positions, so the
                    // selection is written onto the model entry.
                    mAddonOptionTypes = ((AddonTypeValue) (mAddOnType.get(addOnTypePosition).getAddonTypeValues().get(addonOptionPosition))).getAddonOptionTypes();
                    String addonManipulationTypeValue = ((AddonOptionValue) mAddonOptionTypes.get(real_index).getAddonOptionValues().get(i)).getPName();

                    mAddonOptionTypes.get(real_index).setSelectedId(addonManipulationTypeValue);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            addonSpinner.addView(spinnerItemAddOnOptionType, innerType);
        }

        // addonSpinner must not already have a parent, or addView throws IllegalStateException.
        addonLinearLayout.addView(addonSpinner, index + 1);
    }

    /**
     * Fills one similar product card: image through Glide, title, designer, rating badge or
     * RatingBar as the remote flags choose, offer text, certified badge and prices. It takes the
     * currency symbol from the design, not from strSymbol.
     */
    private void addSimilarProducts(Design productDetail, SimilarProductsHolder holder) {
        // imgwishlist is reassigned by each SimilarProductsHolder constructor, so this hides the
        // heart of the most recently created holder.
        imgwishlist.setVisibility(View.GONE);
        String currencySymbol = Utils.getCurrencySymbol(productDetail.getHexSymbol(), productDetail.getStrCurrencySymbol(), productDetail.getSymbol());
        String designImageURL = getImageUrl(productDetail);
        String title = productDetail.getTitle();
        String designer = productDetail.getDesigner();
        Double price = productDetail.getPrice();
        Double discountPrice = productDetail.getDiscountPrice();


        Uri image = Uri.parse(Utils.addHttpSchemeIfMissing(designImageURL));
        Glide.with(mContext).load(image).into(holder.blockImageview);

        holder.cardView.setOnClickListener(view -> _lambda$addSimilarProducts$24(productDetail, view));
        if (mDisplayNewRatings) {
            holder.mProductRatingContainer.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.mProductRatingContainer.setVisibility(View.GONE);

        }
        // Sets the badge text and tint first. The visibility calls below decide whether the badge
        // or the bar is seen.
        showRatings(productDetail.getRating(), holder, productDetail.getTotalReview());
        // The old RatingBar shows only for a positive rating while the new badge is off.
        if (productDetail.getRating() != null && productDetail.getRating() > 0 && !mDisplayNewRatings) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(productDetail.getRating());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // These calls have the final say: the badge shows only when both flags are on, the bar
        // only when ratings are on and the new style is off.
        setDisplayRating(mDisplayRatings && mDisplayNewRatings, holder.mProductRatingContainer);
        setDisplayRating(mDisplayRatings && !mDisplayNewRatings, holder.ratingBar);
        if (productDetail.getProductOffer() != null &&
                productDetail.getProductOffer().getMsg() != null &&
                !productDetail.getProductOffer().getMsg().equals("")) {
            holder.mBuy1Get1FreeTextView.setText(productDetail.getProductOffer().getMsg());
            holder.mBuy1Get1FreeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mBuy1Get1FreeTextView.setVisibility(View.GONE);
        }

        // The certified flag is unboxed here, so the design must carry a value for it.
        if (productDetail.getSyneraCertified()) {
            holder.mSyneraCertifiedImageView.setVisibility(View.VISIBLE);
            holder.mSyneraCertifiedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.synera_certified));
        } else {
            holder.mSyneraCertifiedImageView.setVisibility(View.GONE);
        }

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
        if ("20B9".equalsIgnoreCase(productDetail.getHexSymbol())) {
            // intValue truncates, e.g. 1299.99 shows as 1299.
            holder.txtPrice.setText(currencySymbol.concat(String.valueOf(discountPrice.intValue())));
        } else {
            holder.txtPrice.setText(currencySymbol.concat(String.valueOf(discountPrice)));
        }

        Double discountPercent = productDetail.getDiscountPercent();
        // Double.compare is 0 only for identical values. Any difference shows the struck original
        // price and a whole-number percent, e.g. 33.6 shows "(33% Off)".
        if (Double.compare(price, discountPrice) != 0) {
            String ifDiff = String.valueOf(discountPrice);

            holder.txtPriceDiscounted.setVisibility(View.VISIBLE);
            holder.txtDiscount.setVisibility(View.VISIBLE);

            if ("20B9".equalsIgnoreCase(productDetail.getHexSymbol())) {
                holder.txtPriceDiscounted.setText(currencySymbol.concat(String.valueOf(price.intValue())));
                holder.txtDiscount.setText("".concat("(" + discountPercent.intValue() + "% Off)"));
            } else {
                holder.txtPriceDiscounted.setText(currencySymbol.concat(String.valueOf(price)));
                holder.txtDiscount.setText("".concat("(" + discountPercent.intValue() + "% Off)"));
            }

            holder.txtPriceDiscounted.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtPriceDiscounted.setVisibility(View.GONE);
            holder.txtDiscount.setVisibility(View.GONE);
        }

    }

    /**
     * Creates one size RadioButton styled as a pill with a transparent button drawable. Its id is
     * requiredIndex * 2 + 1, e.g. index 0 gives 1 and index 3 gives 7. The group's listener turns
     * an id back into an index with (checkId - 1) / 2. The label is the size's name when called
     * with "", otherwise the given string.
     */
    private RadioButton addSize(StandardStitchSizes standardStitchSizes, String standardStitchSize, LinearLayout radioButtonLinearLayoutTop, LinearLayout radioButtonLinearLayoutBottom, int requiredIndex) {


        RadioButton radioButton = null;

        if ((standardStitchSizes != null || standardStitchSize != "")) {
            Context context = radioButtonLinearLayoutTop.getContext();
            int padding = DensityUtils.getPxFromDp(10);
            // Each size button built resets the listener's checkbox option state.
            mProductDetailListener.onCanCanClicked(false, 0, null);
            radioButton = new RadioButton(context);
            radioButton.setId(requiredIndex * 2 + 1);
            radioButton.setButtonDrawable(ContextCompat.getDrawable(context, android.R.color.transparent));
            radioButton.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_bg_green));
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary2));
            radioButton.setGravity(Gravity.CENTER);

            if (standardStitchSize == "") {
                radioButton.setText(standardStitchSizes.getSize_name());
            } else {
                radioButton.setText(standardStitchSize);
            }
        }
        return radioButton;
    }

    //Below method add standard stitching sizes as addonOptionType
    private void addStitchingAddonOptionType(AddonTypeValue addonTypeValue) {
        // Nothing happens without sizes, or when the synthetic type is already present, so
        // repeated choices of the same value add it once. It is inserted at index 0, and
        // setupStandardStitching and setupAddonTypeValues read it from there.
        if (addonTypeValue == null) {
            return;
        }

        List<StandardStitchSizes> standardStitchSizesList = addonTypeValue.getStandard_stitch_sizes();
        if (standardStitchSizesList == null || standardStitchSizesList.isEmpty()) {
            return;
        }

        List<AddonOptionType> addonOptionTypesList = addonTypeValue.getAddonOptionTypes();
        // A missing list is created and stored on the value, so the insert stays in the model.
        if (addonOptionTypesList == null) {
            addonOptionTypesList = new ArrayList<>();
            addonTypeValue.setAddonOptionTypes(addonOptionTypesList);
        }

        if (isStandartStitchingAddonPresent(addonOptionTypesList)) {
            return;
        }
        AddonOptionType stitchingAddontype = createAddonOptionType(standardStitchSizesList);
        if (stitchingAddontype != null) {
            addonOptionTypesList.add(0, stitchingAddontype);
        }
    }

    /**
     * Scrolls the RecyclerView until addonDetailsLayout sits near mid-screen, then runs the
     * callback. Each step waits 100 ms for layout. When the first child is the product row, one
     * measured scroll is made. Otherwise it first scrolls back by the saved offset and calls
     * itself again, repeating until the product row comes first.
     */
    private void animateAddonView(RecyclerView rv, View addonDetailsLayout, CustomAnimationCallback callback) {
        // Only the first attached child is checked. With no children nothing is scheduled and the
        // callback does not run.
        View leafView = rv.getChildAt(0);

        if (leafView != null) {
            RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(leafView);

            if (viewHolder instanceof ProductDetailHolder) {
                rv.postDelayed(() -> {
                    _lambda$animateAddonView$29(leafView, addonDetailsLayout, rv, callback);
                }, 100);
            } else {
                rv.postDelayed(() -> {
                    _lambda$animateAddonView$30(rv, leafView, addonDetailsLayout, callback);
                }, 100);
            }
        }
    }

    /**
     * Animates a wishlist toggle: tints the heart and plays a one-second 1.0 → 1.3 → 1.0 scale
     * pulse on both axes. The argument is the requested state from updateWishlistButton. When
     * true, the gray tint is set and then replaced by red on each frame. When false, red is
     * reapplied each frame and cleared on the last one.
     */
    private void animateWishListButton(boolean isFavoriteOff) {
        int colorFrom = mContext.getResources().getColor(R.color.red_wishlist);
        ValueAnimator colorAnimation = ObjectAnimator.ofFloat(0f, 1f);
        ValueAnimator colorAnimation1 = ObjectAnimator.ofFloat(1f, 0f);

        if (isFavoriteOff) {
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.SRC_ATOP));

            colorAnimation.addUpdateListener(animation -> _lambda$animateWishListButton$8(animation));
            colorAnimation.setDuration(1000);
            colorAnimation.start();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();

        } else {
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter
                    (ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));

            colorAnimation1.addUpdateListener(animation -> _lambda$animateWishListButton$9(colorFrom, animation));
            colorAnimation1.setDuration(1000);
            colorAnimation1.start();

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleY", 1.0f, 1.3f, 1.0f).setDuration(1000),
                    ObjectAnimator.ofFloat(mWishlistToggleButton, "scaleX", 1.0f, 1.3f, 1.0f).setDuration(1000));
            animatorSet.start();
        }
    }

    /**
     * Records the chosen value id at this addon type position, then shows the value's name and
     * price.
     */
    private void assignAddOnTypeValue(int position, int index, TextView tv, TextView tvValue, String text, Double price, String priceText) {

        setAddOnOptionType(position, index);
        setAddOnTypeValueText(tv, tvValue, text, price, priceText);
    }

    /**
     * Stores the choice on the option type, which may update the stitching message, and shows its
     * name or Choose*. The checkbox argument is not touched.
     */
    private void assignAddonOptionType(AddonOptionType addonOptionType, String text, TextView tvValue, String name, CheckBox checkBox) {
        setAddonOptionType(addonOptionType, text);
        setAddOnOptionTypeValueText(tvValue, name);
    }

    /**
     * Rebuilds the page indicator with one dot per page, including the video page, and highlights
     * the first. The padding converts 5 dp to px with rounding, e.g. density 2.75 gives
     * (int)(13.75 + 0.5) = 14 px.
     */
    private void buildCircles() {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (5 * scale + 0.5f);

        mInfiniteCirclePageIndicator.removeAllViews();
        for (int i = 0; i < finalMsize; i++) {
            ImageView circle = new ImageView(mContext);
            circle.setImageResource(R.drawable.ic_swipe_indicator_white_18dp);
            circle.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            circle.setAdjustViewBounds(true);
            circle.setPadding(padding, 0, padding, 0);
            mInfiniteCirclePageIndicator.addView(circle);
        }
        setIndicator(0);
    }

    /**
     * Moves the selected look from the previous size circle to view, records the id and size text,
     * and notifies the listener. The previous circle is reset only when both it and its label are
     * known. A price update goes out only when both variant prices are non-null. The delivery
     * estimate and ready-to-ship badge then follow the variant.
     */
    private void changeVariantSizeColorLL(View view, int id, Variant variant) {
        TextView textView = view.findViewById(R.id.sizeTextView);
        if (lastClickCircleView != null && sizeText != null) {
            lastClickCircleView.setBackgroundResource(R.drawable.circle_layout_selector);
            sizeText.setTextColor(mProductDiscountRate.getContext().getResources().getColor(R.color.sizecolor));
        }
        mProductVariantId = id;
        lastClickCircleView = view;
        sizeText = textView;
        view.setBackgroundResource(R.drawable.circle_green_shape);
        mProductDetailListener.setProductSizeSelected(true);
        sizeText.setTextColor(mProductDiscountRate.getContext().getResources().getColor(R.color.white));
        // This text is what getProductSize returns to the fragment.
        size = sizeText.getText().toString();
        EventManager.log("Variant Selected: " + mProductDetail.getId() + " : " + size);
        if (variant.getDiscountPrice() != null && variant.getPrice() != null) {
            mProductDetailListener.onVariantSelected(variant);
        }
        showEstimatedDeliveryDays(variant.getVariantEstimatedDeliveryDays());
        // The badge needs the variant to be in the warehouse and the product to have its own
        // estimate. Otherwise it is hidden.
        if (variant.getInWarehouse() && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
        } else {
            mReadyToShip.setVisibility(View.GONE);
        }
    }

    /**
     * Checks delivery for the typed pin code. Only an entry of exactly 6 characters after trimming
     * is sent; anything else shows the field error. A running request is cancelled first, so only
     * the newest answer updates the views. The pin is saved to preferences before sending, so the
     * next bind fills the field. The answer returns through onCodLoaded or onCodLoadingFailed.
     */
    private void checkForCOD() {
        String strPinCode = mTxtCheckCod.getText().toString();
        String strProductId = String.valueOf(mProductDetail.getId().intValue());
        Log.d("strProductId", strProductId);
        // Only the length is checked, not the characters, e.g. 12345 fails and 123456 passes.
        if (!strPinCode.trim().equalsIgnoreCase("") && strPinCode.trim().length() == 6) {
            if (mCodAsync != null) {
                mCodAsync.cancel(true);
            }
            btnCheckCod.setText("Check");
            mAppSharedPrefs.setPincode(strPinCode);
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mProgressWheelCod.setVisibility(View.VISIBLE);
            mTxtAvailable.setVisibility(View.GONE);

            mTxtAvailable.clearFocus();
            mTxtCheckCod.clearFocus();
            mCheckCodLinearLayout.clearFocus();
            mCodAsync = new CodAsync(this);
            String url = "https://api.shop.example/api/v1//designs/pdd_design?pincode=" + strPinCode + "&id=" + mProductDetail.getId();
            Log.d("PddUrl", url);
            Log.d("strPinCode", strPinCode);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Device-ID", NetworkUtil.getDeviceId(mContext));
            headers.put("Token", mContext.getString(R.string.token));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).setHeaders(headers).build();
            mCodAsync.executeTask(request);

            mAppSharedPrefs.setUserPincode(strPinCode);
            // Start of the duration reported by tagCodLoadSuccess and tagCodLoadFailed, which read
            // mEndTime set in the callbacks.
            mStartTime = System.currentTimeMillis();
            mTxtHint.setError(null);
        } else {
            Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
            mTxtAvailable.setVisibility(View.GONE);
            mTxtAvailable.clearFocus();
            mTxtHint.setError("Please enter valid pincode");
        }
    }

    /**
     * Builds the synthetic "Standard Stitching Options" type with the fixed id 123456 and position
     * 0. It gets one value per size, carrying that size's id, its name and its list index as
     * position. isStandartStitchingAddonPresent finds it again by that exact name.
     */
    private AddonOptionType createAddonOptionType(List<StandardStitchSizes> standardStitchSizesList) {
        Logger.d("stdstitching", "std stitching time");
        AddonOptionType addonOptionType = new AddonOptionType();
        addonOptionType.setId(123456);
        addonOptionType.setPName("Standard Stitching Options");
        addonOptionType.setPosition(0);
        List<AddonOptionValue> addonOptionValuesList = new ArrayList<>();
        for (int index = 0; index < standardStitchSizesList.size(); index++) {
            AddonOptionValue addonOptionValue = new AddonOptionValue();
            addonOptionValue.setId(standardStitchSizesList.get(index).getId());
            addonOptionValue.setPName(standardStitchSizesList.get(index).getSize_name());
            addonOptionValue.setPosition(index);
            addonOptionValuesList.add(addonOptionValue);
        }
        addonOptionType.setAddonOptionValues(addonOptionValuesList);
        return addonOptionType;
    }

    /**
     * Returns the click handler for an option type dialog. It passes the type, value text view and
     * checkbox on to the shared selection logic.
     */
    private DialogInterface.OnClickListener getAddonOptionTypeListener(LinearLayout addonOptionTypesView, int position,
                                                                       AddonOptionType addonOptionType,
                                                                       TextView tvValue, CheckBox checkBox) {
        return (dialog, which) -> _lambda$getAddonOptionTypeListener$20(addonOptionType, tvValue, checkBox, dialog, which);
    }

    /**
     * Case-insensitive lookup of an option value by name. It returns null for a null type, a null
     * list or no match, and the first match wins when names repeat.
     */
    private AddonOptionValue getAddonOptionValue(AddonOptionType addonOptionType, String valueName) {

        if (addonOptionType == null) {
            return null;
        }

        List<AddonOptionValue> addonOptionValuesList = addonOptionType.getAddonOptionValues();
        if (addonOptionValuesList == null) {
            return null;
        }

        for (AddonOptionValue addonOptionValue : addonOptionValuesList) {
            if (addonOptionValue.getPName().equalsIgnoreCase(valueName)) {
                return addonOptionValue;
            }
        }
        return null;
    }

    /**
     * Returns the Fresco disk-cache file for the large size of the image now shown, or null while
     * that file is not cached. The position is reduced modulo the image count, e.g. pager position
     * 7 with 3 images gives image 1.
     */
    private File getCurrentImageFile() {
        int pos = mProductImageViewPager.getCurrentItem();
        pos = pos % mImages.size();
        ImageRequest request = ImageRequest.fromUri(Uri.parse(Utils.addHttpSchemeIfMissing(mImages.get(pos).getSizes().getLarge())));
        CacheKey dataSource = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        com.facebook.binaryresource.BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(dataSource);
        if (resource != null) {
            return ((FileBinaryResource) resource).getFile();
        } else {
            // The pager loads its images through Glide, so this size reaches the disk cache only
            // when fetched here, for the next tap.
            ImagePipelineFactory.getInstance().getImagePipeline().prefetchToDiskCache(request, null);
            return null;
        }
    }

    /**
     * Picks an image size from the remote listing-quality value, ignoring case: large, small,
     * original, or medium, which maps to getSmallM. Any other value falls back to small. On any
     * exception the design is logged as JSON and an empty string is returned.
     */
    private String getImageUrl(Design design) {

        DensityUtils densityUtils = new DensityUtils();
        String imageUrl = "";
        try {
            if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("large")) {
                imageUrl = design.getSizes().getLarge();

            } else if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("small")) {
                imageUrl = design.getSizes().getSmall();

            } else if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("original")) {
                imageUrl = design.getSizes().getOriginal();

            } else if (mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("medium")) {
                imageUrl = design.getSizes().getSmallM();

            } else {
                imageUrl = design.getSizes().getSmall();
            }

        } catch (Exception e) {
            String data = new Gson().toJson(design);
            CrashReportManager.logException(1, TAG, data, e);
            crashlytics.log(TAG + " " + data + "\n" + e.toString());
        }

        return imageUrl;
    }

    /**
     * Returns the addon type dialog handler and reorders the arguments for it. value becomes the
     * currency symbol, tvType becomes the info message view, add_button_dialog becomes the regular
     * size button and add_button the plus size button.
     */
    private DialogInterface.OnClickListener getItemListener(int position,
                                                            AddonType addonType,
                                                            LinearLayout customSizlayout,
                                                            TextView tvValue,
                                                            TextView tvPrice,
                                                            TextView tvType,
                                                            String value,
                                                            LinearLayout addonOptionsView, Button add_button_dialog, Button add_button) {
        return (dialog, which) -> _lambda$getItemListener$19(addonType, position, tvValue, tvPrice, value, tvType,
                customSizlayout, add_button_dialog, add_button, addonOptionsView, dialog, which);
    }

    /**
     * Case-insensitive index of productSize in sizes, or -1 for blank input or no match.
     */
    private int getSizePos(String productSize, List<String> sizes) {

        if (StringUtils.isBlank(productSize)) {
            return -1;
        }

        for (int index = 0; index < sizes.size(); index++) {
            if (productSize.equalsIgnoreCase(sizes.get(index))) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Tells the listener once, after the next layout pass of view, that heights may have changed.
     * The observer removes itself, so each call reports once.
     */
    private void handleScreenChanges(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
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
     * Hides children from startIndex on without removing them, so showAddonOptionTypes can bring
     * them back. With startIndex 1 only the size picker stays visible.
     */
    private void hideAddponOptionsTypes(LinearLayout linearLayout, int startIndex) {

        if (linearLayout == null) {
            return;
        }

        int childnumber = linearLayout.getChildCount();

        for (int index = startIndex; index < childnumber; index++) {
            linearLayout.getChildAt(index).setVisibility(View.GONE);
        }
    }

    private void hideProgressView() {
        if (progressWheelBottomLL != null) {
            progressWheelBottomLL.setVisibility(View.GONE);
        }
    }

    /**
     * The order-by-chat button shows only when the remote flag is on and saved contacts JSON is
     * present. Its click listener is attached before the emptiness check, so visibility alone
     * decides.
     */
    private void initOrderOnWhatsappRippleContainer() {
        if (mFirebaseRemoteConfig.getBoolean(EventManager.ORDER_ON_WHATSAPP)) {
            mOrderOnWhatsAppRippleContainer.setOnRippleCompleteListener(this);

            // Hiding the ripple whatsApp button if there are no details available
            String SyneraContactsJSON = mAppSharedPrefs.getSyneraContactsJSON();
            if (TextUtils.isEmpty(SyneraContactsJSON)) {
                mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);
            }
        } else {
            mOrderOnWhatsAppRippleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the new-style rating badge. The average is rounded to one decimal using US symbols, so
     * the string parses back as a float, e.g. 3.46 gives 3.5. The tint is red for (0, 2], orange
     * for (2, 3.5] and green for (3.5, 5], and a 0 rating leaves it unchanged. With no reviews the
     * badge reads New in green and invites a first review.
     */
    private void initRatingsContainer() {
        double average = 0;
        if (mProductDetail.getAverageRating() == null) {
            average = 0;
        } else {
            String str = mProductDetail.getAverageRating().toString();
            average = Double.parseDouble(str);
        }
        // Locale.US keeps a dot as the decimal mark. A comma would make Float.valueOf throw
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        String dfValue = df.format(average);
        Float rating = Float.valueOf(dfValue);
        mProductRating.setText(String.valueOf(rating));

        Drawable drawable = mProductRatingContainer.getBackground();

        if (rating > 0 && rating <= 2) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
        } else if (rating > 2 && rating <= 3.5) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
        } else if (rating > 3.5 && rating <= 5) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        }

        if (mProductDetail.getReviewOpinion() != null && !mProductDetail.getReviewOpinion().equalsIgnoreCase("")) {
            mReviewOpinion.setText(mProductDetail.getReviewOpinion());
        } else {
            mReviewOpinion.setVisibility(View.GONE);
        }

        if (mProductDetail.getTotalReview() != null && mProductDetail.getTotalReview() != 0) {
            mBasedOnText.setVisibility(View.VISIBLE);
            mStarImageView.setVisibility(View.VISIBLE);
            String basedOnTextString = "based on " + String.valueOf(mProductDetail.getTotalReview()) + " ratings";

            Spannable spanString = new SpannableString(basedOnTextString);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

            mBasedOnText.setText(spanString);

        } else {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            mProductRating.setText("New");
            mStarImageView.setVisibility(View.GONE);
            mBasedOnText.setVisibility(View.GONE);
            mReviewOpinion.setVisibility(View.VISIBLE);
            mReviewOpinion.setText("Be the first one to review");
        }
        // The click captures the rounded rating. It scrolls to reviews when the review block is on
        // and reviews exist, otherwise it goes to the listener.
        mRatingsRL.setOnClickListener(v -> _lambda$initRatingsContainer$7(rating, v));
    }

    /**
     * Fills the older RatingBar layout. The bar gets the average rounded to two decimals, while
     * the stats text prints the unrounded Double, e.g. 4.0 with 12 ratings reads "4.0/5.0 based on
     * 12 ratings".
     */
    private void initReviewsContainer() {
        Double rating = (mProductDetail.getAverageRating() == null) ? 0 : (Double) mProductDetail.getAverageRating();
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        String dfValue = df.format(rating);
        float ratingFloat = Float.valueOf(dfValue);
        mRatingBar.setRating(ratingFloat);
        int ratings = (mProductDetail.getTotalReview() == null) ? 0 : mProductDetail.getTotalReview();
        if (ratings > 0) {
            mRatingStats.setText(rating + "/5.0 based on " + ratings + " ratings");
        } else {
            mRatingStats.setText("No reviews yet. Be the first one to review!");
        }
    }

    /**
     * Runs the highlight animation once a scroll helper has brought its target into view.
     */
    public interface CustomAnimationCallback {
        void performAnimation();
    }

    /**
     * Initializes UI elements for the tabs layout in the product detail screen.
     *
     * @param view   the root view of the RelativeLayout
     * @param holder the ProductDetailHolder for this view
     */
    private void initTabViews(RelativeLayout view, ProductDetailHolder holder) {
        mConnectionContainerTabs = (RelativeLayout) view.findViewById(R.id.connectionContainerTabs);
        mNoInternetLLTabs = (LinearLayout) view.findViewById(R.id.noInternetLL);
        // The retry button is looked up in mTabsRLL, the same layout onBindViewHolder passes in as
        // view. Retry calls loadTabDetails again.
        RippleView rippleView = (RippleView) mTabsRLL.findViewById(R.id.retry_button_ripple_container);

        rippleView.setOnRippleCompleteListener(rippleView1 -> _lambda$initTabViews$10(rippleView1));

        mProgressWheelLLTabs = (LinearLayout) view.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    /**
     * True when any type is named exactly "Standard Stitching Options", the name
     * createAddonOptionType gives. A null or empty list gives false.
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
            // The price string is parsed on every toggle, and a non-numeric price throws
            // NumberFormatException.
            double price = Double.parseDouble(addonOptionType.getPrice());
            // Example: a total of 0 plus 150.5 and then 99.25 gives 249.75. Unchecking 150.5 then
            // leaves 99.25, rounded to two decimals at each step.
            double sum = mCanCanTotal += price;
            mCanCanTotal = Utils.round(sum, 2);
            if (addonOptionType.getId() != null && !mCanCanOption.contains(addonOptionType.getId().toString())) {
                mCanCanOption.add(addonOptionType.getId().toString());
            }
            if (mCanCanOption != null && mCanCanOption.size() > 0) {
                mProductDetailListener.addCanCanToLineItem(mCanCanOption);
            }
            // This total is passed as the set price, so it joins the grand total but not the
            // customization cost shown.
            updateTotalPrice(null, strSymbol, mCanCanTotal, "can can");

        } else {
            double price = Double.parseDouble(addonOptionType.getPrice());
            double sum = mCanCanTotal -= price;
            mCanCanTotal = Utils.round(sum, 2);
            if (addonOptionType.getId() != null) {
                mCanCanOption.remove(addonOptionType.getId().toString());
            }
            // When the last id is removed, addCanCanToLineItem is not called.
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
            // Errors from the listener are logged to Crashlytics and do not reach the click
            // dispatch.
            mProductDetailListener.onSimilarProductClicked(design);
        } catch (Exception e) {
            e.printStackTrace();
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
        // Offset saved for the second pass: the first child's height minus both screen y positions
        // and half the screen height. addonLinearLayout here is the RecyclerView's first child and
        // linearLayout is the target.
        mSizeLinearLayout_Y = addonLinearLayout.getHeight() - (locationAddon[1] + locationLinear[1] + (DimensionUtil.getScreenHeight()) / 2);
        // Scrolls so the target's top lands at mid-screen, e.g. a target at y 1400 on a 1600 px
        // screen scrolls by 600.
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
        // Scrolls by the first child's top minus the saved offset, then checks again which child
        // is first.
        view.smoothScrollBy(0, (linearLayout.getTop() - mSizeLinearLayout_Y));
        animateAddonView(view, child, callback);
    }

    /**
     * Shakes the view that has Check COD.
     */
    private void _lambda$animateCodView$36() {
        AnimatorSet set = new AnimatorSet();
        // One 1.5 s horizontal shake whose swing shrinks from 20 px to 6 px before it returns to
        // 0.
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

        // Scrolls by the row's top plus the pin field's bottom plus a fixed 800 px, e.g. -200 +
        // 300 + 800 = 900. The same sum, taken from the height, is the offset saved for the second
        // pass.
        view.smoothScrollBy(0, CODLinearLayout.getTop() + mTxtCheckCod.getBottom() + 800);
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
        // Shakes the COD block at once, then hands over to animateHorizontalScrollView. That
        // method scrolls to the size row and may open the variant dialog.
        view.smoothScrollBy(0, (CODLinearLayout.getTop() - mCheckCodLinearLayout_Y));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                ObjectAnimator.ofFloat(mCheckCodLinearLayout, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500)
        );

        set.start();
        animateHorizontalScrollView(view);
    }

    /**
     * Shakes the view that has size chart info.
     */
    private void _lambda$animateHorizontalScrollView$25() {
        // Same 1.5 s shake as the COD block, applied to the size row.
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
        // The fixed 600 px matches the one used by calculateSizeLLHeight.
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
        // Shakes at once and calls animateHorizontalScrollView again, so passes repeat until the
        // product row is the first child.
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
        // The saved offset converts 800 dp to px, while the scroll below adds a raw 500 px to the
        // two tops.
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
        // Scrolls back by the saved offset and retries until the product row is the first child.
        view.smoothScrollBy(0, (linearLayout.getTop() - mSizeLinearLayout_Y));
        animateViewToTop(view, child, callback);
    }

    /**
     * Tints the wishlist ToggleButton background
     *
     * @param animation value animator
     */
    private void _lambda$animateWishListButton$8(ValueAnimator animation) {
        // Every frame applies the same red tint, replacing the gray set at the start.
        float state = (Float) animation.getAnimatedValue();
        mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Update the wishlist ToggleButton tint, clearing it when the animation reaches zero
     *
     * @param animation value animator
     */
    private void _lambda$animateWishListButton$9(int i, ValueAnimator animation) {
        // The animation runs from 1 to 0. Its last frame gives exactly 0, which removes the tint
        // filter.
        float state = (Float) animation.getAnimatedValue();
        Utils.adjustAlpha(i, state);
        mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.SRC_ATOP));
        if (state == 0) {
            mWishlistToggleButton.getBackground().setColorFilter(null);
        }
    }

    /**
     * Assigns user selected Size from Dialog and update Size field in addonArray
     */
    private void _lambda$getAddonOptionTypeListener$20(AddonOptionType addonOptionType, TextView addOnOptionNameTextView, CheckBox messageTextView, DialogInterface dialog, int item) {
        // A dialog pick counts as a user choice, so both the first-time and default flags are
        // cleared before it is stored.
        addonOptionType.setFirstTime(false);
        addonOptionType.setDefault(false);
        // item is the dialog row, in the same order as the values list given to AddonChildAdapter.
        AddonOptionValue addonOptionValue = addonOptionType.getAddonOptionValues().get(item);

        assignAddonOptionType(addonOptionType, addonOptionValue.getPName(), addOnOptionNameTextView, addonOptionValue.getPName(), messageTextView);
    }

    /**
     * Assign the AddonTypeValue selected in the dialog to the view accordingly
     */
    private void _lambda$getItemListener$19(AddonType addonType, int position, TextView addonTypTextView, TextView addonTypePriceTextView, String symbol, TextView infoTextView, LinearLayout linearLayout, Button regularStitching, Button customStitching, LinearLayout linearLayoutSelectSizeButton, DialogInterface dialogInterface, int item) {

        try {
            // item matches the order of addonType's values that AddonAdapter was built from.
            AddonTypeValue addonTypeValue = addonType.getAddonTypeValues().get(item);
            // Ready-to-ship values use their own production time, others their delivery days, e.g.
            // rts "true" with 2 stores 2 even if delivery days are 10. The match is
            // case-sensitive.
            if (addonTypeValue.getRts().contentEquals("true"))
                prodTimeArray[position] = addonTypeValue.getRts_prod_time();
            else
                prodTimeArray[position] = addonTypeValue.getDelivery_days();
            // The slot price counts toward the total from now on, replacing whatever this type
            // held before.
            addonPriceArray[position] = addonTypeValue.getPrice();


            assignAddOnTypeValue(position, addonTypeValue.getId(), addonTypTextView, addonTypePriceTextView, addonTypeValue.getPName(), addonTypeValue.getPrice(), symbol);

            String message = addonTypeValue.getMsg();

            if (!StringUtils.isBlank(message)) {
                infoTextView.setVisibility(View.VISIBLE);
                infoTextView.setText(message);
            } else {
                infoTextView.setVisibility(View.GONE);
            }
            // A type without the flag keeps the value set by an earlier choice.
            if (addonType.getPlusSizeEnable() != null) {
                plusSizeEnable = addonType.getPlusSizeEnable();
            }
            // Only the two blouse values record layoutForStandardStitchingClick for the plus size
            // controls. Other values leave the earlier layout in place.
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")
                    || addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                if (plusSizeEnable) {
                    layoutForStandardStitchingClick = linearLayout;
                }
            }
            // The plus size and regular size buttons read this field when they rebuild option
            // rows.
            this.addonTypeValue = addonTypeValue;
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                if (plusSizeEnable) {
                    // The labels change only when all four bounds exist, e.g. regular 28–44 and
                    // custom 46–56 give "Regular Size (28-44)" and "Plus Size (46-56)".
                    Integer regularMin = addonType.getPlusSizeRange().getRegular().getMin();
                    Integer regularMax = addonType.getPlusSizeRange().getRegular().getMax();
                    Integer customMin = addonType.getPlusSizeRange().getCustom().getMin();
                    Integer customMax = addonType.getPlusSizeRange().getCustom().getMax();
                    if (regularMin != null && regularMax != null && customMin != null && customMax != null) {
                        regularStitching.setText("Regular Size (" + regularMin + "-" + regularMax + ")");
                        customStitching.setText("Plus Size (" + customMin + "-" + customMax + ")");
                    }
                }
            }
            // Rebuilds the value's options. For custom blouse stitching with plus size on, this
            // clicks the regular size button, whose handler resets the plus size flag.
            setupAddonTypeValues(addonType, addonTypeValue, linearLayout, linearLayoutSelectSizeButton, regularStitching);
            handleScreenChanges(linearLayout);
            // Recomputes the longest production time now that this slot changed.
            updateProdTime(null);
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
                isRegularBlouseStitchingPlusSizeButtonClicked = false;
            }
            if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")) {
                isCustomPlusSizeButtonClicked = false;
                isRegularBlouseStitchingPlusSizeButtonClicked = false;
            }
            // The value's name picks the price branch; names other than the blouse ones use the
            // checkbox branch with a set price of 0.
            updateTotalPrice(null, symbol, addonTypeValue.getPName());
        } catch (Exception e) {
            // Any failure, e.g. a missing plus size range, is printed, and the steps after it are
            // skipped.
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
        if (mProductDetailListener != null) {
            mProductDetailListener.onStitchingInfoClicked();
            tagStitchingInfoClicked();
        }
    }

    /**
     * Invoked when terms and conditions clicked
     */
    private void _lambda$onBindViewHolder$1(View view) {
        // Shows the offer message as title and the bulleted terms built in onBindViewHolder. It
        // reads getProductOffer, which binding checked before attaching this click.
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
        // Only codes 0 and 500 show a message. Other failure codes just hide the progress wheel.
        // mContext must be a ProductDetailActivity.
        switch (response.getResponseCode()) {
            case 0:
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
        // Scrolls by the row's top plus the reviews container's top plus one full screen height,
        // e.g. -500 + 2400 + 1920 = 3820.
        int height = displaymetrics.heightPixels;

        view.smoothScrollBy(0, (unitContainer.getTop() + mReviewsContainer.getTop() + height));
    }

    /**
     * Shows the image pop-up for the selected addon option
     *
     * @param addonOption selected addon option
     */
    private void _lambda$setAddonOptionType$16(AddonOptionType addonOption, int pos, View v) {
        // A duration of 0 shows the popup until the user dismisses it.
        setUpImagePopUp(0, 0, addonOption, pos);
    }

    /**
     * When checked, opens a dialog with the addon product's variants if it has any,
     * otherwise adds the addon product to the cart. When unchecked, removes it from the addon map.
     */
    private void _lambda$setUpCompleteLook$4(AddonProduct addonProduct, int index, CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {
            if (addonProduct.getVariants() != null && addonProduct.getVariants().size() > 0) {
                // The addon goes to the dialog as JSON together with the currency and its row
                // index. This adapter is the dialog's callback.
                String addonProductString = new Gson().toJson(addonProduct, AddonProduct.class);
                Bundle bundle = new Bundle();
                bundle.putString("addonProduct", addonProductString);
                bundle.putString("strSymbol", strSymbol);
                bundle.putInt("viewIndex", index);
                FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                AddonProductVariantDialogFragment addonProductVariantDialogFragment = new AddonProductVariantDialogFragment(this.mFragment, this);
                addonProductVariantDialogFragment.setArguments(bundle);
                addonProductVariantDialogFragment.show(fm, AddonProductVariantDialogFragment.TAG);
            } else {
                // Without variants, the id maps to null and the whole map goes to the cart
                // listener at once.
                addonHashMap.put(addonProduct.getId().toString(), null);
                mProductDetailListener.addAddonToCart(addonHashMap);
            }
        } else {
            // Unchecking removes the entry but does not call addAddonToCart again.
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

    /**
     * Handles a size radio choice. Every button is recoloured, and the checked id maps back to an
     * index with (checkId - 1) / 2, e.g. id 7 gives 3. An index equal to the size count is the
     * Plus Size radio, which shows the fabric price and all option rows. Any other index stores
     * that size and its delivery days, reveals the hidden rows and recomputes time and price.
     */
    private void _lambda$setupStandardStitching$14(AddonOptionType parentAddonOptionType,
                                             TextView bustMessageView, AddonTypeValue addonTypeValue,
                                             View view, LinearLayout parentLayout, RadioGroup radioGroup, int checkId) {
        int count = radioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            setButtonColor(radioButton, checkId);
        }

        int id = (checkId - 1) / 2;

        // The last option (past the listed sizes) is the plus size choice
        if (id == parentAddonOptionType.getAddonOptionValues().size() && layoutForStandardStitchingClick != null) {
            bustMessageView.setVisibility(View.VISIBLE);
            bustMessageView.setText("Select Fabric Color - " + strSymbol + fabricColorPriceStandardStitching);
            // removeType true keeps the size picker and re-adds every option type after it,
            // including plus size and fabric colour.
            setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue, 1,true, false);
            if (selectedStandardStitchingID != null && !selectedStandardStitchingID.trim().isEmpty()) {
                parentAddonOptionType.setSelectedId(null);
            }
            isRegularBlouseStitchingPlusSizeButtonClicked = true;
            mProductDetailListener.onPlusSizeButtonClicked(isRegularBlouseStitchingPlusSizeButtonClicked);
            try {
                updateTotalPrice(null,strSymbol, 0, "regular blouse stitching");
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            if (layoutForStandardStitchingClick != null) {
                // removeType false with onlyCustomStitching clears the plus size and fabric colour
                // selections and leaves those rows out.
                setAddonOptionTypes(layoutForStandardStitchingClick,addonTypeValue, 1,false, true);
            }

            Log.d(TAG, "setupStandardStitching: ");
            Logger.d("RadioButton","checkId"+checkId + "");
            String radioButtonText = parentAddonOptionType.getAddonOptionValues().get(id).getPName();
            Logger.d("RadioButtonID",radioButtonText+"");

            TextView standardStitchingSizeMsg = (TextView) view.findViewById(R.id.stitchingSizeMsg);
            if(addonTypeValue.getShowStitchingBustMessage()) {
                standardStitchingSizeMsg.setVisibility(View.VISIBLE);
                // parseInt needs a numeric size name, e.g. size 34 gives "36 to 37 inches".
                standardStitchingSizeMsg.setText("The garment that will be made will have a " +
                        "bust size of " +
                        (Integer.parseInt(radioButtonText) + 2) +
                        " to " +
                        (Integer.parseInt(radioButtonText) + 3) +
                        " inches as 2-3 inches loosing will be provided pertaining to " +
                        "the body measurement you selected.");
            }
            StandardStitchSizes standardStitchSizes = addonTypeValue.getStandard_stitch_sizes().get(id);
            // Standard stitching always writes slot 0 of both arrays, the slot of the first addon
            // type.
            prodTimeArray[0] = addonTypeValue.getStandard_stitch_sizes().get(id).getDelivery_days();
            addonPriceArray[0] = addonTypeValue.getPrice();
            updateProdTime(null);
            setAddonOptionType(parentAddonOptionType, radioButtonText);
            // Reveals the option rows that setupAddonTypeValues hid until a size was chosen.
            showAddonOptionTypes(parentLayout, 1);
            // The check listener later compares this name when Plus Size is picked.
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
        // Rounds the average to one decimal text and parses it back, so the listener gets a value
        // such as 4.3.
        float averageRating = Float.parseFloat(oneDecimalFormat.format(mProductDetail.getAverageRating()));
        mProductDetailListener.onRatingContainerClicked(mProductDetail, averageRating);
    }

    /**
     * Builds the addon section. A null or empty list hides the header, info link and container.
     * Otherwise it stores the types, resets chosen ids, sizes the price and time arrays to the
     * type count and adds one block per type in order. A block's index then equals its type's
     * position unless a null block was skipped. imageUrl carries the currency symbol passed from
     * binding.
     */
    private void newAddonTypes(List<AddonType> addonTypeList, ProductDetailHolder holder
            , String imageUrl) {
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
        // Zeroed slots mean an untouched type adds neither price nor days.
        prodTimeArray = new int[mAddOnType.size()];
        addonPriceArray = new double[mAddOnType.size()];
        addonLinearLayout.removeAllViews();
        for (AddonType addonType : mAddOnType) {
            View addonTypeView = setAddonTypeView(addonType, imageUrl);
            if (addonTypeView != null)
                addonLinearLayout.addView(addonTypeView);
        }
    }

    private void onOrderOnWhatsappClicked() {
        // Sharing needs saved contacts, so the listener is asked to write them first when they are
        // missing.
        if (mAppSharedPrefs.syneraContactsAdded()) {
            shareProductInfoOnWhatsapp();
        } else {
            mProductDetailListener.writeSyneraContacts();
        }
        tagOrderOnWhatsappClicked();
    }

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
     * Cancels and drops the countdown so that it cannot tick into views after removal.
     */
    private void removeTimer() {
        if (mProductDetailTimer != null) {
            mProductDetailTimer.cancel();
            mProductDetailTimer = null;
        }
    }

    /**
     * Inserts while the list is shorter than the type count, and overwrites after that. With 2
     * types, the first calls insert at 0 and 1 and later calls use set. add throws
     * IndexOutOfBoundsException when index exceeds the current size.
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
        // Shown when no choice exists, and marks the field as required.
        String txt = "Choose*";
        if (!StringUtils.isBlank(text)) {
            txt = text;
        }
        tv.setText(txt);
    }

    /**
     * Shows "name -" and "symbol price", e.g. "Blouse -" and "$ 450.0". It does nothing without a
     * title view, a non-blank title and a price view.
     */
    private void setAddOnTypeValueText(TextView txtTitle, TextView txtPrice,
                                       String title, Double price, String symbol) {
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
     * Stores the chosen name. For types with image ranges, it also picks a stitching message and
     * picture by height. The integers in the name are read as feet and then inches, e.g. "5 ft 4
     * in" gives 60 + 4 = 64.
     */
    private void setAddonOptionType(AddonOptionType addonType, String pname){
        if (!StringUtils.isBlank(pname)) {
            addonType.setSelectedId(pname);

        }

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

            for(int i1 =0 ; i1 < addonType.getImageSelectingRange().size(); i1++){
                // The last range entry not above the total wins, e.g. ranges [0, 60, 66] with 64
                // give index 1. A total below every entry keeps index 0.
                if(totalLength >= addonType.getImageSelectingRange().get(i1))
                    index = i1;
            }

            mStandardStitchingMessageLL.setVisibility(View.VISIBLE);
            Log.d("StitchingMessage",pname+" "+addonType.getStitchingMessages().get(index)+ " "+totalLength+" INDEX "+index);

            // Messages and pictures are indexed in step with the range list, so the three lists
            // must have matching lengths.
            mStandardStitchingMessage.setText(addonType.getStitchingMessages().get(index));

            final int selectedInde = index;
            mImageViewStandardStitchingMessage.setOnClickListener(v -> _lambda$setAddonOptionType$16(addonType,selectedInde,v));
            // The popup opens by itself only when the name differs from the stored check value, so
            // restoring the same name on a rebuild stays quiet.
            if(addonType.getCheck().equals("") || !addonType.getCheck().equals(pname))
            {
                addonType.setCheck(pname);
                // Shows the picture for 3000 ms, with a tick every 1000 ms.
                setUpImagePopUp(3000,1000,addonType,index);
            }

        }

    }

    /**
     * Rebuilds the option rows under parentLayout for one addon value. removeType true shows every
     * option type, while false leaves out Select Plus Size and Select Fabric Color. For custom
     * blouse stitching the layout is cleared and types are added from 0. Otherwise the first
     * child, the size picker, stays and types are added from index i.
     */
    private void setAddonOptionTypes(LinearLayout parentLayout, AddonTypeValue addonTypeValue, int i, Boolean removeType, Boolean onlyCustomStitching)
    {
        if(addonTypeValue == null ){
            return;
        }
        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();

        // Going back to regular size clears any plus size and fabric colour picks, so their prices
        // are no longer counted.
        if(plusSizeEnable && onlyCustomStitching){
            for(int i2=0; i2<addonOptionTypes.size();i2++){
                if(addonOptionTypes.get(i2).getPName().trim().toLowerCase().contentEquals("select plus size")
                        || addonOptionTypes.get(i2).getPName().trim().toLowerCase().contentEquals("select fabric color")){
                    addonOptionTypes.get(i2).setSelectedId(null);
                }
            }
        }

        if(addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching")) {
            parentLayout.removeAllViews();
        }else if(addonTypeValue.getPName().trim().toLowerCase().contentEquals("regular blouse stitching")) {
            // Counts down from the end so that removing a child does not shift the children not
            // yet visited.
            for (int i1 = parentLayout.getChildCount() - 1; i1 >= 1; i1--) {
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
                    // Captures the fabric colour price while looping, even when its row is not
                    // added.
                    if (tempAddonOptionType.getPName().trim().contentEquals("Select Fabric Color")) {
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
                // Keeps only the first child so the rows re-added below do not appear twice.
                while (!removeType && parentLayout.getChildCount() > 1) {
                    parentLayout.removeViewAt(1);
                }
                // i is the first type to add. It is 1 when the synthetic standard stitching type
                // sits at index 0.
                for(; i < addonOptionTypeSize;i++){
                    AddonOptionType tempAddonOptionType = addonOptionTypes.get(i);
                    if(removeType) {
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
            }
        }
    }

    /**
     * Inflates one addon type block: its title, the current value and price, a dialog of every
     * value, the plus and regular size buttons and a plus size info button. The first value is
     * shown and recorded as the default choice. index is the block's position among blocks already
     * added, and it is the slot used in the price and time arrays.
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
        // The info button shows the plus size notes, each on its own line, and only when there are
        // any.
        info.setTextColor(mContext.getResources().getColor(R.color.white));
        info.setText("i");
        info.setTransformationMethod(null);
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

        customPlusSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks plus size, rebuilds the option rows of the blouse value chosen last with
                // all types shown, shows the fabric price and recomputes the total with it.
                // addonTypeValue here is the adapter field, since the local of that name is
                // declared further down.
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

        // This share listener is reattached for each addon block, and the last one set stays.
        // Sharing with an image needs the storage permission or the saved ask flag; otherwise the
        // product is shared without an image.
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

        // Returns to regular size: plus size and fabric colour rows are left out and their picks
        // cleared, and the total drops the fabric price.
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

        // Blocks are added in type order, so the current child count is this type's slot.
        int index = addonLinearLayout.getChildCount();

        if (addonType.getAddonTypeValues() != null && !addonType.getAddonTypeValues().isEmpty()) {

            // The first value is only shown and recorded. Its price reaches addonPriceArray only
            // when it is picked in the dialog.
            final AddonTypeValue addonTypeValue = addonType.getAddonTypeValues().get(0);

            // The imageUrl passed as price text is the currency symbol.
            assignAddOnTypeValue(index, addonTypeValue.getId(), addonTypeValueTitle, addonPriceTextView
                    , addonTypeValue.getPName(), addonTypeValue.getPrice(), imageUrl);

            AddonAdapter addonAdapter = new AddonAdapter(addonType.getAddonTypeValues(), imageUrl);
            AlertDialog.Builder builder = new AlertDialog.Builder(addonMainSpinner.getContext())
                    .setCancelable(true)
                    .setTitle(addonTypeName)
                    .setAdapter(addonAdapter, getItemListener(index, addonType, childLinearLayout
                            , addonTypeValueTitle, addonPriceTextView, stitchingMessageToChooseCustomFabric, imageUrl, plusSizeLL, customRegularButton, customPlusSizeButton));

            addonSpinner.setOnClickListener((v) -> builder.show());
        }
        return addonTypeView;
    }

    /**
     * White text marks the checked size; every other size uses the primary colour.
     */
    private void setButtonColor(RadioButton radioButton, int checkId) {
        if (radioButton.isChecked()) {
            radioButton.setTextColor(Color.WHITE);
        } else {
            radioButton.setTextColor(ContextCompat.getColor(radioButton.getContext(),R.color.colorPrimary2));
        }
    }

    /**
     * These three helpers only toggle VISIBLE and GONE. The callers combine the two rating flags.
     */
    private void setDisplayNewRating(Boolean canDisplay) {
        mRatingsRL.setVisibility(canDisplay ? View.VISIBLE : View.GONE);
    }

    private void setDisplayOldRating(Boolean canDisplay) {
        mRatingContainerRippleView.setVisibility(canDisplay ? View.VISIBLE : View.GONE);
    }

    private void setDisplayRating(Boolean canDisplay, View view) {
        view.setVisibility(canDisplay ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights the dot at position and dims the others. A position at or past finalMsize changes
     * nothing. The indicator must hold finalMsize dots, as buildCircles leaves it.
     */
    private void setIndicator(int position) {
        if (position < finalMsize) {
            for (int i = 0; i < finalMsize; i++) {
                ImageView circle = (ImageView) mInfiniteCirclePageIndicator.getChildAt(i);
                if (i == position)
                    circle.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.sort_color3));
                else
                    circle.setColorFilter(mInfiniteCirclePageIndicator.getContext().getResources().getColor(R.color.black3));
            }
        }
    }

    /**
     * Joins the terms as bullet lines separated by blank lines, trims the end and shows them under
     * the offer title in the terms dialog.
     */
    private void setTnc(CurrentOffer currentOffer) {
        String tnc[] = currentOffer.getTnc();
        String tnCNew = "";
        for (String line : tnc) {
            tnCNew += "\u2022  " + line + "\n\n";
        }
        tnCNew = tnCNew.trim();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.dialog_tnc, null);
        builder1.setView(popup);

        TextView mTitleTextView = (TextView) popup.findViewById(R.id.titleTextView);
        mTitleTextView.setText(currentOffer.getTitle());
        TextView mTnCTextView = (TextView) popup.findViewById(R.id.tnCTextView);
        mTnCTextView.setText(tnCNew);

        final AlertDialog alert = builder1.create();

        Button mButton = (Button) popup.findViewById(R.id.okButton);
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Adds one complete-the-look row. Tapping the row opens that product's detail screen, and the
     * checkbox adds or removes it in addonHashMap. A product already in the map starts checked
     * before its listener is attached, so restoring does not fire the listener. Any failure is
     * logged and the row is skipped.
     */
    private void setUpCompleteLook(final AddonProduct addonProduct, final int position) {
        try {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.addon_products_layout, null);
            CheckBox addonCheckbox = view.findViewById(R.id.addonCheckBox);
            ImageView imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            TextView tvProductTitle = (TextView) view.findViewById(R.id.completeLookAddonTxtTitle);
            TextView tvPrice = (TextView) view.findViewById(R.id.completeLookAddonPrice);
            TextView tvDiscountPrice = (TextView) view.findViewById(R.id.completeLookDiscountPrice);
            TextView tvAddonPercentOff = (TextView) view.findViewById(R.id.completeLookPercentOff);
            LinearLayout completeLookLL = (LinearLayout) view.findViewById(R.id.completeLookLL);


            completeLookLL.setOnClickListener(v -> {
                // The id is read as an int and passed to the next screen as a string.
                long productId = (long) addonProduct.getId().intValue();
                String productTitle = addonProduct.getTitle();
                Bundle sendDate = new Bundle();
                sendDate.putString("productId", String.valueOf(productId));
                sendDate.putString("productTitle", productTitle);
                sendDate.putString("listingType", "Complete The Look");
                Intent intent = new Intent(view.getContext(), ProductDetailActivity.class);
                intent.putExtras(sendDate);
                view.getContext().startActivity(intent);
            });
            // With no master image, Glide is given a non-URL string, so the error placeholder is
            // shown.
            final String completeLookIv = ((addonProduct.getMasterImage() == null)) ? "R.drawable.placeholder_image_small" : Utils.addHttpSchemeIfMissing(addonProduct.getMasterImage());
            tvProductTitle.setText(addonProduct.getTitle());
            tvPrice.setText(strSymbol.concat(addonProduct.getDiscountPrice().toString()));
            if (addonProduct.getPrice() != null) {
                String costPrice = strSymbol.concat(addonProduct.getPrice().toString());
                Spannable spanText = new SpannableString(costPrice);
                spanText.setSpan(new StrikethroughSpan(), 0, costPrice.length(), 0);
                tvDiscountPrice.setText(spanText);
            }
            tvAddonPercentOff.setText("(" + addonProduct.getDiscountPercent().toString().concat("% OFF)"));
            ((RequestBuilder) Glide.with(mContext).load(completeLookIv).error(R.drawable.placeholder_image_small)).into(imgProduct);
            // Restores a checkbox ticked before the rows were rebuilt on an earlier bind.
            if (addonHashMap != null && addonHashMap.containsKey(addonProduct.getId().toString())) {
                addonCheckbox.setChecked(true);
            }
            addonCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                _lambda$setUpCompleteLook$4(addonProduct, position, buttonView, isChecked);
            });

            // Rows are added in order, so a row's child index is the position used by
            // addToLineItem and uncheckCheckBoxAddonDesign.
            mAddCompleteLookLL.addView(view);
        } catch (Exception e) {
            CrashReportManager.logException(TAG + " Addon Products Failed" + e.toString());
        }
    }

    /**
     * Shows the height picture at tempPosition, with its URL prefixed by "https:". With a zero
     * duration or step it stays until dismissed. Otherwise a CountDownTimer shows it on each tick
     * and dismisses it at the end, e.g. 3000/1000 keeps it for about 3 s.
     */
    private void setUpImagePopUp(long milliSeconds, long stepTime, AddonOptionType addonOptionType, int tempPosition) {
        AlertDialog.Builder imgBuilder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_popup, null);
        imgBuilder.setView(view);
        SimpleDraweeView imageView = ((WrapContentDraweeView) view.findViewById(R.id.wrapimageView));
        Log.d("standard stitching URL", "https:" + addonOptionType.getStitchingHeightImages().get(tempPosition));
        imageView.setImageURI("https:" + addonOptionType.getStitchingHeightImages().get(tempPosition));
        final AlertDialog alert = imgBuilder.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        if (milliSeconds == 0 || stepTime == 0) {
            alert.show();
        } else {
            // Keep the popup shown for the given duration, then dismiss it
            new CountDownTimer(milliSeconds, stepTime) {
                public void onTick(long millisUntilFinished) {
                    alert.show();
                }

                public void onFinish() {
                    alert.dismiss();
                }
            }.start();
        }
    }

    /**
     * Moves the count label left as the number gains digits. The left margin is 7, 5, 0, -5 and -7
     * dp for 1, 2, 3, 4 and 5 or more digits. It always sits 5 dp below the heart, left-aligned
     * with it. The count must be non-null.
     */
    private void setWishlistCountLayoutParams() {
        if (mProductDetail.getWishlistCount() > 9999) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(-7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else if (mProductDetail.getWishlistCount() > 999) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(-5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else if (mProductDetail.getWishlistCount() > 99) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(0), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else if (mProductDetail.getWishlistCount() > 9) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(5), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);

        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.wishlistIcon);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.wishlistIcon);
            params.setMargins(DensityUtils.getPxFromDp(7), DensityUtils.getPxFromDp(5), 0, 0);
            mWishListTextView.setLayoutParams(params);
        }
    }

    /**
     * Rebuilds the option area for a chosen value. It clears the area, makes sure the synthetic
     * standard stitching type exists, adds the size picker when present and then adds the other
     * rows after it. Custom blouse stitching with plus size on shows the size buttons row and
     * clicks addSize. Rows after the picker stay hidden until a size is chosen.
     */
    private void setupAddonTypeValues(@NonNull AddonType addonType, @Nullable AddonTypeValue addonTypeValue, @NonNull LinearLayout layout, @NonNull LinearLayout errorLayout, Button addSize) {
        if (addonTypeValue == null) {
            return;
        }

        layout.removeAllViews();
        addStitchingAddonOptionType(addonTypeValue);

        View standardStitchView = setupStandardStitching(layout, addonTypeValue, addonType);
        boolean hasStandardStitching = standardStitchView != null;
        if (hasStandardStitching) {
            layout.addView(standardStitchView);
        }
        if (addonTypeValue.getPName().trim().toLowerCase().contentEquals("custom blouse stitching") && plusSizeEnable) {
            Log.d(TAG, "setupAddonTypeValues: Entered in Custom Stitching");
            errorLayout.setVisibility(View.VISIBLE);
            // Runs the regular size button handler, so a fresh custom choice starts at regular
            // size.
            addSize.performClick();
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        // Starting at 1 skips the synthetic type, which the size picker already shows.
        setAddonOptionTypes(layout, addonTypeValue, hasStandardStitching ? 1 : 0, false, false);
        // Records whether this value has option rows.
        if (addonTypeValue.getAddonOptionTypes().size() > 0) {
            addonTypeValue.setHasChild(true);
        } else {
            addonTypeValue.setHasChild(false);
        }

        if (hasStandardStitching) {
            final List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
            // No size stored yet, so every row after the picker is hidden.
            if (StringUtils.isBlank(addonOptionTypes.get(0).getSelectedId())) {
                hideAddponOptionsTypes(layout, 1);
            }
        }


    }

    /**
     * Builds the radio group of standard sizes for a value whose type list holds the synthetic
     * stitching type at index 0. It returns null when the value, the types, that type or the sizes
     * are missing. Saree products whose value description is "addons_saree" also get a Plus Size
     * radio. A size chosen earlier is checked again by name.
     */
    private View setupStandardStitching(@NonNull LinearLayout container, @Nullable AddonTypeValue addonTypeValue, @NonNull AddonType addonType) {
        if (addonTypeValue == null) {
            return null;
        }

        List<AddonOptionType> addonOptionTypes = addonTypeValue.getAddonOptionTypes();
        if (addonOptionTypes == null || addonOptionTypes.isEmpty() || !isStandartStitchingAddonPresent(addonOptionTypes)) {
            return null;
        }

        // Stores the fabric colour price in the field before a TextView local of the same name
        // shadows it.
        for (int i = 0; i < addonOptionTypes.size(); i++) {
            AddonOptionType addonOptionType2 = addonOptionTypes.get(i);
            if (addonOptionType2.getPName().trim().contentEquals("Select Fabric Color"))
                fabricColorPriceStandardStitching = addonOptionType2.getPrice();
        }

        AddonOptionType addonOptionType = addonOptionTypes.get(0);
        List<StandardStitchSizes> stitchSizes = addonTypeValue.getStandard_stitch_sizes();
        if (stitchSizes == null || stitchSizes.isEmpty()) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View standartStitchingView = inflater.inflate(R.layout.layout_standard_stitching, container, false);
        CheckBox isDone = (CheckBox) standartStitchingView.findViewById(R.id.is_done);
        Button sizeChartButton = (Button) standartStitchingView.findViewById(R.id.size_chart_button);
        RadioGroup radioSizes = (RadioGroup) standartStitchingView.findViewById(R.id.stitching_sizes_container);
        TextView changedSizeName = (TextView) standartStitchingView.findViewById(R.id.addon_type_option_title);
        // From here on this name is the TextView, which the check listener uses for the fabric
        // price message.
        TextView fabricColorPriceStandardStitching = (TextView) standartStitchingView.findViewById(R.id.fabricColorPriceStandard);
        Button mPlusSizeInfoButton = (Button) standartStitchingView.findViewById(R.id.info);

        if (addonType.getPlusSizeEnable() != null && addonType.getPlusSizeEnable())
            mPlusSizeInfoButton.setVisibility(View.VISIBLE);
        else
            mPlusSizeInfoButton.setVisibility(View.GONE);

        mPlusSizeInfoButton.setTextColor(mContext.getResources().getColor(R.color.white));
        mPlusSizeInfoButton.setText("i");
        mPlusSizeInfoButton.setTransformationMethod(null);
        mPlusSizeInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = "";
                if (addonType.getPlusSizeInfo().size() > 0) {
                    for (int i = 0; i < addonType.getPlusSizeInfo().size(); i++) {
                        s += "\n" + addonType.getPlusSizeInfo().get(i);
                    }
                    showAlertForInfo(s, "PLUS SIZE INFO");
                }
            }
        });
        if (addonTypeValue.getShowStitchingBustMessage()) {
            Log.d("changedSizeName", "Select bust size");
            changedSizeName.setText("Select Bust size");
        }
        if (addonTypeValue.getSizeChart() != null) {
            sizeChartButton.setVisibility(View.VISIBLE);
            sizeChartButton.setOnClickListener(v -> _lambda$setupStandardStitching$13(addonTypeValue, v));
        } else {
            sizeChartButton.setVisibility(View.GONE);
        }

        radioSizes.removeAllViews();
        for (StandardStitchSizes stitchSize : stitchSizes) {
            // The list index gives each radio the odd id 2 × index + 1.
            RadioButton radio = addSize(stitchSize, "", radioSizes, container, stitchSizes.indexOf(stitchSize));
            if (radio != null) {
                radioSizes.addView(radio);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) radio.getLayoutParams();
                int leftMargin = DensityUtils.getPxFromDp(5);
                // Only the first radio has no left margin.
                if (radioSizes.getChildCount() == 1) {
                    leftMargin = 0;
                }
                lp.leftMargin = leftMargin;
                radio.setLayoutParams(lp);
            }
        }
        if (plusSizeEnable) {
            if (mProductDetail.getDesignableType().trim().toLowerCase().contentEquals("saree")) {
                if (addonTypeValue.getDescription().trim().toLowerCase().contentEquals("addons_saree")) {
                    // The Plus Size radio gets the index equal to the size count, e.g. 4 sizes
                    // give id 9, which the listener maps back to 4.
                    RadioButton radio = addSize(null, "Plus Size", radioSizes, container, stitchSizes.size());
                    if (radio != null) {
                        radioSizes.addView(radio);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) radio.getLayoutParams();
                        int leftMargin = DensityUtils.getPxFromDp(5);
                        if (radioSizes.getChildCount() == 0) {
                            leftMargin = 0;
                        }
                        lp.leftMargin = leftMargin;
                        radio.setLayoutParams(lp);

                    }
                }
            }
        }
        // The listener is attached before the saved size is checked again, so restoring runs the
        // same handling as a tap.
        radioSizes.setOnCheckedChangeListener((group, checkedId) -> _lambda$setupStandardStitching$14(addonOptionType, fabricColorPriceStandardStitching, addonTypeValue, standartStitchingView, container, group, checkedId));
        if (addonOptionType != null && addonOptionType.getSelectedId() != null) {
            for (int i = 0; i < stitchSizes.size(); i++) {
                StandardStitchSizes size = stitchSizes.get(i);
                // Child i matches size i because sizes are added in order and Plus Size comes
                // last.
                if (size.getSize_name().contentEquals(addonOptionType.getSelectedId())) {
                    ((RadioButton) radioSizes.getChildAt(i)).setChecked(true);
                    break;
                }
            }
        }

        return standartStitchingView;
    }

    /**
     * Fills mSpecLL with the specification sections in order: two spec views, a seller view when
     * the seller_info_ui flag is on and the country code is "IN", and a shipping view built from
     * mTabDetail. It then queues a fade-in of the list and a fade-out of the tab spinner, and
     * hides the connection container.
     */
    private void setupViewPager(ProductDetailHolder holder) {
        mSpecLL.removeAllViews();
        if (mProductDetail != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_specification2,mSpecLL,false);
            ProductDetailSpecification spec1 = (ProductDetailSpecification) new ProductDetailSpecification(view,mContext,this, mProductDetail);
            spec1.initViews();
            mSpecLL.addView(view);

            View view1 = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_specification,mSpecLL,false);
            ProductDetailSpecification2 spec2 = (ProductDetailSpecification2) new ProductDetailSpecification2(view1,mContext,this, mProductDetail);
            spec2.initViews();
            mSpecLL.addView(view1);
            if (mFirebaseRemoteConfig.getBoolean("seller_info_ui")) {
                if (mAppSharedPrefs.getCountryCodeNew() != null && mAppSharedPrefs.getCountryCodeNew().equals("IN")) {
                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_seller, mSpecLL, false);
                    ProductDetailSeller spec3 = (ProductDetailSeller) new ProductDetailSeller(view2, mContext, this, mProductDetail);
                    spec3.initViews();
                    mSpecLL.addView(view2);
                }
            }
        }

        View view3 = LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_shipping,mSpecLL,false);
        ProductDetailShipping spec4 = (ProductDetailShipping) new ProductDetailShipping(view3,mContext,this, mTabDetail);
        spec4.initViews();
        mSpecLL.addView(view3);

        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mSpecLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mConnectionContainerTabs.setVisibility(View.GONE);

    }

    /**
     * Builds a send intent for the WhatsApp package with the visible image's local URI and the
     * message. The page view is found by a tag equal to the pager position. The file type is the
     * three characters just before the last dot of the cache path: "jpg" gives image/JPEG,
     * anything else image/PNG. A failed start is caught and shown as a toast.
     */
    private void shareImageOnWhatsapp(File dest, String copyCodeAndDetailsWhatsapp) {
        int currentPostion = mProductImageViewPager.getCurrentItem();
        View currentView = mProductImageViewPager.findViewWithTag(currentPostion);
        ImageView productImageView = (currentView instanceof ImageView) ? (ImageView) currentView : (ImageView) currentView.findViewById(R.id.productImageView);
        int index = currentPostion % mImages.size();
        String imageUrlString = mImages.get(index).getSizes().getLarge();
        Uri uri = Utils.getLocalBitmapUri(productImageView, Uri.parse(Utils.addHttpSchemeIfMissing(imageUrlString)));
        Intent sharingIntent = new Intent();
        sharingIntent.setPackage("com.whatsapp");
        String imagePath = dest.getAbsolutePath();
        sharingIntent.setAction(Intent.ACTION_SEND);
        if (uri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, copyCodeAndDetailsWhatsapp);
        // e.g. a path ending "abcjpg.tmp" gives "jpg"; the path needs at least three characters
        // before its last dot.
        String filetype = imagePath.substring(imagePath.lastIndexOf(".") - 3, imagePath.lastIndexOf("."));

        if (filetype.equalsIgnoreCase("jpg")) {
            sharingIntent.setType("image/JPEG");
        } else {
            sharingIntent.setType("image/PNG");
        }
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(sharingIntent);
            Toast.makeText(mContext, "Search and select Examplestore on Whatsapp to forward the message.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Whatsapp not installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds an AnimationUtil fade-in for each child from startIndex on that is GONE. It then
     * reports the height change after the next layout pass.
     */
    private void showAddonOptionTypes(@Nullable LinearLayout container, int startIndex) {
        if (container == null) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.reset();

        int nViews = container.getChildCount();
        for (int i = startIndex; i < nViews; i++) {
            View view = container.getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                Animation fadeInAnimation = AnimationUtil.createFadeInAnimation(view);
                animationSet.addAnimation(fadeInAnimation);
            }
        }

        handleScreenChanges(container);
    }

    /**
     * Reuses the terms dialog layout for plain information text under the given title.
     */
    private void showAlertForInfo(String s, String title) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.dialog_tnc, null);
        builder1.setView(popup);

        TextView mTitleTextView = (TextView) popup.findViewById(R.id.titleTextView);
        mTitleTextView.setText(title);
        TextView mTnCTextView = (TextView) popup.findViewById(R.id.tnCTextView);
        mTnCTextView.setText(s);

        final AlertDialog alert = builder1.create();

        Button mOkButton = (Button) popup.findViewById(R.id.okButton);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
    }

    private void showBottomProgress() {

        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(noInternetBottomLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(progressWheelBottomLL));
    }

    /**
     * Shows the cost only when the addon part is positive, e.g. addons 450 and total 2449.5 with
     * "$" give "Customization cost: $ 450…" followed by the total. A 0 addon part hides the text.
     */
    private void showCustomizationPrice(Double total, Double addonProductPrice, String cc) {
        if(addonProductPrice>0){
            addonTotalPrice.setVisibility(View.VISIBLE);
            String temp = "Customization cost: "+cc+" " + Utils.round(addonProductPrice, 2)+"\n\nTotal: "+cc+" "+Utils.round(total, 2);
            addonTotalPrice.setText(temp);
        }else{
            addonTotalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the country code is known and is not "IN". The date lies days ahead through
     * Utils.getDeliveryMillis and is formatted "dd MMM yyyy" in the US locale. The ready-to-ship
     * badge shows only when days equals the product's own estimate, so a longer addon or variant
     * time hides it.
     */
    private void showEstimatedDeliveryDays(Integer days) {

        if(mAppSharedPrefs.getCountryCodeNew() != null && !mAppSharedPrefs.getCountryCodeNew().equalsIgnoreCase("IN")){
            if (days != null) {
                mEstimatedDeliveryDate.setVisibility(View.VISIBLE);
                Long timeInMillis = Utils.getDeliveryMillis(days, 0);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                Date date = new Date(timeInMillis);
                String formattedDate = sdf.format(date);
                String totalTime = "Estimated Delivery: " + formattedDate;

                mEstimatedDeliveryDate.setText(totalTime);
                if(days.equals(mProductDetail.getEstimatedDeliveryDaysCount()) && mProductDetail.getReadyToShip()){
                    mReadyToShip.setVisibility(View.VISIBLE);
                }else{
                    mReadyToShip.setVisibility(View.GONE);
                }
            } else {
                mEstimatedDeliveryDate.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Swaps every purchase button for the out-of-stock button in the row.
     */
    private void showOutOfStockButton() {
        mOutOfStockButton.setVisibility(View.VISIBLE);
        mBuyNowRippleView.setVisibility(View.GONE);
        mAddToCartRippleView.setVisibility(View.GONE);
        mQuickCodRippleView.setVisibility(View.GONE);
        mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
    }

    /**
     * Sets up the image pager, the indicator and an optional video page. Page changes update the
     * indicator. With video, reaching indicator index 1 flips to the player and starts or resumes
     * muted playback. Swipes on the player or its overlay toggle playback and flip the view back.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showProductImages(ArrayList<Image> images, ProductDetailHolder holder) {

        this.mImages = images;
        finalMsize=mImages.size();
        if(mProductDetail != null && mProductDetail.getVideo_available()){
            // one extra page for the product video
            finalMsize++;

            // With video, the product id goes to preferences; without it, that file is cleared.
            if (mProductDetail.getId()!=null) {

                editor = sharedPreferences.edit();
                editor.putInt("proid", mProductDetail.getId());
                editor.apply();
            }
        }else{
            finalMsize=mImages.size();

            editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
        }

        // One page hides the arrows; the second adapter argument is false for one page and true
        // otherwise.
        if(finalMsize==1){
            left_arrow.setVisibility(View.GONE);
            right_arrow.setVisibility(View.GONE);
            ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(mImages, false, mContext,mProductDetail.getSyneraCertified());
            mProductImageViewPager.stopAutoScroll();
            mProductImageViewPager.setAdapter(adapter);

        }
        else if(finalMsize>1){
            ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(mImages, true, mContext,mProductDetail.getSyneraCertified());
            mProductImageViewPager.stopAutoScroll();
            mProductImageViewPager.setAdapter(adapter);
            mProductImageViewPager.setCurrentItem(0);
            mProductImageViewPager.setPageMargin(DensityUtils.getPxFromDp(16));
        }

        mProductImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                // With 3 images, pager position 7 gives index 1.
                mCurrentItemIndex = position % mImages.size();

                if(mProductDetail!=null && mProductDetail.getVideo_available()) {
                    // With video, the indicator index is the image index plus one, so image 0
                    // lights dot 1.
                    possize = position % mImages.size() + 1;
                }else{
                    possize = position % mImages.size();

                }
                setIndicator(possize);


                if(mProductDetail!=null && mProductDetail.getVideo_available()){
                    if(possize==1){
                        simpleViewFlipper.showNext();
                        img4.setImageResource(R.drawable.ic_vd2);
                        re7.setVisibility(View.VISIBLE);
                        playerView1.setVisibility(View.VISIBLE);
                        li6.setVisibility(View.VISIBLE);

                        // The first visit prepares and plays. Later visits resume a stopped player
                        // muted and show the unmute icon.
                        if (!exoplayer_status) {
                            videoplay();
                        }else{


                            if (simpleExoPlayer != null && !simpleExoPlayer.isPlaying()) {
                                playPlayer(simpleExoPlayer);
                                exoplayer_control = true;
                                simpleExoPlayer.setVolume(0f);
                                unmute.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                    // The indicator click flips back to the images, and it is reattached on each
                    // page change.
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
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Dots are built after the listener is set, with finalMsize already counting the video
        // page.
        buildCircles();

        if(mProductDetail != null && mProductDetail.getVideo_available()){
            img4.setVisibility(View.VISIBLE);

            li6.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(mContext,
                    android.R.anim.slide_in_left);
            Animation out = AnimationUtils.loadAnimation(mContext,
                    android.R.anim.slide_out_right);
            // set the animation type to ViewFlipper
            Animation slideInLeftAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            simpleViewFlipper.setInAnimation(slideInLeftAnimation);

            // next slide out from right
            Animation slideOutLeftAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
            simpleViewFlipper.setOutAnimation(slideOutLeftAnimation);

            // Stops automatic flipping once the last child of the flipper is shown.
            simpleViewFlipper.getInAnimation().setAnimationListener( new Animation.AnimationListener(){

                @Override
                public void onAnimationEnd(Animation animation){

                    // stop flipping once the last child of the ViewFlipper is shown
                    if(simpleViewFlipper.getDisplayedChild() == simpleViewFlipper.getChildCount()-1){
                        simpleViewFlipper.stopFlipping();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationStart(Animation animation) {

                }
            });



            // ACTION_DOWN stores x and ACTION_UP compares with it. A move either way toggles
            // playback and flips the view, and an equal x does nothing. Returning true consumes
            // every touch.
            playerView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            startX = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float endX = event.getX();
                            float endY = event.getY();
                            // If playback counted as active it pauses and hides both volume icons;
                            // otherwise it resumes.
                            if ( startX < endX)
                            {
                                if(exoplayer_control){
                                    pausePlayer(simpleExoPlayer);
                                    exoplayer_control=false;
                                    unmute.setVisibility(View.GONE);
                                    mute.setVisibility(View.GONE);
                                }else {
                                    playPlayer(simpleExoPlayer);
                                }
                                simpleViewFlipper.showNext();
                                img4.setImageResource(R.drawable.ic_videonew);
                            }
                            if (startX > endX)
                            {
                                if(exoplayer_control){
                                    pausePlayer(simpleExoPlayer);
                                    exoplayer_control=false;
                                    unmute.setVisibility(View.GONE);
                                    mute.setVisibility(View.GONE);
                                }else {
                                    playPlayer(simpleExoPlayer);
                                }
                                simpleViewFlipper.showPrevious();
                                img4.setImageResource(R.drawable.ic_videonew);
                            }
                        }
                    }

                    return true;
                }
            });

            // Same swipe handling as the player, for the overlay layout above it.
            re7.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            startX = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float endX = event.getX();
                            float endY = event.getY();
                            if ( startX < endX)
                            {
                                if(exoplayer_control){
                                    pausePlayer(simpleExoPlayer);
                                    exoplayer_control=false;
                                    unmute.setVisibility(View.GONE);
                                    mute.setVisibility(View.GONE);
                                }else {
                                    playPlayer(simpleExoPlayer);
                                }
                                simpleViewFlipper.showNext();
                                img4.setImageResource(R.drawable.ic_videonew);
                            }
                            if (startX > endX)
                            {
                                if(exoplayer_control){
                                    pausePlayer(simpleExoPlayer);
                                    exoplayer_control=false;
                                    unmute.setVisibility(View.GONE);
                                    mute.setVisibility(View.GONE);
                                }else {
                                    playPlayer(simpleExoPlayer);
                                }
                                simpleViewFlipper.showPrevious();
                                img4.setImageResource(R.drawable.ic_videonew);
                            }
                        }
                    }

                    return true;
                }
            });



        }



    }

    /**
     * Lists the current offers: each offer gets a bold title row in mOffersLL and a matching T&C
     * row in mTncLL, so the two columns line up by index. T&C is clickable and gets a divider only
     * when the offer has terms. Rows after the first get a 15 dp top margin. With no offers the
     * section is hidden, and any exception is logged with the product id.
     */
    private void showProductOffers() {
        try {
                if (mProductDetail.getCurrentOffers() != null && mProductDetail.getCurrentOffers().size() > 0){
                    List<CurrentOffer> currentOffers = mProductDetail.getCurrentOffers();
                    Integer currentOfferSize = currentOffers.size();

                    mOffersLL.removeAllViews();
                    mTncLL.removeAllViews();

                    LinearLayout.LayoutParams lparams_listitem = new LinearLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams relative_params = new RelativeLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);

                    for (Integer i = 0; i < currentOfferSize; i++) {
                        LinearLayout l = new LinearLayout(mContext);
                        l.setOrientation(LinearLayout.HORIZONTAL);

                        RelativeLayout r = new RelativeLayout(mContext);
                        r.setGravity(Gravity.END);

                        final CurrentOffer tCurrentOffer = currentOffers.get(i);
                        Log.d("CurrentOffer",String.format(" %s",tCurrentOffer.getTitle()));
                        TextView t = new TextView(mContext);
                        TextView tnc = new TextView(mContext);
                        tnc.setText("T&C");
                        t.setText(tCurrentOffer.getTitle());
                        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        t.setTypeface(t.getTypeface(), Typeface.BOLD);

                        LinearLayout.LayoutParams tparams_listitem = new LinearLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams relative_params2 = new RelativeLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams view_params = new RelativeLayout.LayoutParams(
                                5, DensityUtils.getPxFromDp(20));
                        t.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));

                        View viewex = new View(mContext);
                        // Offers without terms keep a plain, unclickable "T&C" label.
                        if (tCurrentOffer.getTnc() != null && tCurrentOffer.getTnc().length > 0) {
                            Log.d("TNC",""+Arrays.toString(new String[]{Arrays.toString(tCurrentOffer.getTnc())}));
                            viewex.setBackgroundColor(Color.parseColor("#000000"));
                            int height = (int) (20 * mContext.getResources().getDisplayMetrics().density);
                            int width = (int) (2 * mContext.getResources().getDisplayMetrics().density);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                            viewex.setLayoutParams(lp);
                            tnc.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));

                            tnc.setTypeface(t.getTypeface(), Typeface.BOLD);
                            tnc.setOnClickListener((view) -> _lambda$showProductOffers$5(tCurrentOffer, view));
                        }

                        if (i != 0) {
                            tparams_listitem.setMargins(0, DensityUtils.getPxFromDp(15), 0, 0);
                            t.setLayoutParams(tparams_listitem);

                            relative_params2.setMargins(DensityUtils.getPxFromDp(10), DensityUtils.getPxFromDp(15), 0, 0);
                            tnc.setLayoutParams(relative_params2);
                            view_params.setMargins(0, DensityUtils.getPxFromDp(15), 0, 0);
                            viewex.setLayoutParams(view_params);
                            lparams_listitem.setMargins(0, 0, 0, DensityUtils.getPxFromDp(5));
                            l.addView(t);
                            r.addView(viewex);
                            r.addView(tnc);
                        } else {
                            relative_params2.setMargins(DensityUtils.getPxFromDp(10), 0, 0, 0);
                            tnc.setLayoutParams(relative_params2);
                            l.addView(t);
                            r.addView(viewex);
                            r.addView(tnc);
                        }
                        mOffersLL.addView(l);
                        mTncLL.addView(r);
                        relative_params.addRule(RelativeLayout.ALIGN_PARENT_END);

                    }
                } else {
                    mOffersRL.setVisibility(View.GONE);
                }

        } catch (Exception e) {
            String prodid;
            if(mProductDetail.getId()!=null){
                prodid=String.valueOf(mProductDetail.getId());
            }else{
                prodid="No Design ID";
            }
            crashlytics.log(TAG + "Set Current Offers " + prodid + " \n " + e.toString());
        }
    }

    /**
     * Shows a size circle for each variant with quantity above zero and skips the rest. The circle
     * whose id equals the third argument is selected at once. Binding passes 0, which selects
     * nothing unless a variant has id 0.
     */
    private void showProductSizeInfo(List<Variant> variants, ProductDetailHolder holder, int mProductVariantId) {

        mSizeLinearLayout.removeAllViews();
        Logger.d(TAG, "ProductSize size: " + variants.size());
        for (int i = 0; i < variants.size(); i++) {


            View mProductSizeLayout = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.select_size_layout, mSizeLinearLayout, false);
            if (variants.get(i).getQuantity() > 0) {
                // The field is repointed for each row, while the click listener captures this
                // row's id and variant.
                mHorizontalCircleLayout = (LinearLayout) mProductSizeLayout.findViewById(R.id.horizentol_main_layout);
                final Variant variant = variants.get(i);
                final int id = variants.get(i).getId();


                mProductSizeTextView = (TextView) mProductSizeLayout.findViewById(R.id.sizeTextView);

                List<OptionTypeValue> optionTypeValuelist = variants.get(i).getOptionTypeValues();
                // Each pass overwrites the label, so the last option value's name is shown.
                for (int j = 0; j < optionTypeValuelist.size(); j++) {
                    mProductSizeTextView.setText(String.valueOf(optionTypeValuelist.get(j).getName()));
                    Logger.d(TAG, "name size: " + optionTypeValuelist.get(j).getName());
                }
                mSizeLinearLayout.addView(mProductSizeLayout);
                if (mProductVariantId == id) {
                    changeVariantSizeColorLL(mHorizontalCircleLayout, id, variant);
                }

                mHorizontalCircleLayout.setOnClickListener((view) -> _lambda$showProductSizeInfo$21(id, variant, view));


            }
        }

    }

    /**
     * Rating badge for a similar card: rounded to one decimal and tinted in the same bands as the
     * main badge. No reviews or no average shows New in green without the star.
     */
    private void showRatings(Float averageRating, SimilarProductsHolder productDetailHolder, Integer numberOfReviews) {
        if (numberOfReviews != null && numberOfReviews != 0 && averageRating != null) {
            DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            Float rating = Float.valueOf(df.format(averageRating));

            productDetailHolder.mProductRating.setText(String.valueOf(rating));
            productDetailHolder.mStarImageViewSimilar.setVisibility(View.VISIBLE);
            Drawable drawable = productDetailHolder.mProductRatingContainer.getBackground();
            if (rating > 0 && rating <= 2) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_red), PorterDuff.Mode.SRC_ATOP));
            } else if (rating > 2 && rating <= 3.5) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_orange), PorterDuff.Mode.SRC_ATOP));
            } else if (rating > 3.5 && rating <= 5) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
            }
        } else {
            productDetailHolder.mProductRating.setText("New");
            productDetailHolder.mStarImageViewSimilar.setVisibility(View.GONE);
            productDetailHolder.mProductRatingContainer.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_green), PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Shows the badge and conditional message only when ready to ship and the product has an
     * estimate. It does not hide them otherwise.
     */
    private void showReadyToship(Boolean isReadyToShip) {
        if (isReadyToShip && mProductDetail.getEstimatedDeliveryDaysCount() != null) {
            mReadyToShip.setVisibility(View.VISIBLE);
            if (mProductDetail.getRtsConditionalMsg() != null && !mProductDetail.getRtsConditionalMsg().equals("")) {
                mRtsConditionalMsg.setVisibility(View.VISIBLE);
                mRtsConditionalMsg.setText("" + mProductDetail.getRtsConditionalMsg());
            }
        }
    }

    /**
     * Inflates one row per latest review when the review block flag is on, and hides the container
     * otherwise. The reviewer name falls back to Guest Review. The rating is truncated to whole
     * stars, e.g. 4.7 shows 4. Avatars load through Fresco with rounding. The click listener is
     * set even when the container is hidden.
     */
    private void showReviews(List<Review> reviewArrayList, ProductDetailHolder productDetailHolder) {

        mReviewsContainer.setOnClickListener(view -> _lambda$showReviews$22(view));


        if (reviewArrayList == null || reviewArrayList.size() <= 0 || !(mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_review_block")))) {
            mReviewsContainer.setVisibility(View.GONE);
        } else {
            mReviewsContainer.setVisibility(View.VISIBLE);
            mReviewsLL.removeAllViews();
            Logger.d(TAG, "Reviews Size: " + reviewArrayList.size());
            for (int i = 0; i < reviewArrayList.size(); i++) {
                Review productReview = reviewArrayList.get(i);
                View customReviewRows = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.grid_review, mReviewsLL, false);

                RippleView userRippleContainer = customReviewRows.findViewById(R.id.user_ripple_container);
                TextView userName = customReviewRows.findViewById(R.id.user_name);
                SimpleDraweeView userImage = customReviewRows.findViewById(R.id.user_image);
                TextView timeAgo = customReviewRows.findViewById(R.id.time_ago);
                RatingBar ratingBar = customReviewRows.findViewById(R.id.product_rating);
                TextView userReview = customReviewRows.findViewById(R.id.user_review);

                userRippleContainer.setClickable(false);

                if (productReview.getReviewersName() != null) {
                    userName.setText(productReview.getReviewersName());
                } else {
                    userName.setText("Guest Review");
                }
                timeAgo.setText(productReview.getTimeAgo());
                ratingBar.setRating(productReview.getRating().intValue());
                userReview.setText(productReview.getReview());

                Uri imageUri = Uri.parse(Utils.addHttpSchemeIfMissing(String.valueOf(productReview.getUserImage())));

                // Round the reviewer's avatar
                userImage.getHierarchy().setRoundingParams(FrescoUtils.getRoundingParams());

                userImage.setController(FrescoUtils.getDraweeController(userImage, imageUri, TAG));

                mReviewsLL.addView(customReviewRows);
            }
        }
    }

    /**
     * Shows the colour variants in a horizontal list and forwards item clicks to the listener. An
     * empty or null list hides both the list and its title.
     */
    private void showSiblingDesign(final List<SiblingDesigns> mSiblingDesigns, ProductDetailHolder productDetailHolder) {

        if (mSiblingDesigns == null || mSiblingDesigns.size() <= 0) {
            mSiblingList.setVisibility(View.GONE);
            mTvColorText.setVisibility(View.GONE);

        } else {

            mSiblingList.setVisibility(View.VISIBLE);
            mTvColorText.setVisibility(View.VISIBLE);
            final SiblingDesignListAdapter siblingDesignListAdapter = new SiblingDesignListAdapter(mContext, mSiblingDesigns, mProductDetail.getId().intValue());
            siblingDesignListAdapter.setOnItemClickListener(new SiblingDesignListAdapter.SiblingDesignItemClickListener() {
                @Override
                public void onItemClick(SiblingDesigns siblingDesigns) {
                    if ((mProductDetailListener != null)) {
                        mProductDetailListener.onSiblingItemClick(siblingDesigns);
                    }
                }
            });

            mSiblingList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mSiblingList.setAdapter(siblingDesignListAdapter);
        }

    }

    /**
     * Starts a once-a-second countdown to the promotion end when the campaign timer flag is on and
     * the end lies ahead. Otherwise both timer views are hidden. Each tick writes the remaining
     * time and turns it red below two hours, e.g. 119 minutes gives hoursLeft 1. On finish it
     * shows that the deal ended and tells the listener.
     */
    private void startTimer(ProductDetail productDetail) {
        if (mFirebaseRemoteConfig.getBoolean(EventManager.CAMPAIGN_TIMER)) {
            Long offerEndsAt = productDetail.getPromotionOfferEndTime();
            if (offerEndsAt != null) {

                Long presentTime = System.currentTimeMillis();
                // Device time in ms, so timeDiff is the ms left until the end.
                Long timeDiff = offerEndsAt - presentTime;

                if (timeDiff > 0) {
                    Logger.d(TAG, "Promotion Offer ends: " + timeDiff);
                    long secondsLeft = (timeDiff) / 1000;

                    long timeRemaining = secondsLeft;
                    long minuteLeft = (timeRemaining) / 60;
                    timeRemaining = minuteLeft;
                    long hoursLeft = (timeRemaining) / 60;
                    timeRemaining = hoursLeft;
                    long daysLeft = (timeRemaining) / 24;
                    timeRemaining = daysLeft;

                    Logger.d(TAG, "Time remaining: " + mTimeRemaining);
                    // Only one countdown at a time; a rebind replaces the old one.
                    removeTimer();
                    mProductDetailTimer = new CountDownTimer(timeDiff, 1000) {

                        public void onTick(long millisUntilFinished) {

                            long secondsLeft = (millisUntilFinished) / 1000;

                            long timeRemaining = secondsLeft;
                            long minuteLeft = (timeRemaining) / 60;
                            timeRemaining = minuteLeft;
                            long hoursLeft = (timeRemaining) / 60;

                            mTimeRemaining = Utils.getTimeRemaining(millisUntilFinished);
                            mCountDownTimerTextViewCounter.setText(" " + mTimeRemaining);

                            if (hoursLeft > 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.colorPrimary2));
                            } else if (hoursLeft <= 1) {
                                mCountDownTimerTextViewCounter.setTextColor(mCountDownTimerTextViewCounter.getContext().getResources().getColor(R.color.red_wishlist));
                            }
                        }

                        public void onFinish() {
                            mCountDownTimerTextViewCounter.setText(mCountDownTimerTextViewCounter.getContext().getString(R.string.deal_ended));
                            mProductDetailListener.onTimerEnds();
                            mCountDownTimerTextViewCounter.clearFocus();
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
     * Detaches and releases the player and drops it. Nothing here rebuilds it.
     */
    private void stopPlayer() {
        playerView1.setPlayer(null);
        simpleExoPlayer.release();
        simpleExoPlayer = null;
    }

    private void tagCodLoadFailed(Response response) {
        // e.g. 1200 ms is reported as "1200.0".
        double timeTaken = mEndTime - mStartTime;

        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        props.put("Response", response.getBody());
        props.put("Response Code", String.valueOf(response.getResponseCode()));
        props.put("Request URL", response.getRequest().getUrl());

        EventManager.tagEvent("Check COD Load Failure", props);
    }

    private void tagCodLoadSuccess(Response response) {
        String codPincode = mTxtCheckCod.getText().toString();
        double timeTaken = mEndTime - mStartTime;

        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        props.put("COD Pincode", codPincode);

        EventManager.tagEvent("Check COD Load Success", props);
    }

    /**
     * Reports a failed add with product details. The price reads "Error" when the bound price was
     * null.
     */
    private void tagAddtoWishListFailed(Response response) {
        EventManager.log("Wishlist Add " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        try {
            props.put("Response", response.getBody());
            props.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " " + "\n" + e.toString());
        }
        EventManager.setClevertapEvents("Add to WishList Failed", props);
    }

    /**
     * Reports a failed remove, with the same product fields as a failed add.
     */
    private void tagRemoveFromWishListFailed(Response response) {
        EventManager.log("Wishlist Remove " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));

        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        try {
            props.put("Response", response.getBody());
            props.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " " + "\n" + e.toString());
        }
        EventManager.setClevertapEvents("Remove from Wishlist Failed", props);
    }

    /**
     * Reports a successful add, with the same product fields as the failure events.
     */
    private void tagEventForWishListAdd() {
        EventManager.log("Wishlist Add Success " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        EventManager.setClevertapEvents("Add to WishList", props);
    }

    private void tagEventForWishListRemove() {
        EventManager.log("Wishlist Removed Success " + mProductDetail.getId().toString());
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", String.valueOf(mProductDetail.getId()));
        props.put("Product Title", String.valueOf(mProductDetail.getTitle()));
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        props.put("Product Category", mProductDetail.getCategoryName());
        EventManager.setClevertapEvents("Remove from WishList", props);
    }

    /**
     * Reports that the specification tabs loaded, keyed by product id.
     */
    private void tagEventTabsLoaded() {
        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("productId", String.valueOf(mProductDetail.getId()));

        EventManager.tagEvent("Product Detail Specifications Tabs Load Success", props);
    }

    private void tagEventTabsLoadFailed(Response response) {
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Page", "PDP Adapter");
        props.put("productId", String.valueOf(mProductDetail.getId()));

        props.put("Response", response.getBody());
        props.put("Response Code", String.valueOf(response.getResponseCode()));
        props.put("Request URL", response.getRequest().getUrl());
        EventManager.setClevertapEvents("Product Detail Specifications Tabs Load Failure", props);
    }

    /**
     * Reports a designer click with id, name and this adapter's tag as the source.
     */
    private void tagDesignerClicked() {
        int designerId = mProductDetail.getDesigner().getId();
        String designerName = mProductDetail.getDesigner().getName();
        EventManager.log("Designer Clicked. " + mProductDetail.getId().toString() + " " + designerName);
        HashMap<String, Object> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Designer Id", String.valueOf(designerId));
        props.put("Designer Name", designerName);
        props.put("Source", TAG);
        EventManager.setClevertapEvents("Designers List Designer Clicked", props);
    }

    /**
     * Reports the chat order with product and price details. The image URL is the large size of
     * the image shown now.
     */
    private void tagOrderOnWhatsappClicked() {
        EventManager.log("Order on whatsapp clicked " + mProductDetail.getId().toString());
        HashMap<String, String> props = new HashMap<>();
        props.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        props.put("Product Id", mProductDetail.getId().toString());
        props.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            props.put("Product Type", mProductDetail.getType());
        } else {
            props.put("Product Type", null);
        }
        // The image pager is infinite, so wrap its position into the image list
        props.put("Product Image Url", mImages.get(mProductImageViewPager.getCurrentItem() % mImages.size()).getSizes().getLarge());
        if (!priceNull) {
            props.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            props.put("Product Price", "Error");
        }
        props.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        props.put("Product Discount Percent", mProductDetail.getDiscountPercent().toString());
        props.put("Product Designer", mProductDetail.getDesigner().getName());
        props.put("Product Category", mProductDetail.getCategoryName());
        props.put("Designer Id", String.valueOf(mProductDetail.getDesigner().getId()));
        EventManager.tagEvent("Order on whatsapp in product detail clicked", props);
    }

    /**
     * Sends the size chart click to both analytics paths, after a null product check.
     */
    private void tagSizeChartClicked() {
        if (mProductDetail == null) {
            return;
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        EventManager.setClevertapEvents("Size Chart Clicked", props);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Size Chart Clicked", props);
    }

    private void tagStitchingInfoClicked() {
        if (mProductDetail == null) {
            return;
        }
        HashMap<String, String> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        FabricManager.tagFabricAnswersEvent("Stitching Info Clicked", props);
    }

    /**
     * Compares the longest production time among the addon slots with the product's own estimate
     * and shows the extra days. prodTimeArray needs at least one slot, and newAddonTypes sizes it
     * to the type count.
     */
    private void updateProdTime(ProductDetailHolder holder) {

        // These logs read only the first entry's name.
        if (addonOptionTypes != null){
            Log.e("AOT", ""+addonOptionTypes.get(0).getPName());
        }
        if (mAddOnOptionValue != null){
            Log.e("AOT", ""+mAddOnOptionValue.get(0).getPName());
        }

        int maxValue = prodTimeArray[0];

        // Iterate through the array to find the maximum value
        for (int value : prodTimeArray) {
            if (value > maxValue) {
                maxValue = value;
            }
        }

        // Example: prodTimeArray {3, 7, 5} and an estimate of 5 give a max of 7 and a difference
        // of 2. The text then reads "increase by 2 days" and 7 days is shown. A difference of 0
        // or less hides the text and shows the product's own estimate.
        int difference = maxValue - mProductDetail.getEstimatedDeliveryDaysCount();

        if (difference<=0) {

            addonProdTime.setVisibility(View.GONE);

            showEstimatedDeliveryDays(mProductDetail.getEstimatedDeliveryDaysCount());
        }
        else {


            addonProdTime.setVisibility(View.VISIBLE);

            String days = "Estimated delivery time will increase by " + difference + " days";

            addonProdTime.setText(days);

            showEstimatedDeliveryDays(maxValue);
        }
    }

    /**
     * Sends a dropdown name to the price calculation with no set price. The two blouse names keep
     * their own branch, and every other name uses the checkbox branch with 0, not the checkbox
     * total.
     */
    private void updateTotalPrice(ProductDetailHolder holder, String symbol, String dropdownValue) {
        if (dropdownValue.trim().toLowerCase().contentEquals("regular blouse stitching") ||
                dropdownValue.trim().toLowerCase().contentEquals("custom blouse stitching")) {
            updateTotalPrice(holder, symbol, 0, dropdownValue);

        } else {
            updateTotalPrice(holder, symbol, 0, "can can");
        }
    }

    /**
     * Handles a wishlist toggle and returns at once when the first argument is true. A logged-in
     * user gets the button disabled, a request and the animation unless mFromWishList absorbs this
     * change. A logged-out user gets the button unchecked and the login dialog.
     */
    private void updateWishlistButton(boolean appSharedPrefs, boolean IS_WISHLISTED) {
        if (appSharedPrefs) {
            return;
        }
        if (mAppSharedPrefs.getLoggedIn()) {
            if (!mFromWishList) {
                if(this.mWishlistToggleButton!=null)
                    this.mWishlistToggleButton.setEnabled(false);
                this.modifyWishlist(IS_WISHLISTED);
                animateWishListButton(IS_WISHLISTED);
            } else {
                mFromWishList = false;
            }
        } else {
            this.mWishlistToggleButton.setChecked(false);
            mAppSharedPrefs.setLoginFragmentShown(false);
            mProductDetailListener.showLoginDialog();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void videoplay() {
        if(null != mProductDetail.getId()) {

            String url = "https://assets0.shop.example/product-video/" + mProductDetail.getId() + ".mp4";

            simpleExoPlayer.setVolume(0);
            MediaItem mediaItem = MediaItem.fromUri(ApiClient.localUrl(url));
            simpleExoPlayer.setMediaItem(mediaItem);
            simpleExoPlayer.setPlayWhenReady(true);
            playerView1.setPlayer(simpleExoPlayer);
            simpleExoPlayer.prepare();
            exoplayer_status = true;
            exoplayer_control = true;
        }
    }

    /**
     * Hides the COD check for products whose hex symbol is not "20B9". A null symbol leaves it
     * visible.
     */
    private void viewCheckCodLayout() {
        if(mProductDetail!=null && mProductDetail.getHexSymbol()!=null) {
            if (!mProductDetail.getHexSymbol().equalsIgnoreCase("20B9"))
                mCheckCodLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog callback after a variant is picked for the complete-the-look row at pos. It updates
     * the row's price text and struck original price, stores productType → variantId in place of
     * any older variant, and sends the whole map to the cart listener.
     */
    @Override
    public void addToLineItem(String productType, String variantId, int pos, String productDescription, String strikethroughPrice) {
        View view = mAddCompleteLookLL.getChildAt(pos);
        TextView completeLookAddonPrice = view.findViewById(R.id.completeLookAddonPrice);
        TextView completeLookDiscountPrice = view.findViewById(R.id.completeLookDiscountPrice);
        completeLookAddonPrice.setText(productDescription);


        if (productDescription != null) {
            String strikeString = strSymbol.concat(" ".concat(strikethroughPrice));
            Spannable spanString = new SpannableString(strikeString);
            spanString.setSpan(new StrikethroughSpan(), 0, strikeString.length(), 0);
            completeLookDiscountPrice.setText(spanString);
        } else {
            completeLookDiscountPrice.setVisibility(View.GONE);
        }

        if (addonHashMap!=null && !addonHashMap.containsKey(productType)) {
            addonHashMap.put(productType, variantId);
        } else if (addonHashMap == null) {
            addonHashMap.put(productType, variantId);
        }
        else if (addonHashMap.containsKey(productType)) {
            addonHashMap.remove(productType);
            addonHashMap.put(productType, variantId);
        }

        mProductDetailListener.addAddonToCart(addonHashMap);
        Logger.d("addonHashMap", addonHashMap + "");
    }

    /**
     * Scrolls to the COD block and shakes it, with the same two-pass scrolling as
     * animateAddonView.
     */
    public void animateCodView(RecyclerView mCodRecyclerView) {
        View child = mCodRecyclerView.getChildAt(0);
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = mCodRecyclerView.getChildViewHolder(child);
            if (viewHolder instanceof ProductDetailHolder) {
                mCodRecyclerView.postDelayed(() -> _lambda$animateCodView$37(child, mCodRecyclerView), 100);
            } else {
                mCodRecyclerView.postDelayed(() -> _lambda$animateCodView$38(mCodRecyclerView, child), 100);
            }
        }
    }

    /**
     * Scrolls to and shakes the size row, and opens the variant dialog for the main product unless
     * a dialog with that tag is already shown. Repeated passes therefore do not stack dialogs.
     */
    public void animateHorizontalScrollView(RecyclerView mHorizontalScrollView) {
        View child = mHorizontalScrollView.getChildAt(0);
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = mHorizontalScrollView.getChildViewHolder(child);
            if (viewHolder instanceof ProductDetailHolder) {
                mHorizontalScrollView.postDelayed(() -> _lambda$animateHorizontalScrollView$26(child, mHorizontalScrollView), 100);
            } else {
                mHorizontalScrollView.postDelayed(() -> _lambda$animateHorizontalScrollView$27(mHorizontalScrollView, child), 100);
            }

            Bundle parentBundle = new Bundle();
            Gson parentGson = new Gson();
            String parentVariantDetail = parentGson.toJson(mProductDetail, ProductDetail.class);
            parentBundle.putString("DesignVariant", "DesignVariant");
            parentBundle.putString("designSizes", parentVariantDetail);
            FragmentManager mManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            AddonProductVariantDialogFragment addonProductVariantDialog = new AddonProductVariantDialogFragment(mFragment, this);
            addonProductVariantDialog.setArguments(parentBundle);
            if (mManager.findFragmentByTag(AddonProductVariantDialogFragment.TAG) == null) {
                addonProductVariantDialog.show(mManager, AddonProductVariantDialogFragment.TAG);
            }
        }
    }

    /**
     * Brings viewAnim toward the top with the two-pass scrolling, then runs the callback.
     */
    public void animateViewToTop(RecyclerView mRecyclerView, View viewAnim, CustomAnimationCallback customAnimationCallback) {
        View child = mRecyclerView.getChildAt(0);
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
            if (viewHolder instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> _lambda$animateViewToTop$33(child, viewAnim, mRecyclerView, customAnimationCallback), 100);
            } else {
                mRecyclerView.postDelayed(() -> _lambda$animateViewToTop$34(mRecyclerView, child, viewAnim, customAnimationCallback), 100);
            }
        }
    }

    /**
     * Sets the offset for the second scroll pass, e.g. 3000 - (800 + 400 + 600) = 1200.
     */
    public void calculateSizeLLHeight(int totalOldHeight, int sizeLinHeight) {
        mSizeLinearLayout_Y = totalOldHeight - (sizeLinHeight + mHorizontalScrollView.getBottom() + 600);
    }

    /**
     * Rebuilds the size circles and selects the variant whose id equals position; the argument is
     * a variant id, not a list index.
     */
    @Override
    public void changeSizeVariantViewColor(int position) {
        showProductSizeInfo(mProductDetail.getVariants(), null, position);
    }

    public List<Integer> getAddOnOptionIds() {
        return addOnOptionsIds;
    }

    public int getCurrentItemInViewPager() {
        return mProductImageViewPager.getCurrentItem();
    }

    /**
     * One row when similar products are off. Otherwise the product row, the position-1 row and one
     * per design, e.g. 10 designs give 12, and 2 before designs arrive.
     */
    @Override
    public int getItemCount() {
        if(mSimilarProductActive) {
            if (mSimilarProductsList == null) {
                return 2;
            } else
                return mSimilarProductsList.getDesigns().size() + 2;
        }else
            return 1;
    }

    /**
     * Maps positions to the view type codes; position 1 depends on whether designs have arrived or
     * are known to be empty.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        int viewType = 0;
        switch (position) {
            case 0:
                viewType = 0;
                break;
            case 1:
                if (mSimilarProductsList != null && mSimilarProductActive) {
                    viewType = 1;
                }else if(mSimilarProductsEmpty){
                    viewType = 1;
                }else if(mSimilarProductsList == null && mSimilarProductActive){
                    viewType = 3;
                }
                break;
            default:
                if (position > 1)
                    viewType = 2;
                break;
        }
        return viewType;
    }

    public View getNewPriceView() {
        return mNewPriceIndicator;
    }

    public View getPricingLL() {
        return mProductPrice;
    }

    /**
     * Returns the chosen size once the product row exists and null before. It is also null if no
     * size was chosen.
     */
    public String getProductSize() {
        if (mProductSizeTextView != null) {
            return size;
        }
        return null;
    }

    public int getSizeLinearHeight() {
        return mSizeLinearLayout_Y;
    }

    public View getTabsRL() {
        return mScrollLL;
    }

    public int getVarientId() {
        return mProductVariantId;
    }

    /**
     * Pager pages are found by a tag equal to their position.
     */
    public View getViewPagerViewAt(int position) {
        return mProductImageViewPager.findViewWithTag(position);
    }

    /**
     * Marks similar products as empty so position 1 becomes the header row, then rebinds it to
     * hide the header.
     */
    public void hideSimilarProductsView() {
        mSimilarProductsEmpty = true;
        if (ll5 != null)
            ll5.setVisibility(View.GONE);
        notifyItemChanged(1);
    }

    /**
     * Requests the tab details, with the same device and app headers as the COD check. The answer
     * comes back in onTabDetailsLoaded or onTabDetailsLoadingFailed.
     */
    @Override
    public void loadTabDetails() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLLTabs));


        CoreAsync<Request, Void, Response> request = new GetProductDetailTabAsync(this);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(mContext));
        headers.put("Token", mContext.getString(R.string.token));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());

        Request requestObject = new Request.RequestBuilder("https://api.shop.example/api/v1/design_policies/", Request.RequestTypeEnum.GET).setHeaders(headers).build();

        request.executeTask(requestObject);
    }

    /**
     * Sends the add or remove request, and does nothing while one is running. The auth headers are
     * the first elements of the mHeaders arrays in the saved login response; a parse failure is
     * logged and the request goes out with the headers gathered so far. Add uses POST and remove
     * DELETE, keyed by the specification's product id.
     */
    @Override
    public void modifyWishlist(boolean IS_WISHLISTED) {
        if (mModifyWishlistAsync.getStatus() != AsyncTask.Status.RUNNING) {
            mModifyWishlistAsync.cancel(true);
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
            // Kept so that the failure handler knows which state to revert.
            mWishlistToggleButtonChecked = IS_WISHLISTED;
            String deviceID, token;
            HashMap<String, String> requestHeaders = new HashMap<>();
            try {
                deviceID = NetworkUtil.getDeviceId(mContext);
                token = mContext.getString(R.string.token);
                requestHeaders.put("Device-ID", deviceID);
                requestHeaders.put("Token", token);

                JSONObject responseJson = new JSONObject(mAppSharedPrefs.getLoginResponse());
                JSONObject headers = responseJson.getJSONObject("mHeaders");
                requestHeaders.put("access-token", headers.getJSONArray("access-token").get(0).toString());
                requestHeaders.put("client", headers.getJSONArray("client").get(0).toString());
                requestHeaders.put("token-type", headers.getJSONArray("token-type").get(0).toString());
                requestHeaders.put("uid", headers.getJSONArray("uid").get(0).toString());
                requestHeaders.put("app_source", NetworkUtil.getSource());
                requestHeaders.put("app_version", NetworkUtil.getAppVersion());
            } catch (Exception nullPointerException) {
                nullPointerException.printStackTrace();
                crashlytics.log(TAG + " \n" + nullPointerException.toString());
            }

            Request requestObject;
            if (mProductDetail != null) {
                if (IS_WISHLISTED) {
                    requestObject = new Request.RequestBuilder("https://api.shop.example/api/v1/user/wishlists?design_id=" + mProductDetail.getSpecifications().getProductId(), Request.RequestTypeEnum.POST).setHeaders(requestHeaders).build();
                } else {
                    requestObject = new Request.RequestBuilder("https://api.shop.example/api/v1//designs/" + mProductDetail.getSpecifications().getProductId() + "/remove_wishlist", Request.RequestTypeEnum.DELETE).setHeaders(requestHeaders).build();
                }
                mModifyWishlistAsync.executeTask(requestObject);
            }
        }
    }

    /**
     * Points the user at an addon still to be chosen. The map gives the addon type index and
     * option type index, and both keys must be present or unboxing throws. An index past the built
     * rows toasts "Please Choose All Options". Otherwise it toasts the row title, scrolls to the
     * row, or its size radio group when there is one, and shakes it.
     */
    public void notifyUnSelectedView(RecyclerView productDetailsRecyclerView, HashMap<String, Integer> selectedAddon, Activity activity) {

        if (addonLinearLayout == null){
            return;
        }
        int addonType = selectedAddon.get("addonType");
        if (addonType >= addonLinearLayout.getChildCount()){
            Toast.makeText(activity, "Please Choose All Options", Toast.LENGTH_LONG).show();
            return;
        }
        View addonTypeViews = addonLinearLayout.getChildAt(addonType);

        LinearLayout addonOptionsContainer = addonTypeViews.findViewById(R.id.childLinearLayout);
        if (addonOptionsContainer == null) {
            return;
        }
        int addonOptionTypeIndex = selectedAddon.get("addonOptionType");
        if (addonOptionTypeIndex >= addonOptionsContainer.getChildCount()){
            Toast.makeText(activity, "Please Choose All Options", Toast.LENGTH_LONG).show();
            return;
        }

        View view = addonOptionsContainer.getChildAt(addonOptionTypeIndex);

        if (view == null) {
            return;
        }


        TextView addonOptionTitle = view.findViewById(R.id.addon_type_option_title);
        if (addonOptionTitle != null) {
            CharSequence addonTitle = addonOptionTitle.getText();
            if (addonTitle != null && !StringUtils.isBlank(String.valueOf(addonTitle))) {
                Toast.makeText(activity, addonTitle, Toast.LENGTH_LONG).show();
            }
        }


        View stitching_sizes_container = view.findViewById(R.id.stitching_sizes_container);

        if (stitching_sizes_container != null) {
            view = stitching_sizes_container;
        }

        View finalView = view;

        animateAddonView(productDetailsRecyclerView, view, () -> {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(finalView, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500));
            mAnimatorSet.start();
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Header row holder. Its constructor stores the header layout in the shared ll5 field, which
     * binding and hideSimilarProductsView hide.
     */
    private class SimilarProductHeader extends RecyclerView.ViewHolder {
        SimilarProductHeader(View view) {
            super(view);
            ll5 = (LinearLayout) view.findViewById(R.id.LL5);
        }
    }

    /**
     * Progress row holder. It stores its progress and no-internet views in shared fields used by
     * showBottomProgress and hideProgressView.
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Runs on every bind, so the product holder must have been created first.
        mBuyNowRippleView.setVisibility(View.GONE);
        Logger.d(TAG, "onBindViewHolder");
        if (holder instanceof ProductDetailHolder && !mProductLoaded) {
            Logger.d(TAG, "onBindViewHolder ProductDetailHolder");
            mProductLoaded = true;
            final ProductDetailHolder newHolder = (ProductDetailHolder) holder;

            viewCheckCodLayout();
            initOrderOnWhatsappRippleContainer();
            showProductImages(mProductDetail.getImages(), newHolder);
            showSiblingDesign(mProductDetail.getSiblingDesigns(), newHolder);

            // Set before any price text, since every price string uses it.
            strSymbol = Utils.getCurrencySymbol(mProductDetail.getHexSymbol(), mProductDetail.getStrCurrencySymbol(), mProductDetail.getSymbol());

            mProductName.setText(mProductDetail.getTitle());


            if (mAppSharedPrefs.getCountryCodeNew() != null && !mAppSharedPrefs.getCountryCodeNew().equalsIgnoreCase("IN")) {
                mMRPText.setVisibility(View.GONE);
            }

            // The info icon shows only when the offer has both a message and at least one term.
            if (null != mProductDetail.getProductOffer() && null != mProductDetail.getProductOffer().getMsg() && !mProductDetail.getProductOffer().getMsg().equals("") &&
                    null != mProductDetail.getProductOffer().getTnc() && mProductDetail.getProductOffer().getTnc().length > 0) {
                mOfferInfoImageView.setVisibility(View.VISIBLE);
                mTnCString = "";
                for (String tnc : mProductDetail.getProductOffer().getTnc()) {
                    mTnCString = mTnCString + "\u2022  " + tnc + "\n\n";
                }
                mTnCString = mTnCString.trim();
                mOfferInfoImageView.setOnClickListener(view -> _lambda$onBindViewHolder$1(view));
            }

            // Moves back one image while not already at the first.
            left_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentItemIndex > 0) {
                        mCurrentItemIndex--;
                        mProductImageViewPager.setCurrentItem(mCurrentItemIndex);
                    }
                }
            });

            right_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves forward and wraps: with 3 images, index 2 goes to 3, which is reset to
                    // 0 at once.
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
            mute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mute.setVisibility(View.GONE);
                    unmute.setVisibility(View.VISIBLE);
                    simpleExoPlayer.setVolume(0f);

                }
            });
            unmute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unmute.setVisibility(View.GONE);
                    mute.setVisibility(View.VISIBLE);
                    simpleExoPlayer.setVolume(90f);

                }
            });
            if (mProductDetail.getPrice() != null) {
                priceNull = false;

                // A price different from the discount price shows the discount percent and the
                // struck original. Equal prices clear the original.
                if (!mProductDetail.getPrice().equals(mProductDetail.getDiscountPrice())) {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice().intValue())));
                        mProductDiscountRate.setText("".concat("(" + mProductDetail.getDiscountPercent() + "% OFF)"));
                        mProductOriginalPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice().intValue())));
                        mInclusiveTax.setVisibility(View.VISIBLE);
                    } else {
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getDiscountPrice())));
                        mProductDiscountRate.setText("".concat("(" + mProductDetail.getDiscountPercent() + "% OFF)"));
                        mProductOriginalPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
                        mInclusiveTax.setVisibility(View.GONE);
                    }
                    mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                        mInclusiveTax.setVisibility(View.VISIBLE);
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice().intValue())));
                    } else {
                        mInclusiveTax.setVisibility(View.GONE);
                        mProductPrice.setText(strSymbol.concat(String.valueOf(mProductDetail.getPrice())));
                    }
                    mProductOriginalPrice.setText("");
                }
            } else {
                // A missing price is logged and shown as "Error", and priceNull makes the events
                // report "Error" too.
                EventManager.log("Price null " + mProductDetail.getId());
                crashlytics.log(TAG + " Price Null\n" + mFragment.getProductDetailId() + mProductDetail.getId());
                priceNull = true;
                mProductPrice.setText("Error");
                mProductOriginalPrice.setText("");
            }
            ImpMessage priceMessage = mProductDetail.getPriceMessage();
            // The message colour falls back to #FF773E when none is given.
            if (priceMessage != null && !StringUtils.isBlank(priceMessage.getMsgText())) {
                mVariantPriceMessage.setVisibility(View.VISIBLE);
                mVariantPriceMessage.setText(priceMessage.getMsgText());
                String textHexCode = "#FF773E";
                if (!StringUtils.isBlank(priceMessage.getMsgColor())) {
                    textHexCode = priceMessage.getMsgColor();
                }
                mVariantPriceMessage.setTextColor(Color.parseColor(textHexCode));
            } else {
                mVariantPriceMessage.setVisibility(View.GONE);
            }

            // mContext must be an Activity; the timer starts through runOnUiThread.
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startTimer(mProductDetail);
                }
            });


            // Product variations
            if (mProductDetail.getVariants().size() != 0 && mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {


                // Sizes show only for in-stock products that have variants. Otherwise the size
                // section and its divider are hidden.
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mainSelectSizeLayout));
                showProductSizeInfo(mProductDetail.getVariants(), newHolder, 0);

            } else {
                mainSelectSizeLayout.setVisibility(View.GONE);

                view6.setVisibility(View.GONE);
            }


            // The offer banner shows unless the saved promotion message is exactly "Deal is live
            // now", ignoring case.
            if (!mAppSharedPrefs.getPromotionMessage().equalsIgnoreCase("Deal is live now")) {

                mOfferMessage.setVisibility(View.VISIBLE);
                mOfferTextDivider.setVisibility(View.VISIBLE);

                mOfferMessage.setText(mAppSharedPrefs.getPromotionMessage());

            }
            showProductOffers();

            if (mProductDetail.getReadyToShip() != null) {
                showReadyToship(mProductDetail.getReadyToShip());
            }

            showEstimatedDeliveryDays(mProductDetail.getEstimatedDeliveryDaysCount());
            initRatingsContainer();
            initReviewsContainer();

            setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
            setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);
            // A stored wishlist id means the product is wishlisted, and the toggle and listener
            // are set to match.
            if (mProductDetail.getWishlistId() != null) {
                mProductDetailListener.toggleWishListButton(true);
                mWishlistToggleButton.setChecked(true);
            } else {
                mProductDetailListener.toggleWishListButton(false);
                mWishlistToggleButton.setChecked(false);
            }

            if (mProductDetail.getWishlistCount() != null) {
                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");
                setWishlistCountLayoutParams();
            }
            Logger.d(TAG, "Calling product details getAddonTypes()");

            // strSymbol is passed as the third argument, which the addon views use as the price
            // symbol.
            newAddonTypes(mProductDetail.getAddonTypes(), newHolder, strSymbol);


            if (mProductDetail.getDesigner().getName() != null) {
                // Underlines and bolds the name after the 9-character "Sold by: " prefix.
                SpannableString content = new SpannableString("Sold by: " + mProductDetail.getDesigner().getName().trim());
                content.setSpan(new UnderlineSpan(), 9, content.length(), 0);
                content.setSpan(new StyleSpan(Typeface.BOLD), 9, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mDesigerName.setText(content);
            }

            if (mProductDetail.getShippingChargesInfo() != null) {
                mShippingChargesInfoTextView.setText(mProductDetail.getShippingChargesInfo());
            } else {
                mShippingChargesInfoTextView.setVisibility(View.GONE);
            }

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

            SpannableString spannable = new SpannableString(mContext.getResources().getString(R.string.size_chart));
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);

            mVariantSizeChart.setText(spannable);
            mVariantSizeChart.setTextColor(mContext.getResources().getColor(R.color.sort_color));


            mVariantSizeChart.setOnClickListener(view -> _lambda$onBindViewHolder$2(view));
            String get_pin = mAppSharedPrefs.getPincode();
            LL7.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Utils.hideSoftKeyboard(mContext, mTxtCheckCod);
                        mTxtAvailable.clearFocus();
                        mTxtCheckCod.clearFocus();
                        mCheckCodLinearLayout.clearFocus();
                        mCountDownTimerTextViewCounter.clearFocus();

                    }
                    return false;
                }
            });

            if (get_pin != null && !get_pin.equalsIgnoreCase("")) {
                mTxtCheckCod.setText(get_pin);
                btnCheckCod.setText("Check");
            } else {
                btnCheckCod.setText("Check");
            }

            // Quick COD needs the remote flag, the saved enable flag and the "20B9" symbol. The
            // sticky flag decides which of the two buttons shows.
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
                // "#.0" always prints one decimal, e.g. 4 gives "4.0". The integer part picks the
                // tint, 5 uses the same colour as 4, and 0 hides the rating.
                DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
                String ratingString = df.format(mProductDetail.getDesignerRating());
                Float rating = Float.parseFloat(ratingString);
                mDesignerRatingTextView.setText(ratingString);

                if (mProductDetail.getDesigner().getPositiveReviews() != null && !mProductDetail.getDesigner().getPositiveReviews().equalsIgnoreCase("")) {
                    mDesignerReviewCount.setVisibility(View.VISIBLE);
                    mDesignerReviewCount.setText(mProductDetail.getDesigner().getPositiveReviews());
                } else {
                    mDesignerReviewCount.setVisibility(View.GONE);
                }

                Drawable background1 = mDesignerRatingContainer.getBackground();
                if (rating.intValue() == 1) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_1), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 2) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_2), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 3) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_3), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 4) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                } else if (rating.intValue() == 5) {
                    background1.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.rating_4), PorterDuff.Mode.SRC_ATOP));
                }

                if (rating.intValue() == 0) {
                    mDesignerRatingContainer.setVisibility(View.GONE);
                    mDesignerReviewCount.setVisibility(View.GONE);
                }

            } else {

                mDesignerRatingContainer.setVisibility(View.GONE);
                mDesignerReviewCount.setVisibility(View.GONE);

            }
            initTabViews(mTabsRLL, newHolder);

            // Out-of-stock products get the out-of-stock button, and the listener still receives
            // showBuyNowAddToCartButtons just after.
            if (!mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                mBuyNowAddToCartDisplayListener.showOutOfStockButton();
                showOutOfStockButton();
            }

            mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();

            // Tabs come from the cached JSON when present. Otherwise the API is asked, and
            // onTabDetailsLoaded rebinds this row.
            if (!mAppSharedPrefs.getTabDetails().equals("")) {
                Logger.d(TAG, "loading tabs from sharedpreference");
                mTabDetail = new Gson().fromJson(mAppSharedPrefs.getTabDetails(), TabDetails.class);
                setupViewPager(newHolder);

            } else {
                Logger.d(TAG, "loading tabs from api");
                loadTabDetails();
            }
            mCheckCodRippleView.setOnRippleCompleteListener(this);
            mRatingContainerRippleView.setOnRippleCompleteListener(this);
            // Sends the rating back to the listing screen only when there is a rating and at least
            // one review.
            if ((mRatingBar.getRating() > 0) && ((mProductDetail.getTotalReview() != null) && (mProductDetail.getTotalReview() > 0))) {
                refreshRatingValueOfSourceListing();
            }
            showReviews(mProductDetail.getLatestReviews(), newHolder);


        } else if (holder instanceof ProgressViewHolder) {
            // The progress row at position 1 asks the fragment for similar products while none are
            // loaded. showSimilarProducts then rebinds position 1.
            retryButtonRippleView.setVisibility(View.GONE);
            noInternetBottomLL.setVisibility(View.GONE);
            progressWheelBottomLL.setVisibility(View.VISIBLE);
            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            if (position == 1 && mSimilarProductsList == null) {
                mFragment.loadSimilarProducts();
            }


        } else if (holder instanceof SimilarProductsHolder) {

            if (mSimilarProductsList != null && mSimilarProductsList.getDesigns().size() > 0) {
                {
                    // The first two rows are the product and the header, so the design index is
                    // position - 2.
                    Design currentDesign = (Design) mSimilarProductsList.getDesigns().get(position - 2);

                    ProductDetailsAdapter.SimilarProductsHolder mSimilarProductsHolder = (ProductDetailsAdapter.SimilarProductsHolder) holder;

                    addSimilarProducts(currentDesign, mSimilarProductsHolder);
                }

            } else {
                ll5.setVisibility(View.GONE);
                hideProgressView();

            }
        } else if (holder instanceof SimilarProductHeader) {
            if (mProductDetail != null && mSimilarProductsEmpty) {
                ll5.setVisibility(View.GONE);
            }
        }


        if (null != mProductDetail && null != mProductDetail.getDesignableType()) {
            // These labels are only turned on here, so earlier labels stay on after a rebind.
            if (mProductDetail.getDesignableType().equalsIgnoreCase("SalwarKameez")) {
                List<Property> result = mProductDetail.getSpecifications().getProperties();

                for (int i = 0; i < result.size(); i++) {
                    List<String> value1 = result.get(i).getValue();
                    List<String> valueArray = value1;
                    for (int j = 0, c = valueArray.size(); j < c; j++) {
                        String checkValue = valueArray.get(j);
                        // Only the first stitching value of each property is shown
                        if (checkValue.equals("unstitched")) {
                            mUnStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (checkValue.equals("semi_stitched")) {
                            mSemiStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                        if (checkValue.equals("stitched")) {
                            mStitchLabel.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

            if (mProductDetail.getDesignableType().equals("Kurti") && mProductDetail.getPackageDetails() != null) {
                String layoutid = mProductDetail.getPackageDetails();
                Pattern pattern = Pattern.compile("-?\\d+");
                Matcher matcher = pattern.matcher(layoutid);
                while (matcher.find()) {
                    matcher.group();
                }
            }
        }

        // The complete-the-look rows are rebuilt from scratch on every bind, and each row's index
        // is its child position.
        if (mProductDetail != null && mProductDetail.getAddonProducts() != null) {
            if (mProductDetail.getAddonProducts().size() > 0) {
                Logger.d("getAddonProducts", mProductDetail.getAddonProducts().size() + "");
                mAddCompleteLookLL.removeAllViews();
                ArrayList<AddonProduct> mAddonProductArrayList;
                mAddonProductArrayList = mProductDetail.getAddonProducts();

                for (int index = 0; index < mProductDetail.getAddonProducts().size(); index++) {
                    AddonProduct addonProduct = mAddonProductArrayList.get(index);
                    // getState must be non-null. Only in-stock addons are added, each with its row
                    // position in mAddCompleteLookLL.
                    if (!addonProduct.getState().equals("")) {
                        if (addonProduct.getState().equals("in_stock")) {
                            setUpCompleteLook(addonProduct, mAddCompleteLookLL.getChildCount());
                            mCompleteTheLook.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Sharing is handled by the activity when mContext is a ProductDetailActivity.
        imgShareProductDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (mContext instanceof ProductDetailActivity) {
                    ((ProductDetailActivity) mContext).shareProductDetail();

                }

            }
        });


    }

    /**
     * Handles the COD answer. Code 200 is parsed as COD; an error value of "false", ignoring case,
     * shows the ETA as the estimated delivery. Any other error value hides it and shows the error
     * text in a white snackbar. Codes other than 200 go to onCodLoadingFailed.
     */
    @Override
    public void onCodLoaded(Response response) {
        String responseBody = response.getBody();
        Gson gson = new Gson();

        if (mProgressWheelCod != null && mProgressWheelCod.isShown()) {
            mProgressWheelCod.setVisibility(View.GONE);
        }

        if (response.getResponseCode() == 200) {

            COD cod = gson.fromJson(responseBody, COD.class);
            String status = cod.getError();
            String includeStatus = cod.getError_text();
            String includeDesc = cod.getEta();

            if (status.equalsIgnoreCase("false")) {
                mEstimatedDeliveryDate.setVisibility(View.VISIBLE);
                includeDesc = "Estimated Delivery: " + includeDesc;
                mEstimatedDeliveryDate.setText(includeDesc);
            } else {
                mEstimatedDeliveryDate.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(((ProductDetailActivity) mContext).findViewById(android.R.id.content), includeStatus, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Color.parseColor("#FFFFFF"));
                snackbar.show();
            }

            mEndTime = System.currentTimeMillis();
            tagCodLoadSuccess(response);
        } else {
            onCodLoadingFailed(response);
        }
    }

    @Override
    public void onCodLoadingFailed(Response response) {
        new Handler().postDelayed(() -> _lambda$onCodLoadingFailed$23(response), 900);

        mEndTime = System.currentTimeMillis();
        tagCodLoadFailed(response);

    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        Intent intent;
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.quickCodOrderButtonRippleView:
            case R.id.quickCodRippleView:
                EventManager.log("Quick Cod clicked");
                mFragment.onQuickCodClicked();
                break;
            case R.id.addToCartRippleView:
                mFragment.onAddToCartClicked();
                break;
            case R.id.buyNowRippleView:
                mFragment.onBuyNowClicked();
                break;
            case R.id.rating_ripple_container:
                mProductDetailListener.onRatingContainerClicked(mProductDetail, mRatingBar.getRating());
                break;
            case R.id.similarProductsByDesignerRippleView:
                bundle.putString("designer_id", String.valueOf(mProductDetail.getDesigner().getId()));
                bundle.putString("designer_name", mProductDetail.getDesigner().getName());
                bundle.putString("Source", "Product Detail");
                intent = new Intent(mContext, DesignerActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                tagDesignerClicked();
                break;
            case R.id.similarProductsByCategoryRippleView:
                EventManager.log("Similar Products by Category Clicked " + mProductDetail.getCategories().get(0).getName());
                intent = new Intent(mContext, ProductListingActivity.class);
                bundle.putString("key", "category_parent_id");
                bundle.putString("value", "" + mProductDetail.getCategories().get(0).getId());
                if (mProductDetail.getProductOffer().getType() != null)
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.similarProductsByOfferRippleView:
                intent = new Intent(mContext, ProductListingActivity.class);
                bundle.putString("key", mProductDetail.getProductOffer().getKey());
                bundle.putString("value", "" + mProductDetail.getProductOffer().getValue());
                if (mProductDetail.getProductOffer().getType() != null)
                    bundle.putString("title", mProductDetail.getProductOffer().getType());
                else
                    bundle.putString("title", "");
                bundle.putString("Source", "Product Detail");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.retry_button_ripple_container:
                showBottomProgress();
                mProductDetailListener.loadSimilarProducts();
                break;
            case R.id.check_cod_ripple_view: {
                checkForCOD();
            }
                break;
            case R.id.designerNameRippleContainer:
                String logo = mImages.get(mProductImageViewPager.getCurrentItem() % (mImages.size())).getSizes().getLarge();
                mProductDetailListener.onDesignerNameClicked(logo);
                break;
            case R.id.orderOnWhatsappRippleContainer:
                onOrderOnWhatsappClicked();
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View viewC;
        StaggeredGridLayoutManager.LayoutParams layoutParams;
        // 0: product details, 3: progress / no internet, 2: similar product, 1: similar products header
        if (viewType == 0) {
            viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_images, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewC.getLayoutParams();
            layoutParams.setFullSpan(true);
            viewC.setLayoutParams(layoutParams);
            holder = new ProductDetailHolder(viewC);
        } else if (viewType == 3) {
            viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewC.getLayoutParams();
            layoutParams.setFullSpan(true);
            viewC.setLayoutParams(layoutParams);
            holder = new ProgressViewHolder(viewC);
        } else if (viewType == 2) {
            // A similar card is created only once designs are loaded, and the progress row is
            // hidden then.
            if (mSimilarProductsList != null) {
                hideProgressView();
                viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_search_result3, parent, false);
                holder = new SimilarProductsHolder(viewC);
            }
        } else if (viewType == 1) {
            viewC = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_similar_header2, parent, false);
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewC.getLayoutParams();
            layoutParams.setFullSpan(true);
            viewC.setLayoutParams(layoutParams);
            holder = new SimilarProductHeader(viewC);
        }
        return holder;
    }

    /**
     * Cancels the timer, releases the player and cancels any wishlist request. It belongs in the
     * hosting fragment's destroy.
     */
    public void onFragmentDestroy() {
        removeTimer();
        if (simpleExoPlayer != null) {
            if (playerView1 != null) {
                playerView1.setPlayer(null);
            }
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        if (mModifyWishlistAsync != null && !mModifyWishlistAsync.isCancelled()) {
            mModifyWishlistAsync.cancel(true);
            mModifyWishlistAsync = null;
        }
    }

    @Override
    public void onModifyWishlistFailed(Response response) {
        mWishlistToggleButton.setEnabled(true);
        if (response.getResponseCode() == 0) {
            mProductDetailListener.showSnackbar(mContext.getString(R.string.no_internet));
        } else if (response.getResponseCode() == 500) {
            mProductDetailListener.showSnackbar("Server error");
        }
        if (mWishlistToggleButtonChecked) {
            tagAddtoWishListFailed(response);
            mWishlistToggleButton.setChecked(false);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_gray_new), PorterDuff.Mode.MULTIPLY));
        } else {
            tagRemoveFromWishListFailed(response);
            mWishlistToggleButton.setChecked(true);
            mWishlistToggleButton.getBackground().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.wishlist_red_new), PorterDuff.Mode.MULTIPLY));
        }
    }

    @Override
    public void onModifyWishlistSuccess(Response response) {

        Intent intent = new Intent("new_wishlist");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        mWishlistToggleButton.setEnabled(true);
        if (response.getResponseCode() == 200) {
            Bundle bundle;
            try {
                JSONObject jsonObject = new JSONObject(response.getBody());
                bundle = new Bundle();
                bundle.putString("id", String.valueOf(mProductDetail.getId()));
                bundle.putString("wishlist_id", jsonObject.getString("id"));
                Intent broadcastIntent = new Intent("wishlist_added");
                broadcastIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
                if (mProductDetail.getWishlistCount() != null) {
                    // A missing count starts at 1.
                    mProductDetail.setWishlistCount(1 + mProductDetail.getWishlistCount());
                } else {
                    mProductDetail.setWishlistCount(1);
                }

                mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");

                setWishlistCountLayoutParams();

                Intent data = new Intent();
                data.putExtras(bundle);
                mFragment.setWishlistResult(data);
                mProductDetailListener.toggleWishListButton(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            FirebaseAnalyticsManager.tagFirebaseAddToWishlist(
                    String.valueOf(mProductDetail.getId()),
                    mProductDetail.getTitle(),
                    mProductDetail.getCategoryName(),
                    1L,
                    mProductDetail.getDiscountPrice(),
                    mProductDetail.getDiscountPrice(),
                    Utils.getCurrency(response.getHeaders(), mContext)
            );

            tagEventForWishListAdd();
        } else if (response.getResponseCode() == 201) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(mProductDetail.getId()));

            Intent broadcastIntent = new Intent("wishlist_removed");
            broadcastIntent.putExtras(bundle);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);

            // The removal path expects a stored count.
            mProductDetail.setWishlistCount(mProductDetail.getWishlistCount() - 1);
            mWishListTextView.setText("(" + mProductDetail.getWishlistCount() + ")");

            setWishlistCountLayoutParams();

            Intent data = new Intent();
            data.putExtras(bundle);
            mFragment.setWishlistResult(data);

            tagEventForWishListRemove();
            mProductDetailListener.toggleWishListButton(false);
        }

        if (response.getResponseCode() == 200) {
            mProductDetailListener.showWishListToast("Added to your Wishlist");
        } else if (response.getResponseCode() == 201) {
            mProductDetailListener.showWishListToast("Removed from your Wishlist");
        } else {
            onModifyWishlistFailed(response);
        }

    }

    /**
     * Counts the new review and replaces the average with the submitted rating. The old layout
     * text always says 1 rating, e.g. rating 4 reads "4.0/5.0 based on 1 ratings".
     */
    public void onReviewSubmitted(int averageRating, String comment) {

        if (mProductDetail != null) {
            if (mProductDetail.getTotalReview() == null) {
                mProductDetail.setTotalReview(0);

            }
            mProductDetail.setTotalReview(1 + mProductDetail.getTotalReview());
            mProductDetail.setAverageRating(averageRating);

        }

        if (mDisplayNewRatings) {
            initRatingsContainer();
        } else {
            mRatingBar.setRating(averageRating);
            String s = "" + averageRating + ".0" + "/5.0 based on 1 ratings";

            mRatingStats.setText(s);
            if (mRatingBar.getRating() > 0) {
                refreshRatingValueOfSourceListing();
            }

        }
        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);

    }

    @Override
    public void onTabDetailsLoaded(Response response) {
        try {
            Gson gson = new Gson();
            mTabDetail = gson.fromJson(response.getBody(), TabDetails.class);
            mProductLoaded = false;
            mAppSharedPrefs.setTabDetails(response.getBody());
            notifyDataSetChanged();
            tagEventTabsLoaded();
        } catch (Exception e) {
            crashlytics.log(TAG + " Parsing Tab Details issue\n" + response.getBody() + "\n" + e.toString());
        }
    }

    @Override
    public void onTabDetailsLoadingFailed(Response response) {
        mAnimationSet.reset();
        Toast.makeText(mContext, mContext.getString(R.string.details_load_failure), Toast.LENGTH_LONG).show();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLLTabs));

        mBuyNowAddToCartDisplayListener.showBuyNowAddToCartButtons();
        tagEventTabsLoadFailed(response);
    }

    @Override
    public void onWishlistStateChanged(boolean newState) {
        if (mModifyWishlistAsync == null) {
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
        }
        updateWishlistButton(false, newState);
    }

    /**
     * Sets the activity result to the bar's rating under "product_rating", so the opening listing
     * can refresh. mContext must be a ProductDetailActivity.
     */
    public void refreshRatingValueOfSourceListing() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putFloat("product_rating", mRatingBar.getRating());
        data.putExtras(bundle);
        ((ProductDetailActivity) mContext).setResult(Activity.RESULT_OK, data);
    }

    /**
     * Stores the refreshed count and average on the product and redraws whichever rating layout is
     * active. The average is formatted with "#.0", e.g. 4.25 reads "4.2" or "4.3" depending on
     * rounding.
     */
    public void refreshRatings(RatingsList result) {
        Double rating = result.getDesignAvgRating();
        Integer totalRatings = result.getTotalRatings();
        DecimalFormat mFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        String strRating = mFormat.format(rating);
        if (mProductDetail != null) {
            mProductDetail.setTotalReview(totalRatings);
            mProductDetail.setAverageRating(rating);
        }
        if (mDisplayNewRatings) {
            initRatingsContainer();
        } else {
            mRatingBar.setRating(Float.parseFloat(rating.toString()));
            if (totalRatings > 0) {
                String s = strRating + "/5.0" + " based on " + totalRatings + " ratings";
                mRatingStats.setText(s);
            } else {
                mRatingStats.setText("No reviews yet. Be the first one to review!");
            }
        }
        setDisplayNewRating(mDisplayRatings && mDisplayNewRatings);
        setDisplayOldRating(mDisplayRatings && !mDisplayNewRatings);

    }

    /**
     * Waits 100 ms for layout and then scrolls past the product row's top to the reviews.
     */
    public void scrollToReviews(RecyclerView rvProductDetail) {
        View rv = rvProductDetail.getChildAt(0);
        if (rv != null) {
            rvProductDetail.postDelayed(() -> _lambda$scrollToReviews$35(rvProductDetail, rv), 100);
        }
    }

    /**
     * Redraws the price for a selected variant and does nothing if either value is null. The
     * percent shown is the product's stored discount percent, not one computed from these two
     * prices.
     */
    public void setProductPrice(Double price, Double discountPrice) {
        if (price == null || discountPrice == null) {
            return;
        }
        // A discount shows when price differs from discountPrice.
        if (!price.equals(discountPrice)) {
            if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                mProductPrice.setText(strSymbol + discountPrice.intValue());
                mProductDiscountRate.setText("(" + mProductDetail.getDiscountPercent() + "% OFF)");
                mProductOriginalPrice.setText(strSymbol + price.intValue());
            } else {
                mProductPrice.setText(strSymbol + discountPrice);
                mProductDiscountRate.setText("(" + mProductDetail.getDiscountPercent() + "% OFF)");
                mProductOriginalPrice.setText(strSymbol + price);
            }

            mProductOriginalPrice.setPaintFlags(mProductOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
                mProductPrice.setText(strSymbol + price.intValue());
            } else {
                mProductPrice.setText(strSymbol + price);
            }

            mProductOriginalPrice.setText("");
        }
    }

    /**
     * Needs the visible image in the disk cache, and shows a toast otherwise. The message carries
     * the truncated discount price, e.g. symbol $ and 1299.99 give "$ 1299".
     */
    public void shareProductInfoOnWhatsapp() {
        File file = getCurrentImageFile();
        if (file != null) {
            String message = "Hi, I'm looking to buy this product for "
                    + mProductDetail.getSymbol() + " " + mProductDetail.getDiscountPrice().intValue()
                    + ". " + mProductDetail.getDesignShareUrl();
            shareImageOnWhatsapp(file, message);
        } else {
            Toast.makeText(mContext, "Wait for the image to load", Toast.LENGTH_LONG).show();
        }
    }

    public void showNoIntenetForSimilarProducts() {
        mAnimationSet.reset();
    }

    /**
     * Stores the designs and rebinds only position 1. getItemCount already includes the new rows.
     */
    public void showSimilarProducts(SimilarProducts mSimilarProducts) {
        mSimilarProductsList = mSimilarProducts;
        notifyItemChanged(1);
    }

    // Fades the view in, then fades it out and hides it.
    public void startPulse(final View v, int count) {
        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(1000);
        // A count above 1 repeats in reverse, so the fade plays count + 1 times in alternating
        // directions before the last fade-out.
        if (count > 1) {
            a.setRepeatCount(count);
            a.setRepeatMode(Animation.REVERSE);
        }

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
                a.setDuration(1000);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.GONE);

                    }
                });
                v.startAnimation(a);
            }
        });
        v.startAnimation(a);
    }

    /**
     * Releases the player only while it is playing; a paused player is kept.
     */
    public void stopplayer(boolean bool) {
        if (bool) {
            if (simpleExoPlayer != null) {
                if (simpleExoPlayer.isPlaying()) {
                    stopPlayer();
                }
            }

        }
    }

    @Override
    public void uncheckCheckBoxAddonDesign(int addonCheckBoxPosition, String addonId) {

        if (addonHashMap != null) {
            if (!addonHashMap.containsKey(addonId)) {
                try {
                    View AddonView = mAddCompleteLookLL.getChildAt(addonCheckBoxPosition);
                    CheckBox addonCheckBox = AddonView.findViewById(R.id.addonCheckBox);
                    addonCheckBox.setChecked(false);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sums the product discount price, every addon slot price and selectedSetPrice, rounded to two
     * decimals, then adds the fabric price for the active plus size path. Example: discount 1999,
     * slots {450, 0}, set 0 and custom plus size with fabric 150 give addons 600 and total 2599.
     * selectedSetPrice counts in the total but not in the customization cost. setPosition is the
     * currency symbol shown.
     */
    private void updateTotalPrice(final ProductDetailHolder holder, String setPosition, double selectedSetPrice, String hasStitching) {
        {
            double customStitchingCost = 0.0;
            double regularStitchingCost = 0.0;
            int arraySize = addonPriceArray.length;

            // The fabric prices are parsed only when set, and an empty string counts as 0.
            if (!fabricColorPriceCustomStitching.equals(""))
                customStitchingCost = Double.parseDouble(fabricColorPriceCustomStitching);

            if (!fabricColorPriceStandardStitching.equals(""))
                regularStitchingCost = Double.parseDouble(fabricColorPriceStandardStitching);


            double totalAddOnPrice = 0;
            for (double addonPriceInstance : addonPriceArray) {
                totalAddOnPrice = totalAddOnPrice + addonPriceInstance;
            }
            double totalProductPriceWithMeasurements = mProductDetail.getDiscountPrice() + totalAddOnPrice + selectedSetPrice;


            totalProductPriceWithMeasurements = Utils.round(totalProductPriceWithMeasurements, 2);
            totalAddOnPrice = Utils.round(totalAddOnPrice, 2);

            // The checkbox branch adds whichever plus size flag is set. The blouse branches below
            // add only their own flag's fabric price.
            if (hasStitching.contentEquals("can can")) {


                if (isCustomPlusSizeButtonClicked) {
                    totalAddOnPrice = totalAddOnPrice + customStitchingCost;
                    totalProductPriceWithMeasurements = totalProductPriceWithMeasurements + customStitchingCost;
                } else if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                    totalAddOnPrice += regularStitchingCost;
                    totalProductPriceWithMeasurements += regularStitchingCost;
                }

                showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
            } else {

                {

                    if (hasStitching.trim().toLowerCase().contentEquals("custom blouse stitching")) {

                        if (isCustomPlusSizeButtonClicked) {
                            try {
                                if (!fabricColorPriceCustomStitching.equals("")) {
                                    totalAddOnPrice = totalAddOnPrice + customStitchingCost;
                                    totalAddOnPrice = Utils.round(totalAddOnPrice, 2);
                                    totalProductPriceWithMeasurements = totalProductPriceWithMeasurements + customStitchingCost;
                                    totalProductPriceWithMeasurements = Utils.round(totalProductPriceWithMeasurements, 2);
                                    showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "updateTotalPrice: " + e);
                            }
                        } else {
                            showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                        }
                    } else if (hasStitching.trim().toLowerCase().contentEquals("regular blouse stitching")) {

                        if (isRegularBlouseStitchingPlusSizeButtonClicked) {
                            try {
                                if (!fabricColorPriceStandardStitching.equals("")) {
                                    totalAddOnPrice = totalAddOnPrice + regularStitchingCost;
                                    totalAddOnPrice = Utils.round(totalAddOnPrice, 2);
                                    totalProductPriceWithMeasurements = totalProductPriceWithMeasurements + regularStitchingCost;
                                    totalProductPriceWithMeasurements = Utils.round(totalProductPriceWithMeasurements, 2);
                                    showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "updateTotalPrice: " + e);
                            }
                        } else {
                            showCustomizationPrice(totalProductPriceWithMeasurements, totalAddOnPrice, setPosition);
                        }

                    }
                }
            }

        }
    }

    public boolean performClick() {
        return true;
    }

    /**
     * Holds one similar card's views. Its constructor also repoints the shared imgwishlist field.
     */
    private class SimilarProductsHolder extends RecyclerView.ViewHolder {

        private final TextView blockTextView;
        private final TopCropImageView blockImageview;
        private final TextView blockDesignerTextView;
        private final TextView txtPrice;
        private final TextView txtPriceDiscounted;
        private final TextView txtDiscount;
        final TextView mProductRating;
        final LinearLayout mProductRatingContainer;
        final ImageView mStarImageViewSimilar, mSyneraCertifiedImageView;
        private final LinearLayout cardView;
        private final RatingBar ratingBar;

        private final TextView mBuy1Get1FreeTextView;


        SimilarProductsHolder(View view) {
            super(view);
            mBuy1Get1FreeTextView = view.findViewById(R.id.productOfferTextView);
            blockTextView = view.findViewById(R.id.searchResultTextView);
            blockImageview = view.findViewById(R.id.searchResultImageView);
            blockDesignerTextView = view.findViewById(R.id.searchResultDesignerTextView);
            txtPrice = view.findViewById(R.id.currentPriceTextView);
            txtPriceDiscounted = view.findViewById(R.id.originalPriceTextView);
            txtDiscount = view.findViewById(R.id.discountTextView);
            // The discount is visible by default; addSimilarProducts hides it when the prices
            // match.
            txtDiscount.setVisibility(View.VISIBLE);
            mProductRatingContainer = view.findViewById(R.id.productRatingContainer);
            mProductRating = view.findViewById(R.id.productRating);
            ratingBar = view.findViewById(R.id.product_rating);
            cardView = view.findViewById(R.id.gridCardRelativeLayout);
            mSyneraCertifiedImageView = view.findViewById(R.id.syneraCertifiedImageView);
            mStarImageViewSimilar = view.findViewById(R.id.starImageView);
            imgwishlist =  view.findViewById(R.id.heartImageView);
        }
    }

    /**
     * Looks up every view of the product row and stores it in adapter fields, so the adapter
     * drives one product row at a time and a new holder repoints them all. The pin field's editor
     * action runs the COD check.
     */
    public class ProductDetailHolder extends RecyclerView.ViewHolder {
        ProductDetailHolder(View itemView) {
            super(itemView);
            mProductOfferTextView = (TextView) itemView.findViewById(R.id.productOfferTextView);
            mOfferInfoImageView = (ImageView) itemView.findViewById(R.id.offerInfoImageView);
            mCheckCodLinearLayout = (RelativeLayout) itemView.findViewById(R.id.codrl);
            btnCheckCod = (Button) itemView.findViewById(R.id.btnCheckCod);
            mWishlistToggleButton = (ToggleButton) itemView.findViewById(R.id.wishlistIcon);
            mWishListTextView = (TextView) itemView.findViewById(R.id.wishlistTextView);
            mWishListTextView.setVisibility(View.GONE);
            imgShareProductDetail = (ImageView) itemView.findViewById(R.id.imgShareProductDetail);
            mScrollLL = (LinearLayout) itemView.findViewById(R.id.scroll_ll);
            mRatingContainerRippleView = (RippleView) itemView.findViewById(R.id.rating_ripple_container);
            RelativeLayout layDesigner = (RelativeLayout) itemView.findViewById(R.id.designerRL);
            mDesignerRatingContainer = (RelativeLayout) itemView.findViewById(R.id.designerRatingContainer);

            mDesignerReviewCount = (TextView) itemView.findViewById(R.id.designerReviewCount);

            mOrderOnWhatsAppRippleContainer = (RippleView) itemView.findViewById(R.id.orderOnWhatsappRippleContainer);
            mQuickCodOrderButtonRippleView = (RippleView) itemView.findViewById(R.id.quickCodOrderButtonRippleView);

            mProductName = (TextView) itemView.findViewById(R.id.productNameTextView);
            mDesignerRatingTextView = (TextView) itemView.findViewById(R.id.designerRating);
            mDesigerName = (TextView) itemView.findViewById(R.id.designerNameTextView);
            mCheckCodRippleView = (RippleView) itemView.findViewById(R.id.check_cod_ripple_view);
            mainSelectSizeLayout = (RelativeLayout) itemView.findViewById(R.id.main_select_sizeLinearLayout);
            mProductPrice = (TextView) itemView.findViewById(R.id.priceTextView);
            mProductOriginalPrice = (TextView) itemView.findViewById(R.id.originalPriceTextView);
            mProductDiscountRate = (TextView) itemView.findViewById(R.id.priceDiscountTextView);
            mMRPText = (TextView) itemView.findViewById(R.id.mrpStaticTextView);
            mInclusiveTax = (TextView) itemView.findViewById(R.id.inclusiveTextView);
            mVariantPriceMessage = (TextView) itemView.findViewById(R.id.variantPriceMessage);
            mNewPriceIndicator = (LinearLayout) itemView.findViewById(R.id.newPriceIndicator);
            mShippingChargesInfoTextView = (TextView) itemView.findViewById(R.id.shippingChargesInfoTextView);
            mTxtCheckCod = (EditText) itemView.findViewById(R.id.txtCheckCod);
            mTxtHint = (TextInputLayout) itemView.findViewById(R.id.hintTextView);
            mTxtAvailable = (TextView) itemView.findViewById(R.id.txtAvailable);
            mTxtAvailable.setVisibility(View.GONE);
            mProgressWheelCod = (RelativeLayout) itemView.findViewById(R.id.progressWheelCod);

            mSizeLinearLayout = (LinearLayout) itemView.findViewById(R.id.select_sizeLinearLayout);
            mHorizontalCircleLayout = (LinearLayout) itemView.findViewById(R.id.horizentol_main_layout);
            mProductSizeTextView = (TextView) itemView.findViewById(R.id.sizeTextView);
            addonHeaderLayout = (LinearLayout) itemView.findViewById(R.id.stitching_header);
            mInfoLink = (TextView) itemView.findViewById(R.id.info_link);
            addonLinearLayout = (LinearLayout) itemView.findViewById(R.id.main_addon_layout);

            addonProdTime = (TextView)itemView.findViewById(R.id.addon_prod_time);
            addonTotalPrice = (TextView)itemView.findViewById(R.id.addon_total_price);

            TabLayout mTabLayout = (TabLayout) itemView.findViewById(R.id.tabs);
            RelativeLayout connectionContainer = (RelativeLayout) itemView.findViewById(R.id.connectionContainer);
            LinearLayout progressWheelContainer = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            mProgressWheel = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
            mProductImageViewPager = (InfiniteViewPager) itemView.findViewById(R.id.productImageViewPager);
            mInfiniteCirclePageIndicator = (LinearLayout) itemView.findViewById(R.id.indicator);
            simpleViewFlipper = (ViewFlipper) itemView.findViewById(R.id.simpleViewFlipper);
            // The flipper gets the pixel height given to the constructor.
            simpleViewFlipper.getLayoutParams().height = imageHeight;
            img4 = (ImageView) itemView.findViewById(R.id.img4);

                li6 = (LinearLayout) itemView.findViewById(R.id.li6);

                re7 = (RelativeLayout) itemView.findViewById(R.id.re7);

            imagshare = (ImageView) itemView.findViewById(R.id.share1);
            left_arrow = (ImageView) itemView.findViewById(R.id.left_arrow);
            right_arrow = (ImageView) itemView.findViewById(R.id.right_arrow);
            view6 = (View) itemView.findViewById(R.id.view6);

            LL7 = (LinearLayout) itemView.findViewById(R.id.LL7);

            playerView1 = itemView.findViewById(R.id.pv_main);

            mute = (ImageView) itemView.findViewById(R.id.mute);
            unmute = (ImageView) itemView.findViewById(R.id.unmute);

            mRatingBar = (RatingBar) itemView.findViewById(R.id.product_rating);
            mRatingStats = (TextView) itemView.findViewById(R.id.rating_stats);
            mVariantSizeChart = (TextView) itemView.findViewById(R.id.size_chart);

            mHorizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScrollView);
            mHorizontalScrollView.setHorizontalScrollBarEnabled(false);

            mTabsRLL = (RelativeLayout) itemView.findViewById(R.id.tabsRL);
            mDesignerNameRippleContainer = (RippleView) itemView.findViewById(R.id.designerNameRippleContainer);
            RelativeLayout optionButtonsRL = (RelativeLayout) itemView.findViewById(R.id.optionButtonsRL);
            mAddToCartRippleView = (RippleView) itemView.findViewById(R.id.addToCartRippleView);
            mBuyNowRippleView = (RippleView) itemView.findViewById(R.id.buyNowRippleView);
            mQuickCodRippleView = (RippleView) itemView.findViewById(R.id.quickCodRippleView);

            mOutOfStockButton = (Button) itemView.findViewById(R.id.outOfStockButton);
            mCountDownTimerTextView = (TextView) itemView.findViewById(R.id.countDownTimerTextView);
            mCountDownTimerTextViewCounter = (TextView) itemView.findViewById(R.id.countDownTimerTextViewCounter);
            mEstimatedDeliveryDate = (TextView) itemView.findViewById(R.id.estimatedDeliveryDate);
            mOffersRL = (RelativeLayout) itemView.findViewById(R.id.offersRL);
            RelativeLayout availableOffersRL = (RelativeLayout) itemView.findViewById(R.id.availableOffersRL);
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
            TextView mMoreReviews = (TextView) itemView.findViewById(R.id.more_reviews);

            mOfferMessage = (TextView) itemView.findViewById(R.id.available_offer_text);
            mOfferTextDivider = itemView.findViewById(R.id.offer_text_view);

            mStitchLabel = (ImageView) itemView.findViewById(R.id.stitchedLabel);
            mSemiStitchLabel = (ImageView) itemView.findViewById(R.id.semiStitchLabel);
            mUnStitchLabel = (ImageView) itemView.findViewById(R.id.unStitchedLabel);
            mTopOnly = (ImageView) itemView.findViewById(R.id.topOnly);
            mReadyToShip = (ImageView) itemView.findViewById(R.id.readyToShipImageViewPDP);
            mRtsConditionalMsg = (TextView) itemView.findViewById(R.id.rts_conditional_msg);
            mSpecLL = (LinearLayout) itemView.findViewById(R.id.specLL);
            mCompleteTheLook = (RelativeLayout) itemView.findViewById(R.id.completeLookRL);
            mAddCompleteLookLL = (LinearLayout) itemView.findViewById(R.id.addCompleteLookLL);
            mTvColorText = (TextView) itemView.findViewById(R.id.tvColorText);
            mSiblingList = (RecyclerView) itemView.findViewById(R.id.rvColorList);
                // Checks COD availability when the keyboard action is pressed on the pin code field
                mTxtCheckCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Any editor action triggers the check; returning false lets the default
                        // action run as well.
                        Utils.hideSoftKeyboard(mContext, v);
                        checkForCOD();
                        mTxtAvailable.clearFocus();
                        mTxtCheckCod.clearFocus();
                        mCheckCodLinearLayout.clearFocus();
                        return false;
                    }
                });
        }
    }

    /**
     * Listener for the main(product detail) page
     */
    public interface ProductDetailListener {

        void toggleWishListButton(boolean flag);

        void showWishListToast(String msg);

        void setProductSizeSelected(boolean flag);

        /**
         * Carries a product id, variant id, option type and position for a dialog shown by the
         * listener.
         */
        void onShowDialog(long productId, long variantId, AddonOptionType addonOptionType, int position);

        void loadSimilarProducts();

        void onTimerEnds();

        /**
         * Called with the large image URL of the current page.
         */
        void onDesignerNameClicked(String designerId);

        void onSimilarProductClicked(Design design);

        void onCustomStitchingPlusSizeButtonClicked(Boolean customSize);

        void onPlusSizeButtonClicked(Boolean customSize);

        /**
         * Receives the product and a rating rounded for display.
         */
        void onRatingContainerClicked(final ProductDetail mProduct, float ratingInInt);

        void onVariantSelected(Variant variant);

        void onVariantSizeChartClicked(VariantSizeChart variantSizeChartData);

        void onSizeChartClicked(AddonTypeValue addonTypeValue);

        /**
         * Called once after each layout change requested through handleScreenChanges.
         */
        void onHeightChanged();

        void onStitchingInfoClicked();

        /**
         * Called with true, the addon id and the value when a checkbox option row is built, and
         * with false, 0 and null when other rows or size buttons are built.
         */
        void onCanCanClicked(boolean isChecked, int position, AddonTypeValue addonTypeValue);

        /**
         * Receives the whole selection map each time, mapping product id to variant id or null.
         */
        void addAddonToCart(HashMap<String, String> addonsIdAndValue);

        void showSnackbar(String message);

        void showLoginDialog();

        /**
         * Receives the checked option ids, or null when a non-checkbox row is built.
         */
        void addCanCanToLineItem(List<String> canCanLineIds);

        void onSiblingItemClick(SiblingDesigns siblingDesigns);

        void writeSyneraContacts();
    }
}
