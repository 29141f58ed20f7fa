package com.fentavio.storyly

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fentavio.storyly.analytics.StorylyTracker
import com.fentavio.storyly.data.StorylyDataManager
import com.fentavio.storyly.q.StorylyListViewItemBinding
import com.fentavio.storyly.storylypresenter.StorylyDialog
import com.fentavio.storyly.styling.StorylyTheme
import com.fentavio.storyly.util.ui.BorderView
import com.synera.android.network.ApiClient
import com.fentavio.storyly.data.StoryGroup as GroupData

/**
 * The stories bar: one round icon per group, loaded from the stories endpoint (cached between
 * runs). A tap opens the group's stories full screen.
 */
class StorylyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var storylyListener: StorylyListener? = null

    private val storylyTheme = StorylyTheme()
    private var groups: List<GroupData> = listOf()
    private var templateData: List<Map<String, Any>> = listOf()
    private var dataManager: StorylyDataManager? = null
    private val groupAdapter = GroupAdapter()

    init {
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = groupAdapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setStorylyInit(storylyInit: StorylyInit) {
        val manager = dataManager ?: StorylyDataManager(context, storylyInit, StorylyTracker(), {}, { _, _ -> }).also {
            dataManager = it
            it.onGroupsChanged = { groups -> show(groups) }
            it.storylyUserTemplateData = templateData
        }
        manager.storylyInit = storylyInit
        manager.handleLoadData({ groups, dataSource, _ ->
            show(groups)
            storylyListener?.storylyLoaded(this, groups.map { it.toStoryGroup() }, dataSource)
        }, { message ->
            storylyListener?.storylyLoadFailed(this, message)
        })
    }

    // Rows of template data: each maps a "{placeholder}" of a template group to its value.
    fun w(templateData: List<Map<String, Any>>) {
        this.templateData = templateData
        dataManager?.storylyUserTemplateData = templateData
    }

    private fun show(groups: List<GroupData>) {
        this.groups = groups.toList()
        groupAdapter.notifyDataSetChanged()
    }

    private fun open(index: Int) {
        val dialog = StorylyDialog(this, groups, index) {
            groups.forEach { it.refresh() }
            groupAdapter.notifyDataSetChanged()
        }
        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            storylyListener?.storylyStoryShowFailed(this, e.message ?: "Story couldn't be shown")
        }
    }

    private inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.Holder>() {
        inner class Holder(val binding: StorylyListViewItemBinding, val icon: BorderView) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = StorylyListViewItemBinding.inflate(LayoutInflater.from(parent.context))
            val icon = BorderView(parent.context, null, 0, storylyTheme)
            binding.iconHolder.addView(icon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            return Holder(binding, icon)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val group = groups[position]
            holder.binding.storylyTitle.text = group.title
            holder.binding.pinIconHolder.isVisible = group.isPinned
            holder.binding.ivodIconHolder.isVisible = group.type == StoryGroupType.Vod
            // Seen groups get a grey ring.
            holder.icon.borderColor = if (group.isReady) Color.LTGRAY else storylyTheme.headerIconBorderColor()
            val iconUrl = if (group.iconUrl.startsWith("http")) group.iconUrl else group.baseUrl + group.iconUrl
            Glide.with(context.applicationContext).load(ApiClient.localUrl(iconUrl)).into(holder.icon)
            holder.binding.root.setOnClickListener { open(holder.bindingAdapterPosition) }
        }
    }
}
