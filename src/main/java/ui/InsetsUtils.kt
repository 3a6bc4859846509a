package ui

import androidx.core.view.WindowInsetsCompat

/**
 * Window-inset helpers.
 */
object InsetsUtils {

    /**
     * Horizontal space (left plus right, in pixels) that the insets of the given types
     * ([WindowInsetsCompat.Type] mask, e.g. 128 = display cutout) take from the window's width.
     */
    @JvmStatic
    fun getInset(insets: WindowInsetsCompat, typeMask: Int): Int {
        val i = insets.getInsets(typeMask)
        return i.left + i.right
    }
}
