/*
 * Each consent event becomes one log line under the CMP tag: errors at info level with their kind
 * and message, every other event at debug, with the button event or consent mode printed through
 * its toString.
 */
package net.norrorel.sdk.common.callbacks

import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.common.utils.CmpLogger
import net.norrorel.sdk.consentlayer.model.valueObjects.ButtonEvent

// The consent layer's events; the app registers no callbacks, so they are logged.
object CmpCallbackManager {
    fun triggerOpenCallback() = CmpLogger.debug("Consent layer opened")

    fun triggerCloseCallback() = CmpLogger.debug("Consent layer closed")

    fun triggerNotOpenActionCallback() = CmpLogger.debug("Consent given without an open layer")

    fun triggerButtonClickedCallback(event: ButtonEvent) = CmpLogger.debug("Consent button: $event")

    fun triggerConsentModeUpdate(consentMode: Map<String, String>) = CmpLogger.debug("Consent mode: $consentMode")

    fun triggerErrorCallback(type: CmpError, message: String) = CmpLogger.info("Consent error $type: $message")
}
