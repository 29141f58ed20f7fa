package com.synera.android.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.CoreAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, WishlistStateListener, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {
    private final static String TAG = ProductDetailsAdapter.class.getSimpleName();

    private final Context mContext;
    private final ProductDetail mProductDetail;
    private ModifyWishlistAsync mModifyWishlistAsync;
    private  SimpleExoPlayer simpleExoPlayer;
    private final ProductDetailListener mProductDetailListener;
    private final AnimationSet mAnimationSet;
    private final boolean mSimilarProductActive;
    private TextView addonProdTime;
    private int[] prodTimeArray;
    private String size;
    private List<AddonOptionValue> mAddOnOptionValue;
    private List<AddonOptionType> addonOptionTypes;

    private LinearLayout addonLinearLayout;


    private String strSymbol;
    private List<Integer> addOnOptionsIds;
    private final HashMap<String, String> addonHashMap = new HashMap<>();

    private final ProductDetailWithSimilarProductsFragment mFragment;

    private final SharedPreferencesManager mAppSharedPrefs;
    private LinearLayout mProgressWheelLLTabs;
    private LinearLayout mNoInternetLLTabs;
    private LinearLayout mScrollLL;
    private TextView mProductPrice;
    private TextView mProductSizeTextView;
    private int mProductVariantId;
    private RelativeLayout mCheckCodLinearLayout;
    private boolean mWishlistToggleButtonChecked;
    private LinearLayout mNewPriceIndicator;
    private InfiniteViewPager mProductImageViewPager;
    private boolean mFromWishList = false;
    private LinearLayout ll5;
    private HorizontalScrollView mHorizontalScrollView;
    private int mSizeLinearLayout_Y = 0;
    private boolean mSimilarProductsEmpty = false;
    private SimilarProducts mSimilarProductsList;
    private LinearLayout mAddCompleteLookLL;
    private ToggleButton mWishlistToggleButton;
    private PlayerView playerView1;
    private boolean exoplayer_status=false;
    private boolean exoplayer_control=false;

    FirebaseCrashlytics crashlytics;

    private void updateProdTime(ProductDetailHolder holder) {

        if (addonOptionTypes != null){
            Log.e("AOT", ""+addonOptionTypes.get(0).getPName());
        }
        if (mAddOnOptionValue != null){
            Log.e("AOT", ""+mAddOnOptionValue.get(0).getPName());
        }

        // Assumes prodTimeArray is non-null with at least one entry. The maximum starts from its
        // first value.
        int maxValue = prodTimeArray[0];

        // Iterate through the array to find the maximum value
        for (int value : prodTimeArray) {
            if (value > maxValue) {
                maxValue = value;
            }
        }

        // Example: prodTimeArray {3, 7, 5} and an estimate of 5 give a max of 7 and a difference
        // of 2. The text then reads "increase by 2 days" and 7 days is shown. A difference of 0
        // hides the text and shows the product's own estimate.
        int difference = Math.abs(maxValue - mProductDetail.getEstimatedDeliveryDaysCount());

        if (difference==0) {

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


    private void updateTotalPrice(ProductDetailHolder holder, String symbol, String dropdownValue) {
        // The match ignores case and surrounding spaces, so " Regular Blouse Stitching " passes
        // through. Any other value is priced as "can can".
        if (dropdownValue.trim().toLowerCase().contentEquals("regular blouse stitching") ||
                dropdownValue.trim().toLowerCase().contentEquals("custom blouse stitching")) {
            updateTotalPrice(holder, symbol, 0, dropdownValue);

        } else {
            updateTotalPrice(holder, symbol, 0, "can can");
        }
    }


    private void updateWishlistButton(boolean appSharedPrefs, boolean IS_WISHLISTED) {
        // A true first argument leaves everything unchanged.
        if (appSharedPrefs) {
            return;
        }
        if (mAppSharedPrefs.getLoggedIn()) {
            // mFromWishList marks a toggle change that did not come from the user. It skips one
            // request and is then cleared.
            if (!mFromWishList) {
                if(this.mWishlistToggleButton!=null)
                    this.mWishlistToggleButton.setEnabled(false);
                this.modifyWishlist(IS_WISHLISTED);
                animateWishListButton(IS_WISHLISTED);
            } else {
                mFromWishList = false;
            }
        } else {
            // When no user is logged in, the toggle is unchecked, the login fragment flag is reset
            // and the listener shows the login dialog.
            this.mWishlistToggleButton.setChecked(false);
            mAppSharedPrefs.setLoginFragmentShown(false);
            mProductDetailListener.showLoginDialog();
        }
    }



    @SuppressLint("SetJavaScriptEnabled")
    private void videoplay() {
        if(null != mProductDetail.getId()) {

            String url = "https://assets0.shop.example/product-video/" + mProductDetail.getId() + ".mp4";

            // The video plays muted and starts as soon as it is ready. The player is attached to
            // the view before prepare() is called.
            simpleExoPlayer.setVolume(0);
            MediaItem mediaItem = MediaItem.fromUri(url);
            simpleExoPlayer.setMediaItem(mediaItem);
            simpleExoPlayer.setPlayWhenReady(true);
            playerView1.setPlayer(simpleExoPlayer);
            simpleExoPlayer.prepare();
            exoplayer_status = true;
            exoplayer_control = true;
        }
    }
    private void viewCheckCodLayout() {
        // The COD check layout stays as it is unless the hex symbol differs from "20B9", ignoring
        // case. A null detail or symbol leaves it unchanged.
        if(mProductDetail!=null && mProductDetail.getHexSymbol()!=null) {
            if (!mProductDetail.getHexSymbol().equalsIgnoreCase("20B9"))
                mCheckCodLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void addToLineItem(String productType, String variantId, int pos, String productDescription, String strikethroughPrice) {
        // pos indexes a child of mAddCompleteLookLL, so that child must already be inflated.
        View view = mAddCompleteLookLL.getChildAt(pos);
        TextView completeLookAddonPrice = view.findViewById(R.id.completeLookAddonPrice);
        TextView completeLookDiscountPrice = view.findViewById(R.id.completeLookDiscountPrice);
        completeLookAddonPrice.setText(productDescription);


        if (productDescription != null) {
            // Example: strSymbol "Rs" with "1200" gives "Rs 1200". The strikethrough covers the
            // whole string.
            String strikeString = strSymbol.concat(" ".concat(strikethroughPrice));
            Spannable spanString = new SpannableString(strikeString);
            spanString.setSpan(new StrikethroughSpan(), 0, strikeString.length(), 0);
            completeLookDiscountPrice.setText(spanString);
        } else {
            completeLookDiscountPrice.setVisibility(View.GONE);
        }

        // The map keeps one variant per product type. Picking the same type again replaces its
        // earlier variant. The whole map goes to the listener after every change.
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


    public void animateCodView(RecyclerView mCodRecyclerView) {
        // Only the first visible child is used. With no children nothing is posted. The work runs
        // after 100 ms on the view's message queue.
        View child = mCodRecyclerView.getChildAt(0);
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = mCodRecyclerView.getChildViewHolder(child);
            if (viewHolder instanceof ProductDetailHolder) {
                mCodRecyclerView.postDelayed(() -> animateCodViewForDetailHolder(child, mCodRecyclerView), 100);
            } else {
                mCodRecyclerView.postDelayed(() -> animateCodViewForOtherHolder(mCodRecyclerView, child), 100);
            }
        }
    }

    public void animateHorizontalScrollView(RecyclerView mHorizontalScrollView) {
        View child = mHorizontalScrollView.getChildAt(0);
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = mHorizontalScrollView.getChildViewHolder(child);
            if (viewHolder instanceof ProductDetailHolder) {
                mHorizontalScrollView.postDelayed(() -> animateHorizontalScrollViewForDetailHolder(child, mHorizontalScrollView), 100);
            } else {
                mHorizontalScrollView.postDelayed(() -> animateHorizontalScrollViewForOtherHolder(mHorizontalScrollView, child), 100);
            }

            // The dialog opens only when the list has a first child. The product detail is passed
            // as JSON under "designSizes", with "DesignVariant" as the marker key.
            Bundle parentBundle = new Bundle();
            Gson parentGson = new Gson();
            String parentVariantDetail = parentGson.toJson(mProductDetail, ProductDetail.class);
            parentBundle.putString("DesignVariant", "DesignVariant");
            parentBundle.putString("designSizes", parentVariantDetail);
            // mContext must be an AppCompatActivity or this cast throws.
            FragmentManager mManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            AddonProductVariantDialogFragment addonProductVariantDialog = new AddonProductVariantDialogFragment(mFragment, this);
            addonProductVariantDialog.setArguments(parentBundle);
            addonProductVariantDialog.show(mManager, AddonProductVariantDialogFragment.TAG);
        }
    }

    public void animateViewToTop(RecyclerView mRecyclerView, View viewAnim, CustomAnimationCallback customAnimationCallback) {
        View child = mRecyclerView.getChildAt(0);
        if (child != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
            if (viewHolder instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> animateViewToTopForDetailHolder(child, viewAnim, mRecyclerView, customAnimationCallback), 100);
            } else {
                mRecyclerView.postDelayed(() -> animateViewToTopForOtherHolder(mRecyclerView, child, viewAnim, customAnimationCallback), 100);
            }
        }
    }

    public void calculateSizeLLHeight(int totalOldHeight, int sizeLinHeight) {
        // Example: totalOldHeight 3000, sizeLinHeight 200 and a scroll view bottom of 400 give
        // 3000 - (200 + 400 + 600) = 1800. mHorizontalScrollView must already be bound.
        mSizeLinearLayout_Y = totalOldHeight - (sizeLinHeight + mHorizontalScrollView.getBottom() + 600);
    }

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

    @Override
    public int getItemCount() {
        // With similar products active there is one detail row, one row at position 1 and one row
        // per similar design. Two rows are counted while that list is still null. Otherwise only
        // the detail row is shown.
        if(mSimilarProductActive) {
            if (mSimilarProductsList == null) {
                return 2;
            } else
                return mSimilarProductsList.getDesigns().size() + 2;
        }else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        int viewType = 0;
        // Type 0 is the detail row, 1 the similar-products header, 3 the placeholder while similar
        // products are loading and 2 each similar design. Position 1 falls back to 0 when none of
        // its cases match.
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

    public String getProductSize() {
        // Stays null until the size text view has been bound.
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

    public View getViewPagerViewAt(int position) {
        return mProductImageViewPager.findViewWithTag(position);
    }

    public void hideSimilarProductsView() {
        // Setting this flag makes position 1 report type 1, and the rebind below picks up that
        // type.
        mSimilarProductsEmpty = true;
        if (ll5 != null)
            ll5.setVisibility(View.GONE);
        notifyItemChanged(1);
    }

    @Override
    public void loadTabDetails() {
        // The set is reset first so that repeated calls do not pile up earlier animations.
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

    @Override
    public void modifyWishlist(boolean IS_WISHLISTED) {
        // A new request is built only when the previous task is not running, so a call made while
        // one is in flight is dropped.
        if (mModifyWishlistAsync.getStatus() != AsyncTask.Status.RUNNING) {
            mModifyWishlistAsync.cancel(true);
            mModifyWishlistAsync = new ModifyWishlistAsync(this, mContext);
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
                // Each auth header takes the first element of its JSON array in the stored login
                // response.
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
            // Nothing is sent when there is no product detail. Adding a product uses POST and
            // removing one uses DELETE.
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


    public void notifyUnSelectedView(RecyclerView productDetailsRecyclerView, HashMap<String, Integer> selectedAddon, Activity activity) {

        if (addonLinearLayout == null){
            return;
        }
        // selectedAddon must hold both "addonType" and "addonOptionType"; a missing key unboxes
        // null and throws. An index past the existing children shows a toast and stops.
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


        // When the row holds a stitching sizes container, that container is shaken instead of the
        // whole row.
        View stitching_sizes_container = view.findViewById(R.id.stitching_sizes_container);

        if (stitching_sizes_container != null) {
            view = stitching_sizes_container;
        }

        // The lambda below needs an effectively final reference, and view is reassigned above, so
        // a copy is taken.
        View finalView = view;

        animateAddonView(productDetailsRecyclerView, view, () -> {
            AnimatorSet mAnimatorSet = new AnimatorSet();
            // The shake runs through offsets 0, 20, -20, 15, -15, 6, -6, 0 pixels over 1500 ms, so
            // the swing shrinks before it comes back to rest.
            mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(finalView, "translationX", 0, 20, -20, 15, -15, 6, -6, 0).setDuration(1500));
            mAnimatorSet.start();
        });

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public interface CustomAnimationCallback {
        void performAnimation();
    }

}
