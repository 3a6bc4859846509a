/*
 * Shows the view model's quick-action groups as a focusable list of cards in a bottom sheet.
 * setupContent collects the menu state and draws one MenuAction card per item across all groups.
 * Once the content enters composition it requests focus on the list after a short wait. Tapping a
 * card hides the sheet and then passes the resolved action to the registry. A long press passes
 * the item and its group's item list to the view model.
 */
package app.quickmenu

import app.actions7.ActionRegistry2 as ActionRegistry
import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.foundation.focusable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.fragment.app.viewModels
import components.ActionItemList
import components.InfoCard
import androidx.compose.ui.focus.FocusRequester
import app.dialog.BaseViewModelFragment
import quickaction.QuickActionItem

/**
 * Bottom sheet for any kind of floating menu.
 */
class FloatingMenuFragment : BaseViewModelFragment<QuickActionViewModel>() {

    private val viewModel: QuickActionViewModel by viewModels()

    @Composable
    override fun setupContent(content: () -> Unit) {
        val menuState = createViewModel().menuState.collectAsState()
        val handle = remember { FocusRequester() }
        ActionItemList(Modifier.focusRequester(handle).focusable()) {
            // A null group list draws an empty list, and groups with no items add nothing.
            val groups = menuState.value.groups ?: return@ActionItemList
            for (group in groups) {
                for (item in group.items) {
                    // The whole group's list is passed so that a long press can give the view
                    // model the item's siblings.
                    MenuAction(item, group.items)
                }
            }
        }

        // invoke the handle shortly after the menu is displayed
        LaunchedEffect(Unit) {
            // Runs once when the content enters composition. Mode 0 waits 100 ms and then requests
            // focus on the list, so the handle must already be attached by the modifier above.
            DelayedInvoke(handle, 0).run()
        }
    }

    /**
     * Single item of the menu. Falls back to action 10024 if the item's action is unknown.
     */
    @Composable
    fun MenuAction(item: QuickActionItem, items: List<QuickActionItem>) {
        // If neither the item's id nor the fallback id is registered, no card is drawn for this
        // item.
        val action = ActionRegistry.getAction(item.id)
            ?: ActionRegistry.getAction(10024L)
            ?: return
        InfoCard(
            icon = action.getIconOrDefault(),
            title = action.formatter.format(action.getTitle().toString()),
            onClick = {
                // dismiss fragment in any case
                hideSheet()

                // perform action
                ActionRegistry.onActionInvoked(requireContext(), action, null)
            },
            onLongClick = {
                createViewModel().onItemLongClick(items, item)
            }
        )
    }

    override fun createViewModel(): QuickActionViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams? {
        return AnalyticsParams(
            "Floating menu",
            "FloatingMenuFragment",
            null,
            null
        )
    }
}
