package app.bottombar

import android.view.View
import android.widget.ImageButton
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import md.ButtonSize

/**
 * Adds a button view made outside the bar (e.g. a checkable toggle button) under [id], sized by
 * [size]: the bar's addButtonView.
 */
fun ButtonsBar.attachButton(id: Long, view: View, size: ButtonSize) {
    addButtonView(id, view, size)
}

/**
 * Creates an icon button under [id] (icon [iconRes], tinted with the bar's content colour), adds
 * it to the bar sized by [size] and returns it: the bar's createButton.
 */
fun ButtonsBar.addIconButton(id: Long, iconRes: Int?, size: ButtonSize): ImageButton {
    return createButton(id, iconRes, size)
}
