/*
 * Holds one template setting, the maximum story count, and reads and writes it as a one-element
 * structure under the key max_story_count. The nested serializer writes that int by index 0. On
 * reading it takes the element either in order or by looked-up index, and records in a bit mask
 * whether it was seen, so an absent key raises an error instead of yielding a default.
 */
package com.fentavio.storyly.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Template configuration.
@Serializable(with = StorylyTemplateItem.StorylyTemplateItemSerializer::class)
internal data class StorylyTemplateItem(
    @SerialName("max_story_count")
    val maxStoryCount: Int
){
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object StorylyTemplateItemSerializer : GeneratedSerializer<StorylyTemplateItem> {
        override fun serialize(encoder: Encoder, value: StorylyTemplateItem) = encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.maxStoryCount)
        }

        override fun deserialize(decoder: Decoder): StorylyTemplateItem {
            val composite = decoder.beginStructure(descriptor)
            // Starts at 0 but is returned only if bit 0x1 of readMask is set below.
            var maxStoryCount = 0

            var index: Int
            var readMask = 0
            // When the format promises elements in descriptor order, the loop reads index 0
            // directly instead of asking for an index.
            val sequential = composite.decodeSequentially()
            while (true){
                if (sequential) {
                    index = 0
                } else {
                    index = composite.decodeElementIndex(descriptor)
                }

                when(index){
                    0 -> {
                        maxStoryCount = composite.decodeIntElement(descriptor, 0)
                        readMask = readMask or 0x1
                    }
                    // DECODE_DONE ends lookup-based reading; any other index, such as 1, throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }

                // Sequential decoding reads the single element once and stops.
                if(sequential){
                    break
                }
            }
            composite.endStructure(descriptor)

            // For input {} readMask stays 0, so 0 and 0x1 is 0 and MissingFieldException names
            // max_story_count; {"max_story_count":5} returns 5.
            return StorylyTemplateItem(if (readMask and 0x1 == 0x1) maxStoryCount else throw MissingFieldException("max_story_count", descriptor.serialName))
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())

        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.fentavio.storyly.data.StorylyTemplateItem", this, 1).apply {
                // false marks the element as required, which matches the missing-field check in
                // deserialize.
                addElement("max_story_count", false)
            }
    }
}
