/*
 * Reads the range picker's arguments from the saved state. from_date and to_date may be absent and
 * then stay null, while a missing request_key throws a NullPointerException. The keys match those
 * that PresetClickAction and PresetSelectAction put in the DateRangePickerFragment bundle.
 */
package app.datepicker;

import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;

public final class DateRangeArgs extends EventViewModel {
    public final Long fromDate;
    public final String requestKey;
    public final Long toDate;

    public DateRangeArgs(SavedStateHandle savedStateHandle) {
        savedStateHandle.getClass();
        this.fromDate = (Long) savedStateHandle.get("from_date");
        this.toDate = (Long) savedStateHandle.get("to_date");
        Object requestKeyObj = savedStateHandle.get("request_key");
        requestKeyObj.getClass();
        this.requestKey = (String) requestKeyObj;
    }
}
