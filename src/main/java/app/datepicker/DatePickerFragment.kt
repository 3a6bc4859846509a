/*
 * Shows a Compose date picker in a modal bottom sheet and returns the chosen day as a fragment
 * result under the view model's requestKey. The stored date from SingleDateArgs seeds the picker
 * after conversion to UTC midnight. submitDate posts the result and then closes the sheet, and
 * dismissing also posts one, without a date.
 */
package app.datepicker

import android.os.Bundle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.sheet.sheetPeekHeight
import app.ui6.ModalBottomSheet
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DatePickerFragment : BaseViewModelFragment<SingleDateArgs>() {

    val viewModel: SingleDateArgs by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun setupContent(closeSheet: () -> Unit) {
        // The picker expects UTC midnight of the local calendar day of the stored time
        val initialUtcMillis = viewModel.date?.let { col ->
            val local = Calendar.getInstance().apply { time = Date(col) }
            // Example: 23:30 on 5 March at UTC-5 is 04:30 UTC on 6 March, so the raw millis would
            // preselect the 6th; rebuilding the local year, month and day in UTC keeps the 5th.
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                // clear() zeroes the time fields that getInstance fills from now, so the value is
                // exactly midnight.
                clear()
                set(local[Calendar.YEAR], local[Calendar.MONTH], local[Calendar.DAY_OF_MONTH])
            }.timeInMillis
        }

        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = initialUtcMillis,
            initialDisplayedMonthMillis = initialUtcMillis,
        )

        ModalBottomSheet(
            composeTitleContent = { DateFieldTitle(this@DatePickerFragment, datePickerState) },
            composeBottomContent = { DateFieldContent(this@DatePickerFragment, datePickerState) },
            peekHeightDp = sheetPeekHeight(),
            composeBodyContent = { DateFieldPanel(datePickerState) },
        )
    }

    override fun dismiss() = submitDate(null)

    override fun createViewModel(): SingleDateArgs = viewModel

    fun submitDate(date: Long?) {
        val dateKey = viewModel.requestKey
        val dateValue = Bundle()
        if (date != null) {
            dateValue.putLong("date", date)
        }
        setFragmentResult(dateKey, dateValue)
        // Calls the base dismiss, since this class's dismiss would call submitDate again.
        super.dismiss()
    }

    override fun getState() =
        AnalyticsParams("Date picker", "DatePickerFragment", null, null)
}
