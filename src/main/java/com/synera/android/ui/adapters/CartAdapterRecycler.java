/*
 * Drives the cart screen's RecyclerView: adapter position 0 is a summary header, positions 1 to N
 * are the cart's line items, and position N+1 is a totals footer with coupon, shipping, tax and
 * wallet controls. Binding reads from the Cart passed to the constructor. User actions such as
 * changing quantity, removing an item, moving it to the wishlist, applying or removing a coupon,
 * ticking the wallet box or tapping an offer are forwarded to the DataChanged, WalletClickListener
 * and OfferClickListener callbacks; the adapter does not change the cart itself. Many footer views
 * are cached in adapter fields when the footer holder is created, so the public wallet methods
 * only reach the screen after that. updateReferralFooterView stores its arguments so that a later
 * footer creation can replay them, and the header's countdown is cancelled on recycling and in
 * onFragmentDestroy.
 */
package com.synera.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.cart.Cart;
import com.synera.android.models.cart.ImpMessage;
import com.synera.android.models.cart.LineItem;
import com.synera.android.models.cart.LineItemAddons;
import com.synera.android.models.cart.OptionTypeValue;
import com.synera.android.models.cart.ProductOffer;
import com.synera.android.models.cart.PushCart;
import com.synera.android.models.wallet.WalletDetails;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.activities.ApplyCouponActivity;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.fragments.CartFragment;
import com.synera.android.ui.widgets.TopCropImageView;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the ripple and click listener interfaces so that footer views can register the
 * adapter itself. onClick reacts only to the referral checkbox id, and onComplete has an empty
 * body.
 */
public class CartAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener, View.OnClickListener {

    /**
     * These counters are static, so every adapter instance shares them. The constructor resets all
     * three, and each limited or out-of-stock row increments them once, on its first bind.
     */
    public static int limitedStockItems = 0, outOfStockItems = 0, scrollToPosition = 0;
    /**
     * Serves as the Logcat tag, as a prefix in Crashlytics logs and as the calling-class label
     * passed to the removal sheet's image view.
     */
    private static final String TAG = CartAdapterRecycler.class.getSimpleName();
    LinearLayout addon_color_LL;
    LinearLayout addon_size_LL;
    /**
     * Looked up in onCreateViewHolder by the same id as CartFooterViewHolder.baseShippingDetails,
     * so header binds and footer binds toggle one view. It stays null until the footer holder
     * exists, which is why the header checks it first.
     */
    View baseShippingDetails;
    /**
     * Display symbol that every header, row and footer bind rewrites from that object's hex,
     * string and plain symbols. Readers such as updateReferralFooterView and the coupon screen
     * extra get whichever bind ran last.
     */
    String currencyCode;
    String countryCode;
    private RelativeLayout coupun_layout;
    /**
     * Quantity picked in the open quantity sheet. ProductQtyAdapter seeds it with the item's
     * current quantity and changes it on taps, and the sheet's Continue button reads it. There is
     * one field for all rows, so it holds only the choice from the most recently opened sheet.
     */
    int newQuantity;
    /**
     * Number of offers shown while the header list is collapsed. showoffer indexes the message
     * array up to this count, so it is only used when at least one offer exists.
     */
    int max_offer_display = 1;
    /**
     * Set to true when a logged-out user taps move-to-wishlist on the removal sheet and the login
     * screen is requested.
     */
    Boolean mMoveToWishList = false;
    private RelativeLayout mainCouponCode;
    private TextView mFooterTotalAmount;
    private WalletClickListener mWalletClickListener;
    private OfferClickListener mOfferClickListener;
    private RelativeLayout mReferralComponentRL;
    private RelativeLayout mReferralMoneyRL;
    /**
     * Cast to Activity for snackbars and to BaseMenuActivity for the wishlist login prompt, so
     * those paths need the adapter to be built with such a context.
     */
    private Context mContext;
    private Cart mCart;
    /**
     * The list returned by mCart.getLineItems() at construction. Row count and row lookups use it,
     * while the header's unit count calls mCart.getLineItems() again.
     */
    private List<LineItem> mLineItems;
    private CheckBox mReferralMoneyCheckBox;
    private TextView mReferralMessageTextView;
    private TextView mReferralMoneyTextView;
    private TextView mWalletDiscountTextView;
    private TextView mRewardInfoTextView;
    /**
     * Null until the footer holder is created. Several public wallet methods test it, or the retry
     * view, to tell whether the footer views exist yet.
     */
    private ProgressWheel mReferralMoneyProgress;
    private RippleView mRetryWalletRippleView;
    private RelativeLayout mWalletDiscountView;
    private EditText mCouponEditText;
    private RippleView mApplyCoupon;
    private ImageView mReferAndEarnImageView;
    private RippleView mReferralRippleView;
    private RelativeLayout mMyWalletOptionRL;
    /**
     * Last wallet data passed to updateReferralFooterView. When it is non-null, onCreateViewHolder
     * replays that call with the stored values on a newly inflated footer.
     */
    private WalletDetails mWalletDetails;
    private RelativeLayout mApplyCouponContainer;
    private ConstraintLayout mAppliedCouponContainer;
    private TextView mTvCouponCode;
    private TextView mTvCouponDiscount;
    private RippleView mRemoveCouponButton;
    private View mBaseline;
    private SharedPreferencesManager mSharedPreferencesManager;
    /**
     * This and the four fields below mirror the last updateReferralFooterView arguments for that
     * replay. mIsReferralChecked also makes the footer's apply-coupon action show a snackbar
     * instead of applying.
     */
    private boolean mIsReferralChecked = false;
    private boolean mIsSyneraMoneyClicked = false;
    private boolean mIsCouponApplied = false;
    private float mWalletDiscount;
    private String mTotalAmount;
    private String mMaxAmountValue;
    private DataChanged mDataChanged;
    /**
     * Ids of line items already added to the static stock counters, so rebinding the same row
     * after scrolling does not count it twice. The set belongs to this instance, while the
     * counters are shared.
     */
    private final Set<Integer> mCountedStockItemIds = new HashSet<>();
    /**
     * Last bound header holder, kept so that onFragmentDestroy can cancel its countdown.
     */
    private CartHeaderViewHolder mHeaderViewHolder;
    FirebaseCrashlytics crashlytics;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Keeps the cart and the three callbacks and zeroes the static counters through instance
     * references, so a new adapter discards counts left by an earlier one. Image quality is read
     * from the remote config singleton on each row bind.
     */
    public CartAdapterRecycler(Context context, Cart cart, DataChanged dataChanged, WalletClickListener walletClickListener, OfferClickListener offerClickListener) {
        mContext = context;
        mCart = cart;
        mLineItems = mCart.getLineItems();
        mWalletClickListener = walletClickListener;
        mDataChanged = dataChanged;
        mOfferClickListener = offerClickListener;
        this.outOfStockItems = 0;
        this.limitedStockItems = 0;
        this.scrollToPosition = 0;
        mSharedPreferencesManager = new SharedPreferencesManager(mContext);
        crashlytics = FirebaseCrashlytics.getInstance();
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getInstance();
    }

