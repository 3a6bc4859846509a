package components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One page of a screen with several pages (see ComponentsKt.AnimatedScreens): its [title] row on
 * top, the optional [bottomBar] below and its content between them.
 */
sealed class Page(
    val title: @Composable () -> Unit,
    val bottomBar: (@Composable () -> Unit)?,
) {

    /** Content of the page inside the [padding] the bars leave free. */
    @Composable
    protected abstract fun Content(padding: PaddingValues)

    /** True while the content is scrolled away from its start (the title bar then casts a shadow). */
    protected open val isScrolled: Boolean
        get() = false

    /** Draws the whole page. */
    @Composable
    fun Render() {
        Scaffold(
            topBar = {
                Surface(shadowElevation = if (isScrolled) 4.dp else 0.dp) {
                    Row(
                        Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        title()
                    }
                }
            },
            bottomBar = { bottomBar?.invoke() },
        ) { padding ->
            Content(padding)
        }
    }
}

/**
 * A page whose [content] scrolls with [scrollState]; the state is held by the caller, so the page
 * keeps its position while other pages are shown.
 */
class ScrollablePage(
    title: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)? = null,
    val scrollState: ScrollState,
    val content: @Composable (ScrollState, PaddingValues) -> Unit,
) : Page(title, bottomBar) {

    override val isScrolled: Boolean
        get() = scrollState.value > 0

    @Composable
    override fun Content(padding: PaddingValues) {
        content(scrollState, padding)
    }
}

/** A page whose [content] does not scroll. */
class StaticPage(
    title: @Composable () -> Unit,
    bottomBar: (@Composable () -> Unit)? = null,
    val content: @Composable (PaddingValues) -> Unit,
) : Page(title, bottomBar) {

    @Composable
    override fun Content(padding: PaddingValues) {
        content(padding)
    }
}
