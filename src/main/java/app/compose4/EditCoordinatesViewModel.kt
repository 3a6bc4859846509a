/*
 * Holds the editor state read from the fragment arguments. lon and lat change only when the commit
 * callback set by CoordinateCallback returns an array. selectedIndex starts from the stored
 * last-used format id if that format is still offered.
 */
package app.compose4

import androidx.lifecycle.SavedStateHandle
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.layout.compose.ErrorReporter
import app.form.DoubleValidator
import app.locus.ui.CoordinateFormats
import app.locus.ui.CoordinateListItem
import app.locus.ui.SystemInfo
import kotlinx.coroutines.flow.MutableStateFlow
import app.locus.background.PaidStorage
import app.dialog.EventViewModel
import ui.units.UnitFormatter
import app.context.FormatUtils

class EditCoordinatesViewModel(savedStateHandle: SavedStateHandle) : EventViewModel() {
    /**
     * Falls back to 0.0 when the argument is absent, and commitPanel2 may overwrite it later.
     */
    var lon: Double = savedStateHandle.get<Double>("lon") ?: 0.0

    var lat = savedStateHandle.get<Double>("lat") ?: 0.0

    var commitAction: (() -> DoubleArray?)? = null

    val altEditable = savedStateHandle.get<Boolean>("altEditable") ?: false

    /**
     * A NaN altitude argument is passed on as null, the same as no altitude.
     */
    val altitudeInput = DoubleValidator(
        savedStateHandle.get<Double>("alt")?.takeIf { !it.isNaN() },
        FormatUtils.altitudeUnits,
        0.0, 0.0, null, 48,
    )

    val systems: List<CoordinateListItem> = (CoordinateFormats.observer?.invoke(false) as List<CoordinateListItem>?) ?: emptyList()
    val selectedIndex = run {
        val overrideAction = systems.filterIsInstance<SystemInfo>()
        for (system in overrideAction) {
            // Formats without a formatter are reported but stay in systems and can still be
            // selected.
            if (system.definition.formatter == null) {
                ErrorReporter.report(
                    "System '${system.definition.name}' (id=${system.definition.id}) has " +
                        "no entryFormatter \u2014 display-only systems must not be offered in the " +
                        "coordinate editor"
                )
            }
        }
        val formatList = systems.filterIsInstance<SystemInfo>().map(SystemInfo::definition)
        val lastIndex = PaidStorage.prim.getPref(0, "KEY_I_GET_COORDINATES_LAST_INDEX") as Int
        // If the stored id is not offered, for example 7 when only ids 1 and 2 exist, the first
        // format's id is used, or 0 if there is none.
        val newIndex = if (formatList.any { f -> f.id == lastIndex.toInt() }) {
            lastIndex.toInt()
        } else formatList.firstOrNull()?.id ?: 0
        MutableStateFlow(newIndex)
    }

    fun commitPanel2() {
        try {
            val commitAction = commitAction
            if(commitAction!=null){
                // Index 0 is read as lon and index 1 as lat, and a null result keeps the current
                // values.
                val result = commitAction()
                if (result != null) {
                    lon = result[0]
                    lat = result[1]
                }
            }
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "commitPanel()", e)
            }
        }
    }
}
