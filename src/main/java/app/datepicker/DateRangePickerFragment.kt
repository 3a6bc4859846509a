/*
 * Shows a Compose date-range picker in a modal bottom sheet and returns the chosen start and end
 * days as a fragment result under the view model's requestKey. Both stored ends of DateRangeArgs
 * are converted to UTC midnight of their local day before seeding the picker state, and the
 * theme's primary colour is passed to the body. Closing the sheet posts a result, and submitRange
 * then calls the base dismiss.
 */
package app.datepicker

import android.os.Bundle
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.action4.ActionRunnable
import theme.ThemeSelector.primaryStyle as LocalThemeColors
import app.ui6.ModalBottomSheet
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateRangePickerFragment : BaseViewModelFragment<DateRangeArgs>() {

    val viewModel: DateRangeArgs by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun setupContent(closeSheet: () -> Unit) {
        // Casts the current theme style to theme.ColorScheme; any other style type makes this
        // throw.
        val tm = LocalThemeColors.current as theme.ColorScheme
        val colorPrimary = tm.primary
        // The picker expects UTC midnight of the local calendar day of the stored times
        val initialStartUtcMillis = viewModel.fromDate?.let { col ->
            val local = Calendar.getInstance().apply { time = Date(col) }
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                // clear() drops the current time of day that getInstance carries, leaving exactly
                // midnight UTC.
                clear()
                set(local[Calendar.YEAR], local[Calendar.MONTH], local[Calendar.DAY_OF_MONTH])
            }.timeInMillis
        }
        val initialEndUtcMillis = viewModel.toDate?.let { col ->
            val local = Calendar.getInstance().apply { time = Date(col) }
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                clear()
                set(local[Calendar.YEAR], local[Calendar.MONTH], local[Calendar.DAY_OF_MONTH])
            }.timeInMillis
        }

        // Opens on the start's month; a missing start passes null for both the start and the
        // displayed month.
        val rangeState = rememberDateRangePickerState(
            initialSelectedStartDateMillis = initialStartUtcMillis,
            initialSelectedEndDateMillis = initialEndUtcMillis,
            initialDisplayedMonthMillis = initialStartUtcMillis,
        )

        ModalBottomSheet(
            composeTitleContent = { DateRangeTitle(this@DateRangePickerFragment, rangeState) },
            composeBodyContent = { DateRangeContent(this@DateRangePickerFragment, rangeState, colorPrimary) },
            composeBottomContent = { DateFieldContent(rangeState) },
        )
    }

    /**
     * Dismissing posts an empty result, so the listener under requestKey still hears back, with no
     * dates.
     */
    override fun dismiss() = submitRange(null, null)

    override fun createViewModel(): DateRangeArgs = viewModel

    /**
     * Buttons of the sheet: "Set" (only once both ends of the range are selected) sends the
     * selected days, "Cancel" closes the sheet without a range.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun DateFieldContent(state: DateRangePickerState) {
        // Set stays disabled until both ends exist, so a half-selected range can't be submitted
        // from here.
        PickerButtons(
            setEnabled = state.selectedStartDateMillis != null && state.selectedEndDateMillis != null,
            onSet = { ActionRunnable(20, this, state).invoke() },
            onCancel = { dismiss() }
        )
    }

    fun submitRange(startDate: Long?, endDate: Long?) {
        val dateKey = viewModel.requestKey
        val dateValue = Bundle()
        // If either end is null, neither key is written, so receivers see an empty bundle, the
        // same as on cancel.
        if (startDate != null && endDate != null) {
            dateValue.putLong("from_date", startDate)
            dateValue.putLong("to_date", endDate)
        }
        setFragmentResult(dateKey, dateValue)
        // Base dismiss, since this class's dismiss calls submitRange again.
        super.dismiss()
    }

    override fun getState() =
        AnalyticsParams("Date range picker", "DateRangePickerFragment", null, null)
}
