package com.fentavio.storyly.storylypresenter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fentavio.storyly.StorylyView
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.q.StoryGroupViewItemBinding
import com.fentavio.storyly.q.StorylyDialogBinding

// Full screen story viewer: opens at one group and goes on to the next groups.
internal class StorylyDialog(
    private val storylyView: StorylyView,
    private val groups: List<StoryGroup>,
    private var groupIndex: Int,
    onDismissed: () -> Unit
) : Dialog(storylyView.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
    private val presenter: StorylyPresenter

    init {
        val binding = StorylyDialogBinding.inflate(LayoutInflater.from(context))
        val page = StoryGroupViewItemBinding.inflate(LayoutInflater.from(context))
        binding.holder.addView(page.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(binding.root)
        presenter = StorylyPresenter(page, storylyView) { completed ->
            if (completed && groupIndex + 1 < groups.size) presenter.start(groups[++groupIndex]) else dismiss()
        }
        setOnShowListener {
            presenter.start(groups[groupIndex])
            storylyView.storylyListener?.storylyStoryShown(storylyView)
        }
        setOnDismissListener {
            presenter.stop()
            storylyView.storylyListener?.storylyStoryDismissed(storylyView)
            onDismissed()
        }
    }
}
