/*
 * Hosts the product detail fragment and wires the activity's toolbar and sticky bar to it in both
 * directions. Taps on the sticky add to cart and buy now buttons reach the fragment through
 * BuyNowAddToCartClickListener. Wishlist toggles go to a static method of the fragment class. The
 * fragment calls back the public methods and the BuyNowAddToCartDisplayListener methods to set the
 * toggle, show snackbars and switch the sticky bar between its buttons and the out of stock
 * button. mFragment and mClickListener are set only at the end of onCreate, so the ripple
 * callbacks rely on onCreate having finished.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.andexert.library.RippleView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.snackbar.Snackbar;
import com.synera.android.R;
import com.synera.android.interfaces.BuyNowAddToCartDisplayListener;
import com.synera.android.ui.fragments.ProductDetailWithSimilarProductsFragment;

/**
 * Hosts ProductDetailWithSimilarProductsFragment with the intent extras as its arguments, the
 * wishlist toggle of the toolbar and the sticky add to cart / buy now bar.
 */
public class ProductDetailActivity extends BaseMenuActivity implements BuyNowAddToCartDisplayListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Implemented by the fragment. This activity calls onAddToCartClicked and onBuyNowClicked from
     * the sticky bar and never calls onQuickCodClicked.
     */
    public interface BuyNowAddToCartClickListener {
        void onAddToCartClicked();

        void onBuyNowClicked();

        void onQuickCodClicked();
    }

    public BottomSheetLayout mBottomSheet;
    private ProductDetailWithSimilarProductsFragment mFragment;
    private BuyNowAddToCartClickListener mClickListener;
    private ToggleButton mWishlistToggleButton;
    private View mStickyButtonsRL, mStickyAddBuyLL, mStickyOutOfStockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initToolbar();
        setupActionBarBackButton();
        setTitle("");
        mBottomSheet = findViewById(R.id.bottomSheet);
        mWishlistToggleButton = findViewById(R.id.wishlistToggleButton);
        mWishlistToggleButton.setOnCheckedChangeListener(this);
        mStickyButtonsRL = findViewById(R.id.stickyButtonsRL);
        mStickyAddBuyLL = findViewById(R.id.stickyAddBuyLL);
        mStickyOutOfStockButton = findViewById(R.id.stickyOutOfStockButton);
        ((RippleView) findViewById(R.id.stickyAddToCartRippleView)).setOnRippleCompleteListener(this);
        ((RippleView) findViewById(R.id.stickyBuyNowRippleView)).setOnRippleCompleteListener(this);
        // On first creation the fragment gets the intent extras, or an empty bundle so its
        // arguments are never null. After recreation the fragment manager has already restored it,
        // and adding another would stack a second copy.
        if (savedInstanceState == null) {
            mFragment = new ProductDetailWithSimilarProductsFragment();
            mFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
        } else {
            // Assumes the container holds this fragment type; any other fragment there would fail
            // the cast.
            mFragment = (ProductDetailWithSimilarProductsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // The same fragment object serves both mFragment and the click listener, so the fragment
        // class must implement BuyNowAddToCartClickListener.
        mClickListener = mFragment;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Both ripple views share this listener, so the view id decides which action is forwarded.
        if (rippleView.getId() == R.id.stickyAddToCartRippleView) {
            mClickListener.onAddToCartClicked();
        } else if (rippleView.getId() == R.id.stickyBuyNowRippleView) {
            mClickListener.onBuyNowClicked();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A static call on the fragment class, not on mFragment.
        ProductDetailWithSimilarProductsFragment.wishlistToggleStateChanged(isChecked);
    }

    /** Shows the wishlist state without sending it back to the fragment. */
    public void toggleWishListButton(boolean addedToWishList) {
        // Detaching the listener around setChecked keeps onCheckedChanged from firing. A state
        // reported by the fragment is therefore not sent back to it as if the user had toggled it.
        mWishlistToggleButton.setOnCheckedChangeListener(null);
        mWishlistToggleButton.setChecked(addedToWishList);
        mWishlistToggleButton.setOnCheckedChangeListener(this);
    }

    /** The message of a cart or wishlist change, with a link to the cart or the wishlist. */
    public void toggleAddToCartAndWishlist(boolean showAction, String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        if (showAction) {
            // The action is chosen from the message text. Any message containing "cart" in any
            // case, e.g. "Added to Cart", links to CartActivity. Any other, e.g. "Added to
            // Wishlist", links to WishlistActivity. Both links send Source "Product Detail".
            boolean cart = message.toLowerCase().contains("cart");
            snackbar.setAction(cart ? "GO TO CART" : "WISHLIST", v -> startActivity(new Intent(this,
                    cart ? CartActivity.class : WishlistActivity.class).putExtra("Source", "Product Detail")));
        }
        snackbar.show();
    }

    /** A newly loaded product starts with add to cart and buy now. */
    public void resetAddToCartButtonVisibility() {
        // Undoes showOutOfStockButton, which hides this row and shows the out of stock button
        // instead.
        mStickyAddBuyLL.setVisibility(View.VISIBLE);
        mStickyOutOfStockButton.setVisibility(View.GONE);
    }

    public void shareProductDetail() {
        mFragment.shareProductWithoutImage();
    }

    @Override
    public void showOptionButtonsRL() {
        mStickyButtonsRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptionButtonsRL() {
        mStickyButtonsRL.setVisibility(View.GONE);
    }

    /**
     * Only makes the whole bar visible. Which row shows inside it depends on the last call to
     * showOutOfStockButton or resetAddToCartButtonVisibility.
     */
    @Override
    public void showBuyNowAddToCartButtons() {
        mStickyButtonsRL.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOutOfStockButton() {
        mStickyAddBuyLL.setVisibility(View.GONE);
        mStickyOutOfStockButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // resetRedirectUrl runs only after the default back handling has run.
        resetRedirectUrl();
    }
}
