/*
 * Builds and drives the header bar of a story viewer. Setting a non-null group on HeaderPresenter
 * inflates either a Vod header or a paged progress-bar header into the holder. Setting an index
 * then pushes the matching story item and index into that header. The host has to assign the
 * lateinit callbacks before it sets the group, and it sets the group before the index. Each header
 * variant shares the base holder's theming, share and close handling and fade in and fade out, and
 * adds its own progress animation or auto-hide timer.
 */
package com.fentavio.storyly.storylypresenter.header

import android.animation.ObjectAnimator
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.fentavio.storyly.R
import com.fentavio.storyly.StoryGroupType
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StorylyItem
import com.fentavio.storyly.q.DefaultHeaderBinding
import com.fentavio.storyly.q.VodHeaderBinding
import com.fentavio.storyly.styling.StorylyConfiguration
import com.fentavio.storyly.styling.StorylyTheme
import com.fentavio.storyly.util.notification.PendingIntentFlags
import com.fentavio.storyly.util.ui.BorderView
import com.bumptech.glide.Glide
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

internal class HeaderPresenter(
    private val holder: ViewGroup,
    private val storylyTheme: StorylyTheme,
    private val storylyConfiguration: StorylyConfiguration
) {
    /**
     * A non-null group tears down and rebuilds the header view, and null is ignored. The observer
     * runs after the new value is stored, so the new holder's init already reads this group. The
     * container is kept GONE while its child is swapped and shown again only once the new root is
     * attached.
     */
    internal var storylyGroupItem: StoryGroup? by Delegates.observable(null) { _, _, group ->
        if (group != null) {
            holder.visibility = View.GONE
            holder.removeAllViews()
            headerView = when (group.type) {
                StoryGroupType.Vod -> {
                    VodHeaderViewHolder(
                        VodHeaderBinding.inflate(
                            LayoutInflater.from(holder.context)
                        )
                    )
                }
                else -> {
                    PagerHeaderViewHolder(
                        DefaultHeaderBinding.inflate(
                            LayoutInflater.from(holder.context)
                        )
                    )
                }
            }
            holder.addView(headerView.parentBinding.root)
            holder.visibility = View.VISIBLE
        }
    }

    /**
     * Requires storylyGroupItem to have been set first, because headerView is lateinit and reading
     * it earlier throws. The holder gets the index before the item, so the pager controller's
     * index is updated before the item observer fires.
     */
    internal var storylyCurrentIndex: Int? by Delegates.observable(null) { _, _, index ->
        if (index != null) {
            headerView.storylyCurrentIndex = storylyCurrentIndex
            val localStoryItem = storylyGroupItem?.items?.get(index)
            headerView.storylyItem = localStoryItem
        }
    }

    lateinit var headerView: HeaderViewHolder
    /**
     * These callbacks must be assigned before storylyGroupItem is set. The pager holder's init
     * forces the lazy PagerController, which reads onTimeCompleted and onTimeUpdated right away.
     */
    lateinit var onClosed: () -> Unit
    lateinit var onShared: () -> Unit
    lateinit var onTimeUpdated: (Long, Long) -> Unit
    lateinit var onTimeCompleted: () -> Unit

    /**
     * Header variant with one progress bar per story, held by PagerController and indexed by its
     * current page.
     */
    inner class PagerHeaderViewHolder(val binding: DefaultHeaderBinding) : HeaderViewHolder(HeaderBinding(binding)) {
        override var storylyCurrentIndex: Int? by Delegates.observable(null) { _, _, _ ->
            pagerController.currentIndex = storylyCurrentIndex
        }

        /**
         * Created lazily, but the init block below touches it, so it exists as soon as the holder
         * is constructed.
         */
        private val pagerController by lazy {
            PagerController(
                binding.linearLayout,
                storylyTheme
            ).apply {
                this.onTimeCompleted = this@HeaderPresenter.onTimeCompleted
                this.onTimeUpdated = this@HeaderPresenter.onTimeUpdated
            }
        }

        init {
            pagerController.groupItem = storylyGroupItem
            // The subtitle is shown only for Ad groups and is hidden for every other type,
            // including a null group.
            binding.subtitleView.isVisible = storylyGroupItem?.type == StoryGroupType.Ad
        }

        /**
         * Animates the current page's bar from its present progress up to 1000. The duration
         * covers only the remaining distance. For example, with progress at 400 and a null
         * duration, the bar moves 400→1000 over 7000 ms. If there is no current page the method
         * returns early, after super has already called show().
         */
        override fun onTimeUpdated(durationMillis: Long?) {
            super.onTimeUpdated(durationMillis)

            val progressBar = pagerController.currentPage?.toInt()?.let {
                pagerController.progresses[it]
            } ?: return

            ObjectAnimator.ofInt(
                progressBar,
                "progress",
                progressBar.progress,
                1000
            ).apply {
                progressBar.attachAnimator(this)
                interpolator = LinearInterpolator()
                // A null duration falls back to 7000 ms.
                duration = durationMillis ?: 7000L
                start()
                progressBar.animator = this
                progressBar.isPaused = false
            }
        }

        /**
         * Only does something for a bar that pause() marked as paused. It restarts the stored
         * animator and then seeks it to the saved play time. Seeking after start() makes the bar
         * continue from the point where it stopped instead of from the beginning.
         */
        override fun resume() {
            super.resume()

            val progressBar =
                pagerController.currentPage?.toInt()?.let { pagerController.progresses[it] }
                    ?: return

            if (progressBar.isPaused) {
                progressBar.animator?.let { animator ->
                    progressBar.attachAnimator(animator)
                    animator.start()
                    animator.currentPlayTime = progressBar.playTime
                    // The saved time is cleared so a later resume without a pause cannot seek to a
                    // stale position.
                    progressBar.playTime = 0L
                    progressBar.isPaused = false
                }
            }
        }

        /**
         * Stores the animator's elapsed time before cancelling it so resume() can seek back to it.
         * The bar is flagged as paused even when it has no animator, and resume() then finds
         * nothing to restart.
         */
        override fun pause() {
            super.pause()
            pagerController.currentPage?.toInt()?.let {
                pagerController.progresses[it]
            }?.apply {
                animator?.let { animator ->
                    playTime = animator.currentPlayTime
                    animator.cancel()
                }
                isPaused = true
            }
        }

        override fun stop() {
            super.stop()
            // Cancels every bar, not just the current one.
            pagerController.progresses.forEach { it.cancel() }
        }

        override fun reset() {
            super.reset()
            pagerController.allReset()
        }
    }

    /**
     * Header variant for Vod groups that shows how long ago the item was created and fades itself
     * out after 3 s of no activity.
     */
    inner class VodHeaderViewHolder(val binding: VodHeaderBinding) :
        HeaderViewHolder(HeaderBinding(binding)) {

        private var handler = Handler(Looper.getMainLooper())

        /**
         * Calls the base setter so the title and share button still update. The age label is
         * hidden by default and appears only when the media has a timestamp.
         */
        override var storylyItem: StorylyItem? by Delegates.observable(null) { _, _, _ ->
            super.storylyItem = storylyItem
            binding.textView.visibility = View.GONE
            storylyItem?.media?.timestamp?.let { timestamp ->
                binding.textView.visibility = View.VISIBLE
                binding.textView.text = binding.root.context.resources.getString(
                    R.string.st_ivod_create_time_text,
                    with(System.currentTimeMillis() - timestamp) {
                        // Picks the largest non-zero unit, checked from weeks down to seconds. For
                        // example, an elapsed 90,000,000 ms gives 0 weeks and 1 day, so the day
                        // string is used with 1. An elapsed 2,700,000 ms gives 0 days and 0 hours,
                        // so the minute string is used with 45.
                        val week = TimeUnit.MILLISECONDS.toDays(this) / 7
                        val day = TimeUnit.MILLISECONDS.toDays(this)
                        val hour = TimeUnit.MILLISECONDS.toHours(this)
                        val minute = TimeUnit.MILLISECONDS.toMinutes(this)
                        val second = TimeUnit.MILLISECONDS.toSeconds(this)
                        when {
                            week > 0 -> binding.root.context.resources.getString(
                                R.string.st_ivod_week,
                                week
                            )
                            day > 0 -> binding.root.context.resources.getString(
                                R.string.st_ivod_day,
                                day
                            )
                            hour > 0 -> binding.root.context.resources.getString(
                                R.string.st_ivod_hour,
                                hour
                            )
                            minute > 0 -> binding.root.context.resources.getString(
                                R.string.st_ivod_minute,
                                minute
                            )
                            else -> binding.root.context.resources.getString(
                                R.string.st_ivod_second,
                                second
                            )
                        }
                    }
                )
            }
        }

        override fun startAutoHide() {
            // Clearing every pending message first means repeated calls restart the 3 s countdown
            // instead of stacking several hide() calls.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ hide() }, 3000L)
        }

        override fun cancelAutoHide() {
            super.cancelAutoHide()

            handler.removeCallbacksAndMessages(null)
        }

        override fun show() {
            // Every show, including the one triggered by onTimeUpdated, re-arms the 3 s auto-hide.
            super.show()

            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ hide() }, 3000L)
        }
    }

    /**
     * Base header holder. It applies the theme, loads the group icon into a BorderView, wires the
     * share and close buttons and owns the fade animations and HeaderState. Its hook methods do
     * nothing until a subclass overrides them.
     */
    open inner class HeaderViewHolder(val parentBinding: HeaderBinding) {
        private val borderView by lazy {
            BorderView(
                parentBinding.root.context,
                null,
                0,
                storylyTheme
            )
        }
        private val closeIcon by lazy {
            ContextCompat.getDrawable(parentBinding.root.context, R.drawable.st_close)
        }
        private val shareIcon by lazy {
            ContextCompat.getDrawable(parentBinding.root.context, R.drawable.st_share_icon)
        }

        internal open var storylyItem: StorylyItem? by Delegates.observable(null) { _, _, _ ->
            parentBinding.titleView.text = storylyItem?.title
            // The share button is shown only when isSharable is exactly true, so a null item or
            // null flag hides it.
            parentBinding.shareButton.isVisible = storylyItem?.isSharable == true
        }

        /**
         * Each assignment reloads the icon. The URL is baseUrl + iconUrl, or iconUrl alone when it
         * starts with "http". If the label maps to an entry in thematicIconUrls, baseUrl + that
         * entry replaces both. With no group, Glide is handed null.
         */
        internal var thematicIconLabel: String? by Delegates.observable(null) { _, _, _ ->
            Glide.with(parentBinding.root.context.applicationContext)
                .load(
                    storylyGroupItem?.let {
                        var iconUrl = it.baseUrl + it.iconUrl
                        if (it.iconUrl.startsWith("http")) {
                            iconUrl = it.iconUrl
                        }
                        val label = thematicIconLabel
                        if (it.thematicIconUrls != null && label != null && it.thematicIconUrls[label] != null) {
                            iconUrl = it.baseUrl + it.thematicIconUrls[label]
                        }
                        iconUrl
                    }
                )
                .into(borderView)
        }

        internal open var storylyCurrentIndex: Int? = null

        /**
         * Has no initializer and is first assigned at the end of init, before anything reads it.
         */
        var state: HeaderState

        open fun onTimeUpdated(durationMillis: Long?) {
            show()
        }

        open fun pause() {
            /* No op. */
        }

        open fun resume() {
            /* No op. */
        }

        open fun stop() {
            /* No op. */
        }

        open fun reset() {
            /* No op. */
        }

        open fun startAutoHide() {
            /* No op. */
        }

        open fun cancelAutoHide() {
            /* No op. */
        }

        open fun show() {
            // Cancelling first stops a running hide. The hide's end action runs only when its
            // animation ends normally, so it cannot set the freshly shown header to GONE.
            parentBinding.root.animate().cancel()
            parentBinding.root.animate()
                .alpha(1.0f)
                .setDuration(400)
                .withStartAction {
                    // The state and visibility change when the fade-in starts, so the view is
                    // visible while its alpha rises.
                    state = HeaderState.NotHiding
                    parentBinding.root.visibility = View.VISIBLE
                }
        }

        open fun hide() {
            parentBinding.root.animate().cancel()
            parentBinding.root.animate()
                .alpha(0.0f)
                .setDuration(400)
                .withStartAction {
                    // The state flips as soon as the fade starts, but the view becomes GONE only
                    // after the 400 ms fade ends.
                    state = HeaderState.NotShowing
                }
                .withEndAction {
                    parentBinding.root.visibility = View.GONE
                }
        }

        init {
            parentBinding.iconImageView.isVisible = storylyTheme.headerStyling().isIconVisible
            parentBinding.titleView.isInvisible = !storylyTheme.headerStyling().isTextVisible
            parentBinding.closeButton.isVisible = storylyTheme.headerStyling().isCloseButtonVisible
            // Theme icons take priority, and the bundled drawables are the fallback when the theme
            // supplies none.
            parentBinding.closeButton.setImageDrawable(storylyTheme.headerStyling().closeButtonIcon ?: closeIcon)
            parentBinding.shareButton.setImageDrawable(storylyTheme.headerStyling().shareButtonIcon ?: shareIcon)
            parentBinding.titleView.setTextColor(storylyTheme.headerTextColor())
            parentBinding.titleView.setTypeface(storylyTheme.headerTypeface())
            parentBinding.iconImageView.addView(
                borderView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            borderView.borderColor = storylyTheme.headerIconBorderColor()
            parentBinding.shareButton.setOnClickListener {
                // Reads the presenter's current index and group, not this holder's own item. If
                // either is missing, the click does nothing.
                this@HeaderPresenter.storylyCurrentIndex?.let { currentIndex ->
                    storylyGroupItem?.items?.get(currentIndex)?.let { storylyItem ->
                        val intent = Intent()
                        intent.setPackage(holder.context.packageName)
                        intent.action = Intent.ACTION_SEND

                        // The broadcast intent is limited to the host package and uses the story
                        // id as its request code. FLAG_UPDATE_CURRENT makes a click for the same
                        // story reuse and update the existing PendingIntent.
                        val pending: PendingIntent =
                            PendingIntent.getBroadcast(
                                holder.context,
                                storylyItem.storyId,
                                intent,
                                PendingIntentFlags.adjustFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                            )

                        val sharingIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(
                                Intent.EXTRA_TEXT,
                                storylyConfiguration.shareText.replace("{story_id}", storylyItem.storyId.toString())
                            )
                            type = "text/plain"
                        }
                        ContextCompat.startActivity(
                            holder.context,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                Intent.createChooser(sharingIntent, null, pending.intentSender)
                            } else {
                                Intent.createChooser(sharingIntent, null)
                            },
                            null
                        )

                        // Runs right after the chooser is launched, before and regardless of what
                        // the user picks.
                        onShared()
                    }
                }
            }
            parentBinding.closeButton.setOnClickListener {
                onClosed()
            }

            // Assigning the label here starts the first icon load while the holder is being built.
            thematicIconLabel = storylyTheme.headerThematicIconLabel()
            state = HeaderState.NotHiding
        }
    }

    /**
     * Adapts the two generated header bindings to one shape so the base holder can work with
     * either. In both, iconView is the share button, imageView is the close button and frameLayout
     * hosts the icon.
     */
    class HeaderBinding(
        val innerBinding: ViewBinding,
        val titleView: TextView,
        val iconImageView: FrameLayout,
        val shareButton: ImageView,
        val closeButton: ImageView
    ) : ViewBinding {
        constructor(_binding: DefaultHeaderBinding) : this(
            _binding,
            _binding.titleView,
            _binding.frameLayout,
            _binding.iconView,
            _binding.imageView
        )

        constructor(_binding: VodHeaderBinding) : this(
            _binding,
            _binding.titleView,
            _binding.frameLayout,
            _binding.iconView,
            _binding.imageView
        )

        /**
         * Delegates to the wrapped binding, so the presenter adds the inflated layout's real root
         * to the holder.
         */
        override fun getRoot(): View {
            return innerBinding.root
        }
    }

    enum class HeaderState {
        /**
         * Set when a hide animation starts.
         */
        NotShowing,
        /**
         * Set when a show animation starts, and also the initial state of every holder.
         */
        NotHiding
    }
}
