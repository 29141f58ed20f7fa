package com.fentavio.storyly.storylypresenter.player

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.data.StorylyItem
import com.fentavio.storyly.data.StorylyLayerItem

// One layer of a shown story; still layers keep the no-op playback calls.
internal open class BaseLayerView(context: Context) : FrameLayout(context) {
    open fun onSafeFrameChanged(safeFrame: SafeFrame) {}
    open fun play() {}
    open fun pause() {}
    open fun rewind() {}
    open fun fastForward() {}
    open fun seekToPercent(percent: Int) {}
    open fun reset() {}
}

// The part of the screen that layers may use, in pixels.
internal class SafeFrame(val width: Int, val height: Int)

// A layer shown for a story; the asset image has no layer item.
internal data class LayerState(val storylyItem: StorylyItem, val layerItem: StorylyLayerItem?)

internal interface PlaybackController {
    fun release(layer: LayerState)
}
