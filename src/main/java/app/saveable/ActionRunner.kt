@file:OptIn(ExperimentalMaterial3Api::class)

package app.saveable

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import app.datepicker.DatePickerFragment

/**
 * The remembered no-argument actions of the date dialogs, merged into one class: [kind] picks
 * the action and [target] is what it acts on.
 * - 10: the date dialog's Cancel button (DateFilterDialogContent): the [DatePickerFragment] is
 *   dismissed with no date chosen.
 * - 11: the mode button of a single-date picker (LambdaDispatcher case 8): the [DatePickerState]
 *   switches between its calendar and its text input. The button shows ic_edit while the calendar
 *   is shown and ic_calendar while the input is.
 * - 13: the same button of a date-range picker (LambdaDispatcher case 9), on its
 *   [DateRangePickerState].
 * - 6: the start sequence's notice that the developer option "Don't keep activities" is on
 *   (StartupContinuation, shown by CoroutineStep kind 24): its Settings button opens the
 *   system's developer options from the [Activity], where the option is turned off.
 * - 15: built by FileAgeInfo for a LazyValue that it does not keep, so nothing ever runs it.
 */
class ActionRunner(private val target: Any?, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            6 -> (target as Activity).startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
            10 -> (target as DatePickerFragment).dismiss()
            11 -> {
                val state = target as DatePickerState
                state.displayMode = toggled(state.displayMode)
            }
            13 -> {
                val state = target as DateRangePickerState
                state.displayMode = toggled(state.displayMode)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private fun toggled(mode: DisplayMode): DisplayMode =
        if (mode == DisplayMode.Picker) DisplayMode.Input else DisplayMode.Picker
}
