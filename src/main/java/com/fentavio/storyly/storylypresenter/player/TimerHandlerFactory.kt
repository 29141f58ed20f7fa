/*
 * Supplies a new main-thread Handler for the view's position timer.
 */
package com.fentavio.storyly.storylypresenter.player

import android.os.Handler
import android.os.Looper

internal object TimerHandlerFactory : () -> Handler {

    override fun invoke() = Handler(Looper.getMainLooper())
}
