/*
 * Keeps the consent as JSON in the SDK's own preferences file, along with its request and check
 * times, and copies the consent's metadata into the app's default preferences. The names written
 * there are also recorded in the SDK's file, so removeMetadata can later delete exactly those
 * keys; saveDescriptionFields and saveConsentDescriptionKeys belong together for that reason.
 */
package net.norrorel.sdk.consentlayer.repository

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import net.norrorel.sdk.consentlayer.model.CmpConsent
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpMetadata

/**
 * The consent SDK's own values, and the app's default preferences where the published metadata
 * and the v1 consent string live.
 */
class CmpLocalStorage(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("cmp_consent", Context.MODE_PRIVATE)
    /**
     * packageName plus "_preferences" is the file name Android uses for an app's default shared
     * preferences, so values written here are visible through those defaults.
     */
    val defaultPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}

class CmpRepository(private val storage: CmpLocalStorage) {
    private val preferences = storage.preferences

    /**
     * Unreadable JSON yields null just as an absent key does, so callers cannot tell the two
     * apart.
     */
    fun getCmpConsentDTO(): CmpConsent? = preferences.getString(CONSENT, null)?.let {
        try {
            CmpConsent.fromJson(it)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * commit writes at once and returns whether it succeeded; the other writers use apply, which
     * returns before the write reaches disk.
     */
    fun persistConsent(consent: CmpConsent): Boolean = preferences.edit().putString(CONSENT, consent.toJson()).commit()

    fun removeCmpConsentDTO() = preferences.edit().remove(CONSENT).apply()

    fun saveConsentDescriptionKeys(metadata: List<CmpMetadata>) =
        preferences.edit().putStringSet(METADATA_KEYS, metadata.map { it.name }.toSet()).apply()

    /**
     * A name repeated in the list keeps its last value, since a later put on the same editor
     * replaces an earlier one.
     */
    fun saveDescriptionFields(metadata: List<CmpMetadata>) = storage.defaultPreferences.edit().also { editor ->
        metadata.forEach { editor.putString(it.name, it.value) }
    }.apply()

    fun removeMetadata() {
        // The recorded names are read before the next step drops them; in the other order nothing
        // would be deleted from the default preferences.
        storage.defaultPreferences.edit().also { editor ->
            preferences.getStringSet(METADATA_KEYS, setOf())?.forEach { editor.remove(it) }
        }.apply()
        preferences.edit().remove(METADATA_KEYS).apply()
    }

    /**
     * Clears only the SDK's own file: metadata already copied to the default preferences stays
     * there.
     */
    fun reset() = preferences.edit().clear().apply()

    fun getV1ConsentString(): String = storage.defaultPreferences.getString("IABConsent_ConsentString", "") ?: ""

    fun getLastRequested(): Date? = date(LAST_REQUESTED)

    fun setLastRequested(date: Date) = preferences.edit().putLong(LAST_REQUESTED, date.time).apply()

    @Suppress("UNUSED_PARAMETER")
    fun getCheckApiResponse(context: Context) = preferences.getBoolean(CHECK_API_RESPONSE, false)

    @Suppress("UNUSED_PARAMETER")
    fun setCheckApiResponse(context: Context, response: Boolean) =
        preferences.edit().putBoolean(CHECK_API_RESPONSE, response).apply()

    @Suppress("UNUSED_PARAMETER")
    fun getLastCheckApiUpdate(context: Context): Date? = date(CHECK_API_UPDATE)

    @Suppress("UNUSED_PARAMETER")
    fun setCheckApiLastUpdate(context: Context) = preferences.edit().putLong(CHECK_API_UPDATE, Date().time).apply()

    /**
     * A missing key gives null rather than a date at epoch 0.
     */
    private fun date(key: String) = if (preferences.contains(key)) Date(preferences.getLong(key, 0)) else null

    private companion object {
        const val CONSENT = "consent"
        const val METADATA_KEYS = "metadata_keys"
        const val LAST_REQUESTED = "last_requested"
        const val CHECK_API_RESPONSE = "check_api_response"
        const val CHECK_API_UPDATE = "check_api_update"
    }
}
