package com.fentavio.storyly.filter

import com.fentavio.storyly.data.StorylyItem

/**
 * A filter to filter StorylyItems by their Ids.
 *
 * @property state StorylyItem to be searched.
 */
internal class StateFilter(private val state: StorylyItem) : Function1<StorylyItem, Boolean> {
    override fun invoke(p1: StorylyItem): Boolean {
        // Items match on storyId alone, so other field differences are ignored.
        return p1.storyId == state.storyId
    }
}
