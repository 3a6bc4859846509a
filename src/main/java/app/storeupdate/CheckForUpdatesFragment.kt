/*
 * Shows the updates available for store items and the state of a running download as a two-page
 * pager driven by StateFlows of StoreUpdatesViewModel. setupContent collects the view model's
 * flows and builds both pages. The first page goes through renderContent and renderUpdatesList to
 * list the items. The second page shows pendingState through renderState. Selected items reveal a
 * button that opens the renderUpdateSummary confirmation, and confirming there hands the total
 * price, the user's coins and the joined item names to viewModel.updateSelected.
 */
package app.storeupdate

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.account2.UserManager2
import app.ui4.AnalyticsParams
import app.context.ResourceUtils
import app.dialog.BaseViewModelFragment
import app.error.DisplayMode
import app.error.ErrorInfo
import app.ui6.MessageSeverity
import app.ui.screen.rememberScreenState as rememberScreenDefaults
import app.resource.FlowValue
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.dispatch9.getDisplayPrice
import app.store.getCleanName
import app.ui6.AnnotatedText
import app.ui.components.ContentPage
import ui.ErrorView
import app.ui.components.ListPage
import app.ui.components.LoadingView
import app.ui.components.PagerScaffold
import app.ui6.buildAnnotatedText
import dialog.ConfirmDialog
import lists.ScrollableList
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import kotlinx.coroutines.flow.StateFlow
import app.fullscreen.ScreenPresentation
import weltatra.android.locus.R

internal class CheckForUpdatesFragment : BaseViewModelFragment<StoreUpdatesViewModel>() {

    /**
     * Created lazily and scoped to this fragment, so createViewModel and every composable below
     * share the same instance.
     */
    val viewModel: StoreUpdatesViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun createDefaults(): ScreenPresentation = rememberScreenDefaults()

    /**
     * Analytics structure related to this fragment.
     */
    override fun getState(): AnalyticsParams =
        AnalyticsParams("Check for updates", "CheckForUpdatesFragment", null, null)

    /**
     * Opens on the second page whenever pendingState is anything but IdleState, so a running or
     * failed download is shown first. Both pages and the toolbar read the same collected states,
     * so any change to them recomposes all three.
     */
    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // get and observe data from view model
        val state = viewModel.updatesState.collectAsState()
        // The local named updatesState holds uiState, while state above holds updatesState; only
        // the toolbar receives this one.
        val updatesState = viewModel.uiState.collectAsState()
        val pendingState = viewModel.pendingState.collectAsState()
        // The casts are needed for collectAsState; if these properties were not StateFlow
        // instances at runtime, this would throw ClassCastException.
        val purchasedItems = (viewModel.purchasedItems as StateFlow<List<StoreDataItem>>).collectAsState()
        val selectedItems = (viewModel.selectedItems as StateFlow<List<StoreDataItem>>).collectAsState()

        // prepare dialog info
        val showSheet = remember { mutableStateOf(false) }

        // create scaffold with list of updates and state of the running download
        PagerScaffold(
            topBar = {
                CheckForUpdatesToolbar(
                    selectedItems = selectedItems.value,
                    state = state.value,
                    pendingState = pendingState.value,
                    updatesState = updatesState.value,
                    viewModel = viewModel,
                    onClose = onClose
                )
            },
            pages = listOf(
                ListPage(
                    bottomBar = when (val value = state.value) {
                        is IdleState -> null
                        is ResourceLoading -> (@Composable { CloseBottomBar(onClose = onClose) })
                        is ResourceSuccess -> if ((value.item as List<*>).isEmpty()) {
                            // An empty success list and a loading state both get a close bar; a
                            // non-empty list gets no bottom bar, so the user works in the list
                            // itself.
                            @Composable { CloseBottomBar(onClose = onClose) }
                        } else {
                            null
                        }
                        is ResourceError -> (@Composable { ErrorBottomBar(error = value.info, onClose = onClose) })
                    },
                    floatingButton = selectedItems.value.takeIf { it.isNotEmpty() }?.let {
                        // The button exists only while at least one item is selected; tapping it
                        // sets showSheet, and the dialog then appears on the next recomposition.
                        @Composable { UpdateSelectedButton(onClick = { showSheet.value = true }) }
                    },
                    listState = rememberLazyListState(),
                    content = { listState, padding ->
                        renderContent(state.value, purchasedItems.value, listState, padding)
                    }
                ),
                ContentPage(
                    bottomBar = when (val value = pendingState.value) {
                        is IdleState, is ResourceSuccess -> null
                        is ResourceLoading -> (@Composable { CloseBottomBar(onClose = onClose) })
                        is ResourceError -> (@Composable { ErrorBottomBar(error = value.info, onClose = onClose) })
                    },
                    content = { padding ->
                        renderState(pendingState.value, padding)
                    }
                )
            ),
            initialPage = if (pendingState.value !is IdleState) 1 else 0
        )

