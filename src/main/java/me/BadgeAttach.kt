package me

import android.graphics.drawable.BitmapDrawable
import android.view.View
import app.graphics.BadgeDrawer
import app.graphics.DefaultOptions

/** Sizes of a badge drawn over a view, in dp. */
enum class ImageSize(val dp: Float) {
    IMAGE20(20f)
}

/**
 * Draws this badge into the overlay of [view], in its top end corner, [size] high. A view not laid
 * out yet gets the badge once it has its size. The overlay is not cleared here, so callers clear
 * it first when the badge replaces an earlier one.
 */
fun BadgeDrawer.attachTo(view: View, size: ImageSize) {
    val px = size.dp * view.resources.displayMetrics.density
    val bitmap = render(DefaultOptions(px, px, true, 0f))
    val drawable = BitmapDrawable(view.resources, bitmap)
    val place = Runnable {
        val left = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            0
        } else {
            maxOf(0, view.width - bitmap.width)
        }
        drawable.setBounds(left, 0, left + bitmap.width, bitmap.height)
        view.overlay.add(drawable)
    }
    if (view.width > 0) {
        place.run()
    } else {
        view.post(place)
    }
}
