/*
 * Builds a full-height list dialog of variables that can be added to a NotifyEditor, grouped under
 * three headings: track totals, interval values and current readings. Each variable row is built
 * from its TrainingType by addVariable, which resets the row's summary when the editor's event
 * reports that variable as a duplicate. The list is bound through a DispatchLambda that gets the
 * items, the editor and this fragment. The editor must be assigned before the dialog is created;
 * without it, or without a context, the dialog logs a warning, dismisses itself and returns an
 * empty Dialog.
 */
package app.elbedor.ui

import android.app.Dialog
import android.os.Bundle
import app.compass.calibration.DeviceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.lambda.DispatchLambda
import app.screen.TrainingListItemBuilder
import app.screen.TrainingType
import app.ui4.AnalyticsParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

/**
 * Dialog for adding new variable into [NotifyEditor].
 *
 * @property editor current value editor.
 */
class ElbeDorVariableDialog : BaseDialogFragment2() {

    /**
     * Current value editor.
     */
    var editor: NotifyEditor? = null

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // Copied into a local so the null check below holds for the whole build, even though
        // editor is a mutable property.
        val ed = editor
        // Both checks must pass, because the later requireContext calls throw when no context is
        // attached.
        if (ed != null && context != null) {

            // create all input items
            val items = ArrayList<ListItemParams>()

            // track part
            items.add(DeviceUtils.textMessage(R.string.audio_coach_varcat_track))
            // Calls run in display order, and each group follows the heading row added just before
            // it.
            addVariable(items, TrainingType.DISTANCE)
            addVariable(items, TrainingType.TRACK_TIME)
            addVariable(items, TrainingType.AVERAGE_SPEED)
            addVariable(items, TrainingType.PACE_AVERAGE)
            addVariable(items, TrainingType.CADENCE_AVERAGE)
            addVariable(items, TrainingType.ELEVATION_DOWNHILL)
            addVariable(items, TrainingType.ELEVATION_UPHILL)
            addVariable(items, TrainingType.ENERGY_BURNED)

            // interval part
            items.add(DeviceUtils.textMessage(R.string.audio_coach_varcat_interval))
            addVariable(items, TrainingType.DISTANCE_INTERVAL)
            addVariable(items, TrainingType.TIME_INTERVAL)
            addVariable(items, TrainingType.SPEED_AVERAGE_INTERVAL)
            addVariable(items, TrainingType.PACE_INTERVAL)
            addVariable(items, TrainingType.CADENCE_AVERAGE_INTERVAL)
            addVariable(items, TrainingType.HEART_RATE_AVERAGE_INTERVAL)
            addVariable(items, TrainingType.ELEVATION_DOWNHILL_INTERVAL)
            addVariable(items, TrainingType.ELEVATION_UPHILL_INTERVAL)

            // current part
            items.add(DeviceUtils.textMessage(R.string.audio_coach_varcat_current))
            addVariable(items, TrainingType.CURRENT_TIME)
            addVariable(items, TrainingType.ALTITUDE)
            addVariable(items, TrainingType.HEART_RATE)
            addVariable(items, TrainingType.HUMIDITY)
            addVariable(items, TrainingType.BICYCLE_TEMPERATURE)
            addVariable(items, TrainingType.BATTERY_LEVEL)

            // create list
            val rv = ListBuilder(requireContext(), DispatchLambda(22, items, ed, this)).createRecyclerView()

            // create from builder
            val builder = DialogBuilder(requireContext(), true)
            builder.setTitle(R.string.audio_coach_add_stats, null)
            builder.contentView = rv
            builder.fullHeight = true
            return builder.create(builder.dialogSize)
        }

        // editor or activity missing, close dialog
        val category = LogCategory.CORE
        // The warning is only built when the category's minimum priority is 5 or lower, so no
        // message work is done when warnings are filtered out.
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault)
                .warn(Logger.tag(category, null), "createDialog(), eventView not attached, dismiss", null)
        }
        // This method must still return a Dialog after dismiss(), so a bare Dialog on the same
        // context is returned.
        dismiss()
        return Dialog(requireContext())
    }

    /**
     * Add new variable into the list of items.
     */
    fun addVariable(items: ArrayList<ListItemParams>, builder: TrainingListItemBuilder) {
        // editor!! relies on the caller having set editor; called with a null editor, this throws
        // NullPointerException before the row is added.
        items.add(builder.buildItem().apply {
            if (editor!!.event.isDuplicate(builder)) {
                resetSummary()
            }
        })
    }

    override fun canShowDirectly(): Boolean = false

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Add new variable", "AddNewVariableFragment", null, null)
    }
}
