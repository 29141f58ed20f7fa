/*
 * Loads the cart on every resume and after every change, then rebuilds the line-item adapter, the
 * total and the checkout bar, or shows an empty or error message. Line-item, coupon and wallet
 * actions arrive through CartAdapterRecycler callbacks and send a request; success reloads the
 * whole cart. Calls made through CustomRequestAsync all report to this fragment, so
 * onResponseSuccess and onResponseFailure tell them apart by URL. Checkout goes from login to the
 * stock check, then the saved address list, then ViewAddressActivity if no address fits, and
 * finally PaymentActivity. A local "login_success" broadcast reloads the cart, and a child
 * fragment shows recently viewed products.
 */
package com.synera.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.CartAsync;
import com.synera.android.async.CartDeleteItemAsync;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.async.GetSimilarProductsAsync;
import com.synera.android.async.ListAddressAsync;
import com.synera.android.async.RemoveCouponAsync;
import com.synera.android.models.SimilarProducts;
import com.synera.android.models.address.Address;
import com.synera.android.models.address.ListOfAddress;
import com.synera.android.models.cart.Cart;
import com.synera.android.models.cart.CartItems;
import com.synera.android.models.cart.LineItem;
import com.synera.android.models.cart.PushCart;
import com.synera.android.models.wallet.WalletDetails;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.activities.PaymentActivity;
import com.synera.android.ui.activities.ProductListingActivity;
import com.synera.android.ui.activities.ViewAddressActivity;
import com.synera.android.ui.adapters.CartAdapterRecycler;
import com.synera.android.ui.adapters.SimilarProductsAdapter;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import com.synera.android.ui.fragments.userProfileFragments.RecentProductFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The cart: line items with header and footer, recommendations, recently viewed, and checkout
 * (login, stock check, address, then the payment screen).
 */
