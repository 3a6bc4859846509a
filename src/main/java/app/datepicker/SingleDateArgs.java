/*
 * Reads the single-date picker's arguments: date is null when the opener put none, and a missing
 * request_key throws a NullPointerException. Both keys match the bundle that PresetClickAction
 * builds for DatePickerFragment.
 */
package app.datepicker;

import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;

public final class SingleDateArgs extends EventViewModel {
    public final Long date;
    public final String requestKey;

    public SingleDateArgs(SavedStateHandle savedStateHandle) {
        savedStateHandle.getClass();
        this.date = (Long) savedStateHandle.get("date");
        Object requestKeyObj = savedStateHandle.get("request_key");
        requestKeyObj.getClass();
        this.requestKey = (String) requestKeyObj;
    }
}
