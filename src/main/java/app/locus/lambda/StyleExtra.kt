/*
 * Holds a map layer with its title, icon and layers.
 */
package app.locus.lambda

import app.map3.MapLayer

data class StyleExtra(
    val layer: MapLayer,
    val title: CharSequence,
    val icon: Any,
    val layers: List<Any>
)
