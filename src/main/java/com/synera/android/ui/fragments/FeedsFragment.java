/*
 * Shows a paginated product feed in a RecyclerView, loading pages over HTTP through GetFeedsAsync
 * and storing page 1's raw JSON in SharedPreferencesManager so a later view creation can show it
 * at once. When a stored feed exists, a freshly fetched page 1 waits behind a "new products"
 * banner and is swapped in on tap, while later pages are appended as the scroll listener nears the
 * end of the list. Wishlist taps go through ModifyWishlistAsync, and two local broadcast receivers
 * apply wishlist changes made elsewhere to the matching rows. Sharing builds a Branch short link
 * and attaches the product image from Fresco's disk cache, with a storage-permission and
 * cache-polling path and a link-only fallback. Page counters, the design list and the last-clicked
 * positions live in fields that the async callbacks read, so each callback assumes those fields
 * still describe the request that produced it.
 */
package com.synera.android.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.adapters.FeedsAdapter;
import com.synera.android.async.GetFeedsAsync;
import com.synera.android.async.ImageLoaderAsync;
import com.synera.android.async.UserProfile.ModifyWishlistAsync;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.models.feeds.FeedDesign;
import com.synera.android.models.feeds.FeedsData;
import com.synera.android.models.productDetail.Image;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.widgets.CustomRecyclerView;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.behavior.VariableScrollSpeedLinearLayoutManager;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the listener for every async task, adapter event, ripple and click it
 * sets up, so all callbacks work on the same fields; several of them check isAdded so a response
 * arriving after detachment changes nothing.
 */
