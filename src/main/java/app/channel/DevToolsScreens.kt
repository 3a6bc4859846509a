package app.channel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.content.DebugToolsScreen
import app.dialog.BaseDrawerActivity
import app.ui6.LocalScaffoldListState
import java.util.WeakHashMap

private val positions = WeakHashMap<DebugToolsScreen, Int>()

/**
 * Order of the page among the developer tools: pages keep the order in which they were first listed.
 */
val DebugToolsScreen.position: Int
    get() = synchronized(positions) { positions.getOrPut(this) { positions.size } }

/**
 * The page's content: its settings list, scrolled with the enclosing scaffold's list state.
 */
@Composable
fun DebugToolsScreen.Content(activity: BaseDrawerActivity, onBack: () -> Unit) {
    val state = LocalScaffoldListState.current ?: rememberLazyListState()
    SettingsContent(activity, state, Modifier.fillMaxSize(), onBack, currentComposer, 0)
}
