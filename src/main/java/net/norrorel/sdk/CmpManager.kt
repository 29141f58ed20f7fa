package net.norrorel.sdk

import android.app.Activity
import android.content.Context
import net.norrorel.sdk.consentlayer.model.CmpConfig
import net.norrorel.sdk.consentlayer.showConsentLayer
import net.norrorel.sdk.state.handler.ConsentHandler

// The app's entry to consent: shows the consent layer and answers purpose questions from the stored consent.
class CmpManager private constructor(private val context: Context, private val config: CmpConfig) {
    private val consentHandler = ConsentHandler(context.applicationContext)

    // The layer is a dialog, so it needs an activity: the one given here or to createInstance.
    fun openConsentLayer(context: Context) {
        showConsentLayer(context as? Activity ?: this.context, config, consentHandler)
    }

    fun hasPurposeConsent(purposeId: String): Boolean = consentHandler.getConsent().hasPurpose(purposeId)

    companion object {
        @JvmStatic
        fun createInstance(context: Context, config: CmpConfig) = CmpManager(context, config)
    }
}
