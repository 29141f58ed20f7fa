package com.synera.android.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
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
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FabricManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.productDetail.AddonOptionType;
import com.synera.android.models.productDetail.AddonOptionValue;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Adapter for the product detail screen. getItemViewType always returns 0, so every position uses
 * one view type. It also receives the tab-load, COD, wishlist and addon-variant callbacks that it
 * implements.
 */
public class ProductDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetProductDetailTabAsync.ProductDetailsTabLoader, CodAsync.CodLoader, RippleView.OnRippleCompleteListener, ModifyWishlistAsync.ModifyWishlistLoader, AddonProductVariantDialogFragment.addonProdctVariantToLineItem {

    private static final String TAG;

    /**
     * Maps an addon variant id to its quantity. A repeat id replaces the quantity, so each variant
     * keeps one entry. The whole map is handed to the listener on every change.
     */
    private final HashMap<String,String> addonHashMap = new HashMap<>();

    private final Context mContext;
    private final ProductDetailListener mProductDetailListener;
    private final ProductDetail mProductDetail;
    private final SharedPreferencesManager mAppSharedPrefs;
    private final AnimationSet mAnimationSet;
    private ArrayList<Image> mImages;


    private ModifyWishlistAsync mModifyWishlistAsync;
    private boolean mFromWishList = false;

    private ToggleButton mWishlistToggleButton2;
    private ToggleButton mWishlistToggleButton;
    private boolean mWishlistToggleButtonChecked;

    private String size;
    /**
     * Stays 0 until calculateSizeLLHeight runs.
     */
    private int mSizeLinearLayout_Y = 0;

    private TextView similarProductsHeaderTextView;
    private InfiniteViewPager mProductImageViewPager;

    private TextView mProductPrice;
    private LinearLayout mNewPriceIndicator;
    private TextView mProductSizeTextView;

    private LinearLayout mCheckCodLinearLayout;
    private boolean mSimilarProductsEmpty = false;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mScrollLL;
    private WebView webView;

    private LinearLayout mNoInternetLLTabs;
    private LinearLayout mProgressWheelLLTabs;

    private LinearLayout mAddCompleteLookLL;
    private List<AddonOptionType> addonOptionTypes;
    private LinearLayout addonLinearLayout;
    private List<AddonOptionValue> mAddOnOptionValue;
    private TextView addonProdTime;
    private int[] prodTimeArray;
    private List<Integer> addOnOptionsIds;
    private int mProductVariantId;
    /**
     * When true, analytics record the product price as "Error" instead of reading getPrice().
     */
    private boolean priceNull = false;
    private String strSymbol;
    FirebaseCrashlytics crashlytics;


    public interface CustomAnimationCallback {
        void performAnimation();
    }


    ///////////////////////////////Tag functions


    private void tagEventTabsLoaded()
    {
        HashMap<String,String> props=new HashMap<>();
        props.put(EventManager.getEmailIdKey(),EventManager.getEmailIdValue());
        props.put("productId",String.valueOf(mProductDetail.getId()));
        EventManager.tagEvent("Product Detail Specifications Tabs Load Success",props);
    }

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
        // The infinite pager's current item can run past the image count, so the modulo maps it
        // back to an index. With 3 images and current item 7 this gives 1. mImages must not be
        // empty here, or the modulo divides by zero.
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

        // Body and code are read inside the try, so a failure there is only logged and the event
        // is still tagged with the other properties.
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

