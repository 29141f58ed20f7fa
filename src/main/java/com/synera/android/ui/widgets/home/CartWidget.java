/*
 * Shows a cart on a home page card from one static cart shared by every holder: viewInflate builds
 * a holder, setCart stores the cart, and setupCartItems rebuilds the card's images and total from
 * whatever cart is stored at bind time. The cart has to be set before the bind for the card to
 * show items, and a later setCart changes nothing on screen until the next bind.
 */
package com.synera.android.ui.widgets.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.cart.Cart;
import com.synera.android.models.cart.LineItem;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.ui.activities.CartActivity;

/**
 * The user's cart on the home page: item images, count and total, and a button to the cart.
 * The cart is set by the home page once it has loaded it; null means no cart to show.
 */
public class CartWidget extends RecyclerView.ViewHolder {

    /**
     * Static, so it outlives recycled holders and every card reads the same value; null makes
     * setupCartItems leave the card without images.
     */
    private static Cart sCart;
    private final TextView mTitle;
    private final LinearLayout mItemsLayout;
    private final TextView mTotal;

    private CartWidget(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.widget_title);
        mItemsLayout = (LinearLayout) itemView.findViewById(R.id.cart_items_layout);
        mTotal = (TextView) itemView.findViewById(R.id.cart_total);
        itemView.findViewById(R.id.view_cart_button).setOnClickListener(v -> {
            HomePageEvents.tagBoardViewCartClick();
            v.getContext().startActivity(new Intent(v.getContext(), CartActivity.class)
                    .putExtra("Source", HomePageRedirectionUtil.SOURCE));
        });
    }

    public static CartWidget viewInflate(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_cart, parent, false);
        return new CartWidget(v);
    }

    public static Cart getCart() {
        return sCart;
    }

    public static void setCart(Cart cart) {
        sCart = cart;
    }

    public void setupCartItems(HomepageWidget widget, String tabName) {
        if (!StringUtils.isBlank(widget.getName())) mTitle.setText(widget.getName());
        // Cleared before the null check, so a rebind never stacks images and an absent cart leaves
        // none, while the total keeps its last text.
        mItemsLayout.removeAllViews();
        if (sCart == null || sCart.getLineItems() == null) return;
        int count = 0;
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (LineItem item : sCart.getLineItems()) {
            ImageView image = (ImageView) inflater.inflate(R.layout.item_cart_widget_image, mItemsLayout, false);
            // A line without sizes still adds its image view, left empty, so the number of images
            // matches the number of lines.
            if (item.getSizes() != null)
                Glide.with(image.getContext()).load(Utils.addHttpSchemeIfMissing(item.getSizes().getSmallM())).into(image);
            mItemsLayout.addView(image);
            // Counts units, not lines: two lines with quantities 1 and 2 give two images and a
            // count of 3.
            count += item.getQuantity();
        }
        String symbol = Utils.getCurrencySymbol(sCart.getHexSymbol(), sCart.getStrCurrencySymbol(), sCart.getSymbol());
        mTotal.setText(itemView.getContext().getString(R.string.cart_widget_total, count, symbol, sCart.getGrandTotal()));
    }
}
