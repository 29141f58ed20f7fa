package com.fentavio.storyly.storylypresenter

import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.fentavio.storyly.StoryComponent
import com.fentavio.storyly.StorylyView
import com.fentavio.storyly.analytics.StorylyEvent
import com.fentavio.storyly.data.ButtonLayer
import com.fentavio.storyly.data.ColorLayer
import com.fentavio.storyly.data.MediaLayer
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StorylyItem
import com.fentavio.storyly.data.StorylyVodLayer
import com.fentavio.storyly.data.TextLayer
import com.fentavio.storyly.data.TitleLayer
import com.fentavio.storyly.q.StoryGroupViewItemBinding
import com.fentavio.storyly.storylypresenter.header.HeaderPresenter
import com.fentavio.storyly.storylypresenter.player.BaseLayerView
import com.fentavio.storyly.storylypresenter.player.LayerState
import com.fentavio.storyly.storylypresenter.player.PlayAllFunction
import com.fentavio.storyly.storylypresenter.player.PlaybackController
import com.fentavio.storyly.storylypresenter.player.StoryVideoView
import com.fentavio.storyly.styling.StorylyConfiguration
import com.fentavio.storyly.styling.StorylyTheme
import com.synera.android.network.ApiClient

/**
 * Shows the stories of one group on a page: header, then the story's layers. A tap on the left third
 * goes back, elsewhere forward; holding pauses. onFinished(true) when the last story ended,
 * onFinished(false) when closed.
 */
internal class StorylyPresenter(
    private val binding: StoryGroupViewItemBinding,
    private val storylyView: StorylyView,
    private val onFinished: (Boolean) -> Unit
) : PlaybackController {
    enum class State { Initiated, Started, Paused, Stopped }

    internal var state = State.Initiated
    private lateinit var group: StoryGroup
    private var index = 0
    private val layerViews = LinkedHashMap<LayerState, BaseLayerView>()
    private val context = binding.root.context

    internal val headerPresenter = HeaderPresenter(binding.stHeaderViewHolder, StorylyTheme(), StorylyConfiguration()).apply {
        onClosed = { onFinished(false) }
        onShared = { event(StorylyEvent.StoryShared) }
        onTimeUpdated = { current, _ -> group.items[index].currentTime = current }
        onTimeCompleted = { next() }
    }

    init {
        var downTime = 0L
        binding.storylyLayerView.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = motionEvent.eventTime
                    pause()
                }
                MotionEvent.ACTION_UP -> when {
                    motionEvent.eventTime - downTime > 300 -> resume()
                    motionEvent.x < view.width / 3 -> show(maxOf(index - 1, 0))
                    else -> next()
                }
                MotionEvent.ACTION_CANCEL -> resume()
            }
            true
        }
    }

    fun start(storyGroup: StoryGroup) {
        group = storyGroup
        index = maxOf(storyGroup.items.indexOfFirst { !it.hasSeen }, 0)
        headerPresenter.storylyGroupItem = storyGroup
        event(StorylyEvent.StoryGroupOpened)
        show(index)
    }

    private fun next() {
        if (index + 1 < group.items.size) show(index + 1) else onFinished(true)
    }

    private fun show(storyIndex: Int) {
        layerViews.keys.toList().forEach { release(it) }
        index = storyIndex
        val item = group.items[storyIndex]
        item.hasSeen = true
        headerPresenter.storylyCurrentIndex = storyIndex
        binding.loadingLayout.isVisible = false
        (item.media.assetUrl ?: item.media.assetPath?.let { group.baseUrl + it })?.let {
            add(LayerState(item, null), imageLayer(it))
        }
        var hasVideo = false
        item.media.layerItems?.filterNotNull()?.forEach { layerItem ->
            val view = when (val layer = layerItem.content) {
                is StorylyVodLayer -> {
                    hasVideo = true
                    videoLayer(item, layer, layer.toStoryComponent(layerItem))
                }
                is MediaLayer -> imageLayer(if (layer.type == MediaLayer.MediaType.ImagePath) group.baseUrl + layer.url else layer.url)
                is TextLayer -> textLayer(layer.text, Gravity.CENTER, 24f)
                is TitleLayer -> textLayer(layer.text, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 28f)
                is ButtonLayer -> textLayer(layer.label, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 18f) {
                    it.setBackgroundColor(Color.WHITE)
                    it.setTextColor(Color.BLACK)
                    it.setOnClickListener { storylyView.storylyListener?.storylyActionClicked(storylyView, item.toStory()) }
                }
                is ColorLayer -> BaseLayerView(context).apply { setBackgroundColor(Color.parseColor(layer.color)) }
                else -> null
            } ?: return@forEach
            add(LayerState(item, layerItem), view)
        }
        state = State.Started
        // A video story's time starts once its duration is known.
        if (!hasVideo) headerPresenter.headerView.onTimeUpdated(item.duration)
        PlayAllFunction(layerViews)
        event(StorylyEvent.StoryViewed)
    }

    private fun add(layer: LayerState, view: BaseLayerView) {
        layerViews[layer] = view
        binding.storylyLayerView.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    private fun imageLayer(url: String) = BaseLayerView(context).apply {
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(image, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        Glide.with(context.applicationContext).load(ApiClient.localUrl(url)).into(image)
    }

    // Top and bottom texts keep clear of the header and the screen edge.
    private fun textLayer(text: String, gravity: Int, size: Float, style: (TextView) -> Unit = {}) = BaseLayerView(context).apply {
        val margin = (96 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            this.text = text
            textSize = size
            setTextColor(Color.WHITE)
            setPadding(margin / 3, margin / 6, margin / 3, margin / 6)
            style(this)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity).apply {
            setMargins(0, margin, 0, margin)
        })
    }

    private fun videoLayer(item: StorylyItem, layer: StorylyVodLayer, component: StoryComponent) =
        StoryVideoView(context, item, group).apply {
            storylyLayer = layer
            onBufferStart = {
                binding.loadingLayout.isVisible = true
                headerPresenter.headerView.pause()
            }
            onBufferEnd = {
                binding.loadingLayout.isVisible = false
                headerPresenter.headerView.resume()
            }
            onVideoReady = { duration -> headerPresenter.headerView.onTimeUpdated(duration.toLong()) }
            onCompleted = {}
            onSessionTimeUpdated = { item.sessionTime = it }
            onReplayClicked = {
                storylyView.storylyListener?.storylyUserInteracted(storylyView, group.toStoryGroup(), item.toStory(), component)
            }
            onNextClicked = { next() }
            load()
        }

    private fun pause() {
        HeaderRefreshAction(this)()
        state = State.Paused
        layerViews.values.forEach { it.pause() }
    }

    private fun resume() {
        if (state != State.Paused) return
        state = State.Started
        headerPresenter.headerView.resume()
        PlayAllFunction(layerViews)
    }

    fun stop() {
        state = State.Stopped
        layerViews.keys.toList().forEach { release(it) }
        headerPresenter.headerView.stop()
        event(StorylyEvent.StoryGroupClosed)
    }

    override fun release(layer: LayerState) {
        layerViews.remove(layer)?.let {
            it.reset()
            binding.storylyLayerView.removeView(it)
        }
    }

    private fun event(event: StorylyEvent) {
        storylyView.storylyListener?.storylyEvent(storylyView, event, group.toStoryGroup(), group.items[index].toStory(), null)
    }
}
