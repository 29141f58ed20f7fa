/*
 * Shows a paged list of user reviews referenced by a notification, fetched using the review ids
 * passed in the launching intent. onCreate builds the views and calls getFirstPageData, which sets
 * up the progress indicator and fade animations and then calls getNextPage. getNextPage builds an
 * authenticated GET request for page mPageCounter and hands it to UserReviewNotificationAsync,
 * whose results come back through onUserReviewDataLoaded or onUserReviewDataLoadFailed. A scroll
 * listener asks for further pages near the list end, sharing mPageCounter, mNextPage, mTotalPages
 * and the loading flag with those handlers. Tapping a reviewer opens their profile, and analytics
 * events record load successes, failures and profile taps.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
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
import com.synera.android.async.UserReviewNotificationAsync;
import com.synera.android.database.NotificationsManager;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.models.followings.User;
import com.synera.android.models.reviewsnotifications.RatingReviewData;
import com.synera.android.models.reviewsnotifications.RatingReviewInfo;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.adapters.usersnotifications.UsersDesignReviewNotificationAdapter;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserReviewNotificationActivity extends AnimationActivity implements PaginatedDataLoader, RippleView.OnRippleCompleteListener, UserReviewNotificationAsync.UserReviewNotificationDataListener,UsersDesignReviewNotificationAdapter.UserReviewItemClickListener {
    private static final String TAG = UserReviewNotificationActivity.class.getSimpleName();
    /**
     * Local notification row id from the intent extras, used to delete the stored notification
     * when the server answers 204 for the first page.
     */
    private int mRowId;
    private String mUrl;
    private AnimationSet mAnimationSet;
    private LinearLayout mNoInternetLL;
    private LinearLayout mProgressBarLL;
    private MaterialProgressBar mProgressWheel;
    private RippleView mRetryRippleView;
    private RecyclerView mRecyclerView;
    /**
     * Page number sent in the next request; it stays 1 until the scroll listener copies mNextPage
     * into it, and every response handler branches on whether it is 1.
     */
    private int mPageCounter = 1;
    /**
     * Next page reported by the last successful response; 0 until then, which keeps the scroll
     * listener from paging, and Integer.MAX_VALUE once the server reports none.
     */
    private int mNextPage = 0;
    private RelativeLayout mConnectionContainerLL;
    FirebaseCrashlytics crashlytics;
    private Toolbar mToolBar;
    private UsersDesignReviewNotificationAdapter mAdapter;
    private RatingReviewInfo mRatingReviewInfo;

    /**
     * Raw review id string from the intent; getNextPage strips its first and last character before
     * putting it in the query.
     */
    private String mReviews_ids;
    private List<RatingReviewData> mRatingReviewData;
    private UserReviewNotificationAsync mAsyncTask;
    private int mTotalPages;
    private int visibleItemCount;
    private int pastVisibleitems;
    private int totalItemsCount;
    /**
     * Gate for the scroll listener: true means a next-page request may fire, false means one was
     * just triggered and the list has not yet been scrolled back to its end.
     */
    private boolean loading = true;
    // How many items before the end of the reviews before loading next page
    private int sThreshHold = 10;

    /**
     * Switches the screen to the list after a successful load: the no-internet view is hidden, the
     * connection container fades out if shown, and only on page 1 does the progress view fade out
     * and the list fade in, since later pages are shown inside the existing list.
     */
    private void UserReviewDataLoaded() {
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

    private void initNoInternetView() {
        mConnectionContainerLL = (RelativeLayout) findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) findViewById(R.id.noInternetLL);
        mProgressBarLL = (LinearLayout) findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar)findViewById(R.id.progressWheel);
    }

    /**
     * Paging is driven from here rather than from the response handlers, so a new page is only
     * requested when the user scrolls.
     */
    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                visibleItemCount = mRecyclerView.getLayoutManager().getChildCount();
                totalItemsCount = mRecyclerView.getLayoutManager().getItemCount();
                pastVisibleitems = layoutManager.findLastVisibleItemPosition();

                // Example with the threshold of 10: with 20 items loaded, reaching last visible
                // index 9 gives 10 >= 20 - 10, so the next page is requested.
                if (loading) {
                    // mNextPage is 0 until the first response arrives, so no page beyond the first
                    // is asked for before then.
                    if (mNextPage != 0) {
                        if ((pastVisibleitems + 1) >= (totalItemsCount - sThreshHold) || (pastVisibleitems + 1) >= (totalItemsCount - sThreshHold)) {
                            loading = false;
                            // Once the server has reported no next page, mNextPage is
                            // Integer.MAX_VALUE, so mPageCounter exceeds mTotalPages and the
                            // adapter is only marked as finished instead of sending a request.
                            setNextPage();
                            if(mPageCounter <=mTotalPages)
                            {
                                onRetryButtonClicked();
                            }
                            else
                            {
                                mAdapter.lastPage();
                            }

                        }
                    }
                }

                // Re-arms paging once the last visible position reaches the last screenful; with
                // 40 items and 8 visible, index 32 or later sets loading back to true.
                if (!loading) {
                    if ((totalItemsCount - visibleItemCount) <= pastVisibleitems) {
                        loading = true;
                    }
                }
            }
        });
    }

    private void initRetryButton() {
        mRetryRippleView = (RippleView) findViewById(R.id.retry_button_ripple_container);
        mRetryRippleView.setOnRippleCompleteListener(this);
    }

    private void initToolBar() {
        // Find ToolBar and set it as the action bar for this activity
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        // Show the up arrow for navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The toolbar, list, status views and retry button must all be found here before
     * getFirstPageData runs, because it reads mProgressWheel, mRecyclerView and the status
     * layouts.
     */
    private void initViews() {
        mAnimationSet = new AnimationSet(false);
        initToolBar();
        initRecyclerView();
        initNoInternetView();
        initRetryButton();
    }

    /**
     * Records the response code, body and request URL so a failed load can be matched to its
     * request.
     */
    private void tagEventForRatingDataLoadFailed(Response response) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        data.put("Response Code", response.getResponseCode()+"");
        data.put("Response", response.getBody());
        data.put("Request URL", response.getRequest().getUrl());
        EventManager.setClevertapEvents("Following Ratings Notification Load Failed", data);
    }

    private void tagEventForRatingLoadSuccess(Response response) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        data.put("Request URL", response.getRequest().getUrl());
        data.put("Response", response.getBody());
        EventManager.setClevertapEvents("Following Ratings Notification Load Success", data);
    }

    /**
     * Combines the signed-in user's stored name and counts with the tapped reviewer's details in
     * one event.
     */
    private void tagEventForUserClicked(User user) {
        HashMap<String, Object> data = new HashMap<>();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(mContext);
        data.put(EventManager.getEmailIdKey(),EventManager.getEmailIdValue());
        data.put("User Name",sharedPreferencesManager.getUserName());
        data.put("User Follower Count",String.valueOf(sharedPreferencesManager.getFollowersCount()));
        data.put("User Following Count",String.valueOf(sharedPreferencesManager.getFollowingCount()));
        data.put("Following's Name",user.getName());
        data.put("Following's Id",user.getId()+"");
        data.put("Following's Follower Count",user.getTotalFollowers()+"");
        data.put("Following's Following Count",user.getTotalUsers()+"");
        data.put("Following Deisigner Count",user.getTotalDesigners()+"");

        EventManager.setClevertapEvents("Following Notification Rated Products User Clicked",data);
    }

    /**
     * Also used by the retry button; it requests whatever page mPageCounter holds, which is 1 only
     * until paging has advanced it.
     */
    @Override
    public void getFirstPageData() {
        try {
            MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(this, mProgressWheel);
            mProgressWheel.setImageDrawable(progressDrawable);
            mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);

            mAnimationSet.reset();
            // The container is made visible before the fades are added so the progress view inside
            // it can appear while the list and no-internet views fade out.
            mConnectionContainerLL.setVisibility(View.VISIBLE);
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mConnectionContainerLL));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressBarLL));
            getNextPage();
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    @Override
    public void setFirstPageData(String url) {

    }

    /**
     * Builds and sends the request for page mPageCounter; any exception, including one from the
     * substring call on a null or too-short id string, is caught and logged, so no request is sent
     * and no callback fires.
     */
    @Override
    public void getNextPage() {
        try {
            // Cancels any earlier task before a new one replaces it in mAsyncTask.
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = new UserReviewNotificationAsync(this, this);
            // Drops the first and last characters, so an id string such as "[12,34]" is sent as
            // "12,34".
            String reviewids = mReviews_ids.substring(1, mReviews_ids.length() - 1);
            mUrl = "https://api.shop.example/api/v1/user/reviews/notified_reviews?review_ids=" + reviewids + "&page=" + mPageCounter;
            Logger.d(TAG,mUrl);
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);
            HashMap<String, String> headers = new HashMap<>();
            try {
                headers.put("Device-ID", NetworkUtil.getDeviceId(this));
                headers.put("Token", getString(R.string.token));

                // Session headers come from the stored login response: each value is the first
                // element of the matching array under "mHeaders".
                JSONObject loginDetails = new JSONObject(sharedPreferencesManager.getLoginResponse());
                JSONObject headerDetails = loginDetails.getJSONObject("mHeaders");
                headers.put("access-token", headerDetails.getJSONArray("access-token").get(0).toString());
                headers.put("client", headerDetails.getJSONArray("client").get(0).toString());
                headers.put("token-type", headerDetails.getJSONArray("token-type").get(0).toString());
                headers.put("uid", headerDetails.getJSONArray("uid").get(0).toString());
                headers.put("app_source", NetworkUtil.getSource());
                headers.put("app_version", NetworkUtil.getAppVersion());
                headers.put("Sub-App", EventManager.SUB_APP);


            } catch (Exception e) {
                // A missing or malformed stored login only loses the headers not yet added; the
                // request below is still sent.
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
            Request request = new Request.RequestBuilder(mUrl, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();
            mAsyncTask.executeTask(request);
        } catch (Exception e) {
            e.printStackTrace();
            Integer errorCode = 0;
            CrashReportManager.logException(errorCode, TAG, "API failed", e);
            crashlytics.log(TAG+" API failed\n" + e.toString());
        }
    }

    /**
     * Only the retry button container is handled; any other ripple view is ignored.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.retry_button_ripple_container) {
            getFirstPageData();
        }
    }

    /**
     * Shown for first-page failures with an unexpected code: a toast, the progress and list fade
     * out, and the no-internet view with its retry button fades in.
     */
    @Override
    public void onCouldNotLoadData() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_wishlist);
        crashlytics = FirebaseCrashlytics.getInstance();

        // Without extras mReviews_ids stays null and mRowId stays 0; the request then fails inside
        // getNextPage's catch block.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mReviews_ids = extras.getString("review_ids");
            mRowId = extras.getInt("rowId");
            Logger.d(TAG, mReviews_ids);
        }
        initViews();
        getFirstPageData();
    }

    /**
     * Used when there is no connection or the server returns 500 on page 1; unlike
     * onCouldNotLoadData it always fades the progress view out and fades the list only if it is
     * shown.
     */
    @Override
    public void onNoInternet() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressBarLL));
        if (mRecyclerView.isShown()) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        }
        mConnectionContainerLL.setVisibility(View.VISIBLE);
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
    }

    /**
     * Used by the scroll listener for later pages; showProgress runs on the adapter, so before the
     * first page has created one the call throws and is only logged.
     */
    @Override
    public void onRetryButtonClicked() {
        try {
            mAdapter.showProgress();
            getNextPage();
        } catch (Exception e) {
            Integer errorCode = 1;
            CrashReportManager.logException(errorCode, TAG, "ShowProgress on page number: " + mPageCounter + " and url: " + mUrl, e);
            crashlytics.log(TAG+" ShowProgress on page number: " + mPageCounter + " and url: " + mUrl+"\n" + e.toString());
        }
    }

    /**
     * position indexes the same list the adapter displays, so the tapped row's reviewer is passed
     * to the profile screen as separate extras.
     */
    @Override
    public void onUserProfileClickListener(int position) {
        Bundle bundle = new Bundle();
        tagEventForUserClicked(mRatingReviewData.get(position).getUser());
        bundle.putString("userName", mRatingReviewData.get(position).getUser().getName());
        bundle.putInt("followerCount", mRatingReviewData.get(position).getUser().getTotalFollowers());
        bundle.putInt("followingCount", mRatingReviewData.get(position).getUser().getTotalUsers());
        bundle.putInt("designersCount", mRatingReviewData.get(position).getUser().getTotalDesigners());
        bundle.putString("image_url", mRatingReviewData.get(position).getUser().getImage());
        bundle.putBoolean("isFollowing", mRatingReviewData.get(position).getUser().getFollowing());
        bundle.putInt("id", mRatingReviewData.get(position).getUser().getId());
        Intent intent = new Intent(this, UsersProfileActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * A response code of 0 is treated as no connection; page 1 failures change the whole screen,
     * while later pages only update the adapter's footer.
     */
    @Override
    public void onUserReviewDataLoadFailed(Response response) {
        if (mPageCounter == 1) {
            if(response.getResponseCode() == 0)
            {
                onNoInternet();
            }
            else if(response.getResponseCode() == 204)
            {
                // A 204 on the first page means there is nothing to show.
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                NotificationsManager notificationsManager = new NotificationsManager();
                // The stored notification row is removed and the screen closes, whether or not
                // a row was deleted.
                notificationsManager.removeNotificationById(mRowId);
                finish();
            }
            else if(response.getResponseCode() ==500)
            {

                Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
                onNoInternet();
            }
            else
            {
                onCouldNotLoadData();
            }
        } else {
            //204 - no content
            if(response.getResponseCode() == 0)
            {
                // On later pages a lost connection just hides the loading footer, leaving the
                // reviews already shown.
                mAdapter.hideProgress();
            }
            else if(response.getResponseCode() == 204)
            {
// A 204 on a later page marks the end of the list instead of an error.
mAdapter.lastPage();
            }
            else if(response.getResponseCode() ==500)
            {
                Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
                mAdapter.hideProgress();
            }
            else {
                mAdapter.hideProgress();
                Toast.makeText(this, "Problem loading products", Toast.LENGTH_LONG).show();
            }

        }
        // Every failure path, including non-200 responses forwarded from onUserReviewDataLoaded,
        // is logged as an event after the UI has been updated.
        tagEventForRatingDataLoadFailed(response);
    }

    /**
     * Parses a 200 body; page 1 creates the list and adapter, later pages append to them, and then
     * the paging state is updated from the response.
     */
    @Override
    public void onUserReviewDataLoaded(Response response) {
        Gson gson = new Gson();
        try {
            if (response.getResponseCode() == 200) {
                mRatingReviewInfo = gson.fromJson(response.getBody(), RatingReviewInfo.class);
                // Page 1 replaces both list and adapter, so a retry of the first page does not
                // duplicate rows.
                if (mPageCounter == 1) {
                    mRatingReviewData = mRatingReviewInfo.getData();
                    mAdapter = new UsersDesignReviewNotificationAdapter( this, mRatingReviewData, this);
                    mRecyclerView.swapAdapter(mAdapter, false);
                } else {
                    // Example: with 20 rows shown and 10 new ones, rows 20 to 29 are reported as
                    // inserted.
                    int start = mRatingReviewData.size();
                    mRatingReviewData.addAll(mRatingReviewInfo.getData());
                    mAdapter.notifyItemRangeInserted(start, mRatingReviewInfo.getData().size());
                }
                mTotalPages = mRatingReviewInfo.getTotalPages();
                // When the current page equals the reported total, the adapter is told this is the
                // last page.
                if (mPageCounter == mTotalPages) {
                    mAdapter.lastPage();
                }
                if (mRatingReviewInfo.getNextPage()!=null) {
                    mNextPage = mRatingReviewInfo.getNextPage();
                } else {
                    mAdapter.lastPage();
                    // Integer.MAX_VALUE is larger than any total page count, so the next scroll
                    // trigger ends at mAdapter.lastPage() instead of requesting.
                    mNextPage = Integer.MAX_VALUE;
                }
                UserReviewDataLoaded();
                tagEventForRatingLoadSuccess(response);
            } else {
                onUserReviewDataLoadFailed(response);
            }
        } catch (Exception e) {
            // A body that cannot be parsed is only logged; no failure callback runs, so the
            // progress view stays as it was.
            e.printStackTrace();
            Integer errorCode = 0;
            CrashReportManager.logException(errorCode, TAG, "Parsing error", e);
            crashlytics.log(TAG+" Parsing Error\n" + e.toString());
        }
    }

    /**
     * Copies the page reported by the last response into the counter that getNextPage uses; it
     * must run before the request is built.
     */
    @Override
    public void setNextPage() {
        mPageCounter = mNextPage;

    }
}
