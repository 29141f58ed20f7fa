/*
 * Shows one influencer's videos in a two-column grid, picking the influencer by an accountable_id
 * taken from the launching intent's extras or, failing that, from a Branch deep link's custom
 * metadata. Each onResume runs getFirstPageData, which shows the progress wheel and then either
 * creates the GetVideoListingAsync task through loadVideoListing or reuses the slot through
 * getNextPage. getNextPage builds an authenticated GET request and starts a task only when none is
 * running. The task reports back through onVideoListingLoaded or onVideoListingLoadFailed, which
 * swap in a fresh adapter or show the retry panel. The retry ripple, the retry button and the
 * scroll listener all lead back into the same request path.
 */
package com.synera.android.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.adapters.VideoListingAdapter;
import com.synera.android.async.GetVideoListingAsync;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.models.Video.VideoListingModel;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.MarginDecorationMargin10;

import io.branch.referral.Branch;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for adapter item clicks, task results, the retry ripple and the
 * pagination callbacks; setFirstPageData, setNextPage, onVideoMenuClicked and OnShareVideoClicked
 * have empty bodies.
 */
public class InfluencerWallActivity extends BaseMenuActivity implements VideoListingAdapter.VideoListingClickListener, GetVideoListingAsync.VideoListingLoader, RippleView.OnRippleCompleteListener, PaginatedDataLoader {

    private static final String TAG = InfluencerWallActivity.class.getSimpleName();

    /**
     * threshold level for scrolling
     */
    private static final int sThreshHold = 10;
    /**
     * Videos from the latest successful response, replaced wholesale on each load;
     * onVideoListingClicked bounds-checks clicked positions against its size.
     */
    List<VideoListingModel> mYoutubeVideos;
    /**
     * Null until the first non-empty response, which is why onNoInternetBottom and
     * onVideoListingPostLoad check for null before using it.
     */
    VideoListingAdapter mVideoListingAdapter;
    ProgressDialog mProgressDialog;
    /**
     * Appended to the listing URL; set from the intent extra or from the Branch metadata.
     */
    private String accountable_id;
    private SharedPreferencesManager mSharedPreferencesManager;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoInternetLL, mProgressWheel;
    private RelativeLayout mConnectionContainer;
    /**
     * Single task slot: getNextPage replaces it with a new instance for each request it starts,
     * and while the slot is null getFirstPageData takes the loadVideoListing path instead.
     */
    private GetVideoListingAsync mVideoListingAsync;
    private GridLayoutManager mGridLayoutManager;
    private Context mContext;
    /**
     * mNextPage starts at 1, and the scroll listener requests more only while it is non-zero;
     * mLastClickedDesignPosition records the grid position last opened.
     */
    private int mNextPage = 1, mLastClickedDesignPosition;
    /**
     * Gate for the scroll listener: cleared when a next-page fetch is triggered and set again once
     * the second scroll check re-arms it.
     */
    private Boolean loading = true;
    private int visibleItemCount;
    private int mTotalPages;
    private int pastVisibleItems;
    private int totalItemCount;
    /**
     * Wall-clock times taken when a request is issued and when its response or failure arrives.
     */
    private long mEndTime, mStartTime;
    /**
     * Toolbar title; when read from extras it is concatenated onto an empty string, so a missing
     * extra becomes the text "null" rather than a null reference.
     */
    private String name;
    FirebaseCrashlytics crashlytics;

    /**
     * Page counter used for pagination
     */
    private int mPageCounter = 1;


    /**
     * Shows the retry panel and hides the grid and wheel; onVideoListingLoaded uses it when the
     * code is not 200 or the videos array is missing or empty.
     */
    private void couldNotLoadVideoListingBottom() {
        mConnectionContainer.setVisibility(View.VISIBLE);
        mNoInternetLL.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressWheel.setVisibility(View.GONE);
    }

