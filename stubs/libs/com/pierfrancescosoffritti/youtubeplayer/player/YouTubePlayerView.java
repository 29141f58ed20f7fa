// Stand-in for the YouTube player view (outside video service, no WebView): an empty frame whose player is ready at once.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    private final YouTubePlayer mPlayer = new YouTubePlayer();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hands the player to the init listener, then tells the listeners it added that it is ready.
     */
    public void f(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        listener.onInitSuccess(mPlayer);
        for (a_2 playerListener : mPlayer.mListeners) {
            playerListener.onReady();
        }
    }

    public void release() {
        mPlayer.mListeners.clear();
    }
}
