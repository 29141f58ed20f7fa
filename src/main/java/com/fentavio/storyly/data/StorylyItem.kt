/*
 * Describes one story decoded from JSON with snake_case keys, its type read by StoryType's
 * deserializer and its end date turned into epoch milliseconds when the item is built. Fields in
 * the class body hold playback state (position, session time, seen flag) that the constructor
 * doesn't set. deepCopy builds an independent copy with duplicated layer items, and toStory maps
 * the item to the Story model.
 */
package com.fentavio.storyly.data

import com.fentavio.storyly.Story
import com.fentavio.storyly.StoryComponent
import com.fentavio.storyly.StoryMedia
import com.fentavio.storyly.StoryType
import com.fentavio.storyly.util.getDateFormat
import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StorylyItem(
    @SerialName("story_id")
    var storyId: Int,
    val media: StorylyMedia,
    var duration: Long,
    var title: String,
    var order: Int,
    @Serializable(with = StoryType.StoryTypeDeserializer::class)
    val type: StoryType,
    val name: String? = null,
    @SerialName("preview_path")
    var previewPath: String? = null,
    @SerialName("end_date")
    val endDate: String? = null,
    @SerialName("is_sharable")
    val isSharable: Boolean? = null,
    @SerialName("is_template_story_title")
    var isTemplateStoryTitle: Boolean = false
) {
    var currentTime: Long = 0L
    var sessionTime: Long = 0L
    var hasSeen: Boolean = false

    // End date in epoch milliseconds; a parse failure is not caught
    val endTime: Long? = if (endDate != null) {
        getDateFormat().parse(endDate)?.time
    } else null

    // Copies the item with copied layer items; keeps currentTime and hasSeen, not sessionTime
    fun deepCopy(): StorylyItem {
        // A null layer list becomes an empty list here, so toStory on the copy yields empty
        // components and preview URLs rather than null. Null entries stay null.
        val copiedLayerItems = ArrayList(media.layerItems?.map { it?.duplicate() } ?: emptyList())
        val copy = StorylyItem(
            storyId,
            StorylyMedia(copiedLayerItems, media.assetPath, media.assetUrl),
            duration,
            title,
            order,
            type,
            name,
            previewPath,
            endDate,
            isSharable,
            isTemplateStoryTitle
        )
        copy.currentTime = currentTime
        copy.hasSeen = hasSeen
        return copy
    }

    fun toStory(): Story {
        // Only MediaLayer and TextLayer entries add a URL, and any entry that yields null is
        // dropped, so [MediaLayer, null, other] gives one URL. A null layer list gives null.
        val previewUrls = this.media.layerItems?.mapNotNull {
            when {
                it?.content is MediaLayer -> {
                    (it.content as MediaLayer).url
                }
                it?.content is TextLayer -> {
                    (it.content as TextLayer).url
                }
                else -> null
            }
        }?.toMutableList()

        // Components are null only for a null layer list. Otherwise each non-null content is
        // converted together with its own item.
        val components: MutableList<StoryComponent>? = if (this.media.layerItems == null) {
            null
        } else {
            this.media.layerItems.mapNotNull {
                it?.content?.toStoryComponent(it)
            }.toMutableList()
        }

        // Only hasSeen and currentTime carry state over. Duration, sessionTime and endTime are not
        // passed to Story.
        return Story(
            storyId,
            title,
            name,
            order,
            hasSeen,
            currentTime,
            StoryMedia(
                type,
                components,
                previewUrls,
                media.actionUrl,
                previewPath
            )
        )
    }
}
