package app.datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action4.ActionRunnable
import weltatra.android.locus.R

/**
 * Title of the date picker sheet of [fragment], with the button that switches [state] between
 * the calendar and the text input.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateFieldTitle(fragment: DatePickerFragment, state: DatePickerState) {
    PickerTitle(R.string.select_date, state.displayMode) { state.displayMode = it }
}

/**
 * The calendar (or text input) of the date picker sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateFieldPanel(state: DatePickerState) {
    DatePicker(state = state, title = null, headline = null, showModeToggle = false)
}

/**
 * Buttons of the date picker sheet of [fragment]: "Set" (only once a date is selected) sends the
 * selected day, "Cancel" closes the sheet without a date.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateFieldContent(fragment: DatePickerFragment, state: DatePickerState) {
    PickerButtons(
        setEnabled = state.selectedDateMillis != null,
        onSet = { ActionRunnable(19, fragment, state).invoke() },
        onCancel = { fragment.dismiss() }
    )
}

/**
 * Title of the date range picker sheet of [fragment], with the button that switches [state]
 * between the calendar and the text input.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateRangeTitle(fragment: DateRangePickerFragment, state: DateRangePickerState) {
    PickerTitle(R.string.select_date_range, state.displayMode) { state.displayMode = it }
}

/**
 * The calendar (or text input) of the date range picker sheet of [fragment], the selection drawn
 * in [colorPrimary] (a packed colour of the theme).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateRangeContent(fragment: DateRangePickerFragment, state: DateRangePickerState, colorPrimary: Long) {
    val primary = Color(colorPrimary.toULong())
    DateRangePicker(
        state = state,
        title = null,
        headline = null,
        showModeToggle = false,
        colors = DatePickerDefaults.colors(
            selectedDayContainerColor = primary,
            todayDateBorderColor = primary,
            dayInSelectionRangeContainerColor = primary.copy(alpha = 0.3f),
            selectedYearContainerColor = primary,
        )
    )
}

/**
 * "Set" and "Cancel" of a picker sheet.
 */
@Composable
internal fun PickerButtons(setEnabled: Boolean, onSet: () -> Unit, onCancel: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
    ) {
        TextButton(onClick = onCancel) {
            Text(stringResource(R.string.cancel))
        }
        TextButton(onClick = onSet, enabled = setEnabled) {
            Text(stringResource(R.string.set))
        }
    }
}

/**
 * Title [titleRes] of a picker sheet and the button that switches between the calendar
 * ([displayMode] picker, edit icon) and the text input (calendar icon).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PickerTitle(titleRes: Int, displayMode: DisplayMode, onModeChange: (DisplayMode) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(start = 24.dp, end = 12.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(titleRes),
            Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge
        )
        val isPicker = displayMode == DisplayMode.Picker
        IconButton(onClick = { onModeChange(if (isPicker) DisplayMode.Input else DisplayMode.Picker) }) {
            Icon(
                painterResource(if (isPicker) R.drawable.ic_edit else R.drawable.ic_calendar),
                contentDescription = null
            )
        }
    }
}
