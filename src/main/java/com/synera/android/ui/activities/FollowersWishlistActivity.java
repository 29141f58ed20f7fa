/*
 * Shows a paged list of followers' wishlist entries for the wishlist ids passed in the launch
 * intent. onCreate reads the extras, builds the views and calls getFirstPageData, which shows the
 * progress container and calls getNextPage to send an authenticated GET for page mPageCounter on a
 * GetFollowersWishlistAsync task. The task answers through onFollowerWishListLoaded or
 * onFollowerWishListLoadFailed. Both clear mAsyncTask; on success page 1 builds the adapter and
 * later pages append to the shared list, and mNextPage and mTotalPages are stored. The scroll
 * listener uses those values and the loading flag to fetch further pages, and the retry button
 * restarts from getFirstPageData.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.GetFollowersWishlistAsync;
import com.synera.android.database.NotificationsManager;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Wishlist.FollowersData;
import com.synera.android.models.Wishlist.FollowersWishlistInfo;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.usersnotifications.UsersWishListNotificationAdapter;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FollowersWishlistActivity extends AnimationActivity implements PaginatedDataLoader, RippleView.OnRippleCompleteListener, GetFollowersWishlistAsync.onFollowersWishlistLoadListener, UsersWishListNotificationAdapter.onFollowerListItemClicked {
    private static final String TAG = FollowersWishlistActivity.class.getSimpleName();
    private String mWishlist_id;
    private GetFollowersWishlistAsync mAsyncTask;
    private AnimationSet mAnimationSet;
    /**
     * Page number sent in the next request; starts at 1 and is overwritten by setNextPage with
     * mNextPage before each scroll-triggered request.
     */
    private int mPageCounter = 1;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    private int visibleItemCount;
    private int totalItemsCount;
    private int pastVisibleitems;
    /**
     * Stays 0 until a successful response supplies the next page, which keeps the scroll listener
     * from paging before page 1 has loaded; set to Integer.MAX_VALUE when the response has no next
     * page.
     */
    private int mNextPage = 0;
    /**
     * True while a scroll may start a request. It is cleared when a request starts and set again
     * once that request has returned and the visible window reaches the end of the list.
     */
    private boolean loading = true;
    /**
     * How many items before the end of the list the next page is requested.
     */
    private int sThreshHold = 10;
    private UsersWishListNotificationAdapter mAdapter;
    private LinearLayout mNoInternetLL;
    private LinearLayout mProgressBarLL;
    private MaterialProgressBar mProgressWheel;
    private RelativeLayout mConnectionContainerLL;
    private RippleView mRetryRippleView;
    /**
     * The same list instance is handed to the adapter on page 1, and later pages are appended to
     * it in place.
     */
    private List<FollowersData> mFollowersList;
    private FollowersWishlistInfo mFollowersWishLisInfo;
    private String mUrl;
    private int mTotalPages;
    /**
     * Notification row deleted when page 1 comes back with 204; getInt yields 0 when the extra is
     * absent.
     */
    private int mRowId;

    FirebaseCrashlytics crashlytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_wishlist);
        crashlytics= FirebaseCrashlytics.getInstance();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras mWishlist_id stays null, so the substring call in getNextPage throws
            // into its catch and no request is sent.
            mWishlist_id = bundle.getString("wishlist_ids");
            mRowId= bundle.getInt("rowId");
            Logger.d(TAG,"Wishlist ids : "+mWishlist_id);
        }
        initViews();
        getFirstPageData();
    }

    private void initViews() {
        // false lets each added fade animation keep its own interpolator; the set is reset and
        // refilled on every screen-state change.
        mAnimationSet = new AnimationSet(false);
        initToolBar();
        initRecyclerView();
        initNoInternetView();
        initRetryButton();
    }



    private void initToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    private void initRetryButton() {
        mRetryRippleView = (RippleView) findViewById(R.id.retry_button_ripple_container);
        mRetryRippleView.setOnRippleCompleteListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Requests the next page once the last visible item comes within the threshold of the list end
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();

                visibleItemCount =mRecyclerView.getLayoutManager().getChildCount();
                totalItemsCount = mRecyclerView.getLayoutManager().getItemCount();
                pastVisibleitems = linearLayoutManager.findLastVisibleItemPosition();

                if (loading) {
                    if (mNextPage != 0) {

                        // Example: with 30 items and a threshold of 10, this fires once the last
                        // visible position reaches 19, since 19 + 1 >= 30 - 10.
                        if ((pastVisibleitems + 1) >= (totalItemsCount - sThreshHold)) {
                            // Cleared first so the scroll events that follow cannot start the same
                            // page again.
                            loading = false;
                            setNextPage();
                            // setNextPage has just copied mNextPage into mPageCounter; when
                            // mNextPage is Integer.MAX_VALUE this is false and the adapter is
                            // marked as on its last page instead.
                            if(mPageCounter<=mTotalPages) {
                                onRetryButtonClicked();
                            }else{
                                mAdapter.lastPage();
                            }
                        } else if ((pastVisibleitems + 1) >= (totalItemsCount - sThreshHold)) {
                            loading = false;
                            setNextPage();
                            if(mPageCounter<=mTotalPages) {
                                onRetryButtonClicked();
                            }else{
                                mAdapter.lastPage();
                            }
                        }
                    }
                }
                // Re-arms only once the callback has nulled mAsyncTask. Example: 30 items, 8
                // visible, last visible 24 gives 22 <= 32, so loading is set back to true.
                if (!loading && mAsyncTask == null && (totalItemsCount - visibleItemCount) <= (pastVisibleitems + visibleItemCount)) {
                    loading = true;
                }
            }
        });
    }

    private void initNoInternetView() {
        mConnectionContainerLL = (RelativeLayout) findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) findViewById(R.id.noInternetLL);
        mProgressBarLL = (LinearLayout) findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) findViewById(R.id.progressWheel);
    }

    @Override
    public void getFirstPageData() {
        try{
            // Shows the progress wheel and fades the list and error view out before the page-1
            // request, so the result callbacks can fade the right views back in.
            MaterialProgressDrawable materialProgressDrawable = new MaterialProgressDrawable(this, mProgressWheel);
            mProgressWheel.setImageDrawable(materialProgressDrawable);
            mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
            mAnimationSet.reset();
            mConnectionContainerLL.setVisibility(View.VISIBLE);
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mConnectionContainerLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressBarLL));
            // Uses the current mPageCounter, so a retry after a page-1 failure asks for page 1
            // again.
            getNextPage();

        }catch (Exception e)
        {
            e.printStackTrace();
            crashlytics.log(TAG+" \n"+e.toString());
        }
    }

    @Override
    public void getNextPage() {
        try
        {
            // mAsyncTask is also what the scroll listener checks to re-arm paging, so it always
            // holds the newest task.
            if (mAsyncTask != null)
                mAsyncTask.cancel(true);
            mAsyncTask = new GetFollowersWishlistAsync(this,this);
            // The first character of the id string is dropped, and the page number comes from
            // mPageCounter.
            mUrl = "https://api.store.example/api/v1/user/wishlists/notified_wishlists?wishlist_ids="+mWishlist_id.substring(1)+"&page="+mPageCounter;
            SharedPreferencesManager manager = new SharedPreferencesManager(FollowersWishlistActivity.this);
            HashMap<String, String> headers = new HashMap<>();
            // If the stored login response is missing or malformed, the error is logged and the
            // request still goes out with whichever headers were added before the failure.
            try {
                headers.put("Device-ID", NetworkUtil.getDeviceId(this));
                headers.put("Token", getString(R.string.token));
                // Each auth value is stored as a JSON array under "mHeaders", and only its first
                // element is sent.
                JSONObject jsonObject = new JSONObject(manager.getLoginResponse()).getJSONObject("mHeaders");
                headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG+" \n"+e.toString());
            }
            Request request = new Request.RequestBuilder(mUrl, Request.RequestTypeEnum.GET).setHeaders(headers).build();
            mAsyncTask.executeTask(new Request[]{request});
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(1, TAG, "API Fails", e);
            crashlytics.log(TAG+" API Failed\n"+e.toString());

        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only the retry button is handled; it restarts the full first-page flow, including the
        // progress views.
        switch (rippleView.getId()) {
            case R.id.retry_button_ripple_container:
                getFirstPageData();
                break;
        }
    }

    @Override
    public void onRetryButtonClicked() {
        try {
            // Also called by the scroll listener after page 1 has created mAdapter. The footer
            // progress row appears before the request starts.
            mAdapter.showProgress();
            getNextPage();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(1, TAG, "ShowProgress on page number: " + mPageCounter + " and url: " + mUrl, e);
            crashlytics.log(TAG+"ShowProgress on page number: " + mPageCounter + " and url: " + mUrl+"\n"+e.toString());
        }
    }

    @Override
    public void setNextPage() {
        mPageCounter = mNextPage;
    }

    @Override
    public void setFirstPageData(String cachedData) {

    }

    @Override
    public void onFollowerWishListLoadFailed(Response response) {
        // Nulling the task lets the scroll listener re-arm loading, so a later scroll tries the
        // same mNextPage again.
        mAsyncTask = null;
        // A page-1 failure replaces the whole screen with error views, while later pages only
        // change the adapter footer.
        if (mPageCounter == 1) {
            // Code 0 is treated as no connection.
            if (response.getResponseCode() == 0) {
                onNoInternet();
            }
            else if(response.getResponseCode() == 204) {
                // Wishlist is private: drop the notification and close once it is removed
                Toast.makeText(this,getString(R.string.wishlist_private_error_msg), Toast.LENGTH_LONG).show();
                    // Closes only if a notification row was actually deleted; otherwise the retry
                    // view shows.
                    int deletedRowCount=new NotificationsManager().removeNotificationById(mRowId);
                    // If no row was deleted, the retry view is shown instead of closing.
                    if(deletedRowCount>0){
                        finish();
                    } else {
                        onNoInternet();
                    }
            }else if(response.getResponseCode()==500)
            {
                Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
                onNoInternet();
            }
            else {
                // Any other code shows the could-not-load view, which still exposes the retry
                // button.
                conuldNotLoadWishlist();
            }
        } else {
            if (response.getResponseCode() == 0) {
                // The footer is hidden but the loaded items stay. Because mAsyncTask is now null,
                // the next scroll can request the same page again.
                mAdapter.hideProgress();
            } else if(response.getResponseCode() == 204){
                // A 204 on a later page ends paging by marking the adapter as on its last page.
                mAdapter.lastPage();
            } else if(response.getResponseCode()==500)
            {
                Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
                mAdapter.hideProgress();
            }
            else {
                mAdapter.hideProgress();
                Toast.makeText(this, "Problem loading products", Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every failure, including non-200 responses passed on from
        // onFollowerWishListLoaded.
        tagEventForUserWishlistLoadFailed(response);
    }

    @Override
    public void onFollowerWishListLoaded(Response response) {
        // Cleared before parsing so the scroll listener can re-arm even if parsing throws below.
        mAsyncTask = null;
        Gson gson = new Gson();
        try {
            // Only 200 counts as success; every other code goes through the failure handler above.
            if (response.getResponseCode() == 200) {
                mFollowersWishLisInfo = gson.fromJson(response.getBody(), FollowersWishlistInfo.class);
                if (mPageCounter == 1) {
                    mFollowersList= mFollowersWishLisInfo.getWishLists();
                    mAdapter = new UsersWishListNotificationAdapter(mContext, FollowersWishlistActivity.this, mFollowersList);
                    // swapAdapter with false replaces any earlier adapter without removing and
                    // recycling the existing item views.
                    mRecyclerView.swapAdapter(mAdapter, false);
                } else {
                    // Example: 20 items already shown plus 10 new ones notifies the range starting
                    // at 20 with count 10, so only the new rows are bound.
                    int insertStart = mFollowersList.size();
                    mFollowersList.addAll(mFollowersWishLisInfo.getWishLists());
                    mAdapter.notifyItemRangeInserted(insertStart, mFollowersWishLisInfo.getWishLists().size());
                }
                mTotalPages=mFollowersWishLisInfo.getTotalPages();
                // Reaching the server's total page count ends paging even when a next page is also
                // reported.
                if (mPageCounter == mTotalPages) {
                    mAdapter.lastPage();
                }
                if (mFollowersWishLisInfo.getNextPage() != null) {
                    mNextPage = mFollowersWishLisInfo.getNextPage();
                } else {
                    mAdapter.lastPage();
                    // With Integer.MAX_VALUE, the next scroll trigger finds mPageCounter above
                    // mTotalPages and only calls lastPage.
                    mNextPage = Integer.MAX_VALUE;
                }
                onUsersDataLoaded();
                tagEventForUserWishlistLoadSuccess(response);
            } else {
                onFollowerWishListLoadFailed(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(0, TAG, "Parsing error", e);
            crashlytics.log(TAG+" Parsing error\n"+e.toString());
        }
    }

    @Override
    public void conuldNotLoadWishlist() {
        Toast.makeText(this, "Could not load products", Toast.LENGTH_LONG).show();
        mAnimationSet.reset();
        if (mProgressBarLL.isShown()) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressBarLL));
        }
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        mConnectionContainerLL.setVisibility(View.VISIBLE);
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
    }

    @Override
    public void onWishListItmesClicked(int position) {

    }

    @Override
    public void onNoInternet() {
        // Unlike the could-not-load view, this always fades the progress wheel and fades the list
        // only if it is showing.
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressBarLL));
        if (mRecyclerView.isShown()) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        }
        mConnectionContainerLL.setVisibility(View.VISIBLE);
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
    }


    /**
     * Page 1 fades the list in and the progress wheel out, while later pages leave the list as it
     * is, because their rows were already inserted through the adapter.
     */
    private void onUsersDataLoaded(){
        mNoInternetLL.setVisibility(View.GONE);
        mAnimationSet.reset();
        if (mConnectionContainerLL.getVisibility() == View.VISIBLE) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainerLL));
        }
        if (mPageCounter == 1) {
            if (mProgressBarLL.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressBarLL));
            }
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
        }
    }

    /**
     * The failure event carries the request URL, response code, raw body and page number.
     */
    private void tagEventForUserWishlistLoadFailed(Response response) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        hashMap.put("Request URL", response.getRequest().getUrl());
        hashMap.put("Response Code", response.getResponseCode() + "");
        hashMap.put("Response", response.getBody());
        hashMap.put("Page Number", String.valueOf(mPageCounter));
        EventManager.setClevertapEvents("Following Wishlist NOtification Load Failed", hashMap);
    }

    /**
     * The success event omits the body and code and records only the URL and page.
     */
    private void tagEventForUserWishlistLoadSuccess(Response response) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        hashMap.put("Request URL", response.getRequest().getUrl());
        hashMap.put("Page Number", String.valueOf(mPageCounter));
        EventManager.setClevertapEvents("Following Wishlist Notification Load Success", hashMap);
    }

    @Override
    public void onWishListMoreButtonClicked(int position) {

    }
}
