/*
 * Shows the detail screen for one video, starting from the arguments bundle read in onCreate.
 * onViewCreated binds the views and calls loadTabDetails, which POSTs the video id to the
 * remote-config base URL through GetVideoDetailAsync. Its success or failure callback puts a
 * VideoDetailAdapter on the RecyclerView and calls loadDescription, which asks the YouTube Data
 * API for the video through YoutubeDescriptionAsync. onDataLoaded parses that reply into
 * youtubeApis, and ShowVideo then fills in the thumbnail, the collapsible description, the
 * uploader label, the player and the share button. onCreate must run before loadTabDetails,
 * because the API key, base URL and ids it sends are read there.
 */
package com.synera.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.adapters.VideoDetailAdapter;
import com.synera.android.adapters.VideoListingAdapter;
import com.synera.android.async.GetVideoDetailAsync;
import com.synera.android.async.YoutubeDescriptionAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.Video.VideoDetailModel;
import com.synera.android.models.Video.YoutubeApis;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.InfluencerWallActivity;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.youtubeplayer.player.a_2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as listener for the backend detail task, the YouTube description task and the retry ripple,
 * so all network results come back through the callbacks below.
 */
public class VideoDetailFragment extends Fragment implements GetVideoDetailAsync.VideoDetailsTabLoader, YoutubeDescriptionAsync.DataListeners, RippleView.OnRippleCompleteListener {
    /**
     * Value of EventManager.VIDEO_LIVE_TOKEN in remote config, sent as the X-Api-Key header; it
     * stays empty until onCreate reads it.
     */
    String API_KEY = "";
    /**
     * Base URL from remote config; loadTabDetails appends "render_video/" to it.
     */
    String VIDEO_URL = "";
    private static final String TAG = "VideoDetailFragment";
    private LinearLayout mProgressWheelLL;
    private RecyclerView mRecyclerView;
    private VideoDetailAdapter mVideoDetailAdapter;
    private RelativeLayout mConnectionContainerRL;
    private LinearLayout mNoInternetLL;
    /**
     * Parsed list from the backend reply, handed to every VideoDetailAdapter and to the
     * description task; it keeps its last value across retries.
     */
    private List<VideoDetailModel> mData;
    private AnimationSet mAnimationSet;
    /**
     * Fragment arguments; they can be null, and are handed as-is to the adapters and to the
     * description task.
     */
    private Bundle detailsBundle;
    private boolean playerInitialized;
    private Context mContext;
    private GetVideoDetailAsync getVideoDetailAsync;
    /**
     * Backend id from the "id" argument, used as the POST body value and in analytics; videoId is
     * the separate "video_id" argument used for the YouTube request and the player.
     */
    private String idI;
    private String videoId;
    private YoutubeApis mYoutubeApis;
    String name, first_name, last_name;
    /**
     * Parsed YouTube Data API reply set by onDataLoaded and read by ShowVideo; it stays null until
     * a reply parses.
     */
    YoutubeApis youtubeApis;
    String tag;
    String url;
    private FirebaseAnalytics mfirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Read when the uploader label is clicked, so the click sends the value from the latest
     * ShowVideo call.
     */
    String display_name;
    public YouTubePlayerView youtubeVideo;
    public LinearLayout linearLayout;
    public LinearLayout topView;
    public RelativeLayout youtubeOuterView;
    public ImageView btnPlay;
    public WrapContentDraweeView mImageViewItem;
    public TextView title;
    public TextView textDescription;
    public ImageView img_share;
    public Button transparent;
    public TextView influencer_name ;

    @Override
    public void onDataLoadFailed(String message) {
        // Runs only while attached, because showSnackBar is given getActivity(); the message
        // argument is not shown, only the fixed text.
        if (isAdded()) {
            Utils.showSnackBar("Problem loading description", getActivity(), 0);
        }

    }

