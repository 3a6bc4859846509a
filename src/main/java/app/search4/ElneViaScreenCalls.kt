package app.search4

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.search.SearchParams
import app.ui6.ComponentsKt
import weltatra.android.locus.R

// The pieces of the ElneVia (three-word address) search screen (FolderScreens) in the form that its
// compiled composables call: their composer passed by hand.

@Suppress("UNCHECKED_CAST")
internal fun drawOn(composer: Composer, body: @Composable () -> Unit) {
    ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
}

/**
 * The screen's fixed composable pieces (the compiled singletons): [a] the hint under the list
 * (the source's description, R.string.search_elnevia_desc, as SearchSources.elneViaSource
 * describes it), [b] the leading icon of a history entry.
 * From its callers: a is the list scaffold's bottom slot and b the list item's leading slot; they
 * capture nothing, so they show fixed content.
 */
object b_2 {

    @JvmField
    val a: Function2<Composer, Int, Any?> = { composer, _ ->
        drawOn(composer) {
            Text(
                stringResource(R.string.search_elnevia_desc),
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Unit
    }

    @JvmField
    val b: Function2<Composer, Int, Any?> = { composer, _ ->
        drawOn(composer) { Icon(painterResource(R.drawable.ic_my_history), contentDescription = null) }
        Unit
    }
}

/**
 * A screen whose list scrolls with [listState]: [topBar] above (lifted by a shadow while the list
 * is scrolled away from its start), [bottomBar] below. [content] gets the list state and the
 * padding that the bars leave free. [floatingButton] is drawn at the end when given, [fixedTopBar]
 * keeps the top bar flat. The list form of components.ScrollScaffold; [changed] and [defaults]
 * are the compiled caller's flags.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ComponentsKt.Companion.m0(
    topBar: Function2<Composer, Int, Any?>,
    bottomBar: Function2<Composer, Int, Any?>?,
    floatingButton: Function2<Composer, Int, Any?>?,
    listState: LazyListState,
    fixedTopBar: Boolean,
    modifier: Modifier?,
    content: Function4<LazyListState, PaddingValues, Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = drawOn(composer) {
    Scaffold(
        modifier = modifier ?: Modifier,
        topBar = {
            val lifted = !fixedTopBar && listState.canScrollBackward
            Surface(shadowElevation = if (lifted) 4.dp else 0.dp) { topBar.invoke(currentComposer, 0) }
        },
        bottomBar = { bottomBar?.invoke(currentComposer, 0) },
        floatingActionButton = { floatingButton?.invoke(currentComposer, 0) },
    ) { padding ->
        content.invoke(listState, padding, currentComposer, 0)
    }
}

/**
 * The compiled getter that keys the screen's reload effect: the query that the screen opens with.
 * From its callers: the effect reloads the screen for a new search, and the query is what a new
 * search of this source changes.
 */
internal fun SearchParams.b(): String = query
