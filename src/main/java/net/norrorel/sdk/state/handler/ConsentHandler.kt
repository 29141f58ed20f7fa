/*
 * Reads and writes consent data through one repository built over local storage for the given
 * context, and turns consent results into SDK callbacks. JSON from the layer goes through
 * saveConsentJson into saveConsent, which stores the metadata and the consent. It then stamps the
 * request time and clears the check-API flag, or reports an error and wipes storage. For the
 * NORMAL use case it then fires callbacks, which depend on the shared ConsentState. notifyLoading
 * and notifyOpening set that state, and the open flag decides whether a result closes a layer.
 */
package net.norrorel.sdk.state.handler

import android.content.Context

import java.util.Date

import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.common.callbacks.CmpCallbackManager
import net.norrorel.sdk.common.utils.CmpLogger
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.consentlayer.model.CmpConsent
import net.norrorel.sdk.consentlayer.model.valueObjects.ButtonEventConverter
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpMetadata
import net.norrorel.sdk.consentlayer.model.valueObjects.Regulation
import net.norrorel.sdk.consentlayer.repository.CmpLocalStorage
import net.norrorel.sdk.consentlayer.repository.CmpRepository
import net.norrorel.sdk.state.ConsentState

class ConsentHandler(
    private val context: Context
) {
    private val repository = CmpRepository(CmpLocalStorage(context))

    companion object {
        private fun removeConsent(context: Context) {
            CmpRepository(CmpLocalStorage(context)).removeCmpConsentDTO()
        }

        private fun removeMetadata2(context: Context) {
            CmpRepository(CmpLocalStorage(context)).removeMetadata()
        }

        // Each removal builds its own repository over fresh local storage, so this can run without
        // a handler instance and wipes consent, metadata and the rest of the repository state.
        fun clearAll(context: Context) {
            val repository = CmpRepository(CmpLocalStorage(context))
            removeConsent(context)
            removeMetadata2(context)
            repository.reset()
        }
    }

    // An open layer is closed by the consent result; otherwise the action happened without a layer
    private fun dispatchConsentCallbacks(consent: CmpConsent) {
        // The button event is converted once, so both branches report the same event.
        val event = ButtonEventConverter.toButtonEvent(consent.lastButtonEvent)

        if (ConsentState.isOpen()) {
            CmpCallbackManager.triggerCloseCallback()
            CmpCallbackManager.triggerButtonClickedCallback(event)

            consent.consentMode?.let {
                CmpCallbackManager.triggerConsentModeUpdate(it)
            }
            // State is reset only after the callbacks fire, so ConsentState.isOpen() still returns
            // true while they run.
            ConsentState.finishClosing()
        } else {
            CmpCallbackManager.triggerNotOpenActionCallback()
            CmpCallbackManager.triggerButtonClickedCallback(event)
        }
    }

    private fun saveMetadata(list: List<CmpMetadata>) {
        repository.saveConsentDescriptionKeys(list)
        repository.saveDescriptionFields(list)
    }

    fun getCheckApiResponse(): Boolean {
        return repository.getCheckApiResponse(context)
    }

    fun getConsent(): CmpConsent {
        var cmpConsent = repository.getCmpConsentDTO()

        // A missing or unreadable stored consent triggers an error callback, and the caller gets
        // an empty consent, never null; stored data is left as it is.
        if (cmpConsent == null) {
            CmpCallbackManager.triggerErrorCallback(
                CmpError.ConsentDataError,
                "Error while parsing Consent. Consent will be reset"
            )
            cmpConsent = CmpConsent.emptyConsent()
        }
        return cmpConsent
    }

    fun getConsentString(): String {
        // The V1 string is used only when the Base64 consent string is empty.
        return getConsent().cmpStringBase64Encoded.ifEmpty {
            repository.getV1ConsentString()
        }
    }

    fun getLastRequested(): Date? {
        return repository.getLastRequested()
    }

    fun getRegulation2(): Regulation {
        // The !! throws a NullPointerException if the stored regulation value does not map to a
        // Regulation.
        return Regulation.fromValue(getConsent().regulation)!!
    }

    fun getLastCheckApiUpdate(): Date? {
        return repository.getLastCheckApiUpdate(context)
    }

    fun reportError(type: CmpError, message: String) {
        CmpLogger.info("Consent layer has an error: $type with message: $message")
        CmpCallbackManager.triggerErrorCallback(type, message)
    }

    fun notifyLoading() {
        CmpLogger.info("Consentlayer is loading")
        ConsentState.markLoading()
    }

    fun notifyOpening() {
        CmpLogger.info("Consent layer is opening")
        ConsentState.markOpen()
        CmpCallbackManager.triggerOpenCallback()
    }

    fun updateCheckApiResponse(new: Boolean) {
        // Both the flag and its last-update time are written together.
        repository.setCheckApiResponse(context, new)
        repository.setCheckApiLastUpdate(context)
    }

    fun saveConsent(cmpConsent: CmpConsent, useCase: UseCase) {
        // Metadata is stored before the consent and whatever the result, so a failed persist
        // relies on clearAll to remove it again.
        saveMetadata(cmpConsent.metadata)

        if (repository.persistConsent(cmpConsent)) {
            repository.setLastRequested(Date())
            repository.setCheckApiResponse(context, false)
        } else {
            reportError(CmpError.ConsentDataError, "Error while persisting Consent. Clear all values")
            clearAll(context)
        }

        // Callbacks for NORMAL fire even when persisting failed and storage was cleared; other use
        // cases save silently.
        if(useCase == UseCase.NORMAL) {
            dispatchConsentCallbacks(cmpConsent)
        }
    }

    fun saveConsentJson(cmpConsentJson: String, useCase: UseCase) :Boolean {
        try {
            val consent = CmpConsent.fromJson(cmpConsentJson)
            CmpLogger.debug("Saving Consent: $cmpConsentJson")
            saveConsent(consent, useCase)
            // This is true once parsing succeeds, even if persisting then fails inside
            // saveConsent.
            return true
        } catch (e: IllegalArgumentException) {
            reportError(CmpError.ConsentDataError, e.message ?: "Error while parsing JSON")
            clearAll(context)
            return false
        }
    }
}