    private void tagSizeChartClicked() {
        if (mProductDetail == null)
            return;
        // Sent to both EventManager and Firebase Analytics under the same event name.
        HashMap<String, Object> props = new HashMap<>();
        props.put("Uid", EventManager.getUniqueIdentifierValue());
        props.put("productId", StringUtils.nullCheck(mProductDetail.getId()));
        props.put("Product Category", StringUtils.nullCheck(mProductDetail.getCategoryName()));
        EventManager.setClevertapEvents("Size Chart Clicked", props);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Size Chart Clicked", props);
    }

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
     * The delivery estimate shown is the longest production time among the selected addons. For
     * example, with prodTimeArray {5, 9, 7} and a product estimate of 7, the max is 9 and diff is
     * 2. The note then reads "increase by 2 days" and 9 days are shown. When the max equals the
     * estimate, the note is hidden and the product's own estimate is shown.
     */
    private void updateProdTime(ProductDetailHolder holder) {

        // Logs the first element, so a non-null list must not be empty.
        if (addonOptionTypes!=null)
        {
            Log.e("AOT",""+addonOptionTypes.get(0).getPName());
        }
        if (mAddOnOptionValue!=null)
            Log.e("AOT",""+mAddOnOptionValue.get(0).getPName());

        // prodTimeArray must hold at least one entry.
        int max = prodTimeArray[0];
        for (int i : prodTimeArray)
        {
            if (i > max)
            max = i;
        }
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

    private void updateTotalPrice(ProductDetailHolder holder, String price, String type) {
        // The type is compared trimmed and case-insensitively. Only the two blouse stitching types
        // are passed on as they are; every other type is forwarded as "can can". The price offset
        // is always 0.0.
        if (type.trim().toLowerCase().contentEquals("regular blouse stitching")||type.trim().toLowerCase().contentEquals("custom blouse stitching"))
        {
            updateTotalPrice(holder,price,0.0,type);
        }
        else
        {
            updateTotalPrice(holder,price,0.0,"can can");
        }
    }

    private void updateWishlistButton(boolean isChecked, boolean checked)
    {
        // Acts only when isChecked is false.
        if (!isChecked)
        {
            if (mAppSharedPrefs.getLoggedIn())
            {
                // A true mFromWishList suppresses exactly one request and is then cleared.
                if (!mFromWishList)
                {
                    // Both toggles are disabled before the request starts, so a second tap cannot
                    // start another one.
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
                // A logged-out user gets both toggles reset and the login dialog instead of a
                // request.
                mWishlistToggleButton.setChecked(false);
                mWishlistToggleButton2.setChecked(false);
                mAppSharedPrefs.setLoginFragmentShown(false);
                mProductDetailListener.showLoginDialog();
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void videoplay() {

        // The video is only set up when the product has an id; its path is built from that id.
        if (mProductDetail.getId()!=null) {

        String videopath = "https://assets0.fashionstore.example/product-video/" + mProductDetail.getId() + ".mp4";

        // Once the page finishes, injected script starts the first video element. This needs
        // JavaScript enabled, as set below.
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
        // Caching is disabled, so the video is fetched from the network on every load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The load is deferred by 200 ms.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(videopath);
            }
        }, 200L);

    }
    }

    private void viewCheckCodLayout() {
        // COD checking is hidden only when a hex symbol is present and differs from "20B9",
        // ignoring case. A null product or null symbol leaves the layout as it is.
        if (mProductDetail  != null && mProductDetail.getHexSymbol() != null && !mProductDetail.getHexSymbol().equalsIgnoreCase("20B9")) {
            mCheckCodLinearLayout.setVisibility(View.GONE);
        }
    }



    ////////////////////////////AddOn Product Variant To lineItem

    @Override
    public void addToLineItem(String productVid, String quantity, int designId , String addonPrice,String discountPrice) {
        // designId is used as a child index into mAddCompleteLookLL, so that child must exist.
        View completeLookView = mAddCompleteLookLL.getChildAt(designId);
        TextView addonPriceView = (TextView)completeLookView.findViewById(R.id.completeLookAddonPrice);
        TextView addonDiscountPriceView = (TextView)completeLookView.findViewById(R.id.completeLookDiscountPrice);
        addonPriceView.setText(addonPrice);
        //Strike through text
        if(addonPrice!=null) {
            // The discount price is prefixed with the currency symbol and a space, and the
            // strikethrough covers the whole string.
            String addOnDescriptionPriceStrikethrough = strSymbol.concat(" ".concat(discountPrice));
            Spannable spannable = new SpannableString(addOnDescriptionPriceStrikethrough);
            spannable.setSpan(new StrikethroughSpan(), 0, addOnDescriptionPriceStrikethrough.length(), 0);
            addonDiscountPriceView.setText(spannable);
        }
        else
         addonDiscountPriceView.setVisibility(View.GONE);
        if(addonHashMap!=null && !addonHashMap.containsKey(productVid))
            addonHashMap.put(productVid,quantity);
        else if(addonHashMap==null)
            addonHashMap.put(productVid,quantity);
        else if(addonHashMap.containsKey(productVid)){
            addonHashMap.remove(productVid);
            addonHashMap.put(productVid,quantity);
        }
        mProductDetailListener.addAddonToCart(addonHashMap);
        Logger.d("addonHashMap" ,""+ addonHashMap);

    }


    @Override
    public void loadTabDetails()
    {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLLTabs));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLLTabs));

        // Results arrive through the ProductDetailsTabLoader callbacks.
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

    @Override
    public void modifyWishlist(boolean isChecked) {
        // Only one wishlist request runs at a time; a running task makes this call a no-op.
        // Otherwise a fresh task is created, because an AsyncTask can execute only once.
        if (mModifyWishlistAsync.getStatus() == AsyncTask.Status.RUNNING)
            return;
        mModifyWishlistAsync.cancel(true);
        mModifyWishlistAsync = new ModifyWishlistAsync(this,mContext);

        // The requested state is kept for the response callback.
        mWishlistToggleButtonChecked = isChecked;
        HashMap<String,String> headers=new HashMap<>();
        // Auth headers come from the first element of each array under "mHeaders" in the stored
        // login response. If parsing fails, the error is only logged, and the request still goes
        // out with the headers added before the failure.
        try {

            headers.put("Device-ID",NetworkUtil.getDeviceId(mContext));
            headers.put("Token",mContext.getString(R.string.token));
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
        // POST adds the product and DELETE removes it. Both are keyed by the specifications'
        // product id, not getId().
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

    public void animateCodView(RecyclerView mRecyclerView)
    {
        View topView = mRecyclerView.getChildAt(0);

        if (topView != null) {
            // The work is posted 100 ms later. Which path runs depends on whether the top child is
            // the product detail holder.
            if (mRecyclerView.getChildViewHolder(topView) instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> _lambda$animateCodView$39(topView, mRecyclerView), 100);
            } else {
                mRecyclerView.postDelayed(() -> _lambda$animateCodView$40(mRecyclerView, topView), 100);
            }
        }
    }

    public void animateHorizontalScrollView(RecyclerView mRecyclerView) {
        View topView = mRecyclerView.getChildAt(0);
        if (topView != null) {
            if (mRecyclerView.getChildViewHolder(topView) instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> _lambda$animateHorizontalScrollView$28(topView, mRecyclerView), 100);
            } else {
                mRecyclerView.postDelayed(() -> _lambda$animateHorizontalScrollView$29(mRecyclerView, topView), 100);
            }

            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String productData = gson.toJson(mProductDetail, ProductDetail.class);
            bundle.putString("DesignVariant", "DesignVariant");
            bundle.putString("designSizes", productData);
        }
    }

    public void animateViewToTop(RecyclerView mRecyclerView, View view, CustomAnimationCallback callback) {

        View topView = mRecyclerView.getChildAt(0);
        if (topView != null) {
            if (mRecyclerView.getChildViewHolder(topView) instanceof ProductDetailHolder) {
                mRecyclerView.postDelayed(() -> _lambda$animateViewToTop$35(topView, view, mRecyclerView, callback), 100);
            } else {
                mRecyclerView.postDelayed(() -> _lambda$animateViewToTop$36(mRecyclerView, topView, view, callback), 100);
            }
        }
    }

    public void calculateSizeLLHeight( int imgParentLLHeight, int imgLLHeight) {
        // For example, a parent of 2000, an image of 800 and a scroll bottom of 300 give 2000 -
        // (800 + 300 + 600) = 300.
        mSizeLinearLayout_Y = imgParentLLHeight - (imgLLHeight + mHorizontalScrollView.getBottom()+600);

    }


    @Override
    public void changeSizeVariantViewColor(int position) {
        // Recolours the size variants by re-rendering them with the given position selected.
        showProductSizeInfo(mProductDetail.getVariants(), null,
                position);
    }

    public List<Integer> getAddOnOptionIds() {
        return addOnOptionsIds;
    }

    public int getCurrentItemInViewPager() {
        return mProductImageViewPager.getCurrentItem();
    }

    @Override
         public int getItemViewType(int position) {
        // The super result is discarded; the type is always 0.
        super.getItemViewType(position);
        return 0;
    }

    public View getNewPriceView() {
        return mNewPriceIndicator;
    }

    public View getPricingLL() {
        return mProductPrice;
    }

    public String getProductSize() {
        // Returns null until the size text view is bound, even if size was set.
        if (mProductSizeTextView != null) {
            return size;
        } else {
            return null;
        }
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

    public View getViewPagerViewAt(int pos) {
        // Pager pages are looked up by a tag equal to their position.
        return mProductImageViewPager.findViewWithTag(pos);
    }

    public void hideSimilarProductsView()
    {
        mSimilarProductsEmpty = true;
        if (similarProductsHeaderTextView!=null)
            similarProductsHeaderTextView.setVisibility(View.GONE);

        // Rebinds position 1 so the empty flag takes effect.
        notifyItemChanged(1);
    }

    /**
     * Points the user at an addon option that is still unselected. aoPosition must contain
     * "addonType" and "addonOptionType"; unboxing a missing key throws NullPointerException. An
     * out-of-range index shows "Please Choose All Options" instead.
     */
    public void notifyUnSelectedView(RecyclerView recyclerView, HashMap<String, Integer> aoPosition, Activity activity)
    {
        // Nothing is shown while addonLinearLayout is null.
        if (addonLinearLayout!=null)
        {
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
                        TextView typeInfo = addonView.findViewById(R.id.addon_type_option_title);
                        if (typeInfo!=null)
                        {

                            CharSequence addonTitle = typeInfo.getText();
                            if (addonTitle!=null&&!StringUtils.isBlank(String.valueOf(addonTitle)))
                                Toast.makeText(activity, addonTitle, Toast.LENGTH_LONG).show();
                        }


                        // The stitching sizes container is shaken when present; otherwise the
                        // option row itself is shaken.
                        View stitchingContainer =  addonView.findViewById(R.id.stitching_sizes_container);
                        if (stitchingContainer!=null)
                            addonView = stitchingContainer;

                        // A final copy is needed because addonView is reassigned and the lambda
                        // can only capture effectively final locals.
                        final View animatedView = addonView;

                        // shake the unselected option sideways once it is scrolled into view
                        animateAddonView(recyclerView, addonView, () -> {
                            // Shakes sideways with shrinking swings: 0, ±20, ±15, ±6, then back to
                            // 0 over 1500 ms.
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

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);



    }
}
