/*
 * Holds an overview bitmap with the map and tile count it came from.
 */
package app.overview

import android.graphics.Bitmap
import app.dispatch2.BaseMap

data class Preview(
    val bitmap: Bitmap,
    val mapSource: BaseMap?,
    val missingTiles: Int,
    val mapAttribution: CharSequence
)
