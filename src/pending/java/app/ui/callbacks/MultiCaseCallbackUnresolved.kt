package app.ui.callbacks

// Cases of MultiCaseCallback that no site of the program builds (caseIds 0, 7, 8, 12, 15, 16, 18,
// 21, 22, 23, 27), with the imports only they use; their types stand nowhere in the program, so they
// stay out of the build.

import actions.ItemLambda
import charts.ChartLabels
import common.DisposeLambda
import app.settings.ComposeLambda
import app.layout.compose.u2_2
import details.DetailsItem
import details.DetailsRenderer
import lists.ListMenuItem
import options.OptionsFragment
import picker.PickerActions
import picker.PickerState
import registry.ObserverRegistry
import registry.RegistryEntry
import registry.RegistryKey
import registry.RegistryRelease
import selection.SelectionListDialog
import statehandling.StateMapper
import tasks.CoroutineLambda
import toggles.ToggleState
import app.ui8.ja_2
import kotlinx.coroutines.launch
import androidx.lifecycle.Lifecycle as t_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import app.persistent3.ComposableLambdaFactory
import app.point.SelectionItemFragment as PointDialog
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.geoData.Point
import app.locus.util2.LocusUtils as AppCore

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseId: Int, target: Any?, extra: Any?, param1: Any?): Any? {
        when(caseId) {
            0 -> {
                val mainFacility = target as ObserverRegistry
                val viewModel = extra as t_2
                val key = RegistryKey
                val entries = mainFacility.state.value.entries
                // The entry is created and stored on first use, before the count is raised, so the
                // first caller also counts as one reference.
                var entry = entries.g(key)
                if (entry == null) {
                    entry = RegistryEntry(key)
                    entries.n(key, entry)
                }
                entry.refCount++
                val release = RegistryRelease(entry, mainFacility, key)
                // Each invocation raises refCount once and hands back a DisposeCallback carrying
                // the RegistryRelease for this entry and key.
                return DisposeCallback(0, release, viewModel, mainFacility)
            }
            7 -> {
                val begin = target as MutableIntState
                val end = extra as MutableIntState
                val range = param1 as s5.l_2
                // packed value: upper 32 bits first, lower 32 bits second
                begin.intValue = (range.a shr 32).toInt()
                // Worked example: a = 0x0000000500000007 gives begin 5 and end 7. A lower half of
                // 0xFFFFFFFF becomes -1 after toInt().
                end.intValue = (range.a and 0xffffffffL).toInt()
                return Unit
            }
            8 -> {
                val xAxisLabels = target as ChartLabels
                val timeStateChanged = extra as MutableState<Any?>
                val value = param1 as Float
                // The float index is truncated toward zero, so 2.9 selects label 2 and -0.5
                // selects label 0. An index past the list throws IndexOutOfBoundsException.
                timeStateChanged.value = xAxisLabels.labels[value.toInt()].value
                return Unit
            }
            12 -> {
                val progressDialog = target as u2_2
                val description = extra as View
                // The view is handed to progressDialog immediately. The returned DisposeLambda
                // holds both objects for the later teardown.
                progressDialog.a(description)
                return DisposeLambda(2, progressDialog, description)
            }
            15 -> {
                return (target as DetailsRenderer).render(extra as DetailsItem, param1 as Int)
            }
            16 -> {
                val colorSelection = target as State<Any?>
                val columnScope = extra as PickerActions
                val lazyListScope = param1 as androidx.compose.foundation.lazy.LazyListScope
                // The picker state is read once, here, and one lazy item is added per group. An
                // empty group list adds no items.
                for (group in (colorSelection.value as PickerState).groups) {
                    val content = ComposeLambda(13, columnScope, group)
                    lazyListScope.item(null, null, ComposableLambdaFactory.instance(content, true, 554105401) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit)
                }
                return Unit
            }
            18 -> {
                val toggle = target as ToggleState
                val viewModel = extra as OptionsFragment
                val checked = param1 as Boolean
                // The toggle is updated before the selection index is re-mapped and written back.
                toggle.value = checked
                val selectionState = viewModel.viewModel().selectionState
                AppCore.services().stateHandler()
                val index = selectionState.value.selectedIndex
                selectionState.n(null, StateMapper.map(index))
                return Unit
            }
            21 -> {
                val items = target as ArrayList<*>
                val viewModel = extra as SelectionListDialog
                val listScene = param1 as ListScene
                // This variant skips applyStyle() and sets only a long-click handler, no plain
                // click.
                listScene.setItems(items, 0)
                listScene.prepareList()
                listScene.onLongClick = ItemLambda(viewModel, 20)
                return Unit
            }
            22 -> {
                val mapSelection = target as PointDialog
                val point = extra as Point
                mapSelection.mapSelection.showPoint(mapSelection.I0(), point)
                return Unit
            }
            23 -> {
                val mapSelection = target as PointDialog
                val listItemView = extra as ListItemView
                val popupItem = param1 as ListMenuItem
                // Ids other than 1 and 1366 do nothing, yet the click is still reported as handled
                // by returning true.
                when (popupItem.id) {
                    1L -> {
                        mapSelection.mapSelection.removePoint2(mapSelection.point)
                        // After the point is removed, T0(false, false) runs on the same dialog.
                        mapSelection.dismiss()

                    }
                    1366L -> AppCore.getDataStore().getDataSource().openManualFor(listItemView.context, 14)
                }
                return true
            }
            27 -> {
                val mainFacility = target as CoroutineScope
                val data = extra as ja_2
                val session = param1 as b4.z_2
                // Launches the coroutine on mainFacility with default context and start arguments.
                (mainFacility).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, CoroutineLambda(session, data, null, 22) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            else -> throw IllegalArgumentException("MultiCaseCallback: no case $caseId")
        }
}
