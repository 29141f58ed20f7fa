/*
 * Shows the signed-in account's uploaded videos in a two-column grid and lets the user open,
 * share, delete or add a video. The listing is fetched by an authenticated GET request.
 * onViewCreated, onResume, the retry control and a successful delete all funnel into
 * getFirstPageData, which resets the visible panels and starts a GetVideoListingAsync. That task
 * reports back through onVideoListingLoaded or onVideoListingLoadFailed, which parse the "videos"
 * array with Gson, rebuild the adapter and choose which container is visible. Deletes go through
 * DeleteVideoAsync and reload the list on success. Most outcomes also tag an analytics event
 * through both event managers.
 */
package com.synera.android.ui.fragments.userProfileFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.adapters.VideoListingAdapter;
import com.synera.android.async.GetVideoListingAsync;
import com.synera.android.async.UserProfile.DeleteVideoAsync;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.Video.VideoListingModel;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.MarginDecorationMargin10;
import com.synera.android.ui.activities.UploadVideoActivity;
import com.synera.android.ui.activities.VideoDetailActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment listing the videos uploaded by the logged in user.
 */
public class NewInfluencerFragment extends Fragment implements View.OnClickListener, VideoListingAdapter.VideoListingClickListener, PaginatedDataLoader, GetVideoListingAsync.VideoListingLoader, RippleView.OnRippleCompleteListener
        , DeleteVideoAsync.DeleteVideoLoader {
    /**
     * Distance from the end of the list, in items, at which the scroll listener asks for more.
     * With 30 items, a request fires once the last fully visible position reaches 19, because 19 +
     * 1 >= 30 - 10.
     */
    private static final int sThreshHold = 10;
    private static final String TAG = NewInfluencerFragment.class.getSimpleName();
    /**
     * Replaced as a whole by each successful load and null before the first one. Click handlers
     * index into it with the adapter position stored in the clicked view's tag.
     */
    List<VideoListingModel> mYoutubeVideos;
    /**
     * Null until the first successful load; onVideoListingLoaded builds a new adapter each time
     * instead of appending to the old one.
     */
    VideoListingAdapter mVideoListingAdapter;
    private Context mContext;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView mRecyclerView;
    private LinearLayout mProgressWheel, mNoInternetLL, maddVideoLL;
    private RelativeLayout mConnectionContainer, mContainerAddvideo;
    /**
     * Null until loadVideoListing runs; getFirstPageData uses that null to decide whether a task
     * must be created first.
     */
    private GetVideoListingAsync mVideoListingAsync;
    private DeleteVideoAsync mDeleteVideoAsync;
    private long mStartTime, mEndTime;
    /**
     * The scroll listener only paginates while this is non-zero.
     */
    private int mNextPage = 1;

    /**
     * Recomputed from the layout manager on every scroll-state change; only the scroll listener
     * reads them.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, mTotalPages;
    /**
     * Gate for the scroll listener, so one crossing of the threshold triggers one page request;
     * cleared when a request is triggered and set again by the second check in the listener.
     */
    private Boolean loading = true;
    /**
     * Compared with mTotalPages to choose between fetching another page and marking the adapter's
     * last page.
     */
    private int mPageCounter = 1;
    /**
     * Static, so shared by every instance; set true only after a load that produced at least one
     * video.
     */
    public static boolean show_share_button = false;
    FloatingActionButton fab;
    MenuItem menu_share;
    ProgressDialog mProgressDialog;
    private SharedPreferencesManager mSharedPreferencesManager;
    private int mLastClickedDesignPosition;
    /**
     * Id of the video being deleted, stored before the request so the later success or failure
     * event can report it; stays "" until the first delete.
     */
    String delete_video_id = "";

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment NewInfluencerFragment.
     */
    public static NewInfluencerFragment newInstance() {
        // The arguments bundle is empty, and nothing in this class reads it.
        Bundle args = new Bundle();
        NewInfluencerFragment fragment = new NewInfluencerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a cancelable progress dialog, builds a DELETE request for the given id with the same
     * header set as the listing request, and runs DeleteVideoAsync. The result arrives in
     * VideoDeletedSuccessful or VideoDeletionFailed.
     */
    private void DeleteVideo(final String video_id) {
        mProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Deleting video...", true);
        mProgressDialog.setCancelable(true);
        // Backing out of the dialog cancels the delete task; this listener also runs when the
        // result callbacks call dismiss().
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDeleteVideoAsync != null) {
                    mDeleteVideoAsync.cancel(true);
                }
            }
        });
        // The id is appended as the last path segment of the user video endpoint.
        String requestUrl = "https://api.videoshop.example/api/v1/user/video/" + video_id;

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        // Fixed app token from resources plus device, source, version and FCM token values; these
        // are sent whatever the login state.
        headers.put("Token", getActivity().getResources().getString(R.string.token));
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        headers.put("Fcm-Token", sharedPreferencesManager.getFCMToken());
        //Important Headers
        try {
            // The stored login response holds an "mHeaders" object that maps each header name to
            // an array; only the first element is sent. For example,
            // {"mHeaders":{"uid":["u1"],...}} yields the header uid: u1.
            JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse());
            JSONObject jsonObject1 = jsonObject.getJSONObject("mHeaders");
            headers.put("access-token", jsonObject1.getJSONArray("access-token").get(0).toString());
            headers.put("client", jsonObject1.getJSONArray("client").get(0).toString());
            headers.put("token-type", jsonObject1.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObject1.getJSONArray("uid").get(0).toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " \n" + jsonException.toString());
        }

        Request request = new Request.RequestBuilder(requestUrl, Request.RequestTypeEnum.DELETE)
                .setHeaders(headers)
                .build();
        // Assigned before execution so the dismiss listener above has a task to cancel.
        mDeleteVideoAsync = new DeleteVideoAsync(this);
        mDeleteVideoAsync.executeTask(new Request[]{request});
    }

    /**
     * Switches to the empty state. Only the add-video containers stay visible, while the list,
     * progress wheel, floating button and the parent fragment's static share-wall image are
     * hidden.
     */
    private void couldNotLoadVideoListingBottom() {
        mConnectionContainer.setVisibility(View.GONE);
        mNoInternetLL.setVisibility(View.GONE);
        mContainerAddvideo.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressWheel.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        maddVideoLL.setVisibility(View.VISIBLE);
        UserProfileFragment.img_sharewall.setVisibility(View.GONE);

    }

    /**
     * The ripple listener is this fragment, but onComplete acts only on the retry container, so
     * finishing this ripple starts nothing by itself; the button's own click opens the upload
     * screen.
     */
    private void initAddVideos(View rootView) {
        mContainerAddvideo = (RelativeLayout) rootView.findViewById(R.id.containerAddvideo);
        maddVideoLL = (LinearLayout) rootView.findViewById(R.id.addVideoLL);
        RippleView addvideos_ripple_container = (RippleView) rootView.findViewById(R.id.addvideos_ripple_container);
        addvideos_ripple_container.setOnRippleCompleteListener(this);

        Button btn_addVideos = (Button) rootView.findViewById(R.id.btn_addVideos);
        btn_addVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UploadVideoActivity.class);
                // CLEAR_TOP removes any activities above an existing upload screen instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AddVideo_Clicked();
            }
        });


    }


    /**
     * Completing the retry ripple reaches onComplete, which reloads through getFirstPageData.
     */
    private void initNoInternet(View rootView) {
        mConnectionContainer = (RelativeLayout) rootView.findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) rootView.findViewById(R.id.noInternetLL);
        RippleView retryButtonRippleContainer = (RippleView) rootView.findViewById(R.id.retry_button_ripple_container);
        retryButtonRippleContainer.setOnRippleCompleteListener(this);
    }

    private void initProgressWheel(View rootView) {
        mProgressWheel = (LinearLayout) rootView.findViewById(R.id.progressWheelLL);
    }


    /**
     * Sets up a vertical grid with two columns. The current adapter is attached here, but it is
     * null on first creation; onVideoListingLoaded swaps in a filled one later.
     */
    private void initRecyclerView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mGridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new MarginDecorationMargin10(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.swapAdapter(mVideoListingAdapter, false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                visibleItemCount = mGridLayoutManager.getChildCount();
                totalItemCount = mGridLayoutManager.getItemCount();
                // Last fully visible adapter position, which the layout manager reports as -1 when
                // no item is fully visible.
                pastVisibleItems = mGridLayoutManager.findLastCompletelyVisibleItemPosition();

                // Pagination runs only while the gate is open and mNextPage is non-zero. Once near
                // the end, it closes the gate and then either requests another page through
                // onRetryButton or tells the adapter it has reached the last page.
                if (loading && mNextPage != 0) {
                    if ((pastVisibleItems + 1) >= totalItemCount - sThreshHold) {
                        loading = false;
                        setNextPage();
                        if (mPageCounter <= mTotalPages) {
                            onRetryButton();
                        } else {
                            mVideoListingAdapter.lastPage();
                        }
                    }
                }
                // Reopens the gate when the remaining items fit within the visible window. With 30
                // items, 6 visible and position 19, 30 - 6 = 24 <= 19 + 6 = 25, so loading becomes
                // true again in the same call.
                if (!loading) {
                    if (totalItemCount - visibleItemCount <= pastVisibleItems + visibleItemCount) {

                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * The list, progress, no-internet and add-video views are looked up first because
     * getFirstPageData, called right after in onViewCreated, changes their visibility.
     */
    private void initViews(View rootView) {
        initRecyclerView(rootView);
        initProgressWheel(rootView);
        initNoInternet(rootView);
        initAddVideos(rootView);
        fab = rootView.findViewById(R.id.fab);
        // The floating button does the same as the add-videos button: it opens the upload screen
        // and tags the add event.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UploadVideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AddVideo_Clicked();
            }
        });

    }


    /*Events*/
    public void AddVideo_Clicked() {
        // Builds one event map and sends it under the same name to both managers.
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Success");

            event.put("User Name", NewEventManager.getUserName());

            // The email is stored under the key supplied by EventManager and again under "Email
            // Id"; if both keys are equal, the second value replaces the first.
            event.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
            event.put("Email Id", NewEventManager.getEmailId());



        NewEventManager.tagNewEvent("Video Add CLicked", event);
        EventManager.tagEvent("Video Add CLicked", event);
    }

	/**
	 * Runs before delete_video_id is set, so this event carries no video id.
	 */
	public void DeleteVideoClick() {
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Success");
		event.put("User Name", NewEventManager.getUserName());

            event.put("Email Id", NewEventManager.getEmailId());



        NewEventManager.tagNewEvent("Video Delete Click", event);
        EventManager.tagEvent("Video Delete Click", event);
    }	public void DeleteVideoEvent_Failure() {
        // Failure and success deletes share the name "Video Deleted" and differ by "Event State";
        // the failure map has no email.
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Failure");
        event.put("User Name", NewEventManager.getUserName());
        event.put("video_id",delete_video_id);
        NewEventManager.tagNewEvent("Video Deleted", event);
        EventManager.tagEvent("Video Deleted", event);
    }

    public void DeleteVideoEvent_Success() {
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Success");
        event.put("User Name", NewEventManager.getUserName());
        event.put("Email Id", NewEventManager.getEmailId());
        event.put("video_id",delete_video_id);
        NewEventManager.tagNewEvent("Video Deleted", event);
        EventManager.tagEvent("Video Deleted", event);
    }

    /**
     * Sent when a listing response is not a 200 with a non-empty "videos" array.
     */
    public void LoadVideoEvent_Failure() {
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Failure");
        event.put("User Name", NewEventManager.getUserName());
        event.put("Email Id", NewEventManager.getEmailId());


        NewEventManager.tagNewEvent("Influencer Video Shown", event);
        EventManager.tagEvent("Influencer Video Shown", event);
    }
    /**
     * Sent for each listing response that passes the 200 and non-empty check, before the videos
     * are mapped.
     */
    public void LoadVideoEvent_Success() {
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Success");
        event.put("User Name", NewEventManager.getUserName());
        event.put("Email Id", NewEventManager.getEmailId());


        NewEventManager.tagNewEvent("Influencer Video Shown", event);
        EventManager.tagEvent("Influencer Video Shown", event);
    }

    /*This method gets triggered from videolistingadapter*/
    @Override
    public void OnShareVideoClicked(View v) {
        // The adapter stores the item position in the view's tag; the cast unboxes it to an int.
        int position = (int) v.getTag();
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        String userName = "";
        if (sharedPreferencesManager.getUserName() != null && sharedPreferencesManager.getUserName() != null) {
            userName = "" + sharedPreferencesManager.getUserName();
        }
        // Falls back to the account id when no user name is stored, so the shared text always
        // names someone.
        if (userName.isEmpty()) {
            userName = sharedPreferencesManager.getAccountId();
        }
        // A fresh adapter is made only to call its getYouTubeId, which extracts the video id from
        // the stored URL.
        VideoListingAdapter videoListingAdapter=new VideoListingAdapter();

        // Passes the video name, user name, an empty string, the extracted id, the backend id as
        // text, the full URL and the tag.
        Utils.shareVideo(getActivity(), mYoutubeVideos.get(position).getName(), userName, "", videoListingAdapter.getYouTubeId(mYoutubeVideos.get(position).getUrl()), "" + mYoutubeVideos.get(position).getId(), mYoutubeVideos.get(position).getUrl(), mYoutubeVideos.get(position).getTag());


    }

    /**
     * Dismisses the dialog, reports success and reloads the list. By now mVideoListingAsync
     * exists, so the reload goes through getNextPage.
     */
    @Override
    public void VideoDeletedSuccessful(Response response) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        /* Send Event Here */
        DeleteVideoEvent_Success();
        Toast.makeText(getActivity(), "Video Deleted Successfully", Toast.LENGTH_SHORT).show();
        getFirstPageData();

    }

    @Override
    public void VideoDeletionFailed(Response response) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(getActivity(), "Error while deletion ", Toast.LENGTH_SHORT).show();
        /* SEND Event Here */
        DeleteVideoEvent_Failure();
    }

    /**
     * Same empty state as couldNotLoadVideoListingBottom: only the add-video panels stay visible.
     */
    @Override
    public void couldNotLoadVideoListing() {
        mConnectionContainer.setVisibility(View.GONE);
        mNoInternetLL.setVisibility(View.GONE);
        mContainerAddvideo.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mProgressWheel.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        UserProfileFragment.img_sharewall.setVisibility(View.GONE);
        maddVideoLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void getFirstPageData() {
        Log.d(TAG, "getFirstPageData: ");
        if (isAdded()) {
            try {
                fab.setVisibility(View.VISIBLE);
                mConnectionContainer.setVisibility(View.VISIBLE);
                mNoInternetLL.setVisibility(View.GONE);
                mContainerAddvideo.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                maddVideoLL.setVisibility(View.GONE);
                mProgressWheel.setVisibility(View.GONE);

                if (mVideoListingAsync == null) {
                    loadVideoListing();
                } else {
                    getNextPage();
                }




            } catch (Exception e) {
                CrashReportManager.logException(1, TAG, "URL Dead", e);
                FirebaseCrashlytics.getInstance().log(TAG + " URL Dead\n" + e.toString());
            }
        }
    }

    @Override
    public void getNextPage() {
        Log.d(TAG, "getNextPage: ");
        // A call made while the previous listing task is still running does nothing, so
        // overlapping triggers start at most one request.
        if (mVideoListingAsync.getStatus() != AsyncTask.Status.RUNNING) {
            SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
            // An AsyncTask instance can be executed only once, so the old one is cancelled and a
            // new instance is built for every request.
            mVideoListingAsync.cancel(true);

            mVideoListingAsync = new GetVideoListingAsync(this);
            // Start of the request; mEndTime is set when a result or failure arrives.
            mStartTime = System.currentTimeMillis();

            // The listing endpoint is keyed by the account id kept in shared preferences.
            String requestUrl = "https://api.videoshop.example/api/v1/user/videos/" + sharedPreferencesManager.getAccountId();


            HashMap<String, String> headers = new HashMap<>();
            headers.put("Token", getString(R.string.token));
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Fcm-Token", sharedPreferencesManager.getFCMToken());
            //Important Headers
            try {
                // Same header extraction as in DeleteVideo: the first element of each array under
                // "mHeaders" is used, and a parse error is logged.
                JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse());
                JSONObject jsonObject1 = jsonObject.getJSONObject("mHeaders");
                headers.put("access-token", jsonObject1.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObject1.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObject1.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObject1.getJSONArray("uid").get(0).toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG + " \n" + jsonException.toString());
            }

            Request request = new Request.RequestBuilder(requestUrl, Request.RequestTypeEnum.GET)
                    .setHeaders(headers)
                    .build();
            mVideoListingAsync.executeTask(new Request[]{request});
        }
    }

    /**
     * The lookbehind matches the text after one of four markers, up to the next '#', '&' or '?'.
     * For example, ".../embed/abc123?x=1" gives "abc123". The '.' in the first marker is
     * unescaped, so it matches any character.
     */
    public String getYouTubeId(String youTubeUrl) {
        String regexPattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(regexPattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {

            // Without a marker, it falls back to the text after the last '='. lastIndexOf returns
            // -1 when there is none, so the whole URL is returned. "a=" gives "", and substring
            // never returns null.
            String videoId = youTubeUrl.substring(youTubeUrl.lastIndexOf("=") + 1);
            Log.d(TAG, "getYouTubeId: " + videoId);
            if (videoId != null && !videoId.isEmpty()) {
                return videoId;
            } else {
                return "";
            }

        }
    }

    @Override
    public void loadVideoListing() {
        if (isAdded()) {
            mVideoListingAsync = new GetVideoListingAsync(this);
            getNextPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            getFirstPageData();
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.retry_button_ripple_container) {
            getFirstPageData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // Kept from onCreate so initRecyclerView can build the GridLayoutManager with it.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_influencer_videos, container, false);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView: ");
        super.onDestroyView();
        if (mVideoListingAsync != null) {
            mVideoListingAsync.cancel(true);
        }
        if (mVideoListingAdapter != null) {
            mVideoListingAdapter.onFragmentDestroy();
        }
    }

    @Override
    public void onNoInternet() {
        Log.d(TAG, "onNoInternet: ");
        mConnectionContainer.setVisibility(View.VISIBLE);
        mNoInternetLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        getFirstPageData();
        UserProfileFragment.img_sharewall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetryButton() {
        try {
            mVideoListingAdapter.showProgress();
            getNextPage();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoListingClicked(View v) {
        if (isAdded()) {
            int position = (int) v.getTag();
            if (position < mYoutubeVideos.size()) {
                if (isAdded()) {
                    mLastClickedDesignPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mYoutubeVideos.get(position).getId().toString());
                    bundle.putString("name", mYoutubeVideos.get(position).getName());
                    bundle.putString("url", mYoutubeVideos.get(position).getUrl());
                    if (mYoutubeVideos.get(position).getTag() != null) {
                        bundle.putString("tag", mYoutubeVideos.get(position).getTag());
                    }
                    if (mYoutubeVideos.get(position).getPosition() != null) {
                        bundle.putString("position", mYoutubeVideos.get(position).getPosition().toString());
                    }
                    VideoListingAdapter videoListingAdapter=new VideoListingAdapter();
                    bundle.putString("video_id", videoListingAdapter.getYouTubeId(mYoutubeVideos.get(position).getUrl()));
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1000);
                }
            }
        }
    }

    @Override
    public void onVideoListingLoadFailed(Response response) {
        if (isAdded()) {
            mEndTime = System.currentTimeMillis();
            if (response.getResponseCode() == 0) {
                onNoInternet();
            } else if (response.getResponseCode() == 204) {
                maddVideoLL.setVisibility(View.VISIBLE);
                mConnectionContainer.setVisibility(View.GONE);
                mNoInternetLL.setVisibility(View.GONE);
                mContainerAddvideo.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mProgressWheel.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                UserProfileFragment.img_sharewall.setVisibility(View.GONE);
            } else if (response.getResponseCode() == 500) {
                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                onNoInternetBottom();
            }
        }
    }

    @Override
    public void onVideoListingLoaded(Response response) {
        if (isAdded()) {
            Gson gson = new Gson();
            String json = response.getBody();

            //Extract the data…
            JSONArray jsonArray = null;
            Log.e("Videos", "--" + json);
            try {
                JSONObject jsonObject = new JSONObject(response.getBody());
                jsonArray = jsonObject.getJSONArray("videos");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The anonymous TypeToken subclass keeps the generic type List<VideoListingModel>,
            // which erasure would otherwise lose, so Gson can build typed list elements.
            Type type = new TypeToken<List<VideoListingModel>>() {
            }.getType();
            try {
                if (response.getResponseCode() == 200 && jsonArray != null && jsonArray.length() > 0) {
                    Log.e("Videos", "--" + jsonArray.toString() + " -length " + jsonArray.length());
                    LoadVideoEvent_Success();
                    mYoutubeVideos = gson.fromJson(jsonArray.toString(), type);
                    mEndTime = System.currentTimeMillis();

                    if (mYoutubeVideos.size() > 0) {
                        mVideoListingAdapter = new VideoListingAdapter(getActivity(), this, mYoutubeVideos,TAG);
                        mRecyclerView.swapAdapter(mVideoListingAdapter, false);
                        mGridLayoutManager.scrollToPositionWithOffset(0, 0);
                        onVideoListingPostLoad();
                        show_share_button = true;
                    } else {
                        show_share_button = false;
                    }
                } else {
                    LoadVideoEvent_Failure();
                    couldNotLoadVideoListingBottom();
                    show_share_button = false;
                }
            } catch (Exception e) {
                Log.e("DevUser", "--" + e.toString());
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG + " Response issue " + response.getBody() + "\n" + e.toString());
                onVideoListingLoadFailed(response);

                show_share_button = false;

            }
        }
    }

    @Override
    public void onVideoListingPostLoad() {
        if (isAdded() && mVideoListingAdapter != null) {
            mConnectionContainer.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            mContainerAddvideo.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            maddVideoLL.setVisibility(View.GONE);
            mVideoListingAdapter.hideProgress();
        }
    }

    @Override
    public void onVideoMenuClicked(View v) {
        if (isAdded()) {
            int position = (int) v.getTag();
            if (position < mYoutubeVideos.size()) {
                if (isAdded()) {
			        DeleteVideoClick();
                    delete_video_id="" + mYoutubeVideos.get(position).getId().toString();
                    DeleteVideo(mYoutubeVideos.get(position).getId().toString());
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        getFirstPageData();
    }

    /**
     * Only hides the adapter's footer progress; the main panels keep their current state.
     */
    private void onNoInternetBottom() {
        if (isAdded()) {
            if (mVideoListingAdapter != null) {
                mVideoListingAdapter.hideProgress();
            }
        }
    }

    @Override
    public void setFirstPageData(String data) {

    }

    @Override
    public void setNextPage() {

    }

    /**
     * Part of the delete loader callbacks; nothing happens here because DeleteVideo shows its own
     * progress dialog.
     */
    @Override
    public void startDeletingVideo() {

    }
}
