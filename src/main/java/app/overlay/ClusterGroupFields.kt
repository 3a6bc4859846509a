package app.overlay

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * PointLayer's names for the fields of a cluster, a [MarkerItem]: the point indices, the rotation
 * of the default bitmap, the owning layer, the screen bounds and the cluster bitmap.
 */
@Suppress("UNCHECKED_CAST")
val MarkerItem.indices: ArrayList<Int>
    get() = children as ArrayList<Int>

var MarkerItem.rotation: Float
    get() = scale
    set(value) {
        scale = value
    }

val MarkerItem.layer: PointLayer
    get() = owner

var MarkerItem.bounds: RectF?
    get() = style
    set(value) {
        style = value
    }

var MarkerItem.bitmap: Bitmap?
    get() = icon
    set(value) {
        icon = value
    }
