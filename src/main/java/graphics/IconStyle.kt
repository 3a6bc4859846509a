package graphics

import app.graphics.DefaultOptions

/**
 * Size presets of an icon built with app.graphics.IconBuilder (its `style` field): the project's
 * DefaultOptions presets under the names that the callers use.
 */
object IconStyle {
    /** Symbol drawn inline in a line of text (the panel marks of the functions-panel list). */
    @JvmField
    val INLINE: DefaultOptions = DefaultOptions.INLINE
}