    private void initNoInternet() {
        mConnectionContainer = findViewById(R.id.connectionContainer);
        mNoInternetLL = findViewById(R.id.noInternetLL);
        // The listener goes on the ripple container, so retries from it arrive through onComplete.
        RippleView retry_button = findViewById(R.id.retry_button_ripple_container);
        retry_button.setOnRippleCompleteListener(this);
    }

    private void initProgressWheel() {
        mProgressWheel = findViewById(R.id.progressWheelLL);
    }

    /**
     * Function to initialize RecyclerView and Grid Layout Manager.
     */
    private void initRecyclerView() {

        mRecyclerView = findViewById(R.id.recycler_view);
        mGridLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        mRecyclerView.addItemDecoration(new MarginDecorationMargin10(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // mVideoListingAdapter is still null when onCreate calls this, so the grid starts empty
        // until onVideoListingLoaded swaps in a real adapter.
        mRecyclerView.swapAdapter(mVideoListingAdapter, false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = mGridLayoutManager.getChildCount();
                totalItemCount = mGridLayoutManager.getItemCount();
                pastVisibleItems = mGridLayoutManager.findLastCompletelyVisibleItemPosition();

                /**
                 * If Loading set to true & next page number not equal to 0 and cover till 10 items before last item
                 */
                if (loading) {
                    // Fires when the last fully visible position is within the threshold of the
                    // end: with 30 items and sThreshHold 10, position 19 gives 19 + 1 >= 20, so a
                    // fetch starts; a position of -1, meaning nothing is fully visible, gives 0 >=
                    // 20 and does not fire.
                    if (mNextPage != 0 &&
                            (pastVisibleItems + 1) >= (totalItemCount - sThreshHold)) {
                        // Cleared before requesting, so further scroll events do not start
                        // duplicate fetches.
                        loading = false;
                        setNextPage();
                        /**
                         * Hit next page API at the end of list if mTotalPage not reached.
                         */
                        if (mPageCounter <= mTotalPages) {
                            onRetryButton();
                        } else {
                            /**
                             * Show list ended message if mTotalPage reached.
                             */
                            mVideoListingAdapter.lastPage();
                        }
                    }
                }

                // Re-arms the gate once the visible window nears the end: with 30 items, 6 visible
                // and last fully visible position 24, 30 - 6 = 24 <= 24 + 6 = 30, so loading
                // becomes true again.
                if (!loading) {
                    if ((totalItemCount - visibleItemCount)
                            <= (pastVisibleItems + visibleItemCount)) {
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Hides only the adapter's footer progress; the full-screen retry panel is left to
     * couldNotLoadVideoListing.
     */
    private void onNoInternetBottom() {
        if (mVideoListingAdapter != null) {
            mVideoListingAdapter.hideProgress();
        }
    }

    @Override
    public void couldNotLoadVideoListing() {
        mConnectionContainer.setVisibility(View.VISIBLE);
        mNoInternetLL.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onNoInternet() {
        couldNotLoadVideoListing();
    }

    /**
     * Resets the screen to the loading state before requesting; any exception thrown while
     * starting the request is logged to CrashReportManager and Crashlytics rather than propagated.
     */
    @Override
    public void getFirstPageData() {
        Log.d(TAG, "getFirstPageData: ");
        try {
            mConnectionContainer.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.VISIBLE);

            // The first call creates the task; every later call, including retries and each later
            // onResume, goes through getNextPage on the existing slot.
            if (mVideoListingAsync == null) {
                loadVideoListing();
            } else {
                getNextPage();
            }
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "URL Dead", e);
            crashlytics.log(TAG + " URL Dead\n" + e.toString());
        }
    }

    @Override
    public void setFirstPageData(String mResponse) {

    }

    @Override
    public void getNextPage() {

        Log.d(TAG, "getNextPage: ");
        // A request already in flight is left alone, so triggers that arrive during a load are
        // dropped; otherwise the finished task is cancelled and a fresh instance is created for
        // this request.
        if (mVideoListingAsync.getStatus() != AsyncTask.Status.RUNNING) {
            mVideoListingAsync.cancel(true);

            mVideoListingAsync = new GetVideoListingAsync(this);

            mStartTime = System.currentTimeMillis();

            // The URL carries only the influencer id; no page number is added here.
            String url = "https://api.store.example/api/v1/user/videos/" + accountable_id;
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(this);

            HashMap<String, String> headers = new HashMap<>();
            // Static app headers go in first; the per-user auth headers below are added only as
            // far as the stored login response parses.
            headers.put("Token", getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(this));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Fcm-Token", sharedPreferencesManager.getFCMToken());

            try {
                // The stored login response is expected to hold an mHeaders object whose values
                // are arrays, and the first element of each array becomes the header value; on a
                // JSONException, headers added before the failure stay, the rest are skipped, and
                // the request is still sent.
                JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");

                headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());

            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }

            Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).setHeaders(headers).build();
            mVideoListingAsync.executeTask(request);
        }
    }

    @Override
    public void setNextPage() {

    }

    @Override
    public void loadVideoListing() {
        // Always starts from a fresh task, which the Branch callback relies on after cancelling
        // the previous one.
        mVideoListingAsync = new GetVideoListingAsync(this);
        getNextPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                getFirstPageData();
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only the retry ripple container triggers a reload.
        if (rippleView.getId() == R.id.retry_button_ripple_container) {
            getFirstPageData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_influencerwall);
        crashlytics = FirebaseCrashlytics.getInstance();

        // Runs right after setContentView so the views exist, and before any load, because the
        // load callbacks use the grid and its layout manager.
        initRecyclerView();
        initProgressWheel();
        initNoInternet();

        if (getIntent() != null && getIntent().getExtras() != null) {
            accountable_id = getIntent().getExtras().getString("accountable_id");
            name = "" + getIntent().getExtras().getString("influencer_name");


        } else {
            // The Branch callback fills accountable_id and name after the first load in onResume
            // has started, so it sets the title and loads again.
            Branch branch = Branch.getInstance(Synera.getAppContext());
            branch.initSession((object, properties, branchError) -> {

                // Only a deep link whose custom metadata holds a $deeplink_path containing
                // Videoprofile switches the screen to the linked influencer.
                if (object != null && object.getContentMetadata().getCustomMetadata().containsKey("$deeplink_path")) {

                    String deepLinkPath = (String) object.getContentMetadata().getCustomMetadata().get("$deeplink_path");
                    if (deepLinkPath.contains("Videoprofile")) {
                        Logger.d(TAG, object.getContentMetadata().getCustomMetadata().toString());
                        try {
                            Uri.parse(deepLinkPath);
                            // If any step here throws, the exception is logged to Crashlytics
                            // together with the metadata, and the current listing is left as it
                            // is.
                            accountable_id = (String) object.getContentMetadata().getCustomMetadata().get("accountable_id");
                            name = (String) object.getContentMetadata().getCustomMetadata().get("influencer_name");
                            getSupportActionBar().setTitle(name);
                            mVideoListingAsync.cancel(true);
                            loadVideoListing();
                        } catch (Exception e) {
                            crashlytics.log(TAG + " Issue in the URI\n " + object.getContentMetadata().getCustomMetadata().toString() + "\n" + e.toString());
                        }
                    }
                }

            });
        }
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getApplicationContext().getResources()
                .getColor(R.color.colorPrimary));
        // On the Branch path, name is still null at this point; the callback sets the title later.
        mToolbar.setTitle(name);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

        // Reloads on every resume, including the return from VideoDetailActivity; a successful
        // load rebuilds the adapter and scrolls back to the top.
        getFirstPageData();

    }

    @Override
    public void onRetryButton() {
        // The footer spinner is shown before the request; an exception from either call is printed
        // and otherwise ignored.
        try {
            mVideoListingAdapter.showProgress();
            getNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoMenuClicked(View v) {

    }

    @Override
    public void onVideoListingClicked(View v) {

        // The adapter stores each item's position as its view's tag; a position beyond the current
        // list is ignored.
        int position = (int) v.getTag();
        if (position < mYoutubeVideos.size()) {

            mLastClickedDesignPosition = position;
            Bundle extras = new Bundle();
            // Extras for VideoDetailActivity: tag and position are added only when present, and
            // video_id is derived from the URL by the adapter's getYouTubeId.
            extras.putString("id", mYoutubeVideos.get(position).getId().toString());
            extras.putString("name", mYoutubeVideos.get(position).getName());
            extras.putString("url", mYoutubeVideos.get(position).getUrl());
            if (mYoutubeVideos.get(position).getTag() != null)
                extras.putString("tag", mYoutubeVideos.get(position).getTag());
            if (mYoutubeVideos.get(position).getPosition() != null)
                extras.putString("position", mYoutubeVideos.get(position).getPosition().toString());

            extras.putString("video_id", new VideoListingAdapter().getYouTubeId(mYoutubeVideos.get(position).getUrl()));
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtras(extras);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onVideoListingLoadFailed(Response response) {

        mEndTime = System.currentTimeMillis();

        // Every failure code shows the retry panel; 500 also shows a toast.
        if (response.getResponseCode() == 0)
            onNoInternet();

        else if (response.getResponseCode() == 204) {
            // A 204 gets the same panel, set inline.
            mConnectionContainer.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mProgressWheel.setVisibility(View.GONE);
        } else if (response.getResponseCode() == 500) {
            Toast.makeText(this, "Server error", Toast.LENGTH_LONG).show();
            onNoInternetBottom();
            couldNotLoadVideoListing();
        } else {
            couldNotLoadVideoListing();
        }
    }

    @Override
    public void onVideoListingLoaded(Response response) {

        Gson gson = new Gson();
        Log.e("Videos", "--" + response.getBody());
        JSONArray mArray = null;
        try {
            // A body that is not JSON or has no videos array leaves mArray null, which sends the
            // code below to couldNotLoadVideoListingBottom.
            JSONObject mObject = new JSONObject(response.getBody());
            mArray = mObject.getJSONArray("videos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Type type = new TypeToken<List<VideoListingModel>>() {
        }.getType();

        try {
            if (response.getResponseCode() == 200 && mArray != null && mArray.length() > 0) {

                Log.e("Videos", "--" + mArray.toString() + " -length " + mArray.length());
                // Each load replaces the list and the adapter rather than appending, and the grid
                // then jumps back to the first item.
                mYoutubeVideos = gson.fromJson(mArray.toString(), type);
                mEndTime = System.currentTimeMillis();

                if (mYoutubeVideos.size() > 0) {

                    mVideoListingAdapter = new VideoListingAdapter(this, this, mYoutubeVideos, TAG);
                    mRecyclerView.swapAdapter(mVideoListingAdapter, false);
                    mGridLayoutManager.scrollToPositionWithOffset(0, 0);


                    onVideoListingPostLoad();

                }
            } else {
                couldNotLoadVideoListingBottom();

            }
        } catch (Exception e) {
            Log.e("VideoError", "--" + e.toString());
            e.printStackTrace();
            crashlytics.log(TAG + " Response issue " + response.getBody() + "\n" + e.toString());
            // Parsing or adapter errors are logged with the raw body and then handled as a failed
            // load with the same response's code; for example, a 200 whose array fails to
            // deserialize falls to the default branch and shows the retry panel.
            onVideoListingLoadFailed(response);
        }
    }

    @Override
    public void onVideoListingPostLoad() {
        // The grid is revealed only when an adapter exists; otherwise the current screen state
        // stays as it is.
        if (mVideoListingAdapter != null) {
            mConnectionContainer.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mVideoListingAdapter.hideProgress();

        }
    }

    @Override
    public void OnShareVideoClicked(View v) {

    }

}
