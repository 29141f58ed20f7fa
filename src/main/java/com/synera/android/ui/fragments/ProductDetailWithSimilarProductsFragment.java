/*
 * Shows one product's detail page in a two-span RecyclerView and runs the purchase, rating, share
 * and contact actions offered on it. Loading is chained: onViewCreated requests the product's
 * policy tabs, and either tab callback, while the fragment is added, calls loadProduct.
 * callLoadProductAPI then sends the product request, and its result builds a new
 * ProductDetailsAdapter, starts the similar products and urgency requests, and adds two child
 * listings after a delay. The add to cart, buy now and quick COD buttons pass through size
 * selection and customization before startAddingToCart, with quick COD adding a pincode check;
 * mPlaceOrderClicked and mQuickCodClicked decide what each later callback does. Most results are
 * also reported to analytics by tag methods that read mProductDetail, strSymbol and the shared
 * mStartTime and mEndTime pair.
 */
package com.synera.android.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.ContactsUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.async.AddToCartAsync;
import com.synera.android.async.CodAsync;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.GetSimilarProductsAsync;
import com.synera.android.async.ListAddressAsync;
import com.synera.android.async.ProductDetailAsync;
import com.synera.android.async.UserProfile.SetUserRecentProductsAsync;
import com.synera.android.async.ValidateReviewerAsync;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.interfaces.UrgencyListener;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FabricManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.address.Address;
import com.synera.android.models.address.AddressArray;
import com.synera.android.models.address.ListOfAddress;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.AddonType;
import com.synera.android.models.productDetail.AddonTypeValue;
import com.synera.android.models.productDetail.COD;
import com.synera.android.models.productDetail.Category;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.SiblingDesigns;
import com.synera.android.models.productDetail.TabDetails;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.models.productDetail.VariantSizeChart;
import com.synera.android.models.productDetail.WhatsappContact;
import com.synera.android.models.ratings.RatingsList;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Headers;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.DesignerActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.QuickCodActivity;
import com.synera.android.ui.activities.ReviewsListActivity;
import com.synera.android.ui.adapters.ProductDetailsAdapter;
import com.synera.android.ui.fragments.designer.DesignerFragment;
import com.synera.android.ui.fragments.userProfileFragments.RecentProductFragment;
import com.synera.android.ui.widgets.CustomRecyclerView;
import com.synera.android.ui.widgets.MaterialProgressBar;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for most of the request tasks it starts (product, tabs, similar
 * products, cart, COD, addresses, reviewer check), for the ProductDetailsAdapter that renders the
 * page, for the host activity's buy buttons and for the customization dialog. Because of this,
 * most state lives in fields that several of these callbacks share and overwrite.
 */
