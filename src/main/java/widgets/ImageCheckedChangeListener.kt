package widgets

import com.dradenia.android.library.core.gui.views.ImageButtonCheckable

/**
 * Told when the checked state of an [ImageButtonCheckable] changes.
 */
fun interface ImageCheckedChangeListener {

    fun onCheckedChanged(button: ImageButtonCheckable, checked: Boolean)
}
