// Stand-in for the YouTube player (outside video service): records the video it is asked to load.
package com.pierfrancescosoffritti.youtubeplayer.player;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    final List<a_2> mListeners = new ArrayList<>();
    String mVideoId;
    float mStartSeconds;

    public void b(a_2 listener) {
        mListeners.add(listener);
    }

    public void d(String videoId, float startSeconds) {
        mVideoId = videoId;
        mStartSeconds = startSeconds;
    }
}