public class ProductDetailWithSimilarProductsFragment extends Fragment implements ProductDetailAsync.ProductLoader, ActivityCompat.OnRequestPermissionsResultCallback, GetProductDetailTabAsync.ProductDetailsTabLoader, ProductDetailsAdapter.ProductDetailListener,
        ProductDetailActivity.BuyNowAddToCartClickListener, GetSimilarProductsAsync.SimilarProductsDataListeners, AddToCartAsync.AddedToCartLoader, RippleView.OnRippleCompleteListener, CustomizationDialogFragment.CustomizationSelectionListener, ListAddressAsync.AddressLoader, CodAsync.CodLoader,
        ValidateReviewerAsync.ValidateReviewerLoader, View.OnClickListener {

    /**
     * Prefix for the log and crash messages written by this screen.
     */
    private static final String TAG = ProductDetailWithSimilarProductsFragment.class.getSimpleName();
    /**
     * Request code used when asking for WRITE_CONTACTS, both directly and from the rationale
     * dialog. onRequestPermissionsResult matches it and then adds the stored contacts and starts
     * the chat share.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1001;
    /**
     * Product images, refreshed from mProductDetail by both share methods. tagProductShareClick
     * indexes into this list, so it depends on a share method having run first.
     */
    private ArrayList<Image> mImages;
    private CustomRecyclerView mRecyclerView;
    /**
     * Running product request. It is replaced on each load and cancelled in onDestroy if it is
     * still live.
     */
    private ProductDetailAsync mAsync;
    private SetUserRecentProductsAsync mSetUserRecentProductsAsync;
    private ValidateReviewerAsync mValidateReviewerAsync;
    /**
     * Receives the urgency text. It is set from outside through setUrgencyListener; while it is
     * null, a fetched message is dropped but still tagged.
     */
    private UrgencyListener mListener;
    private LinearLayout mProgressWheelLL;
    private LinearLayout mNoInternetLL;
    private AnimationSet mAnimationSet;
    private RelativeLayout mConnectionContainerRL;
    /**
     * One progress dialog field serves add to cart, the COD check and the reviewer check. Each
     * flow overwrites it, and the result callbacks dismiss whatever it holds at that moment.
     */
    private ProgressDialog mProgressDialog;
    private ProductDetailsAdapter mAdapter;
    /**
     * The host activity, cast in onAttach. It shows or hides its option buttons as the tabs row
     * scrolls in and out, is handed to the adapter, and is set to null in onDestroy.
     */
    private BuyNowAddToCartDisplayListener mBuyNowAddToCartDisplayListener;
    private LinearLayout LL6;
    FirebaseCrashlytics crashlytics;
    private AddToCartAsync mAddToCartAsync;
    /**
     * Set only by onProductLoaded from the Gson output. The cart, event, click and share methods
     * read it and assume that a product has loaded.
     */
    private ProductDetail mProductDetail;
    /**
     * strPinCode holds the last text entered in the pincode dialog; it is reported in COD events
     * and passed to QuickCodActivity. strSymbol is the currency symbol worked out in
     * onProductLoaded and prepended to every price string sent to analytics.
     */
    private String strPinCode, strSymbol;
    /**
     * mPlaceOrderClicked and mQuickCodClicked record which button started the flow: buy now sets
     * only the first, quick COD only the second, and add to cart clears both. The dialog, COD and
     * cart callbacks branch on them. isSelectSize comes from the adapter through
     * setProductSizeSelected and is reset on each product request; canCanSelected comes from
     * onCanCanClicked.
     */
    boolean mPlaceOrderClicked = false, mQuickCodClicked = false, isSelectSize = false, canCanSelected = false;
    private CodAsync mCodAsync;
    /**
     * Timing pair shared by the product, similar products and COD requests. Each of these requests
     * resets mStartTime, so a duration reported later is measured from whichever request started
     * last.
     */
    private long mStartTime, mEndTime;
    /**
     * Tab-details request, cancelled in onDestroy while still running.
     */
    private GetProductDetailTabAsync productDetailTabAsync;
    //    GA Related Info
    private Tracker mTracker;
    /**
     * Product id from the arguments. A null id, meaning the key is absent from a non-null bundle,
     * makes loadProduct build the URL from the web deep link instead.
     */
    private String mProductId = "";
    /**
     * Listing type from the arguments. "Recents Listing" sends track_recent=false, "Story Widget"
     * changes the event source, and null adds no track_recent parameter at all.
     */
    private String mListingType = "";
    /**
     * Response code of the last similar products result, reported by the similar products events.
     */
    private int mResponseCode;
    /**
     * Index into mImages of the image being shared.
     */
    private int mShareImagePosition;
    /**
     * Similar products URL, kept so the listing-load events can report it.
     */
    private String mSimilarProductsUrl = "";
    /**
     * Page number reported with the similar products events; it never changes.
     */
    private final int mSimilarProductsPage = 1;
    /**
     * App preferences holding the login state and login response, the stored pincode, the redirect
     * URL, the default product id, the addresses and the contacts flags.
     */
    private SharedPreferencesManager mAppSharedPrefs;
    private String shareUrl;
    private GetSimilarProductsAsync mGetSimilarProductsAsync;
    /**
     * Value read from the adapter on each scroll. While it is 0, the scroll listener asks the
     * adapter to measure the size layout.
     */
    private int mSizeLinearLayout_Y = 0;
    /**
     * Height passed to the adapter for the product image, computed by calculateImageHeight.
     */
    private int imageHeight;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private LinearLayoutManager linearLayoutManager;
    private TextView tv1, tv2, tv3, tv4;
    /**
     * Variant whose discount price is currently shown. It stays null until initVariant seeds it
     * from the product's own prices on the first variant selection.
     */
    private Variant selectedVariant;
    /**
     * Rating passed with the last rating container click. When it is above zero, a rating list
     * returned from the ratings screen also refreshes the source listing's value.
     */
    private float mRatingValue;
    HashSet<String> hashSet = new HashSet<>();

    /**
     * Request code for READ_EXTERNAL_STORAGE. It is used by requestStorage and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1002;

    public ProductDetailWithSimilarProductsFragment() {
        // Required empty public constructor
    }

    /**
     * Registered for "login_success" in onCreate. After a login it restarts quick COD only if the
     * login prompt interrupted that flow and the fragment is still added. The flag is cleared
     * first, and onQuickCodClicked sets it again, this time taking the logged-in branch.
     */
    private final BroadcastReceiver mLoginLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAppSharedPrefs.getLoggedIn()) {
                if (mQuickCodClicked) {
                    if (isAdded()) {
                        mQuickCodClicked = false;
                        onQuickCodClicked();
                    }
                }
            }
        }
    };


    /**
     * The receiver is registered here so that it lives until onDestroy, where it is unregistered.
     * Preferences and remote config must be ready before any view callback reads them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashlytics = FirebaseCrashlytics.getInstance();
        mAnimationSet = new AnimationSet(false);
        mAppSharedPrefs = new SharedPreferencesManager(getActivity());
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getRemoteConfig();

        Synera application = ((Synera) getActivity().getApplication());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLoginLogoutReceiver,
                new IntentFilter("login_success"));
    }

    /**
     * Forwards a wishlist change to the last loaded adapter. Before any product has loaded, or
     * after that screen is destroyed, the listener is null, and the NullPointerException is caught
     * and logged.
     */
    public static void wishlistToggleStateChanged(boolean isWishlistItem) {
        try {
            mWishlistListener.onWishlistStateChanged(isWishlistItem);

        } catch (NullPointerException npe) {
            npe.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG + " \n" + npe.toString());
        }
    }

    /**
     * Static so that the static wishlistToggleStateChanged can reach the adapter without an
     * instance. onProductLoaded points it at the newest adapter. onDestroy clears it only if it
     * still holds this fragment's adapter, so a newer screen's listener survives.
     */
    private static WishlistStateListener mWishlistListener;
    /**
     * Last image dialog created by onShowDialog. Its timer dismisses whatever dialog this field
     * holds when the timer finishes.
     */
    private ImageDialogFramgnet mImageDialogFramgnet;

    /**
     * Inflates the layout whose view ids the init methods and showFragment look up; the views are
     * bound later, in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_product_detail_recyclerview, container, false);
    }

    /**
     * Every view lookup must finish before onViewCreated starts the requests, because their
     * callbacks touch these views.
     */
    private void initViews(View view) {
        initRecyclerView(view);
        initConnectionContainer(view);
        initNoInternetViews(view);
        initProgressViews(view);
    }

    /**
     * Progress container that fades in while the product loads; the wheel gets the app's progress
     * colour here.
     */
    private void initProgressViews(View view) {
        mProgressWheelLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
        MaterialProgressBar progressWheel = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
        progressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    /**
     * tv1 and tv2 open the category and designer listings through onClick, while tv3 and tv4 only
     * receive titles in onProductLoaded. The grid has two vertical spans, which
     * getLastVisibleChild relies on when it reads index 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView(View view) {
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        LL6 = (LinearLayout) view.findViewById(R.id.LL6);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        mRecyclerView = (CustomRecyclerView) view.findViewById(R.id.recyclerView);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nsrcyl);
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setFocusable(true);

        mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each scroll rechecks whether the tabs row is on screen. Until the adapter reports a
        // non-zero size layout value, it also asks the adapter to measure that layout from the
        // first visible child, but only when that child is the product holder.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkTabsOnScreen();
                mSizeLinearLayout_Y = mAdapter.getSizeLinearHeight();
                if (mSizeLinearLayout_Y == 0) {
                    View child = recyclerView.getChildAt(0);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    if (holder instanceof ProductDetailsAdapter.ProductDetailHolder) {
                        mAdapter.calculateSizeLLHeight(child.getHeight(), child.getTop());
                    }
                }


            }

        });
    }

    private void initConnectionContainer(View view) {
        mConnectionContainerRL = (RelativeLayout) view.findViewById(R.id.connectionContainer);
    }

    private NestedScrollView nestedScrollView;


    /**
     * The no-internet view starts hidden; the retry ripple calls back into onComplete.
     */
    private void initNoInternetViews(View view) {
        mNoInternetLL = (LinearLayout) view.findViewById(R.id.noInternetLL);
        mNoInternetLL.setVisibility(View.GONE);
        RippleView retryButton = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        retryButton.setOnRippleCompleteListener(this);
    }

    /**
     * Retry goes back through onProductPreLoad, which restarts the whole chain from the tab
     * details rather than only the product request.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.retry_button_ripple_container) {
            onProductPreLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Seeds the selected variant once with the product's price and discount price, so the first
     * onVariantSelected has a base price to compare against.
     */
    private void initVariant() {
        if (selectedVariant == null) {
            selectedVariant = new Variant();
            selectedVariant.setDiscountPrice(mProductDetail.getDiscountPrice());
            selectedVariant.setPrice(mProductDetail.getPrice());
        }
    }

    /**
     * calculateImageHeight runs before initViews. The arguments are read before loadTabDetails
     * because the tab URL is built from mProductId. The story dialog only checks that its key
     * exists; its value is ignored.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calculateImageHeight();
        initViews(view);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mProductId = mBundle.getString("productId");
            mListingType = mBundle.getString("listingType");
        }
        loadTabDetails();
        if (mBundle != null && mBundle.get("showStoryFinishedDialog") != null) {
            showStoryFinishedDialog();
        }
    }

    /**
     * Subtracts the pixel sizes of 50 dp and 136 dp from the display height. If those convert to
     * 150 px and 408 px on a 1920 px display, imageHeight is 1920 - 150 - 408 = 1362.
     */
    private void calculateImageHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        imageHeight = (int) (displayMetrics.heightPixels - DensityUtils.getPxFromDp(50) - DensityUtils.getPxFromDp(136));
    }

    /**
     * Full-screen transparent dialog that closes on the first touch release. Closing it, by touch
     * or by back, also presses back on the activity, so the product screen is left as well.
     */
    private void showStoryFinishedDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.transparent_dialog) {
            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return super.onTouchEvent(event);
            }
        };
        dialog.setContentView(getLayoutInflater().inflate(R.layout.story_popup_dialog, null));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView introImageView = (ImageView) dialog.findViewById(R.id.featureIntroImageView);
        introImageView.setBackgroundResource(R.drawable.story_intro_finished);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setOnDismissListener(dialogInterface -> {
                    Logger.d("dismiss", "dialogIntro");
                    getActivity().onBackPressed();
                }
        );
    }

    /**
     * Rebuilds the request URL from the arguments on every call. With a product id, it is the
     * designs URL for that id. Otherwise the web deep link becomes an API path, and the URL comes
     * from, in order: a redirect URL already in the arguments, one stored in preferences (which is
     * copied into the arguments), or the API host plus the path. Any exception, such as a null
     * link, is logged and leaves the URL empty, which callLoadProductAPI treats as a fallback.
     */
    @Override
    public void loadProduct() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mProductId = mBundle.getString("productId");
            mListingType = mBundle.getString("listingType");
        }
        mStartTime = System.currentTimeMillis();
        String requestUrl = "";
        if (mProductId != null) {
            requestUrl = "https://api.shop.example/api/v1/" + "/designs/" + mProductId;
        } else {
            try {
                Uri uri = Uri.parse(mBundle.getString("webDeepLink"));
                String deepLinkPath;
                // For a host other than the mobile site, the host becomes part of the path; for
                // the mobile site, only the path is kept. In both cases "?api=true" is appended.
                if (!(uri.getHost().equalsIgnoreCase("m.shop.example"))) {
                    deepLinkPath = uri.getHost() + uri.getPath() + "?api=true";
                } else {
                    deepLinkPath = uri.getPath() + "?api=true";
                }
                // Re-appends each original query parameter after api=true. For a mobile-site link
                // with path /p/x and query a=1, this gives "/p/x?api=true&a=1".
                if (uri.getQuery() != null) {
                    Uri.Builder builder = Uri.parse(deepLinkPath).buildUpon();
                    for (String key : uri.getQueryParameterNames()) {
                        String value = uri.getQueryParameter(key);
                        builder.appendQueryParameter(key, value);
                    }
                    deepLinkPath = builder.build().toString();
                }
                // Any space left in the path is replaced with a plus sign before the URL is used.
                if (deepLinkPath.contains(" ")) {
                    deepLinkPath = deepLinkPath.replaceAll(" ", "+");
                }

                // No redirect in the arguments and none stored gives the API host plus the path.
                // None in the arguments but one stored copies it into the arguments, so later
                // calls take the last branch. Otherwise the argument value is used as it is.
                if (mBundle.getString("redirect_request_url") == null && mAppSharedPrefs.getRedirectRequestUrl().equalsIgnoreCase("")) {
                    requestUrl = "https://api.shop.example/" + deepLinkPath;
                } else if (mBundle.getString("redirect_request_url") == null && !mAppSharedPrefs.getRedirectRequestUrl().equalsIgnoreCase("")) {
                    mBundle.putString("redirect_request_url", mAppSharedPrefs.getRedirectRequestUrl());
                    requestUrl = mBundle.getString("redirect_request_url");
                } else {
                    requestUrl = mBundle.getString("redirect_request_url");
                }
            } catch (Exception e) {
                if (mBundle != null) {
                    CrashReportManager.logException(TAG + " loadProduct() \nIntent : " + mBundle.toString()
                            + " \nException : " + e.toString());
                } else {
                    CrashReportManager.logException(TAG + " loadProduct() \nIntent : null \nException : " + e.toString());
                }
            }
        }

        callLoadProductAPI(requestUrl);
    }

    /**
     * Last product URL requested, reported in the load success and failure events.
     */
    private String mRequestUrl = "";

    /**
     * Resets size selection for the new product, then adds headers and the track_recent parameter
     * before starting the request.
     */
    private void callLoadProductAPI(String requestUrl) {
        isSelectSize = false;
        // Without a URL fall back to the most likely product, else to the stored default product
        if (requestUrl.equalsIgnoreCase("")) {
            JSONObject mostLikelyToBuyProduct = EventManager.getMostLikelyToBuyProduct();
            if (mostLikelyToBuyProduct != null && mostLikelyToBuyProduct.length() > 0) {
                try {
                    requestUrl = "https://api.shop.example/api/v1/" + "/designs/"
                            + mostLikelyToBuyProduct.getString("productId");

                } catch (Exception e) {
                    requestUrl = "https://api.shop.example/api/v1/" + "/designs/"
                            + mAppSharedPrefs.getDefaultProductId();
                }
            } else {
                requestUrl = "https://api.shop.example/api/v1/" + "/designs/"
                        + mAppSharedPrefs.getDefaultProductId();
            }
        }
        SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("Token", getString(R.string.token));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        // Login headers are sent only when the URL is https on the API host, so a redirect URL on
        // another host gets no access token. Each value is the first element of the matching array
        // in the stored login response's mHeaders object. A parse failure is logged, and the
        // request goes out without these headers.
        if (mAppSharedPrefs.getLoggedIn() && isApiRequestUrl(requestUrl)) {
            try {
                JSONObject mLoginJSONObject = new JSONObject(mSharedPreferencesManager.getLoginResponse());
                JSONObject mLoginHeadersJSONObject = mLoginJSONObject.getJSONObject("mHeaders");
                headers.put("access-token", mLoginHeadersJSONObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", mLoginHeadersJSONObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", mLoginHeadersJSONObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", mLoginHeadersJSONObject.getJSONArray("uid").get(0).toString());
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
        // The track_recent separator depends on how the URL was built. With a product id the URL
        // has no query yet, so "?" is used, as in ".../designs/123?track_recent=true". Deep-link
        // and redirect URLs already carry "?api=true" or other parameters, so "&" is used; a
        // fallback URL without a query gets "?". A null listing type adds no suffix at all.
        if (mListingType != null) {
            try {
                if (mListingType.equalsIgnoreCase("Recents Listing")) {
                    if (mProductId != null || !requestUrl.contains("?")) {
                        requestUrl += "?" + "track_recent=false";
                    } else {
                        requestUrl += "&" + "track_recent=false";
                    }
                } else {
                    if (mProductId != null || !requestUrl.contains("?")) {
                        requestUrl += "?" + "track_recent=true";
                    } else {
                        requestUrl += "&" + "track_recent=true";
                    }
                }
            } catch (Exception e) {
                CrashReportManager.logException(0, TAG, "Recents Update URL issue", e);
                crashlytics.log(TAG + " Recents Update URL issue\n" + e.toString());
            }
        }
        Request request = new Request.RequestBuilder(requestUrl, Request.RequestTypeEnum.GET)
                .setHeaders(headers)
                .build();
        // Stored before the request runs, so the failure and success events can report it.
        mRequestUrl = requestUrl;
        mAsync = new ProductDetailAsync(this);
        mAsync.executeTask(request);
    }

    /**
     * True only for the https scheme and the API host, both compared without case. Any exception,
     * such as one from a null url, gives false.
     */
    private boolean isApiRequestUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            return "https".equalsIgnoreCase(uri.getScheme())
                    && "api.shop.example".equalsIgnoreCase(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fades the no-internet view out and the progress wheel in, then restarts from the tab
     * details, which end in loadProduct.
     */
    @Override
    public void onProductPreLoad() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
        loadTabDetails();
    }

    @Override
    public void onProductPostLoad() {

    }

    @Override
    public void couldNotLoadProduct() {

    }

    /**
     * Requests the design policies for mProductId with the common headers but no login headers.
     * Both result callbacks continue to loadProduct.
     */
    @Override
    public void loadTabDetails() {
        productDetailTabAsync = new GetProductDetailTabAsync(this);
        String url = "https://api.shop.example/api/v1/" + "design_policies/?design_id=" + mProductId;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("Token", getActivity().getString(R.string.token));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(headers)
                .build();
        productDetailTabAsync.executeTask(request);
    }

    /**
     * The body is parsed only to check it; the raw text is what goes into preferences. The finally
     * block makes the product load whether or not parsing worked, as long as the fragment is
     * added.
     */
    @Override
    public void onTabDetailsLoaded(Response response) {
        if (isAdded()) {
            try {
                TabDetails tabDetailsResponse = new Gson().fromJson(response.getBody(), TabDetails.class);
                Logger.d(TAG, "Added tab details to sharedprefs");
                mAppSharedPrefs.setTabDetails(response.getBody());
                tagEventTabsLoaded();
            } catch (Exception e) {
                crashlytics.log(TAG + " Parsing Tab Details issue\n" + response.getBody()
                        + "\n" + e.toString());
            } finally {
                loadProduct();
            }
        }
    }

    /**
     * A failed tab request is reported but does not stop the product from loading.
     */
    @Override
    public void onTabDetailsLoadingFailed(Response response) {
        if (isAdded()) {
            tagEventTabsLoadFailed(response);
            loadProduct();
        }
    }

    private void tagEventTabsLoaded() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("productId", mProductId);

        EventManager.setClevertapEvents("Product Detail Specifications Tabs Load Success", properties);
    }

    private void tagEventTabsLoadFailed(Response response) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Page", "PDWSP Fragment");
        properties.put("productId", mProductId);
        properties.put("Response", response.getBody());
        properties.put("Response Code", String.valueOf(response.getResponseCode()));
        properties.put("Request URL", response.getRequest().getUrl());

        EventManager.setClevertapEvents("Product Detail Specifications Tabs Load Failure", properties);

    }

    /**
     * Runs only while the fragment is added. It parses the product, records it as the default
     * product for later fallbacks, keeps its addon types for the cart request, works out the
     * currency symbol, tags events, saves the product as recent and builds a new adapter. Any
     * exception along the way is routed to onProductLoadFailed with the same response.
     */
    @Override
    public void onProductLoaded(Response mResponse) {
        if (isAdded()) {
            try {
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                mConnectionContainerRL.setVisibility(View.GONE);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                mConnectionContainerRL.setVisibility(View.GONE);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
                mEndTime = System.currentTimeMillis();
                Gson gson = new Gson();
                mProductDetail = gson.fromJson(mResponse.getBody(), ProductDetail.class);
                // The saved id is the last fallback used by callLoadProductAPI when no URL can be
                // built.
                if (mProductDetail != null && mProductDetail.getId() != null) {
                    mAppSharedPrefs.setDefaultProductId(String.valueOf(mProductDetail.getId()));
                }
                if (mProductDetail != null) {
                    mAddOnType = mProductDetail.getAddonTypes();
                }
                strSymbol = Utils.getCurrencySymbol(mProductDetail.getHexSymbol(), mProductDetail.getStrCurrencySymbol(), mProductDetail.getSymbol());
                // Other screens are told that a recent product changed, except when the product
                // was opened from the recents listing itself. A null listing type sends nothing.
                if (mListingType != null && !mListingType.equalsIgnoreCase("Recents Listing")) {
                    Intent mIntent = new Intent("new_recent");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mIntent);
                }
                tagProductDetailLoadSuccess(mProductDetail, mResponse);
                FirebaseAnalyticsManager.tagFirebaseViewItemEvent(String.valueOf(mProductDetail.getId()));
                saveUserRecentProduct(mResponse.getBody());
                // Similar products are requested only outside the designer app and when the remote
                // flag is on. The boolean passed to the adapter matches that choice.
                if (!Utils.isDesignerApp(getActivity())
                        && mFirebaseRemoteConfig.getBoolean(EventManager.VERTICAL_SIMILAR_PRODUCTS)) {
                    mAdapter = new ProductDetailsAdapter(this, mProductDetail, getChildFragmentManager(),
                            mBuyNowAddToCartDisplayListener, this, getContext(), true,
                            mFirebaseRemoteConfig, imageHeight);
                    loadSimilarProducts();
                } else {
                    mAdapter = new ProductDetailsAdapter(this, mProductDetail, getChildFragmentManager(),
                            mBuyNowAddToCartDisplayListener, this, getContext(), false,
                            mFirebaseRemoteConfig, imageHeight);
                }

                // The static wishlist hook follows the newest adapter and replaces any earlier
                // one.
                mWishlistListener = mAdapter;

                mRecyclerView.setAdapter(mAdapter);
                // The urgency request needs both the remote flag and an "in_stock" state, compared
                // after trimming and without case.
                if (mFirebaseRemoteConfig.getBoolean(Utils.getFirebaseRemoteConfigKey("display_urgency_message"))
                        && mProductDetail.getState().trim().equalsIgnoreCase("in_stock")) {
                    loadUrgencyMessage();
                }
            } catch (Exception e) {
                onProductLoadFailed(mResponse);
            }
        }

        // This block runs after the try and outside the isAdded check. It fills the shared
        // listingBundle for the two child listings: "value" is the first category id or "", and
        // "title" is the offer type or "".
        if (mProductDetail != null && mProductDetail.getType() != null && mProductDetail.getDesigner().getName() != null) {
            tv3.setText("More from " + mProductDetail.getType());
            tv4.setText("More from " + mProductDetail.getDesigner().getName());

            listingBundle.putString("key", "category_parent_id");
            if (mProductDetail.getCategories() != null && !mProductDetail.getCategories().isEmpty()) {
                listingBundle.putString("value", "" + ((Category) mProductDetail.getCategories().get(0)).getId());
            } else listingBundle.putString("value", "");
            if (mProductDetail.getProductOffer() != null && mProductDetail.getProductOffer().getType() != null) {
                listingBundle.putString("title", mProductDetail.getProductOffer().getType());
            } else listingBundle.putString("title", "");
            listingBundle.putString("designer_id", String.valueOf(mProductDetail.getDesigner().getId()));
            listingBundle.putString("designer_name", mProductDetail.getDesigner().getName());
            listingBundle.putString("listingType", "Web Deep Link");
            // Source is set to "Web Deep Link" only when absent. The next check only replaces a
            // Source that is explicitly empty with "App". Because the bundle is a field, a second
            // load keeps whatever Source the first one wrote.
            if (!listingBundle.containsKey("Source")) {
                listingBundle.putString("Source", "Web Deep Link");
            }
            if (listingBundle.getString("Source", "").equals("")) {
                listingBundle.putString("Source", "App");
            }
            // The child listings are added 3000 ms later. showFragment checks that the fragment is
            // still attached when the delay ends.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFragment(listingBundle);
                }
            }, 3000);
        }

    }

    /**
     * One bundle shared by both child listing fragments and reused on every product load.
     */
    final Bundle listingBundle = new Bundle();
    DesignerFragment mdesignerFragment;
    DesignerProductsListingFragment2 mdesignerProductsListingFragment2;
    ProductListingFragment2 mproductListingFragment2;
    RecentProductFragment mrecentProductFragment;


    /**
     * Replaces container2 with the category listing and container3 with the designer listing in
     * one transaction, both with the same arguments. commitAllowingStateLoss lets the delayed call
     * succeed even after the state has been saved.
     */
    private void showFragment(Bundle listingBundle) {
        if (getActivity() == null || !isAdded())
            return;
        mproductListingFragment2 = new ProductListingFragment2();
        FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mproductListingFragment2.setArguments(listingBundle);
        mFragmentTransaction.replace(R.id.container2, mproductListingFragment2);


        mdesignerProductsListingFragment2 = new DesignerProductsListingFragment2();
        mdesignerProductsListingFragment2.setArguments(listingBundle);
        mFragmentTransaction.replace(R.id.container3, mdesignerProductsListingFragment2);

        mFragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Skips products without an id or with zero quantity. For id 123 and quantity 5, the path ends
     * in designs/123/get_line_items_count?quantity=5, with the common request headers.
     */
    private void loadUrgencyMessage() {
        if (mProductDetail == null || mProductDetail.getId() == null
                || mProductDetail.getQuantity() == 0)
            return;
        Integer productId = mProductDetail.getId();

        String uri = Uri.parse("https://api.shop.example/api/v1/").buildUpon()
                .appendPath("designs")
                .appendPath(String.valueOf(productId))
                .appendPath("get_line_items_count")
                .appendQueryParameter("quantity", String.valueOf(mProductDetail.getQuantity())).build().toString();

        Request request = new Request.RequestBuilder(uri, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build();

        CustomRequestAsync customRequestAsync = new CustomRequestAsync(customRequestListener);
        customRequestAsync.execute(request);
    }

    /**
     * A blank body is ignored. If the JSON has no "message" key, the empty string is still
     * forwarded. The listener receives the product id, or null, and success is tagged in either
     * case.
     */
    private final CustomRequestAsync.CustomReqestListener customRequestListener = new CustomRequestAsync.CustomReqestListener() {
        @Override
        public void onResponseSuccess(Response response) {
            if (isAdded()) {
                String responseBody = response.getBody();
                if (StringUtils.isBlank(responseBody)) {
                    return;
                }
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    message = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mListener != null) {
                    mListener.showUrgencyMessage(message, mProductDetail != null ? mProductDetail.getId() : null);
                }
                tagUrgencyMessage(response, "Success");
            }
        }

        // Failures are only tagged, with nothing shown to the user, and without an isAdded check.
        @Override
        public void onResponseFailure(Response response) {
            tagUrgencyMessage(response, "Failure");
        }

        @Override
        public void loadRequest() {

        }

    };

    /**
     * Reads mProductDetail's id, so it relies on the product having loaded.
     */
    private void tagUrgencyMessage(Response response, String message) {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("Email Id", NewEventManager.getEmailId());
        eventProperties.put("Event State", message);
        eventProperties.put("Request URL", response.getRequest().getUrl());
        eventProperties.put("Response Code", String.valueOf(response.getResponseCode()));
        eventProperties.put("productId", String.valueOf(mProductDetail.getId()));
        eventProperties.put("Response", response.getBody());
        FabricManager.tagFabricAnswersEvent("Urgency Message", eventProperties);
    }

    /**
     * Called when the tabs row is off screen and the second span ends at position 0; the activity
     * then shows its option buttons.
     */
    private void onTabsInvisibleAtBottom() {
        mBuyNowAddToCartDisplayListener.showOptionButtonsRL();
    }

    /**
     * Index 1 is the second span of the two-span grid. Only a last visible position of 0 there
     * leads to showing the buttons; any other value leaves them unchanged.
     */
    private void onTabsInvisible() {
        int[] lastVisibleChild = getLastVisibleChild();
        int lastChild = lastVisibleChild[1];

        if (lastChild == 0) {
            onTabsInvisibleAtBottom();

        }
    }

    /**
     * Buy now sends the same cart request as add to cart. The two differ only in how
     * addedToCartSuccessful handles the result, which it decides through mPlaceOrderClicked.
     */
    private void placeOrder() {
        addToCart();
    }

    /**
     * Resets mStartTime for the similar products timing and keeps the URL for the listing events.
     * The result comes back to onSimilarProductsLoaded or onSimilarProductsLoadFailed.
     */
    @Override
    public void loadSimilarProducts() {
        if (isAdded()) {
            mStartTime = System.currentTimeMillis();
            String requestUrl = "https://api.shop.example/api/v1/" + "designs/" + mProductDetail.getId() + "/similar_designs_unbxd";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("Token", getString(R.string.token));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            mSimilarProductsUrl = requestUrl;
            Request request = new Request.RequestBuilder(requestUrl, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();
            mGetSimilarProductsAsync = new GetSimilarProductsAsync(getActivity(), this);
            mGetSimilarProductsAsync.executeTask(request);
        }
    }

    /**
     * Logs each entry of the array, one log line per span, tagged with its index.
     */
    private void printIntoInfo(int[] info) {

        for (int i = 0; i < info.length; i++) {
            Log.d("info[" + i + "]", "" + info[i]);
        }
    }

    /**
     * Passing null lets the layout manager allocate a new array with one entry per span. With no
     * layout manager, an empty array is logged instead.
     */
    private void printStaggeredLayoutItemInfo() {
        StaggeredGridLayoutManager mLinearLayoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        int[] empty = new int[0];
        printIntoInfo(mLinearLayoutManager != null ? mLinearLayoutManager.findLastVisibleItemPositions(null) : empty);
    }

    /**
     * Returns the last visible adapter position for each span, so for this grid an array of two.
     */
    private int[] getLastVisibleChild() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();

        return layoutManager.findLastVisibleItemPositions(null);
    }

    /**
     * When the tabs row is visible and the second span ends at position 0, the option buttons are
     * hidden.
     */
    private void onTabsVisibleAtBottom() {
        Log.d("blackstrip", " visible at bottom");
        mBuyNowAddToCartDisplayListener.hideOptionButtonsRL();
    }

    private void onTabsVisibleAtTop() {
        Log.d("blackstrip", " visible at top");
    }

    /**
     * A positive last position in the second span only logs. NO_POSITION (-1) does nothing.
     */
    private void onTabsVisible() {
        int[] lastVisibleChild = getLastVisibleChild();
        int lastChild = lastVisibleChild[1];

        if (lastChild == 0) {
            onTabsVisibleAtBottom();

        } else if (lastChild > 0) {
            onTabsVisibleAtTop();
        }

    }

    /**
     * getLocalVisibleRect fills the rect with the visible part of the tabs view and returns
     * whether any part is visible; that boolean alone picks the branch. The layout info is logged
     * on every call, and this method runs on every scroll.
     */
    public void checkTabsOnScreen() {
        Rect scrollBounds = new Rect();
        mRecyclerView.getHitRect(scrollBounds);
        View tabs = mAdapter.getTabsRL();
        printStaggeredLayoutItemInfo();
        if (tabs.getLocalVisibleRect(scrollBounds)) {
            onTabsVisible();
        } else {
            onTabsInvisible();
        }
    }

    /**
     * The adapter calls this when its height changes, so the buttons are rechecked without waiting
     * for a scroll.
     */
    @Override
    public void onHeightChanged() {
        checkTabsOnScreen();
    }

    /**
     * Code 0 means no connection: the list is hidden and the retry view shown. 204 hides the
     * similar products section if an adapter exists. Any other code only reaches the failure
     * event. onProductLoaded also calls this when handling the response throws.
     */
    @Override
    public void onProductLoadFailed(Response response) {
        if (response.getResponseCode() == 0) {
            mAnimationSet.reset();
            mRecyclerView.setVisibility(View.GONE);
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
        } else if (response.getResponseCode() == 204) {
            if (mAdapter != null) {
                mAdapter.hideSimilarProductsView();
            }
        }
        tagProductDetailLoadFailed(response);
    }

    /**
     * Parses the "productId" argument, defaulting to -1 when there are no arguments or no such
     * key.
     */
    public int getProductDetailId() {
        int mProductId = -1;

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mProductId = Integer.parseInt(mBundle.getString("productId", "-1"));
        }

        return mProductId;
    }

    /**
     * Needs non-null arguments. For a web deep link whose query is "utm_source=a&x=1&utm_medium",
     * the loop adds utm_source=a and utm_medium with an empty value, and skips x=1.
     */
    private void tagProductDetailLoadFailed(Response response) {

//        Do Old style Events from here
        EventManager.log("Product detail load failed. " + response.getResponseCode() + " " +
                getArguments().getString("productId"));

        HashMap<String, String> properties = new HashMap<>();
        double timeTakenToComplete = mEndTime - mStartTime;

        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", getArguments().getString("productId"));
        properties.put("Product Title", getArguments().getString("productTitle"));
        properties.put("Response", response.getBody());
        properties.put("Response Code", "" + response.getResponseCode());
        properties.put("Source", getArguments().getString("Source"));
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTakenToComplete));
        Bundle bundle = getArguments();
        if (bundle.containsKey("webDeepLink") && bundle.getString("webDeepLink") != null) {
            String url = bundle.getString("webDeepLink");
            Uri uri = Uri.parse(url);
            //Extract URL parameters
            String utmSourceString = uri.getQuery();
            if (utmSourceString != null && utmSourceString.contains("utm_")) {
                String[] parameters = utmSourceString.split("&");
                for (String p : parameters) {
                    if (p.contains("utm_")) {
                        String[] values = p.split("=");
                        properties.put(values[0], values.length > 1 ? values[1] : "");
                    }
                }
            }
        }

        EventManager.tagEvent("Product Details Load Failed", properties);

