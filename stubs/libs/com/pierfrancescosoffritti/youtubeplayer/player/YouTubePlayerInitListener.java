// Stand-in for the YouTube player view's init listener (outside video service).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer player);
}
