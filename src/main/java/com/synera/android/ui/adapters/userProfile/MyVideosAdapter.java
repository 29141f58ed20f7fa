/*
 * Shows a grid of video cells followed by one footer cell that holds a loading spinner and a
 * no-internet view with a retry button. Item count and view type depend on the video list plus the
 * mAllPagesShown flag, so the footer slot sits just past the last video until lastPage removes it.
 * Each video cell shows its name and a thumbnail whose address is built from the id that
 * getYouTubeId pulls out of the video URL. The footer's views are cached in fields when it is
 * created or bound, and showProgress, hideProgress and lastPage build fade animations on those
 * cached views. Cell clicks and retry taps are reported through VideoListingClickListener.
 */
package com.synera.android.ui.adapters.userProfile;

import android.content.Context;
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
import com.synera.android.models.Video.VideoListingModel;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;
import com.synera.android.ui.widgets.WrapContentDraweeView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RippleView.OnRippleCompleteListener {
    private static final String TAG = "MyVideosAdapter";
    private Context context;
    private VideoListingClickListener mVideoListingClickListener;
    private List<VideoListingModel> mVideos;
    private LinearLayout mNoInternetBottom;
    private LinearLayout mProgressWheelBottomLL;


    private MaterialProgressBar mProgressWheelBottom;
    private AnimationSet mAnimationSet;
    /**
     * Once true, getItemCount drops the footer slot; nothing in this adapter sets it back to
     * false.
     */
    private Boolean mAllPagesShown = false;
    private RippleView retryButtonRippleView;
    /**
     * Makes lastPage refresh the list only on its first call.
     */
    private Boolean mLastPageNotified = false;

    DisplayMetrics displayMetrics = new DisplayMetrics();


    public MyVideosAdapter() {
    }

    /**
     * Keeps a reference to the caller's list itself, so items the caller adds later appear after
     * the next notify call.
     */
    public MyVideosAdapter(Context context, VideoListingClickListener mVideoListingClickListener,
                                             List<VideoListingModel> mVideos) {
        this.context = context;
        this.mVideoListingClickListener = mVideoListingClickListener;
        this.mVideos = mVideos;


        // Passing false means each added animation keeps its own interpolator. A new set is
        // created before every reuse.
        mAnimationSet = new AnimationSet(false);

    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, e.g. 10 videos give 11 items while more pages may come,
        // and 10 after lastPage.
        int ShowFooter = 1;
        if (mAllPagesShown) {
            ShowFooter = 0;
        }
        return mVideos.size() + ShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last video is the footer; with 10 videos, position 10 is the
        // footer.
        if (position >= mVideos.size()) {
            return VIEW_TYPES.FOOTER;
        }

        return VIEW_TYPES.NORMAL;
    }

    public String getYouTubeId(String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // Fallback takes the text after the last '='; with no '=', lastIndexOf gives -1, so
            // the whole string is returned. The result is empty only when the string ends in '='.
            String url = youTubeUrl.substring(youTubeUrl.lastIndexOf("=") + 1);
            Log.d(TAG, "getYouTubeId: " + url);
            if (url != null && !url.isEmpty()) {
                return url;
            } else {
                return "";
            }
        }

    }

    /**
     * Does nothing until the footer has been created, because both cached footer views must be
     * non-null; otherwise it sets up a fade-in of the no-internet view and a fade-out of the
     * spinner.
     */
    public void hideProgress() {
        if (mProgressWheelBottomLL != null) {
            if (mNoInternetBottom != null) {
                mAnimationSet = new AnimationSet(false);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetBottom));
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));

            }
        }
    }


    /**
     * The flag is set before the refresh, so the one notifyDataSetChanged already sees the shorter
     * count and removes the footer.
     */
    public void lastPage() {
        mAllPagesShown = true;
        if (!mLastPageNotified) {
            notifyDataSetChanged();
            mLastPageNotified = true;
        }
        if (mProgressWheelBottomLL != null) {
            if (mNoInternetBottom != null) {
                mAnimationSet = new AnimationSet(false);
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelBottomLL));
                // The no-internet view is faded out only if it is showing, so a hidden view is not
                // animated.
                if (mNoInternetBottom.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Re-caches the footer views from the holder being bound, so later showProgress or
        // hideProgress calls act on the footer that is actually on screen.
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            mProgressWheelBottomLL = progressViewHolder.progressWheelBottomLL;
            mProgressWheelBottom = progressViewHolder.progressWheelBottom;
            // The cast assumes the RecyclerView uses a GridLayoutManager; the 50 is a pixel margin
            // below the footer.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.bottomMargin = 50;
            holder.itemView.setLayoutParams(layoutParams);

            // Each bind gives the spinner a fresh progress drawable tied to its container.
            MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
            mProgressWheelBottom.setImageDrawable(progressDrawable);
            retryButtonRippleView = ((ProgressViewHolder) holder).retryButtonRippleView;
        } else {
            if (holder instanceof ViewHolder) {
                // Guards against a position past the list, which would make get throw.
                if (i <= mVideos.size() - 1) {
                    Log.d(TAG, "onBindViewHolder: ");
                    // Holders are recycled, so every bind resets the image and play button to
                    // visible and the player to gone, and tags the cell with its position for the
                    // click listener.
                    VideoListingModel model = mVideos.get(i);
                    if (model.getName() != null) {
                        ((ViewHolder) holder).mVideoTextView.setText(model.getName());
                    }
                    if (model.getUrl() != null) {
                        ((ViewHolder) holder).mImageViewItem.setCallingClass(TAG);
                        // The extracted id is spliced into the YouTube thumbnail address; an empty
                        // id still produces an address, with an empty id segment.
                        String url=getYouTubeId(model.getUrl());
                        Log.d(TAG, model.getUrl() + "url Image: " + url);
                        String urlImage = "https://img.youtube.com/vi/" + url + "/default.jpg";
                        ((ViewHolder) holder).mImageViewItem.setImageURI(urlImage);
                        ((ViewHolder) holder).mImageViewItem.setConstantHeight(true);

                    }
                    ((ViewHolder) holder).mImageViewItem.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mButtonPlay.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).mYoutube.setVisibility(View.GONE);
                    ((ViewHolder) holder).cardView.setTag(Integer.valueOf(i));
                }
            }
        }
    }

    /**
     * The adapter listens only to the footer's retry ripple; other ids are ignored.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.retry_button_ripple_container) {
            mVideoListingClickListener.onRetryButton();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = null;
        RecyclerView.ViewHolder viewHolder;
        // The switch values come from getItemViewType, so FOOTER inflates the loading and
        // no-internet layout and NORMAL inflates a video cell.
        switch (i) {
            case VIEW_TYPES.NORMAL:
                v = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.grid_video, viewGroup, false);
                viewHolder = new ViewHolder(v);
                break;
            case VIEW_TYPES.FOOTER:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_no_internet, viewGroup, false);
                // The no-internet view starts hidden, and the footer views are cached here so the
                // progress methods can work before the first bind.
                mNoInternetBottom = (LinearLayout) v.findViewById(R.id.noInternetLL);
                mNoInternetBottom.setVisibility(View.GONE);
                mProgressWheelBottomLL = (LinearLayout) v.findViewById(R.id.progressWheelLL);
                mProgressWheelBottom = (MaterialProgressBar) v.findViewById(R.id.progressWheel);
                retryButtonRippleView = (RippleView) v.findViewById(R.id.retry_button_ripple_container);
                // The retry ripple reports back to this adapter's onComplete, which forwards it to
                // onRetryButton.
                retryButtonRippleView.setOnRippleCompleteListener(this);
                v.setLayoutParams((GridLayoutManager.LayoutParams) v.getLayoutParams());
                viewHolder = new ProgressViewHolder(v);

                break;
            default:
                v = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.grid_item_search_result, viewGroup, false);
                viewHolder = new ViewHolder(v);

        }
        return viewHolder;
    }

    /**
     * After this call the adapter holds no listener, so it no longer keeps a reference to the
     * listener passed in.
     */
    public void onFragmentDestroy() {
        if (mVideoListingClickListener != null) {
            mVideoListingClickListener = null;
        }
    }

    /**
     * Like hideProgress, this needs the footer to exist. It resets the spinner drawable, fades the
     * spinner in, and fades the no-internet view out only if it is visible.
     */
    public void showProgress() {
        if (mProgressWheelBottomLL != null) {
            if (mNoInternetBottom != null) {
                mAnimationSet = new AnimationSet(false);
                MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(mProgressWheelBottomLL.getContext(), mProgressWheelBottomLL);
                mProgressWheelBottom.setImageDrawable(progressDrawable);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelBottomLL));
                if (mNoInternetBottom.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetBottom));
                }
            }
        }
    }

    /**
     * Holds one video cell. A click on the card passes the card view itself, which carries the
     * position tag set during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener {
        final TextView mVideoTextView;
        final WrapContentDraweeView mImageViewItem;
        final YouTubePlayerView mYoutube;
        final ImageView mButtonPlay;
        final RelativeLayout cardView;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mVideoTextView = (TextView) itemView.findViewById(R.id.video_text_view);
            mImageViewItem = (WrapContentDraweeView) itemView.findViewById(R.id.imageViewItem);
            mYoutube=  (YouTubePlayerView) itemView.findViewById(R.id.youtube);
            mButtonPlay= (ImageView) itemView.findViewById(R.id.btn_play);

            cardView = (RelativeLayout) itemView.findViewById(R.id.video_cell);
            // Layouts without the video_cell id get no click handler.
            if (cardView != null) {

                cardView.setOnClickListener(view -> mVideoListingClickListener.onVideoListingClicked(cardView));

            }

        }

        /**
         * Any ripple completion received here is forwarded as a listing click, whatever its id.
         */
        @Override
        public void onComplete(RippleView rippleView) {
            switch (rippleView.getId()) {

                default:
                    mVideoListingClickListener.onVideoListingClicked(rippleView);
            }

        }
    }

    /**
     * Holds the footer's views; the spinner color is set once here, not on each bind.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout progressWheelBottomLL;
        public final MaterialProgressBar progressWheelBottom;
        public final RippleView retryButtonRippleView;

        ProgressViewHolder(View v) {
            super(v);
            progressWheelBottomLL = (LinearLayout) v.findViewById(R.id.progressWheelLL);
            progressWheelBottom = (MaterialProgressBar) v.findViewById(R.id.progressWheel);

            progressWheelBottom.setColorSchemeResources(R.color.progress_wheel_color);
            retryButtonRippleView = (RippleView) v.findViewById(R.id.retry_button_ripple_container);
        }
    }

    /**
     * Callbacks for the retry button in the footer and for taps on a video cell.
     */
    public interface VideoListingClickListener {
        public void onRetryButton();

        public void onVideoListingClicked(
                View item
        );


    }
    /**
     * The view-type values only need to differ from each other; getItemViewType returns only these
     * two.
     */
    private class VIEW_TYPES {
        public static final int FOOTER = 3;
        public static final int NORMAL = 2;
    }
}