//        Do New style Events from here
        HashMap<String, String> mNewEventProperties = new HashMap<>();
        mNewEventProperties.put("Email Id", NewEventManager.getEmailId());
        mNewEventProperties.put("Source", getArguments().getString("Source"));
        mNewEventProperties.put("Event State", "Failure");
        mNewEventProperties.put("productId", getArguments().getString("productId"));
        mNewEventProperties.put("productTitle", getArguments().getString("productTitle"));
        mNewEventProperties.put("Response", response.getBody());
        mNewEventProperties.put("Response Code", String.valueOf(response.getResponseCode()));
        mNewEventProperties.put("Request URL", mRequestUrl);
        mNewEventProperties.put("Number of milliseconds Taken", String.valueOf(timeTakenToComplete));

        NewEventManager.tagNewEvent("Product Detail Load", mNewEventProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Detail Load", mNewEventProperties);
    }

    /**
     * Returns early without a product or arguments. Any exception while building the events, such
     * as a null quantity or discount price being converted to a string, is caught and logged with
     * the product id and response, so the load itself is not affected.
     */
    private void tagProductDetailLoadSuccess(ProductDetail mProductDetail, Response response) {
        if (mProductDetail == null) return;
        if (getArguments() == null) return;
        Bundle bundle;
        try {
            EventManager.log("Product detail load success. " + this.mProductDetail.getId().toString());

            HashMap<String, String> properties = new HashMap<>();
            double timeTakenToComplete = mEndTime - mStartTime;
            properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            properties.put("Product Id", mProductDetail.getId().toString());
            properties.put("Product Title", mProductDetail.getTitle());

            if (mProductDetail.getType() != null) {
                properties.put("Product Type", mProductDetail.getType());
            } else {
                properties.put("Product Type", "");
            }
            properties.put("Product Quantity", mProductDetail.getQuantity().toString());
            if (mProductDetail.getPrice() != null) {
                properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
            } else {
                properties.put("Product Price", "Error");
            }
            properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
            properties.put("Product State", mProductDetail.getState());
            properties.put("Product Designer", mProductDetail.getDesigner().getName());
            properties.put("Product Category", mProductDetail.getCategoryName());
            properties.put("Source", getArguments().getString("Source"));
            properties.put("Number Of milliseconds Taken", String.valueOf(timeTakenToComplete));
            bundle = getArguments();
            if (bundle.containsKey("webDeepLink") && bundle.getString("webDeepLink") != null) {
                String url = bundle.getString("webDeepLink");
                Uri uri = Uri.parse(url);
                //Extract URL parameters
                String utmSourceString = uri.getQuery();
                if (utmSourceString != null && utmSourceString.contains("utm_")) {
                    String[] parameters = utmSourceString.split("&");
                    for (String p : parameters) {
                        if (p.contains("utm_")) {
                            String[] values = p.split("=");
                            properties.put(values[0], values.length > 1 ? values[1] : "");
                        }
                    }
                }
            }

            EventManager.tagEvent("Product Details Load Success", properties);

            HashMap<String, String> newEventProperties = new HashMap<>();
            newEventProperties.put("Email Id", NewEventManager.getEmailId());
            if (getArguments() != null && getArguments().getString("Source") != null && getArguments().getString("Source")
                    .equals("Facebook Deep Link")) {
                newEventProperties.put("Source", "Facebook Deep Link");
            } else {
                newEventProperties.put("Source", getArguments().getString("Source"));
            }

            newEventProperties.put("Event State", "Success");
            newEventProperties.put("productId", mProductDetail.getId().toString());
            newEventProperties.put("productTitle", mProductDetail.getTitle());
            if (mProductDetail.getType() != null) {
                newEventProperties.put("Product Type", mProductDetail.getType());
            } else {
                newEventProperties.put("Product Type", "");
            }
            // The stored promotion message is added unless it equals "Deal is live now", ignoring
            // case.
            if (!mAppSharedPrefs.getPromotionMessage().equalsIgnoreCase("Deal is live now")) {
                newEventProperties.put("Product Details Offer Message", mAppSharedPrefs.getPromotionMessage());

            }
            if (mProductDetail.getPrice() != null) {
                newEventProperties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
            } else {
                newEventProperties.put("Product Price", "Error");
            }
            newEventProperties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
            newEventProperties.put("Product Designer", mProductDetail.getDesigner().getName());
            newEventProperties.put("Product State", mProductDetail.getState());
            newEventProperties.put("Product Category", mProductDetail.getCategoryName());
            newEventProperties.put("Product Quantity", mProductDetail.getQuantity().toString());
            newEventProperties.put("Response", response.getBody());
            newEventProperties.put("Response Code", String.valueOf(response.getResponseCode()));
            newEventProperties.put("Request URL", mRequestUrl);
            newEventProperties.put("Number of milliseconds Taken", String.valueOf(timeTakenToComplete));


            NewEventManager.tagNewEvent("Product Detail Load", newEventProperties);
            FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Detail Load", newEventProperties);
            // Loads from that deep-link source are tagged a second time, under a separate event
            // name, with the same properties.
            if (getArguments().getString("Source") != null && getArguments().getString("Source")
                    .equals("Facebook Deep Link")) {
                NewEventManager.tagNewEvent("Facebook Deep Link Product Detail Load", newEventProperties);
            }
            // The designer is always stored as the most likely designer. The product, category and
            // designer names are stored only when the matching preference flag is on.
            HashMap<String, String> mostLikelyDesignerMap = new HashMap<>();
            // Set most likely designer
            mostLikelyDesignerMap.put("Designer Id", String.valueOf(mProductDetail.getDesigner().getId()));
            mostLikelyDesignerMap.put("Designer Name", mProductDetail.getDesigner().getName());
            EventManager.setMostLikelyDesigner(mostLikelyDesignerMap, mProductDetail.getDesigner().getImage());
            Logger.d(TAG, "source : " + getArguments().getString("Source"));
            if (mAppSharedPrefs.getMostlikelyProduct()) {
                mAppSharedPrefs.setMostLikelyToBuyProductName(mProductDetail.getTitle());
            }
            if (mAppSharedPrefs.getMostlikelyCategory()) {
                mAppSharedPrefs.setMostLikelyToBuyCategoryName(mProductDetail.getCategoryName());
            }
            if (mAppSharedPrefs.getMostlikelyDesigner()) {
                mAppSharedPrefs.setMostLikelyToBuyDesignerName(mProductDetail.getDesigner().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " tagProductDetailLoadSuccess Exception for Product ID: " + getProductDetailId() + "\n"
                    + response.toString() + "\n" + e.toString());
        }


    }

    /**
     * Only a 200 response fills the similar products section and is tagged; any other code that
     * arrives here is ignored. mResponseCode is recorded before that check.
     */
    @Override
    public void onSimilarProductsLoaded(Response response) {
        if (isAdded()) {
            mResponseCode = response.getResponseCode();
            Gson mGson = new Gson();
            if (response.getResponseCode() == 200) {
                mEndTime = System.currentTimeMillis();
                SimilarProducts mSimilarProducts = mGson.fromJson(response.getBody(), SimilarProducts.class);
                mAdapter.showSimilarProducts(mSimilarProducts);
                tagSimilarProductsLoadedEvent();

            }
        }
    }

    /**
     * Code 0 shows the no-internet state with a snackbar. 204 hides the section without an event.
     * Any other code shows the no-internet state with a generic error.
     */
    @Override
    public void onSimilarProductsLoadFailed(Response response) {
        if (isAdded()) {
            mEndTime = System.currentTimeMillis();
            if (response.getResponseCode() == 0) {
                mAdapter.showNoIntenetForSimilarProducts();
                Utils.showSnackBar(getString(R.string.no_internet), getActivity(), Snackbar.LENGTH_LONG);
            } else if (response.getResponseCode() == 204) {
                mAdapter.hideSimilarProductsView();
            } else {
                mAdapter.showNoIntenetForSimilarProducts();
                Utils.showSnackBar(getString(R.string.something_went_wrong), getActivity(), Snackbar.LENGTH_LONG);
            }
            if (response.getResponseCode() != 204)
                tagSimilarProductsLoadFailedEvent();
        }
    }

    /**
     * The new-style event's Source is "Story Widget" for that listing type, and the argument's
     * Source otherwise.
     */
    private void tagSimilarProductsLoadFailedEvent() {
        EventManager.log("Similar product load failed. " + mResponseCode + " " + mProductDetail.getId().toString());
        double timeTakenToComplete = mEndTime - mStartTime;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTakenToComplete));
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        EventManager.tagEvent("Similar Products Load Failed", properties);


//        Do New style Events from here
        HashMap<String, String> newProperties = new HashMap<>();
        newProperties.put("Event State", "Failure");

        String sourceString = "";
        if (mListingType != null && mListingType.equals("Story Widget")) {
            sourceString = "Story Widget";
        } else {
            sourceString = getArguments().getString("Source");
        }
        newProperties.put("Source", sourceString);
        newProperties.put("type", "Similar Products");
        newProperties.put("Email Id", NewEventManager.getEmailId());
        newProperties.put("Number of milliseconds Taken", String.valueOf(mEndTime - mStartTime));
        newProperties.put("Page Number", String.valueOf(mSimilarProductsPage));
        newProperties.put("Request URL", mSimilarProductsUrl);
        newProperties.put("Response Code", String.valueOf(mResponseCode));


        NewEventManager.tagNewEvent("Product Listing Load", newProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Listing Load", newProperties);

    }


    /**
     * Mirrors the failure event with the success state; its duration uses the mEndTime set just
     * before in onSimilarProductsLoaded.
     */
    private void tagSimilarProductsLoadedEvent() {
        EventManager.log("Similar Product loaded success. " + this.mProductDetail.getId().toString());
        double timeTakenToComplete = mEndTime - mStartTime;
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTakenToComplete));
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        EventManager.tagEvent("Similar Products Load Success", properties);

