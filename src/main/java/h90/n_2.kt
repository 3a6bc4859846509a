package h90

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Material3's list item in the compiled form that the list entries call. */
object n_2 {

    /**
     * A list item: [headline], with the optional [overline] above it and [supporting] below,
     * [leading] before and [trailing] after, raised by [tonalElevation] and [shadowElevation]
     * (dp), with [modifier] (the entry's click). The other slots (colours and the compiled
     * caller's flags) take Material3's defaults.
     * From its callers: FolderScreens.Title hands in the headline, the leading icon, the trailing
     * button and a 4 dp raise in the slots of ListItem's order (overline first, then headline,
     * supporting, leading, trailing).
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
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
    ) {
        val body: @Composable () -> Unit = {
            ListItem(
                headlineContent = { headline.invoke(currentComposer, 0) },
                modifier = modifier ?: Modifier,
                overlineContent = overline?.let { slot -> { slot.invoke(currentComposer, 0) } },
                supportingContent = supporting?.let { slot -> { slot.invoke(currentComposer, 0) } },
                leadingContent = leading?.let { slot -> { slot.invoke(currentComposer, 0) } },
                trailingContent = trailing?.let { slot -> { slot.invoke(currentComposer, 0) } },
                tonalElevation = tonalElevation.dp,
                shadowElevation = shadowElevation.dp,
            )
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
