package app.map.sort

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * The list of the map items picker (GeoDataComposables.ItemPicker, kind 13, its one site): each of
 * the [items] drawn by the picker's item [content] (by default the item's detail row,
 * ComposableCache.cache, which takes the item and its click action), a tap handing the item to
 * [onClick]. A composable block of the picker scaffold's scroll state and padding
 * (ComponentsKt.ItemListWithHeader), the composer and the changed flags.
 */
class ScreenContent(
    @JvmField val kind: Int,
    @JvmField val items: List<*>,
    @JvmField val content: Function4<Any?, Any?, Any?, Any?, Any?>,
    @JvmField val onClick: Function1<Any?, Any?>,
) : Function4<Any?, PaddingValues, Composer, Int, Unit> {

    init {
        require(kind == 13) { "ScreenContent: kind $kind has no site" }
    }

    override fun invoke(listState: Any?, padding: PaddingValues, composer: Composer, changed: Int) {
        draw(composer) { ItemList(listState as ScrollState, padding) }
    }

    @Composable
    private fun ItemList(scrollState: ScrollState, padding: PaddingValues) {
        Column(Modifier.verticalScroll(scrollState).padding(padding)) {
            for (item in items) {
                val click: () -> Unit = { onClick.invoke(item) }
                content.invoke(item, click, currentComposer, 0)
            }
        }
    }

    private companion object {
        /** Runs [body] as a composable call on [composer]. */
        @Suppress("UNCHECKED_CAST")
        fun draw(composer: Composer, body: @Composable () -> Unit) {
            ((body as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
        }
    }
}
