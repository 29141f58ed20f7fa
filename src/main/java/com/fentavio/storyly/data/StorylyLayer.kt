package com.fentavio.storyly.data

import com.fentavio.storyly.StoryComponent
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// A layer's "type" key picks its class.
@Serializable(with = StorylyLayerSerializer::class)
abstract class StorylyLayer {
    // The component reported to the app for this layer; layers without one give null.
    open fun toStoryComponent(storylyLayerItem: StorylyLayerItem): StoryComponent? = null

    companion object {
        // The base class has no serial fields, so nothing is written before a subclass's own.
        @Suppress("UNUSED_PARAMETER")
        internal fun `write$Self`(self: StorylyLayer, output: CompositeEncoder, serialDesc: SerialDescriptor) {}
    }
}

internal object StorylyLayerSerializer : JsonContentPolymorphicSerializer<StorylyLayer>(StorylyLayer::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<StorylyLayer> =
        when (val type = element.jsonObject["type"]?.jsonPrimitive?.content) {
            "vod" -> StorylyVodLayer.Serializer
            "media" -> MediaLayer.serializer()
            "text" -> TextLayer.serializer()
            "title" -> TitleLayer.serializer()
            "button" -> ButtonLayer.serializer()
            "link" -> LinkLayer.serializer()
            "color" -> ColorLayer.serializer()
            else -> throw SerializationException("Unknown layer type $type")
        }
}

// url is an image of the text, when the server renders one.
@Serializable
internal data class TextLayer(var text: String, val url: String? = null) : StorylyLayer()

@Serializable
internal data class TitleLayer(var text: String) : StorylyLayer()

@Serializable
internal data class ButtonLayer(var label: String, var url: String) : StorylyLayer()

@Serializable
internal data class LinkLayer(var url: String) : StorylyLayer()

// "#RRGGBB" or "#AARRGGBB" filling the story behind the later layers
@Serializable
internal data class ColorLayer(var color: String) : StorylyLayer()

// An image from url, or from url under the group's base_url when media_type is image_path.
@Serializable
internal data class MediaLayer(
    @SerialName("media_type")
    val type: MediaType = MediaType.ImageUrl,
    var url: String
) : StorylyLayer() {
    @Serializable
    enum class MediaType {
        @SerialName("image_url") ImageUrl,
        @SerialName("image_path") ImagePath
    }
}
