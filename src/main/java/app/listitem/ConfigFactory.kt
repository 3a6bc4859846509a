package app.listitem

import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The app's slot list row for the compiled Compose callers (they pass their composer, their
 * changed flags and a default mask whose set bit i marks argument i as "use the default").
 */
object ConfigFactory {

    /**
     * A list row of five composable slots, laid out as Material 3's ListItem lays them out: the
     * [overline] above the [headline], the [supporting] content below it, the [leading] content at
     * the start and the [trailing] content at the end, on the caller's [modifier] (which carries
     * the row's click). [tonalElevation] and [shadowElevation] are the row surface's elevations in
     * dp; the store list gives 4 and the default 0.
     *
     * StoreItemHelper.renderItem passes the provider name, the item name, the price and state
     * label, the item's avatar and the caller's extra content. Arguments 5, 8, 10 and 11 are given
     * as defaults by every caller (masks 4000 and 3569), so their roles are not known; the row is
     * drawn as with their defaults. Argument 9 ([arg9]) is the content colour (a boxed Color):
     * MessageComposablesKt.MessageCard gives it (its notification type's colour, the card's own
     * background being set on the modifier), and then the row's texts and icons take it on a
     * transparent container, so the card's background shows through.
     */
    @JvmStatic
    fun itemLayout(
        overline: Function2<Composer, Int, Any?>?,
        headline: Function2<Composer, Int, Any?>,
        supporting: Function2<Composer, Int, Any?>?,
        leading: Function2<Composer, Int, Any?>?,
        trailing: Function2<Composer, Int, Any?>?,
        flag5: Boolean,
        tonalElevation: Float,
        shadowElevation: Float,
        arg8: Any?,
        arg9: Any?,
        flag10: Boolean,
        flag11: Boolean,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int
    ) {
        val shadow = if (isDefault(defaults, 7)) 0f else shadowElevation
        val mod = if (isDefault(defaults, 12)) Modifier else modifier ?: Modifier
        val contentColor = if (isDefault(defaults, 9)) null else arg9 as? Color
        draw(composer) {
            ListItem(
                headlineContent = { slot(headline) },
                modifier = mod,
                overlineContent = if (overline != null) {
                    { slot(overline) }
                } else null,
                supportingContent = if (supporting != null) {
                    { slot(supporting) }
                } else null,
                leadingContent = if (leading != null) {
                    { slot(leading) }
                } else null,
                trailingContent = if (trailing != null) {
                    { slot(trailing) }
                } else null,
                colors = if (contentColor != null) {
                    ListItemDefaults.colors(
                        containerColor = Color.Transparent,
                        headlineColor = contentColor,
                        leadingIconColor = contentColor,
                        overlineColor = contentColor,
                        supportingColor = contentColor,
                        trailingIconColor = contentColor
                    )
                } else ListItemDefaults.colors(),
                tonalElevation = tonalElevation.dp,
                shadowElevation = shadow.dp
            )
        }
    }

    /** Runs a compiled composable lambda of the callers in the current composition. */
    @Composable
    private fun slot(content: Function2<Composer, Int, Any?>) {
        content.invoke(currentComposer, 0)
    }

    /** Runs [content] as a composable call on [composer] (the lambda brings its own restart group). */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    private fun isDefault(mask: Int, bit: Int): Boolean = (mask and (1 shl bit)) != 0
}
