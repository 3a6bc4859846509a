package app.points

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.list.ListItemParams
import app.ui6.Avatar

/**
 * The geo items' list rows in the form that the compiled composables call (their composer, changed
 * flags and default mask passed by hand).
 */
object ConfigFactory {

    /**
     * A geo item's row from its list parameters [params] (filled by their builder: title, subtitle
     * or description, icon and indicator): the title with the subtitle under it (the description
     * when the subtitle is empty), the icon at the start and the indicator at the end; a tap hands
     * the parameters to [onClick]. From its callers (GeoDataComposables.GeoItemDetail for an item
     * that is neither a point nor a track): the other slots are given as null and take no part.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun GeoItemRow(
        params: ListItemParams,
        arg1: Any?,
        arg2: Any?,
        onClick: Function1<Any?, Any?>?,
        modifier: Modifier?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        draw(composer) { Row(params, onClick, modifier ?: Modifier) }
    }

    @Composable
    private fun Row(params: ListItemParams, onClick: Function1<Any?, Any?>?, modifier: Modifier) {
        val title = params.title
        val subtitle = params.subtitle.takeIf { it.value.isNotEmpty() } ?: params.description
        val icon = params.icon
        val indicator = params.indicator
        ListItem(
            headlineContent = { Text(title?.value ?: androidx.compose.ui.text.AnnotatedString("")) },
            modifier = if (onClick != null) modifier.clickable { onClick.invoke(params) } else modifier,
            supportingContent = subtitle?.let { text -> { Text(text.value) } },
            leadingContent = icon?.let { image -> { Avatar(image) } },
            trailingContent = indicator?.let { image -> { Avatar(image) } },
        )
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
