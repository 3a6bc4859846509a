package app.compose

// Cases of BoundLambda from other versions of the code: no site in the program builds them, and
// the types they work on exist nowhere in this code; kept out of the build.

import androidx.lifecycle.viewModelScope
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.results.ResultFragment
import app.selection.SelectionViewModel
import app.settingspanel.PanelSettings
import app.settingspanel.PanelSettingsFragment
import app.toggles.ToggleScreen
import app.settings.SettingItem
import app.text.LayoutHolder

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(caseIndex: Int, captured: Any?, arg: Int): Any? {
        when (caseIndex) {
        3 -> {
            val screen = captured as ToggleScreen
            val model = screen.requireModel()
            // Arg values other than 0 and 1 change nothing, but requireModel still runs.
            when (arg) {
                0 -> {
                    val toggle = model.firstToggle
                    // A toggle already updating is left alone. Otherwise its current value is
                    // re-applied with false.
                    if (!toggle.isUpdating) {
                        toggle.update(toggle.value, false)
                    }
                }
                1 -> {
                    val toggle = model.secondToggle
                    if (!toggle.isUpdating) {
                        toggle.update(toggle.value, false)
                    }
                }
            }
            Unit
        }
        8 -> {
            val value = arg
            val fragment = captured as PanelSettingsFragment
            // The shared selection is updated before the refresh, so the fragment reads the new
            // value.
            PanelSettings.selectedItem.update(value)
            fragment.refreshContent()
            Unit
        }
        10 -> {
            val model = captured as SelectionViewModel
            val position = arg
            // Selection runs on the main dispatcher inside viewModelScope, so it is cancelled when
            // the view model is cleared.
            model.viewModelScope.launch(Dispatchers.Main) {
                model.select(position)
            }
            Unit
        }
        11 -> {
            val fragment = captured as ResultFragment
            val errorCode = arg
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault)
                    .error(Logger.buildTag(category, null), "onFailed(), failed with code " + errorCode, null)
            }
            val model = fragment.model
            // The false result is delivered whether or not the error was logged. A null callback
            // is skipped.
            model.onResult?.invoke(false)
            Unit
        }
        7 -> {
            // Arg is a list index. An out-of-range value throws IndexOutOfBoundsException.
            val entry = (captured as ArrayList<*>)[arg] as SettingItem
            entry.update(true)
            Unit
        }
        // The layout-holder branch (BoundLambda's former else).
        -1 -> {
            val holder = captured as LayoutHolder
            holder.layout.content.valueAt(arg)
        }
        }
        return Unit
}
