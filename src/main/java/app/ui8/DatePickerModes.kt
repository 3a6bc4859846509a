@file:OptIn(ExperimentalMaterial3Api::class)

package app.ui8

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api

/**
 * The display mode of a date picker's state as a plain int, for the compiled Java callers (the
 * states' own getDisplayMode takes Compose's DisplayMode value class, which Java cannot call):
 * 0 while the picker shows the calendar, 1 while it shows the text input.
 */
object DatePickerModes {

    @JvmStatic
    fun displayMode(state: DatePickerState): Int = if (state.displayMode == DisplayMode.Input) 1 else 0

    @JvmStatic
    fun displayMode(state: DateRangePickerState): Int = if (state.displayMode == DisplayMode.Input) 1 else 0
}
