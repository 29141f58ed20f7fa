package com.fentavio.storyly

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Story(
    val id: Int,
    val title: String,
    val name: String?,
    val index: Int,
    val seen: Boolean,
    val currentTime: Long,
    val media: StoryMedia
)

class StoryMedia(
    val type: StoryType,
    val storyComponentList: List<StoryComponent>?,
    val previewUrlList: List<String>?,
    val actionUrl: String?,
    val previewUrl: String?
)

class StoryComponent(val id: String, val type: StoryComponentType)

enum class StoryComponentType { Vod }

enum class StoryType {
    Image, Video, Unknown;

    // Reads "image" / "video" in any case; another name gives Unknown.
    object StoryTypeDeserializer : KSerializer<StoryType> {
        override val descriptor = PrimitiveSerialDescriptor("com.fentavio.storyly.StoryType", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): StoryType =
            decoder.decodeString().let { name -> values().firstOrNull { it.name.equals(name, true) } ?: Unknown }

        override fun serialize(encoder: Encoder, value: StoryType) = encoder.encodeString(value.name.lowercase())
    }
}

class StoryGroup(val id: Int, val title: String, val index: Int, val stories: List<Story>)

@Serializable
enum class StoryGroupType {
    @SerialName("default") Default,
    @SerialName("vod") Vod,
    @SerialName("ad") Ad
}
