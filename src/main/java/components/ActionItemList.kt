package components

import app.persistent3.asComposable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Screen with a top bar holding only the [navigationIcon], the [component] below it (handed the
 * padding the bar leaves free) and the [loading] slot centered over the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionItemList(
    navigationIcon: @Composable () -> Unit,
    loading: @Composable () -> Unit,
    component: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = { TopAppBar(title = {}, navigationIcon = navigationIcon) },
    ) { padding ->
        Box(Modifier.fillMaxSize()) {
            component(padding)
            Box(Modifier.padding(padding).align(Alignment.Center)) {
                loading()
            }
        }
    }
}

/**
 * List of action items: the [content] stacked in a scrolling column, 8 dp apart, with [modifier]
 * (a focus requester of the caller, for one).
 */
@Composable
fun ActionItemList(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content
    )
}

/**
 * Screen from compiled slots: [topBar] and [bottomBar] (ColumnScope slots: scope, composer,
 * changed flags) around the [content] (padding scope, padding, composer, changed flags), which
 * gets the padding the bars leave free. With [scrollable] the content area scrolls vertically.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ActionItemList(
    topBar: Function3<Any?, Any?, Any?, Any?>?,
    bottomBar: Function3<Any?, Any?, Any?, Any?>?,
    scrollable: Boolean,
    modifier: Modifier?,
    content: Function4<Any?, Any?, Any?, Any?, Any?>?,
) {
    val top = topBar.asComposable<Function3<ColumnScope, Composer, Int, Any?>?>()
    val bottom = bottomBar.asComposable<Function3<ColumnScope, Composer, Int, Any?>?>()
    val body = content.asComposable<Function4<PaddingValues, PaddingValues, Composer, Int, Any?>?>()
    Scaffold(
        modifier = modifier ?: Modifier,
        topBar = { if (top != null) Column { top.invoke(this, currentComposer, 0) } },
        bottomBar = { if (bottom != null) Column { bottom.invoke(this, currentComposer, 0) } },
    ) { padding ->
        val area = if (scrollable) Modifier.fillMaxSize().verticalScroll(rememberScrollState()) else Modifier.fillMaxSize()
        Box(area) {
            body?.invoke(padding, padding, currentComposer, 0)
        }
    }
}
