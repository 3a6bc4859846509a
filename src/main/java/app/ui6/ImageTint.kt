package app.ui6

/**
 * The theme tints an icon of a [ResourceImage] takes: each is the theme value (a composable
 * colour, [ThemeValueProvider]) that the image components read when they draw it.
 */
object ImageTint {

    /** The primary colour of the theme ([ThemeValueProvider.PrimaryColor]). */
    @JvmField
    val PRIMARY: ThemeValueProvider = ThemeValueProvider.PrimaryColor

    /** The secondary colour of the theme ([ThemeValueProvider.SecondaryColor]). */
    @JvmField
    val SECONDARY: ThemeValueProvider = ThemeValueProvider.SecondaryColor
}
