package net.norrorel.sdk.consentlayer.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import net.norrorel.sdk.consentlayer.model.valueObjects.ButtonEvent
import net.norrorel.sdk.consentlayer.model.valueObjects.ButtonEventConverter
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpMetadata

/**
 * The user's consent as the consent layer reports it. Accepting all grants every purpose; otherwise
 * only the listed purposes are granted.
 */
@Serializable
class CmpConsent(
    val cmpStringBase64Encoded: String = "",
    val regulation: Int = 0,
    val lastButtonEvent: Int = 0,
    val purposes: List<String> = listOf(),
    val metadata: List<CmpMetadata> = listOf(),
    val consentMode: Map<String, String>? = null
) {
    fun hasPurpose(purposeId: String) =
        ButtonEventConverter.toButtonEvent(lastButtonEvent) == ButtonEvent.ACCEPT_ALL || purposeId in purposes

    fun toJson() = json.encodeToString(serializer(), this)

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun emptyConsent() = CmpConsent()

        // Bad JSON throws a SerializationException, which is an IllegalArgumentException.
        fun fromJson(consentJson: String): CmpConsent = json.decodeFromString(serializer(), consentJson)
    }
}
