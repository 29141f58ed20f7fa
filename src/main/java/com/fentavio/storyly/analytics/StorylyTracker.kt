package com.fentavio.storyly.analytics

import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StorylyItem
import com.fentavio.storyly.util.StorylyLogger
import kotlinx.serialization.json.JsonObject

internal enum class AnalyticsEvent { ApiLoadFailed, ParseFailed }

// Records the SDK's own events in the log.
internal class StorylyTracker {
    fun track(event: AnalyticsEvent, storyGroup: StoryGroup?, storylyItem: StorylyItem?, properties: JsonObject? = null) {
        StorylyLogger.log("$event group=${storyGroup?.id} story=${storylyItem?.storyId} $properties")
    }
}
