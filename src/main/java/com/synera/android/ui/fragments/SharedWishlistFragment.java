/*
 * Shows a shared wishlist screen. newInstance stores a string map under "map", onCreateView
 * inflates the layout, and onViewCreated binds the progress wheel and the no-internet retry row
 * before asking for the first page. Paging state (item counts, last visible positions, a loading
 * flag and a threshold) sits in fields for the paginated loader, and listing results arrive
 * through the ProductListingLoader callbacks.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.async.GetProductListingAsync;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.network.Response;
import com.synera.android.ui.widgets.MaterialProgressBar;

import java.util.HashMap;

public class SharedWishlistFragment extends Fragment implements RippleView.OnRippleCompleteListener,
        PaginatedDataLoader, View.OnClickListener, GetProductListingAsync.ProductListingLoader {

    /**
     * Static, so one value is shared by every instance.
     */
    static int sThreshHold = 4;
    private String TAG = SharedWishlistFragment.class.getSimpleName();
    //    RecyclerView fields
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private GetProductListingAsync mProductListingAsync;
    private LinearLayout mNoInternetLL;
    private RelativeLayout mConnectionContainer;
    private MaterialProgressBar mProgressWheel;
    private LinearLayout mProgressWheelLL; //parent layout of progress wheel
    int mLastClickedDesignPosition;

    int totalItemCount;
    int visibleItemCount;
    int[] pastVisiblesItems;
    boolean loading = true;

    private void initNoInternetView(View view) {

        mConnectionContainer = (RelativeLayout) view.findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) view.findViewById(R.id.noInternetLL);

        // The retry row is kept only as a local; its taps reach onComplete on this fragment.
        RippleView retryRippleView = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        retryRippleView.setOnRippleCompleteListener(this);
    }

    private void initProgressWheel(View view) {

        mProgressWheelLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
        // The colour scheme is given as a resource id, not a colour value.
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    private void initRecyclerView(View view) {
    }

    private void initViews(View view) {

        initRecyclerView(view);
        initProgressWheel(view);
        initNoInternetView(view);
    }

    /**
     * A HashMap is Serializable, so it goes into the bundle whole under "map"; its keys and values
     * are strings.
     */
    public static SharedWishlistFragment newInstance(HashMap<String,String> hashMap) {

        Bundle args = new Bundle();
        args.putSerializable("map",hashMap);
        SharedWishlistFragment fragment = new SharedWishlistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void couldNotLoadProductListing() {

    }

    @Override
    public void getFirstPageData() {

    }

    @Override
    public void getNextPage() {

    }

    @Override
    public void loadProductListing() {

        // Each call makes a new task object before the next page is requested.
        mProductListingAsync = new GetProductListingAsync(this);
        getNextPage();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onComplete(RippleView rippleView) {

    }

    @Override
    public void onNoInternet() {

    }

    @Override
    public void onProductListingLoadFailed(Response response) {

    }

    /**
     * Callback of interface ProductListingLoader
     */

    @Override
    public void onProductListingLoaded(Response response) {

    }

    @Override
    public void onProductListingPostLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_shared_wishlist, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view,savedInstanceState);
        // Views are bound before the first page is requested, so later callbacks can reach them.
        initViews(view);
        getFirstPageData();
    }

    @Override
    public void setFirstPageData(String json) {

    }

    @Override
    public void setNextPage() {

    }

}
