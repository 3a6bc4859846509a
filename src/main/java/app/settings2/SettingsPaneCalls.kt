@file:OptIn(ExperimentalMaterial3AdaptiveApi::class)

package app.settings2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope
import androidx.compose.material3.adaptive.navigation.BackNavigationBehavior
import androidx.compose.material3.adaptive.navigation.NavigableListDetailPaneScaffold
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The Material3 adaptive calls of the settings screen's compiled lambdas (SettingsContent, SettingsContentLambda,
 * SettingsAppBarContent), under names that Java can call: the library's navigator members and composables carry
 * mangled JVM names (value-class parameters), so Java reaches them through here.
 */
object SettingsPaneCalls {

    /**
     * The settings' list/detail scaffold: the library's NavigableListDetailPaneScaffold, whose back handler pops the
     * destination history until the scaffold value changes (as the first commit's back handler of the scaffold does;
     * the library's default pops until the content changes, back and forth between a page and its parent). [listPane]
     * shows the categories, [detailPane] the page of the category chosen; [extraPane] is not used by the settings (null).
     */
    @JvmStatic
    @Composable
    fun PopUntilScaffold(
        navigator: ThreePaneScaffoldNavigator<Any>,
        listPane: Function3<ThreePaneScaffoldScope, Composer, Int, *>,
        detailPane: Function3<ThreePaneScaffoldScope, Composer, Int, *>,
        modifier: Modifier,
        extraPane: Function3<ThreePaneScaffoldScope, Composer, Int, *>?
    ) {
        // The panes are compiled composable lambdas (scope, composer, changed flags).
        val extra: (@Composable ThreePaneScaffoldScope.() -> Unit)? =
            if (extraPane == null) null else { { extraPane.invoke(this, currentComposer, 0) } }
        NavigableListDetailPaneScaffold(
            navigator = navigator,
            listPane = { listPane.invoke(this, currentComposer, 0) },
            detailPane = { detailPane.invoke(this, currentComposer, 0) },
            modifier = modifier,
            extraPane = extra,
            defaultBackBehavior = BackNavigationBehavior.PopUntilScaffoldValueChange
        )
    }

    /**
     * The action of the settings root entry in the path row: goes back in the [navigator]'s history until the
     * category list shows (in [scope], under the screen's [mutex]).
     */
    @JvmStatic
    fun backToListAction(navigator: ThreePaneScaffoldNavigator<*>, scope: CoroutineScope, mutex: Mutex): Function1<Any?, Unit> = {
        scope.launch {
            mutex.withLock {
                while (navigator.currentDestination?.pane != ListDetailPaneScaffoldRole.List && navigator.canNavigateBack()) {
                    if (!navigator.navigateBack()) break
                }
            }
        }
    }

    /** The top of [padding] in dp (the space the top bar leaves free). */
    @JvmStatic
    fun topPadding(padding: PaddingValues): Float = padding.calculateTopPadding().value

    /** [modifier] with a shadow of [elevation] dp (the list pane beside the detail pane). */
    @JvmStatic
    fun shadow(modifier: Modifier, elevation: Float): Modifier = modifier.shadow(elevation.dp)
}
