/*
 * Binds one board item into a card: the image, a title shown only when the name isn't blank, and a
 * countdown to the board's timer end. The board comes from setBoard on the base holder;
 * getTimeLeft turns its end time into milliseconds left, which both the countdown and the click
 * event use. The timer is cancelled on detach and rebuilt on attach, so an off-screen block
 * doesn't tick. The style setters change the margins, corners, shape and aspect ratio of the same
 * card.
 */
package com.synera.android.ui.widgets.home;

import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.generic.RoundingParams;
import com.synera.android.R;
import com.synera.android.Utils.CardUtils;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.StringUtils;
import com.synera.android.Utils.Utils;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.ui.widgets.WrapContentDraweeView;

/**
 * One banner block: image, optional title and, for boards with a campaign end, a countdown.
 * A tap opens the block's key/value target.
 */
public class BlockWidget extends BoardItemViewHolder {

    private final CardView mCardLayout;
    private final WrapContentDraweeView mBlockImage;
    private final TextView mBlockTitle;
    private final TextView mTimerText;
    private final float mCardRadius;
    private CountDownTimer mTimer;

    private BlockWidget(View itemView) {
        super(itemView);
        mCardLayout = (CardView) itemView.findViewById(R.id.card_layout);
        mBlockImage = (WrapContentDraweeView) itemView.findViewById(R.id.block_image);
        mBlockTitle = (TextView) itemView.findViewById(R.id.block_title);
        mTimerText = (TextView) itemView.findViewById(R.id.block_timer);
        // The layout's radius, kept so showCardCorners can restore it after setting 0.
        mCardRadius = mCardLayout.getRadius();
        mBlockImage.setCallingClass(BlockWidget.class.getSimpleName());
        CardUtils.setPreLollipopConfig(mCardLayout);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // mTimer is set only if setupTimer already ran; running it again reads the time
                // left afresh and hides the text if the end passed while detached.
                if (mTimer != null) setupTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mTimer != null) mTimer.cancel();
            }
        });
    }

    public static BlockWidget viewInflate(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_block, parent, false);
        return new BlockWidget(v);
    }

    /** The item's photo with a scheme, "" when it has none. */
    public static String getPhotoUrl(BoardItem item) {
        String photo = Utils.addHttpSchemeIfMissing(item.getPhoto());
        // Never null, because callers pass the result straight to Uri.parse.
        return photo == null ? "" : photo;
    }

    public void setBlockMargin(boolean margin) {
        // The same gap on all four sides, or none.
        int gap = margin ? (int) itemView.getResources().getDimension(R.dimen.w_gap) : 0;
        ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(gap, gap, gap, gap);
    }

    public void showCardCorners(boolean show) {
        mCardLayout.setRadius(show ? mCardRadius : 0);
    }

    /** Round image without card, for the tag slider. */
    public void setCircular() {
        mBlockImage.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        mCardLayout.setCardElevation(0);
        // A transparent background and no elevation leave only the circular image visible.
        mCardLayout.setCardBackgroundColor(0);
    }

    /** aspectRatio = width / height of the block image; 0 keeps the layout's. */
    public void setBlockSize(float aspectRatio) {
        if (aspectRatio > 0) mBlockImage.setAspectRatio(aspectRatio);
    }

    public void setupBlocks(final BoardItem item, final String source) {
        mBlockImage.setImageURI(Uri.parse(getPhotoUrl(item)));
        if (StringUtils.isBlank(item.getName())) {
            mBlockTitle.setVisibility(View.GONE);
        } else {
            mBlockTitle.setVisibility(View.VISIBLE);
            mBlockTitle.setText(item.getName());
        }
        itemView.setOnClickListener(v -> {
            // The event carries the board id, the type and the time left as read at the moment of
            // the tap.
            HomePageEvents.tagBoardItemClicked(item, getBoardId(), getBoardType(), getTimeLeft(), source);
            if (!StringUtils.isBlank(item.getKey()) && !StringUtils.isBlank(item.getValue()))
                HomePageRedirectionUtil.redirect(v.getContext(), item.getName(), item.getKey(), item.getValue());
        });
    }

    private Long getTimeLeft() {
        Long end = mBoard != null ? mBoard.getTimer() : null;
        // Null when the board or its end time is missing or already passed; an end 90000 ms from
        // now gives 90000.
        return end != null && end > System.currentTimeMillis() ? end - System.currentTimeMillis() : null;
    }

    /** Counts down to the board's campaign end; hidden when there is none or it has passed. */
    public void setupTimer() {
        // Cancelled first, so rebinding or reattaching never leaves two timers writing to the same
        // text.
        if (mTimer != null) mTimer.cancel();
        Long left = getTimeLeft();
        if (left == null) {
            mTimerText.setVisibility(View.GONE);
            return;
        }
        mTimerText.setVisibility(View.VISIBLE);
        // Ticks once a second over the time left and hides the text when it reaches zero.
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimerText.setText(itemView.getContext().getString(R.string.ends_in, Utils.getTimeRemaining(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                mTimerText.setVisibility(View.GONE);
            }
        }.start();
    }
}
