package com.fentavio.storyly.data

import com.fentavio.storyly.StoryGroupType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonBuilder
import com.fentavio.storyly.StoryGroup as PublicStoryGroup

internal val storylyJsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
}

// The stories endpoint's answer.
@Serializable
internal data class StorylyData(
    @SerialName("story_groups")
    var groups: List<StoryGroup>
)

/**
 * One group of the bar. Relative paths (icon_url, layer paths) are joined to base_url. A group with
 * a template is built from the app's template data rows; its title, icon and texts are keys of a row.
 */
@Serializable
internal data class StoryGroup(
    @SerialName("group_id")
    val id: Int,
    var title: String,
    @SerialName("icon_url")
    var iconUrl: String,
    @SerialName("stories")
    var items: List<StorylyItem>,
    val order: Int,
    val type: StoryGroupType = StoryGroupType.Default,
    @SerialName("base_url")
    val baseUrl: String = "",
    @SerialName("thematic_icon_urls")
    val thematicIconUrls: Map<String, String>? = null,
    // Epoch milliseconds after which the group is dropped
    @SerialName("expire_time")
    val expireTime: Long? = null,
    val template: StorylyTemplateItem? = null,
    @SerialName("is_title_template")
    val isTitleTemplate: Boolean = false,
    @SerialName("is_icon_template")
    val isIconTemplate: Boolean = false,
    @SerialName("pinned")
    var isPinned: Boolean = false
) {
    @Transient
    var index: Int = 0

    // True once every story of the group was seen; seen groups sort after the others.
    @Transient
    var isReady: Boolean = false

    fun refresh() {
        isReady = items.all { it.hasSeen }
    }

    fun toStoryGroup() = PublicStoryGroup(id, title, index, items.map { it.toStory() })
}
