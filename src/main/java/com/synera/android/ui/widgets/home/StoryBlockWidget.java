/*
 * Shows one story as a round thumbnail with a title in a horizontal story strip. setupBlocks loads
 * the photo and reads a JSON map from SharedPreferencesManager.getTimeStamp. A story id found in
 * that map gets a light grey border, and any other story gets the primary colour border. A click
 * turns the border grey, logs an event and starts StoryWidgetActivity with the collection id, the
 * position, the story id and the full id list. When the intro flag is set, the block at position 0
 * also plays a short sideways shake, and a two-second timer looks up the first child's layout in
 * the shared scroll container.
 */
package com.synera.android.ui.widgets.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.StringUtils;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.ui.activities.StoryWidgetActivity;
import com.synera.android.ui.widgets.WrapContentDraweeView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class StoryBlockWidget extends BoardItemViewHolder {
    private final WrapContentDraweeView blockImage;
    private final TextView blockText;
    private LinearLayout mStoryBlockLL;
    /**
     * A single Gson instance per holder, reused on every bind to parse the stored map.
     */
    private final Gson gson = new Gson();
    private final RecyclerView mScrollContainer;



    /**
     * scrollContainer is the list that holds this block; it is kept only so the intro timer can
     * find the view at position 0.
     */
    private StoryBlockWidget(View itemView, RecyclerView scrollContainer) {
        super(itemView);
        blockImage = (WrapContentDraweeView) itemView.findViewById(R.id.block_image);
        blockText = (TextView) itemView.findViewById(R.id.block_title);
        mStoryBlockLL = (LinearLayout) itemView.findViewById(R.id.storyBlockLL);
        this.mScrollContainer = scrollContainer;
    }

    private void changeRoundingCorners(boolean viewed) {

        int border;
        if(viewed){

            border = itemView.getContext().getResources().getColor(R.color.bel_lightgrey_text);
        }else {
            border = itemView.getContext().getResources().getColor(R.color.colorPrimary);
        }

        // setRoundAsCircle clips the image to a circle, and setBorder draws a 5 px border in the
        // chosen colour around it.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float) 35.0);
        roundingParams.setBorder(border, 5);
        roundingParams.setRoundAsCircle(true);
        this.blockImage.getHierarchy().setRoundingParams(roundingParams);
    }


    private void setTitle(String title) {
        if (StringUtils.isBlank(title)) {
            blockText.setVisibility(View.GONE);
        } else {
            blockText.setVisibility(View.VISIBLE);
            blockText.setText(title);
        }
    }

    /**
     * The view is inflated with attachToRoot false, and the parent list is passed through to the
     * constructor.
     */
    public static StoryBlockWidget viewInflate(ViewGroup parent, RecyclerView scrollContainer) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.widget_story_block, parent, false);
            Log.d("StoryBlock", "StoryBlock");
            return new StoryBlockWidget(v, scrollContainer);

    }

    public void setupBlocks(final BoardItem item, final int boardId, final int id, final ArrayList<String> idList, final String source) {
        Uri photo = Uri.parse(BlockWidget.getPhotoUrl(item));
        this.blockImage.setDiskCache(true);
        this.blockImage.setImageURI(photo);
        Log.d("BoardID :: ", " " +boardId+ " Position ::" +id+ " StoryID" +idList);
        final SharedPreferencesManager mSharedPrefManager = new SharedPreferencesManager(itemView.getContext());
        String data = mSharedPrefManager.getTimeStamp();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The map is keyed by story id as a string, and only its keys are checked; Gson returns
        // null for null input, which the check below covers.
        HashMap<String, String> myMap = gson.fromJson(data, type);
        // stories already viewed get a grey border
        if (null != myMap && myMap.containsKey(item.getId().toString())) {
            Log.d("BlockWidgetAppend", "" + item.getId());
            changeRoundingCorners(true);
        } else {
            changeRoundingCorners(false);
        }
        // The click changes the border at once; it does not update the stored map read above.
        itemView.setOnClickListener(v -> {

            changeRoundingCorners(true);
            HomePageEvents.tagBoardItemClicked(item, getBoardId(), getBoardType(), source);
            Intent intent = new Intent(v.getContext(), StoryWidgetActivity.class);
            // boardId identifies the story collection and id is this block's position in the
            // strip.
            intent.putExtra("storyCollection", boardId);
            intent.putExtra("storyPosition", id);
            intent.putExtra("storyID", item.getId());
            intent.putExtra("ArrayListID", idList);
            v.getContext().startActivity(intent);

        });
        setTitle(item.getName());

        // The intro runs only while getStoryIntroDialog returns true, and only for the block bound
        // at position 0.
        if (mSharedPrefManager.getStoryIntroDialog()) {
            if (id == 0) {
                // Runs for 2000 ms with a tick every 100 ms; onTick does nothing, so only onFinish
                // matters.
                new CountDownTimer(2000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        View v;
                        // If the container has no layout manager or position 0 has no view, v
                        // stays null and mStoryBlockLL keeps its current value.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mScrollContainer.getLayoutManager();
                        if (layoutManager != null) {
                            v = layoutManager.findViewByPosition(0);
                        } else {
                            v = null;
                        }
                        if (v != null) {
                            mStoryBlockLL = (LinearLayout) v.findViewById(R.id.storyBlockLL);
                        }
                    }
                }.start();
                // The shake moves through 20, -20, 15, -15, 6 and -6 px and ends at 0, so no
                // offset is left afterwards. One repeat means it plays twice, 1500 ms each, 3000
                // ms in all, on whatever mStoryBlockLL refers to at this moment.
                ObjectAnimator obja = ObjectAnimator.ofFloat(mStoryBlockLL, "translationX", 0f, 20f, -20f, 15f, -15f, 6f, -6f, 0f);
                obja.setRepeatCount(1);
                obja.setDuration(1500);
                obja.start();
            }
        }

    }
}