    /**
     * Applies the logged-out state to the wallet block and does nothing before the footer exists.
     * If the stored referral amount is valid, the progress wheel is swapped for a login prompt.
     * Otherwise the whole wallet options block is hidden.
     */
    private void disableReferralDialog() {
        if (mReferralMoneyProgress != null) {

            if (mSharedPreferencesManager.isReferralAmountValid()) {
                mReferralMoneyProgress.setVisibility(View.GONE);
                mReferralMessageTextView.setVisibility(View.VISIBLE);
                mReferralMessageTextView.setText(mContext.getString(R.string.login_to_enable));
            } else {
                mMyWalletOptionRL.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Chooses the image size from the IMAGE_QUALITY_LISTING remote config string, compared without
     * regard to case: large, small and original map to their own sizes, while medium and any other
     * value both use getSmallM. For example, "LARGE" gives getLarge().
     */
    private String getImageUrl(LineItem lineItem) {
        String imageUrl = "";

        try {
            imageUrl = mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("large")
                    ? lineItem.getSizes().getLarge()
                    : mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("small")
                    ? lineItem.getSizes().getSmall()
                    : mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("original")
                    ? lineItem.getSizes().getOriginal()
                    : mFirebaseRemoteConfig.getString(EventManager.IMAGE_QUALITY_LISTING).equalsIgnoreCase("medium")
                    ? lineItem.getSizes().getSmallM()
                    : lineItem.getSizes().getSmallM();
        } catch (Exception e) {
            // Any exception, such as a line item with no sizes, is logged to Crashlytics with the
            // item as JSON. The empty default is then returned, so the row bind goes on.
            crashlytics.log(TAG + " Image Url exception" + "\n" +
                    new Gson().toJson(lineItem) + "\n" +
                    e.toString());
        }
        return imageUrl;
    }

    /**
     * Opens the coupon screen. The only extra it passes is currency_symbol, taken from the
     * currencyCode left by the last bind.
     */
    private void navigateToApplyCouponScreen(int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, ApplyCouponActivity.class);
        bundle.putString("currency_symbol", currencyCode);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Passes the design id as a string, the title and the source as listingType to the product
     * detail screen, then records click analytics with the row index. getDesignId must be non-null
     * because toString is called on it.
     */
    private void navigateToProductDetailScreen(LineItem lineItem, Integer position) {
        Bundle bundle = new Bundle();

        bundle.putString("productId", lineItem.getDesignId().toString());
        bundle.putString("productTitle", lineItem.getTitle());
        bundle.putString("listingType", lineItem.getSource());

        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

        tagEventForProductClicked(lineItem, position);
    }

    /**
     * Binds one line-item row. Here position is an index into mLineItems, already shifted down by
     * one for the header in onBindViewHolder, and every listener set here captures that index and
     * this LineItem at bind time.
     */
    private void setCartDetails(final RecyclerView.ViewHolder holder, final int position) {
        String strCartImageUrl = "", strCartImageUrl2 = "";
        final CartAdapterRecycler.CartViewHolder cartViewHolder = (CartAdapterRecycler.CartViewHolder) holder;
        final LineItem lineItem = mLineItems.get(position);

        String imageUrl = "";

        // Overwrites the shared currencyCode with this item's symbol; footer and referral code may
        // read it later.
        currencyCode = Utils.getCurrencySymbol(lineItem.getHexSymbol(), lineItem.getStrCurrencySymbol(), lineItem.getSymbol());

        imageUrl = getImageUrl(lineItem);

        String finalImageUrl = Utils.addHttpSchemeIfMissing(imageUrl);

        // Whatever row is being bound, the image URLs of the first three items are saved to
        // preferences as cart thumbnails, so the first item's URL is rebuilt on every row bind.
        String finalImageUrl1 = Utils.addHttpSchemeIfMissing(getImageUrl(mLineItems.get(0)));

        Uri uri = Uri.parse(finalImageUrl);
        // Glide loads the chosen size into the row image. The same uri is reused later as the
        // preview image on the removal sheet.
        com.bumptech.glide.Glide.with(mContext)
                .load(uri)
                .into(cartViewHolder.productImageView);
        if (finalImageUrl1 != null) {
            mSharedPreferencesManager.setCartImageUrl(finalImageUrl1);
        }
        // The second and third thumbnails are saved only when the cart has that many items. For
        // shorter carts, any value already in preferences is left as it is.
        if (mLineItems.size() > 1) {
            if (mLineItems.get(1) != null) {
                strCartImageUrl = Utils.addHttpSchemeIfMissing(getImageUrl(mLineItems.get(1)));
                if (strCartImageUrl != null) {
                    mSharedPreferencesManager.setCartImageUrl2(strCartImageUrl);

                }
            }
        }
        if (mLineItems.size() > 2) {
            if (mLineItems.get(2) != null) {
                strCartImageUrl2 = Utils.addHttpSchemeIfMissing(getImageUrl(mLineItems.get(2)));
                if (strCartImageUrl2 != null) {
                    mSharedPreferencesManager.setCartImageUrl3(strCartImageUrl2);

                }


            }
        }

        // The offer text view is hidden here and shown again below only for the last row.
        // setProductOffer handles the separate offer block.
        cartViewHolder.mProductOfferTextView.setVisibility(View.GONE);
        setProductOffer(cartViewHolder, lineItem.getProductOffer());

        if (lineItem.getSyneraCertified()) {
            cartViewHolder.mSyneraCertifiedImageView.setVisibility(View.VISIBLE);
            cartViewHolder.mSyneraCertifiedImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.synera_certified));
        } else
            cartViewHolder.mSyneraCertifiedImageView.setVisibility(View.GONE);

        // Only the last line-item row shows mProductOfferTextView. With three items, index 2 shows
        // it and indexes 0 and 1 hide it.
        if (position == mLineItems.size() - 1) {
            cartViewHolder.mProductOfferTextView.setVisibility(View.VISIBLE);
        } else {
            cartViewHolder.mProductOfferTextView.setVisibility(View.GONE);
        }

        // The previous-price block is hidden on every row.
        cartViewHolder.previousPriceRL.setVisibility(View.GONE);

        // Taps on the image, the title and the designer all hide the keyboard and open the same
        // product detail screen with analytics.
        cartViewHolder.productImageRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Utils.hideSoftKeyboard(mContext, rippleView);
                navigateToProductDetailScreen(lineItem, position);
            }
        });

        cartViewHolder.productTitleTextView.setText(lineItem.getTitle());
        cartViewHolder.productTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mContext, v);
                navigateToProductDetailScreen(lineItem, position);
            }
        });
        cartViewHolder.designerTextView.setText("by " + lineItem.getDesigner());
        cartViewHolder.designerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mContext, v);
                navigateToProductDetailScreen(lineItem, position);
            }
        });
        cartViewHolder.totalPriceTextView.setText(currencyCode + lineItem.getSnapshotPrice());
        cartViewHolder.mainMRPText.setText(currencyCode + lineItem.getMrpPrice());
        // The strike-through flag is OR-ed into the current paint flags, so flags already set stay
        // in place.
        cartViewHolder.mainMRPText.setPaintFlags(cartViewHolder.mainMRPText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        cartViewHolder.subtotalPriceTextView.setText(currencyCode + lineItem.getTotal());
        cartViewHolder.subtotalPriceTextView.setVisibility(View.VISIBLE);

        // Quantity and size rows are made visible first because a recycled holder may still have
        // them hidden from an earlier out-of-stock item.
        cartViewHolder.quantity.setVisibility(View.VISIBLE);
        cartViewHolder.rlSize.setVisibility(View.VISIBLE);
        // There are three stock states. Required-stock items show no notice. Otherwise a positive
        // stock shows "Only N item available." and counts as limited, and zero or less hides
        // quantity and size and counts as out of stock. For example, stock 2 shows "Only 2 item
        // available."
        if (lineItem.getRequiredStock()) {
            cartViewHolder.outStockRelative.setVisibility(View.GONE);
            cartViewHolder.outOfOrderTextView.setVisibility(View.GONE);
            cartViewHolder.availableItemTextView.setVisibility(View.GONE);
        } else if (lineItem.getStock() > 0) {
            cartViewHolder.availableItemTextView.setVisibility(View.VISIBLE);
            cartViewHolder.availableItemTextView.setText("Only " + lineItem.getStock() + " item available.");
            cartViewHolder.outStockRelative.setVisibility(View.GONE);
            cartViewHolder.outOfOrderTextView.setVisibility(View.GONE);
            if (mCountedStockItemIds.add(lineItem.getId())) limitedStockItems++;
            // Stores the row's adapter position, which is the index plus one for the header. When
            // several rows qualify, the last one bound wins.
            scrollToPosition = position + 1;
        } else {
            cartViewHolder.availableItemTextView.setVisibility(View.GONE);
            cartViewHolder.outOfOrderTextView.setVisibility(View.VISIBLE);
            cartViewHolder.outStockRelative.setVisibility(View.VISIBLE);
            cartViewHolder.quantity.setVisibility(View.GONE);
            cartViewHolder.rlSize.setVisibility(View.GONE);
            if (mCountedStockItemIds.add(lineItem.getId())) outOfStockItems++;
            scrollToPosition = position + 1;
        }

        cartViewHolder.quantitySpinnerText.setText(lineItem.getQuantity() + " ");

        // Opens a bottom sheet whose choices run from 1 to the item's stock; for stock 4 they are
        // 1, 2, 3 and 4. A stock of zero gives an empty list.
        cartViewHolder.quantitySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mContext, v);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, R.style.AppBottomSheetDialogTheme);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_qty);
                final Button btnContinue = bottomSheetDialog.findViewById(R.id.continueButton);
                int itemCount = lineItem.getStock();
                CharSequence[] items = new CharSequence[itemCount];
                RecyclerView rcProductQty = (RecyclerView) bottomSheetDialog.findViewById(R.id.rcProductStock);
                rcProductQty.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                List<String> available_stock = new ArrayList<>();
                for (int i = 1; i <= itemCount; i++) {
                    available_stock.add(i + "");
                }
                int qty = lineItem.getQuantity();
                Log.d(TAG, "onClick: " + qty + ", Input = " + available_stock);
                // The current quantity seeds both the highlighted chip and newQuantity, so
                // pressing Continue without tapping a chip sends nothing.
                rcProductQty.setAdapter(new ProductQtyAdapter(available_stock, qty, qty));
                btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the item at the index captured at bind time and calls
                        // updateQuantity with the line item id only when the choice differs. For
                        // example, old 2 and picked 3 sends (id, 3).
                        int oldqty = mLineItems.get(position).getQuantity();
                        Log.d(TAG, "onClick: continue Button old : " + oldqty + ", new : " + newQuantity);
                        if (oldqty != newQuantity) {
                            Log.d(TAG, "onClick: in if continue Button old : " + oldqty + ", new : " + newQuantity);
                            mDataChanged.updateQuantity(lineItem.getId(), newQuantity);
                        }
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();
            }
        });

        // Remove and move-to-wishlist act at once with no confirmation, looking up the item at the
        // index captured at bind time.
        cartViewHolder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mContext, v);
                mDataChanged.removeItem(mLineItems.get(position));
            }
        });
        cartViewHolder.tv_move_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mContext, v);
                mDataChanged.moveItem(mLineItems.get(position));
            }
        });

        // Each option type value becomes a "Type: name" key/value row. The container is cleared
        // first so a recycled holder drops its earlier rows, and a null variant or an empty list
        // hides the container.
        if (lineItem.getVariant() != null)

        {
            if (lineItem.getVariant().getOptionTypeValues().size() > 0) {

                cartViewHolder.variantLayout.setVisibility(View.VISIBLE);
                cartViewHolder.variantLayout.removeAllViews();
                for (int i = 0; i < lineItem.getVariant().getOptionTypeValues().size(); i++) {
                    View customView = LayoutInflater.from(mContext).inflate(R.layout.addon_item, null);
                    TextView txt1 = customView.findViewById(R.id.addon_key_textview);
                    txt1.setText(lineItem.getVariant().getOptionTypeValues().get(i).getOptionType() + ": ");
                    TextView txt2 = customView.findViewById(R.id.addon_value_textview);
                    txt2.setText(lineItem.getVariant().getOptionTypeValues().get(i).getPName());
                    cartViewHolder.subtotalPriceTextView.setVisibility(View.VISIBLE);
                    cartViewHolder.variantLayout.addView(customView);

                }
            } else {
                cartViewHolder.variantLayout.setVisibility(View.GONE);
            }
        } else {
            cartViewHolder.variantLayout.setVisibility(View.GONE);
        }
        // Each addon becomes a name and price row, plus optional size and fabric lines taken from
        // its notes. A null or empty addon list hides the container.
        if (lineItem.getLineItemAddons() != null)

        {
            if (lineItem.getLineItemAddons().size() > 0) {

                cartViewHolder.addonLayout.setVisibility(View.VISIBLE);
                cartViewHolder.addonLayout.removeAllViews();
                for (int i = 0; i < lineItem.getLineItemAddons().size(); i++) {
                    View customView = LayoutInflater.from(mContext).inflate(R.layout.addon_item, null);
                    TextView txt1 = customView.findViewById(R.id.addon_key_textview);
                    txt1.setText(lineItem.getLineItemAddons().get(i).getName());
                    TextView txt2 = customView.findViewById(R.id.addon_value_textview);
                    txt2.setText(currencyCode + lineItem.getLineItemAddons().get(i).getPrice());
                    TextView sizeTextView = customView.findViewById(R.id.addon_size_textview);
                    TextView colorTextView = customView.findViewById(R.id.addon_color_textview);
                    // The first note drives the size line and the second note drives the fabric
                    // colour line. With no notes, both lines are hidden.
                    if (!lineItem.getLineItemAddons().get(i).getAddon_notes().isEmpty()) {

                        sizeTextView.setVisibility(View.VISIBLE);
                        colorTextView.setVisibility(View.VISIBLE);
                        if (!lineItem.getLineItemAddons().get(i).getAddon_notes().get(0).isEmpty()) {
                            // A first note that contains Cancan or Padded is shown trimmed and
                            // without a label.
                            if (lineItem.getLineItemAddons().get(i).getAddon_notes().get(0).trim().contains("Cancan") || lineItem.getLineItemAddons().get(i).getAddon_notes().get(0).trim().contains("Padded")) {
                                sizeTextView.setText(lineItem.getLineItemAddons().get(i).getAddon_notes().get(0).trim());
                            } else {
                                // Otherwise only the note's digits are kept. "Bust 38 in" gives
                                // 38, shown as "Size : 38". Without digits up to 44, a Petticoat
                                // Stitching addon shows "Fabric : " plus the whole note, and other
                                // addons with 46 show "Plus Size : 46". A digit run too long for
                                // an int makes parseInt throw, which onBindViewHolder catches.
                                String string = lineItem.getLineItemAddons().get(i).getAddon_notes().get(0).toString().replaceAll("[^\\d]", "").trim();
                                if (string != null && !string.equals("") && Integer.parseInt(string) <= 44) {
                                    sizeTextView.setText("Size : " + string.trim());
                                } else if (lineItem.getLineItemAddons().get(i).getName().equalsIgnoreCase("Petticoat Stitching")) {
                                    sizeTextView.setText("Fabric : " + lineItem.getLineItemAddons().get(i).getAddon_notes().get(0).trim());
                                } else if (!string.equals("") && Integer.parseInt(string) > 44) {
                                    sizeTextView.setText("Plus Size : " + string.trim());
                                }
                            }
                        } else {
                            sizeTextView.setVisibility(View.GONE);
                        }

                        // A second note that contains Padded is shown without a label; any other
                        // second note is prefixed with "Fabric Color : ". A missing or empty
                        // second note hides the line.
                        if (lineItem.getLineItemAddons().get(i).getAddon_notes().size() > 1) {
                            if (!lineItem.getLineItemAddons().get(i).getAddon_notes().get(1).isEmpty()) {
                                if (lineItem.getLineItemAddons().get(i).getAddon_notes().get(1).contains("Padded")) {
                                    colorTextView.setText(lineItem.getLineItemAddons().get(i).getAddon_notes().get(1).trim());
                                } else {
                                    colorTextView.setText("Fabric Color : " + lineItem.getLineItemAddons().get(i).getAddon_notes().get(1).trim());
                                }
                            } else {
                                colorTextView.setVisibility(View.GONE);
                            }
                        } else {
                            colorTextView.setVisibility(View.GONE);
                        }
                    } else {
                        sizeTextView.setVisibility(View.GONE);
                        colorTextView.setVisibility(View.GONE);
                    }
                    cartViewHolder.addonLayout.addView(customView);
                }
                cartViewHolder.subtotalPriceTextView.setVisibility(View.VISIBLE);
            } else {
                cartViewHolder.addonLayout.setVisibility(View.GONE);
            }
        } else {
            cartViewHolder.addonLayout.setVisibility(View.GONE);
        }


        // Opens a confirmation sheet that previews the item (image from the uri above, title,
        // designer, quantity and both prices) with buttons to remove it or move it to the
        // wishlist.
        cartViewHolder.cardViewRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideSoftKeyboard(mContext, view);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, R.style.AppBottomSheetDialogTheme);
                bottomSheetDialog.setContentView(R.layout.bottomsheet_remove_cart);
                final WrapContentDraweeView productImageView = (WrapContentDraweeView) bottomSheetDialog.findViewById(R.id.productImageView);
                final Button removeButton = (Button) bottomSheetDialog.findViewById(R.id.removeButton);
                final Button removeWishButton = (Button) bottomSheetDialog.findViewById(R.id.removeWishButton);
                final TextView productDescriptionTextView = (TextView) bottomSheetDialog.findViewById(R.id.productDescriptionTextView);
                final TextView designerTextView = (TextView) bottomSheetDialog.findViewById(R.id.designerTextView);
                final TextView quantityText = (TextView) bottomSheetDialog.findViewById(R.id.quantity_text);
                final TextView sizeListTextView = (TextView) bottomSheetDialog.findViewById(R.id.sizeListTextView);

                final TextView mainTextView = (TextView) bottomSheetDialog.findViewById(R.id.mainTextView);
                final TextView main_mrptext = (TextView) bottomSheetDialog.findViewById(R.id.mainMRPText);

                productImageView.setCallingClass(TAG);
                productImageView.setImageURI(uri);
                productImageView.setConstantHeight(true);

                productDescriptionTextView.setText(lineItem.getTitle());
                designerTextView.setText("by " + lineItem.getDesigner());
                quantityText.setText(lineItem.getQuantity() + " ");
                mainTextView.setText(currencyCode + lineItem.getSnapshotPrice() + " ");
                main_mrptext.setText(currencyCode + lineItem.getMrpPrice());

                main_mrptext.setPaintFlags(main_mrptext.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                sizeListTextView.setText("1");
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The keyboard is hidden using the card view captured from the outer
                        // click, not the tapped button.
                        Utils.hideSoftKeyboard(mContext, view);
                        mDataChanged.removeItem(mLineItems.get(position));
                        bottomSheetDialog.dismiss();
                    }
                });
                removeWishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        Utils.hideSoftKeyboard(mContext, view);
                        // A logged-out user is sent to login with mMoveToWishList set, and the
                        // confirmation sheet stays open. When logged in, the move is requested,
                        // the sheet closes and a wishlist confirmation sheet opens.
                        if (!mSharedPreferencesManager.getLoggedIn()) {
                            mSharedPreferencesManager.clearLoginFragmentShown();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "Log in to move to Wishlist" + "\n\n" + "Connect using");
                            mMoveToWishList = true;
                            ((BaseMenuActivity) mContext).showLoginFragment(bundle);

                        } else {
                            mDataChanged.moveItem(mLineItems.get(position));
                            bottomSheetDialog.dismiss();
                            // This new local shadows the confirmation sheet's name from here on,
                            // so the timer below dismisses only the wishlist sheet.
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, R.style.AppBottomSheetDialogTheme);
                            bottomSheetDialog.setContentView(R.layout.bottom_sheet_wishlist);
                            bottomSheetDialog.show();

                            // Dismisses the wishlist sheet after 3000 ms, then cancels the Timer,
                            // which ends its thread.
                            final Timer timer2 = new Timer();
                            timer2.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    bottomSheetDialog.dismiss();
                                    timer2.cancel();
                                }
                            }, 3000);
                        }
                    }
                });
                bottomSheetDialog.show();
            }
        });

        // Prints the last line-item index, for example 2 for three items, to stdout and Logcat on
        // every row bind.
        System.out.println(mLineItems.size() - 1);
        Log.d("ARRAYNUMBER", String.valueOf(mLineItems.size() - 1));

    }

    /**
     * Binds the single header row. It keeps the holder for timer cleanup, then fills the promotion
     * timer, the buy-more message, the important message, the unit and total summary, and the
     * offer list.
     */
    private void setCartHeader(RecyclerView.ViewHolder holder, int position) {
        final CartHeaderViewHolder headerViewHolder = (CartHeaderViewHolder) holder;
        mHeaderViewHolder = headerViewHolder;
        if (mCart.getCartCouponPromotionTime() != null) {
            // The timer starts only for a positive promotion time. setUpTimer treats that value as
            // an absolute end time in milliseconds and compares it with the clock.
            if (mCart.getCartCouponPromotionTime() > 0) {
                Log.d("Cart_Timer", "" + mCart.getCartCouponPromotionTime());
                headerViewHolder.setUpTimer(mCart.getCartCouponPromotionTime(), mCart.getCartCouponOfferMsg(),
                        mCart.getCartCouponTimerMsg());
            }
        }

        // The buy-more layout is shown only for a non-empty message; this method never hides it.
        if (mCart.getCartBmgmMsg() != null && !mCart.getCartBmgmMsg().equals("")) {
            headerViewHolder.mBmgmLayout.setVisibility(View.VISIBLE);
            headerViewHolder.mBmgmMsgText.setText(mCart.getCartBmgmMsg());
        }

        ImpMessage impMessage = mCart.getImpMessage();
        if (impMessage != null && !StringUtils.isBlank(impMessage.getMsgText())) {
            headerViewHolder.mImpMessageLayout.setVisibility(View.VISIBLE);
            headerViewHolder.mImpMessageText.setText(impMessage.getMsgText());
            Drawable background = headerViewHolder.mImpMessageLayout.getBackground();
            // Blank server colours fall back to fixed hex defaults, and the background tint is
            // applied with SRC_ATOP. Color.parseColor throws on a malformed value, which
            // onBindViewHolder catches.
            String bgColor = StringUtils.isBlank(impMessage.getBgColor()) ? "#FDE3A7" : impMessage.getBgColor();
            String msgColor = StringUtils.isBlank(impMessage.getMsgColor()) ? "#EB974E" : impMessage.getMsgColor();
            background.setColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP);
            headerViewHolder.mImpMessageText.setTextColor(Color.parseColor(msgColor));
        } else {
            headerViewHolder.mImpMessageLayout.setVisibility(View.GONE);
        }

        // Counts units, not rows: quantities 2 and 3 give "ITEMS (5)".
        int itemCount = 0;
        int size = mCart.getLineItems().size();
        for (int i = 0; i < size; i++) {
            itemCount = itemCount + mCart.getLineItems().get(i).getQuantity();
        }
        String itemInText = "ITEMS (" + itemCount + ")";
        headerViewHolder.mItemCount.setText(itemInText);
        // The header uses the cart's own symbols, so the shared currencyCode holds the cart symbol
        // until the next row or footer bind.
        currencyCode = Utils.getCurrencySymbol(mCart.getHexSymbol(), mCart.getStrCurrencySymbol(), mCart.getSymbol());
        Double total = mCart.getGrandTotal();
        String totalAmount = "TOTAL: " + currencyCode + total;
        headerViewHolder.mCartTotal.setText(totalAmount);

        // getMessages must return non-null, since its length is read directly.
        String[] offerArray = mCart.getMessages();
        final int finalOfferCount = offerArray.length;
        headerViewHolder.mOffersLL.removeAllViews();


        // The list starts collapsed, showing max_offer_display offers with show-more visible.
        // Show-more renders every offer and show-less goes back to the collapsed count. With
        // exactly one offer, both toggles are hidden because there is nothing to expand.
        if (finalOfferCount > 0) {
            headerViewHolder.tv_showmore.setVisibility(View.VISIBLE);
            headerViewHolder.tv_showless.setVisibility(View.GONE);

            headerViewHolder.tv_showmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerViewHolder.mOffersLL.removeAllViews();
                    showoffer(finalOfferCount, offerArray, "\u25CF", headerViewHolder);
                    headerViewHolder.tv_showmore.setVisibility(View.GONE);
                    headerViewHolder.tv_showless.setVisibility(View.VISIBLE);
                }
            });
            headerViewHolder.tv_showless.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerViewHolder.mOffersLL.removeAllViews();
                    showoffer(max_offer_display, offerArray, "\u25CF", headerViewHolder);
                    headerViewHolder.tv_showmore.setVisibility(View.VISIBLE);
                    headerViewHolder.tv_showless.setVisibility(View.GONE);
                }
            });
            headerViewHolder.mOffersLL.removeAllViews();
            showoffer(max_offer_display, offerArray, "\u25CF", headerViewHolder);
            if (finalOfferCount == 1) {
                headerViewHolder.tv_showmore.setVisibility(View.GONE);
                headerViewHolder.tv_showless.setVisibility(View.GONE);
            }
        }

        // With no offers, the offer header and the available-offer block are hidden. The
        // promotional check below can show that block again when a promotional discount text
        // exists.
        if (finalOfferCount == 0) {
            headerViewHolder.offerLayoutHeader.setVisibility(View.GONE);
            headerViewHolder.availableOfferLayout.setVisibility(View.GONE);
            if (baseShippingDetails != null)
                baseShippingDetails.setVisibility(View.GONE);

        }
        if (mCart.getPromotionalDiscountOffer() == null) {
            headerViewHolder.availableOfferLayout.setVisibility(View.GONE);
            if (baseShippingDetails != null)
                baseShippingDetails.setVisibility(View.GONE);
        } else {
            headerViewHolder.availableOfferLayout.setVisibility(View.VISIBLE);
            // the footer view may not have been created yet
            if (baseShippingDetails != null)
                baseShippingDetails.setVisibility(View.VISIBLE);
            String offertext = mCart.getPromotionalDiscountOffer();
            headerViewHolder.offersText.setText(offertext);
        }
    }

    /**
     * Binds the totals footer. It uses both the holder's views and views cached in adapter fields
     * by onCreateViewHolder's footer branch, which RecyclerView runs before it binds that holder.
     */
    private void setFooter(RecyclerView.ViewHolder holder, final int position) {
        CartAdapterRecycler.CartFooterViewHolder footerViewHolder = (CartAdapterRecycler.CartFooterViewHolder) holder;
        currencyCode = Utils.getCurrencySymbol(mCart.getHexSymbol(), mCart.getStrCurrencySymbol(), mCart.getSymbol());
        // This local manager shadows the field, so the login check and the symbol sync below use
        // it. The referral check later reads the field explicitly through this.
        SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager(footerViewHolder.footerTotalAmt.getContext());

        footerViewHolder.footerItemTotal.setText(currencyCode + mCart.getItemTotalWithoutAddons());

        // The discount row shows only when the discount string parses to more than zero; "150.00"
        // shows "- " plus the symbol plus "150.00". A non-numeric string throws, and
        // onBindViewHolder catches it.
        if (mCart.getDiscount() != null && Float.parseFloat(mCart.getDiscount()) > 0) {
            footerViewHolder.footerDiscountAmt.setText("- " + currencyCode + mCart.getDiscount());
        } else {
            footerViewHolder.mDiscountView.setVisibility(View.GONE);
        }

        // The stored shipping currency is synced to the first line item's symbol whenever they
        // differ, so the comparisons below use the cart's current currency.
        String shipCurrencySymbol = mSharedPreferencesManager.getCurrencySymbol();
        if (mLineItems.size() > 0 && !shipCurrencySymbol.equals(mLineItems.get(0).getSymbol())) {
            mSharedPreferencesManager.setCurrencySymbol(mLineItems.get(0).getSymbol());
            shipCurrencySymbol = mLineItems.get(0).getSymbol();
        }

        Double total = mCart.getGrandTotal();

        // The applied-coupon block shows whenever both the discount and the applied text are
        // non-null. Its savings line uses the raw getSymbol, not the formatted currencyCode.
        if (mCart.getDiscount() != null && mCart.getShowAppliedCouponText() != null) {
            mAppliedCouponContainer.setVisibility(View.VISIBLE);
            mTvCouponCode.setText(mCart.getShowAppliedCouponText());
            mTvCouponDiscount.setText("You saved additional " + mCart.getSymbol() + mCart.getDiscount());
        } else
            mAppliedCouponContainer.setVisibility(View.GONE);

        mRemoveCouponButton.setOnClickListener(view -> {
            if (mDataChanged != null) {
                mDataChanged.removeCoupon();
            }
        });

        // There are three symbol cases. For INR or Rs, positive shipping shows the amount and
        // anything else shows FREE in green. When the stored symbol equals currencyCode, the
        // amount gets that prefix. Otherwise shipping and total are prefixed with the stored
        // symbol, a space, then currencyCode.
        if (shipCurrencySymbol.equalsIgnoreCase("INR") || shipCurrencySymbol.equalsIgnoreCase("Rs")) {
            if (mCart.getShippingTotal() != null && mCart.getShippingTotal() > 0) {
                footerViewHolder.footerShippingAmt.setText(currencyCode + mCart.getShippingTotal());
                footerViewHolder.mShippingTotalView.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.footerShippingAmt.setText("FREE");
                footerViewHolder.footerShippingAmt.setTextColor(mContext.getResources().getColor(R.color.green_500));
                footerViewHolder.mShippingTotalView.setVisibility(View.VISIBLE);
            }
            footerViewHolder.footerTotalAmt.setText(currencyCode + total);
        } else if (shipCurrencySymbol.equals(currencyCode)) {
            footerViewHolder.footerShippingAmt.setText(currencyCode + mCart.getShippingTotal());
            footerViewHolder.footerTotalAmt.setText(currencyCode + total);
        } else {
            footerViewHolder.footerShippingAmt.setText(shipCurrencySymbol + " " + currencyCode + mCart.getShippingTotal());
            footerViewHolder.footerTotalAmt.setText(shipCurrencySymbol + " " + currencyCode + total);
            footerViewHolder.mShippingTotalView.setVisibility(View.VISIBLE);
        }

        // The addon charges row is shown only for a positive charge. The amount text follows the
        // same symbol cases as the shipping row.
        if (mCart != null && mCart.getmAddonCharges() != null && mCart.getmAddonCharges() > 0) {

            if (shipCurrencySymbol.equalsIgnoreCase("INR") || shipCurrencySymbol.equalsIgnoreCase("Rs")) {
                footerViewHolder.mAddonChargesViewAmt.setText("".concat(currencyCode).concat(" " + mCart.getmAddonCharges()));
            } else if (!shipCurrencySymbol.equals(currencyCode)) {
                footerViewHolder.mAddonChargesViewAmt.setText("".concat(shipCurrencySymbol + " " + currencyCode).concat(" " + mCart.getmAddonCharges()));
            } else {
                footerViewHolder.mAddonChargesViewAmt.setText(currencyCode + mCart.getmAddonCharges());
            }
            footerViewHolder.mAddonChargesRl.setVisibility(View.VISIBLE);
        }
        // The shipping row is forced visible after every branch above.
        footerViewHolder.mShippingTotalView.setVisibility(View.VISIBLE);
        mCouponEditText.getText().toString().trim();

        boolean showTaxInfo = false;

        // The tax row shows the cart's tax amount only when tax status is set, and is hidden
        // otherwise.
        if (mCart != null && mCart.isTaxStatus()) {
            showTaxInfo = true;
        }

        if (showTaxInfo) {
            footerViewHolder.mTvTaxAmount.setText(currencyCode + mCart.getTaxAmount());
            footerViewHolder.mTaxLayout.setVisibility(View.VISIBLE);
        } else
            footerViewHolder.mTaxLayout.setVisibility(View.GONE);

        // While referral money is applied, a snackbar is shown instead. Otherwise the trimmed
        // coupon text goes to couponApply.
        mApplyCoupon.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Utils.hideSoftKeyboard(mContext, rippleView);
                if (mIsReferralChecked) {
                    Utils.showSnackBar(mContext.getString(R.string.referral_money_is_applied), (Activity) mContext, Snackbar.LENGTH_LONG);
                } else {
                    mDataChanged.couponApply(mCouponEditText.getText().toString().trim());
                }
            }
        });

        // Logged in: wallet options are hidden unless the stored referral amount is valid. Logged
        // out: the login-prompt path runs, the wallet discount shows zero, and its row hides
        // unless the cart still carries a positive wallet discount.
        if (mSharedPreferencesManager.getLoggedIn()) {
            if (!this.mSharedPreferencesManager.isReferralAmountValid()) {
                mMyWalletOptionRL.setVisibility(View.GONE);
            }
        } else {
            disableReferralDialog();

            mWalletDiscountTextView.setText("-" + currencyCode + "0.0");
            if (mCart.getWallet_discount() <= 0f) {
                mWalletDiscountView.setVisibility(View.GONE);
            }
        }

        mCart.getMinimumOrderDiscount();
        mCart.getShippingDiscountOffer();

        if (mCart.getmShippingMsg() != null && !mCart.getmShippingMsg().equals("")) {
            footerViewHolder.mReadyToShipMsg.setVisibility(View.VISIBLE);
            footerViewHolder.mShippingDetailsRL.setVisibility(View.VISIBLE);
            footerViewHolder.mShippingDetails.setVisibility(View.VISIBLE);
            String readyToShipMsg = mCart.getmShippingMsg();
            // replaceFirst takes a regex whose escaped star matches a literal "* ", so "* Ships in
            // 3 days" becomes "Ships in 3 days".
            readyToShipMsg = readyToShipMsg.replaceFirst("\\* ", "");
            footerViewHolder.mReadyToShipMsg.setText(readyToShipMsg);
        } else {
            footerViewHolder.mReadyToShipMsg.setVisibility(View.GONE);
            footerViewHolder.mShippingDetailsRL.setVisibility(View.GONE);
            footerViewHolder.mShippingDetails.setVisibility(View.GONE);
        }

        // For a positive amount V this builds "Shop for " plus symbol and V in a dark red span,
        // then " more to get", then " Free Delivery" in bold black. It also reveals the
        // free-delivery row and the shared shipping-details view.
        if (mCart.getAddMoreItemsValue() != null && mCart.getAddMoreItemsValue() > 0) {
            SpannableString spannableString = new SpannableString(currencyCode + mCart.getAddMoreItemsValue());

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#670b19")), 0, spannableString.length(), 0);


            SpannableString spannableString1 = new SpannableString(" Free Delivery");
            spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString1.length(), 0);
            spannableString1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString1.length(), 0);

            spannableStringBuilder.append("Shop for ");
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" more to get");
            spannableStringBuilder.append(spannableString1);

            footerViewHolder.view_freedelivery.setVisibility(View.VISIBLE);
            footerViewHolder.mFreeDeliveryMsgRL.setVisibility(View.VISIBLE);
            footerViewHolder.mFreeDeliveryMsgText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            footerViewHolder.mFreeDeliveryMsgText.setVisibility(View.VISIBLE);
            footerViewHolder.baseShippingDetails.setVisibility(View.VISIBLE);
        }

        // Replaces the adapter-wide listener that onCreateViewHolder set, so once the footer is
        // bound, tapping the coupon row opens ApplyCouponActivity.
        mainCouponCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mContext, v);
                navigateToApplyCouponScreen(position);

            }
        });

    }

    /**
     * The offer block shows only when the offer has a non-blank msg. A header tap opens a product
     * listing only when key and value are both non-blank. The info icon appears for a non-empty
     * T&C list, and a non-blank description adds a tinted block whose row ripple opens the same
     * listing.
     */
    private void setProductOffer(CartViewHolder holder, final ProductOffer productOffer) {
        if (productOffer != null) {
            holder.mOfferLayout.setVisibility(View.VISIBLE);
            final String msg = productOffer.getMsg();
            if (!StringUtils.isBlank(msg)) {
                holder.mOfferHeader.setVisibility(View.VISIBLE);
                holder.mOfferHeaderText.setText(msg);
                holder.mOfferHeaderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isBlank(productOffer.getKey()) && !StringUtils.isBlank(productOffer.getValue())) {
                            if (mOfferClickListener != null) {
                                mOfferClickListener.openProductListing(msg, productOffer.getKey(), productOffer.getValue());
                            }
                        }
                    }
                });
                final List<String> tnc = productOffer.getTnc();
                if (tnc != null && !tnc.isEmpty()) {
                    holder.mOfferInfo.setVisibility(View.VISIBLE);
                    holder.mOfferInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOfferClickListener != null) {
                                mOfferClickListener.openTnc(tnc);
                            }
                        }
                    });
                } else {
                    holder.mOfferInfo.setVisibility(View.GONE);
                }
                final String descriptionMsg = productOffer.getDescriptionMsg();
                if (!StringUtils.isBlank(descriptionMsg)) {
                    holder.mOfferDescription.setVisibility(View.VISIBLE);
                    holder.mOfferDescription.getBackground().setColorFilter(mContext.getResources().getColor(R.color.default_lineitem_description), PorterDuff.Mode.SRC_ATOP);
                    holder.mOfferDescrptionText.setText(descriptionMsg);
                    holder.mLineItemRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            if (!StringUtils.isBlank(productOffer.getKey()) && !StringUtils.isBlank(productOffer.getValue())) {
                                if (mOfferClickListener != null) {
                                    mOfferClickListener.openProductListing(msg, productOffer.getKey(), productOffer.getValue());
                                }
                            }
                        }
                    });
                } else {
                    holder.mOfferDescription.setVisibility(View.GONE);
                }
            } else
                holder.mOfferLayout.setVisibility(View.GONE);
        } else
            holder.mOfferLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the offer list from the first showOfferCount messages, each a 15sp TextView with a
     * circle drawable on its left. The count must not exceed the array length.
     */
    private void showoffer(int showOfferCount, String[] offerArray, String s, CartHeaderViewHolder headerViewHolder) {

        headerViewHolder.mOffersLL.removeAllViews();

        for (int i = 0; i < showOfferCount; i++) {
            String offer_text = offerArray[i];

            TextView tv = new TextView(mContext);
            tv.setText(offer_text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor((mContext.getResources().getColor(R.color.windowDarkerBackground)));
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_circle, 0, 0, 0);
            tv.setGravity(Gravity.TOP);
            tv.setTextColor((mContext.getResources().getColor(R.color.buttonColor)));
            // Rows after the first get full-width, wrap-height params; the first row is added with
            // the container's defaults.
            if (i != 0)
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            headerViewHolder.mOffersLL.addView(tv);
        }
    }

    /**
     * Sends "Cart Product Clicked" first, then adds Source=Cart to the same map and sends "All
     * Product Clicked" to CleverTap and Firebase. Only the second pair of events carries the
     * source.
     */
    private void tagEventForProductClicked(LineItem lineItem, Integer position) {
        EventManager.log("Product Clicked Cart" + lineItem.getDesignId());
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventMap.put("productId", String.valueOf(lineItem.getDesignId()));
        eventMap.put("productTitle", lineItem.getTitle());
        eventMap.put("Position", String.valueOf(position));
        eventMap.put("Product Designer", lineItem.getDesigner());
        eventMap.put("Product Category", lineItem.getCategoryName());
        EventManager.setClevertapEvents("Cart Product Clicked", eventMap);
        eventMap.put("Source", "Cart");
        EventManager.setClevertapEvents("All Product Clicked", eventMap);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("All Product Clicked", eventMap);
    }

    /**
     * Sends one map under a cart-specific name and a general name to CleverTap, and under the
     * general name to Firebase, with the fragment's class name as Source.
     */
    private void tagEventForReferAndEarnClicked() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventMap.put("Source", CartFragment.class.getSimpleName());
        EventManager.setClevertapEvents("Cart Refer and Earn Clicked", eventMap);
        EventManager.setClevertapEvents("Refer and Earn Clicked", eventMap);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Refer and Earn Clicked", eventMap);
    }

    /**
     * Hides the wallet progress and clears its message; it does nothing before the footer exists.
     */
    public void couldNotLoadReferral() {
        if (mReferralMoneyProgress != null) {
            mReferralMoneyProgress.setVisibility(View.GONE);
            mReferralMessageTextView.setText("");
        }
    }

    /**
     * Three line items give 5 positions: the header at 0, the items at 1 to 3 and the footer at 4.
     */
    @Override
    public int getItemCount() {
        return mLineItems.size() + 2; // with header and footer
    }

    /**
     * With 3 items, position 0 is the header, 1 to 3 are normal rows, and any position above 3 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPES.Header;
        } else if (position > mLineItems.size()) {
            return VIEW_TYPES.Footer;
        } else {
            return VIEW_TYPES.Normal;
        }

    }

    /**
     * Returns the adapter's list itself, so callers see later changes and their changes reach the
     * adapter.
     */
    public List<LineItem> getProducts() {
        return mLineItems;
    }

    /**
     * Re-enables the checkbox and shows the amount again. The retry view is checked because it
     * stays null until the footer is created, and any other failure is logged to Crashlytics.
     */
    public void hideProgressOnWallet() {
        try {
            if (mRetryWalletRippleView != null) {

                mReferralMoneyCheckBox.setEnabled(true);
                mReferralMoneyTextView.setVisibility(View.VISIBLE);
                mReferralMoneyProgress.setVisibility(View.GONE);
                mRetryWalletRippleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log("Footer View not initialized " + e.getMessage());
        }
    }

    /**
     * Callers must wait until the footer holder exists, because mMyWalletOptionRL is assigned
     * there.
     */
    public void hideWalletOptions() {
        mMyWalletOptionRL.setVisibility(View.GONE);
    }

    /**
     * Position 0 binds the header, size+1 binds the footer, and anything else binds line item
     * position-1. Any exception in a bind is logged to Crashlytics, so one bad row does not stop
     * the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            if (position == 0) {
                setCartHeader(holder, position);
            } else {
                if (position == mLineItems.size() + 1) {
                    setFooter(holder, position);
                } else {
                    setCartDetails(holder, position - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " " + "\n" + e.toString());
        }
    }

    /**
     * Cancelling the header countdown when its holder is recycled stops ticks from writing to
     * views that may be rebound.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CartHeaderViewHolder && ((CartHeaderViewHolder) holder).countDownTimer != null) {
            ((CartHeaderViewHolder) holder).countDownTimer.cancel();
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {

    }

    /**
     * Only the referral checkbox is handled. When logged in and online, its new checked state goes
     * to the wallet listener. Offline, a snackbar shows and the toggle is undone. When logged out,
     * the toggle is undone and onWalletClicked is called.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.referralMoneyCheckBox: {

                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);

                if (sharedPreferencesManager.getLoggedIn()) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        mWalletClickListener.onReferralMoneyClickListener(mReferralMoneyCheckBox.isChecked());
                    } else {
                        Utils.showSnackbar(mContext.getString(R.string.no_internet), (Activity) mContext);
                        mReferralMoneyCheckBox.setChecked(!mReferralMoneyCheckBox.isChecked());
                    }
                } else {
                    mReferralMoneyCheckBox.setChecked(!mReferralMoneyCheckBox.isChecked());
                    mWalletClickListener.onWalletClicked();
                }

                break;
            }
        }
    }

    /**
     * Inflates the layout for each view type. The footer branch also caches many footer views in
     * adapter fields and wires their listeners, so a newly created footer replaces those
     * references.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPES.Normal) {
            Logger.d("debuglogging", TAG + " : onCreateViewHolder() : normal");
            View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart, parent, false);
            viewHolder = new CartViewHolder(holderView);
        } else if (viewType == VIEW_TYPES.Header) {
            Logger.d("debuglogging", TAG + " : onCreateViewHolder() : normal");
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_view_header, parent, false);
            viewHolder = new CartHeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPES.Footer) {
            Logger.d("debuglogging", TAG + " : onCreateViewHolder() : footer");
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_view_footer, parent, false);

            viewHolder = new CartFooterViewHolder(footerView);


            mReferralMessageTextView = (TextView) footerView.findViewById(R.id.referralMoneyTextView);
            mReferralMoneyCheckBox = (CheckBox) footerView.findViewById(R.id.referralMoneyCheckBox);
            mReferralMoneyTextView = (TextView) footerView.findViewById(R.id.referralCashTextView);
            mReferralMoneyProgress = (ProgressWheel) footerView.findViewById(R.id.progressWheelReferralMoney);
            mRetryWalletRippleView = (RippleView) footerView.findViewById(R.id.retry_wallet_rippleview);

            mAppliedCouponContainer = footerView.findViewById(R.id.appliedCouponContainer);
            mApplyCouponContainer = footerView.findViewById(R.id.applyCouponContainer);
            mTvCouponCode = footerView.findViewById(R.id.couponCode);
            mTvCouponDiscount = footerView.findViewById(R.id.couponDiscount);
            mRemoveCouponButton = footerView.findViewById(R.id.buttonRemoveCoupon);
            mBaseline = footerView.findViewById(R.id.baseline);

            // Retry tells the wallet listener to reload and switches the footer straight to its
            // loading state.
            mRetryWalletRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    mWalletClickListener.onRetryWalletClickListener();
                    Logger.d("debuglogging", TAG + " : onCreateViewHolder() : on wallet retry clicked");
                    mRetryWalletRippleView.setVisibility(View.GONE);
                    mReferralMoneyProgress.setVisibility(View.VISIBLE);
                    mReferralMoneyTextView.setVisibility(View.GONE);
                }
            });

            mMyWalletOptionRL = (RelativeLayout) footerView.findViewById(R.id.walletOptionsRL);
            mWalletDiscountTextView = (TextView) footerView.findViewById(R.id.wallet_discount_amt);
            mWalletDiscountView = (RelativeLayout) footerView.findViewById(R.id.wallet_discount_view);
            mReferralMoneyRL = (RelativeLayout) footerView.findViewById(R.id.referralMoneyRL);

            mFooterTotalAmount = (TextView) footerView.findViewById(R.id.total_amt);
            mCouponEditText = (EditText) footerView.findViewById(R.id.coupon_code_editText);
            mApplyCoupon = (RippleView) footerView.findViewById(R.id.apply_coupon_ripple_view);
            mReferralRippleView = (RippleView) footerView.findViewById(R.id.referral_ripple_view);
            mReferralComponentRL = (RelativeLayout) footerView.findViewById(R.id.referralComponentRL);
            mReferAndEarnImageView = (ImageView) footerView.findViewById(R.id.referAndEarnImageView);
            mRewardInfoTextView = (TextView) footerView.findViewById(R.id.rewardInfoTextView);
            mainCouponCode = (RelativeLayout) footerView.findViewById(R.id.mainCouponCode);
            baseShippingDetails = (View) footerView.findViewById(R.id.baseShippingDetails);
            coupun_layout = (RelativeLayout) footerView.findViewById(R.id.coupun_layout);


            // The adapter itself handles these listeners; setFooter later replaces the coupon
            // row's listener with one that opens the coupon screen.
            mReferralMoneyCheckBox.setOnClickListener(this);
            mainCouponCode.setOnClickListener(this);
            mReferralRippleView.setOnRippleCompleteListener(this);

            // The checkbox starts disabled until wallet data arrives through
            // updateReferralFooterView or hideProgressOnWallet.
            mReferralMoneyCheckBox.setEnabled(false);

            if (!mSharedPreferencesManager.getLoggedIn()) {
                disableReferralDialog();
            }

            // Replays the last wallet update onto this footer, so a footer inflated after the data
            // arrived still shows it.
            if (mWalletDetails != null) {
                updateReferralFooterView(mWalletDetails, mIsReferralChecked, mIsSyneraMoneyClicked,
                        mWalletDiscount, mTotalAmount, mIsCouponApplied, mMaxAmountValue);
            }

        }


        return viewHolder;
    }

    /**
     * Releases the wallet listener and the preferences manager and cancels the header countdown,
     * so its ticks stop writing to header views.
     */
    public void onFragmentDestroy() {
        if (mWalletClickListener != null)
            mWalletClickListener = null;

        if (mSharedPreferencesManager != null)
            mSharedPreferencesManager = null;

        if (mHeaderViewHolder != null && mHeaderViewHolder.countDownTimer != null)
            mHeaderViewHolder.countDownTimer.cancel();
    }

    /**
     * Shows the loading state: progress visible, while retry, amount and checkbox are hidden or
     * disabled. It does nothing before the footer exists.
     */
    public void showProgressOnWallet() {
        if (mReferralMoneyProgress != null) {
            try {
                mReferralMoneyProgress.setVisibility(View.VISIBLE);
                mRetryWalletRippleView.setVisibility(View.GONE);
                mReferralMoneyCheckBox.setEnabled(false);
                mReferralMoneyTextView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("debuglogging", TAG + " : showProgressOnWallet() : exception : " + e.toString());
                crashlytics.log("Footer View not initialized " + e.getMessage());
            }

        }
    }

    /**
     * Sets the checked state. A true second argument disables the checkbox, and false leaves its
     * enabled state untouched.
     */
    public void updateReferralData(boolean isReferralChecked, boolean isCheckBoxEnabled) {
        mReferralMoneyCheckBox.setChecked(isReferralChecked);

        if (isCheckBoxEnabled) {
            mReferralMoneyCheckBox.setEnabled(false);
        }
    }

    /**
     * Fills the wallet part of the footer from fresh wallet data and the cart, then stores every
     * argument for replay. Callers may reach it before the footer exists, and that case ends in
     * the catch below.
     */
    public void updateReferralFooterView(WalletDetails walletDetails, boolean isReferralChecked,
                                         boolean isSyneraMoneyChecked, float walletDiscount,
                                         String totalAmount, boolean isCouponApplied, String maxEligibleAmount) {
        Logger.d("debuglogging", TAG + " : updateReferralFooterView()");

        mWalletDetails = walletDetails;

        try {
            mRewardInfoTextView.setVisibility(View.GONE);
            mReferAndEarnImageView.setVisibility(View.GONE);
            mReferralComponentRL.setVisibility(View.VISIBLE);
            mReferralMoneyCheckBox.setEnabled(true);

            mRetryWalletRippleView.setVisibility(View.GONE);
            mReferralMoneyCheckBox.setEnabled(true);

            mReferralMoneyProgress.setVisibility(View.GONE);
            mReferralMoneyTextView.setVisibility(View.VISIBLE);

            // This local holds the cart's raw symbol and shadows the field, while
            // this.currencyCode is the formatted symbol from the last bind. For raw INR or Rs, or
            // a raw symbol equal to the formatted one, the total gets the formatted symbol;
            // otherwise raw, space, then formatted.
            final String currencyCode = mCart.getSymbol();
            final String symbol = Utils.getCurrencySymbol(walletDetails.getHexSymbol(), walletDetails.getStringSymbol(), walletDetails.getSymbol());


            if (currencyCode.equalsIgnoreCase("INR") || currencyCode.equalsIgnoreCase("Rs")) {
                mFooterTotalAmount.setText(this.currencyCode + totalAmount);
            } else if (currencyCode.equals(this.currencyCode)) {
                mFooterTotalAmount.setText(this.currencyCode + totalAmount);
            } else {
                mFooterTotalAmount.setText(currencyCode + " " + this.currencyCode + totalAmount);
            }

            // A zero or negative wallet discount hides its row; a positive one shows "-" plus the
            // formatted symbol and the amount.
            if (walletDiscount <= 0) {
                mWalletDiscountView.setVisibility(View.GONE);
            } else {
                mWalletDiscountView.setVisibility(View.VISIBLE);
                mWalletDiscountTextView.setText("-" + this.currencyCode + walletDiscount);

            }

            mReferralMoneyTextView.setText(symbol + walletDetails.getWallet().getReferralAmount());
            mReferralMessageTextView.setVisibility(View.VISIBLE);
            if (mCart.getWalletUsageMsg() != null) {
                mReferralMessageTextView.setText(mCart.getWalletUsageMsg());

            } else {
                mReferralMessageTextView.setVisibility(View.GONE);
            }

            mReferralMoneyCheckBox.setChecked(isReferralChecked);

            // While referral money is applied, coupon entry and the apply button are disabled,
            // which matches the snackbar guard in setFooter.
            if (isReferralChecked) {
                mCouponEditText.setEnabled(false);
                mApplyCoupon.setClickable(false);
            } else {
                mCouponEditText.setEnabled(true);
                mApplyCoupon.setClickable(true);
            }


            Log.v("referral_amount", String.valueOf(walletDetails.getWallet().getReferralAmount()));
            if (walletDetails.getWallet().getReferralAmount() > 0) {
                mMyWalletOptionRL.setVisibility(View.VISIBLE);
            } else mMyWalletOptionRL.setVisibility(View.GONE);


            // Runs when the balance is zero and unticked, or when a coupon is applied. With a
            // valid stored amount, a non-zero balance shows the amount and message; a zero balance
            // with a positive cart wallet discount keeps the checkbox enabled; otherwise the
            // checkbox is disabled. Without a valid amount, wallet options are hidden.
            if ((walletDetails.getWallet().getReferralAmount() == 0 && !mReferralMoneyCheckBox.isChecked()) || isCouponApplied) {

                if (mSharedPreferencesManager.isReferralAmountValid()) {
                    mReferralMessageTextView.setVisibility(View.GONE);
                    if (walletDetails.getWallet().getReferralAmount() != 0) {
                        mReferralMoneyTextView.setVisibility(View.VISIBLE);
                        mReferralMessageTextView.setVisibility(View.VISIBLE);
                    } else if (mCart.getWallet_discount() > 0f) {
                        mReferralMoneyCheckBox.setEnabled(true);
                        if (mCart.getWalletUsageMsg() != null) {
                            mReferralMessageTextView.setVisibility(View.VISIBLE);
                            mReferralMessageTextView.setText(mCart.getWalletUsageMsg());

                        }
                    } else {
                        mReferralMoneyCheckBox.setEnabled(false);
                        mReferralMessageTextView.setVisibility(View.GONE);
                        mReferralMoneyTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mMyWalletOptionRL.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            // A failure such as footer views not yet existing or missing wallet data switches the
            // footer to its retry state when the retry view exists.
            e.printStackTrace();
            Logger.d("debuglogging", TAG + " : updateReferralFooterView() : exception : " + e.toString());
            if (mRetryWalletRippleView != null) {
                mRetryWalletRippleView.setVisibility(View.VISIBLE);
                mReferralMoneyProgress.setVisibility(View.GONE);
                mReferralMoneyTextView.setVisibility(View.GONE);
                mReferralMoneyCheckBox.setEnabled(false);
            }
        }

        // Stored even when the block above failed, so onCreateViewHolder can replay these values
        // once a footer exists.
        mIsReferralChecked = isReferralChecked;
        mIsSyneraMoneyClicked = isSyneraMoneyChecked;
        mIsCouponApplied = isCouponApplied;
        mWalletDiscount = walletDiscount;
        mTotalAmount = totalAmount;
        mMaxAmountValue = maxEligibleAmount;
    }

    /**
     * Horizontal list of quantity chips for the quantity sheet. It writes the outer newQuantity so
     * that the sheet's Continue button can read the choice.
     */
    private class ProductQtyAdapter extends RecyclerView.Adapter<ProductQtyAdapter.ViewHolder> {
        /**
         * lastPosition is the highlighted chip index and currentQuantity is that chip's value.
         */
        int lastPosition, currentQuantity;
        private List<String> values;

        public ProductQtyAdapter(List<String> strings, int qty, int lsize) {
            values = strings;
            Log.d(TAG, "ProductQtyAdapter: " + values);
            currentQuantity = qty;
            newQuantity = qty;
            // A quantity of 3 highlights index 2, the "03" chip, and a quantity of 0 falls back to
            // index 0.
            if (qty > 0) {
                lastPosition = qty - 1;
            } else {
                lastPosition = 0;
            }
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String quantityText = values.get(position);
            // Single-digit labels get a leading zero, so "5" shows as "05" while "12" stays as it
            // is.
            if (String.valueOf(quantityText).length() == 1) {
                holder.quantityText.setText("0" + quantityText);
            } else {
                holder.quantityText.setText(quantityText);
            }
            holder.quantityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected chip does nothing. Tapping "05" at index 4 while 3 is
                    // selected sets the highlight to 4 and both currentQuantity and newQuantity to
                    // 5, then redraws every chip to move the highlight.
                    int quantity = Integer.parseInt(values.get(position));
                    if (quantity != currentQuantity) {
                        lastPosition = position;
                        currentQuantity = Integer.parseInt(values.get(position));
                        Log.d(TAG, "onClick: bottom sheet text before click " + newQuantity);
                        newQuantity = Integer.parseInt(quantityText);
                        notifyDataSetChanged();
                        Log.d(TAG, "onClick: bottom sheet text after click " + newQuantity);
                    }
                }
            });

            // The selected chip gets the filled background and white text; the other chips get the
            // outlined style.
            if (lastPosition == position) {
                holder.lylQty.setBackgroundResource(R.drawable.coupon_submit_bg);
                holder.quantityText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.lylQty.setBackgroundResource(R.drawable.coupan_code_edit_bg);
                holder.quantityText.setTextColor(mContext.getResources().getColor(R.color.coupan_submit));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_quantity, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView quantityText;
            public LinearLayout lylQty;
            public View layout;

            public ViewHolder(View view) {
                super(view);
                layout = view;
                quantityText = view.findViewById(R.id.quantityText);
                lylQty = view.findViewById(R.id.lylQty);
            }
        }
    }

    /**
     * onReferralMoneyClickListener receives the checkbox's new checked state, onWalletClicked
     * handles logged-out taps, and onRetryWalletClickListener comes from the footer's retry
     * button.
     */
    public interface WalletClickListener {
        void onReferralMoneyClickListener(boolean isCheckBoxEnabled);

        void onSyneraMoneyClickListener(boolean isCheckBoxEnabled);

        void onRetryWalletClickListener();

        void onWalletClicked();
    }

    /**
     * Receives offer taps: the offer message with its listing key and value, or the T&C lines.
     */
    public interface OfferClickListener {
        void openProductListing(String msg, String key, String value);

        void openTnc(List<String> tnc);
    }

    /**
     * This adapter calls couponApply with trimmed text, removeItem and moveItem with a LineItem,
     * updateQuantity with a line item id, and removeCoupon.
     */
    public interface DataChanged {
        void couponApply(String coupon);

        void removeItem(LineItem lineItem);

        void moveItem(LineItem lineItem);

        void updateQuantity(final int productID, final int quantity);

        void updateFooterData(Cart cart);

        void removeItem(PushCart lineItem);

        void removeCoupon();

        void moveItemToWishList(int position);
    }

    /**
     * Distinct ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
        public static final int Footer = 3;
    }

    /**
     * Holds the header views plus its own CountDownTimer, which setUpTimer replaces and outside
     * code cancels.
     */
    public static class CartHeaderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mImpMessageLayout;
        TextView mImpMessageText;
        RelativeLayout mSummeryLayout;
        TextView mItemCount;
        TextView mCartTotal;

        RelativeLayout mBmgmLayout;
        TextView mBmgmMsgText;
        CardView mCartOfferTimer;
        TextView mCartOfferMsg;
        TextView mCartTimerMsg;
        TextView mHrsIndexOne;
        TextView mMinIndexOne;
        TextView mSecIndexOne;
        CountDownTimer countDownTimer;

        LinearLayout mOffersLL;
        TextView offersText;
        RelativeLayout availableOfferLayout;
        TextView offerLayoutHeader;

        TextView tv_showless;
        TextView tv_showmore;
        /**
         * Both offer toggles start hidden; setCartHeader decides whether one of them appears.
         */
        public CartHeaderViewHolder(View headerView) {
            super(headerView);
            mImpMessageLayout = (RelativeLayout) headerView.findViewById(R.id.imp_message_layout);
            mImpMessageText = (TextView) headerView.findViewById(R.id.imp_message_text);

            mSummeryLayout = (RelativeLayout) headerView.findViewById(R.id.summary_info_layout);
            mItemCount = (TextView) headerView.findViewById(R.id.line_items_count);
            mCartTotal = (TextView) headerView.findViewById(R.id.cart_total);

            mBmgmLayout = (RelativeLayout) headerView.findViewById(R.id.bmgmOffer);
            mBmgmMsgText = (TextView) headerView.findViewById(R.id.bmgmOfferText);
            mCartOfferTimer = headerView.findViewById(R.id.cart_offer_timer);
            mCartOfferMsg = headerView.findViewById(R.id.cart_offer_msg);
            mCartTimerMsg = headerView.findViewById(R.id.cart_timer_msg);

            mHrsIndexOne = (TextView) headerView.findViewById(R.id.hrs_index_one);
            mMinIndexOne = (TextView) headerView.findViewById(R.id.min_index_one);
            mSecIndexOne = (TextView) headerView.findViewById(R.id.sec_index_one);
            offerLayoutHeader = headerView.findViewById(R.id.offerHeaderTextView);
            offersText = headerView.findViewById(R.id.offersText);

            tv_showless = headerView.findViewById(R.id.tv_showless);
            tv_showmore = headerView.findViewById(R.id.tv_showmore);
            tv_showless.setVisibility(View.GONE);

            tv_showmore.setVisibility(View.GONE);
            mOffersLL = headerView.findViewById(R.id.offersLL);
            availableOfferLayout = headerView.findViewById(R.id.availableOfferLayout);
        }

        /**
         * endtime is an absolute time in milliseconds. Any running countdown is cancelled before a
         * new one starts with one-second ticks. A past or null end time hides the timer card.
         */
        public void setUpTimer(Long endtime, String offerMsg, String timerMsg) {
            mCartTimerMsg.setText(timerMsg);
            mCartOfferMsg.setText(offerMsg);
            Logger.d("debuglogging", "Promotion Offer End Time " + endtime);
            if (endtime != null && endtime > 0) {
                Long currentTime = System.currentTimeMillis();
                Long timer = endtime - currentTime;
                if (timer > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(timer, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Splits the remaining time into hours, minutes and seconds. For
                            // example, 3,725,000 ms gives 3725 s and 62 min, shown as "01", "02"
                            // and "05". Hours are not capped at 24.
                            Long timeSeconds = l / 1000;
                            Long timeMin = timeSeconds / 60;
                            Long timeHour = timeMin / 60;
                            Long refinedTimeMin = timeMin % 60;
                            Long refinedTotalSeconds = timeSeconds % 60;

                            mHrsIndexOne.setText(String.format(Locale.getDefault(), "%02d", timeHour));
                            mMinIndexOne.setText(String.format(Locale.getDefault(), "%02d", refinedTimeMin));
                            mSecIndexOne.setText(String.format(Locale.getDefault(), "%02d", refinedTotalSeconds));
                        }

                        @Override
                        public void onFinish() {


                            mCartOfferTimer.setVisibility(View.GONE);
                        }
                    };
                    countDownTimer.start();
                    mCartOfferTimer.setVisibility(View.VISIBLE);
                } else {
                    mCartOfferTimer.setVisibility(View.GONE);
                }
            } else {
                mCartOfferTimer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * footerTotalAmt uses the same total_amt id as the adapter's mFooterTotalAmount, so setFooter
     * and updateReferralFooterView write to the same text view and the later call wins.
     */
    public static class CartFooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerItemTotal;
        TextView footerDiscountAmt;
        TextView footerTotalAmt;
        TextView footerShippingAmt;
        RelativeLayout mDiscountView;
        RelativeLayout mShippingTotalView;
        TextView mReadyToShipMsg;
        TextView mShippingDetails;
        RelativeLayout mShippingDetailsRL;
        RelativeLayout mAddonChargesRl;
        TextView mAddonChargesView;
        TextView mAddonChargesViewAmt;
        View view_freedelivery;
        View baseShippingDetails;
        RelativeLayout mFreeDeliveryMsgRL;
        TextView mFreeDeliveryMsgText;
        private RelativeLayout mTaxLayout;
        private TextView mTvTaxAmount;

        public CartFooterViewHolder(View footerView) {
            super(footerView);
            footerItemTotal = (TextView) footerView.findViewById(R.id.item_total_amt);
            footerDiscountAmt = (TextView) footerView.findViewById(R.id.discount_amt);
            footerTotalAmt = (TextView) footerView.findViewById(R.id.total_amt);
            footerShippingAmt = (TextView) footerView.findViewById(R.id.shipping_total_amt);
            mDiscountView = (RelativeLayout) footerView.findViewById(R.id.discount_view);
            baseShippingDetails = (View) footerView.findViewById(R.id.baseShippingDetails);
            view_freedelivery = (View) footerView.findViewById(R.id.view_freedelivery);
            mShippingTotalView = (RelativeLayout) footerView.findViewById(R.id.shipping_total_view);
            mReadyToShipMsg = (TextView) footerView.findViewById(R.id.readyToShipMsg);
            mShippingDetails = (TextView) footerView.findViewById(R.id.shipping_details);
            mShippingDetailsRL = (RelativeLayout) footerView.findViewById(R.id.shippingDetailsRL);
            mAddonChargesRl = (RelativeLayout) footerView.findViewById(R.id.addonChargesViewRL);
            mAddonChargesView = (TextView) footerView.findViewById(R.id.addonChargesView);
            mAddonChargesViewAmt = (TextView) footerView.findViewById(R.id.addonChargesViewAmt);
            mFreeDeliveryMsgRL = (RelativeLayout) footerView.findViewById(R.id.freeDeliveryMsgRL);
            mFreeDeliveryMsgText = (TextView) footerView.findViewById(R.id.freeDeliveryMsgTxt);
            mTvTaxAmount = footerView.findViewById(R.id.tvTax);
            mTaxLayout = footerView.findViewById(R.id.taxLayout);
        }
    }

    /**
     * Holds the views of one line-item row, looked up once so that setCartDetails can rebind a
     * recycled row without searching again.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {


        LinearLayout lay_remove_wishlist;
        TextView mProductOfferTextView;
        TopCropImageView productImageView;
        TextView productTitleTextView;
        TextView designerTextView;
        TextView totalPriceTextView;
        TextView subtotalPriceTextView,subTotalText;
        TextView outOfOrderTextView;
        RelativeLayout outStockRelative;
        ImageButton removeImageButton;
        TextView tv_move_wishlist, tv_remove;
        RelativeLayout quantitySpinner;
        TextView quantitySpinnerText;
        LinearLayout addonLayout, variantLayout;
        RippleView productImageRippleView;
        RelativeLayout previousPriceRL;
        TextView previousPriceTextView;
        TextView stockCountTextView;
        TextView availableItemTextView;
        ImageView mSyneraCertifiedImageView;
        RelativeLayout mOfferLayout;
        LinearLayout mOfferHeader;
        RelativeLayout mOfferDescription;
        TextView mOfferHeaderText;
        TextView mOfferDescrptionText;
        ImageView mOfferInfo;
        RippleView mLineItemRippleView;
        CardView cardViewRemove;
        RelativeLayout price_layout;
        TextView mainMRPText;
        RelativeLayout quantity, rlSize;
        View cart_baseline;

        public CartViewHolder(View cartView) {
            super(cartView);
            lay_remove_wishlist = (LinearLayout) cartView.findViewById(R.id.lay_remove_wishlist);
            mProductOfferTextView = (TextView) cartView.findViewById(R.id.productOfferTextView);
            productImageView = (TopCropImageView) cartView.findViewById(R.id.productImageView);
            productTitleTextView = (TextView) cartView.findViewById(R.id.productDescriptionTextView);
            designerTextView = (TextView) cartView.findViewById(R.id.designerTextView);
            totalPriceTextView = (TextView) cartView.findViewById(R.id.totalTextView);
            subtotalPriceTextView = (TextView) cartView.findViewById(R.id.subTotalTextView);
            subTotalText = (TextView) cartView.findViewById(R.id.subTotalText);
            outOfOrderTextView = (TextView) cartView.findViewById(R.id.outOfStockTextView);
            outStockRelative = (RelativeLayout) cartView.findViewById(R.id.outStockRelative);
            removeImageButton = (ImageButton) cartView.findViewById(R.id.removeImageButton);
            tv_move_wishlist = cartView.findViewById(R.id.tv_move_wishlist);
            tv_remove = cartView.findViewById(R.id.tv_remove);
            quantitySpinner = (RelativeLayout) cartView.findViewById(R.id.quantitySpinner);
            quantitySpinnerText = (TextView) cartView.findViewById(R.id.quantity_text);
            addonLayout = cartView.findViewById(R.id.addonlayout);
            variantLayout = cartView.findViewById(R.id.variantLayout);
            productImageRippleView = (RippleView) cartView.findViewById(R.id.productImageRippleView);

            previousPriceRL = (RelativeLayout) cartView.findViewById(R.id.previousRL);
            previousPriceTextView = (TextView) cartView.findViewById(R.id.previousTextView);
            stockCountTextView = (TextView) cartView.findViewById(R.id.cartStockCountTextView);
            availableItemTextView = (TextView) cartView.findViewById(R.id.availableItemTextView);
            mSyneraCertifiedImageView = (ImageView) cartView.findViewById(R.id.syneraCertifiedImageView);
            mOfferLayout = (RelativeLayout) cartView.findViewById(R.id.offer_layout);
            mOfferHeader = (LinearLayout) cartView.findViewById(R.id.offer_header);
            mOfferDescription = (RelativeLayout) cartView.findViewById(R.id.offer_description);
            mOfferHeaderText = (TextView) cartView.findViewById(R.id.offer_header_text);
            mOfferDescrptionText = (TextView) cartView.findViewById(R.id.offer_description_text);
            mOfferInfo = (ImageView) cartView.findViewById(R.id.offer_info);
            mLineItemRippleView = (RippleView) cartView.findViewById(R.id.lineitem_ripple_view);
            cardViewRemove = cartView.findViewById(R.id.cardViewRemove);
            price_layout = cartView.findViewById(R.id.price_layout);
            mainMRPText = cartView.findViewById(R.id.mainMRPText);
            quantity = cartView.findViewById(R.id.quantity);
            rlSize = cartView.findViewById(R.id.rlSize);
            cart_baseline = (View) cartView.findViewById(R.id.cart_baseline);
        }
    }
}
