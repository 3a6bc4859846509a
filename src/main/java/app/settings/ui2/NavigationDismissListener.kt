/*
 * Handles the dismissal of four different dialogs, chosen by kind: navigation line style (0),
 * route recalculation (1), navigation presets (2), and store label filtering for any other kind.
 * The five untyped slots are cast to the types each branch expects, so callers must pass them in
 * that branch's order. The settings branches copy the dialog widgets into the preference and set
 * shouldSave on the fragment.
 */
package app.settings.ui2

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import app.activity2.RadioChoiceGroup
import app.convert.LooseValueParser
import app.context.FormatUtils
import app.listing.ListItemParams
import app.store.ui.StoreDetailState
import app.store.ui.StoreLabelSelection
import app.store.ui2.StoreFragment
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.basic.settings.values.PrefNavigationPresets
import com.dradenia.locus.settings.values.PrefNavigationLineStyle
import com.dradenia.locus.settings.values.PrefNavigationRecalculate
import kotlin.jvm.internal.Ref

class NavigationDismissListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Any kind other than 0, 1 or 2 falls into the label branch.
        when (kind) {
            0 -> {
                val pref = first as PrefNavigationLineStyle
                val modeGroup = second as RadioChoiceGroup
                val colorPanel = third as ColorPickerPanelView
                val editText = fourth as EditText
                val fragment = fifth as PrefNavigationLineStyle.PrefFragment
                // The selected radio index picks the NavigationLineMode entry at the same
                // position, so the radio order must match the enum order.
                pref.lineMode = NavigationLineMode.entries.get(modeGroup.getSelectedIndex()) as NavigationLineMode
                pref.lineColor = colorPanel.color
                var w = LooseValueParser.parseFloatOrZero(editText.text)
                // Width is stored only when it is strictly positive. For example, "3.5" sets 3.5,
                // while "0", "-2" or text that parses to zero keeps the current lineWidth.
                val obj = if (!(w > 0.0f)) null else w
                pref.lineWidth = if (obj != null) w else pref.lineWidth
                // The style comes from the fragment's lsOverview, and the !! throws if that style
                // is null.
                pref.lineStyle = fragment.lsOverview.style!!.e
                fragment.shouldSave = true
            }
            1 -> {
                val pref2 = first as PrefNavigationRecalculate
                val autoModeGroup = second as RadioChoiceGroup
                val distInput = third as InputTextLayout
                val manModeGroup = fourth as RadioChoiceGroup
                val fragment2 = fifth as PrefNavigationRecalculate.PrefFragment
                pref2.autoMode = autoModeGroup.getSelectedIndex()
                // Distance is read with FormatUtils.lengthUnits and floored at 25. An entry of 10
                // is stored as 25.0, while 40 stays 40.0.
                pref2.autoDistance = Math.max(FormatUtils.getDouble(distInput.getEditText(), FormatUtils.lengthUnits), 25.0).toFloat()
                // The stored manualMode is one above the radio index, so the first option is saved
                // as 1.
                pref2.manualMode = manModeGroup.getSelectedIndex() + 1
                fragment2.shouldSave = true
            }
            2 -> {
                val pref3 = first as PrefNavigationPresets
                val spinnerWalking = second as Spinner
                val spinnerCycling = third as Spinner
                val spinnerMotor = fourth as Spinner
                val fragment3 = fifth as PrefNavigationPresets.PresetsFragment
                pref3.walkPreset = (spinnerWalking.selectedItem as ListItemParams).itemId
                pref3.cyclePreset = (spinnerCycling.selectedItem as ListItemParams).itemId
                pref3.motorPreset = (spinnerMotor.selectedItem as ListItemParams).itemId
                fragment3.shouldSave = true
            }
            else -> {
                val selection = first as StoreLabelSelection
                val params = second as ArrayList<*>
                val refChanged = third as Ref.BooleanRef
                val fragment4 = fourth as StoreFragment
                val searchState = fifth as StoreDetailState
                // A new selection is built from a copy of allLabels, and its activeLabels are
                // copied again so the loop edits a separate list.
                val allLabels = ArrayList<StoreDataLabel>(selection.allLabels)
                val labelSelection = StoreLabelSelection(allLabels)
                val activeLabels = labelSelection.activeLabels
                val newActiveLabels = ArrayList(activeLabels)
                var q = 0
                val qm = params.size
                while (q < qm) {
                    val param = params[q] as ListItemParams
                    // Sub-header rows are skipped. A checked label is added only if it is absent
                    // and an unchecked one is removed, so the list never holds duplicates.
                    if (!param.isSubHeader()) {
                        val label = param.payload as StoreDataLabel
                        if (param.checked && !newActiveLabels.contains(label)) {
                            newActiveLabels.add(label)
                        } else if (!param.checked && newActiveLabels.contains(label)) {
                            newActiveLabels.remove(label)
                        }
                    }
                    q++
                }
                // Nothing is applied or requested unless the shared flag reports a change.
                if (refChanged.element) {
                    activeLabels.clear()
                    for (label in newActiveLabels) {
                        labelSelection.addLabelActive(label.getLabelId())
                    }
                    val vm = fragment4.act.viewModel
                    // A copy of the detail request gets offset 0 and the current active label ids
                    // before it is executed.
                    val newRequest = searchState.detailState.copy()
                    newRequest.offset = 0
                    newRequest.labelIds.clear()
                    for (label in ArrayList(activeLabels)) {
                        newRequest.addLabelId(label.getLabelId())
                    }
                    vm.executeRequest3(newRequest, null)
                }
            }
        }
    }
}