    @Override
    public void onDataLoaded(String response) {
        // Any reply whose text contains "errors" is dropped, so nothing from ShowVideo is shown
        // for it.
        if (isAdded() && !response.contains("errors")) {
            Gson gson = new Gson();
            // ShowVideo runs inside this try, so an exception thrown while filling the views is
            // caught and printed, just like a Gson parse failure.
            try {
                youtubeApis = gson.fromJson(response, YoutubeApis.class);
                ShowVideo();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the header views from the fragment fields and youtubeApis. It relies on initViews
     * having bound the views, and it is called only from onDataLoaded.
     */
    public void ShowVideo() {
        linearLayout.setVisibility(View.VISIBLE);
        mImageViewItem.setVisibility(View.VISIBLE);

        if (url != null && !url.isEmpty()) {
            mImageViewItem.setCallingClass("VideoDetailFragment");
            VideoListingAdapter videoListingAdapter = new VideoListingAdapter();
            String url1 = "https://img.youtube.com/vi/" + videoListingAdapter.getYouTubeId(url) + "/sddefault.jpg";
            mImageViewItem.setImageURI(url1);
            mImageViewItem.setConstantHeight(true);

        }
        // Only the first item of the reply is used; an empty item list leaves the description text
        // as it was.
        if (youtubeApis != null && youtubeApis.getItems().size() > 0)
            if (youtubeApis.getItems().get(0).getSnippet().getDescription() != null) {

                // The Java literal here is a backslash followed by a newline; each such pair
                // becomes the platform line separator.
                String description = youtubeApis.getItems().get(0).getSnippet().getDescription().replace("\\\n", System.getProperty("line.separator"));
                addReadMore(description, textDescription);
            }


        // The title takes the "name" argument before name is overwritten below by the uploader's
        // first and last name.
        if (name != null && !name.isEmpty()) {
            title.setText(name);
        }
        // Example: name "Intro", first_name "Ana", last_name "Roy" sets the title to Intro, and
        // name becomes "Ana Roy" for the label and for sharing.
        if (first_name != null) {
            name = first_name;
        }
        if (last_name != null) {
            name = name + " " + last_name;
        }

        new SharedPreferencesManager(mContext);
        // The label shows the uploader's first and last name, else accountable_id, and is hidden
        // when neither is given. display_name always matches what the label shows.
        if (first_name != null && !name.isEmpty()) {
            influencer_name.setText("Uploaded By : " + name);
            influencer_name.setVisibility(View.VISIBLE);
            display_name=name;
        } else if (detailsBundle.getString("accountable_id") != null && !detailsBundle.getString("accountable_id").isEmpty()) {
            influencer_name.setText("Uploaded By : " + detailsBundle.getString("accountable_id"));
            influencer_name.setVisibility(View.VISIBLE);
            display_name=detailsBundle.getString("accountable_id");
        } else {
            influencer_name.setVisibility(View.GONE);
        }

        // Opens the uploader's wall with the "accountable_id" argument and the label text shown.
        influencer_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent i = new Intent(mContext, InfluencerWallActivity.class);
                    i.putExtra("accountable_id", ""+detailsBundle.getString("accountable_id"));
                    i.putExtra("influencer_name",""+display_name);
                    mContext.startActivity(i);
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mImageViewItem.setVisibility(View.GONE);
        if (btnPlay.getVisibility() == View.VISIBLE) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
        }
        btnPlay.setVisibility(View.GONE);
        // Start playback from the beginning once the player is ready. The player is set up once per view.
        if (!playerInitialized) {
            playerInitialized = true;
            youtubeVideo.f(initializedYouTubePlayer -> initializedYouTubePlayer.b(new a_2() {
                @Override
                public void onReady() {
                    super.onReady();
                    initializedYouTubePlayer.d(videoId, 0f);
                }
            }), true);
        }
        // Share reads name when clicked, so it sends the combined uploader name built above, along
        // with the raw url and its extracted YouTube id.
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListingAdapter videoListingAdapter = new VideoListingAdapter();
                Utils.shareVideo1(mContext, name, first_name, last_name, videoListingAdapter.getYouTubeId(url), idI, url, tag);
            }
        });


    }

    /**
     * Shows text of 200 characters or fewer as plain text. Longer text is cut to 200 characters
     * and followed by a tappable Read More that swaps in addReadLess; each tap rebuilds the text,
     * so the two methods toggle back and forth.
     */
    private void addReadMore(final String text, final TextView textView) {
        if (text.length() > 200) {
            // Example: a 250-character text shows as 200 characters plus "... Read More", 213
            // characters in all.
            SpannableString ss = new SpannableString(text.substring(0, 200) + "... Read More");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    addReadLess(text, textView);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // With the underline removed, the link shows only as colorPrimary text.
                    ds.setUnderlineText(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));

                    } else {
                        ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
                    }

                }
            };
            // The last 10 characters are exactly " Read More", leading space included, so only
            // that tail is clickable.
            ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);

        }
    }

    /**
     * Shows the full text followed by a tappable Read Less, which calls addReadMore to collapse it
     * again.
     */
    private void addReadLess(final String text, final TextView textView) {

        SpannableString ss1 = new SpannableString(text + " Read Less");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                addReadMore(text, textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));

                } else {
                    ds.setColor(mContext.getResources().getColor(R.color.colorPrimary));
                }

            }
        };
        // " Read Less" is also 10 characters, so the span covers just that suffix.
        ss1.setSpan(clickableSpan1, ss1.length() - 10, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss1);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds the YouTube Data API videos request for videoId, asking for the snippet,
     * contentDetails, statistics and status parts. Its key is written in the query string, apart
     * from the remote-config API_KEY.
     */
    private void LoadData() {
        String url1 = "";
        if (videoId != null) {
             url1 = "https://www.googleapis.com/youtube/v3/videos?id=" + videoId + "&key=YOUR_YOUTUBE_API_KEY&part=snippet,contentDetails,statistics,status";
        }

        // Passing this makes the task report back through onDataLoaded or onDataLoadFailed.
        new YoutubeDescriptionAsync(mContext, detailsBundle, mData, mYoutubeApis, this).execute(url1);
    }


    /**
     * Used after a retry tap. When attached with an adapter it queues a fade-out of the progress
     * wheel, shows the list and hides the offline view; otherwise it only queues a fade-out of the
     * offline view.
     */
    private void couldNotLoad() {
        if (this.isAdded() && mVideoDetailAdapter != null) {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
        } else {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
        }
    }


    /**
     * Requests the description again only when an adapter exists and the fragment is attached.
     */
    private void couldNotLoadVideoDetailBottom() {
        if (this.isAdded() && mVideoDetailAdapter != null) {
            loadDescription();
        }
    }

    /**
     * Views must be bound before loadTabDetails, because its callbacks touch the progress, list
     * and offline views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadTabDetails();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnimationSet = new AnimationSet(false);
        // With no arguments, every id and name field stays null, and no analytics event is logged.
        detailsBundle = getArguments();
        mContext = getActivity();
        Bundle bundle = new Bundle();
        mfirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        if (detailsBundle != null) {
            idI = detailsBundle.getString("id");
            videoId = detailsBundle.getString("video_id");
            first_name = detailsBundle.getString("first_name");
            last_name = detailsBundle.getString("last_name");
            tag = detailsBundle.getString("tag");
            name = detailsBundle.getString("name");
            url = detailsBundle.getString("url");


            if (idI != null) {
                bundle.putString("Video_id", idI);
            }
            if (name != null) {
                bundle.putString("Video_name", name);
            }
            // The event carries Video_id and Video_name only when those arguments are present.
            mfirebaseAnalytics.logEvent("Video_viewed", bundle);

        }

        // The key and URL are read once per fragment instance; loadTabDetails uses them on every
        // request, retries included.
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getRemoteConfig();
        API_KEY = mFirebaseRemoteConfig.getString(EventManager.VIDEO_LIVE_TOKEN);
        VIDEO_URL = mFirebaseRemoteConfig.getString(EventManager.VIDEO_LIVE_URL);
    }


    /**
     * Same payload as the success event except for the Event State, sent to both event managers
     * under "Video Details".
     */
    public void LoadVideoDetailsEvent_Failure() {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("Event State", "Failure");
        eventParam.put("User Name", NewEventManager.getUserName());
        eventParam.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventParam.put("Email Id", NewEventManager.getEmailId());
        eventParam.put("video_id", idI);
        NewEventManager.tagNewEvent("Video Details", eventParam);
        EventManager.tagEvent("Video Details", eventParam);
    }

    public void LoadVideoDetailsEvent_Success() {
        HashMap<String, String> eventParam = new HashMap<>();
        eventParam.put("Event State", "Success");
        eventParam.put("User Name", NewEventManager.getUserName());
        eventParam.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        eventParam.put("Email Id", NewEventManager.getEmailId());
        eventParam.put("video_id", idI);
        NewEventManager.tagNewEvent("Video Details", eventParam);
        EventManager.tagEvent("Video Details", eventParam);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to the container here; the framework adds the returned view itself.
        View convertView = inflater.inflate(R.layout.fragment_video_detail, container, false);
        return convertView;
    }

    /**
     * Binds every view field. It must run before any callback that reads those fields, and it runs
     * again for each new view.
     */
    private void initViews(View rootView) {
        initNoInternetViews(rootView);
        initProgressViews(rootView);
        // On the first view, mVideoDetailAdapter is still null, so the list has no adapter until a
        // backend callback sets one.
        initRecyclerViews(rootView);
        initConnectionContainer(rootView);
        youtubeVideo = (YouTubePlayerView) rootView.findViewById(R.id.youtube_video);
        // Resetting the flag lets ShowVideo set up the new view's player once.
        playerInitialized = false;
        linearLayout = (LinearLayout) rootView.findViewById(R.id.text);
        topView = (LinearLayout) rootView.findViewById(R.id.top_view);
        btnPlay = (ImageView) rootView.findViewById(R.id.btn_play);
        youtubeOuterView = (RelativeLayout) rootView.findViewById(R.id.youtube_outer_view);
        mImageViewItem = (WrapContentDraweeView) rootView.findViewById(R.id.imageViewItem);
        title = (TextView) rootView.findViewById(R.id.title);
        transparent = (Button) rootView.findViewById(R.id.transparent);
        textDescription = (TextView) rootView.findViewById(R.id.textDescription);
        influencer_name = (TextView) rootView.findViewById(R.id.influencer_name);
        img_share = (ImageView) rootView.findViewById(R.id.img_share);
    }

    private void initConnectionContainer(View view) {
        mConnectionContainerRL = (RelativeLayout) view.findViewById(R.id.connectionContainer);
    }

    private void initNoInternetViews(View view) {
        mNoInternetLL = (LinearLayout) view.findViewById(R.id.noInternetLL);
        mNoInternetLL.setVisibility(View.GONE);
        // A completed ripple on the retry button reaches onComplete through this fragment.
        RippleView retryRipple = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        retryRipple.setOnRippleCompleteListener(this);
    }

    private void initProgressViews(View v) {

        mProgressWheelLL = (LinearLayout) v.findViewById(R.id.progressWheelLL);
    }

    private void initRecyclerViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // A grid with one span gives a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        mRecyclerView.setAdapter(mVideoDetailAdapter);

    }

    /**
     * Guards LoadData so a reply that arrives after detaching does not start a request without an
     * activity.
     */
    public void loadDescription() {

        if (this.isAdded()) {
            LoadData();
        }
    }

    /**
     * Sends one POST to VIDEO_URL + "render_video/" with the remote-config key and a JSON body
     * mapping the video_id string resource to idI. Results arrive in onTabDetailsLoaded or
     * onTabDetailsLoadingFailed.
     */
    @Override
    public void loadTabDetails() {
        getVideoDetailAsync = new GetVideoDetailAsync(this);

        String url = VIDEO_URL + "render_video/";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Api-Key", API_KEY);
        headers.put("Content-Type", getString(R.string.application_json));

        JSONObject json = new JSONObject();
        try {
            // If idI is null, org.json drops the mapping, so the body is sent as an empty object.
            json.put(getString(R.string.video_id), idI);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.RequestBuilder(url, Request.RequestTypeEnum.POST)
                .setBodyJson(json).setHeaders(headers).build();


        getVideoDetailAsync = new GetVideoDetailAsync(this);
        getVideoDetailAsync.executeTask(request);
    }


    /**
     * Swaps the offline view for the progress wheel in the animation set, then reloads.
     */
    @Override
    public void onProductPreLoad() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
        loadTabDetails();
    }

    /**
     * Asks for the YouTube description and fades the list in before parsing the body, so the
     * header fills in whatever the backend returns.
     */
    @Override
    public void onTabDetailsLoaded(Response response) {
        if (this.isAdded()) {
            loadDescription();
            onVideoDetailPostLoad();

            Gson gson = new Gson();
            String jsonString = response.getBody();

            Type listType = new TypeToken<List<VideoDetailModel>>() {
            }.getType();

            try {

                // A 200 with a non-empty list logs success. A 200 with an empty list, or any other
                // status, still builds an adapter from the parsed body but logs failure and calls
                // couldNotLoadVideoDetailBottom, which runs loadDescription a second time.
                if (response.getResponseCode() == 200) {

                    mData = gson.fromJson(jsonString, listType);
                    if (mData.size() > 0) {
                        mVideoDetailAdapter = new VideoDetailAdapter(mContext, detailsBundle, mData, mYoutubeApis, getActivity(), name, first_name, last_name, tag, url, idI, videoId);
                        mRecyclerView.setAdapter(mVideoDetailAdapter);
                        LoadVideoDetailsEvent_Success();
                    } else {
                        mVideoDetailAdapter = new VideoDetailAdapter(mContext, detailsBundle, mData, mYoutubeApis, getActivity(), name, first_name, last_name, tag, url, idI, videoId);
                        mRecyclerView.setAdapter(mVideoDetailAdapter);
                        couldNotLoadVideoDetailBottom();
                        LoadVideoDetailsEvent_Failure();
                    }
                } else {
                    // Example: a 404 whose body is "[]" gives an empty mData, an adapter with no
                    // rows and a failure event.
                    mData = gson.fromJson(jsonString, listType);
                    mVideoDetailAdapter = new VideoDetailAdapter(mContext, detailsBundle, mData, mYoutubeApis, getActivity(), name, first_name, last_name, tag, url, idI, videoId);
                    mRecyclerView.setAdapter(mVideoDetailAdapter);
                    couldNotLoadVideoDetailBottom();
                    LoadVideoDetailsEvent_Failure();
                }

            } catch (JsonSyntaxException e) {
                // For a body that does not parse as a list, this path sets no new adapter and logs
                // no event.
                e.printStackTrace();

            }

        }
    }

    /**
     * Shows the offline view and builds the adapter from whatever mData holds from an earlier
     * load, which is null on the first load. It still requests the description so the header can
     * fill in.
     */
    @Override
    public void onTabDetailsLoadingFailed(Response response) {
        if (this.isAdded()) {
            mVideoDetailAdapter = new VideoDetailAdapter(mContext, detailsBundle, mData, mYoutubeApis, getActivity(), name, first_name, last_name, tag, url, idI, videoId);
            loadDescription();
            mProgressWheelLL.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);

            mRecyclerView.setAdapter(mVideoDetailAdapter);
        }
    }

    /**
     * Only the retry container is handled; any other ripple id does nothing.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.retry_button_ripple_container:
                // The request is only started here; couldNotLoad adjusts the views at once, before
                // any reply arrives.
                loadTabDetails();
                couldNotLoad();
                break;

        }
    }

    /**
     * Hides the offline view and rebuilds the animation set, adding a fade-out for the connection
     * container only while it is visible and always a fade-in for the list.
     */
    @Override
    public void onVideoDetailPostLoad() {
        if (this.isAdded()) {
            mNoInternetLL.setVisibility(View.GONE);
            mAnimationSet.reset();

            if (mConnectionContainerRL.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainerRL));
            }
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));


        }
    }

    @Override
    public void onDestroyView() {
        // youtubeVideo exists only after initViews. The player flag stays set until the next
        // initViews, so a late callback does not set up the released player again.
        youtubeVideo.release();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