//        Do New style Events from here
        HashMap<String, String> newProperties = new HashMap<>();
        newProperties.put("Event State", "Success");
        newProperties.put("type", "Similar Products");
        String sourceString = "";
        if (mListingType != null && mListingType.equals("Story Widget")) {
            sourceString = "Story Widget";
        } else {
            sourceString = getArguments().getString("Source");
        }
        newProperties.put("Source", sourceString);
        newProperties.put("Email Id", NewEventManager.getEmailId());
        newProperties.put("Number of milliseconds Taken", String.valueOf(timeTakenToComplete));
        newProperties.put("Page Number", String.valueOf(mSimilarProductsPage));
        newProperties.put("Request URL", mSimilarProductsUrl);
        newProperties.put("Response Code", String.valueOf(mResponseCode));


        NewEventManager.tagNewEvent("Product Listing Load", newProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Listing Load", newProperties);
    }

    /**
     * Extra products chosen alongside this one, mapped from design id to variant id. Each entry
     * becomes an additional line item and, after a successful add, a complete-the-look analytics
     * event.
     */
    private HashMap<String, String> mAddonHashMap = new HashMap<>();
    /**
     * Holds the position argument of onCanCanClicked; the cart request compares it with each
     * selected addon type value id.
     */
    private int mCanCanID = 0;
    /**
     * Option type ids, as strings, received through addCanCanToLineItem; null until that call.
     */
    private List<String> mCanCanOptions = null;
    /**
     * Selected addon type value id for each addon type, by the same index as mAddOnType. It comes
     * from the adapter when the dropdown flag is on, and from onCustomizationSelected otherwise.
     */
    private List addOnOptionsIds;
    /**
     * Addon types of the loaded product; the customization dialog's list replaces it when that
     * dialog returns.
     */
    private List<AddonType> mAddOnType;
    /**
     * Addon type value whose option types supply the names added to the notes for can-can
     * selections.
     */
    private AddonTypeValue mAddonTypeValue = null;

    /**
     * Opens the similar product in a new ProductDetailActivity with the "Feed Products List"
     * listing type, instead of reloading this screen.
     */
    @Override
    public void onSimilarProductClicked(Design mSimilarProduct) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", String.valueOf(mSimilarProduct.getId()));
        bundle.putString("listingType", "Feed Products List");
        intent.putExtras(bundle);
        startActivity(intent);
        tagOnProductClicked(mSimilarProduct);
    }

    /**
     * Sends the click to the event managers. setMostLikelyProduct is guarded because reading the
     * design's sizes can throw.
     */
    private void tagOnProductClicked(Design mSimilarProduct) {
        EventManager.log("Similar Product Clicked. " + mSimilarProduct.getId().toString());
        String strCurrencySymbol = Utils.getCurrencySymbol(mSimilarProduct.getHexSymbol(), mSimilarProduct.getStrCurrencySymbol(), mSimilarProduct.getSymbol());
        HashMap<String, Object> mProperties = new HashMap<>();
        mProperties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        mProperties.put("Product Id", mSimilarProduct.getId().toString());
        mProperties.put("Product Title", mSimilarProduct.getTitle());
        mProperties.put("Product Price", strCurrencySymbol.concat(mSimilarProduct.getPrice().toString()));
        mProperties.put("Product Discount Price", strCurrencySymbol.concat(mSimilarProduct.getDiscountPrice().toString()));
        mProperties.put("Product Designer", mSimilarProduct.getDesigner());
        mProperties.put("Product Category", mSimilarProduct.getCategoryName());
        EventManager.setClevertapEvents("Similar Product Clicked", mProperties);

        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Similar Product Clicked", mProperties);
        HashMap<String, String> mNewProperties = new HashMap<>();

        mNewProperties.put("Product Id", mSimilarProduct.getId().toString());
        mNewProperties.put("Product Title", mSimilarProduct.getTitle());
        mNewProperties.put("Product Price", strCurrencySymbol.concat(mSimilarProduct.getPrice().toString()));
        mNewProperties.put("Product Discount Price", strCurrencySymbol.concat(mSimilarProduct.getDiscountPrice().toString()));
        mNewProperties.put("Product Designer", mSimilarProduct.getDesigner());
        mNewProperties.put("Source", "Similar Products");
        mNewProperties.put("Product Category", mSimilarProduct.getCategoryName());

        NewEventManager.tagNewEvent("All Product Clicked", mNewProperties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("All Product Clicked", mNewProperties);
        try {
            EventManager.setMostLikelyProduct(mNewProperties, mSimilarProduct.getSizes().getLarge());
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " Setting most likely product issue\n" + e.toString());
        }
    }


    /**
     * Only stores the state; nothing is sent until a cart request reads it. canCanSelected also
     * lets addToCart skip the addon check.
     */
    @Override
    public void onCanCanClicked(boolean selected, int position, AddonTypeValue mAddonTypeValue) {
        canCanSelected = selected;
        mCanCanID = position;
        this.mAddonTypeValue = mAddonTypeValue;
    }


    @Override
    public void onVariantSizeChartClicked(VariantSizeChart sizeChart) {
        VariantSizeChartDialogFragment variantSizeChartDialogFragment = VariantSizeChartDialogFragment.newInstance(null, sizeChart);
        variantSizeChartDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Read by checkLineItemAddons to decide which blouse stitching options must be filled.
     */
    private boolean plusSizeButtonClicked = false;
    private boolean customStitchingPlusButton = false;

    @Override
    public void onCustomStitchingPlusSizeButtonClicked(Boolean clicked) {
        customStitchingPlusButton = clicked;
    }

    @Override
    public void onPlusSizeButtonClicked(Boolean clicked) {
        plusSizeButtonClicked = clicked;
    }


    /**
     * Only a change in discount price updates the stored variant and animates. If the base
     * discount price is 1000 and a variant priced 1200 is chosen, the price view pulses, the list
     * scrolls to it if needed, and the new prices are set 200 ms later. Choosing another 1200
     * variant afterwards changes nothing. A null stored discount price skips everything.
     */
    @Override
    public void onVariantSelected(Variant selectedVariant) {
        initVariant();
        if (this.selectedVariant.getDiscountPrice() != null) {
            if (!this.selectedVariant.getDiscountPrice().equals(selectedVariant.getDiscountPrice())) {
                this.selectedVariant = selectedVariant;
                mAdapter.startPulse(mAdapter.getNewPriceView(), 1);
                checkPriceAndAnimate(() -> new Handler().postDelayed(() -> {
                    if (mAdapter != null) {
                        mAdapter.setProductPrice(selectedVariant.getPrice(), selectedVariant.getDiscountPrice());
                    }
                }, 200));
            }
        }
    }

    /**
     * If no part of the pricing view is visible, the adapter scrolls it into view and runs the
     * callback itself; otherwise the callback runs at once.
     */
    private void checkPriceAndAnimate(ProductDetailsAdapter.CustomAnimationCallback animationCallback) {
        Rect scrollBounds = new Rect();
        mRecyclerView.getHitRect(scrollBounds);
        View pricingLL = mAdapter.getPricingLL();
        printStaggeredLayoutItemInfo();
        if (!pricingLL.getLocalVisibleRect(scrollBounds)) {
            mAdapter.animateViewToTop(mRecyclerView, pricingLL, animationCallback);
        } else {
            if (animationCallback != null) {
                animationCallback.performAnimation();
            }
        }
    }

    /**
     * QuickCodActivity receives the pincode checked in the dialog and a fixed Source of "Quick
     * COD".
     */
    private void startQuickCodActivity(String mPincode) {
        Intent mIntent = new Intent(getActivity(), QuickCodActivity.class);
        mIntent.putExtra("pincode", mPincode);
        mIntent.putExtra("Source", "Quick COD");
        startActivity(mIntent);
    }

    /**
     * Cancelling the progress dialog cancels the cart task through the dismiss listener.
     */
    @Override
    public void startAddingToCart() {
        mProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Adding Product to Cart ...", true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnDismissListener(dialog -> {
            if (mAddToCartAsync != null) {
                mAddToCartAsync.cancel(true);
            }
        });
        String url = "https://api.shop.example/api/v1/" + "user/cart/line_item";
        JSONObject lineItemsObject = new JSONObject();
        // A JSON error is only logged; the request is still sent with what was built so far
        try {
            JSONObject mProductsJSONObject = new JSONObject();
            mProductsJSONObject.put("design_id", mProductDetail.getId().toString());
            // variant_id is sent only for products with variants, using the adapter's selection.
            // "name" carries the selected size when there is one, and quantity is always 1.
            if (mProductDetail.getVariants() != null && mProductDetail.getVariants().size() > 0) {
                mProductsJSONObject.put("variant_id", String.valueOf(mAdapter.getVarientId()));
            }
            mProductsJSONObject.put("quantity", String.valueOf(1));
            if (mAdapter.getProductSize() != null) {
                mProductsJSONObject.put("name", mAdapter.getProductSize());
            }
            // For each addon type index i, the selected value id is matched against that type's
            // values. For the matching value with children, the notes collect "name:selected"
            // pairs, skip checkbox options and remove "Select" from names, while the standard
            // stitching choice is moved to the front. Options "Select Bust Size" 34 and "Select
            // Length" 40 with standard size M give "Standard Stitching Size:size-M,  Bust Size:34,
            // Length:40".
            if (mProductDetail.getAddonTypes().size() != 0) {
                JSONObject mAddonTypeJSONObject = new JSONObject();
                if (mFirebaseRemoteConfig.getBoolean(EventManager.CUSTOMIZATION_DROPDOWN)) {
                    addOnOptionsIds = mAdapter.getAddOnOptionIds();
                }

                // addOnOptionsIds must already be set, and its index i also indexes mAddOnType, so
                // the two lists must line up.
                int length = addOnOptionsIds.size();
                for (int i = 0; i < length; i++) {
                    JSONObject mAddonJsonObject = new JSONObject();
                    int selected_id = (Integer) addOnOptionsIds.get(i);
                    ArrayList<AddonTypeValue> mAddonTypeValues = (ArrayList<AddonTypeValue>) mAddOnType.get(i).getAddonTypeValues();
                    int size = mAddonTypeValues.size();
                    StringBuilder mCaseTypeString = new StringBuilder();
                    for (int j = 0; j < size; j++) {
                        int addonTypeValueId = mAddonTypeValues.get(j).getId();
                        if (mAddonTypeValues.get(j).getHasChild() && addonTypeValueId == selected_id) {
                            ArrayList<AddonOptionType> mAddonOptionsTypes = (ArrayList<AddonOptionType>) mAddonTypeValues.get(j).getAddonOptionTypes();
                            int length1 = mAddonOptionsTypes.size();
                            for (int k = 0; k < length1; k++) {
                                String pname = mAddonOptionsTypes.get(k).getPName();
                                if (pname.equalsIgnoreCase("standard stitching options")) {
                                    mAddonTypeValues.get(j).setSelectedStandardStitchingSize(mAddonOptionsTypes.get(k).getSelectedId());
                                } else {
                                    pname = pname.replaceAll("Select", "");
                                    if (mAddonOptionsTypes.get(k).getOptionType().equals("checkbox")) {
                                        continue;
                                    }
                                    if (mCaseTypeString.toString().equalsIgnoreCase("")) {
                                        if (mAddonOptionsTypes.get(k).getSelectedId() != null) {
                                            mCaseTypeString.append(pname).append(":").append(mAddonOptionsTypes.get(k).getSelectedId());
                                        }

                                    } else {
                                        if (mAddonOptionsTypes.get(k).getSelectedId() != null) {
                                            mCaseTypeString.append(", ").append(pname).append(":").append(mAddonOptionsTypes.get(k).getSelectedId());
                                        }
                                    }


                                }

                            }
                            if (mAddonTypeValues.get(j).getSelectedStandardStitchingSize() != null) {
                                mCaseTypeString.insert(0, "Standard Stitching Size:size-" + mAddonTypeValues.get(j).getSelectedStandardStitchingSize() + ", ");
                            }
                        }
                    }
                    mAddonJsonObject.put("addon_type_value_id", String.valueOf(selected_id));
                    // When can-can is selected and this addon's id equals mCanCanID, each option
                    // type whose id is in mCanCanOptions adds "name:first value name" to the
                    // notes. addon_option_type_id then carries the list's toString, such as "[3,
                    // 7]", or "" when the list is empty.
                    if (canCanSelected) {
                        if (selected_id == mCanCanID && mCanCanOptions != null) {
                            List<AddonOptionType> mAddOnOptionTypes = mAddonTypeValue.getAddonOptionTypes();
                            for (int k = 0; k < mAddOnOptionTypes.size(); k++) {
                                if (mCanCanOptions.contains(mAddOnOptionTypes.get(k).getId().toString())) {
                                    String pName = mAddOnOptionTypes.get(k).getPName();
                                    if (mCaseTypeString.toString().equalsIgnoreCase("")) {
                                        mCaseTypeString.append(pName).append(":").append(((AddonOptionValue) mAddOnOptionTypes.get(k).getAddonOptionValues().get(0)).getPName());
                                    } else {
                                        mCaseTypeString.append(", ").append(pName).append(":").append(((AddonOptionValue) mAddOnOptionTypes.get(k).getAddonOptionValues().get(0)).getPName());
                                    }
                                }
                            }

                        }
                    }
                    mAddonJsonObject.put("notes", mCaseTypeString.toString());
                    if (canCanSelected) {
                        if (selected_id == mCanCanID) {
                            if (mCanCanOptions != null && mCanCanOptions.size() > 0) {
                                mAddonJsonObject.put("addon_option_type_id", mCanCanOptions.toString());
                            } else {
                                mAddonJsonObject.put("addon_option_type_id", "");
                            }
                        }
                    }
                    // Addons are keyed by their index as a string: "0", "1" and so on.
                    mAddonTypeJSONObject.put(String.valueOf(i), mAddonJsonObject);
                }

                mProductsJSONObject.put("line_item_addons_attributes", mAddonTypeJSONObject);
            }
            // "source" carries the listing type, which may be null.
            mProductsJSONObject.put("source", mListingType);

            JSONArray mLineItemsJSONArray = new JSONArray();
            mLineItemsJSONArray.put(mProductsJSONObject);
            // Each extra product becomes its own line item. org.json removes a key that is put
            // with a null value, so an entry without a variant sends only design_id.
            if (mAddonHashMap != null) {
                for (Map.Entry<String, String> entry : mAddonHashMap.entrySet()) {
                    JSONObject mAddonJSONObject = new JSONObject();
                    mAddonJSONObject.put("design_id", entry.getKey());
                    if (entry.getValue() != null) mAddonJSONObject.put("variant_id", entry.getValue());
                    else mAddonJSONObject.put("variant_id", null);
                    mLineItemsJSONArray.put(mAddonJSONObject);
                }
            }
            lineItemsObject.put("line_items", mLineItemsJSONArray);


            Logger.d("debuglogging", TAG + " : startAddingToCart() : line item object : " + lineItemsObject.toString());
            Log.d("lineItemObject", lineItemsObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Token", getString(R.string.token));
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        // The cart request also carries the FCM token. Login headers are added whenever the user
        // is logged in, since this URL is always the API host.
        headers.put("Fcm-Token", mSharedPreferencesManager.getFCMToken());
        if (mAppSharedPrefs.getLoggedIn()) {
            try {
                JSONObject mLoginJSONObject = new JSONObject(mSharedPreferencesManager.getLoginResponse());
                JSONObject mLoginHeadersJSONObject = mLoginJSONObject.getJSONObject("mHeaders");
                headers.put("access-token", mLoginHeadersJSONObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", mLoginHeadersJSONObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", mLoginHeadersJSONObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", mLoginHeadersJSONObject.getJSONArray("uid").get(0).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
        Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.POST)
                .setBodyJson(lineItemsObject)
                .setHeaders(headers)
                .build();

        mAddToCartAsync = new AddToCartAsync(this, getActivity());
        mAddToCartAsync.executeTask(request);
    }

    /**
     * Does nothing before the product has loaded. If the addon check passes, or can-can is
     * selected, it sends the request when the network is available. Otherwise the adapter is asked
     * to point at the first unselected option.
     */
    private void addToCart() {
        if (mProductDetail != null) {
            HashMap<String, Integer> mUnSelectedDropDownHashMap = checkLineItemAddons();
            if (mUnSelectedDropDownHashMap == null || canCanSelected) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    startAddingToCart();


                } else {
                    Utils.showSnackbar(getString(R.string.no_internet), getActivity());
                }
            } else {
                if (mAdapter != null) {
                    if (!canCanSelected)
                        mAdapter.notifyUnSelectedView(mRecyclerView, mUnSelectedDropDownHashMap, getActivity());
                }
            }
        }

    }

    /**
     * Returns null when the addon selections are complete or the check does not apply: no adapter,
     * remote dropdown flag off, or no addon types. Otherwise it returns the indices of the first
     * failing spot under the keys addonType, addonTypeValue and addonOptionType, for example
     * {addonType=0, addonTypeValue=1, addonOptionType=2}. Only the selected value of each type is
     * checked, and only when it has standard stitching sizes and child options.
     */
    private HashMap<String, Integer> checkLineItemAddons() {
        if (mAdapter != null && mFirebaseRemoteConfig.getBoolean(EventManager.CUSTOMIZATION_DROPDOWN)) {
            if (mAddOnType == null || mAddOnType.isEmpty()) {
                return null;
            }
            List<Integer> addOnOptionsIds = mAdapter.getAddOnOptionIds();
            int length = addOnOptionsIds.size();
            HashMap<String, Integer> errorLocation = new HashMap<>();

            for (int i = 0; i < length; i++) {
                int selected_id = addOnOptionsIds.get(i);
                errorLocation.put("addonType", i);
                List<AddonTypeValue> mAddonTypeValues = mAddOnType.get(i).getAddonTypeValues();
                int size = mAddonTypeValues.size();
                for (int j = 0; j < size; j++) {
                    AddonTypeValue addonTypeValue = mAddonTypeValues.get(j);
                    Log.d(TAG, "checkLineItemAddons: addonOptionTypeValue " + addonTypeValue.getPName());
                    errorLocation.put("addonTypeValue", j);
                    if (addonTypeValue.getStandardStichingSizes() != null) {
                        if (addonTypeValue.getId() == selected_id) {
                            if (addonTypeValue.getHasChild()) {
                                ArrayList<AddonOptionType> mAddonOptionsTypes = (ArrayList<AddonOptionType>) addonTypeValue.getAddonOptionTypes();

                                int length1 = mAddonOptionsTypes.size();
                                for (int k = 0; k < length1; k++) {
                                    AddonOptionType addOnOptionType = mAddonOptionsTypes.get(k);
                                    errorLocation.put("addonOptionType", k);
                                    String selectedName = addOnOptionType.getPName();
                                    boolean plusSizeEnabled = false;

                                    if (((AddonType) mProductDetail.getAddonTypes().get(0)).getPlusSizeEnable() != null) {
                                        plusSizeEnabled = ((AddonType) mProductDetail.getAddonTypes().get(0)).getPlusSizeEnable();
                                    }

                                    // With plus size off on the first addon type, any blank option
                                    // fails here. The name rules below therefore decide only when
                                    // plus size is on and the option is blank.
                                    if (StringUtils.isBlank(addOnOptionType.getSelectedId())) {
                                        if (!plusSizeEnabled) {
                                            return errorLocation;
                                        }
                                    }

                                    selectedName = selectedName.trim().toLowerCase();
                                    String addonOptionTypeSelectedId = addOnOptionType.getSelectedId();

                                    // Blouse stitching options depend on whether the plus size buttons were clicked
                                    if (addonTypeValue.getPName().toLowerCase().trim().contentEquals("regular blouse stitching")) {
                                        if (plusSizeButtonClicked) {
                                            HashSet<String> allowedOptions = new HashSet<>();
                                            allowedOptions.add("select plus size");
                                            allowedOptions.add("select fabric color");
                                            if (allowedOptions.contains(selectedName)) {
                                                if (StringUtils.isBlank(addonOptionTypeSelectedId)) {
                                                    return errorLocation;
                                                }
                                            }
                                        } else {
                                            if (selectedName.trim().toLowerCase().contentEquals("standard stitching options")) {
                                                if (StringUtils.isBlank(addonOptionTypeSelectedId)) {
                                                    return errorLocation;
                                                }
                                            }
                                        }

                                    } else if (addonTypeValue.getPName().toLowerCase().trim().contentEquals("custom blouse stitching")) {
                                        if (customStitchingPlusButton) {
                                            if (StringUtils.isBlank(addOnOptionType.getSelectedId())) {
                                                return errorLocation;
                                            }
                                        } else {
                                            if (selectedName.trim().toLowerCase().contentEquals("select bust size")) {
                                                if (StringUtils.isBlank(addonOptionTypeSelectedId)) {
                                                    return errorLocation;
                                                }
                                            }
                                        }

                                    } else {
                                        if (StringUtils.isBlank(addOnOptionType.getSelectedId())) {
                                            return errorLocation;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * Only for logged-in users. Quick COD starts this in the background, and the result lands in
     * preferences through loadAddressSuccess.
     */
    @Override
    public void loadAddressList() {
        if (mAppSharedPrefs.getLoggedIn()) {
            SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
            String url = "https://api.shop.example/api/v1/" + "user/addresses";
            HashMap<String, String> headers = new HashMap<>();
            try {
                headers.put("Token", getString(R.string.token));
                headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
                JSONObject mLoginJSONObject = new JSONObject(mSharedPreferencesManager.getLoginResponse());
                JSONObject mLoginHeadersJSONObject = mLoginJSONObject.getJSONObject("mHeaders");
                headers.put("access-token", mLoginHeadersJSONObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", mLoginHeadersJSONObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", mLoginHeadersJSONObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", mLoginHeadersJSONObject.getJSONArray("uid").get(0).toString());
                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());
                headers.put("Sub-App", EventManager.SUB_APP);
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
            Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();

            new ListAddressAsync(this, getActivity()).executeTask(request);
        }
    }

    /**
     * 200 replaces the stored addresses, 204 clears them, and any other code goes to
     * loadAddressFailed.
     */
    @Override
    public void loadAddressSuccess(Response response) {
        if (isAdded()) {
            if (response.getResponseCode() == 200) {
                mAppSharedPrefs.clearAddresses();
                getData(response.getBody());
            } else if (response.getResponseCode() == 204) {
                mAppSharedPrefs.clearAddresses();
            } else {
                loadAddressFailed(response);
            }
        }
    }

    /**
     * Code 0 shows no internet. 422 shows the body's "errors" text as a toast while added.
     * Anything else shows a generic snackbar.
     */
    @Override
    public void loadAddressFailed(Response response) {
        if (response.getResponseCode() == 0) {
            showSnackBar(getString(R.string.no_internet));
        } else if (response.getResponseCode() == 422) {
            if (isAdded()) {
                try {
                    JSONObject jsonObjectdata = new JSONObject(response.getBody());
                    Toast.makeText(getActivity(), jsonObjectdata.getString("errors"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString());
                }
            }
        } else {
            showSnackBar(getString(R.string.problem_loading_data));
        }
    }

    /**
     * Snackbar on the activity's content view with a light background; its action has no listener.
     */
    private void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.light_white));
        snackbar.show();
    }

    /**
     * Normalises each address's default flag: a NullPointerException while reading the flag sets
     * it to 0, and a 1 stays 1. The list is then stored as JSON in preferences.
     */
    private void getData(String body) {
        ListOfAddress mListOfAddress = new Gson().fromJson(body, ListOfAddress.class);
        ArrayList<Address> mListOfAddresses = mListOfAddress.getAddresses();
        Logger.d(TAG, "Total names" + mListOfAddress.getAddresses());
        for (int i = 0; i < mListOfAddresses.size(); i++) {
            try {
                if (mListOfAddresses.get(i).getDefault() == 1) {
                    mListOfAddresses.get(i).setDefault(1);
                }
            } catch (NullPointerException npe) {
                mListOfAddresses.get(i).setDefault(0);
                crashlytics.log(TAG + " \n" + npe.toString());
            }
        }
        AddressArray addressArray = new AddressArray();
        addressArray.setAddresses(mListOfAddresses);
        String addressInfo = new Gson().toJson(addressArray);
        mAppSharedPrefs.setAddresses(addressInfo);
        Logger.v(TAG, "Robin Address: " + "ProductDetailWithSimilar " + mAppSharedPrefs.getAddresses());
    }

    /**
     * Dismisses the progress dialog first. On 200 with COD available, the pincode is saved and the
     * item goes to the cart through addToCart; with mQuickCodClicked still set, a successful cart
     * response then opens QuickCodActivity. COD unavailable only shows a toast. Other codes go to
     * onCodLoadingFailed.
     */
    @Override
    public void onCodLoaded(Response response) {
        if (mProgressDialog != null) mProgressDialog.dismiss();
        String responseBody = response.getBody();
        Gson gson = new Gson();
        if (response.getResponseCode() == 200) {
            COD cod = gson.fromJson(responseBody, COD.class);
            if (cod.getCod()) {
                mAppSharedPrefs.setPincode(strPinCode);
                Toast.makeText(getActivity(), getResources().getString(R.string.cod_available), Toast.LENGTH_SHORT).show();
                addToCart();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.cod_unavailable), Toast.LENGTH_LONG).show();
            }
            mEndTime = System.currentTimeMillis();
            tagCodLoadSuccess(response);
        } else {
            onCodLoadingFailed(response);
        }
    }

    /**
     * The messages appear 900 ms later and only if the fragment is still added. Code 0 shows no
     * internet, 500 a server error, and any other code nothing.
     */
    @Override
    public void onCodLoadingFailed(Response response) {
        if (mProgressDialog != null) mProgressDialog.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                int responseCode = response.getResponseCode();
                if (responseCode == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else if (responseCode == 500) {
                    Utils.showSnackbar("Server error", getActivity());
                }
            }
        }, 900);
        mEndTime = System.currentTimeMillis();
        tagCodLoadFailed(response);
    }

    /**
     * Duration is measured from the mStartTime set when the pincode check started.
     */
    private void tagCodLoadSuccess(Response response) {
        EventManager.log("Cod load success. " + this.mProductDetail.getId().toString());
        double timeTakenToComplete = mEndTime - mStartTime;
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTakenToComplete));
        properties.put("COD Pincode", strPinCode);
        EventManager.setClevertapEvents("Check COD Load Success", properties);
    }

    private void tagCodLoadFailed(Response response) {
        EventManager.log("Cod load failed . " + this.mProductDetail.getId().toString());
        double timeTakenToComplete = mEndTime - mStartTime;
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTakenToComplete));
        properties.put("Response", response.getBody());
        properties.put("Response Code", String.valueOf(response.getResponseCode()));
        properties.put("Request URL", response.getRequest().getUrl());
        EventManager.setClevertapEvents("Check COD Load Failure", properties);
    }

    /**
     * Unregisters the receiver before super.onDestroy. Clears the static wishlist listener only
     * when it still holds this adapter, and cancels each task that is still running.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginLogoutReceiver);
        super.onDestroy();
        if (mAdapter != null) mAdapter.onFragmentDestroy();
        if (mWishlistListener == mAdapter) mWishlistListener = null;
        if (mAddToCartAsync != null && !mAddToCartAsync.isCancelled()) {
            mAddToCartAsync.cancel(true);
            mAddToCartAsync = null;
        }
        if (mBuyNowAddToCartDisplayListener != null) mBuyNowAddToCartDisplayListener = null;
        if (mAsync != null && !mAsync.isCancelled()) mAsync.cancel(true);
        if (mGetSimilarProductsAsync != null && !mGetSimilarProductsAsync.isCancelled()) {
            mGetSimilarProductsAsync.cancel(true);
            mGetSimilarProductsAsync = null;
        }
        if (mSetUserRecentProductsAsync != null && !mSetUserRecentProductsAsync.isCancelled()) {
            mSetUserRecentProductsAsync.cancel(true);
            mSetUserRecentProductsAsync = null;
        }
        if (productDetailTabAsync != null && !productDetailTabAsync.isCancelled()) {
            productDetailTabAsync.cancel(true);
            productDetailTabAsync = null;
        }
        if (mValidateReviewerAsync != null && !mValidateReviewerAsync.isCancelled()) {
            mValidateReviewerAsync.cancel(true);
            mValidateReviewerAsync = null;

        }
        if (mCodAsync != null && !mCodAsync.isCancelled()) {
            mCodAsync.cancel(true);
            mCodAsync = null;
        }

    }

    /**
     * Stops the adapter's player when the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopplayer(true);
        }
    }

    /**
     * Shows "Verifying..." and checks whether the user may rate designId, adding login headers as
     * the product request does. The result arrives in onValidateReview.
     */
    @Override
    public void validateReview(Integer designId) {
        mProgressDialog = ProgressDialog.show(getActivity(), null, "Verifying...");
        mProgressDialog.setCancelable(true);
        String url = "https://api.shop.example/api/v1/" + "user/reviewer?design_id=" + designId;
        SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("Token", getString(R.string.token));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        if (mAppSharedPrefs.getLoggedIn()) {
            try {
                JSONObject mLoginJSONObject = new JSONObject(mSharedPreferencesManager.getLoginResponse());
                JSONObject mLoginHeadersJSONObject = mLoginJSONObject.getJSONObject("mHeaders");
                headers.put("access-token", mLoginHeadersJSONObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", mLoginHeadersJSONObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", mLoginHeadersJSONObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", mLoginHeadersJSONObject.getJSONArray("uid").get(0).toString());
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
        Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(headers)
                .build();

        mValidateReviewerAsync = new ValidateReviewerAsync(this, designId);
        mValidateReviewerAsync.executeTask(request);

    }

    /**
     * 200 opens WriteReviewDialogFragment targeted at this fragment. 403 explains that a purchase
     * is needed first. 0 means no internet, and any other code shows a generic error.
     */
    @Override
    public void onValidateReview(Response response, Integer designId) {
        if (isAdded()) {
            if (mProgressDialog != null) mProgressDialog.dismiss();
            if (response.getResponseCode() == 0) {
                Utils.showSnackbar(getResources().getString(R.string.no_internet), getActivity());
            } else if (response.getResponseCode() == 200) {
                WriteReviewDialogFragment mWriteReviewDialogFragment =
                        WriteReviewDialogFragment.newInstance(mAppSharedPrefs.getUserName(), designId, null, null, null);
                mWriteReviewDialogFragment.setTargetFragment(this, 0);
                mWriteReviewDialogFragment.show(getActivity().getSupportFragmentManager(), "");
            } else if (response.getResponseCode() == 403) {
                Utils.showSnackbar("You need to have successful purchase history before you can review this product.", getActivity());
            } else {
                Utils.showSnackbar("Some Error Occurred", getActivity());
            }
        }
    }

    /**
     * The host activity must implement BuyNowAddToCartDisplayListener; otherwise the cast throws
     * ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBuyNowAddToCartDisplayListener = (BuyNowAddToCartDisplayListener) getActivity();
    }

    /**
     * With variants and no size chosen, the sizes row is animated, unless can-can is selected, in
     * which case nothing happens. With a size chosen, or without variants, products with addon
     * types go to the customization step and others go straight to addToCart. Any exception is
     * logged with the product as JSON and shown as a generic error.
     */
    @Override
    public void onAddToCartClicked() {
        try {
            mPlaceOrderClicked = false;
            mQuickCodClicked = false;
            if (mProductDetail != null && mProductDetail.getVariants() != null
                    && mProductDetail.getVariants().size() != 0) {
                if (!isSelectSize) {
                    if (!canCanSelected) {
                        Log.d("ProductDetailActivity", "onAddToCartClicked: first if ");
                        mAdapter.animateHorizontalScrollView(mRecyclerView);
                    }
                } else {
                    if (mProductDetail.getAddonTypes() != null && mProductDetail.getAddonTypes().size() > 0) {
                        Log.d("ProductDetailActivity", "onAddToCartClicked: first else if ");

                        showCustomizationDialog();
                    } else {
                        Log.d("ProductDetailActivity", "onAddToCartClicked: first else ");

                        addToCart();
                    }
                }
            } else {
                if (mProductDetail != null && mProductDetail.getAddonTypes() != null && mProductDetail.getAddonTypes().size() > 0) {
                    Log.d("ProductDetailActivity", "onAddToCartClicked: Second else if ");
                    showCustomizationDialog();
                } else {
                    addToCart();
                }
            }
        } catch (Exception e) {
            String info = new Gson().toJson(mProductDetail);
            CrashReportManager.logException(1, TAG, info, e);
            crashlytics.log(TAG + " " + info + "\n" + e.toString());
            Utils.showSnackBar(getString(R.string.some_error_occured), getActivity(), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * Same decision as onAddToCartClicked, but it marks buy now and does not check can-can when no
     * size is chosen.
     */
    @Override
    public void onBuyNowClicked() {
        try {
            mPlaceOrderClicked = true;
            mQuickCodClicked = false;
            if (mProductDetail != null && mProductDetail.getVariants() != null
                    && mProductDetail.getVariants().size() != 0) {
                if (!isSelectSize) {
                    mAdapter.animateHorizontalScrollView(mRecyclerView);
                } else {
                    if (mProductDetail.getAddonTypes() != null && mProductDetail.getAddonTypes().size() > 0) {
                        showCustomizationDialog();
                    } else {
                        addToCart();
                    }
                }
            } else {
                if (mProductDetail != null && mProductDetail.getAddonTypes() != null && mProductDetail.getAddonTypes().size() > 0) {
                    showCustomizationDialog();
                } else {
                    addToCart();
                }
            }
        } catch (Exception e) {
            String info = new Gson().toJson(mProductDetail);
            CrashReportManager.logException(1, TAG, info, e);
            crashlytics.log(TAG + " " + info + "\n" + e.toString());
            Utils.showSnackBar(getString(R.string.some_error_occured), getActivity(), Snackbar.LENGTH_SHORT);
        }
    }


    /**
     * The dialog's selected ids replace the add-on option ids and types that startAddingToCart
     * reads. Quick COD asks for the pincode first, as without customization.
     */
    @Override
    public void onCustomizationSelected(ArrayList caseType, List<AddonType> mAddonType) {
        Logger.d(TAG, caseType.toString());
        addOnOptionsIds = caseType;
        mAddOnType = mAddonType;
        // Buy now is checked before quick COD; with neither set, the item is simply added to the
        // cart.
        if (mPlaceOrderClicked) {
            placeOrder();
        } else if (mQuickCodClicked) {
            getPincodeFromUser();
        } else {
            addToCart();
        }

    }

    /**
     * When logged out, the login fragment is shown and mQuickCodClicked stays set, so the login
     * broadcast restarts this method. When logged in, addresses are refreshed, then the size,
     * customization and pincode steps follow, with a "Select your size" prompt if no size is
     * chosen.
     */
    @Override
    public void onQuickCodClicked() {
        try {
            mQuickCodClicked = true;
            mPlaceOrderClicked = false;
            if (!mAppSharedPrefs.getLoggedIn()) {
                mAppSharedPrefs.clearLoginFragmentShown();
                Bundle lBundle = new Bundle();
                lBundle.putString("title", "You need to Log in for Quick COD\n\nConnect using");
                lBundle.putString("Source", CartFragment.TAG);
                ((BaseMenuActivity) getActivity()).showLoginFragment(lBundle);
            } else {
                loadAddressList();
                if (mProductDetail != null && mProductDetail.getVariants() != null
                        && mProductDetail.getVariants().size() != 0) {
                    if (!isSelectSize) {
                        Utils.showSnackbar("Select your size", getActivity());
                        mAdapter.animateHorizontalScrollView(mRecyclerView);
                    } else {
                        if (mProductDetail.getAddonTypes() != null && mProductDetail.getAddonTypes().size() > 0) {
                            showCustomizationDialog();
                        } else {
                            getPincodeFromUser();
                        }
                    }
                } else {
                    if (mProductDetail != null && mProductDetail.getAddonTypes() != null && mProductDetail.getAddonTypes().size() > 0) {
                        showCustomizationDialog();
                    } else {
                        getPincodeFromUser();
                    }
                }
            }
        } catch (Exception e) {
            String info = new Gson().toJson(mProductDetail);
            Logger.v(TAG, e.toString());
            CrashReportManager.logException(1, TAG, info, e);
            crashlytics.log(TAG + " " + info + "\n" + e.toString());
            Utils.showSnackBar(getString(R.string.some_error_occured), getActivity(), Snackbar.LENGTH_SHORT);
        }
    }

    /**
     * The positive button's listener is attached in the show listener so that an invalid pincode
     * or no network keeps the dialog open; an AlertDialog would otherwise close on any button
     * click. A stored pincode is prefilled.
     */
    private void getPincodeFromUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Check Cod Availability");
        final EditText input = new EditText(getActivity());
        input.setHint(getResources().getString(R.string.enter_pin_code));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        FrameLayout layout = new FrameLayout(getActivity());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        input.setLayoutParams(params);
        layout.addView(input);
        builder.setView(layout);
        builder.setPositiveButton("Check", null);
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            mQuickCodClicked = false;
            dialog.cancel();
        });
        AlertDialog dialog = builder.create();
        String pincode = mAppSharedPrefs.getPincode();
        if (pincode != null && !pincode.equalsIgnoreCase("")) {
            input.setText(mAppSharedPrefs.getPincode());
        }
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            boolean wantToCloseDialog = false;
            if (Utils.isNetworkAvailable(getActivity())) {
                strPinCode = input.getText().toString();
                // Accepts text whose trimmed form has six characters, such as "560001"; "5600"
                // gets an invalid-pincode toast. Any running COD check is cancelled before the new
                // one starts, and dismissing the progress dialog cancels it too.
                if (!strPinCode.trim().equalsIgnoreCase("") && strPinCode.trim().length() == 6) {
                    wantToCloseDialog = true;
                    mProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Checking COD Availability ...", true);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setOnDismissListener(progressDialog -> {
                        if (mCodAsync != null) {
                            mCodAsync.cancel(true);
                        }
                    });
                    if (mCodAsync != null) {
                        mCodAsync.cancel(true);
                    }

                    Utils.hideSoftKeyboard(getActivity(), input);
                    mCodAsync = new CodAsync(this);
                    String codURL = "https://api.shop.example/api/v1/" + "/designs/" + mProductDetail.getId() + "/cod?pincode=" + strPinCode;
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity().getApplicationContext()));
                    headers.put("Token", getActivity().getString(R.string.token));
                    headers.put("app_source", NetworkUtil.getSource());
                    headers.put("app_version", NetworkUtil.getAppVersion());
                    Request request = new Request.RequestBuilder(codURL, Request.RequestTypeEnum.GET)
                            .setHeaders(headers)
                            .build();
                    mCodAsync.executeTask(request);
                    // The entered pincode is stored as the user pincode as soon as the check
                    // starts. setPincode in onCodLoaded stores it only when COD is available.
                    mAppSharedPrefs.setUserPincode(strPinCode);
                    mStartTime = System.currentTimeMillis();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.invalid_pincode), Toast.LENGTH_SHORT).show();
                }

            } else {
                Utils.showSnackbar(getResources().getString(R.string.no_internet), getActivity());
            }
            if (wantToCloseDialog) {
                dialogInterface.dismiss();
            }
        }));
        dialog.show();
    }

    /**
     * With the dropdown flag off, the dialog receives the product as JSON plus the currency symbol
     * and answers through onCustomizationSelected. With the flag on, the selections are already
     * made on the page, so the flow goes straight to the next step chosen by the click flags.
     */
    private void showCustomizationDialog() {
        if (!mFirebaseRemoteConfig.getBoolean(EventManager.CUSTOMIZATION_DROPDOWN)) {
            String responsebody = new Gson().toJson(mProductDetail);
            Bundle mBundle = new Bundle();
            mBundle.putString("productDetailResponse", responsebody);

            mBundle.putString("symbol", strSymbol);
            CustomizationDialogFragment mCustomizationDialogFragment = CustomizationDialogFragment.newInstance(mBundle,
                    ProductDetailWithSimilarProductsFragment.this);
            mCustomizationDialogFragment.show(getActivity().getSupportFragmentManager(), null);
            EventManager.log("Customization Dialog Started. " + mProductId);
        } else {
            if (mPlaceOrderClicked) {
                placeOrder();
            } else if (mQuickCodClicked) {
                getPincodeFromUser();
            } else {
                addToCart();
            }
        }
    }


    /**
     * Replaces the extra products map that startAddingToCart turns into line items.
     */
    @Override
    public void addAddonToCart(HashMap<String, String> addonHashMap) {
        this.mAddonHashMap = addonHashMap;
    }

    /**
     * Replaces the option ids that startAddingToCart adds for the can-can addon.
     */
    @Override
    public void addCanCanToLineItem(List<String> canCanOptions) {
        this.mCanCanOptions = canCanOptions;
    }


    /**
     * Shows the login fragment with a wishlist title; the host must be a BaseMenuActivity.
     */
    @Override
    public void showLoginDialog() {
        final FragmentActivity mFragmentActivity = getActivity();
        if (isAdded() && mFragmentActivity != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("title", "Log in to add to Wishlist\n\nConnect using");

            ((BaseMenuActivity) requireActivity()).showLoginFragment(mBundle);
        }
    }

    /**
     * Forwards to ProductDetailActivity; the cast requires that host.
     */
    @Override
    public void toggleWishListButton(boolean addedToWishList) {
        final FragmentActivity mFragmentActivity = getActivity();
        if (isAdded() && mFragmentActivity != null) {
            ((ProductDetailActivity) requireActivity()).toggleWishListButton(addedToWishList);
        }
    }

    /**
     * Shows the activity's cart and wishlist banner with the message, only while added.
     */
    @Override
    public void showWishListToast(String message) {
        if (isAdded()) {
            ((ProductDetailActivity) getActivity()).toggleAddToCartAndWishlist(true, message);
        }
    }

    @Override
    public void showSnackbar(String message) {
        if (isAdded()) {
            Utils.showSnackBar(message, getActivity(), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Dismisses the progress dialog while added, tags the failure for the flow that started it
     * (clearing the quick COD flag), then shows no internet for code 0 or the first error from the
     * body. For {"errors":{"quantity":["is out of stock"]}}, the snackbar reads "quantity is out
     * of stock". A body that does not parse is only logged.
     */
    @Override
    public void addedToCartFailed(Response response) {
        if (isAdded()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        if (mPlaceOrderClicked) {
            tagBuyNowCLickFailedEvent(response);
        } else if (mQuickCodClicked) {
            tagQuickCodClickFailedEvent(response);
            mQuickCodClicked = false;
        } else {
            tagAddToCartFailEvent(response);

        }
        if (response.getResponseCode() == 0) {
            Utils.showSnackBar(getString(R.string.no_internet), getActivity(), Snackbar.LENGTH_SHORT);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.getBody());
                jsonObject = jsonObject.getJSONObject("errors");
                String errorMessage = "";
                Iterator<String> iterator = jsonObject.keys();
                if (iterator.hasNext()) {
                    errorMessage = iterator.next();
                    // The first key of "errors" is the field name. getJSONArray throws if its
                    // value is not an array, which sends the handler to the catch.
                    if (jsonObject.getJSONArray(errorMessage) instanceof JSONArray) {
                        errorMessage += (" " + jsonObject.getJSONArray(errorMessage).get(0).toString());
                    }
                }
                Utils.showSnackBar(errorMessage, getActivity(), Snackbar.LENGTH_SHORT);
            } catch (Exception e) {
                Logger.v("", "Exception: " + e.toString());
                crashlytics.log(TAG + " Add to cart Response issue " + response.getBody()
                        + "\n" + e.toString());
            }
        }
    }

    /**
     * Toast shown only while the fragment is added.
     */
    private void addToCartFailed(String errorMessage) {
        if (isAdded()) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logged under both the failure name and the generic click name, then as a new-style "Add To
     * Cart" event whose Source is "Story Widget" or "Product Detail".
     */
    private void tagAddToCartFailEvent(Response response) {
        EventManager.log("Add to cart failed. " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product State", mProductDetail.getState());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        if (mProductDetail.getProductOffer() != null && mProductDetail.getProductOffer().getType() != null
                && mProductDetail.getProductOffer().getMsg() != null &&
                !mProductDetail.getProductOffer().getMsg().equals("")) {
            properties.put("Product Offer", mProductDetail.getProductOffer().getType() + " : " + mProductDetail.getProductOffer().getMsg());
        }
        // Reading the request URL can throw; the properties already added are kept.
        try {
            properties.put("Response", response.getBody());
            properties.put("Response Code", String.valueOf(response.getResponseCode()));
            properties.put("Request URL", response.getRequest().getUrl());
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }

        EventManager.tagEvent("Add To Cart Click Failed", properties);
        EventManager.tagEvent("Add To Cart Clicked", properties);

//        Do New style Events from here
        HashMap<String, String> mNewEventProperties = new HashMap<>();
        mNewEventProperties.put("Event State", "Failure");
        String eventSource = "";
        if (mListingType != null && mListingType.equals("Story Widget"))
            eventSource = "Story Widget";
        else
            eventSource = "Product Detail";
        mNewEventProperties.put("Source", eventSource);
        mNewEventProperties.put("Email Id", NewEventManager.getEmailId());
        mNewEventProperties.put("productId", mProductDetail.getId().toString());
        mNewEventProperties.put("productTitle", mProductDetail.getTitle());
        mNewEventProperties.put("Product Category", mProductDetail.getCategoryName());
        mNewEventProperties.put("Product Designer", mProductDetail.getDesigner().getName());
        mNewEventProperties.put("Product Quantity", mProductDetail.getQuantity().toString());
        mNewEventProperties.put("Product State", mProductDetail.getState());

        if (mProductDetail.getPrice() != null) {
            mNewEventProperties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            mNewEventProperties.put("Product Price", "Error");
        }

        mNewEventProperties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        try {

            mNewEventProperties.put("Request URL", response.getRequest().getUrl());
            mNewEventProperties.put("Response", response.getBody());
            mNewEventProperties.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            mNewEventProperties.put("Request URL", "exception");
            mNewEventProperties.put("Response", "exception");
            mNewEventProperties.put("Response Code", "exception");
        }
        NewEventManager.tagNewEvent("Add To Cart", mNewEventProperties);
    }

    /**
     * On 200, buy now opens CartActivity, quick COD opens QuickCodActivity with the checked
     * pincode, and plain add to cart shows either the activity's go-to-cart banner or a snackbar,
     * depending on the "goto_cart_button" flag. All three then send add-to-cart analytics, one
     * complete-the-look event per extra product, an "add_to_cart_success" broadcast and a cart
     * count refresh. Any other code is tagged and its first error shown; a body that fails to
     * parse falls back to addedToCartFailed.
     */
    @Override
    public void addedToCartSuccessful(Response response) {
        if (isAdded()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (response.getResponseCode() == 200) {
                if (mPlaceOrderClicked) {
                    tagBuyNowCLickSuccessEvent(response);
                    Intent mIntent = new Intent(getActivity(), CartActivity.class);
                    if (mListingType != null && mListingType.equals("Story Widget")) {
                        mIntent.putExtra("Source", "Story Widget");
                    } else {
                        mIntent.putExtra("Source", "Product Detail");
                    }
                    startActivity(mIntent);
                    mPlaceOrderClicked = false;
                } else if (mQuickCodClicked) {
                    tagQuickCodClickSuccessEvent();
                    startQuickCodActivity(strPinCode);
                    mQuickCodClicked = false;
                } else {
                    tagAddToCartSuccessEvent(response);
                    if (mFirebaseRemoteConfig.getBoolean("goto_cart_button")) {
                        ((ProductDetailActivity) requireActivity()).toggleAddToCartAndWishlist(true, "Item added to Cart");
                    } else {
                        Utils.showSnackBar("Added to cart", requireActivity(), Snackbar.LENGTH_SHORT);
                    }
                }
                // The discount price is passed for both price arguments, with the currency taken
                // from the response headers.
                FirebaseAnalyticsManager.tagFirebaseAddToCartEvent(String.valueOf(mProductDetail.getId()), mProductDetail.getTitle(), mProductDetail.getCategoryName(), 1L, mProductDetail.getDiscountPrice(), mProductDetail.getDiscountPrice(), Utils.getCurrency(response.getHeaders(), getContext()));
                if (mAddonHashMap != null) {
                    for (Map.Entry<String, String> entry : mAddonHashMap.entrySet()) {
                        FirebaseAnalyticsManager.tagCompleteTheLookOpted(entry.getKey(), entry.getValue(), Utils.getCurrency(response.getHeaders(), getContext()));
                    }
                }
                Intent mIntent = new Intent("add_to_cart_success");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mIntent);
                if (getActivity() instanceof BaseMenuActivity) {
                    ((BaseMenuActivity) getActivity()).loadCartCount();
                }
            } else {
                try {
                    if (mPlaceOrderClicked) {
                        tagBuyNowCLickFailedEvent(response);
                    } else if (mQuickCodClicked) {
                        tagQuickCodClickFailedEvent(response);
                        mQuickCodClicked = false;
                    } else {
                        tagAddToCartFailEvent(response);
                    }
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    jsonObject = jsonObject.getJSONObject("errors");
                    String errorMessage = "";
                    Iterator<String> iterator = jsonObject.keys();
                    if (iterator.hasNext()) {
                        errorMessage = iterator.next();
                        // As in addedToCartFailed, getJSONArray throws for a non-array value,
                        // which leads to the catch and then to addedToCartFailed.
                        if (jsonObject.getJSONArray(errorMessage) instanceof JSONArray) {
                            errorMessage += (" " + jsonObject.getJSONArray(errorMessage).get(0).toString());
                        }
                    }
                    addToCartFailed(errorMessage);
                } catch (Exception e) {
                    Logger.v("", "Exception: " + e.toString());
                    crashlytics.log(TAG + " Add to cart Response issue " + response.getBody()
                            + "\n" + e.toString());
                    addedToCartFailed(response);
                }
            }
        }
    }

    /**
     * Sends an "add" product action through mTracker, with the listing type as custom dimension 3.
     */
    private void sendAddToCartDataToGA() {
        Product product = new Product()
                .setId(String.valueOf(mProductDetail.getId()))
                .setName(mProductDetail.getTitle())
                .setCustomDimension(3, mListingType);
        ProductAction productAction = new ProductAction("add");
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .addProduct(product)
                .setProductAction(productAction);
        mTracker.send(builder.build());
    }

    /**
     * Logged under both the failure name and the generic click name.
     */
    private void tagPlaceOrderClickFailedEvent(Response response) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Response", response.getBody());
        properties.put("Response Code", "" + response.getResponseCode());
        EventManager.tagEvent("Place Order Click Failure", properties);
        EventManager.tagEvent("Place Order Click", properties);
    }

    /**
     * Logged under both the success name and the generic click name, along with the sticky button
     * flag from remote config.
     */
    private void tagQuickCodClickSuccessEvent() {
        EventManager.log("Quick COD success. " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());

        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product State", mProductDetail.getState());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        properties.put("Quick COD Button Bottom", String.valueOf(mFirebaseRemoteConfig.getBoolean(EventManager.STICKY_BUTTON)));

        EventManager.tagEvent("Quick Cod Click Success", properties);
        EventManager.tagEvent("Quick Cod Clicked", properties);
    }

    /**
     * Like the success event, plus the response body, code and request URL when they can be read.
     */
    private void tagQuickCodClickFailedEvent(Response response) {
        EventManager.log("Quick cod order failed. " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product State", mProductDetail.getState());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        properties.put("Quick COD Button Bottom", String.valueOf(mFirebaseRemoteConfig.getBoolean(EventManager.STICKY_BUTTON)));
        try {
            properties.put("Response", response.getBody());
            properties.put("Response Code", String.valueOf(response.getResponseCode()));
            properties.put("Request URL", response.getRequest().getUrl());
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }
        EventManager.tagEvent("Quick Cod Click Failed", properties);
        EventManager.tagEvent("Quick Cod Clicked", properties);
    }

    /**
     * One success is reported under both the buy-now and go-to-cart names, in EventManager and in
     * the new event manager.
     */
    private void tagBuyNowCLickSuccessEvent(Response response) {
        EventManager.log("Buy now success. " + mProductDetail.getId().toString());
        HashMap properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());

        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product State", mProductDetail.getState());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        if (mProductDetail.getProductOffer() != null && mProductDetail.getProductOffer().getType() != null
                && mProductDetail.getProductOffer().getMsg() != null &&
                !mProductDetail.getProductOffer().getMsg().equals("")) {
            properties.put("Product Offer", mProductDetail.getProductOffer().getType() + " : " + mProductDetail.getProductOffer().getMsg());
        }

        EventManager.setClevertapEvents("Buy Now Click Success", properties);
        EventManager.setClevertapEvents("Buy Now Clicked", properties);
        EventManager.setClevertapEvents("Goto Cart Click Success", properties);
        EventManager.setClevertapEvents("Goto Cart Clicked", properties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Goto Cart Clicked", properties);


//        Do New style Events from here
        String eventSource = "";
        HashMap<String, String> mNewEventProperties = new HashMap<>();
        mNewEventProperties.put("Event State", "Success");
        // Source priority: the "Story Widget" listing first, then the deep-link source from either
        // the listing type or the Source argument, then "Product Detail".
        if (mListingType != null && mListingType.equals("Story Widget"))
            eventSource = "Story Widget";
        else if ((mListingType != null && mListingType.equals("Facebook Deep Link"))
                ||
                (getArguments() != null && getArguments().getString("Source") != null && getArguments().getString("Source").equals("Facebook Deep Link"))) {
            eventSource = "Facebook Deep Link";
        } else
            eventSource = "Product Detail";
        mNewEventProperties.put("Source", eventSource);
        mNewEventProperties.put("Email Id", NewEventManager.getEmailId());
        mNewEventProperties.put("productId", mProductDetail.getId().toString());
        mNewEventProperties.put("productTitle", mProductDetail.getTitle());
        mNewEventProperties.put("Product Category", mProductDetail.getCategoryName());
        mNewEventProperties.put("Product Designer", mProductDetail.getDesigner().getName());
        mNewEventProperties.put("Product Quantity", mProductDetail.getQuantity().toString());
        mNewEventProperties.put("Product State", mProductDetail.getState());

        if (mProductDetail.getPrice() != null) {
            mNewEventProperties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            mNewEventProperties.put("Product Price", "Error");
        }

        mNewEventProperties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));

        mNewEventProperties.put("Request URL", response.getRequest().getUrl());
        mNewEventProperties.put("Response", response.getBody());
        mNewEventProperties.put("Response Code", String.valueOf(response.getResponseCode()));

        NewEventManager.tagNewEvent("Buy Now Clicked", mNewEventProperties);
        NewEventManager.tagNewEvent("Goto Cart Clicked", mNewEventProperties);
    }

    /**
     * Logged under four names, covering failure and generic click for buy now and go to cart. The
     * new-style Source checks only the Source argument for the deep-link case.
     */
    private void tagBuyNowCLickFailedEvent(Response response) {
        EventManager.log("Buy now failed. " + response.getResponseCode() + " " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product State", mProductDetail.getState());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        if (mProductDetail.getProductOffer() != null && mProductDetail.getProductOffer().getType() != null
                && mProductDetail.getProductOffer().getMsg() != null &&
                !mProductDetail.getProductOffer().getMsg().equals("")) {
            properties.put("Product Offer", mProductDetail.getProductOffer().getType() + " : " + mProductDetail.getProductOffer().getMsg());
        }
        try {
            properties.put("Response", response.getBody());
            properties.put("Response Code", String.valueOf(response.getResponseCode()));
            properties.put("Request URL", response.getRequest().getUrl());
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }
        EventManager.tagEvent("Buy Now Click Failed", properties);
        EventManager.tagEvent("Buy Now Clicked", properties);
        EventManager.tagEvent("Goto Cart Click Failed", properties);
        EventManager.tagEvent("Goto Cart Clicked", properties);

//        Do New style Events from here
        HashMap<String, String> mNewEventProperties = new HashMap<>();
        String eventSource = "";
        mNewEventProperties.put("Event State", "Failure");
        if (mListingType != null && mListingType.equals("Story Widget"))
            eventSource = "Story Widget";
        else if (getArguments() != null && getArguments().getString("Source") != null && getArguments().getString("Source").equals("Facebook Deep Link"))
            eventSource = "Facebook Deep Link";
        else
            eventSource = "Product Detail";
        mNewEventProperties.put("Source", eventSource);
        mNewEventProperties.put("Email Id", NewEventManager.getEmailId());
        mNewEventProperties.put("productId", mProductDetail.getId().toString());
        mNewEventProperties.put("productTitle", mProductDetail.getTitle());
        mNewEventProperties.put("Product Category", mProductDetail.getCategoryName());
        mNewEventProperties.put("Product Designer", mProductDetail.getDesigner().getName());
        mNewEventProperties.put("Product Quantity", mProductDetail.getQuantity().toString());
        mNewEventProperties.put("Product State", mProductDetail.getState());

        if (mProductDetail.getPrice() != null) {
            mNewEventProperties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            mNewEventProperties.put("Product Price", "Error");
        }

        mNewEventProperties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        try {

            mNewEventProperties.put("Request URL", response.getRequest().getUrl());
            mNewEventProperties.put("Response", response.getBody());
            mNewEventProperties.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            mNewEventProperties.put("Request URL", "exception");
            mNewEventProperties.put("Response", "exception");
            mNewEventProperties.put("Response Code", "exception");
        }
        NewEventManager.tagNewEvent("Buy Now Clicked", mNewEventProperties);
        NewEventManager.tagNewEvent("Goto Cart Clicked", mNewEventProperties);

    }

    /**
     * The same property set as the buy-now events, logged under the add-to-cart names.
     */
    private void tagAddToCartSuccessEvent(Response response) {
        EventManager.log("Add to cart success. " + mProductDetail.getId().toString());
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Quantity", mProductDetail.getQuantity().toString());

        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }

        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product State", mProductDetail.getState());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        if (mProductDetail.getProductOffer() != null && mProductDetail.getProductOffer().getType() != null
                && mProductDetail.getProductOffer().getMsg() != null &&
                !mProductDetail.getProductOffer().getMsg().equals("")) {
            properties.put("Product Offer", mProductDetail.getProductOffer().getType() + " : " + mProductDetail.getProductOffer().getMsg());
        }

        EventManager.tagEvent("Add To Cart Click Success", properties);
        EventManager.tagEvent("Add To Cart Clicked", properties);

