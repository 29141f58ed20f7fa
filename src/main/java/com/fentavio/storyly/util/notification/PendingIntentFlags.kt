package com.fentavio.storyly.util.notification

import android.app.PendingIntent
import android.os.Build

internal object PendingIntentFlags {
    // Android 12 refuses a PendingIntent without a mutability flag.
    fun adjustFlags(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
