// Stands in for the outside consent service's layer: a plain accept / reject dialog.
package net.norrorel.sdk.consentlayer

import android.app.AlertDialog
import android.content.Context
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.consentlayer.model.CmpConfig
import net.norrorel.sdk.consentlayer.model.CmpConsent
import net.norrorel.sdk.consentlayer.model.valueObjects.ButtonEvent
import net.norrorel.sdk.consentlayer.model.valueObjects.Regulation
import net.norrorel.sdk.state.handler.ConsentHandler

/**
 * The handler hears of loading before the dialog is built and of opening after show returns; show
 * does not wait for a choice, so the save runs later, from a button's click.
 */
internal fun showConsentLayer(context: Context, config: CmpConfig, consentHandler: ConsentHandler) {
    fun save(event: ButtonEvent) {
        // No purposes are listed, so hasPurpose rests on the button alone: ACCEPT_ALL is stored as
        // ordinal 1 and grants every purpose, REJECT_ALL as 2 and grants none.
        val consent = CmpConsent(regulation = Regulation.GDPR.value, lastButtonEvent = event.ordinal)
        consentHandler.saveConsentJson(consent.toJson(), UseCase.NORMAL)
    }
    consentHandler.notifyLoading()
    AlertDialog.Builder(context)
        .setTitle(config.appName)
        .setMessage("We and our partners use your data to run, measure and personalise this app. Do you agree?")
        .setCancelable(false)
        .setPositiveButton("Accept all") { _, _ -> save(ButtonEvent.ACCEPT_ALL) }
        .setNegativeButton("Reject all") { _, _ -> save(ButtonEvent.REJECT_ALL) }
        .show()
    consentHandler.notifyOpening()
}
