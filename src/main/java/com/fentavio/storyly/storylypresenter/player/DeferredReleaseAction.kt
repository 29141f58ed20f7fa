/*
 * Captures a controller and layer so invoking it later releases that layer.
 */
package com.fentavio.storyly.storylypresenter.player

internal class DeferredReleaseAction(
    private val presenter: PlaybackController,
    private val layer: LayerState
) : () -> Unit {

    override fun invoke() {
        presenter.release(layer)
    }
}
