package net.norrorel.sdk.consentlayer.model.valueObjects

import kotlinx.serialization.Serializable

// A value the consent layer publishes to the app's default preferences (e.g. IABTCF_TCString).
@Serializable
class CmpMetadata(val name: String, val value: String)

enum class ButtonEvent { UNKNOWN, ACCEPT_ALL, REJECT_ALL }

object ButtonEventConverter {
    fun toButtonEvent(value: Int) = ButtonEvent.values().getOrElse(value) { ButtonEvent.UNKNOWN }
}

enum class Regulation(val value: Int) {
    NONE(0), GDPR(1), CCPA(2);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value }
    }
}
