/*
 * Draws each track item it is invoked with onto one canvas at x, y, counting draws in a shared
 * counter.
 */
package app.draw2

import android.graphics.Canvas
import app.overlay.TrackItem
import kotlin.jvm.internal.Ref

class CanvasDrawAction(
    val canvas: Canvas,
    val x: Int,
    val y: Int,
    val counter: Ref.IntRef
) : (TrackItem) -> Unit {

    override fun invoke(item: TrackItem) {
        // draw track item
        item.draw(canvas, x, y)
        // The counter is a shared Ref, so the caller reads the total number of items drawn after
        // iterating.
        counter.element++
    }
}
