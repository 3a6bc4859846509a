/*
 * Builds a Compose debug screen: section headers and labeled DebugActionRow entries, shown under a
 * title and an actions bar through ItemListWithHeader. The row list is built once inside remember,
 * so the database lookup and the enabled check run only when it is first composed. Three rows
 * share one tagsToDelete state holder.
 */
package app.notify

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import app.db2.queryIds
import app.list.ListItemParams
import app.notifications.NotificationChannelChecker
import app.notifications.NotificationCleanupUseCases
import app.store.items.ItemRegistry
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ItemListWithHeader
import app.util7.AppUtils
import app.fullscreen.ScaffoldState as LazyMode
import app.fullscreen.ScreenPresentation as ok1
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DebugScreen : HiltBaseFragment<DefaultViewModel>() {
    val viewModel: DefaultViewModel by viewModels()
    /**
     * Hands the base class the same viewModels()-delegated instance declared above.
     */
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(content: () -> Unit) {
        // Starts as null and is kept across recompositions; the CROWD, DB IN DRIVE and DRIVE
        // ACTIONS rows each receive this same holder.
        val tagsToDelete = remember { mutableStateOf<List<String>?>(null) }

        // Remembered without keys, so the LOCATION row and the Testing section stay as decided on
        // first composition until this composition leaves.
        val items = remember {
            buildList {
                // Section headers use their own key, items use 0
                val infosHeader = AnnotatedText("Infos")
                add(ListItemParams(-9223372036854775807L) { ListHeader(infosHeader) })
                add(ListItemParams(0L) { DebugActionRow("DB EXPORT", this@DebugScreen) })
                add(ListItemParams(0L) { DebugActionRow("DB IMPORT", this@DebugScreen) })
                add(ListItemParams(0L) { DebugActionRow("LIST EXPORT", this@DebugScreen) })
                add(ListItemParams(0L) { DebugActionRow("LIST IMPORT", this@DebugScreen) })
                add(ListItemParams(0L) { DebugActionRow("KEYS EXPORT", this@DebugScreen) })

                // Takes the first id that queryIds returns, or null when it returns none.
                val itemId =
                    AppUtils.getTracksDatabase().queryIds("")
                        .firstOrNull()

                // With no id, the LOCATION row is left out entirely.
                if (null != itemId) {
                    add(ListItemParams(0L) { DebugActionRow("LOCATION $itemId", this@DebugScreen) })
                }

                add(ListItemParams(0L) { DebugActionRow("CROWD", this@DebugScreen, tagsToDelete) })
                add(ListItemParams(0L) { DebugActionRow("DB IN DRIVE", this@DebugScreen, tagsToDelete) })

                val taskActionsHeader = AnnotatedText("Task actions")
                add(ListItemParams(-9223372036854775807L) { ListHeader(taskActionsHeader) })
                add(ListItemParams(0L) { DebugActionRow("DRIVE ACTIONS", this@DebugScreen, tagsToDelete) })

                // The Testing header and its three rows appear only if the basic item is enabled
                // when the list is built.
                if (ItemRegistry.getBasicItem().isEnabled) {
                    val testingHeader = AnnotatedText("Testing")
                    add(ListItemParams(-9223372036854775807L) { ListHeader(testingHeader) })
                    add(ListItemParams(0L) { DebugActionRow("DRIVE EXPORT", this@DebugScreen) })
                    add(ListItemParams(0L) { DebugActionRow("RAW", this@DebugScreen) })
                    add(ListItemParams(0L) { DebugActionRow("ANGLES", this@DebugScreen) })
                }
            }
        }

        // Remembered so the scroll position survives recomposition.
        val listState = rememberLazyListState()

        // The content lambda ignores both its parameters and always shows the prebuilt items.
        ItemListWithHeader(
            title = { DebugTitle(this@DebugScreen) },
            actions = { DebugActions(this@DebugScreen) },
            listState = listState,
            content = { _, _ -> DebugItemList(items) },
        )
    }

    @Composable
    override fun createDefaults(): ok1 = LazyMode(7, false, false, false)

    @Inject
    lateinit var addNotificationUseCases: NotificationChannelChecker

    @Inject
    lateinit var notificationCleanupUseCases: NotificationCleanupUseCases

    /**
     * Returns null, so this screen supplies no analytics parameters.
     */
    override fun getState(): AnalyticsParams? = null
}
