package app.widgets

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Shows the drawable [drawableRes] at the end of this text field (after the text, on the right in
 * left-to-right layouts), for example a unit label such as the "seconds" mark next to a number
 * input. Other compound drawables are removed.
 */
fun TextView.setTextDrawable(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0)
}