//        Do New style Events from here

        HashMap<String, String> mNewEventProperties = new HashMap<>();
        mNewEventProperties.put("Event State", "Success");
        String eventSource = "";
        if (mListingType != null && mListingType.equals("Story Widget"))
            eventSource = "Story Widget";
        else if ((mListingType != null && mListingType.equals("Facebook Deep Link"))
                ||
                (getArguments() != null && getArguments().getString("Source") != null && getArguments().getString("Source").equals("Facebook Deep Link"))) {
            eventSource = "Facebook Deep Link";
        } else {
            eventSource = "Product Detail";
        }
        mNewEventProperties.put("Source", eventSource);
        mNewEventProperties.put("Email Id", NewEventManager.getEmailId());
        mNewEventProperties.put("productId", mProductDetail.getId().toString());
        mNewEventProperties.put("productTitle", mProductDetail.getTitle());
        mNewEventProperties.put("Product Category", mProductDetail.getCategoryName());
        mNewEventProperties.put("Product Designer", mProductDetail.getDesigner().getName());
        mNewEventProperties.put("Product Quantity", mProductDetail.getQuantity().toString());
        mNewEventProperties.put("Product State", mProductDetail.getState());

        if (mProductDetail.getPrice() != null) {
            mNewEventProperties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            mNewEventProperties.put("Product Price", "Error");
        }

        mNewEventProperties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));

        mNewEventProperties.put("Request URL", response.getRequest().getUrl());
        mNewEventProperties.put("Response", response.getBody());
        mNewEventProperties.put("Response Code", String.valueOf(response.getResponseCode()));

        NewEventManager.tagNewEvent("Add To Cart", mNewEventProperties);
    }

    /**
     * tv1 opens the product listing for the first category, titled with the offer type. tv2 opens
     * the designer's page. Both pass Source "Product Detail".
     */
    @Override
    public void onClick(View view) {
        Bundle mBundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv1:
                if (mProductDetail.getCategories() != null) {
                    Intent mIntent = new Intent(getContext(), ProductListingActivity.class);
                    mBundle.putString("key", "category_parent_id");
                    mBundle.putString("value", "" + ((Category) mProductDetail.getCategories().get(0)).getId());
                    if (mProductDetail.getProductOffer().getType() != null) {
                        mBundle.putString("title", mProductDetail.getProductOffer().getType());
                    } else mBundle.putString("title", "");
                    mBundle.putString("Source", "Product Detail");
                    mIntent.putExtras(mBundle);
                    getContext().startActivity(mIntent);
                }
                break;
            case R.id.tv2:
                if (mProductDetail.getDesigner() != null && !mProductDetail.getDesigner().equals("")) {
                    mBundle.putString("designer_id", String.valueOf(mProductDetail.getDesigner().getId()));
                    mBundle.putString("designer_name", mProductDetail.getDesigner().getName());
                    mBundle.putString("Source", "Product Detail");
                    final Intent intent = new Intent(getContext(), DesignerActivity.class);
                    intent.putExtras(mBundle);
                    getContext().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no ratings yet, a logged-in user goes to the reviewer check and a logged-out user to
     * login. With ratings, the ratings list opens for a result.
     */
    @Override
    public void onRatingContainerClicked(ProductDetail productDetail, float ratingValue) {
        mRatingValue = ratingValue;
        boolean in_stock = productDetail.getState().trim().equalsIgnoreCase("in_stock");
        EventManager.log("Reviews clicked " + mProductDetail.getId().toString());
        if (productDetail.getTotalReview() == null || productDetail.getTotalReview() == 0) {
            if (mAppSharedPrefs.getLoggedIn()) {
                validateReview(productDetail.getId());
            } else {
                if (!mAppSharedPrefs.getLoggedIn()) {
                    mAppSharedPrefs.clearLoginFragmentShown();
                    Bundle lBundle = new Bundle();
                    lBundle.putString("title", "You need to Log in to rate this product\n\nConnect using");
                    ((BaseMenuActivity) getActivity()).showLoginFragment(lBundle);
                } else {
                    Intent mIntent = new Intent(getActivity(), ReviewsListActivity.class);
                    mIntent.putExtra("design_id", productDetail.getId());
                    mIntent.putExtra("in_stock", in_stock);
                    startActivityForResult(mIntent, ReviewsListActivity.REQUEST_CODE);
                }
            }
        } else {
            Intent mIntent = new Intent(getActivity(), ReviewsListActivity.class);
            mIntent.putExtra("design_id", productDetail.getId());
            mIntent.putExtra("in_stock", in_stock);
            startActivityForResult(mIntent, ReviewsListActivity.REQUEST_CODE);
        }
    }

    /**
     * The ratings screen returns "reviews_loaded" with a ratings JSON string, which refreshes the
     * adapter, and also the source listing's value when the clicked rating was above zero.
     * "add_to_cart_clicked" repeats add to cart on this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ReviewsListActivity.REQUEST_CODE) {
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (extras.containsKey("reviews_loaded") && extras.getBoolean("reviews_loaded")) {
                    RatingsList ratingList = new Gson().fromJson(extras.get("ratings_list").toString(), RatingsList.class);
                    if (mAdapter != null) {
                        mAdapter.refreshRatings(ratingList);
                        if (mRatingValue > 0.0f) {
                            mAdapter.refreshRatingValueOfSourceListing();
                        }

                    }
                }
                if (extras.containsKey("add_to_cart_clicked")
                        && extras.getBoolean("add_to_cart_clicked")) {
                    onAddToCartClicked();
                }
            }
        }
    }

    /**
     * Delegates to the adapter, so a product must have loaded.
     */
    public void scrollToReviews() {
        mAdapter.scrollToReviews(mRecyclerView);
    }

    /**
     * Called by the host to receive urgency messages; may be set before or after the product
     * loads.
     */
    public void setUrgencyListener(UrgencyListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Logs the screen to the app-flow tracker on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventManager.tagAppFlow("Product Detail Screen");
    }

    /**
     * Sends the raw product JSON to be saved as a recent product; the task is cancelled in
     * onDestroy if still running.
     */
    private void saveUserRecentProduct(String body) {
        mSetUserRecentProductsAsync = new SetUserRecentProductsAsync();
        mSetUserRecentProductsAsync.executeTask(body);
    }

    /**
     * Contacts: if granted, the contacts are added and the chat share starts; otherwise a toast is
     * shown. Storage: the permission is checked again rather than read from grantResults; without
     * it the share is text only, and with it shareProduct runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addSyneraContactAndStartChat();
            } else {
                Toast.makeText(getActivity(), "App doesn't have permissions.", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                shareProductWithoutImage();

            } else {
                shareProduct();
            }
        }
    }


    /**
     * Already granted goes straight to adding contacts. When not granted,
     * shouldShowRequestPermissionRationale is true after an earlier denial, so the system request
     * is shown. When it is false, as before the first request or after a permanent denial, the
     * app's own dialog explains or offers manual entry.
     */
    @Override
    public void writeSyneraContacts() {
        // Check whether the contacts permission is already available
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, READ_CONTACTS_PERMISSIONS_REQUEST);
            } else {
                // Explain the permission, or let the user add the number manually
                showWhatsappChatPermissionsDialog();
            }
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            addSyneraContactAndStartChat();
        }
    }

    /**
     * The positive button repeats the system request with the contacts request code.
     */
    private void showWhatsappChatPermissionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.order_on_whatsapp_permission_text)
                .setPositiveButton(R.string.grant_permissions, (dialog, id) ->
                        requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, READ_CONTACTS_PERMISSIONS_REQUEST))
                .setNegativeButton(R.string.add_number_manually, (dialog, id) -> {
                    copyWhatsappContactToClipboard();
                    // The clipboard holds the whatsapp number so the user can add it manually
                    Toast.makeText(getActivity(), R.string.add_whatsapp_number_manually_message, Toast.LENGTH_LONG).show();
                    // Assume the user adds it manually, so mark the contacts as added
                    mAppSharedPrefs.setSyneraContactsAdded(true);
                });
        builder.create().show();
    }

    /**
     * Reads the stored contact list JSON and copies the first contact's mobile number, so at least
     * one contact must be stored.
     */
    private void copyWhatsappContactToClipboard() {
        String syneraContactsJSON = mAppSharedPrefs.getSyneraContactsJSON();
        ArrayList<WhatsappContact> whatsappContacts = new Gson().fromJson(syneraContactsJSON,
                new TypeToken<ArrayList<WhatsappContact>>() {
                }.getType());
        WhatsappContact whatsappContact = whatsappContacts.get(0);
        //Copy whatsapp number to clipboard.
        Utils.copyToClipboard(getActivity(), "whatsapp contact", whatsappContact.getMobileNumber());
    }

    /**
     * Adds the stored contacts once, records that, then starts the chat share through the adapter.
     * With no stored contacts, the order-by-chat button is hidden. When the contacts were already
     * added, the share starts at once.
     */
    private void addSyneraContactAndStartChat() {
        if (!mAppSharedPrefs.syneraContactsAdded()) {
            String syneraContactsJSON = mAppSharedPrefs.getSyneraContactsJSON();
            if (!TextUtils.isEmpty(syneraContactsJSON)) {
                try {
                    Gson gson = new Gson();
                    ArrayList<WhatsappContact> whatsappContacts = gson.fromJson(syneraContactsJSON,
                            new TypeToken<ArrayList<WhatsappContact>>() {
                            }.getType());
                    ContactsUtil.addSyneraContacts(getActivity(), whatsappContacts);
                    mAppSharedPrefs.setSyneraContactsAdded(true);
                    // Permissions are granted, so start the whatsapp chat now
                    mAdapter.shareProductInfoOnWhatsapp();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Adding contacts failed: do not start the chat
                    Toast.makeText(getActivity(), R.string.failed_to_add_contacts, Toast.LENGTH_LONG).show();
                    //update errored state
                    mAppSharedPrefs.setSyneraContactsAdded(false);
                }
            } else {
                getView().findViewById(R.id.orderOnWhatsappRippleContainer).setVisibility(View.GONE);
            }
        } else {
            mAdapter.shareProductInfoOnWhatsapp();
        }
    }

    /**
     * The designer id is passed as a long extra, and the click is tagged before the activity
     * starts.
     */
    @Override
    public void onDesignerNameClicked(String designerImage) {
        if (isAdded()) {
            Intent mIntent = new Intent(getActivity(), DesignerActivity.class);
            mIntent.putExtra("Source", "ProductDetail");
            mIntent.putExtra("designer_id", (long) mProductDetail.getDesigner().getId().intValue());
            mIntent.putExtra("designer_name", mProductDetail.getDesigner().getName());
            tagProductDesignerClick(designerImage);
            startActivity(mIntent);
        }
    }

    /**
     * Tags the designer click with product and pricing details; discount percent is converted with
     * toString.
     */
    private void tagProductDesignerClick(String designerImageUrl) {
        EventManager.log("Product Designer Clicked. " + mProductDetail.getId().toString() + " " + mProductDetail.getDesigner().getName());
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        properties.put("Product Image Url", designerImageUrl);
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product Discount Percent", mProductDetail.getDiscountPercent().toString());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Product Category", mProductDetail.getCategoryName());
        properties.put("Designer Id", String.valueOf(mProductDetail.getDesigner().getId()));

        EventManager.setClevertapEvents("Product Designer Click", properties);
    }

    /**
     * Loads the sibling in place. mProductId is updated first, so the designs URL gets
     * "?track_recent" appended and later events use the new id. The activity resets its cart
     * button before the request.
     */
    @Override
    public void onSiblingItemClick(SiblingDesigns siblingDesign) {
        mProductId = siblingDesign.getId().toString();
        String url = "https://api.shop.example/api/v1/" + "/designs/" + mProductId;
        if (isAdded()) {
            if (getActivity() instanceof ProductDetailActivity) {
                ((ProductDetailActivity) getActivity()).resetAddToCartButtonVisibility();
            }
        }
        callLoadProductAPI(url);
    }

    /**
     * Opens the size chart with the value's stitching info image, if a fragment manager is
     * available.
     */
    @Override
    public void onSizeChartClicked(AddonTypeValue addonTypeValue) {
        if (isAdded()) {
            Bundle mBundle = new Bundle();
            mBundle.putString("stitchingInfoImage", addonTypeValue.getStitchingInfoImage());
            DialogFragment dialogFragment = SizeChartDialogFragment.newInstance(mBundle, addonTypeValue.getSizeChart());
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), "");
            }
            EventManager.log("Size Chart Opened");
        }
    }

    /**
     * With both durations non-zero, the image dialog shows and a CountDownTimer dismisses it after
     * millisFuture; 3000 and 1000 give about three seconds. If either is zero, it stays until the
     * user closes it. dismissAllowingStateLoss lets the timer close it even after state is saved.
     */
    @Override
    public void onShowDialog(long millisFuture, long countDownInterval, AddonOptionType color, int position) {
        mImageDialogFramgnet = new ImageDialogFramgnet(color, position);
        if (millisFuture != 0 && countDownInterval != 0) {
            if (getFragmentManager() != null)
                mImageDialogFramgnet.show(getFragmentManager(), "ImageDialogFramgnet");
            new CountDownTimer(millisFuture, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (mImageDialogFramgnet.isAdded()) mImageDialogFramgnet.dismissAllowingStateLoss();
                }
            }.start();
        } else {
            if (getFragmentManager() != null)
                mImageDialogFramgnet.show(getFragmentManager(), "ImageDialogFramgnet");
            return;
        }

    }

    /**
     * Shows the stitching info dialog when a fragment manager is available.
     */
    @Override
    public void onStitchingInfoClicked() {
        DialogFragment dialogFragment = StitchingWorksDialogFragment.newInstance();
        if (getFragmentManager() != null)
            dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Three cases: a rationale is due, so requestStorage runs; the permission is not granted, so
     * the share is text only; or it is granted, so the current image is shared. The pager position
     * is taken modulo the image count, so position 7 with 3 images shares image 1. After Branch
     * returns a short link, "?product_id=" and the id are appended and the image is fetched.
     */
    public void shareProduct() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestStorage();
        } else if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            shareProductWithoutImage();
        } else {
            mImages = mProductDetail.getImages();
            int currentItemInViewPager = mAdapter.getCurrentItemInViewPager();
            int arrayPosition = currentItemInViewPager % mImages.size();
            Image img = mImages.get(arrayPosition);
            Uri prdLargeImageUrl = Uri.parse(Utils.addHttpSchemeIfMissing(img.getSizes().getLarge()));
            mShareImagePosition = arrayPosition;

            // Branch object describing the shared product
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setTitle("Storefront")
                    .setContentDescription("Product on Storefront")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentImageUrl(mImages.get(mShareImagePosition).getSizes().getLarge());

            // Link properties of the deep link
            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("product_sharing")
                    .setChannel("android_app")
                    .addControlParameter("$deeplink_path", "product?productId=" + mProductDetail.getId() + "&listingType=deepLink")
                    .addControlParameter("$android_url", mProductDetail.getDesignShareUrl())
                    .addControlParameter("$ios_url", mProductDetail.getDesignShareUrl())
                    .addControlParameter("$og_title", mProductDetail.getTitle())
                    .addControlParameter("$og_description", mProductDetail.getDescription())
                    .addControlParameter("$og_image_url", Utils.addHttpSchemeIfMissing(mImages.get(mShareImagePosition).getSizes().getLarge()))
                    .addControlParameter("~campaign", "app_product_share");

            buo.generateShortUrl(getActivity(), linkProperties, (url, error) -> {
                if (error == null) {
                    try {
                        shareUrl = url;
                        shareUrl += "?product_id=" + mProductDetail.getId();
                        createImageToShare(prdLargeImageUrl);
                    } catch (Exception e) {
                        crashlytics.log(TAG + " Share product with image Link issue\n" + e.toString());
                    }

                }
            });

        }
    }

    /**
     * Text-only share with a Branch short link; the current image still sets the link preview. It
     * needs ProductDetailActivity for its bottom sheet, and Branch errors are only logged.
     */
    public void shareProductWithoutImage() {
        if (mProductDetail != null) {
            mImages = mProductDetail.getImages();
            int currentItemInViewPager = mAdapter.getCurrentItemInViewPager();
            mShareImagePosition = currentItemInViewPager % mImages.size();

            BranchUniversalObject buo = new BranchUniversalObject()
                    .setTitle("Storefront")
                    .setContentDescription("Product on Storefront")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentImageUrl(mImages.get(mShareImagePosition).getSizes().getLarge());

            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("product_sharing")
                    .setChannel("android_app")
                    .addControlParameter("$deeplink_path", "product?productId=" + mProductDetail.getId() + "&listingType=deepLink")
                    .addControlParameter("$android_url", mProductDetail.getDesignShareUrl())
                    .addControlParameter("$ios_url", mProductDetail.getDesignShareUrl())
                    .addControlParameter("$og_title", mProductDetail.getTitle())
                    .addControlParameter("$og_description", mProductDetail.getDescription())
                    .addControlParameter("$og_image_url", Utils.addHttpSchemeIfMissing(mImages.get(mShareImagePosition).getSizes().getLarge()))
                    .addControlParameter("~campaign", "app_product_share");

            buo.generateShortUrl(requireActivity(), linkProperties, (url, error) -> {
                if (error == null) {
                    try {
                        shareUrl = url;
                        Utils.shareProductWithoutImage(getActivity(),
                                mProductDetail.getTitle(), shareUrl, (((ProductDetailActivity) requireActivity())
                                        .mBottomSheet));
                    } catch (Exception e) {
                        crashlytics.log(TAG + " Share product without image issue\n" + e.toString());
                    }
                } else {
                    crashlytics.log(TAG + " Share product without image issue: Branch Error \n" + error.toString());
                }
            });

        }
    }


    /**
     * The image is fetched at high priority with a full fetch allowed. A bitmap is shared with
     * title and link, while a null bitmap only logs. A failed fetch or an exception falls back to a
     * text-only share.
     */
    private void createImageToShare(Uri imageUri) {
        // CallerThreadExecutor runs the subscriber on the thread that delivers the result, which
        // is why the failure branch switches to the UI thread before falling back to a text share.
        try {
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                    ImageRequestBuilder.newBuilderWithSource(imageUri)
                            .setRequestPriority(Priority.HIGH)
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .build(),
                    getContext());

            try {
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap == null) {
                            Log.d(TAG, "Bitmap data source returned success, but bitmap null.");
                        } else {
                            Utils.shareProductWithOrWithoutImage(bitmap, mProductDetail.getTitle(), getContext(), shareUrl);
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (isAdded()) requireActivity().runOnUiThread(() -> shareProductWithoutImage());
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
            } finally {
                // The data source is closed here only if it had already finished when subscribe
                // returned.
                if (dataSource != null && dataSource.isFinished()) {
                    dataSource.close();
                }
            }
        } catch (Exception e) {
            crashlytics.log(TAG + "\n Error Loading Image From Cache\n" + e.toString());
            Toast.makeText(getActivity(), "Error loading image", Toast.LENGTH_LONG).show();
            shareProductWithoutImage();
        }
    }

    /**
     * When a rationale is due, the app explains and asks through the fragment, and "No" shares
     * text only. Otherwise the request is made on the activity.
     */
    private void requestStorage() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Permission needed to share image");
            builder.setTitle("Permission needed");
            builder.setPositiveButton("Yes", (dialog, id) -> requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE));
            builder.setNegativeButton("No", (dialog, id) -> shareProductWithoutImage());
            builder.create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.
                            READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Reads the image at the current pager position modulo mImages' size, so mImages must already
     * be filled by a share method. A differentiator of true is reported as "Image And Text", false
     * as "Text".
     */
    public void tagProductShareClick(String mString, Boolean differentiator) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mProductDetail.getId().toString());
        properties.put("Product Title", mProductDetail.getTitle());
        if (mProductDetail.getType() != null) {
            properties.put("Product Type", mProductDetail.getType());
        } else {
            properties.put("Product Type", "");
        }
        int currentItemInViewPager = mAdapter.getCurrentItemInViewPager();
        int arrayPosition = currentItemInViewPager % mImages.size();
        Image img = mImages.get(arrayPosition);
        String strImageUrl = img.getSizes().getLarge();
        properties.put("Product Image Url", strImageUrl);
        if (mProductDetail.getPrice() != null) {
            properties.put("Product Price", strSymbol.concat(mProductDetail.getPrice().toString()));
        } else {
            properties.put("Product Price", "Error");
        }
        properties.put("Product Discount Price", strSymbol.concat(mProductDetail.getDiscountPrice().toString()));
        properties.put("Product Discount Percent", mProductDetail.getDiscountPercent().toString());
        properties.put("Product Designer", mProductDetail.getDesigner().getName());
        properties.put("Share Channel", mString);
        properties.put("Product Category", mProductDetail.getCategoryName());
        if (differentiator) {
            properties.put("Share Content", "Image And Text");
        } else {
            properties.put("Share Content", "Text");
        }

        EventManager.tagEvent("Product Share Click", properties);
        EventManager.tagEvent("Product Detail Share Product Clicked", properties);

    }

    /**
     * Sets RESULT_OK with the intent on the host activity, only while the fragment is added.
     */
    public void setWishlistResult(Intent intent) {
        if (isAdded() && getActivity() != null)
            getActivity().setResult(Activity.RESULT_OK, intent);

    }

    /**
     * Passes the submitted rating and text to the adapter when one exists.
     */
    public void onReviewSubmitted(int rating, String review) {
        if (mAdapter != null) {
            mAdapter.onReviewSubmitted(rating, review);
        }
    }

    /**
     * The adapter reports whether a size is chosen; the three buy buttons read this value.
     */
    @Override
    public void setProductSizeSelected(boolean isSelectSize) {
        this.isSelectSize = isSelectSize;
    }

    /**
     * Recreates the host activity when the adapter's timer ends, which reloads the screen.
     */
    @Override
    public void onTimerEnds() {
        Log.d("Timer Ended..", " Refreshing Activity");
        if (getActivity() != null) {
            getActivity().recreate();
        }
    }

}
