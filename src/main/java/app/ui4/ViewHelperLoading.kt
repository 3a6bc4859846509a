package app.ui4

import android.graphics.drawable.Animatable
import android.widget.EditText
import android.widget.ProgressBar

/**
 * Shows ([loading] true) or hides the spinning progress indicator at the end of a search field
 * while its search runs. The indicator is the theme's indeterminate progress drawable, one line
 * of text high; the field's other compound drawables stay.
 */
fun ViewHelper.setLoadingIndicator(input: EditText, loading: Boolean) {
    val drawables = input.compoundDrawablesRelative
    val current = drawables[2]
    if (loading) {
        if (current is Animatable && current.isRunning) {
            return
        }
        val indicator = ProgressBar(input.context).indeterminateDrawable?.mutate() ?: return
        val size = input.lineHeight
        indicator.setBounds(0, 0, size, size)
        input.setCompoundDrawablesRelative(drawables[0], drawables[1], indicator, drawables[3])
        (indicator as? Animatable)?.start()
    } else {
        (current as? Animatable)?.stop()
        input.setCompoundDrawablesRelative(drawables[0], drawables[1], null, drawables[3])
    }
}
