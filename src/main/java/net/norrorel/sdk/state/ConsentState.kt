/*
 * A process-wide singleton of consent layer flags that the mark and close methods set in fixed
 * combinations, of which only the open flag can be read back.
 */
package net.norrorel.sdk.state

object ConsentState {
    private var isOpen = false
    private var isReady = true

    private var isClosed: Boolean = false

    fun close() {
        isOpen = false
    }

    fun finishClosing() {
        isReady = true
        isOpen = false
    }

    fun markReady() {
        isReady = true
    }

    fun isOpen(): Boolean {
        return isOpen
    }

    fun markLoading() {
        isOpen = false
        isReady = false
    }

    fun markOpen() {
        isOpen = true
        isReady = false
    }

    fun markClosed() {
        isClosed = true
        isOpen = false
    }
}
