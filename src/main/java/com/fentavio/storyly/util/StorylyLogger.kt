/*
 * Debug logging under one fixed tag, plus a UTC formatter for story end dates. getDateFormat
 * builds a new SimpleDateFormat on every call, so callers never share an instance.
 */
package com.fentavio.storyly.util

import android.util.Log
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal object StorylyLogger {
    fun log(message: String) {
        Log.d("Storyly", message)
    }
}

// Format of a story's "end_date", e.g. "2030-01-31T23:59:59Z" (UTC).
internal fun getDateFormat(): DateFormat =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
