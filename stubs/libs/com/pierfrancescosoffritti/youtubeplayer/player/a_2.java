// Stand-in for the YouTube player's listener (outside video service).
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class a_2 {

    public void onReady() {
    }
}
