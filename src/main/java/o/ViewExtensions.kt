@file:JvmName("ViewExtensions")

package o

import android.view.View

/** Hides the view (it takes no space in the layout). */
fun View.hide() {
    visibility = View.GONE
}

/** Shows the view. */
fun View.show() {
    visibility = View.VISIBLE
}

/** True when the text is not null and holds other characters than white space. */
fun CharSequence?.hasText(): Boolean = !isNullOrBlank()
