/*
 * Supplies a new main-thread Handler each time it is invoked.
 */
package com.fentavio.storyly.storylypresenter.player

import android.os.Handler
import android.os.Looper

internal object PostScreenHandlerFactory : () -> Handler {

    override fun invoke() = Handler(Looper.getMainLooper())
}
