/*
 * Feeds a RecyclerView grid of video cards, followed by one footer row that holds a progress wheel
 * and a no-internet retry view until lastPage() is called. getItemCount and getItemViewType
 * reserve that footer slot, and onCreateViewHolder and onBindViewHolder store the footer's views
 * in adapter fields. showProgress, hideProgress and lastPage then act on those stored views. Each
 * card's thumbnail URL is built from the video id pulled out of its url, and taps on a card, its
 * menu options and the retry button are passed to the VideoListingClickListener.
 */
package com.synera.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.async.UserProfile.DeleteVideoAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.Video.VideoListingModel;
import com.synera.android.network.Response;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener, DeleteVideoAsync.DeleteVideoLoader {

    private Context context;
    /**
     * Footer views are captured in onCreateViewHolder and again in onBindViewHolder, and stay null
     * until the footer row has been created.
     */
    private LinearLayout mNoInternetBottom;
    private LinearLayout mProgressWheelBottomLL;
    private MaterialProgressBar mProgressWheelBottom;
    private AnimationSet mAnimationSet;
    private VideoListingClickListener mVideoListingClickListener;
    private RippleView retryButtonRippleView;
    /**
     * While false, getItemCount reserves one extra position at the end for the footer row.
     */
    private Boolean mAllPagesShown = false;
    /**
     * Initialised from mAllPagesShown, so it starts false; lastPage uses it to call
     * notifyDataSetChanged only the first time.
     */
    private Boolean mLastPageNotified = mAllPagesShown;
    /**
     * The constructor stores the caller's list reference itself, so any change the caller makes to
     * that list shows up once the adapter is notified.
     */
    private List<VideoListingModel> mVideos;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private static final String TAG = "VideoListingAdapter";
    /**
     * Compared with "NewInfluencerFragment" in every ViewHolder constructor to decide whether the
     * menu icon shows, so it must be set through the four-argument constructor before any card is
     * created; the no-argument constructor leaves it null.
     */
    String mintent_from;

    public VideoListingAdapter(Context context, VideoListingClickListener listingClickListener, List<VideoListingModel> videos,String intent_from) {
        this.context = context;
        this.mVideoListingClickListener = listingClickListener;
        this.mVideos = videos;
        this.mAnimationSet = new AnimationSet(false);
        // Calls toString on videos, so a null list fails here.
        Log.e(TAG , videos.toString());
        mintent_from = intent_from;
    }
    public VideoListingAdapter() {
    }
    public void ShareVideoCLicked(){
        // The same event map is sent to both NewEventManager and EventManager under the "Video
        // Share Click" name.
        HashMap<String, String> event = new HashMap<>();
        event.put("Event State", "Success");
        event.put("User Name", NewEventManager.getUserName());
        event.put("Email Id", NewEventManager.getEmailId());
        NewEventManager.tagNewEvent("Video Share Click" ,event);
        EventManager.tagEvent("Video Share Click", event);
    }
    @Override
    public int getItemCount() {
        // Example: with 10 videos and more pages pending this returns 11, and position 10 is the
        // footer.
        int returnValue = mVideos.size();
        if (!mAllPagesShown) returnValue++;
        return returnValue;
    }

    @Override
    public int getItemViewType(int position) {
        int returnValue;
        // Any position at or past the list size is the footer. With 10 videos, position 10 maps to
        // FOOTER and positions 0 to 9 map to NORMAL.
        returnValue = (position >= mVideos.size()) ? VIEW_TYPES.FOOTER : VIEW_TYPES.NORMAL;
        return returnValue;
    }
    public String getYouTubeId(String youTubeUrl)
    {
        String pattern=   "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern .matcher(youTubeUrl);
        if(matcher.find())
        {
            return matcher.group();
        }
        else
        {
            // When nothing matches, the text after the last "=" is used. If there is no "=",
            // lastIndexOf returns -1 and substring(0) returns the whole url.
            int i=youTubeUrl.lastIndexOf("=");
            String vimeo= youTubeUrl.substring(i+1);
            Log.d(TAG, "getYouTubeId: "+vimeo);
            // substring never returns null, so this falls back to "" only when the url is empty or
            // ends with "=".
            if (vimeo != null && !vimeo.isEmpty()) {
                return vimeo;
            }
            else {
                return "";
            }
        }
    }
    /**
     * Resets the shared mAnimationSet and adds fade-outs for the wheel container and, if it is
     * visible, the no-internet row. It does nothing until a footer view has been captured, and any
     * exception is printed and swallowed.
     */
    public void hideProgress() {
        try {

            if (mProgressWheelBottomLL != null ) {
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
                if (mNoInternetBottom != null && mNoInternetBottom.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void lastPage() {
        // Once this is set, getItemCount stops counting the footer slot, so the footer row
        // disappears on the next refresh.
        mAllPagesShown = true;
        if (!mLastPageNotified) {
            // Only the first call refreshes the whole list; later calls only repeat the fade-out
            // steps below.
            notifyDataSetChanged();
            mLastPageNotified = true;
        }
        try {

            if (mProgressWheelBottomLL != null ) {
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
                if (mNoInternetBottom != null && mNoInternetBottom.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder normalViewHolder = (ProgressViewHolder) holder;

            //noinspection ConstantConditions
            mProgressWheelBottomLL = normalViewHolder.progressWheelBottomLL;

            mProgressWheelBottom = normalViewHolder.progressWheelBottom;

            // This cast only works while the RecyclerView uses a GridLayoutManager. The 50 margin
            // is in pixels, not dp.
            RecyclerView.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

            params.bottomMargin = 50;
            holder.itemView.setLayoutParams(params);

            // Each bind gives the wheel a new progress drawable tied to its container.
            MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
            mProgressWheelBottom.setImageDrawable(progressDrawable);

            retryButtonRippleView = ((ProgressViewHolder) holder).retryButtonRippleView;
        } else if (holder instanceof ViewHolder) {
            // Guards against a card holder being bound to the footer's position.
            if (position > mVideos.size() - 1) {
                return;
            }
            Log.d(TAG, "onBindViewHolder: ");
            VideoListingModel videoListingModel = mVideos.get(position);

            if (videoListingModel.getName() != null)
                ((ViewHolder) holder).mVideoTextView.setText(videoListingModel.getName());


            // Thumbnail is taken from the YouTube video id in the url
            if (videoListingModel.getUrl() != null) {

                // If no id can be found, the URL becomes ".../vi//default.jpg".
                String id= getYouTubeId(videoListingModel.getUrl());
                Log.d(TAG, videoListingModel.getUrl() +"url"+ "Image: " + id);
                String img_url="https://img.youtube.com/vi/"+id+"/default.jpg";
                final WrapContentDraweeView imageViewItem = ((ViewHolder) holder).mImageViewItem;
                imageViewItem.setCallingClass("VideoListingAdapter");
                imageViewItem.setImageURI(img_url);
                imageViewItem.setConstantHeight(true);

            }

            ((ViewHolder) holder).mImageViewItem.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mButtonPlay.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mYoutube.setVisibility(View.GONE);
            ((ViewHolder) holder).playerView.setTag(position);


        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int viewId = rippleView.getId();
        // Only the footer's retry ripple is handled; it is registered in onCreateViewHolder.
        if (viewId == R.id.retry_button_ripple_container) {
            mVideoListingClickListener.onRetryButton();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPES.NORMAL:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_video, parent, false);
                viewHolder = new ViewHolder(v);
                break;
            case VIEW_TYPES.FOOTER:
                // The footer layout holds both the no-internet row and the progress wheel. Both
                // start hidden: the row here and the wheel in ProgressViewHolder.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_no_internet, parent, false);
                mNoInternetBottom = (LinearLayout) view.findViewById(R.id.noInternetLL);
                mNoInternetBottom.setVisibility(View.GONE);
                mProgressWheelBottomLL = (LinearLayout) view.findViewById(R.id.progressWheelLL);
                mProgressWheelBottom = (MaterialProgressBar) view.findViewById(R.id.progressWheel);
                retryButtonRippleView = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
                // Retry taps arrive at this adapter's onComplete, which calls onRetryButton.
                retryButtonRippleView.setOnRippleCompleteListener(this);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                view.setLayoutParams(layoutParams);
                viewHolder = new ProgressViewHolder(view);
                break;
            default:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_item_search_result, parent, false);
                viewHolder = new ViewHolder(itemView);
                break;
        }
        return viewHolder;
    }


    /**
     * The menu dialog checks the listener for null, so after this its Share and Delete options
     * stop calling the listener.
     */
    public void onFragmentDestroy() {
        if (mVideoListingClickListener != null) {
            mVideoListingClickListener = null;
        }

    }

    /**
     * These are the view-type ids returned by getItemViewType and switched on in
     * onCreateViewHolder.
     */
    private class VIEW_TYPES {
        static final int NORMAL = 2;
        static final int FOOTER = 3;


    }

    public void showProgress() {
        // Needs both footer views captured. It gives the wheel a new drawable, adds a fade-in for
        // it, and adds a fade-out for the no-internet row only if that row is visible.
        if (mProgressWheelBottomLL != null && mNoInternetBottom != null ) {
            mAnimationSet.reset();
            MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
            mProgressWheelBottom.setImageDrawable(progressDrawable);
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelBottomLL));
            if (mNoInternetBottom.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
            }

        }
    }


    /**
     * Card callbacks receive the card's playerView, whose tag holds the adapter position set in
     * onBindViewHolder.
     */
    public interface VideoListingClickListener {
        void onVideoListingClicked(View view);

        void onRetryButton();
        void onVideoMenuClicked(View view);
        void OnShareVideoClicked(View view);
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout progressWheelBottomLL;
        public final MaterialProgressBar progressWheelBottom;
        public final RippleView retryButtonRippleView;


        ProgressViewHolder(View itemView) {
            super(itemView);
            this.progressWheelBottomLL = (LinearLayout) itemView.findViewById(R.id.progressWheelLL);
            this.progressWheelBottom = (MaterialProgressBar) itemView.findViewById(R.id.progressWheel);
            this.progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            this.retryButtonRippleView = (RippleView) itemView.findViewById(R.id.retry_button_ripple_container);
            // This is the adapter field, not the holder's own field. onCreateViewHolder has just
            // set it from the same inflated view, so the same wheel is hidden.
            mProgressWheelBottom.setVisibility(View.GONE);
            this.progressWheelBottomLL.setVisibility(View.GONE);
        }

    }

    /**
     * The delete callbacks are empty; the menu's Delete choice instead goes to the listener
     * through onVideoMenuClicked.
     */
    @Override
    public void VideoDeletedSuccessful(Response response) {

    }

    @Override
    public void VideoDeletionFailed(Response response) {

    }

    @Override
    public void startDeletingVideo() {

    }

    /**
     * An inner, non-static class, because it reads the adapter's context, mintent_from and
     * listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        final TextView mVideoTextView;
        final WrapContentDraweeView mImageViewItem;
        final YouTubePlayerView mYoutube;
        final ImageView mButtonPlay;
        final RelativeLayout cardView;
        final RelativeLayout playerView;
        final ImageView ic_menu;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mVideoTextView = (TextView) itemView.findViewById(R.id.video_text_view);
            this.mImageViewItem = (WrapContentDraweeView) itemView.findViewById(R.id.imageViewItem);
            this.mYoutube=(YouTubePlayerView) itemView.findViewById(R.id.youtube);
            this.mButtonPlay=(ImageView)itemView.findViewById(R.id.btn_play);
            this.cardView = (RelativeLayout) itemView.findViewById(R.id.video_cell);
            this.playerView=(RelativeLayout)itemView.findViewById(R.id.playerView);
            this.ic_menu= (ImageView)itemView.findViewById(R.id.ic_menu);
            // The Share/Delete menu icon is shown only for the "NewInfluencerFragment" caller and
            // hidden for all others.
            if(mintent_from.contentEquals("NewInfluencerFragment")){
                ic_menu.setVisibility(View.VISIBLE);

            }
            else{
                ic_menu.setVisibility(View.GONE);

            }
            // The title text and the player area both report playerView, so the listener gets the
            // same tagged view whichever one is tapped.
            if (playerView != null) {
                playerView.setOnClickListener(view -> mVideoListingClickListener.onVideoListingClicked(playerView));
                mVideoTextView.setOnClickListener(view -> mVideoListingClickListener.onVideoListingClicked(playerView));
            }
            ic_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Would you like this video to?");
                    // The switch below uses the position in this array (0 Share, 1 Delete, 2
                    // Cancel), so reordering the options means changing the cases too.
                    String[] options = { "Share","Delete","Cancel"};
                    builder.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // The analytics event is logged before the listener is called,
                                    // and it is logged even if the listener is null.
                                    ShareVideoCLicked();
                                    if (mVideoListingClickListener != null)
                                        mVideoListingClickListener.OnShareVideoClicked(playerView);
                                    break;

                                case 1:
                                    if (mVideoListingClickListener != null)
                                        mVideoListingClickListener.onVideoMenuClicked(playerView);
                                    break;

                                case 2:
                                    dialog.dismiss();
                                    break;

                            }
                        }
                    });
                    builder.create().show();

                 }

            });

        }

        @Override
        public void onComplete(RippleView rippleView) {
            mVideoListingClickListener.onVideoListingClicked(rippleView);

        }
    }

}
