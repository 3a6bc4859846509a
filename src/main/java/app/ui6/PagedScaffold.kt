package app.ui6

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.animation.PageTransition
import app.channel.ReleaseChannel
import app.content.DebugToolsScreen
import app.ui.actions.BackNavigationIcon

/**
 * The list state of the enclosing [ScrollableScaffold]: the list that its content shows scrolls with it.
 */
val LocalScaffoldListState = staticCompositionLocalOf<LazyListState?> { null }

/**
 * One page of a [PagedScaffold]: its top bar, the state its list scrolls with, and its content.
 */
class ScaffoldPage(
    val topBar: @Composable () -> Unit,
    val listState: LazyListState,
    val content: @Composable () -> Unit,
)

/**
 * A page whose content is a list scrolled with [listState] (see [LocalScaffoldListState]).
 */
fun ScrollableScaffoldContent(
    topBar: @Composable () -> Unit,
    listState: LazyListState,
    content: @Composable () -> Unit,
): ScaffoldPage = ScaffoldPage(topBar, listState, content)

/**
 * Shows page [currentPage] of [pages], moving between them with [transition].
 */
@Composable
fun PagedScaffold(pages: List<ScaffoldPage>, currentPage: Int, transition: PageTransition) {
    AnimatedContent(targetState = currentPage, transitionSpec = { transition.transform(this) }, label = "pages") { index ->
        val page = pages[index]
        ScrollableScaffold(topBar = page.topBar, listState = page.listState, content = page.content)
    }
}

/**
 * [topBar] above and [content] below it; the content's list scrolls with [listState].
 */
@Composable
fun ScrollableScaffold(topBar: @Composable () -> Unit, listState: LazyListState, content: @Composable () -> Unit) {
    androidx.compose.material3.Scaffold(topBar = topBar) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            CompositionLocalProvider(LocalScaffoldListState provides listState) { content() }
        }
    }
}

/**
 * The developer tools' top bar, with the back arrow that runs [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolsTopBar(onBack: () -> Unit) {
    TopAppBar(title = { Text("Dev tools") }, navigationIcon = { BackNavigationIcon(onBack) })
}

/**
 * The tool pages under a header per release channel; a click on a page's row runs [onSelect].
 */
@Composable
fun SectionGroups(groups: List<Pair<ReleaseChannel, List<DebugToolsScreen>>>, onSelect: (DebugToolsScreen) -> Unit) {
    Column {
        for ((channel, pages) in groups) {
            Text(channel.name, Modifier.padding(16.dp, 8.dp), style = MaterialTheme.typography.titleSmall)
            for (page in pages) {
                page.PublicToolsSection({ onSelect(page) }, currentComposer, 0)
            }
        }
    }
}