public class CartFragment extends Fragment implements CartAsync.CartLoader, CartDeleteItemAsync.DeleteItemCartLoader,
        CustomRequestAsync.CustomReqestListener, ListAddressAsync.AddressLoader, RemoveCouponAsync.CouponRemoveListener,
        GetSimilarProductsAsync.SimilarProductsDataListeners, CartAdapterRecycler.DataChanged,
        CartAdapterRecycler.WalletClickListener, CartAdapterRecycler.OfferClickListener, RecentProductFragment.hideRecentOnCart {

    public static final String TAG = CartFragment.class.getSimpleName();
    /**
     * Request code for ViewAddressActivity, checked in onActivityResult.
     */
    private static final int ADDRESS_REQUEST = 1001;
    protected SharedPreferencesManager mAppSharedPrefs;
    /**
     * The last loaded cart. It is null when the cart is empty or failed to load, which also stops
     * wallet footer updates.
     */
    protected Cart mCart;
    private CartAdapterRecycler mAdapter;
    private RecyclerView mCartRecyclerView, mRecommendationsRecyclerView;
    private NestedScrollView mScrollView;
    private View mProgressBar, mCheckoutBar, mRecommendationsTitle, mRecentContainer;
    private TextView mTotalTextView, mEmptyView;
    /**
     * The items of the last remove and move taps, kept so that a no-connection dialog or
     * moveToWishList can retry them.
     */
    private LineItem mMoveItem, mRemoveItem;
    /**
     * Product id and quantity of the last quantity change, passed to the no-connection retry
     * dialog.
     */
    private int mUpdateId, mUpdateQuantity;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it follows the fragment's lifetime
     * rather than its view's.
     */
    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a login the cart is reloaded; that load also fetches the wallet once the user
            // is logged in.
            loadCart();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppSharedPrefs = new SharedPreferencesManager(getActivity());
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLoginReceiver, new IntentFilter("login_success"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        mScrollView = view.findViewById(R.id.cartScrollView);
        mCartRecyclerView = view.findViewById(R.id.cartRecyclerView);
        mCartRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendationsRecyclerView = view.findViewById(R.id.recommendationsRecyclerView);
        mRecommendationsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecommendationsTitle = view.findViewById(R.id.recommendationsTitle);
        mRecentContainer = view.findViewById(R.id.cartRecentContainer);
        mProgressBar = view.findViewById(R.id.cartProgressBar);
        mCheckoutBar = view.findViewById(R.id.checkoutBar);
        mEmptyView = view.findViewById(R.id.emptyCartTextView);
        mTotalTextView = view.findViewById(R.id.cartTotalTextView);
        ((RippleView) view.findViewById(R.id.checkoutRippleView)).setOnRippleCompleteListener(rippleView -> checkout());
        // The child fragment is kept by the child manager across recreation, so it is only added
        // when none exists yet.
        if (getChildFragmentManager().findFragmentById(R.id.cartRecentContainer) == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("cartRecent", true);
            bundle.putString("value", "");
            bundle.putString("Source", TAG);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.cartRecentContainer, RecentProductFragment.newInstance(bundle, this)).commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the cart, including returns from the payment and address screens.
        loadCart();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginReceiver);
        // Only the latest adapter is told, since every cart load replaces the previous one.
        if (mAdapter != null) mAdapter.onFragmentDestroy();
        super.onDestroy();
    }

    /**
     * Builds a request with the shared headers. A null body sends none, as with the GET and DELETE
     * calls here.
     */
    protected Request request(String url, Request.RequestTypeEnum type, HashMap<String, String> body) {
        Request.RequestBuilder builder = new Request.RequestBuilder(url, type).setHeaders(Headers.getRequestHeaders());
        return (body == null ? builder : builder.setBody(body)).build();
    }

    /**
     * Used for calls whose success only needs a cart reload. The progress bar is cleared by that
     * reload or by onResponseFailure.
     */
    private void send(String url, Request.RequestTypeEnum type, HashMap<String, String> body) {
        mProgressBar.setVisibility(View.VISIBLE);
        new CustomRequestAsync(this).executeTask(request(url, type, body));
    }

    protected void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * No connection shows no_internet; otherwise the body's "errors" (text, first of a list, or
     * "<first key> <its first message>"), else the generic message.
     */
    public static void showError(Activity activity, Response response) {
        if (activity == null) return;
        String message = activity.getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.some_error_occured);
        try {
            // The errors value may be text, a list or a map of field to messages; e.g.
            // {"errors":{"phone":["is invalid"]}} becomes "phone is invalid".
            Object errors = new JSONObject(response.getBody()).get("errors");
            // A list yields only its first element, which then goes through the map case if it is
            // an object.
            if (errors instanceof JSONArray) errors = ((JSONArray) errors).get(0);
            if (errors instanceof JSONObject) {
                JSONObject object = (JSONObject) errors;
                String key = object.keys().next();
                errors = key + " " + object.getJSONArray(key).get(0);
            }
            message = errors.toString();
        } catch (Exception e) {
            // message stays as chosen by the status
        }
        Utils.showSnackbar(message, activity);
    }

    /**
     * Makes the default address (else the first) of an address list JSON ({"addresses":[...]})
     * the checkout address; false when the list is empty.
     */
    public static boolean setCheckoutAddress(String addressesJson) {
        ListOfAddress list = new Gson().fromJson(addressesJson, ListOfAddress.class);
        // A null, missing or empty list sets nothing, and callers then open the address screen.
        if (list == null || list.getAddresses() == null || list.getAddresses().isEmpty()) return false;
        Address address = list.getAddresses().get(0);
        for (Address item : list.getAddresses()) {
            // An address flagged default (1) wins. With several flagged, the last one wins; with
            // none flagged, the first address stays.
            if (item.getDefault() != null && item.getDefault() == 1) address = item;
        }
        // The chosen address becomes the billing address and the shipping address is cleared.
        AddressUtil.setBillingAddress(address);
        AddressUtil.setShippingAddress(null);
        return true;
    }

    private void showLogin(String title) {
        mAppSharedPrefs.clearLoginFragmentShown();
        Bundle bundle = new Bundle();
        // The title gains a fixed tail, e.g. "Log in to place your order\n\nConnect using".
        bundle.putString("title", title + "\n\nConnect using");
        bundle.putString("Source", TAG);
        ((BaseMenuActivity) getActivity()).showLoginFragment(bundle);
    }

    private void checkout() {
        // Order matters: a guest is sent to log in before stock or address are checked.
        if (!mAppSharedPrefs.getLoggedIn()) {
            showLogin("Log in to place your order");
        } else if (CartAdapterRecycler.outOfStockItems > 0) {
            Utils.showSnackbar(getString(R.string.remove_out_of_stock_items), getActivity());
            // The out-of-stock row is only found if it is laid out; otherwise the snackbar shows
            // but the page does not scroll.
            View row = mCartRecyclerView.getLayoutManager().findViewByPosition(CartAdapterRecycler.scrollToPosition);
            if (row != null) mScrollView.smoothScrollTo(0, row.getTop());
        } else {
            loadAddressList();
        }
    }

    /**
     * Runs once a checkout address is set: the cart goes on to the payment screen.
     */
    protected void onAddressSelected() {
        // Overridable; here a chosen address leads straight to PaymentActivity.
        startActivity(new Intent(getActivity(), PaymentActivity.class));
    }

    public void loadCart() {
        showProgress(true);
        new CartAsync(this).executeTask(new Request[0]);
    }

    @Override
    public void onCartLoaded(Response response) {
        if (!isAdded()) return;
        showProgress(false);
        // A null body or a null cart is handled like an empty cart, and the status code then picks
        // the message.
        CartItems cartItems = new Gson().fromJson(response.getBody(), CartItems.class);
        mCart = cartItems == null ? null : cartItems.getCart();
        if (mCart == null || mCart.getLineItems() == null || mCart.getLineItems().isEmpty()) {
            onEmptyCart(response);
            return;
        }
        // The stored cart count follows the number of line items, e.g. 3 items store 3.
        mAppSharedPrefs.setCartlistCount(mCart.getLineItems().size());
        // Every load builds a fresh adapter instead of updating the old one.
        mAdapter = new CartAdapterRecycler(getActivity(), mCart, this, this, this);
        mCartRecyclerView.setAdapter(mAdapter);
        mTotalTextView.setText("Total: " + Utils.getCurrencySymbol(mCart.getHexSymbol(), mCart.getStrCurrencySymbol(), mCart.getSymbol()) + mCart.getGrandTotal());
        mCheckoutBar.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // Recommendations are requested only for the first line item's design id.
        new GetSimilarProductsAsync(getActivity(), this).executeTask(request(ApiUrls.CART_RECOMMENDATIONS
                + mCart.getLineItems().get(0).getDesignId(), Request.RequestTypeEnum.GET, null));
        // The wallet is only requested for logged-in users.
        if (mAppSharedPrefs.getLoggedIn()) loadWallet();
    }

    @Override
    public void onEmptyCart(Response response) {
        if (!isAdded()) return;
        showProgress(false);
        mCart = null;
        mCartRecyclerView.setAdapter(null);
        mCheckoutBar.setVisibility(View.GONE);
        mRecommendationsTitle.setVisibility(View.GONE);
        mRecommendationsRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        int code = response.getResponseCode();
        // Status 0 means no connection, 200 or 204 means a truly empty cart, and anything else is
        // an error. Only the empty case resets the stored count to 0.
        mEmptyView.setText(code == 0 ? R.string.no_internet : code == 200 || code == 204 ? R.string.cart_is_empty : R.string.some_error_occured);
        if (code == 200 || code == 204) mAppSharedPrefs.setCartlistCount(0);
    }

    private void loadWallet() {
        new CustomRequestAsync(this).executeTask(request(ApiUrls.USER_WALLET_API, Request.RequestTypeEnum.GET, null));
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (!isAdded()) return;
        // A wallet response only updates the adapter footer. A reload here would fetch the wallet
        // again and repeat without end.
        if (ApiUrls.USER_WALLET_API.equals(response.getRequest().getUrl())) {
            WalletDetails walletDetails = new Gson().fromJson(response.getBody(), WalletDetails.class);
            if (mAdapter != null && mCart != null && walletDetails != null) {
                // The wallet shows as applied when the cart already has a wallet discount above 0.
                mAdapter.updateReferralFooterView(walletDetails, mCart.getWallet_discount() > 0, false, mCart.getWallet_discount(),
                        String.valueOf(mCart.getGrandTotal()), mCart.getShowAppliedCouponText() != null, null);
            }
            return;
        }
        if (ApiUrls.API_COUPON_APPLY.equals(response.getRequest().getUrl())) {
            Toast.makeText(getActivity(), R.string.coupon_code_msg_success, Toast.LENGTH_SHORT).show();
        }
        // Every other success (quantity, coupon, referral) reloads the cart to show the server's
        // totals.
        loadCart();
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        // A wallet failure only marks the footer and leaves the progress bar alone.
        if (ApiUrls.USER_WALLET_API.equals(response.getRequest().getUrl())) {
            if (mAdapter != null) mAdapter.couldNotLoadReferral();
            return;
        }
        showProgress(false);
        // Only a quantity update lost to no connection offers a retry dialog, using the saved id
        // and quantity; other failures show the error.
        if (response.getResponseCode() == 0 && response.getRequest().getUrl().startsWith(ApiUrls.API_UPDATE_CART_ITEMS)) {
            NetworkStatusDialogFragment.newInstance(mUpdateId, mUpdateQuantity).show(getParentFragmentManager(), NetworkStatusDialogFragment.TAG);
        } else {
            showError(getActivity(), response);
        }
    }

    @Override
    public void loadAddressList() {
        showProgress(true);
        // Reads the saved addresses with GET from the same URL that AddAddressFragment posts new
        // addresses to.
        new ListAddressAsync(this, getActivity()).executeTask(request(ApiUrls.API_ADD_ADDRESS, Request.RequestTypeEnum.GET, null));
    }

    @Override
    public void loadAddressSuccess(Response response) {
        if (!isAdded()) return;
        showProgress(false);
        // A non-200 status or an empty address list sends the user to ViewAddressActivity to pick
        // or add an address.
        if (response.getResponseCode() == 200 && setCheckoutAddress(response.getBody())) {
            onAddressSelected();
        } else {
            startActivityForResult(new Intent(getActivity(), ViewAddressActivity.class), ADDRESS_REQUEST);
        }
    }

    @Override
    public void loadAddressFailed(Response response) {
        if (!isAdded()) return;
        showProgress(false);
        showError(getActivity(), response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address screen returns the address list as JSON in addressJson. A cancel or an empty
        // list leaves checkout where it was.
        if (requestCode == ADDRESS_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && setCheckoutAddress(data.getStringExtra("addressJson"))) {
            onAddressSelected();
        }
    }

    @Override
    public void onSimilarProductsLoaded(Response response) {
        if (!isAdded()) return;
        SimilarProducts similarProducts = new Gson().fromJson(response.getBody(), SimilarProducts.class);
        // Empty or unparsable recommendations hide the section just like a failed load.
        if (similarProducts == null || similarProducts.getDesigns() == null || similarProducts.getDesigns().isEmpty()) {
            onSimilarProductsLoadFailed(response);
            return;
        }
        mRecommendationsRecyclerView.setAdapter(new SimilarProductsAdapter(similarProducts.getDesigns(), getActivity(),
                FirebaseRemoteConfigSingleton.getInstance()));
        mRecommendationsTitle.setVisibility(View.VISIBLE);
        mRecommendationsRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSimilarProductsLoadFailed(Response response) {
        if (!isAdded()) return;
        mRecommendationsTitle.setVisibility(View.GONE);
        mRecommendationsRecyclerView.setVisibility(View.GONE);
    }

    // Line item changes

    @Override
    public void removeItem(LineItem lineItem) {
        // Saved for the no-connection retry dialog.
        mRemoveItem = lineItem;
        removeItemFromCart(lineItem.getId());
    }

    @Override
    public void removeItemFromCart(int idRemove) {
        showProgress(true);
        // The line item id is appended to the delete URL.
        new CartDeleteItemAsync(this).executeTask(request(ApiUrls.API_DEL_CART_ITEMS + idRemove, Request.RequestTypeEnum.DELETE, null));
    }

    @Override
    public void moveItem(LineItem lineItem) {
        mMoveItem = lineItem;
        showProgress(true);
        // Uses the same DELETE call plus a query flag; cartItemDeletionFailed looks for that flag
        // to pick the right retry dialog.
        new CartDeleteItemAsync(this).executeTask(request(ApiUrls.API_MOVE_TO_WISHLIST + lineItem.getId()
                + "?move_to_wishlist=true", Request.RequestTypeEnum.DELETE, null));
    }

    /**
     * Moves the item of the last move-to-wishlist tap again (retry).
     */
    public void moveToWishList() {
        // Does nothing until a move has been attempted.
        if (mMoveItem != null) moveItem(mMoveItem);
    }

    @Override
    public void cartItemDeletedSuccessfully(Response response) {
        // A successful delete or move reloads the cart, which also clears the progress bar.
        if (isAdded()) loadCart();
    }

    @Override
    public void cartItemDeletionFailed(Response response) {
        if (!isAdded()) return;
        showProgress(false);
        // A server error shows its message. A lost connection opens the retry dialog for the move,
        // or for the saved removed item.
        if (response.getResponseCode() != 0) {
            showError(getActivity(), response);
        } else if (response.getRequest().getUrl().contains("move_to_wishlist")) {
            MoveToWishlistNetworkStatusDialogFragment.newInstance().show(getParentFragmentManager(), MoveToWishlistNetworkStatusDialogFragment.TAG);
        } else {
            NetworkStatusDialogFragment.newInstance(mRemoveItem).show(getParentFragmentManager(), NetworkStatusDialogFragment.TAG);
        }
    }

    @Override
    public void updateQuantity(int productID, int quantity) {
        mUpdateId = productID;
        mUpdateQuantity = quantity;
        HashMap<String, String> body = new HashMap<>();
        body.put("quantity", String.valueOf(quantity));
        // The product id goes into the URL and the new quantity into the PUT body.
        send(ApiUrls.API_UPDATE_CART_ITEMS + productID, Request.RequestTypeEnum.PUT, body);
    }

    @Override
    public void couponApply(String coupon) {
        // An empty code is rejected before any request is sent.
        if (TextUtils.isEmpty(coupon)) {
            Utils.showSnackbar(getString(R.string.coupon_code_msg), getActivity());
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("code", coupon);
        // On success, onResponseSuccess shows a toast and reloads the cart.
        send(ApiUrls.API_COUPON_APPLY, Request.RequestTypeEnum.PUT, body);
    }

    @Override
    public void removeCoupon() {
        showProgress(true);
        // Uses RemoveCouponAsync's own listener; a success reloads the cart.
        new RemoveCouponAsync(this).executeTask(request(ApiUrls.API_COUPON_REMOVE, Request.RequestTypeEnum.PUT, null));
    }

    @Override
    public void onCouponRemovedSuccess() {
        if (isAdded()) loadCart();
    }

    @Override
    public void onCouponRemovedFailure() {
        if (!isAdded()) return;
        showProgress(false);
        Utils.showSnackbar(getString(R.string.some_error_occured), getActivity());
    }

    @Override
    public void updateFooterData(Cart cart) {
    }

    @Override
    public void removeItem(PushCart lineItem) {
    }

    @Override
    public void moveItemToWishList(int position) {
    }

    // Wallet and offers

    @Override
    public void onReferralMoneyClickListener(boolean isCheckBoxEnabled) {
        // Checking the box applies referral money and unchecking removes it. Both are bodyless
        // POSTs whose success reloads the cart.
        send(isCheckBoxEnabled ? ApiUrls.REFERRAL_API_PATH : ApiUrls.REMOVE_REFERRAL_API, Request.RequestTypeEnum.POST, null);
    }

    @Override
    public void onSyneraMoneyClickListener(boolean isCheckBoxEnabled) {
    }

    @Override
    public void onRetryWalletClickListener() {
        loadWallet();
    }

    @Override
    public void onWalletClicked() {
        // The wallet needs a login, so the login screen opens with its own title.
        showLogin("Log in to use your wallet");
    }

    @Override
    public void openProductListing(String msg, String key, String value) {
        Intent intent = new Intent(getActivity(), ProductListingActivity.class);
        intent.putExtra("title", msg);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        // Source tells the listing which screen opened it.
        intent.putExtra("Source", TAG);
        startActivity(intent);
    }

    @Override
    public void openTnc(List<String> tnc) {
        // Shows the terms one per line.
        new AlertDialog.Builder(getActivity()).setMessage(TextUtils.join("\n", tnc)).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void hiderecentOnNoInternet() {
        // Called by the recently viewed child fragment to hide its container.
        mRecentContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCartRecent() {
        // Called by the recently viewed child fragment to show its container again.
        mRecentContainer.setVisibility(View.VISIBLE);
    }
}
