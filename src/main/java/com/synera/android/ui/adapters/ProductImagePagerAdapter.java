/*
 * Feeds product images to a pager, either as a plain list or, in infinite-loop mode, as a fixed
 * long run that wraps back onto the list. getView reuses page views through a tagged ViewHolder,
 * loads each image's original size with Glide and toggles a certified badge. It stores the image
 * index on the ripple view for later. When a page is tapped, onComplete opens either a zoom screen
 * starting at that index, or product detail when a product id was given. The url field is shared
 * across all pages and holds whichever URL was loaded last.
 */
package com.synera.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.models.productDetail.Image;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.ZoomInAndZoomOutActivity;
import com.zanlabs.widget.infiniteviewpager.a_2;

import java.util.ArrayList;

public class ProductImagePagerAdapter extends a_2 implements RippleView.OnRippleCompleteListener {

    private static final String TAG = ProductImagePagerAdapter.class.getSimpleName();
    private String url;
    ArrayList<Image> mImages;
    boolean isInfiniteLoop;
    Context mContext;
    private Boolean mSyneraCertified;
    /**
     * Null unless the five-argument constructor supplies it; it decides what a tap opens.
     */
    private String mProductId = null;


    /**
     * Delegates to the four-argument constructor first, then stores the id, which switches taps to
     * product detail.
     */
    public ProductImagePagerAdapter(ArrayList<Image> images, boolean isInfiniteLoop, Context context,  String productId, Boolean syneraCertified) {
        this(images, isInfiniteLoop, context, syneraCertified);
        this.mProductId = productId;
    }

    public ProductImagePagerAdapter(ArrayList<Image> images, boolean isInfiniteLoop, Context context, Boolean syneraCertified) {
        this.mImages = images;
        this.isInfiniteLoop = isInfiniteLoop;
        this.mContext = context;
        mSyneraCertified = syneraCertified;

    }


    /**
     * Example: 4 images, pager position 9 gives 9 % 4 = 1; in loop mode the list must be
     * non-empty, since % 0 throws ArithmeticException.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % mImages.size() : position;
    }

    @Override
    public int getItemCount() {
        // In loop mode a fixed 1000 pages let the user keep swiping; with 4 images each one
        // repeats 250 times.
        return isInfiniteLoop ? 1000 : mImages.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder = null;
        // A recycled view already carries its ViewHolder in the tag, so findViewById runs only
        // when a new view is inflated.
        if (view == null) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_product_image, container, false);
            holder = new ViewHolder();
            holder.mProductDetailImageRippleView = (RippleView) view.findViewById(R.id.rippleView);
            holder.mProductDetailImageView = (ImageView) view.findViewById(R.id.productImageView);
            holder.mSyneraCertifiedImageView = (ImageView) view.findViewById(R.id.syneraCertifiedImageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final int imagePosition = getPosition(position);
        // The ripple tag holds the list index, which openZoomInZoomOutView reads back; the image
        // view at the end instead gets the raw pager position.
        holder.mProductDetailImageRippleView.setTag(imagePosition);
        holder.mProductDetailImageRippleView.setOnRippleCompleteListener(this);
        DensityUtils densityUtils = new DensityUtils();
        int density = densityUtils.getDensity();
        Log.wtf("ScreenSize", String.valueOf(density));
        // All three density branches load the original size and differ only in their log label.
        if (density == DisplayMetrics.DENSITY_MEDIUM || density == DisplayMetrics.DENSITY_LOW) {
            // Logs the previously loaded url before replacing it
            Log.wtf("Imagesize-M", url);
            url = mImages.get(imagePosition).getSizes().getOriginal();
        } else if (density == DisplayMetrics.DENSITY_HIGH || density == DisplayMetrics.DENSITY_XHIGH || density == DisplayMetrics.DENSITY_XXHIGH || density == DisplayMetrics.DENSITY_XXXHIGH) {
            url = mImages.get(imagePosition).getSizes().getOriginal();
            Log.wtf("Imagesize-H", url);
        } else {
            url = mImages.get(imagePosition).getSizes().getOriginal();
            Log.wtf("Imagesize-C", url);
        }
        Uri myUri = Uri.parse(Utils.addHttpSchemeIfMissing(url));
        Glide.with(mContext)
                .load(myUri)
                .into(holder.mProductDetailImageView);

        // mSyneraCertified is a Boolean, so null throws NullPointerException when unboxed here.
        if (mSyneraCertified) {
            holder.mSyneraCertifiedImageView.setVisibility(View.VISIBLE);
            holder.mSyneraCertifiedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.synera_certified));
        } else {
            holder.mSyneraCertifiedImageView.setVisibility(View.GONE);
        }
        holder.mProductDetailImageView.setTag(position);
        return view;
    }

    private void openZoomInZoomOutView(RippleView productImageRippleView) {
        // The cast unboxes the Integer index set in getView; the whole image list is passed with
        // it so the zoom screen can start at that image.
        int position = (int) productImageRippleView.getTag();
        Intent intent = new Intent(mContext, ZoomInAndZoomOutActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("getimg", mImages);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private static class ViewHolder {
        ImageView mProductDetailImageView;
        RippleView mProductDetailImageRippleView;
        ImageView mSyneraCertifiedImageView;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // A blank id opens the zoom screen; any other id opens product detail for that product
        // instead.
        if (StringUtils.isBlank(mProductId)) {
            openZoomInZoomOutView(rippleView);
        } else {
            openProductDetail(mProductId);
        }
    }

    /**
     * The parameter shadows the field of the same name; the listing type is fixed to "Feed
     * Products List".
     */
    private void openProductDetail(String mProductId){
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", mProductId);
        bundle.putString("listingType", "Feed Products List");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

}
