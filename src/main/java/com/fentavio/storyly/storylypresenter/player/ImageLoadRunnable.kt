/*
 * Loads a video layer's thumbnail into the view's thumbnail image, and runs once as a pre-draw
 * callback. The URL comes from the layer's thumbnail source. Glide is given the application
 * context rather than the one passed in.
 */
package com.fentavio.storyly.storylypresenter.player

import android.content.Context
import android.view.View

import com.fentavio.storyly.data.StorylyVodLayer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade

internal class ImageLoadRunnable(
    view: View,
    private val storyVideoView: StoryVideoView,
    private val context: Context
) : Runnable {

    override fun run() {
        val thumbnailUrl = storyVideoView
            .storylyLayer
            .run {
                when (thumbnailSource) {
                    // A path source joins the group's base URL with the layer's relative path.
                    // Other sources use the layer's own URL.
                    StorylyVodLayer.ThumbnailSourceType.ThumbnailPath -> "${storyVideoView.storylyGroupItem.baseUrl}$thumbnailPath"
                    else -> thumbnailUrl
                }
            }

        // The loaded image fades in over 100 ms instead of appearing at once.
        Glide
            .with(context.applicationContext)
            .load(thumbnailUrl)
            .transition(withCrossFade(100))
            .into(storyVideoView.thumbnail)
    }
}
