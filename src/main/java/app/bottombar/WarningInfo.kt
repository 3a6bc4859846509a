/*
 * Holds one warning together with its optional icon, distance and starting index.
 */
package app.bottombar

import android.graphics.Bitmap
import app.track.Warning as Warning2

data class WarningInfo(
    val icon: Bitmap?,
    val distance: Double,
    val warning: Warning2,
    val indexFrom: Int,
)
