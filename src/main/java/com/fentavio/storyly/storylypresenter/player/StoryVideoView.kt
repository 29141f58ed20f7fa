/*
 * Shows one story's video layer: a thumbnail image under a texture view that ExoPlayer renders
 * into, with a replay/next overlay on top. The host sets storylyLayer and the callbacks, then
 * calls load, which builds and prepares the player. Play, pause and the seek methods act only once
 * that player exists. A listener maps player states to the buffer, ready and completion callbacks.
 * On the first ready state it starts a once-a-second position timer. For VOD groups, the end of
 * playback shows the overlay and auto-advances after 5 seconds. reset undoes all of this and
 * returns the view to idle.
 */
package com.fentavio.storyly.storylypresenter.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.OneShotPreDrawListener

import com.fentavio.storyly.R
import com.fentavio.storyly.StoryGroupType
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StorylyItem
import com.fentavio.storyly.data.StorylyVodLayer
import com.fentavio.storyly.q.VodPostScreenBinding
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import com.synera.android.network.ApiClient

import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
internal class StoryVideoView(
    context: Context,
    val storylyItem: StorylyItem,
    val storylyGroupItem: StoryGroup
) : BaseLayerView(context) {

    /**
     * Host-supplied callbacks must each be assigned before load, because the listener and overlay
     * buttons call them unguarded and reading an unset lateinit throws.
     */
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onTimeUpdated: (Long, Long) -> Unit
    internal lateinit var onSessionTimeUpdated: (Long) -> Unit
    internal lateinit var onVideoReady: (Int) -> Unit
    /**
     * Must be set before load and before the first pre-draw, when the thumbnail runnable reads its
     * thumbnail source.
     */
    lateinit var storylyLayer: StorylyVodLayer
    internal lateinit var onReplayClicked: () -> Unit
    internal lateinit var onNextClicked: (Boolean) -> Unit

    /**
     * Null until load builds it and again after reset, so playback and seek methods do nothing in
     * between.
     */
    internal var player: ExoPlayer? = null

    /**
     * Latest reported video dimensions; while null, the texture view measures like a plain
     * TextureView.
     */
    internal var videoSize: VideoSize? = null

    val thumbnail = ImageView(context).apply {
        setBackgroundColor(Color.BLACK)
        isEnabled = false
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    private val videoView = ResizingTextureView(context).apply {
        isEnabled = false
    }

    private val replayOverlay = ReplayNextOverlay(context)

    /**
     * Last state seen by the listener, set back to STATE_IDLE by reset.
     */
    var playerState =
        Player.STATE_IDLE

    /**
     * Both handlers post to the main looper and are created on first use.
     */
    private val timerHandler: Handler by lazy(TimerHandlerFactory)
    private val timerRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (player == null) {
                    return
                }

                // Reports the current position, then posts itself again every
                // 1000 ms until reset removes it.
                onSessionTimeUpdated(player?.currentPosition ?: 0)
                timerHandler?.postDelayed(this, 1000)
            }
        }
    }

    private val postScreenTimeoutHandler: Handler by lazy(PostScreenHandlerFactory)

    var elapsedTime: Long = 0

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(thumbnail, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
        addView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
        addView(replayOverlay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })

        // Defers thumbnail loading until just before the first draw, when storylyLayer is expected
        // to be assigned.
        val imageLoadRunnable = ImageLoadRunnable(this, this, context)
        OneShotPreDrawListener.add(this, imageLoadRunnable)
    }

    /**
     * Creates and prepares the player for the layer's video; storylyLayer and the callbacks must be
     * set first. The post screen is shown at the end of a VOD group's video.
     */
    internal fun load() {
        // A path source joins the group base URL with the relative path, and other sources use the
        // layer URL. If that URL is null, load returns without creating a player.
        val url = when (storylyLayer.videoSource) {
            StorylyVodLayer.VideoSourceType.VideoPath -> "${storylyGroupItem.baseUrl}${storylyLayer.videoPath}"
            else -> storylyLayer.videoUrl
        } ?: return
        player = SimpleExoPlayer.Builder(context).build().also { p ->
            p.setVideoTextureView(videoView)
            p.addListener(object : Player.Listener {
                // A per-player flag, so onVideoReady and the timer fire only on the first
                // STATE_READY, not after every rebuffer or seek.
                private var ready = false

                override fun onVideoSizeChanged(size: VideoSize) {
                    videoSize = size
                    // Forces a re-measure so ResizingTextureView applies the new aspect ratio.
                    videoView.requestLayout()
                }

                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_BUFFERING -> onBufferStart()
                        Player.STATE_READY -> {
                            onBufferEnd()
                            if (!ready) {
                                ready = true
                                onVideoReady(p.duration.toInt())
                                timerHandler.post(timerRunnable)
                            }
                        }
                        Player.STATE_ENDED -> {
                            onCompleted()
                            // Only VOD groups get the post screen. 5000 ms later it advances as if
                            // next were pressed, but passes false where a tap passes true.
                            if (storylyGroupItem.type == StoryGroupType.Vod) {
                                replayOverlay.visibility = View.VISIBLE
                                postScreenTimeoutHandler.postDelayed({ onNextClicked(false) }, 5000)
                            }
                        }
                    }
                    // Recorded after the callbacks run, so during them playerState still holds the
                    // previous state.
                    playerState = state
                }
            })
            p.setMediaItem(MediaItem.fromUri(ApiClient.localUrl(url)))
            // prepare starts loading media, but playback waits until play sets playWhenReady.
            p.prepare()
        }
    }

    override fun onSafeFrameChanged(safeFrame: SafeFrame) {}

    override fun play() {
        player?.playWhenReady = true
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun rewind() {
        // Jumps back 10 s, clamped at 0: from 4,000 ms it goes to 0, and from 25,000 ms to 15,000.
        player?.let { p ->
            p.seekTo(max(p.currentPosition - 10_000, 0))
        }
    }

    /**
     * Jumps ahead 10 s, clamped to the duration: at 55,000 ms in a 60,000 ms video it seeks to
     * 60,000.
     */
    override fun fastForward() {
        player?.let { p ->
            p.seekTo(min(p.currentPosition + 10_000, p.duration))
        }
    }

    /**
     * percent is out of 100, so 25 on a 60,000 ms video seeks to 15,000 ms; no clamping is applied
     * here.
     */
    override fun seekToPercent(percent: Int) {
        player?.let { p ->
            p.seekTo((p.duration * (percent * 0.01)).toLong())
        }
    }

    override fun reset() {
        // Cancels the position timer and any pending auto-advance first, so no posted task runs
        // after the player is gone.
        timerHandler.removeCallbacks(timerRunnable)
        postScreenTimeoutHandler.removeCallbacksAndMessages(null)
        if (player?.isPlaying == true) {
            player?.stop()
        }

        videoSize = null
        // Released and nulled, so the next load builds a new player whose listener has a fresh
        // ready flag.
        player?.release()
        player = null

        elapsedTime = 0L
        replayOverlay.visibility = View.GONE

        playerState = Player.STATE_IDLE

        thumbnail.visibility = View.INVISIBLE
    }

    private inner class ResizingTextureView(context: Context) : TextureView(context) {
        // Keeps the video's aspect ratio within the space of the enclosing view
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Before a size is known, falls back to default TextureView measuring.
            val videoSize = videoSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // The box is the smaller of the offered spec and the parent's measured size in each
            // dimension.
            var maxWidth = min(MeasureSpec.getSize(widthMeasureSpec), this@StoryVideoView.measuredWidth)
            var maxHeight = min(MeasureSpec.getSize(heightMeasureSpec), this@StoryVideoView.measuredHeight)

            // Keeps the box's shorter side and derives the other from the video ratio: a 1080x1920
            // box with 1920x1080 video measures 1080x607.
            if (maxWidth <= maxHeight) {
                maxHeight = (maxWidth * (videoSize.height.toDouble() / videoSize.width)).toInt()
            } else {
                maxWidth = (maxHeight * (videoSize.width.toDouble() / videoSize.height)).toInt()
            }

            setMeasuredDimension(maxWidth, maxHeight)
        }
    }

    private inner class ReplayNextOverlay(context: Context) : RelativeLayout(context) {
        init {
            // The inflated layout is added centred at its content size, inside a full-size overlay
            // that stays hidden until playback ends.
            val binding = VodPostScreenBinding.inflate(LayoutInflater.from(context))
            visibility = View.GONE
            setBackgroundColor(Color.parseColor("#B3000000"))

            val repeatButton = binding.vodReplay
            val nextButton = binding.vodNext

            binding.root.let { view ->
                addView(
                    view, RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(CENTER_IN_PARENT)
                    }
                )
            }

            // Cancelling the timeout first stops the 5 s auto-advance from firing during the
            // replay, which then restarts from 0.
            repeatButton.setOnClickListener {
                onReplayClicked()
                postScreenTimeoutHandler?.removeCallbacksAndMessages(null)
                visibility = View.GONE
                player?.seekTo(0)
                player?.playWhenReady = true
            }

            // Cancels the auto-advance so onNextClicked is not called a second time, then passes
            // true, unlike the timeout's false.
            nextButton.setOnClickListener {
                postScreenTimeoutHandler?.removeCallbacksAndMessages(null)
                onNextClicked(true)
            }

            repeatButton.text = context.resources.getString(R.string.st_vod_replay_button_text)
            nextButton.text = context.resources.getString(R.string.st_vod_next_button_text)
        }
    }
}
