/*
 * Describes a video layer placed by x, y, w, h and rotation, with an optional URL or path for the
 * video and another pair for its thumbnail. At construction, two source flags are derived from
 * which of those strings are non-null. Only the nested Serializer can later overwrite them.
 * Deserialize accepts both sequential and keyed formats and records which indices arrived in a bit
 * mask. It rejects input that lacks any geometry field, then builds the layer and applies any
 * decoded source flags over the derived ones. Serialize leaves out optional elements that still
 * equal their defaults, so a round trip rebuilds them.
 */
package com.fentavio.storyly.data

import com.fentavio.storyly.StoryComponent
import com.fentavio.storyly.StoryComponentType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * The custom Serializer below defines the wire format, including the snake_case names for the URL
 * and path fields.
 */
@Serializable(with = StorylyVodLayer.Serializer::class)
internal data class StorylyVodLayer(
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    var videoUrl: String? = null,
    var videoPath: String? = null,
    var thumbnailUrl: String? = null,
    var thumbnailPath: String? = null,
    val rotation: Float = 0f
) : StorylyLayer() {

    /**
     * Evaluated once, after the constructor parameters are stored, so a URL wins over a path. For
     * example, videoUrl null and videoPath "a" gives VideoPath, and both null falls back to
     * VideoUrl. Changing videoUrl or videoPath later does not recompute this value.
     */
    var videoSource: VideoSourceType = if (videoUrl != null) {
        VideoSourceType.VideoUrl
    } else if (videoPath != null) {
        VideoSourceType.VideoPath
    } else {
        VideoSourceType.VideoUrl
    }
        /**
         * The private setter still lets the nested Serializer assign the decoded value, because
         * nested declarations see the outer class's private members.
         */
        private set

    /**
     * Uses the same precedence as videoSource, applied to the thumbnail strings: URL first, then
     * path, and ThumbnailUrl when both are null.
     */
    var thumbnailSource: ThumbnailSourceType = if (thumbnailUrl != null) {
        ThumbnailSourceType.ThumbnailUrl
    } else if (thumbnailPath != null) {
        ThumbnailSourceType.ThumbnailPath
    } else {
        ThumbnailSourceType.ThumbnailUrl
    }
        private set

    /**
     * Uses only the item's id and the fixed Vod type. None of this layer's geometry or media
     * fields reach the component.
     */
    override fun toStoryComponent(storylyLayerItem: StorylyLayerItem): StoryComponent {
        return StoryComponent(storylyLayerItem.id, StoryComponentType.Vod)
    }

    enum class VideoSourceType {
        VideoUrl,
        VideoPath
    }

    enum class ThumbnailSourceType {
        ThumbnailUrl,
        ThumbnailPath
    }

    /**
     * Relies on kotlinx.serialization internal APIs such as GeneratedSerializer and
     * throwMissingFieldException, which is why it opts in.
     */
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<StorylyVodLayer> {
        /**
         * Element order fixes the indices 0 to 10 used by childSerializers, deserialize and
         * serialize, so all four must change together. The two source flags are elements 9 and 10
         * even though they are not constructor parameters.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavio.storyly.data.StorylyVodLayer", this, 11).apply {
            addElement("x", isOptional = false)
            addElement("y", isOptional = false)
            addElement("w", isOptional = false)
            addElement("h", isOptional = false)
            addElement("video_url", isOptional = true)
            addElement("video_path", isOptional = true)
            addElement("thumbnail_url", isOptional = true)
            addElement("thumbnail_path", isOptional = true)
            addElement("rotation", isOptional = true)
            addElement("videoSource", isOptional = true)
            addElement("thumbnailSource", isOptional = true)
        }

        /**
         * Must line up index for index with the descriptor. The four strings are nullable, while
         * rotation and the enums are not.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                Float.serializer(),
                Float.serializer(),
                Float.serializer(),
                Float.serializer(),
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                Float.serializer(),
                EnumSerializer("com.fentavio.storyly.data.StorylyVodLayer.VideoSourceType", VideoSourceType.values()),
                EnumSerializer("com.fentavio.storyly.data.StorylyVodLayer.ThumbnailSourceType", ThumbnailSourceType.values())
            )
        }

        /**
         * The locals start at the constructor's defaults, so any optional element that is absent
         * from the input keeps its default.
         */
        override fun deserialize(decoder: Decoder): StorylyVodLayer {
            var x = 0f
            var y = 0f
            var w = 0f
            var h = 0f
            var videoUrl: String? = null
            var videoPath: String? = null
            var thumbnailUrl: String? = null
            var thumbnailPath: String? = null
            var rotation = 0f
            // These stay null unless decoded, which lets the code below tell "not sent" apart from
            // a real enum value.
            var videoSource: VideoSourceType? = null
            var thumbnailSource: ThumbnailSourceType? = null
            // Bit mask of the element indices that were read
            var seen = 0

            val desc = descriptor
            val composite: CompositeDecoder = decoder.beginStructure(desc)
            // When the format promises every element in descriptor order, all 11 are read without
            // asking for indices.
            if (composite.decodeSequentially()) {
                x = composite.decodeFloatElement(desc, 0)
                y = composite.decodeFloatElement(desc, 1)
                w = composite.decodeFloatElement(desc, 2)
                h = composite.decodeFloatElement(desc, 3)
                videoUrl = composite.decodeNullableSerializableElement(
                    desc,
                    4,
                    String.serializer(),
                    videoUrl
                )
                videoPath = composite.decodeNullableSerializableElement(
                    desc,
                    5,
                    String.serializer(),
                    videoPath
                )
                thumbnailUrl = composite.decodeNullableSerializableElement(
                    desc,
                    6,
                    String.serializer(),
                    thumbnailUrl
                )
                thumbnailPath = composite.decodeNullableSerializableElement(
                    desc,
                    7,
                    String.serializer(),
                    thumbnailPath
                )
                rotation = composite.decodeFloatElement(desc, 8)
                videoSource = composite.decodeSerializableElement(
                    desc,
                    9,
                    EnumSerializer(
                        "com.fentavio.storyly.data.StorylyVodLayer.VideoSourceType",
                        VideoSourceType.values()
                    ),
                    videoSource
                )
                thumbnailSource = composite.decodeSerializableElement(
                    desc,
                    10,
                    EnumSerializer(
                        "com.fentavio.storyly.data.StorylyVodLayer.ThumbnailSourceType",
                        ThumbnailSourceType.values()
                    ),
                    thumbnailSource
                )
                // 2047 is 0x7FF, with bits 0 through 10 set, marking all 11 elements as seen.
                seen = 2047
            } else {
                // For keyed input, the loop asks for the next index until DECODE_DONE. Each branch
                // sets bit 1 shl index; for example, rotation at index 8 sets 0x100.
                loop@ while (true) {
                    // If a key repeats, the later value overwrites the earlier one. The nullable
                    // decoders also receive the earlier value as their old value.
                    when (val i = composite.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            x = composite.decodeFloatElement(desc, 0)
                            seen = seen or 0x1
                        }
                        1 -> {
                            y = composite.decodeFloatElement(desc, 1)
                            seen = seen or 0x2
                        }
                        2 -> {
                            w = composite.decodeFloatElement(desc, 2)
                            seen = seen or 0x4
                        }
                        3 -> {
                            h = composite.decodeFloatElement(desc, 3)
                            seen = seen or 0x8
                        }
                        4 -> {
                            videoUrl = composite.decodeNullableSerializableElement(
                                desc,
                                4,
                                String.serializer(),
                                videoUrl
                            )
                            seen = seen or 0x10
                        }
                        5 -> {
                            videoPath = composite.decodeNullableSerializableElement(
                                desc,
                                5,
                                String.serializer(),
                                videoPath
                            )
                            seen = seen or 0x20
                        }
                        6 -> {
                            thumbnailUrl = composite.decodeNullableSerializableElement(
                                desc,
                                6,
                                String.serializer(),
                                thumbnailUrl
                            )
                            seen = seen or 0x40
                        }
                        7 -> {
                            thumbnailPath = composite.decodeNullableSerializableElement(
                                desc,
                                7,
                                String.serializer(),
                                thumbnailPath
                            )
                            seen = seen or 0x80
                        }
                        8 -> {
                            rotation = composite.decodeFloatElement(desc, 8)
                            seen = seen or 0x100
                        }
                        9 -> {
                            videoSource = composite.decodeSerializableElement(
                                desc,
                                9,
                                EnumSerializer(
                                    "com.fentavio.storyly.data.StorylyVodLayer.VideoSourceType",
                                    VideoSourceType.values()
                                ),
                                videoSource
                            )
                            seen = seen or 0x200
                        }
                        10 -> {
                            thumbnailSource = composite.decodeSerializableElement(
                                desc,
                                10,
                                EnumSerializer(
                                    "com.fentavio.storyly.data.StorylyVodLayer.ThumbnailSourceType",
                                    ThumbnailSourceType.values()
                                ),
                                thumbnailSource
                            )
                            seen = seen or 0x400
                        }
                        else -> throw SerializationException("Unknown index $i")
                    }
                }
            }
            // Ends the structure before validation, so a missing field is reported only after the
            // whole object has been consumed.
            composite.endStructure(desc)

            // x, y, w and h are required
            if ((seen and 15) != 15) {
                // 15 is 0b1111, covering indices 0 through 3. For example, input without h gives
                // seen 0x7, and 0x7 and 15 is 7, which is not 15, so the exception names the
                // missing field.
                throwMissingFieldException(seen, 15, desc)
            }

            // The constructor derives the source flags from the decoded strings, and the lines
            // below replace them only when the input carried a value.
            val layer = StorylyVodLayer(
                x,
                y,
                w,
                h,
                videoUrl,
                videoPath,
                thumbnailUrl,
                thumbnailPath,
                rotation
            )
            // Decoded source types replace the ones derived from the URLs and paths
            videoSource?.let { layer.videoSource = it }
            thumbnailSource?.let { layer.thumbnailSource = it }
            return layer
        }

        /**
         * Writes elements in descriptor order, skipping optional ones that still equal what
         * deserialize would rebuild anyway.
         */
        override fun serialize(encoder: Encoder, value: StorylyVodLayer) {
            val desc = descriptor
            val composite = encoder.beginStructure(desc)

            // Passes the value, the same composite and this descriptor to StorylyLayer's
            // write$Self before this class writes any of its own elements.
            StorylyLayer.`write$Self`(value, composite, desc)

            // Geometry is required on decode, so it is always written.
            composite.encodeFloatElement(desc, 0, value.x)
            composite.encodeFloatElement(desc, 1, value.y)
            composite.encodeFloatElement(desc, 2, value.w)
            composite.encodeFloatElement(desc, 3, value.h)

            // A null string is written only when the format asks for defaults. Otherwise it is
            // omitted, and decoding restores null from the local's initial value.
            if (composite.shouldEncodeElementDefault(desc, 4) || value.videoUrl != null) {
                composite.encodeNullableSerializableElement(
                    desc,
                    4,
                    String.serializer(),
                    value.videoUrl
                )
            }
            if (composite.shouldEncodeElementDefault(desc, 5) || value.videoPath != null) {
                composite.encodeNullableSerializableElement(
                    desc,
                    5,
                    String.serializer(),
                    value.videoPath
                )
            }
            if (composite.shouldEncodeElementDefault(desc, 6) || value.thumbnailUrl != null) {
                composite.encodeNullableSerializableElement(
                    desc,
                    6,
                    String.serializer(),
                    value.thumbnailUrl
                )
            }
            if (composite.shouldEncodeElementDefault(desc, 7) || value.thumbnailPath != null) {
                composite.encodeNullableSerializableElement(
                    desc,
                    7,
                    String.serializer(),
                    value.thumbnailPath
                )
            }
            // This is an IEEE comparison, so -0f counts as the default, is omitted, and comes back
            // as 0f, while NaN is always written.
            if (composite.shouldEncodeElementDefault(desc, 8) || value.rotation != 0f) {
                composite.encodeFloatElement(desc, 8, value.rotation)
            }
            // Compares against the flag recomputed from the current strings, using the same rule
            // as the initializer. For example, if videoPath is set, videoUrl is null and
            // videoSource is VideoPath, the element is skipped. If a decoded VideoUrl sits on a
            // path-only layer, the element is written so it survives the round trip.
            if (composite.shouldEncodeElementDefault(desc, 9) ||
                value.videoSource != if (value.videoUrl != null) {
                    VideoSourceType.VideoUrl
                } else if (value.videoPath != null) {
                    VideoSourceType.VideoPath
                } else {
                    VideoSourceType.VideoUrl
                }
            ) {
                composite.encodeSerializableElement(desc, 9, EnumSerializer("com.fentavio.storyly.data.StorylyVodLayer.VideoSourceType", VideoSourceType.values()), value.videoSource)
            }
            // Uses the same rule for the thumbnail. If thumbnailUrl or thumbnailPath changed after
            // construction, a stale thumbnailSource no longer matches and gets written out
            // explicitly.
            if (composite.shouldEncodeElementDefault(desc, 10) ||
                value.thumbnailSource != if (value.thumbnailUrl != null) {
                    ThumbnailSourceType.ThumbnailUrl
                } else if (value.thumbnailPath != null) {
                    ThumbnailSourceType.ThumbnailPath
                } else {
                    ThumbnailSourceType.ThumbnailUrl
                }
            ) {
                composite.encodeSerializableElement(desc, 10, EnumSerializer("com.fentavio.storyly.data.StorylyVodLayer.ThumbnailSourceType", ThumbnailSourceType.values()), value.thumbnailSource)
            }
            // Closes the structure opened above, which completes the object in the output format.
            composite.endStructure(desc)
        }
    }
}
