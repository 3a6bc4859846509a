package sizes

import android.view.ViewGroup

/** The size and side padding that a view takes in one of its states. */
interface SizeSpec {
    fun getWidth(): Int

    fun getHeight(): Int

    fun getPaddingStart(): Int

    fun getPaddingEnd(): Int

    fun getLayoutParams(): ViewGroup.LayoutParams
}
