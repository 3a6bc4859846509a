package app.colors

import app.about.StyleProvider

/**
 * Tints of icons in the app info dashboard rows (DispatchingFunction builds the rows).
 */
object IconTints {

    /**
     * Tint of the rate-us icon. The social rows of the same screen use StyleProvider tints, which
     * leave the drawable in its own colours; the rate-us icon is drawn the same way.
     */
    @JvmField
    val rateUs: StyleProvider = StyleProvider.DEFAULT
}