public class FeedsFragment extends Fragment implements RippleView.OnRippleCompleteListener, GetFeedsAsync.FeedsListener, PaginatedDataLoader, FeedsAdapter.FeedItemClickListener,
        ModifyWishlistAsync.ModifyWishlistLoader, ImageLoaderAsync.CacheImageLoader, View.OnClickListener
{
    /**
     * Prefix for every Crashlytics log line written in this class.
     */
    private static final String TAG = FeedsFragment.class.getSimpleName();

    /**
     * Host activity, set in onAttach(Activity); used as the Context for broadcasts, device id,
     * toasts and snackbars, and cast to BaseMenuActivity to open the login screen.
     */
    private Activity mActivity;
    /**
     * One animation set shared by every view transition here; each transition calls reset() on it
     * before adding its own fades.
     */
    private AnimationSet mAnimationSet;
    private BottomSheetLayout mBottomSheetLayout;
    private RelativeLayout mConnectionContainer;
    private FeedsAdapter mFeedAdapter;
    private FeedsData mFeedsData;
    private GetFeedsAsync mGetFeedsAsync;
    private LinearLayout mNoInternetLL;
    private LinearLayout mProgressWheelLL;
    private NestedScrollView mNestedScrollView;
    private MaterialProgressBar mProgressWheel;
    private CustomRecyclerView mRecyclerView;
    /**
     * Page number placed in the next feed request URL; it starts at 1 and only setNextPage
     * advances it, so a value of 1 also tells the retry and failure paths that the first page is
     * the one at stake.
     */
    private int mPageCounter = 1;
    /**
     * Next page named by the last parsed response, or Integer.MAX_VALUE once a response named
     * none; the scroll listener asks for a page only while mPageCounter is below it.
     */
    private int mNextPage = 1;
    /**
     * Total page count from the latest parsed response; when mPageCounter equals it the adapter is
     * switched to its last-page state.
     */
    private int mTotalPages;
    /**
     * pastVisibleitems holds the last visible adapter position from the most recent scroll and is
     * also read by moveToTop.
     */
    private int pastVisibleitems, visibleItemCount = 0;
    /**
     * Gate for the scroll listener: true lets a near-end scroll act; it is cleared when the end
     * zone is reached and set again by setNextPage or when the footer spinner is shown.
     */
    private boolean loading = true;
    /**
     * Rows from the end at which loading kicks in: with 20 rows, a last visible position above 10
     * qualifies.
     */
    private int sThreshHold = 10;
    private int totalItemsCount;
    private TextView mNewProductsAvailableTextView;
    /**
     * Both come from System.currentTimeMillis; getNextPage sets the start, so overlapping requests
     * share one start time and the later request's value wins.
     */
    private long mStartTime = 0, mEndTime = 0;
    /**
     * Its FEED_POSITION value decides whether page 1 loads in onViewCreated (0) or when the tab
     * becomes visible (1).
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getInstance();
    /**
     * mFeedDesigns is the list the adapter is built with and the one every position lookup here
     * indexes; mNewFeedDesigns holds a fresh page 1 until the banner is tapped.
     */
    private List<FeedDesign> mFeedDesigns, mNewFeedDesigns;
    /**
     * Design and image index of the share in progress; they stay set so the permission dialogs and
     * the delayed cache poll can resume the same share, and they are null until the first share.
     */
    private Integer mShareProductPosition, mImagePosition;
    private SharedPreferencesManager mSharedPreferencesManager;
    private ImageView mImageView;
    private String shareUrl;
    /**
     * Applies a wishlist addition made elsewhere: each design whose id matches the broadcast "id"
     * extra gains one in its count and takes the broadcast wishlist id. A broadcast without "id",
     * or one arriving before any feed is loaded, changes nothing.
     */
    BroadcastReceiver mWishlistAddedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            if(bundle.containsKey("id"))
            {
                String id = bundle.getString("id");
                String wishlistId = bundle.getString("wishlist_id");

                if(mFeedDesigns!=null)
                {


                    for (int i = 0; i < mFeedDesigns.size(); i++)
                    {
                        // Ids are compared as strings because the extra is read with getString: a
                        // design id of 42 matches only the extra "42".
                        if (String.valueOf(mFeedDesigns.get(i).getId()).equals(id))
                        {
                            int wishlist_count = mFeedDesigns.get(i).getWishlistCount()+1;
                            mFeedDesigns.get(i).setWishlistCount(wishlist_count);
                            mFeedDesigns.get(i).setWishlistId(wishlistId);
                            if(mFeedAdapter!=null)
                                mFeedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    };
    /**
     * Mirror of the added receiver: each matching design loses one from its count and its wishlist
     * id is cleared, so the next tap on its icon sends the add request instead of the remove.
     */
    BroadcastReceiver mWishlistRemovedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            if(bundle.containsKey("id"))
            {
                String id = bundle.getString("id");

                if(mFeedDesigns!=null)
                {


                    for (int i = 0; i < mFeedDesigns.size(); i++)
                    {
                        if (String.valueOf(mFeedDesigns.get(i).getId()).equals(id))
                        {
                            int wishlist_count = mFeedDesigns.get(i).getWishlistCount()-1;
                            mFeedDesigns.get(i).setWishlistCount(wishlist_count);
                            mFeedDesigns.get(i).setWishlistId(null);
                            if(mFeedAdapter!=null)
                                mFeedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    };
    /**
     * Row of the last wishlist tap, read by the wishlist callbacks to find the row to update and
     * reset to 0 after each response is handled.
     */
    private int mLastClickedDesignPosition;
    /**
     * Design captured at tap time and used for the Firebase add-to-wishlist event once the
     * response arrives.
     */
    private FeedDesign mWishlistProductDesign;
    /**
     * Kept so a new tap can cancel a still-running request before a new task replaces it.
     */
    private ModifyWishlistAsync mModifyWishlistAsync;
    /**
     * Set when a page first parses and not cleared in this class; from then on the request timeout
     * no longer shows the no-internet view and setUserVisibleHint no longer loads page 1.
     */
    private boolean mFeedLoaded = false;
    /**
     * Uris handed out for image shares; onResume deletes them through Utils.deleteShareFile.
     */
    ArrayList<Uri> mSharedImagesArrayList = new ArrayList<>();

    /**
     * Progress dialog shown while ImageLoaderAsync fetches the image; onImageLoaded dismisses it
     * once the cached file is found or the lookup throws.
     */
    ProgressDialog mImageLoadingProgressDialog;
    FirebaseCrashlytics crashlytics;

    /**
     * Treats each recorded Uri's path as a file path and deletes it; a failed delete is ignored
     * and the list keeps its entries.
     */
    private void deleteShareFile()
    {
        if(mSharedImagesArrayList.size()>0){
            for(int index=0; index< mSharedImagesArrayList.size();index++){
                File file = new File(mSharedImagesArrayList.get(index).getPath());
                file.delete();
            }
        }

    }
    /**
     * Runs after storage permission is granted: shows a cancellable progress dialog and starts
     * ImageLoaderAsync on the selected image's large URL, with this fragment as its
     * CacheImageLoader. Cancelling the dialog cancels the task. mShareProductPosition and
     * mImagePosition must already be set by shareProduct.
     */
    private void fetchImageAndShareProduct()
    {
        mImageLoadingProgressDialog = ProgressDialog.show(getActivity(), "Please wait...", "Loading Image", true);
        mImageLoadingProgressDialog.setCancelable(true);
        final ImageLoaderAsync imageLoaderAsync = new ImageLoaderAsync(this);
        mImageLoadingProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                imageLoaderAsync.cancel(true);
            }
        });
        // Same large-size URL that shareProduct and onImageLoaded build their cache key from, so
        // their lookups refer to the image this task loads.
        String url  = mFeedDesigns.get(mShareProductPosition).getImages().get(mImagePosition).getSizes().getLarge();
        imageLoaderAsync.execute(Utils.addHttpSchemeIfMissing(url));
    }
    /**
     * Resets the shared animation set, adds a fade-out for the banner and hides it at once.
     */
    private void hideNewProductsAvailableView()
    {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNewProductsAvailableTextView));
        mNewProductsAvailableTextView.setVisibility(View.GONE);
    }

    private void initBottomSheetLayout(View view)
    {
        mBottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
    }

    private void initNestedScrollView(View view)
    {
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.scrolling_container);
    }

    /**
     * The banner starts hidden and sends its taps to onClick, which swaps in the new page.
     */
    private void initNewProductsAvailableView(View view)
    {
        mNewProductsAvailableTextView = (TextView) view.findViewById(R.id.newProductAvailableTextView);
        mNewProductsAvailableTextView.setOnClickListener(this);
        mNewProductsAvailableTextView.setVisibility(View.GONE);
    }
    /*
     *
     * Initiates No Internet View and retry button
     * */
    private void initNoInternetView(View view)
    {
        // mConnectionContainer holds the loading and no-internet states and is faded out once a
        // feed is on screen.
        mConnectionContainer = (RelativeLayout) view.findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) view.findViewById(R.id.noInternetLL);
        mNoInternetLL.setVisibility(View.GONE);

        final RippleView rvRetryButtonContainer = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        // Retry is handled in onComplete, after the ripple animation finishes.
        rvRetryButtonContainer.setOnRippleCompleteListener(this);
    }
    /*
        * Initiates Progress wheel
        * */
    private void initProgressWheel(View view)
    {
        mProgressWheelLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }


    /*
    * Initiates Recycler View
    * */
    private void initRecyclerView(View view)
    {
        mRecyclerView = (CustomRecyclerView) view.findViewById(R.id.recycler_view);
        // The scroll listener casts this layout manager to LinearLayoutManager, so a replacement
        // has to remain one.
        mRecyclerView.setLayoutManager(new VariableScrollSpeedLinearLayoutManager(view.getContext(), 2f));
        mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        // Drives pagination. The first block runs when the gate is open and the last visible row
        // is inside the end zone: it either marks the last page or, if the server named a page
        // beyond the current one, advances to it and requests it. The second block runs when the
        // gate closed without a request because the next page is not known yet: it shows the
        // footer spinner and reopens the gate.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                //Lazy loading code always called here
                final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                {

                    totalItemsCount = mFeedAdapter.getItemCount();
                    pastVisibleitems = layoutManager.findLastVisibleItemPosition();

                    if (loading)
                    {
                        // Counts are re-read on every scroll, so the zone moves as pages are
                        // appended: with 20 rows, last visible 11 passes and 10 does not; after 10
                        // more rows arrive, 21 is needed.
                        if (pastVisibleitems > (totalItemsCount - sThreshHold))
                        {
                            Logger.d("FeedAdapter", "pastvisibeleItme = totalItemsCount: " + pastVisibleitems + " " + totalItemsCount);
                            loading = false;

                            if (mPageCounter == mTotalPages)
                            {
                                Logger.d("FeedAdapter", "Last page done");
                                mFeedAdapter.lastPage();
                            }
                            else
                            {
                                // After page 1 names page 2 of 5, 1 < 2 holds, so setNextPage
                                // moves mPageCounter to 2 and page 2 is requested; a scroll while
                                // page 2 is in flight finds 2 < 2 false and falls through.
                                if (mPageCounter < mNextPage)
                                {
                                    setNextPage();
                                    getNextPage();
                                }
                            }
                        }
                    }

                    if (!loading)
                    {
                        // That fall-through case: with mPageCounter and mNextPage both 2 out of 5
                        // pages, the spinner shows and the gate reopens, and page 3 is requested
                        // on a scroll after page 2's response raises mNextPage to 3.
                        if (mPageCounter == mNextPage && mNextPage<mTotalPages)
                        {
                            Logger.d("FeedAdapter","pagecounter<=nextpage: "+mPageCounter+" "+mNextPage);
                            if(mFeedAdapter!=null)
                            mFeedAdapter.showProgress();
                            loading = true;
                        }
                        else if(mPageCounter == mTotalPages)
                        {
                            if(mFeedAdapter!=null)
                            mFeedAdapter.lastPage();
                        }
                    }
                }
            }
        });
    }


    /**
     * onViewCreated calls this before reading the stored feed, because loadFeedFromCache and
     * getFirstPageData use these view fields.
     */
    private void initViews(View view)
    {
        initRecyclerView(view);
        initNoInternetView(view);
        initProgressWheel(view);
        initBottomSheetLayout(view);
        initNestedScrollView(view);
        initNewProductsAvailableView(view);
    }

    /**
     * Parses a stored page-1 body with Gson and installs a fresh adapter on it. A parse or setup
     * error is logged to Crashlytics together with the whole body and leaves the list as it was.
     */
    private void loadFeedFromCache(Response response)
    {
        try
        {
            Gson gson = new Gson();
            mFeedsData = gson.fromJson(response.getBody(), FeedsData.class);

            mFeedDesigns = mFeedsData.getDesigns();
            mFeedAdapter = new FeedsAdapter(mFeedDesigns, getActivity(), this);
            mRecyclerView.swapAdapter(mFeedAdapter, false);

            // mTotalPages comes from the stored page so the scroll listener can recognise the last
            // page before any fresh response arrives.
            mTotalPages = mFeedsData.getTotalPages();
            // mNextPage stays 1 while the fresh page 1 is on its way, so scrolling asks no page in its place.
            if (mFeedsData.getNextPage() == null)
            {
                mFeedAdapter.lastPage();
                // Integer.MAX_VALUE is the "no next page" marker, the same value onFeedsDataLoaded
                // stores in this case.
                mNextPage = Integer.MAX_VALUE;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            crashlytics.log(TAG + "\nError loading feed from cache\n"+response.getBody()+"\n"+e.toString());
        }
    }

    /**
     * The extras become the fragment's arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static FeedsFragment newInstance(Bundle extras)
    {
        FeedsFragment feedsFragment = new FeedsFragment();
        feedsFragment.setArguments(extras);
        return feedsFragment;
    }

    /**
     * Shares the design at position with its image at imagePosition. The three arguments go into
     * fields first, because the permission dialogs and onImageLoaded later resume the same share
     * from them. The image file is taken from Fresco's main disk cache under the encoded cache key
     * of the large image URL.
     */
    private void shareProduct(int position, ImageView imgView, Integer imagePosition) {
        mShareProductPosition = position;
        mImageView = imgView;
        mImagePosition = imagePosition;
        EventManager.log("Share product clicked Feed");

        try
        {
            final Uri url = Uri.parse(Utils.addHttpSchemeIfMissing(mFeedDesigns.get(position)
                    .getImages().get(imagePosition).getSizes().getLarge()));

            ImageRequest imageRequest = ImageRequest.fromUri(url);
            CacheKey dataSource = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

            // Any exception from this lookup or from building the link goes to the outer catch,
            // which logs it and shows a toast instead of sharing.
            File image = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(dataSource)).getFile();
            if (null == image) {
                return;
            }
            // The link's content image is always the design's first image, while og_image_url
            // below uses the selected one, so the two differ when imagePosition is not 0.
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setTitle("Storefront")
                    .setContentDescription("Product on Storefront")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentImageUrl(mFeedDesigns.get(position).getImages().get(0).getSizes().getLarge());

            // The deep link path opens the product screen with the design id; both platform
            // fallback URLs point to the design's share URL, and the Open Graph title and
            // description both carry the product title.
            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("product_sharing")
                    .setChannel("android_app")
                    .addControlParameter("$deeplink_path", "product?productId="
                            + mFeedDesigns.get(position).getId() + "&listingType=deepLink")
                    .addControlParameter("$android_url", mFeedDesigns.get(position).getDesignShareUrl())
                    .addControlParameter("$ios_url", mFeedDesigns.get(position).getDesignShareUrl())
                    .addControlParameter("$og_title", mFeedDesigns.get(position).getTitle())
                    .addControlParameter("$og_description", mFeedDesigns.get(position).getTitle())
                    .addControlParameter("$og_image_url", Utils.addHttpSchemeIfMissing(mFeedDesigns.get(position)
                            .getImages().get(imagePosition).getSizes().getLarge()))
                    .addControlParameter("~campaign", "app_product_share");

            // Link creation is asynchronous; the callback captures position, imgView and the
            // cached file. When Branch reports an error nothing is shown to the user.
            branchUniversalObject.generateShortUrl(getActivity(), linkProperties, new io.branch.referral.Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String link, BranchError error)
                {
                   if (error == null)
                   {
                       try
                       {
                           shareUrl = link;
                           // The design id is appended to the short link as a query string: a link
                           // L for design 42 becomes L?product_id=42.
                           shareUrl += ("?product_id=" + mFeedDesigns.get(position).getId());
                           // The Uri from Utils.getLocalBitmapUri is recorded so the next onResume
                           // deletes its file.
                           final Uri bmpUri = Utils.getLocalBitmapUri(imgView, url);
                           mSharedImagesArrayList.add(bmpUri);
                           Utils.shareProduct(getActivity(), image, mFeedDesigns.get(position).getTitle(),
                                   shareUrl, mFeedDesigns.get(position).getImages()
                                           .get(imagePosition).getSizes().getLarge(), mBottomSheetLayout, bmpUri);
                       } catch (Exception e)
                       {
                           // Failures here, such as a position past the list's end, are logged
                           // with the list size and the position.
                           CrashReportManager.logException(1, TAG, "Size : " + mFeedDesigns.size() + " Position : " + position, e);
                           crashlytics.log(TAG + " " + e.toString());
                       }
                   }
                }
            });

        } catch (Exception e) {
            crashlytics.log(TAG + "\n Error Loading image from Cache\n" + e.toString());
            Toast.makeText(getActivity(), "Error Loading Image", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Link-only share: the same Branch object and control parameters as shareProduct, handed to
     * Utils.shareProductWithoutImage in the bottom sheet. Reached from the permission dialogs and
     * from onImageLoaded when the image lookup throws.
     */
    private void shareProductWithoutImage(Integer position,  Integer imagePosition)
    {
        mShareProductPosition = position;
        mImagePosition = imagePosition;
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setTitle("Storefront")
                .setContentDescription("Product on Storefront")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentImageUrl(mFeedDesigns.get(position).getImages().get(0).getSizes().getLarge());

        LinkProperties linkProperties = new LinkProperties()
                .setFeature("product_sharing")
                .setChannel("android_app")
                .addControlParameter("$deeplink_path", "product?productId="
                        + mFeedDesigns.get(position).getId() + "&listingType=deepLink")
                .addControlParameter("$android_url", mFeedDesigns.get(position).getDesignShareUrl())
                .addControlParameter("$ios_url", mFeedDesigns.get(position).getDesignShareUrl())
                .addControlParameter("$og_title", mFeedDesigns.get(position).getTitle())
                .addControlParameter("$og_description", mFeedDesigns.get(position).getTitle())
                .addControlParameter("$og_image_url", Utils.addHttpSchemeIfMissing(mFeedDesigns.get(position)
                        .getImages().get(imagePosition).getSizes().getLarge()))
                .addControlParameter("~campaign", "app_product_share");

        branchUniversalObject.generateShortUrl(getActivity(), linkProperties, new io.branch.referral.Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error)
            {
                if (error == null)
                {
                    try
                    {
                        shareUrl = url;
                        // Same product_id suffix as the image share.
                        shareUrl += ("?product_id=" + mFeedDesigns.get(position).getId());
                        Utils.shareProductWithoutImage(getActivity(), mFeedDesigns.get(position).getTitle(),
                                shareUrl,mBottomSheetLayout);
                    } catch (Exception e)
                    {
                        CrashReportManager.logException(1, TAG, "Size : " + mFeedDesigns.size() + " Position : " + position, e);
                        crashlytics.log(TAG + " " + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Shown when permission was denied and the system will no longer show its rationale; OK and
     * cancel both fall back to a link-only share for the stored positions.
     */
    private void showGotoSettingsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String messageText = getString(R.string.share_product_goto_settings);
        builder.setMessage(messageText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                shareProductWithoutImage(mShareProductPosition,mImagePosition);
            }
        });
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shareProductWithoutImage(mShareProductPosition,mImagePosition);
            }
        };
        builder.setOnCancelListener(cancelListener);
        AlertDialog warningDialog = builder.create();
        warningDialog.show();

    }
    private void showNewProductsAvailableView()
    {
        // Page 1 from mFeedsData waits here; the rows shown (and tapped) stay mFeedDesigns until
        // swapFeedsAdapter runs.
        mNewFeedDesigns = mFeedsData.getDesigns();
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNewProductsAvailableTextView));
    }

    /**
     * Explains the storage need before the system prompt: Next starts the request, while Cancel
     * opens the warning dialog, which ends in a link-only share.
     */
    private void showPermissionRequestDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String messageText = getString(R.string.storage_permission_justification);
        builder.setMessage(messageText);
        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startPermissionRequest();
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showWarningDialog();
            }
        });
        AlertDialog warningDialog = builder.create();
        warningDialog.show();

    }

    /**
     * Both OK and cancel lead to a link-only share for the stored positions.
     */
    private void showWarningDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String messageText = getString(R.string.share_product_permission_warning);
        builder.setMessage(messageText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                shareProductWithoutImage(mShareProductPosition,mImagePosition);
            }
        });
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shareProductWithoutImage(mShareProductPosition,mImagePosition);
            }
        };
        builder.setOnCancelListener(cancelListener);
        AlertDialog warningDialog = builder.create();
        warningDialog.show();

    }
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private final int MY_PERMISSIONS = 1;
    /**
     * Delay in milliseconds before onImageLoaded checks the cache: 4000 for the first check, 2000
     * once the null branch there has run, and not restored afterwards.
     */
    private int mWaitTime = 4000;

    /**
     * Only WRITE_EXTERNAL_STORAGE is requested; the answer arrives in onRequestPermissionsResult
     * under MY_PERMISSIONS.
     */
    private void startPermissionRequest()
    {
        ArrayList<String> permissionRequired = new ArrayList<>();
        permissionRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermissions(permissionRequired.toArray(new String[permissionRequired.size()]), MY_PERMISSIONS);
    }

    /**
     * Runs on a banner tap: scrolls to the top, hides the banner, then replaces the head of the
     * list with the fresh page 1 while rows from later pages stay. As many rows as there are new
     * designs, and never more than the list holds, are removed from the front before the new ones
     * go in. Example: 30 rows and 20 new designs leave the 20 new plus old rows 20 to 29; 15 rows
     * and 20 new leave just the 20 new.
     */
    private void swapFeedsAdapter()
    {
        moveToTop();
        hideNewProductsAvailableView();
        if (mNewFeedDesigns.size() > 0)
        {
            // The removal goes through subList, so it edits mFeedDesigns in place before the new
            // designs are inserted at index 0.
            mFeedDesigns.subList(0, Math.min(mNewFeedDesigns.size(), mFeedDesigns.size())).clear();
            mFeedDesigns.addAll(0, mNewFeedDesigns);
            mFeedAdapter = new FeedsAdapter(mFeedDesigns, getActivity(),this);
            mRecyclerView.swapAdapter(mFeedAdapter, true);
        }
    }

    /**
     * Reports a failed page with its number, HTTP code, request URL and elapsed milliseconds;
     * onFeedsLoadFailed sets mEndTime before calling this.
     */
    private void tagEventForFeedLoadFail(Response response)
    {
        EventManager.log("Feeds loaded " + response.getResponseCode() + " " + mPageCounter);

        HashMap<String, String> properties = new HashMap<String, String>();

        // Milliseconds between request start and this response: a start of 1000 and an end of 1750
        // give 750.0.
        double timeRequired = mEndTime - mStartTime;
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Page Number", "" + mPageCounter);
        properties.put("Response Code", "" + response.getResponseCode());
        properties.put("Request URL", response.getRequest().getUrl());
        properties.put("Number Of milliseconds Taken", String.valueOf(timeRequired));

        EventManager.tagEvent("Feeds Load Failure", properties);
    }

    /**
     * Success counterpart, sent through a different EventManager method and without the code or
     * URL.
     */
    private void tagEventForFeedsLoaded(Response response) {
        EventManager.log("Feeds loaded " + response.getResponseCode() + " " + mPageCounter);

        HashMap<String, String> properties = new HashMap<String, String>();

        double timeRequired = mEndTime - mStartTime;

        // The value logged is the millisecond difference computed above.
        Logger.d("time required to get feed data : ", timeRequired + " seconds");
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Page Number", "" + mPageCounter);
        properties.put("Number Of milliseconds Taken", String.valueOf(timeRequired));

        EventManager.setClevertapEvents("Feeds Load Success", properties);
    }

    /**
     * Called only from onModifyWishlistSuccess, while mLastClickedDesignPosition still names the
     * tapped row; that method resets it to 0 afterwards. The currency symbol comes from the first
     * design in the list and is prefixed to the tapped design's prices, so symbol S and price 999
     * give "S999". The event is tagged under two names.
     */
    private void tagEventForWishListAdd()
    {
        EventManager.log("Feed Add to Wishlist ");
        String currencySym = Utils.getCurrencySymbol(mFeedDesigns.get(0).getHexSymbol(), mFeedDesigns.get(0).getStringSymbol(), mFeedDesigns.get(0).getSymbol());
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getId()));
        properties.put("Product Title", String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getTitle()));
        properties.put("Product Price", currencySym.concat(String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getPrice())));
        properties.put("Product Discount Price", currencySym.concat(String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getDiscountPrice())));
        properties.put("Product Designer", mFeedDesigns.get(mLastClickedDesignPosition).getDesigner());
        properties.put("Product Category", mFeedDesigns.get(mLastClickedDesignPosition).getCategoryName());
        EventManager.tagEvent("Feed Product Added To Wishlist", properties);
        EventManager.tagEvent("Add to WishList", properties);

    }

    /**
     * Same properties as the add event, for a removal, also tagged under two names.
     */
    private void tagEventForWishListRemove() {

        EventManager.log("Removed from wishlist");
        String currencySym = Utils.getCurrencySymbol(mFeedDesigns.get(0).getHexSymbol(), mFeedDesigns.get(0).getStringSymbol(), mFeedDesigns.get(0).getSymbol());
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getId()));
        properties.put("Product Title", String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getTitle()));
        properties.put("Product Price", currencySym.concat(String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getPrice())));
        properties.put("Product Discount Price", currencySym.concat(String.valueOf(mFeedDesigns.get(mLastClickedDesignPosition).getDiscountPrice())));
        properties.put("Product Designer", mFeedDesigns.get(mLastClickedDesignPosition).getDesigner());
        properties.put("Product Category", mFeedDesigns.get(mLastClickedDesignPosition).getCategoryName());
        EventManager.tagEvent("Feed Product Removed from Wishlist", properties);
        EventManager.tagEvent("Remove from WishList", properties);
    }

    /**
     * Does nothing here; loading runs through getFirstPageData and getNextPage.
     */
    @Override
    public void getFeedsData()
    {

    }
    /**
     * Requests page mPageCounter, which is 1 on the first call. With no stored feed it first
     * switches to the loading screen: progress wheel in, list and no-internet view out. With a
     * stored feed the list stays on screen while the request runs.
     */
    @Override
    public void getFirstPageData()
    {

        // An empty stored response means no cached feed.
        if (null != mSharedPreferencesManager && mSharedPreferencesManager.getFeedResponse().equalsIgnoreCase(""))
        {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mConnectionContainer));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
            mNoInternetLL.setVisibility(View.GONE);

            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
            mRecyclerView.setVisibility(View.GONE);
        }
        getNextPage();
    }
    /**
     * Requests page mPageCounter and times the request. Device and app headers are always sent;
     * for a logged-in user the auth headers come from the stored login response, whose "mHeaders"
     * object holds each header as an array of which the first element is used. If parsing fails
     * the request still goes out with whatever headers were added before the failure.
     */
    @Override
    public void getNextPage()
    {

        if (isAdded()) {

            String url = "https://api.storefront.example/api/v1/design_feed?page=" + mPageCounter;
            mStartTime = System.currentTimeMillis();

            // Headers
            final HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Device-ID", NetworkUtil.getDeviceId(mActivity));
            headers.put("Token", getString(R.string.token));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);
            if (mSharedPreferencesManager.getLoggedIn()) {
                try {
                    JSONObject jsonObject = new JSONObject(mSharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                    headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
                    headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
                    headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
                    headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString() );
                }
            }

            // A new task per request; the field keeps only the latest, which is the one the
            // timeout can cancel.
            mGetFeedsAsync = new GetFeedsAsync(this);

            Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();

            mGetFeedsAsync.execute(request);


            // Fires once after EventManager.RESPONSE_TIMEOUT milliseconds, and its ticks do
            // nothing. Each request starts its own timer and none is cancelled when the response
            // arrives, so onFinish decides from current state.
            new CountDownTimer(EventManager.RESPONSE_TIMEOUT, 1000)
            {

                @Override
                public void onFinish()
                {
                    // Shows the no-internet view only if the fragment is attached, no page has
                    // parsed yet, and the list is not already showing rows, such as a stored feed;
                    // the latest task is cancelled if still running. Once mFeedLoaded is true,
                    // slow later pages are left to finish.
                    if (isAdded() && !mFeedLoaded && !(mRecyclerView.isShown() && mFeedAdapter != null && mFeedAdapter.getItemCount() > 0))
                    {
                        onNoInternet();
                        if (mGetFeedsAsync.getStatus() == AsyncTask.Status.RUNNING)
                        {
                            mGetFeedsAsync.cancel(true);
                        }
                    }
                }

                @Override
                public void onTick(long millisUntilFinished)
                {
                }
            }.start();
        }
    }
    /**
     * Scrolls back to the first row. When the last seen visible position is past 3 it first jumps
     * to row 3, so the smooth scroll covers at most three rows: last visible 40 jumps to 3 and
     * then glides to 0. A recorded position of 0 skips both.
     */
    public void moveToTop()
    {
        if (mRecyclerView != null && mFeedAdapter != null && pastVisibleitems != 0)
        {
            if (pastVisibleitems > 3)
            {
                mRecyclerView.scrollToPosition(3);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }


    }


    /**
     * The only place mActivity is set; the AndroidX Fragment's onAttach(Context) calls this
     * overload through super when the host is an activity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Only the new-products banner is handled; a tap on it swaps the fresh page 1 into the list.
     */
    @Override
    public void onClick(View view)
    {
        Integer viewId = view.getId();

        switch (viewId)
        {
            case R.id.newProductAvailableTextView:
                EventManager.log("Feed show new products clicked");
                swapFeedsAdapter();
                break;
        }
    }

    /**
     * Only the retry ripple is handled, and only after its animation completes.
     */
    @Override
    public void onComplete(RippleView rippleView)
    {
        switch (rippleView.getId())
        {
            case R.id.retry_button_ripple_container:
                onRetryButtonClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the shared animation set, with no interpolator shared among its children, plus the
     * Crashlytics handle and preferences manager that later callbacks read. The remote config
     * fetch uses the cache expiry stored in preferences and activates values only on success. The
     * fetch is asynchronous, so onViewCreated may read FEED_POSITION from earlier activated
     * values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAnimationSet = new AnimationSet(false);
        crashlytics = FirebaseCrashlytics.getInstance();
        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mFirebaseRemoteConfig.fetch(mSharedPreferencesManager.getFirebaseRemoteConfigCacheExpiry())
                .addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        if (task.isSuccessful())
                        {
                            mFirebaseRemoteConfig.activate();

                        }
                    }
                });
    }

    /**
     * Inflated with attachToRoot false because the framework adds the returned view to the
     * container itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        //inflate your view
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    /**
     * Unregisters the two receivers that onViewCreated registered, pairing their lifetime with the
     * view's.
     */
    @Override
    public void onDestroyView()
    {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mWishlistAddedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mWishlistRemovedReceiver);
        super.onDestroyView();
    }

    /**
     * Handles a parsed page. For page 1 with no stored feed the designs become the visible list;
     * with a stored feed they wait behind the banner instead. Either way page 1's raw body becomes
     * the new stored feed. Later pages are appended and the inserted range announced. Any
     * exception, such as a Gson parse error, goes to onFeedsLoadFailed.
     */
    @Override
    public void onFeedsDataLoaded(Response response) {
        if (isAdded()) {
            try {
                Gson gson = new Gson();

                mFeedsData = gson.fromJson(response.getBody(), FeedsData.class);
                if (mPageCounter == 1) {
                    if (mSharedPreferencesManager.getFeedResponse().equalsIgnoreCase("")) {
                        mFeedDesigns = mFeedsData.getDesigns();
                        mAnimationSet.reset();
                        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
                        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
                        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));

                        mFeedAdapter = new FeedsAdapter(mFeedDesigns, getActivity(), this);
                        mRecyclerView.swapAdapter(mFeedAdapter, false);

                    } else {
                        showNewProductsAvailableView();
                    }
                    mSharedPreferencesManager.setFeedResponse(response.getBody());
                } else {

                    // The inserted range starts at the old size: 20 rows plus a page of 10
                    // announce positions 20 to 29.
                    int insertStart = mFeedDesigns.size();
                    mFeedDesigns.addAll(mFeedsData.getDesigns());
                    mFeedAdapter.addFeedDesigns(mFeedsData.getDesigns());
                    mFeedAdapter.notifyItemRangeInserted(insertStart,
                            mFeedsData.getDesigns().size());
                }

                // Pagination fields update on every successful page, so a fresh page 1 waiting
                // behind the banner already moves the scroll listener on to the next page it
                // names.
                mTotalPages = mFeedsData.getTotalPages();

                if (mFeedsData.getNextPage() != null) {
                    mNextPage = mFeedsData.getNextPage();
                } else {
                    // No next page: the footer goes to its last-page state and mNextPage becomes
                    // the MAX_VALUE marker.
                    mFeedAdapter.lastPage();
                    mNextPage = Integer.MAX_VALUE;
                }
                // Also marks the last page when the counter equals the total, even if the response
                // still named a next page.
                if (mPageCounter == mTotalPages) {
                    mFeedAdapter.lastPage();
                }

                mEndTime = System.currentTimeMillis();
                // From here on, the request timeout no longer shows the no-internet view.
                mFeedLoaded = true;

                tagEventForFeedsLoaded(response);

            } catch (Exception e) {
                crashlytics.log(TAG + " " + e.getMessage());
                e.printStackTrace();
                onFeedsLoadFailed(response);
            }
        }
    }

    @Override
    public void setFirstPageData(String response){

    }

    @Override
    public void modifyWishlist(boolean z)
    {

    }

    @Override
    public void onCouldNotLoadData()
    {

    }

    /**
     * For page 1 every failure shows the no-internet view, which appears only when nothing is
     * stored; code 0 means no response, and any other code adds a "server error" toast. For later
     * pages only the footer spinner is hidden, and mPageCounter stays on the failed page so a
     * retry asks for it again.
     */
    @Override
    public void onFeedsLoadFailed(Response response) {
        if (isAdded()) {
            if (mPageCounter == 1) {
                if (response.getResponseCode() == 0) {
                    onNoInternet();
                } else {
                    onNoInternet();
                    Toast.makeText(mActivity, "server error", Toast.LENGTH_SHORT).show();
                }
            } else {
                mFeedAdapter.hideProgress();
            }

            mEndTime = System.currentTimeMillis();
            tagEventForFeedLoadFail(response);
        }
    }
    /**
     * Callback from ImageLoaderAsync. After mWaitTime milliseconds it looks the image up in
     * Fresco's disk cache: when the file is there it closes the dialog and reruns shareProduct,
     * which now finds it; a null file sets the wait to 2000 and checks again. Any exception closes
     * the dialog, shows a toast and falls back to a link-only share.
     */
    @Override
    public void onImageLoaded()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    final Uri path =
                            Uri.parse(Utils.addHttpSchemeIfMissing(mFeedDesigns.get(mShareProductPosition)
                            .getImages().get(mImagePosition).getSizes().getLarge()));
                    ImageRequest imageRequest = ImageRequest.fromUri(path);
                    CacheKey dataSource = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

                    File image = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(dataSource)).getFile();

                    if (null == image) {
                        mWaitTime = 2000;
                        onImageLoaded();
                    } else {
                        if (mImageLoadingProgressDialog != null)
                            mImageLoadingProgressDialog.dismiss();
                        shareProduct(mShareProductPosition,mImageView,mImagePosition);
                    }
                } catch (Exception e){
                    if (mImageLoadingProgressDialog != null)
                        mImageLoadingProgressDialog.dismiss();
                    crashlytics.log(TAG + "\n Error Loading Image\n" + e.toString());
                    Toast.makeText(getActivity(), "Error Loading Image", Toast.LENGTH_LONG).show();
                    shareProductWithoutImage(mShareProductPosition,mImagePosition);
                }

                }
        },mWaitTime);
    }
    /**
     * Redraws the tapped row from its unchanged design and shows a snackbar: no internet for code
     * 0, server error otherwise. Also reached from onModifyWishlistSuccess for unexpected codes.
     * The position is reset to 0 even when the fragment is detached.
     */
    @Override
    public void onModifyWishlistFailed(Response response)
    {
        if (isAdded())
        {
            if (response.getResponseCode() == 0)
            {
                mFeedAdapter.notifyItemChanged(mLastClickedDesignPosition);

                Utils.showSnackBar(getString(R.string.no_internet), mActivity,-1);
            }
            else
            {
                mFeedAdapter.notifyItemChanged(mLastClickedDesignPosition);
                Utils.showSnackBar("Server error", mActivity,-1);
            }


        }
        mLastClickedDesignPosition = 0;
    }

    /**
     * Broadcasts "new_wishlist", then branches on the HTTP code: this code handles 200 as an
     * addition, taking the new wishlist id from the body's "id", and 201 as a removal. Either way
     * the count moves by one and the row is redrawn; any other code goes to
     * onModifyWishlistFailed.
     */
    @Override
    public void onModifyWishlistSuccess(Response response)
    {
        if (isAdded())
        {
            Intent intent = new Intent("new_wishlist");
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);


            if (response.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                try
                {

                    int wishlistCount = mFeedDesigns.get(mLastClickedDesignPosition).getWishlistCount()+1;
                    // A body without an integer "id" throws before the design changes; the
                    // analytics below still run.
                    int wishlistId = new JSONObject(response.getBody()).getInt("id");
                    mFeedDesigns.get(mLastClickedDesignPosition).setWishlistId(wishlistId);
                    mFeedDesigns.get(mLastClickedDesignPosition).setWishlistCount(wishlistCount);
                    mFeedAdapter.notifyItemChanged(mLastClickedDesignPosition);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString());
                }
                // Firebase add-to-wishlist event with quantity 1, the discount price passed twice,
                // and currency from the response headers.
                FirebaseAnalyticsManager.tagFirebaseAddToWishlist(String.valueOf(mWishlistProductDesign.getId()),
                        mWishlistProductDesign.getTitle(), mWishlistProductDesign.getCategoryName(),
                        1L,
                        mWishlistProductDesign.getDiscountPrice(),
                        mWishlistProductDesign.getDiscountPrice(),
                        Utils.getCurrency(response.getHeaders(),getContext()));
                tagEventForWishListAdd();
            }
            else if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED)
            {

                // Removal clears the wishlist id so the next tap on this row sends the add
                // request.
                int wishlistCount = mFeedDesigns.get(mLastClickedDesignPosition).getWishlistCount()-1;
                mFeedDesigns.get(mLastClickedDesignPosition).setWishlistId(null);
                mFeedDesigns.get(mLastClickedDesignPosition).setWishlistCount(wishlistCount);
                mFeedAdapter.notifyItemChanged(mLastClickedDesignPosition);
                tagEventForWishListRemove();
            }

            if (isAdded())
            {
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    Utils.showSnackBar("Added to your Wishlist", mActivity,-1);

                }
                else if (response.getResponseCode() == HttpURLConnection.HTTP_CREATED)
                {
                    Utils.showSnackBar("Removed from your Wishlist", mActivity,-1);
                }
                else
                {
                    onModifyWishlistFailed(response);
                }
            }
            // tagEventForWishListAdd and tagEventForWishListRemove have already read the position
            // by this point.
            mLastClickedDesignPosition = 0;
        }
    }

    /**
     * Shows the no-internet view only when there is no stored feed; with one, the stored list
     * stays and nothing changes. Also called by the request timeout.
     */
    @Override
    public void onNoInternet()
    {

        if (mSharedPreferencesManager != null && mSharedPreferencesManager.getFeedResponse().equalsIgnoreCase(""))
        {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
            mRecyclerView.setVisibility(View.GONE);

            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            mProgressWheelLL.setVisibility(View.GONE);
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The status is re-read with checkSelfPermission rather than taken from grantResults. Granted:
     * fetch the image and share. Denied with no rationale left to show: store that storage
     * permission should not be asked again and open the settings dialog. Otherwise: the warning
     * dialog. Each denied path ends in a link-only share.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS: {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Thank you!", Toast.LENGTH_LONG).show();
                    fetchImageAndShareProduct();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mSharedPreferencesManager.setAskForStoragePermission(false);
                    showGotoSettingsDialog();
                } else if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showWarningDialog();

                }
                return;
            }
        }
    }

    /**
     * Each resume deletes the files of earlier image shares.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        //Deleting shared files
        if(mSharedImagesArrayList.size() > 0)
        {
            Utils.deleteShareFile(mSharedImagesArrayList);
        }
    }

    /**
     * Page 1 retries go through getFirstPageData, which restores the loading screen; later pages
     * show the footer spinner and ask for mPageCounter again.
     */
    @Override
    public void onRetryButtonClicked() {
        if(mPageCounter==1)
            getFirstPageData();
        else {
            mFeedAdapter.showProgress();
            getNextPage();
        }
    }
    /**
     * Adapter callback for the share button on a row.
     */
    @Override
    public void onShareProductClicked(int position, ImageView imgView, Integer imagePosition) {
        shareProduct(position,imgView,imagePosition);
    }

    /**
     * Registers the wishlist receivers and finds the views first. A stored page-1 body is then
     * shown at once, wrapped in a 200 Response for loadFeedFromCache, and the loading views are
     * hidden. FEED_POSITION 0 loads page 1 here, 1 leaves it to setUserVisibleHint, and other
     * values start no load from either place.
     */
    @Override
    public void onViewCreated(View view, @Nullable  Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mWishlistAddedReceiver, new IntentFilter("wishlist_added"));
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mWishlistRemovedReceiver, new IntentFilter("wishlist_removed"));

        initViews(view);
        if(null != mSharedPreferencesManager && !mSharedPreferencesManager.getFeedResponse().equalsIgnoreCase(""))
        {
            Response response = new Response();
            response.setBody(mSharedPreferencesManager.getFeedResponse());
            response.setResponseCode(200);
            loadFeedFromCache(response);

            mProgressWheelLL.setVisibility(View.GONE);
            mConnectionContainer.setVisibility(View.GONE);
            mAnimationSet.reset();
            if (mProgressWheelLL.getVisibility() == View.VISIBLE)
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            if (mConnectionContainer.getVisibility() == View.VISIBLE)
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));

        }
        Long key = mFirebaseRemoteConfig.getLong(EventManager.FEED_POSITION);
        if(key==0)
        getFirstPageData();
    }

    /**
     * When logged in, toggles the tapped design: without a wishlist id it is added by a POST
     * carrying the design id, with one it is removed by a DELETE to its remove_wishlist path.
     * Positions past the list's end and a detached fragment are ignored. When logged out, the row
     * is redrawn, the login-shown flag is cleared and BaseMenuActivity opens its login fragment
     * with a prompt title.
     */
    @Override
    public void onWishlistIconClickListener(int position)
    {
        if(mSharedPreferencesManager.getLoggedIn())
        {
            if(isAdded() && position < mFeedDesigns.size())
            {

                FeedDesign design = mWishlistProductDesign = mFeedDesigns.get(position);
                mLastClickedDesignPosition = position;

                // Only one wishlist request runs at a time; a still-running earlier one is
                // cancelled.
                if(mModifyWishlistAsync != null && mModifyWishlistAsync.getStatus() == AsyncTask.Status.RUNNING)
                {
                    mModifyWishlistAsync.cancel(true);
                }

                mModifyWishlistAsync = new ModifyWishlistAsync(this, mActivity);

                // A separate preferences manager supplies the login response; parsing failures are
                // logged and the request goes out with whatever headers were added.
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mActivity);

                final HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());

                try {
                    headers.put("Device-ID", NetworkUtil.getDeviceId(mActivity));
                    headers.put("Token", getString(R.string.token));
                    JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                    headers.put("access-token",
                            jsonObject.getJSONArray("access-token").get(0).toString());
                    headers.put("client",
                            jsonObject.getJSONArray("client").get(0).toString());
                    headers.put("token-type",
                            jsonObject.getJSONArray("token-type").get(0).toString());
                    headers.put("uid",
                            jsonObject.getJSONArray("uid").get(0).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.log(TAG + " \n" + e.toString() );
                }
                Request request;
                if(design.getWishlistId() == null)
                {
                    String url = "https://api.storefront.example/api/v1/user/wishlists" +
                            "?design_id=" + mFeedDesigns.get(position).getId();

                      request = new Request.RequestBuilder(url, Request.RequestTypeEnum.POST)
                            .setHeaders(headers)
                            .build();
                }
                else
                {
                    String url = "https://api.storefront.example/api/v1//designs/" + mFeedDesigns.get(position).getId()
                            +"/remove_wishlist";

                      request = new Request.RequestBuilder(url, Request.RequestTypeEnum.DELETE)
                            .setHeaders(headers)
                            .build();
                }

            mModifyWishlistAsync.executeTask(request);
            }
        }
        else
        {

            mLastClickedDesignPosition = position;
            mFeedAdapter.notifyItemChanged(position);
            mSharedPreferencesManager.setLoginFragmentShown(false);
            Bundle bundle = new Bundle();
            bundle.putString("title", "Log in to add to Wishlist\n\nConnect using");
            ((BaseMenuActivity) mActivity).showLoginFragment(bundle);

        }

    }

    /**
     * Moves the counter to the page the server named and reopens the scroll gate; getNextPage must
     * follow to request it, as the scroll listener does.
     */
    @Override
    public void setNextPage() {
        loading = true;
        mPageCounter = mNextPage;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // The screen name is set each time the tab is shown, and the parent screen is tagged only
        // while ParentHomeFragment reports itself visible.
        if(isVisibleToUser)
        {
            ParentHomeFragment.setSetCurrentScreen("Feeds Screen");
            if(ParentHomeFragment.isParentHomeVisible)
            {
                ParentHomeFragment.tagParentHomeScreen();
            }


        }
        // Counterpart of the check in onViewCreated. Only the value 1 loads here, when the tab
        // becomes visible and no page has loaded yet (a later show would append the current page again).
        Long key = mFirebaseRemoteConfig.getLong(EventManager.FEED_POSITION);
        if(isVisibleToUser && key == 1 && !mFeedLoaded)
        {
            getFirstPageData();

        }

    }

    /**
     * Tags a share click with the design's details and the share channel under two event names;
     * the currency symbol here comes from the shared design itself. mShareProductPosition must
     * already be set by shareProduct or shareProductWithoutImage.
     */
    public void tagEventForShareProductClicked(String channel)
    {
        EventManager.log("Feed share product clicked " + mFeedDesigns.get(mShareProductPosition).getId().toString());

        HashMap<String, String> properties = new HashMap<>();
        String currencySym = Utils.getCurrencySymbol(mFeedDesigns.get(mShareProductPosition).getHexSymbol(), mFeedDesigns.get(mShareProductPosition).getStringSymbol(), mFeedDesigns.get(mShareProductPosition).getSymbol());
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mFeedDesigns.get(mShareProductPosition).getId().toString());
        properties.put("Product Title", mFeedDesigns.get(mShareProductPosition).getTitle());
        properties.put("Product Type", mFeedDesigns.get(mShareProductPosition).getType());
        properties.put("Product Image Url", mFeedDesigns.get(mShareProductPosition).getImages().get(0).getSizes().getLarge());
        properties.put("Product Price", currencySym.concat(mFeedDesigns.get(mShareProductPosition).getPrice().toString()));
        properties.put("Product Discount Price", currencySym.concat(mFeedDesigns.get(mShareProductPosition).getDiscountPrice().toString()));
        properties.put("Product Discount Percent", mFeedDesigns.get(mShareProductPosition).getDiscountPercent().toString());
        properties.put("Product Designer", mFeedDesigns.get(mShareProductPosition).getDesigner());
        properties.put("Share Channel", channel);
        properties.put("Product Category", mFeedDesigns.get(mShareProductPosition).getCategoryName());
        EventManager.tagEvent("Product Share Click", properties);
        EventManager.tagEvent("Feed Product Share Click", properties);

    }


}