        // optionally show dialog
        if (showSheet.value) {
            // The dismiss callback clears showSheet; renderUpdateSummary also calls it after
            // confirming, so the dialog closes in both cases.
            renderUpdateSummary(selectedItems.value) {
                showSheet.value = false
            }
        }
    }

    /**
     * All required content to show.
     */
    @Composable
    fun renderContent(
        state: FlowValue<List<StoreDataItem>>,
        purchasedItems: List<StoreDataItem>,
        listState: LazyListState,
        padding: PaddingValues
    ) {
        // IdleState draws nothing, so the page stays blank until the view model starts loading.
        when (state) {
            is IdleState -> {
                // nothing to do here
            }

            is ResourceLoading -> {
                LoadingView(
                    state = state,
                    modifier = Modifier.padding(padding)
                )
            }

            is ResourceSuccess -> {
                // The unchecked cast assumes the success payload is a list of StoreDataItem.
                renderUpdatesList(
                    items = state.item as List<StoreDataItem>,
                    purchasedItems = purchasedItems,
                    listState = listState,
                    padding = padding
                )
            }

            is ResourceError -> {
                ErrorView(
                    data = state.info,
                    modifier = Modifier.padding(padding)
                )
            }
        }
    }

    @Composable
    fun renderState(
        state: FlowValue<*>,
        padding: PaddingValues
    ) {
        // IdleState and ResourceSuccess draw nothing, so this page is blank once the pending work
        // finishes without error.
        when (state) {
            is IdleState,
            is ResourceSuccess -> {
                // not used
            }

            is ResourceLoading -> {
                LoadingView(
                    state = state,
                    modifier = Modifier.padding(padding)
                )
            }

            is ResourceError -> {
                ErrorView(
                    data = state.info,
                    modifier = Modifier.padding(padding)
                )
            }
        }
    }

    @Composable
    fun renderUpdatesList(
        items: List<StoreDataItem>,
        purchasedItems: List<StoreDataItem>,
        listState: LazyListState,
        padding: PaddingValues
    ) {
        // debug log (priority 3)
        val category = LogCategory.CORE
        // The message is built and logged only when the CORE category's minimum level priority is
        // 3 or lower.
        if (category.minLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "ListOfUpdates(${items.size})",
                null
            )
        }

        // show messaging if no items are provided
        if (items.isEmpty() && purchasedItems.isEmpty()) {
            // When there is nothing to update and nothing purchased to install, an ErrorView set
            // to INFO severity with the success illustration stands in for the list.
            val textContent = ResourceUtils.getString(R.string.check_for_updates_ok)
            val tag = com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
            val text = ResourceUtils.getString(R.string.congrats)
            ErrorView(
                data = ErrorInfo(10_600, tag).apply {
                    severity = MessageSeverity.INFO
                    displayMode = DisplayMode.SIMPLE
                    iconRes = R.drawable.ill_success
                    this.title = text
                    this.message = textContent
                },
                modifier = Modifier.padding(padding)
            )
            // The early return skips the list; when this path is taken, the selected-items
            // collection below is not made.
            return
        }

        // show separate items
        val selectedItems = (viewModel.selectedItems as StateFlow<List<StoreDataItem>>).collectAsState()
        // storeUpdateItems gets both the items to update and the purchased items to install,
        // together with the current selection.
        ScrollableList(
            state = listState,
            padding = padding
        ) {
            it.storeUpdateItems(
                itemsToUpdate = items,
                itemsToInstall = purchasedItems,
                selectedItems = selectedItems.value,
                viewModel = viewModel
            )
        }
    }

    @Composable
    fun renderUpdateSummary(
        items: List<StoreDataItem>,
        onDismiss: () -> Unit
    ) {
        // Each item's display price is summed as a Double and converted back to Float; for
        // example, prices 1.5 and 2.0 give 3.5.
        val totalPrice = items.sumOf { getDisplayPrice(it, false).toDouble() }.toFloat()
        // With no profile store available, the coin balance counts as 0, so any paid selection
        // falls into the missing-coins message.
        val coins = UserManager2.getProfileStore()?.loCoins ?: 0f
        val itemsName = items.joinToString(", ") { it.getCleanName() }

        // prepare texts of the dialog
        val title = AnnotatedText(R.string.update_selected_question)
        // The message depends on the price. With a total of 0, a plain download confirmation is
        // shown. With a total of 3.5 and 5 coins, the update price is shown. With a total of 3.5
        // and 2 coins, the missing-LoCoins text is shown. Confirming calls updateSelected with the
        // same values in every case.
        val message = when {
            totalPrice == 0f -> AnnotatedText(
                R.string.download_updates_confirmation_X,
                AnnotatedText(itemsName)
            )
            totalPrice <= coins -> buildAnnotatedText { appendUpdatePrice(itemsName, totalPrice) }
            else -> buildAnnotatedText { appendMissingLoCoins(itemsName, totalPrice) }
        }

        // show confirmation dialog
        ConfirmDialog(
            onDismiss = onDismiss,
            title = title,
            text = message,
            onConfirm = {
                viewModel.updateSelected(totalPrice, coins, itemsName)
                onDismiss()
            }
        )
    }
}
