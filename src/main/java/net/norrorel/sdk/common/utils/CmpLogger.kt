package net.norrorel.sdk.common.utils

import android.util.Log

object CmpLogger {
    fun info(message: String) {
        Log.i("CMP", message)
    }

    fun debug(message: String) {
        Log.d("CMP", message)
    }
}

// NORMAL: a user's action on the layer, which fires the callbacks.
enum class UseCase { NORMAL }
