package com.fentavio.storyly

import com.fentavio.storyly.analytics.StorylyEvent

interface StorylyListener {
    fun storylyLoaded(storylyView: StorylyView, storyGroupList: List<StoryGroup>, dataSource: StorylyDataSource)
    fun storylyLoadFailed(storylyView: StorylyView, errorMessage: String)
    fun storylyActionClicked(storylyView: StorylyView, story: Story)
    fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?, storyComponent: StoryComponent?)
    fun storylyStoryShown(storylyView: StorylyView)
    fun storylyStoryShowFailed(storylyView: StorylyView, errorMessage: String)
    fun storylyStoryDismissed(storylyView: StorylyView)
    fun storylyUserInteracted(storylyView: StorylyView, storyGroup: StoryGroup, story: Story, storyComponent: StoryComponent)
}

// Local: the cached response; API: the stories endpoint's answer.
enum class StorylyDataSource { Local, API }
