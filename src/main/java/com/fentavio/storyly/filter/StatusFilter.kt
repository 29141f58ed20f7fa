package com.fentavio.storyly.filter

import com.fentavio.storyly.data.StoryGroup

/**
 * A filter to filter StoryGroups by their Ids.
 *
 * @property status StoryGroup to be searched.
 */
internal class StatusFilter(private val status: StoryGroup) :
    Function1<StoryGroup, Boolean> {
    override fun invoke(p1: StoryGroup): Boolean {
        // Groups match on id alone; their other fields are ignored.
        return p1.id == status.id
    }
}
