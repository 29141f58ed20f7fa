package com.synera.android.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.R;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CodAsync;
import com.synera.android.async.GetProductDetailTabAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.WishlistStateListener;
import com.synera.android.models.productDetail.CurrentOffer;
import com.synera.android.models.productDetail.Image;
import com.synera.android.models.productDetail.OptionTypeValue;
import com.synera.android.models.productDetail.ProductDetail;
import com.synera.android.models.productDetail.Variant;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.AddonProductVariantDialogFragment;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        GetProductDetailTabAsync.ProductDetailsTabLoader,
        CodAsync.CodLoader,
        RippleView.OnRippleCompleteListener,
        ModifyWishlistAsync.ModifyWishlistLoader,
        WishlistStateListener,
        AddonProductVariantDialogFragment.addonProdctVariantToLineItem{
    private static final String TAG;

    private final Context mContext;

    private final ProductDetail mProductDetail;

    private TextView mEstimatedDeliveryDate;

    private ImageView mReadyToShip;

    private TextView addonTotalPrice;

    private LinearLayout mTncLL;

    private LinearLayout mOffersLL;

    private RelativeLayout mOffersRL;

    private ArrayList<Image> mImages;

    private InfiniteViewPager mProductImageViewPager;

    private String size;

    RelativeLayout re7;

    private LinearLayout mSizeLinearLayout;

    private LinearLayout mHorizontalCircleLayout;

    private LinearLayout mInfiniteCirclePageIndicator;

    private TextView mProductSizeTextView;

    private Button mOutOfStockButton;

    private ImageView img4;

    private LinearLayout li6;

    private ImageView right_arrow;

    private ImageView left_arrow;

    private SimpleExoPlayer simpleExoPlayer;

    private ImageView mute;

    private ImageView unmute;

    private PlayerView playerView1;

    private ViewFlipper simpleViewFlipper;

    private float startX;

    private final SharedPreferencesManager mAppSharedPrefs;

    private RippleView mBuyNowRippleView;

    private RippleView mQuickCodOrderButtonRippleView;

    private RippleView mQuickCodRippleView;

    private RippleView mAddToCartRippleView;

    SharedPreferences sharedPreferences;

    SharedPreferences.Editor editor;

    private boolean exoplayer_status = false;

    private boolean exoplayer_control = false;

    private int finalMsize=0;

    private int possize=0;

    FirebaseCrashlytics crashlytics;

    /**
     * The cost and total lines are shown only when the addon price is positive; zero or a negative
     * price hides the view. Both amounts are unboxed, so a null argument throws before anything is
     * shown.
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
     * Only non-IN country codes are handled. For IN or a null code the date and ready-to-ship
     * views keep their previous state. A null day count hides the date.
     */
    private void showEstimatedDeliveryDays(Integer days) {

        if(mAppSharedPrefs.getCountryCodeNew() != null && !mAppSharedPrefs.getCountryCodeNew().equalsIgnoreCase("IN")){
            if (days != null) {
                mEstimatedDeliveryDate.setVisibility(View.VISIBLE);
                Long timeInMillis = Utils.getDeliveryMillis(days, 0);
                // Locale.US keeps the month abbreviation in English whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                Date date = new Date(timeInMillis);
                String formattedDate = sdf.format(date);
                String totalTime = "Estimated Delivery: " + formattedDate;

                mEstimatedDeliveryDate.setText(totalTime);
                // The ready-to-ship badge appears only when the days shown equal the product's own
                // estimate and the product is flagged ready to ship.
                if(mProductDetail.getEstimatedDeliveryDaysCount() == days && mProductDetail.getReadyToShip()){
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
     * Hides all four purchase entry points so the out-of-stock button is the only action left.
     */
    private void showOutOfStockButton() {
        mOutOfStockButton.setVisibility(View.VISIBLE);
        mBuyNowRippleView.setVisibility(View.GONE);
        mAddToCartRippleView.setVisibility(View.GONE);
        mQuickCodRippleView.setVisibility(View.GONE);
        mQuickCodOrderButtonRippleView.setVisibility(View.GONE);
    }

    /**
     * Builds the image pager, where the page count is the image count plus one page for the video
     * when the product has one. With zero pages neither branch runs, so the pager keeps whatever
     * adapter it had before.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showProductImages(ArrayList<Image> images, ProductDetailHolder holder) {

        this.mImages = images;
        finalMsize=mImages.size();
        if(mProductDetail != null && mProductDetail.getVideo_available()){
            // one extra page for the product video
            finalMsize++;

            if (mProductDetail.getId()!=null) {

                // The product id is stored only when the product has a video.
                editor = sharedPreferences.edit();
                editor.putInt("proid", mProductDetail.getId());
                editor.apply();
            }
        }else{
            finalMsize=mImages.size();

            // clear() wipes every key in this preferences file, not only "proid".
            editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
        }

        // A single page gets no arrows and the non-looping adapter (second argument false).
        // Auto-scroll is stopped before each adapter swap in both branches.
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


                if(mProductDetail!=null && mProductDetail.getVideo_available()) {
                    // Maps the pager position onto the image list. With a video the result is
                    // shifted by one, so it runs from 1 to the image count and 1 is the page that
                    // plays the video. For example, 3 images at position 4 gives 4 % 3 + 1 = 2. An
                    // empty image list throws an ArithmeticException here.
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

                        // The first visit to the video page starts playback through videoplay().
                        // Later visits only resume a paused player, muted, and set
                        // exoplayer_control so the next swipe pauses it.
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
                    // This listener is replaced on every page selection, so only the latest one is
                    // active.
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

            // Flipping stops once the last child of the flipper is shown.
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



            // ACTION_DOWN records the start X. On ACTION_UP, a rightward swipe shows the next
            // flipper child and a leftward swipe the previous one. Either direction pauses the
            // player and hides the volume icons if it was resumed by the pager, otherwise it
            // starts playback. A tap with no horizontal movement does nothing. Returning true
            // consumes every event on this view.
            playerView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            // startX is shared with the re7 listener, so a gesture that starts on
                            // one view and ends on the other compares positions from different
                            // views.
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

            // Same swipe handling as playerView1, so a swipe on this overlay behaves like one on
            // the video.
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
     * Rebuilds the offer titles and the T&C column from scratch on each call. removeAllViews keeps
     * repeated calls from stacking rows. Any exception is only logged to Crashlytics with the
     * product id, so rows added before the failure stay on screen.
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
                        // The T&C label and its divider are always added, but only offers with a
                        // non-empty tnc array get the black divider, the colour, the bold style
                        // and the click handler. Other rows show a plain, unclickable "T&C".
                        if (tCurrentOffer.getTnc() != null && tCurrentOffer.getTnc().length > 0) {
                            Log.d("TNC",""+Arrays.toString(new String[]{Arrays.toString(tCurrentOffer.getTnc())}));
                            viewex.setBackgroundColor(Color.parseColor("#000000"));
                            // The divider size is converted from dp to px by screen density. For
                            // example, at density 3.0 it is 6 px wide and 60 px high. Rows after
                            // the first replace these params with view_params.
                            int height = (int) (20 * mContext.getResources().getDisplayMetrics().density);
                            int width = (int) (2 * mContext.getResources().getDisplayMetrics().density);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                            viewex.setLayoutParams(lp);
                            tnc.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));

                            tnc.setTypeface(t.getTypeface(), Typeface.BOLD);
                            tnc.setOnClickListener((view) -> onOfferTncClick(tCurrentOffer, view));
                        }

                        // Rows after the first give both the title and the T&C a 15 dp top margin,
                        // so the two columns stay lined up row by row.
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
            // Falls back to a fixed label so the log line still builds when the product has no id.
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
     * Adds a size chip only for variants with a positive quantity. The chip whose id matches
     * mProductVariantId is highlighted as selected. After the loop, mHorizontalCircleLayout and
     * mProductSizeTextView point at the last in-stock chip.
     */
    private void showProductSizeInfo(List<Variant> variants, ProductDetailHolder holder, int mProductVariantId) {

        mSizeLinearLayout.removeAllViews();
        Logger.d(TAG, "ProductSize size: " + variants.size());
        for (int i = 0; i < variants.size(); i++) {


            // The layout is inflated without attaching it, so it joins mSizeLinearLayout only if
            // the variant is in stock.
            View mProductSizeLayout = LayoutInflater.from(mProductImageViewPager.getContext()).inflate(R.layout.select_size_layout, mSizeLinearLayout, false);
            if (variants.get(i).getQuantity() > 0) {
                mHorizontalCircleLayout = (LinearLayout) mProductSizeLayout.findViewById(R.id.horizentol_main_layout);
                final Variant variant = variants.get(i);
                final int id = variants.get(i).getId();


                mProductSizeTextView = (TextView) mProductSizeLayout.findViewById(R.id.sizeTextView);

                List<OptionTypeValue> optionTypeValuelist = variants.get(i).getOptionTypeValues();
                // Each option value overwrites the label, so the chip shows only the last option's
                // name.
                for (int j = 0; j < optionTypeValuelist.size(); j++) {
                    mProductSizeTextView.setText(String.valueOf(optionTypeValuelist.get(j).getName()));
                    Logger.d(TAG, "name size: " + optionTypeValuelist.get(j).getName());
                }
                mSizeLinearLayout.addView(mProductSizeLayout);
                if (mProductVariantId == id) {
                    changeVariantSizeColorLL(mHorizontalCircleLayout, id, variant);
                }

                mHorizontalCircleLayout.setOnClickListener((view) -> onSizeClick(id, variant, view));


            }
        }

    }



}
