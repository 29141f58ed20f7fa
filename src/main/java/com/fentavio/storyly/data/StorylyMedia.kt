package com.fentavio.storyly.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A story's content: its layers drawn in order over the asset image (asset_url, or asset_path under
 * the group's base_url). action_url is handed to the app when a button layer is tapped.
 */
@Serializable
class StorylyMedia(
    @SerialName("layers")
    val layerItems: List<StorylyLayerItem?>? = null,
    @SerialName("asset_path")
    val assetPath: String? = null,
    @SerialName("asset_url")
    val assetUrl: String? = null,
    @SerialName("action_url")
    val actionUrl: String? = null,
    // Creation time in epoch milliseconds, shown by the VOD header
    val timestamp: Long? = null
)

// isEnabled marks a layer whose values come from the template data rows.
@Serializable
class StorylyLayerItem(
    val id: String,
    val content: StorylyLayer? = null,
    @SerialName("is_enabled")
    val isEnabled: Boolean = false
) {
    fun duplicate() = StorylyLayerItem(id, content, isEnabled)
}
