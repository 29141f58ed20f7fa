package com.synera.android.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.async.StoryCustomRequestAsync;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.widgets.home.BlockWidget;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays the stories of a home story collection (GET ApiUrls.API_STORY_COLLECTION + id, body a
 * board with its items) from the tapped one: tap right/left for next/previous, each moves on by
 * itself after a few seconds. Seen stories are remembered for the grey ring on the home page.
 */
public class StoryWidgetActivity extends AnimationActivity implements StoryCustomRequestAsync.StoryCustomRequestListner {

    private static final long STORY_DURATION = 5000;
    private SimpleDraweeView mStoryImage;
    private TextView mStoryTitle;
    private TextView mShopNow;
    private List<BoardItem> mStories;
    private int mPosition;
    private long mStartTime;
    private SharedPreferencesManager mSharedPreferencesManager;
    private final Runnable mNextStory = () -> showStory(mPosition + 1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_widget);
        mSharedPreferencesManager = new SharedPreferencesManager(this);
        mSharedPreferencesManager.setStoryIntroDialog();
        mStoryImage = findViewById(R.id.story_image);
        mStoryTitle = findViewById(R.id.story_title);
        mShopNow = findViewById(R.id.story_shop_now);
        findViewById(R.id.story_previous).setOnClickListener(v -> showStory(mPosition - 1));
        findViewById(R.id.story_next).setOnClickListener(v -> showStory(mPosition + 1));
        findViewById(R.id.story_close).setOnClickListener(v -> finish());
        mPosition = getIntent().getIntExtra("storyPosition", 0);
        loadStoryRequest();
    }

    @Override
    public void loadStoryRequest() {
        mStartTime = System.currentTimeMillis();
        int storyId = getIntent().getIntExtra("storyID", 0);
        Request request = new Request.RequestBuilder(ApiUrls.API_STORY_COLLECTION + getIntent().getIntExtra("storyCollection", 0),
                Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build();
        new StoryCustomRequestAsync(this, storyId).executeTask(request);
    }

    @Override
    public void onStoryResponseSuccess(Response response) {
        HomePageEvents.tagStoryLoaded(response, System.currentTimeMillis() - mStartTime);
        try {
            mStories = new Gson().fromJson(response.getBody(), HomepageWidget.class).getBoardItems();
        } catch (Exception e) {
            mStories = null;
        }
        if (mStories == null || mStories.isEmpty()) {
            onStoryResponseFailure(response, 0);
            return;
        }
        showStory(mPosition);
    }

    @Override
    public void onStoryResponseFailure(Response response, int storyID) {
        HomePageEvents.tagStoryLoaded(response, System.currentTimeMillis() - mStartTime);
        Toast.makeText(this, getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showStory(int position) {
        mStoryImage.removeCallbacks(mNextStory);
        if (mStories == null) return;
        if (position < 0 || position >= mStories.size()) {
            finish();
            return;
        }
        mPosition = position;
        final BoardItem story = mStories.get(position);
        mStoryImage.setImageURI(Uri.parse(BlockWidget.getPhotoUrl(story)));
        mStoryTitle.setText(story.getName());
        boolean hasTarget = !StringUtils.isBlank(story.getKey()) && !StringUtils.isBlank(story.getValue());
        mShopNow.setVisibility(hasTarget ? View.VISIBLE : View.GONE);
        mShopNow.setOnClickListener(v -> HomePageRedirectionUtil.redirect(this, story.getName(), story.getKey(), story.getValue()));
        markSeen(story);
        mStoryImage.postDelayed(mNextStory, STORY_DURATION);
    }

    /** Stores the story id with the time it was seen; entries older than the validation period go. */
    private void markSeen(BoardItem story) {
        Gson gson = new Gson();
        HashMap<String, String> seen = gson.fromJson(mSharedPreferencesManager.getTimeStamp(),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (seen == null) seen = new HashMap<>();
        long now = System.currentTimeMillis();
        long period = TimeUnit.DAYS.toMillis(mSharedPreferencesManager.getStoryValidationPeriod());
        if (period > 0) seen.values().removeIf(time -> !time.matches("\\d+") || now - Long.parseLong(time) > period);
        seen.put(String.valueOf(story.getId()), String.valueOf(now));
        mSharedPreferencesManager.setTimeStamp(gson.toJson(seen));
    }

    @Override
    protected void onDestroy() {
        mStoryImage.removeCallbacks(mNextStory);
        super.onDestroy();
    }
}
