package h90

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.listitem.ConfigFactory

/** Material3's list item in the compiled form that the list entries call. */
object n_2 {

    /**
     * A list item: [headline], with the optional [overline] above it and [supporting] below,
     * [leading] before and [trailing] after, raised by [tonalElevation] and [shadowElevation]
     * (dp), with [modifier] (the entry's click); the same compiled list item as
     * [ConfigFactory.itemLayout], which draws it, [defaults] included.
     * From its callers: FolderScreens.Title hands in the headline, the leading icon, the trailing
     * button and a 4 dp raise in the slots of ListItem's order (overline first, then headline,
     * supporting, leading, trailing).
     */
    @JvmStatic
    fun d(
        overline: Function2<Composer, Int, Any?>?,
        headline: Function2<Composer, Int, Any?>,
        supporting: Function2<Composer, Int, Any?>?,
        leading: Function2<Composer, Int, Any?>?,
        trailing: Function2<Composer, Int, Any?>?,
        selected: Boolean,
        tonalElevation: Float,
        shadowElevation: Float,
        colors: Any?,
        extra: Any?,
        flag1: Boolean,
        flag2: Boolean,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) = ConfigFactory.itemLayout(
        overline, headline, supporting, leading, trailing, selected, tonalElevation, shadowElevation,
        colors, extra, flag1, flag2, modifier, composer, changed, changed1, defaults,
    )
}
