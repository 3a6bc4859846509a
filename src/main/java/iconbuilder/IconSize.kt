package iconbuilder

import app.context.DisplayUtils

/**
 * Sizes in pixels of the icons built for the navigation panel ([app.graphics.IconBuilder.size] and
 * [IconOverlay.applyTo]).
 */
object IconSize {

    /** The big direction icon of the large layout (its slot is 100 dp high less 8 dp padding). */
    @JvmField
    val LARGE: Float = DisplayUtils.getDpPixels(84.0F)

    /** A badge laid over a big icon (the mute sign, a point's own icon): a third of the big icon. */
    @JvmField
    val SMALL: Float = DisplayUtils.getDpPixels(28.0F)
}
