package app.activity2;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import java.util.Calendar;

/**
 * OK button of the pickers that PickerClickListener opens: copies the picked date (kind 28) or time
 * of day (kind 27) into the editor's calendar and refreshes its views. Returns true, so the picker
 * dialog closes.
 */
public final class PickerApplyClick implements OnDialogButtonClick {

    public static final int KIND_TIME = 27;
    public static final int KIND_DATE = 28;

    private final int kind;
    private final DateTimeEditor editor;
    private final View picker;

    public PickerApplyClick(int kind, DateTimeEditor editor, View picker) {
        this.kind = kind;
        this.editor = editor;
        this.picker = picker;
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        Calendar calendar = (Calendar) editor.calendar.clone();
        if (kind == KIND_DATE) {
            DatePicker datePicker = (DatePicker) picker;
            datePicker.clearFocus();
            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        } else {
            TimePicker timePicker = (TimePicker) picker;
            // Typed-in values are committed only when the picker loses focus.
            timePicker.clearFocus();
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        // Mode 3 shows blank texts (no value yet); a picked value is shown.
        if (editor.displayMode == 3) {
            editor.displayMode = 1;
        }
        editor.updateViews(calendar);
        return true;
    }
}
