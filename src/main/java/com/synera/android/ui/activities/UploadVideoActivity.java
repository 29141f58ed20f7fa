package com.synera.android.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.synera.android.R;
import com.synera.android.adapters.VideoListingAdapter;
import com.synera.android.async.GetYoutubeApiV3Async;
import com.synera.android.async.UserProfile.UploadVideoAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a YouTube video to the user's videos: the link is looked up on YouTube (its title names the
 * video), then uploaded.
 */
public class UploadVideoActivity extends BaseMenuActivity implements GetYoutubeApiV3Async.DataLoader, UploadVideoAsync.AddVideoLoader {
    private EditText mUrlEditText;
    private ProgressDialog mProgressDialog;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        initToolbar();
        setTitle("Add Video");
        setupActionBarBackButton();
        mUrlEditText = findViewById(R.id.videoUrlEditText);
        findViewById(R.id.uploadVideoButton).setOnClickListener(v -> LoadData());
    }

    @Override
    public void LoadData() {
        mUrl = mUrlEditText.getText().toString().trim();
        String videoId = mUrl.isEmpty() ? "" : new VideoListingAdapter().getYouTubeId(mUrl);
        if (videoId.isEmpty()) {
            mUrlEditText.setError("Please enter a YouTube link");
            return;
        }
        mProgressDialog = ProgressDialog.show(this, null, "Checking video...", true, true);
        new GetYoutubeApiV3Async(this).executeTask(new Request.RequestBuilder(ApiUrls.YOUTUBE_BASE_DESCRIPTION + videoId
                + ApiUrls.YOUTUBE_BASE_DESCRIPTION_SNIPPET + ApiUrls.YOUTUBE_BASE_DESCRIPTION_KEY + "YOUR_YOUTUBE_API_KEY",
                Request.RequestTypeEnum.GET).build());
    }

    // YouTube videos.list: {"items":[{"snippet":{"title"}}]}; no items = no such video.
    @Override
    public void onDataLoaded(Response response) {
        try {
            String title = new JSONObject(response.getBody()).getJSONArray("items").getJSONObject(0)
                    .getJSONObject("snippet").getString("title");
            startUploadingVideo();
            new UploadVideoAsync(this, this).executeTask(new Request.RequestBuilder(ApiUrls.UPLOAD_VIDEOS, Request.RequestTypeEnum.POST)
                    .setHeaders(Headers.getRequestHeaders())
                    .setBodyJson(new JSONObject().put("name", title).put("url", mUrl))
                    .build());
        } catch (JSONException e) {
            mProgressDialog.dismiss();
            mUrlEditText.setError("This video could not be found on YouTube");
        }
    }

    @Override
    public void startUploadingVideo() {
        mProgressDialog.setMessage("Uploading video...");
    }

    @Override
    public void addedVideoSuccessful(Response response) {
        mProgressDialog.dismiss();
        Toast.makeText(this, "Video uploaded successfully", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void addedVideoFailed(Response response) {
        mProgressDialog.dismiss();
        Toast.makeText(this, response.getResponseCode() == 0 ? getString(R.string.no_internet) : "Could not upload the video",
                Toast.LENGTH_LONG).show();
    }
}
