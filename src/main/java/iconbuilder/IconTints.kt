package iconbuilder

import app.context.ResourceUtils
import weltatra.android.locus.R

/** Colours (ARGB) of the icons and badges of the navigation panel's direction icon. */
object IconTints {

    /** Tint of a warning sign, such as the muted voice guidance: the app's orange. */
    @JvmStatic
    val WARNING: Int
        get() = ResourceUtils.getColorRes(R.color.orange_medium)

    /** Background of a badge on a light icon: dark, slightly translucent. */
    @JvmStatic
    fun overlayDark(): Int = 0xE0212121.toInt()

    /** Background of a badge that shows a point's own (coloured) icon: light, slightly translucent. */
    @JvmStatic
    fun overlayLight(): Int = 0xE0FAFAFA.toInt()
}
