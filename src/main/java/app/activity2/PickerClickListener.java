/*
 * Opens a picker dialog for a DateTimeEditor when a view is clicked. Type 0 builds a DatePicker,
 * seeded from today when the editor's displayMode is 3 and from the editor's calendar otherwise.
 * Any other type builds a TimePicker seeded from the editor's calendar. In both cases the OK
 * button hands the picker and the editor to a PickerApplyClick.
 */
package app.activity2;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.dialog.DialogBuilder;

import java.util.Calendar;

import weltatra.android.locus.R;

/**
 * Custom listener applied on proper view elements that react by calling another
 * dialog (DatePicker and TimePicker).
 */
public final class PickerClickListener implements View.OnClickListener {
    // type of action
    public final int type;

    // parent date time editor
    public final DateTimeEditor dialog;

    public PickerClickListener(DateTimeEditor dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the date picker; every other type value opens the time picker.
        switch (type) {
            case 0: {
                Context context = dialog.context;
                DatePicker dateButton = new DatePicker(context);
                if (dialog.displayMode == 3) {
                    // set current time
                    Calendar calendar = Calendar.getInstance();
                    dateButton.updateDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    // load current time
                    dateButton.updateDate(dialog.calendar.get(Calendar.YEAR),
                            dialog.calendar.get(Calendar.MONTH),
                            dialog.calendar.get(Calendar.DAY_OF_MONTH));
                }

                // try to set right size
                int screenWidth = DisplayUtils.screenWidth;
                // Shows the calendar view according to the isTablet boolean resource, with true as
                // the default.
                dateButton.setCalendarViewShown(ResourceUtils.getBooleanRes(R.bool.isTablet, true));

                // prepare
                DialogBuilder b = new DialogBuilder(context, true);
                b.contentView = dateButton;
                b.expandContent = false;
                // The date and time branches pass different codes, 28 and 27, to PickerApplyClick
                // along with their picker.
                b.setPositiveButton(R.string.ok, new PickerApplyClick(28, dialog, dateButton));
                b.setNegativeCancel();
                b.create(b.size).show();

                break;

            }
            default: {
                Context context = dialog.context;
                TimePicker timeButton = new TimePicker(context);
                // Follows the device's 24-hour setting as read through the application context.
                timeButton.setIs24HourView(DateFormat.is24HourFormat(AppContextHolder.getApp()));
                // Unlike the date branch, the time is always taken from the editor's calendar,
                // whatever the displayMode.
                timeButton.setCurrentHour(dialog.calendar.get(Calendar.HOUR_OF_DAY));
                timeButton.setCurrentMinute(dialog.calendar.get(Calendar.MINUTE));
                // prepare
                DialogBuilder b = new DialogBuilder(context, true);
                b.contentView = timeButton;
                b.expandContent = false;
                b.setPositiveButton(R.string.ok, new PickerApplyClick(27, dialog, timeButton));
                b.setNegativeCancel();
                DialogBuilder.showDefault(b);
                break;

            }
        }
    }
}
