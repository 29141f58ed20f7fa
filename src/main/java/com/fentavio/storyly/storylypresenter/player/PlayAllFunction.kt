/*
 * Starts playback on every layer view in a map, ignoring its keys.
 */
package com.fentavio.storyly.storylypresenter.player

internal object PlayAllFunction : (Map<*, BaseLayerView>) -> Unit {
    override fun invoke(layers: Map<*, BaseLayerView>) = layers.values.forEach { baseLayerView ->
        baseLayerView.play()
    }
}
