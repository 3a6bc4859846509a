package insets

import androidx.core.view.WindowInsetsCompat
import app.ui4.ViewHelper

/** Window insets of views. */
class InsetsHelper {

    companion object {

        /** Inset types measured for the map screen's panels (see ViewHelper.insetTypes). */
        @JvmField
        val insetTypes: IntArray = ViewHelper.insetTypes

        /** Left inset of [insets] for the inset [types]. */
        @JvmStatic
        fun left(insets: WindowInsetsCompat, types: IntArray): Int =
            with(ViewHelper) { insets.getLeftInset(*types) }

        /** Right inset of [insets] for the inset [types]. */
        @JvmStatic
        fun right(insets: WindowInsetsCompat, types: IntArray): Int =
            with(ViewHelper) { insets.getRightInset(*types) }

        /** Top inset of [insets] for the inset [types]. */
        @JvmStatic
        fun top(insets: WindowInsetsCompat, types: IntArray): Int =
            with(ViewHelper) { insets.getTopInset(*types) }

        /** Bottom inset of [insets] for the inset [types]. */
        @JvmStatic
        fun bottom(insets: WindowInsetsCompat, types: IntArray): Int =
            with(ViewHelper) { insets.getBottomInset(*types) }
    }
}
