package graphics

import app.context.DisplayUtils

/** Icon sizes in pixels for [app.graphics.IconBuilder.size], on the Material icon scale (18, 24, 36 dp). */
object IconSize {

    /** Small icon beside text: 18 dp. */
    @JvmField
    val SMALL: Float = DisplayUtils.getDpPixels(18.0f)

    /** Standard icon: 24 dp, as [app.graphics.IconSize.DEFAULT]. */
    @JvmField
    val DEFAULT: Float = app.graphics.IconSize.DEFAULT

    /** Larger icon of a header: 36 dp. */
    @JvmField
    val MEDIUM: Float = DisplayUtils.getDpPixels(36.0f)
}
